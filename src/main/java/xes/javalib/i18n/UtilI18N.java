package xes.javalib.i18n;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the library's texts in the <code>xes.javalib.i18n.Messages</code>
 * resource bundle of the default locale.
 */
public final class UtilI18N {

    private static final String BUNDLE_NAME = "xes.javalib.i18n.Messages";

    /**
     * Returns the text for the key, or the key itself when the bundle lacks it.
     */
    public static String getText( String key ) {
        try {
            return ResourceBundle.getBundle( BUNDLE_NAME ).getString( key );
        } catch( MissingResourceException e ) {
            return key;
        }
    }

    /**
     * Returns the text for the key with <code>{0}</code>, <code>{1}</code>...
     * filled from the arguments.
     */
    public static String getText( String key, Object[] args ) {
        return MessageFormat.format( getText( key ), args );
    }

}    // class UtilI18N
