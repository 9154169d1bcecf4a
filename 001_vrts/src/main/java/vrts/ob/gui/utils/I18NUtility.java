/*
 * Localizes GUI text by delegating to the common i18n utility. The I18N and data-object overloads
 * fill in the current locale and skin name from Environment, while the five-argument form takes
 * them from the caller. A second group reads from an "obgui" resource bundle held in a static
 * field. getLocalString, getMnemonic and getLoadedLocale each load that bundle on first use, and
 * isRBInitialized reports whether that has happened. The OK and Cancel labels choose a
 * Windows-specific key on Windows.
 */
package vrts.ob.gui.utils;

import java.util.Locale;
import java.util.ResourceBundle;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.I18N;

    public class I18NUtility
    {
        /**
         * Stays null until initializeResourceBundle assigns it, and nothing in this class clears
         * it afterwards.
         */
        private static ResourceBundle coreRB = null;

        public static String lookup(I18N dataType, IData object)
        {
            IContainer container = null;
            // An I18N reference on a data object is resolved through its parent container, through
            // the IContainer overload, so object must not be null.
            container = object.getParentContainer();
            return lookup(dataType, container);
        }

        public static String lookup(I18N dataType, IContainer object)
        {
            // Locale and skin are read from Environment on every call, so a change there affects
            // the next lookup, and getCurrentSkinObject must return a non-null skin.
            return vrts.ob.common.i18n.I18NUtility.lookup(dataType, object,
                    vrts.ob.gui.core.Environment.getCurrentLocale(),
                    vrts.ob.gui.core.Environment.getCurrentSkinObject().getName());
        }

        /**
         * Resolves an I18N reference using the current locale and skin.
         *
         * @param   dataType      I18N reference object
         * @param   object        provider on context
         *
         * @return  localized description string
         */
        public static String lookup(I18N dataType, Provider object)
        {
            return vrts.ob.common.i18n.I18NUtility.lookup(dataType, object,
                    vrts.ob.gui.core.Environment.getCurrentLocale(),
                    vrts.ob.gui.core.Environment.getCurrentSkinObject().getName());
        }

        /**
         * Unlike the other overloads, Environment is not consulted here, and the caller supplies
         * the locale, skin and catalog id.
         */
        public static String lookup(String messageIdKey, IContainer object,
            Locale locale, String skin, String messageCatalogId)
        {
            return vrts.ob.common.i18n.I18NUtility.lookup(messageIdKey,
                    object, locale, skin, messageCatalogId);
        }

        /**
         * This overload passes the data object itself, not its parent container as the I18N
         * variant does.
         */
        public static String lookup(String messageIdKey, IData object)
        {
            return vrts.ob.common.i18n.I18NUtility.lookup(messageIdKey, object,
                    vrts.ob.gui.core.Environment.getCurrentLocale(),
                    vrts.ob.gui.core.Environment.getCurrentSkinObject().getName());
        }

        public static String getLocalString(String key)
        {
            // The bundle is loaded lazily, so the first call pays the cost of loading it.
            if (coreRB == null)
            {
                initializeResourceBundle();
            }

            return getLocalString(key, coreRB);
        }

        private static void initializeResourceBundle()
        {
            Locale l = vrts.ob.common.i18n.LocaleUtility.getUserLocalePreference();
            // The top-level "obgui" bundle is tried first. If getBundle throws, the
            // package-qualified core bundle is tried, and an exception from that second attempt
            // reaches the caller with coreRB still null.
            try
            {
                // With no user preference, the one-argument getBundle resolves against the JVM
                // default locale.
                if (l == null)
                {
                    coreRB = ResourceBundle.getBundle("obgui");
                }
                else
                {
                    coreRB = ResourceBundle.getBundle("obgui", l);
                }
            }
            catch (Exception e)
            {
                // Fall back to the bundle in the core package
                if (l == null)
                {
                    coreRB = ResourceBundle.getBundle(
                            "vrts.ob.gui.core.obgui");
                }
                else
                {
                    coreRB = ResourceBundle.getBundle(
                            "vrts.ob.gui.core.obgui", l);
                }
            }
        }

        public static String getLocalString(String key, ResourceBundle rb)
        {
            return vrts.ob.common.i18n.I18NUtility.getLocalizedString(key, rb);
        }

        public static char getMnemonic(String key)
        {
            if (coreRB == null)
            {
                initializeResourceBundle();
            }

            return getMnemonic(key, coreRB);
        }

        public static char getMnemonic(String key, ResourceBundle rb)
        {
            return vrts.ob.common.i18n.I18NUtility.getMnemonic(key, rb);
        }

        public static Locale getLoadedLocale()
        {
            if (coreRB == null)
            {
                initializeResourceBundle();
            }

            // Reports the locale of the bundle actually loaded, which can be less specific than
            // the one requested.
            return coreRB.getLocale();
        }

        public static boolean isRBInitialized()
        {
            // Only inspects the field and never triggers loading.
            if (coreRB != null)
            {
                return true;
            }

            return false;
        }

        public static String getOKString()
        {
            // Windows uses its own resource key for the OK label
            String key = (OS.isWindows()) ? "BTN.OK.WINDOWS" : "BTN.OK";

            return getLocalString(key);
        }

        public static String getCancelString()
        {
            // Windows uses its own resource key for the Cancel label
            String key = (OS.isWindows()) ? "BTN.CANCEL.WINDOWS" : "BTN.CANCEL";

            return getLocalString(key);
        }
    }
