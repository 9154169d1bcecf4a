package vrts.ob.common.search.util.resource;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

/**
 * Provides localized labels, mnemonics, accelerators, column widths and UMI
 * messages from a resource bundle.
 */
public class VLocalizedResource {

    /**
     * The Locale of this resource
     */
    private Locale locale = Locale.getDefault();

    /**
     * The Locale this resources is utilizing.
     */
    private Locale utilized_locale;

    /**
     * The package name of this resource
     */
    private String pkgName = "vrts.ob.common.search.resource.";

    /**
     * The basename of the resource
     */
    private String baseName = "SearchResourceBundle";

    /**
     * The default basename of the resource.
     */
    private String default_baseName = "SearchResourceBundle_en";

    /**
     * The resource bundle.
     */
    private ResourceBundle resource;

    /**
     * The classloader to be used to get the resource.
     */
    private ClassLoader classloader;

    /** 
	 * UMI Postfix
	 */
    public final static String UMI_POSTFIX = "_UMI";

    /**
     * Type for informational message
     */
    public static final int INFO = 0;
    
    /**
     * Type for warning message
     */
    public static final int WARNING = 1;

    /**
     * Type for error message
     */
    public static final int ERROR = 2;

    /**
     * Constructor with locale and base name as input parameters.
     */
    public VLocalizedResource(Locale targetLocale, String bundleName) {
        // Bundle names are resolved under pkgName: "X" becomes "vrts.ob.common.search.resource.X",
        // and the fallback becomes "vrts.ob.common.search.resource.en.X".
        locale = targetLocale;
        baseName = pkgName + bundleName;
        default_baseName = pkgName + "en." + bundleName;
        classloader = getClass().getClassLoader();
        // This must run after baseName, default_baseName and classloader are set, because it reads
        // all three.
        initResourceBundle();
        String re = "false";
    }

    /**
     * Constructor with ClassLoader and locale and base name as input parameters.
     */
    public VLocalizedResource(Locale targetLocale, String bundleName, ClassLoader loader) {
        locale = targetLocale;
        baseName = pkgName + bundleName;
        default_baseName = pkgName + "en." + bundleName;
        classloader = loader;
        initResourceBundle();
        String re = "false";
    }

    /**
     * Gets a localized string for the specified key.
     * 
     * @param key -
     *            the resource key
     * @return the first '|' separated part of the resource value, or the key
     *         itself if it is missing
     */
    public String getText(String key) {
        // The value format is "text|mnemonic|accelerator|width", with fields split on '|'. Empty
        // fields are dropped by StringTokenizer, so "a||b" has only two tokens.
        if (resource != null) {
            String str = "";
            try {
                str = resource.getString(key);
                str = trimQuotes(str);
                StringTokenizer tokenizer = new StringTokenizer(str, "|", false);
                // A value that is empty or only '|' characters has no token, and the key itself is
                // returned.
                return tokenizer.nextToken();
            } catch (MissingResourceException e) {
                return key;
            } catch (NoSuchElementException nse) {
                return key;
            }
        } else {
            return "ERROR Resource not initialized!";
        }
    }

    /**
     * Get the UMI for this key
     * 
     * @param key
     * @return UMI text
     */
    public String getUMI(String key) {
        // Example: facility "1", resource "2" and a key whose _UMI entry is "3" give "V-1-2-3".
        String fac = getText("UMI_FACILITY_CODE");
        String res = getText("UMI_RESOURCE_ID");
        String str = getText(key + UMI_POSTFIX);
        return "V-" + fac + "-" + res + "-" + str;
    }

    /**
     * Gets the mnemonic for the specified key's label.
     * 
     * @param key -
     *            the resource key
     * @return the mnemonic associated with the key or a space char if no
     *         mnemonic exists
     */
    public char getMnemonic(String key) {
        if (resource != null) {
            try {
                String str = resource.getString(key);
                str = trimQuotes(str);
                StringTokenizer tokenizer = new StringTokenizer(str, "|", false);
                tokenizer.nextToken();
                // Only the first character of the second field is used; "Open|O" gives 'O'.
                return tokenizer.nextToken().charAt(0);
            } catch (MissingResourceException e) {
                return ' ';
            } catch (NoSuchElementException nse) {
                return ' ';
            }
        } else {
            return ' ';
        }
    }

