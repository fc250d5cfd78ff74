// Stand-in for the host's localization module.
package com.e1c.g5.i18n;

import java.lang.reflect.Proxy;

/**
 * Makes the instance of a localizable interface: each of its methods answers its RuString text.
 */
public final class LocalizableFactory {

	private LocalizableFactory() {
	}

	public static <T> T create(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getAnnotation(RuString.class).value()));
	}
}
