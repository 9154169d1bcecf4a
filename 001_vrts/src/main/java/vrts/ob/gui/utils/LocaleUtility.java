/*
 * Passes locale-id lookup straight to the common LocaleUtility.
 */
package vrts.ob.gui.utils;

import java.util.Locale;

public class LocaleUtility
{
    public static String getLocaleId(Locale currentLocale)
    {
            return vrts.ob.common.i18n.LocaleUtility.getLocaleId(currentLocale);
    }
}
