/*
 * Provides property values, names and states of data objects for display. The "Name" property
 * comes from the Integrator's display name, trimmed. Everything else goes to the shared i18n
 * PropertyUtility with the current locale and, for values, the current skin's name.
 */
package vrts.ob.gui.utils;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.integration.Integrator;

public class PropertyUtility
{
	static VEALogManager logManager = VEALogManager.getInstance();

	public static Object getPropertyValue (IData data, Property property)
	{
	        String key = property.getKey();
	        // The key is matched case-sensitively, so only exactly "Name" takes the Integrator
	        // path.
	        if(key.equals("Name"))
		{
	                String name = Integrator.getInstance().getDisplayName(data);
			name = name.trim();
	                return name;
		}
                return vrts.ob.common.i18n.PropertyUtility.getPropertyValue(data,property,Environment.getCurrentLocale(),
                Environment.getCurrentSkinObject().getName());

	}
	


	public static String getName(IData data)
	{
                return vrts.ob.common.i18n.PropertyUtility.getName(data,Environment.getCurrentLocale());
	}
	


	public static String getState(IData object)
	{
                return vrts.ob.common.i18n.PropertyUtility.getState(object,Environment.getCurrentLocale());
	}
	

}
