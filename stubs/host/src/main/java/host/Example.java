// The host's part, standing in for the application server: a short example of its calls.
package host;

import com.e1c.g5rt.appengine.core.paas.espi.IPaaSGate;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.appengine.core.variant.shared.identity.IPrincipal;
import com.e1c.g5rt.appengine.core.variant.shared.identity.UserList;
import com.e1c.g5rt.server.service.paasgate.api.IPaaSGateApi;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Prints the PaaS manager's URL, its user lists and their users as the PaaS gate reads them. The
 * argument is the id of the application that asks (demo-app, the PaaS manager stand-in's, when
 * absent).
 */
public final class Example {

	private Example() {
	}

	public static void main(String[] args) {
		G5ApplicationId appId = new G5ApplicationId(args.length > 0 ? args[0] : "demo-app");
		IPrincipal principal = new IPrincipal() {
		};
		try (AnnotationConfigApplicationContext context = Host.start()) {
			IPaaSGate gate = context.getBean(IPaaSGate.class);
			IPaaSGateApi api = context.getBean(IPaaSGateApi.class);
			System.out.println("PaaS URL: " + api.getPaaSUrl());
			for (UserList list : api.getPaaSManagerUserLists()) {
				System.out.println("User list: " + list.id + " " + list.name);
				gate.listUsers(appId, principal, list.id).forEach(user -> System.out.println(
						"  User: " + user.userId.id + " " + user.presentation + " <" + user.email + ">"));
			}
		}
	}
}
