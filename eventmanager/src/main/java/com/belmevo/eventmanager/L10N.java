/*
 * Keeps one static ResourceBundle of messages for the whole plugin: initL10N picks the locale,
 * keeping the JVM default when given null, and loads the bundle; getString looks up keys and fills
 * {0}-style placeholders through MessageFormat.
 */
package com.belmevo.eventmanager;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class L10N {

    /** Needs to match up with the file "messages.properties" */
    private static final String BASE_NAME = "messages";

    private static Locale default_locale = Locale.getDefault();
    private static Locale current_locale = default_locale;
    private static ResourceBundle locale_bundle;

    public static void initL10N(String locale){
        if (locale != null) {
            current_locale = new Locale(locale);
        }
        locale_bundle = ResourceBundle.getBundle(BASE_NAME, current_locale);
    }
    
    public static Locale getCurrentLocale() {
        return current_locale;
    }

    public static String getString(String key, Object... objects) {
    	// Without arguments the raw text is returned as it is, so MessageFormat never processes
    	// quotes or braces in it.
    	if (objects.length == 0) {
    		return locale_bundle.getString(key);
        } else {
            String string = locale_bundle.getString(key);
            return new MessageFormat(string).format(objects);
        }
    }
}
