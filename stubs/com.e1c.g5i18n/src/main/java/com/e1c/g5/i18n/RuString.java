// Stand-in for the host's localization module.
package com.e1c.g5.i18n;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The Russian text of a localizable message.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuString {
	String value();
}
