/*
 * Renders display text for task properties: the Name column joins the task's parent object name
 * with the task name, while StartTime, State and PercentComplete map to fixed strings, and every
 * other key yields null. State text depends only on whether the Result property reads "0".
 */
package vrts.ob.web.bulbschema;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.utils.ISISUtility;
import vrts.ob.web.core.Environment;
import vrts.ob.web.extension.DefaultRenderer;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;

/**
 * Renderer for Bulbs Tasks.
 *
 */

class BulbTaskRenderer extends DefaultRenderer {
	public WebString getRenderedWebValue(Property prop,IData obj,Environment env)	{
		WebString retVal = null;
		obj.getProperties();
		Debug.write(this,"Current Page: "+env.getCurrentPageID());
		if(prop.getKey().equals("Name"))	{
			try	{
				// The task's ObjectId holds the VxObjID that is looked up in the task's own parent
				// container. For example, parent "Tube1" and task "Check" render as "Tube1 Check".
				Object taskobj = (Object) obj.getProperty("ObjectId").getValue();
			IContainer container = obj.getParentContainer();
			IData parentObj = ISISUtility.getObject(container,(VxObjID)taskobj);
			retVal = TypeUtility.getStringType(parentObj.getProperty("Name").getValue().toString()+" "+obj.getProperty("Name").getValue().toString());
			}	catch(XError x)	{
				// A lookup failure is logged and the property renders as null instead of
				// propagating.
				Debug.write(this,"Error raised: "+x);
				retVal = null;
			}
		}	else	{
		
		if (prop.getKey().equals("StartTime"))	{
			retVal = TypeUtility.getStringType("New Start Time");
		}	else if (prop.getKey().equals("State")) 	{
			if(obj.getProperty("Result").getValue().toString().equals("0"))	{
				retVal = TypeUtility.getStringType("Completed Successfully.");
			}	else retVal = TypeUtility.getStringType("Failed!");
		}	else if (prop.getKey().equals("PercentComplete"))	{
			retVal = TypeUtility.getStringType("100%");
		}	else		{
			retVal = null;	
		} 

		}
		return retVal;
	}
}
