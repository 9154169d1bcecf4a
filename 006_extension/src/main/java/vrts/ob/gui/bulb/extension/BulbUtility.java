/*
 * Loads the bulb resource bundle once, during class initialization, and looks up localized strings
 * by key; a key missing from the bundle makes getString throw MissingResourceException.
 */
package vrts.ob.gui.bulb.extension;

import java.util.ResourceBundle;

public class BulbUtility
{

private static ResourceBundle m_bulbResource;

static {
    m_bulbResource = ResourceBundle.getBundle("vrts.ob.gui.bulb.extension.bulb");
}

public BulbUtility()
{
}


public static String getLocalString(String key)
{
	String localString = null;

	if (m_bulbResource != null)
	{
		localString = m_bulbResource.getString(key);
	}

	return localString;
}

}
