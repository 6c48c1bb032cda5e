/*
 * Gives static access to one resource bundle, loaded once at class initialisation under a base
 * name equal to this class's fully qualified name. getString looks up a key and yields null when
 * it is absent. getResource uses that string as a resource path resolved relative to this class.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class that represents resource bundle
 */

public class Bundle
{
    private static ResourceBundle resourceBundle =
        ResourceBundle.getBundle((Bundle.bundleClass != null ? Bundle.bundleClass :
			     (Bundle.bundleClass =
			      loadClass("jp.gr.java_conf.ktz.puzzle.hashikake.util.Bundle"))
				 ).getName());

    // ****************************************************************

    public static ResourceBundle getBundle()
    {
        return resourceBundle;
    }

    /**
     * Returns null when the key is missing; otherwise the value goes to Class.getResource, so a
     * relative name is looked up in this class's package.
     */
    public static URL getResource(String key) {
        String name = getString(key);
        return ( name == null ? null : 
                 (bundleClass != null ? bundleClass :
			 (bundleClass =
			  loadClass("jp.gr.java_conf.ktz.puzzle.hashikake.util.Bundle"))
			 ).getResource(name));
    }

    /**
     * Method that return string in the Locale specified.
     *
     * @param  key  Key for the resource bundle
     */
    public static String getString(String key)
    {
        try {
            return resourceBundle.getString(key);
        }
        catch (MissingResourceException mre) {
            return null;
        }
    }               // getString method

    static Class bundleClass;
    static Class loadClass(String className) {
        try {
	return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}               // End of Bundle class
