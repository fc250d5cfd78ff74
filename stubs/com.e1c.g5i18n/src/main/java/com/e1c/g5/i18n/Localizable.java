// Stand-in for the host's localization module.
package com.e1c.g5.i18n;

/**
 * Marks an interface whose methods answer localized texts; LocalizableFactory makes its instance.
 */
public @interface Localizable {
}
