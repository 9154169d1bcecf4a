/*
 * Reads a named Bool flag from an extension's capabilities. It returns false when the extension,
 * the capability set or the property is missing, or when the value is not a Bool.
 */
package vrts.ob.gui.utils;

import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IExtension;

/**
 *
 * Retrieves the various capability flags of an extension
 */
public class CapabilitiesUtility
{

    /**
     * Reads the "InterfaceEnabled" capability.
     */
    public static boolean isInterfaceEnabled(IClientExtension entryPoint)
    {
	if(entryPoint == null)
	    return false;

	PropertySet pSet = entryPoint.getCapabilities();
	if(pSet == null)
	    return false;

	Property property = pSet.getProperty("InterfaceEnabled");

	if(property == null)
	    return false;

    	Object value = property.getValue();
	
	// A value of any other type, such as the string "true", counts as false.
	if(value != null && value instanceof Bool)
	{
	    Bool bool = (Bool)value;
	    return bool.booleanValue();
	}
	else
	    return false;
    }

    /**
     * Reads "ActionEnabled" with the same false-by-default rules as isInterfaceEnabled.
     */
    public static boolean isActionEnabled(IExtension entryPoint)
    {
	if(entryPoint == null)
	    return false;

	PropertySet pSet = entryPoint.getCapabilities();

	if(pSet == null)
	    return false;

	Property property = pSet.getProperty("ActionEnabled");

	if(property == null)
	    return false;

       	Object value = property.getValue();

	if(value != null && value instanceof Bool)
	{
	    Bool bool = (Bool)value;
	    return bool.booleanValue();
	}
	else
	    return false;
    }
}
