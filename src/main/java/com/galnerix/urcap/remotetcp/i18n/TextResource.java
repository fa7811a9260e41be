package com.galnerix.urcap.remotetcp.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the URCap for one locale, read from the bundle "text" in this package. The base file
 * holds the English texts, so any locale without its own file gets English.
 */
public class TextResource {

	private static final String BUNDLE_NAME = "com.galnerix.urcap.remotetcp.i18n.text";

	private final ResourceBundle bundle;

	public TextResource(Locale locale) {
		// The bundle's own class loader, as the host loads this class through its OSGi bundle.
		this.bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale, TextResource.class.getClassLoader());
	}

	/**
	 * A key without text gives the key back.
	 */
	public String getStringByKey(String key) {
		return bundle.containsKey(key) ? bundle.getString(key) : key;
	}
}