    /**
     * Gets the accelerator for the specified key's label.
     * 
     * @param key -
     *            the resource key
     * @return the accelerator associated with the key or null if no accelerator
     *         exists
     */
    public KeyStroke getAccelerator(String key) {
        if (resource != null) {
            try {
                String str = resource.getString(key);
                str = trimQuotes(str);
                StringTokenizer tokenizer = new StringTokenizer(str, "|", false);
                tokenizer.nextToken();
                tokenizer.nextToken();
                String str_ks = tokenizer.nextToken();
                // KeyStroke.getKeyStroke returns null for an unparsable string, so an invalid
                // third field also yields null.
                KeyStroke ks = KeyStroke.getKeyStroke(str_ks);
                return ks;
            } catch (MissingResourceException e) {
                return null;
            } catch (NoSuchElementException nse) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Gets the column width for the specified key's label.
     * 
     * @param key -
     *            the resource key
     * @return the column width associated with the key or 25 if no valid
     *         column width exists
     */
    public int getColumnWidth(String key) {
        if (resource != null) {
            try {
                String str = resource.getString(key);
                str = trimQuotes(str);
                StringTokenizer tokenizer = new StringTokenizer(str, "|", false);
                tokenizer.nextToken();
                tokenizer.nextToken();
                tokenizer.nextToken();
                String str_cw = tokenizer.nextToken();
                try {
                    // The fourth field must be a plain decimal integer. "Name|N|ctrl N|80" gives
                    // 80, and anything unparsable gives 25.
                    Integer int_cw = Integer.valueOf(str_cw);
                    return int_cw.intValue();
                } catch (NumberFormatException e) {
                }
                return 25;
            } catch (MissingResourceException e) {
                return 25;
            } catch (NoSuchElementException nse) {
                return 25;
            }
        } else {
            return 25;
        }
    }

    /**
     * Returns the localized String for the specified key; same as getText.
     * 
     * @return the localized String
     */
    public String getString(String key) {
        return getText(key);
    }

    /**
     * Initialize the resource bundle.
     */
    private void initResourceBundle() {
        try {
            // Try the requested locale first; if that bundle is missing
            // fall back to the English bundle.
            resource = ResourceBundle.getBundle(baseName, locale, classloader);
            // utilized_locale records the locale that was requested, not the locale of the bundle
            // actually found. getBundle may still resolve to a parent or default-locale bundle.
            utilized_locale = locale;
        } catch (MissingResourceException e) {
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            sb.append("Resource Bundle '").append(baseName);
            sb.append("_").append(locale.getLanguage());
            sb.append(".properties' not found.");
            try {
                // The fallback always uses the "en." sub-package name with Locale.ENGLISH.
                resource = ResourceBundle.getBundle(default_baseName, Locale.ENGLISH, classloader);
                utilized_locale = Locale.ENGLISH;
            } catch (MissingResourceException ee) {
                sb.append("Resource Bundle '").append(baseName);
                sb.append("_en").append(".properties' not found.");
                // With resource null, getText returns an error string, getMnemonic returns ' ',
                // getAccelerator returns null and getColumnWidth returns 25.
                resource = null;
            }
        }
    }

    /**
     * Removes preceding and ending quotes of a string.
     */
    private String trimQuotes(String str) {
        // A single-character value such as "\"" both starts and ends with the quote, so it is
        // reduced to an empty string.
        if (str.startsWith("\"") && str.endsWith("\"")) {
            str = str.substring(1, Math.max(1, str.length() - 1));
        } else if (str.startsWith("\'") && str.endsWith("\'")) {
            str = str.substring(1, Math.max(1, str.length() - 1));
        }
        return str;
    }

    /**
     * Gets the utilized locale.
     * 
     * @return the utilized_locale.
     */
    public Locale getUtilizedLocale() {
        return utilized_locale;
    }

    /**
     * Get a UMI message including INFO, WARNING or ERROR prefix
     * 
     * @param baseid -
     *            the base key to get UMI id, prefix, and postfix
     * @param type -
     *            the message type, possible values are INFO, WARNING or ERROR
     * 
     * @return UMI message
     */
    public String getUMIMessage(String baseid, int type) {
        return getUMIMessage(baseid, getText(baseid), type);
    }

    /**
     * Get a UMI message including INFO, WARNING or ERROR prefix
     * 
     * @param baseid -
     *            the base key to get UMI id, prefix, and postfix
     * @param msg -
     *            the message which will be used in the UMI message
     * @param type -
     *            the message type, possible values are INFO, WARNING or ERROR
     * 
     * @return UMI message
     */
    public String getUMIMessage(String baseid, String msg, int type) {
        String message = "";
        String umi = getUMI(baseid);
        // An unknown type leaves the message empty.
        switch (type) {
            case INFO:
                String info = getText("INFO_ID");
                message = info + " " + umi + "\n" + msg;
                break;
            case WARNING:
                String warning = getText("WARNING_ID");
                message = warning + " " + umi + "\n" + msg;
                break;
            case ERROR:
                String error = getText("ERROR_ID");
                message = error + " " + umi + "\n" + msg;
                break;
        }
        return message;
    }

    /**
     * Clean up ressources
     */
    public void cleanup() {
        // After cleanup, any getter that consults locale, baseName or classloader must not be
        // relied on.
        locale = null;
        baseName = null;
        default_baseName = null;
        resource = null;
        classloader = null;
    }

    public ResourceBundle getResourceBundle() {
        return resource;
    }

}
