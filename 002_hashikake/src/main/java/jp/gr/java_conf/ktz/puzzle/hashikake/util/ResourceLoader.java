package jp.gr.java_conf.ktz.puzzle.hashikake.util;

import java.net.URL;
import java.util.Locale;

/**
 * Class that represents resource loader which loads resource
 * through the given loader class
 */

public class ResourceLoader
{
    public static URL loadResource(Class inLoaderClass, String inResourcePath)
    {
        return inLoaderClass.getResource(inResourcePath);
    }

    public static URL loadProperty(Class inLoaderClass, String inResourcePath)
    {
        // Strip trailing "properties" part
        String aBundleName = inResourcePath;
        int aPos = inResourcePath.lastIndexOf(".properties");
        if (0 < aPos) {
            aBundleName = inResourcePath.substring(0, aPos);
        }

        // Obtain language specification
        Locale aLocale = Locale.getDefault();
        String aSuffix = aLocale.getLanguage();

        // Append locale-specific suffix
        if (0 < aSuffix.length()) {
            aBundleName += "_"+aSuffix+".properties";
        }

        // First, attempt to load the resource with locale-specific suffix.
        // If it fails, attempt to load the original one
        URL aResource = loadResource(inLoaderClass, aBundleName);
        if (null == aResource) {
            aResource = loadResource(inLoaderClass, inResourcePath);
        }

        return aResource;
    }
}               // End of ResourceLoader class
