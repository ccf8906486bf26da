/*
 * Loads the "messages" resource bundle for a given language code, or the JVM default locale when
 * null, and returns its strings, filling in MessageFormat placeholders only when arguments are
 * passed.
 */
package com.belmevo.eventmanager;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/** 
 * Internationalization!
 */
public class I18n {
	
	private static final String BASE_NAME = "messages";
	private Locale default_locale = Locale.getDefault();
	private Locale current_locale = default_locale;
	private ResourceBundle locale_bundle;
	
	public I18n(String locale) {
		if(locale != null) {
			current_locale = new Locale(locale);
		}
		locale_bundle = ResourceBundle.getBundle(BASE_NAME, current_locale);
	}
	
	public Locale getCurrentLocale() {
		return current_locale;
	}
	
	public String getString(String key, Object... objects) {
		// With no arguments the text is returned as stored, so quotes and braces are not
		// interpreted as MessageFormat syntax.
		if(objects.length == 0) {
			return locale_bundle.getString(key);
		}
		String string = locale_bundle.getString(key);
		return new MessageFormat(string).format(objects);
	}
}
