/*
 * A ResourceBundle backed by key=value lines read as UTF-8 from URLs, held in one shared instance.
 * initialize loads a URL into that instance, adding to or overwriting keys from earlier loads, and
 * getInstance returns it for lookups. handleGetObject answers missing keys with an empty string,
 * so getString on this bundle yields "" rather than throwing MissingResourceException.
 */
package jp.gr.java_conf.ktz.puzzle.hashikake.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class PropertyBundle
    extends ResourceBundle
{
    private static PropertyBundle sBundle =
        new PropertyBundle();
    /**
     * URLs already read; a URL is added only after reading its file completes, and a URL seen
     * again is skipped.
     */
    private static Set sLoaded =
        new HashSet();

    private Map mProperty =
        new Hashtable();
    
    // ****************************************************************

    /**
     * Load property file/URL and make initialization ready.
     *
     * @param  inProperty  File representing property file or resource
     */
    public static void initialize(URL inProperty)
    {
        sBundle.loadProperty(inProperty);
    }
    
    // ****************************************************************

    /**
     * Constructor
     */
    private PropertyBundle()
    {
        ;
    }
    
    private void loadProperty(URL inProperty)
    {
        // Disregard if the specified file is already loaded
        if (sLoaded.contains(inProperty)) {
            return;
        }
        
        // Open the file as UTF-8
        try (BufferedReader aReader =
                new BufferedReader(new InputStreamReader(inProperty.openStream(), "UTF-8"))) {

            String s;
            // Each line is split at its first '=', so "title = Hashi=Bridge" gives key "title" and
            // value "Hashi=Bridge". Lines with no '=', or with '=' at position 0, are skipped, and
            // no comment syntax or escapes are handled.
            while (null != (s = aReader.readLine())) {
                int aPos = s.indexOf("=");
                if (0 < aPos) {
                    String aKey = s.substring(0, aPos).trim();
                    String aValue = s.substring(aPos+1).trim();
                    mProperty.put(aKey, aValue);
                }
            }

            sLoaded.add(inProperty);
        }
        catch (IOException e) {
            System.out.println("The specified property file, "+inProperty.getFile()+
                               "is no existance.");
            e.printStackTrace(System.out);
            // An open or read failure prints the URL and stack trace, then ends the whole JVM with
            // status -1.
            System.exit(-1);
        }
    }
    
    // ****************************************************************

    public static ResourceBundle getInstance()
    {
        if (null == sBundle) {
            throw new IllegalStateException("ResourceBundle is not initialized.\n"+
                                            "Calling initialize method is to initialize it.");
        }
        
        return sBundle;
    }
    
    // ****************************************************************

    public Enumeration getKeys()
    {
        return Collections.enumeration(mProperty.keySet());
    }
    
    protected Object handleGetObject(String inKey)
    {
        Object aValue = mProperty.get(inKey);
        // Return "" instead of null
        return (null == aValue ? "" : aValue);
    }               // handleGetObject method
}               // End of PropertyBundle class
