// The host's part, standing in for the application server: it loads the module's components.
package host;

import com.e1c.chassis.config.FileConfiguratorFactory;
import com.e1c.chassis.config.IConfiguratorFactory;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Creates the Spring context that holds the PaaS gate module's components, found by scanning its
 * package on the class path, and hands them the host's configuration.
 */
public final class Host {

	private Host() {
	}

	public static AnnotationConfigApplicationContext start() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		context.registerBean(IConfiguratorFactory.class, FileConfiguratorFactory::new);
		context.scan("com.e1c.g5rt.server.service.paasgate");
		context.refresh();
		return context;
	}
}
