/*
 * Formats I18NFormattedString values that carry insertion parameters. Each of the three overloads
 * takes a container, a data object or a provider and forwards it to the common
 * InsertionStringParser. The locale and skin name are read from Environment at call time.
 */
package vrts.ob.gui.utils;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.I18NFormattedString;

/**
 *  contains methods for dealing with strings with embedded substitution parms.
 */

public class InsertionStringParser
{

    public static String getFormattedString(I18NFormattedString inputString,
         IContainer pContainer)
    {
		// Environment.getCurrentSkinObject() must be non-null here, because its name is
		// dereferenced directly.
		return vrts.ob.common.i18n.InsertionStringParser.getFormattedString
			(inputString, pContainer,
             vrts.ob.gui.core.Environment.getCurrentLocale(),
             vrts.ob.gui.core.Environment.getCurrentSkinObject().getName());
    }

    public static String getFormattedString(I18NFormattedString inputString,
         IData pDataObject)
    {
		return vrts.ob.common.i18n.InsertionStringParser.getFormattedString
			(inputString, pDataObject,
             vrts.ob.gui.core.Environment.getCurrentLocale(),
             vrts.ob.gui.core.Environment.getCurrentSkinObject().getName());
    }

    public static String getFormattedString(I18NFormattedString inputString,
        Provider provider)
    {
		return vrts.ob.common.i18n.InsertionStringParser.getFormattedString
			(inputString, provider,
             vrts.ob.gui.core.Environment.getCurrentLocale(),
             vrts.ob.gui.core.Environment.getCurrentSkinObject().getName());
    }
}
