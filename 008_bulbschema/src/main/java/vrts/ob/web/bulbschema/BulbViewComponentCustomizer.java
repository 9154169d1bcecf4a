/*
 * Adjusts generated detail components by inspecting the interfaces of the displayed objects. When
 * one matches brightnessInterface, a Brightness wizard operation and a Brightness column are
 * offered. Operations change only for cDetailTube. Properties always gain an Agent column, plus
 * Brightness for cDetailTube, or for cDetail3 when the context object is named Tube1 or Tube2.
 */
package vrts.ob.web.bulbschema;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.OperationInfo;
import vrts.ob.web.schema.ViewableProperty;
import vrts.ob.web.schema.datahandler.WebViewComponentCustomizerAdapter;
import vrts.ob.web.utils.ContextUtility;

/**
 * Customizes the data, operation and property information for the viewable
 * components that are generated dynamically.
 *
 */

public class BulbViewComponentCustomizer extends WebViewComponentCustomizerAdapter	{
	/**
	 * Compared against GUID.toString() with equals, so braces and letter case must match that form
	 * exactly.
	 */
	public static String brightnessInterface = "{3B4E39F1-86F8-11D3-AB8E-00C04F87C098}";

	public void updateOperationsForViewComponent(String componentID,List operations,List displayableData,Map contextInfoMap,List activeConnections,Environment env)	{
		boolean brightnessAdded = false;
	 	// Scanning stops at the first displayed object with the interface, so at most one
	 	// Brightness operation is added however many objects match.
	 	if(componentID.equals("cDetailTube"))	{
			for(int i = 0;i<displayableData.size();i++)	{
				IData object = (IData)displayableData.get(i);
				Vector interfaces = object.queryInterfaces();
				for(int j = 0;j<interfaces.size();j++)	{
					GUID interfaceId = (GUID)interfaces.elementAt(j);
					if(interfaceId.toString().equals(brightnessInterface))	{
			OperationInfo opInfo = new OperationInfo("Op1","Wizard","Brightness","Brightness","vrts.ob.web.bulbschema.wizard.BulbOperationHandler",false);
			operations.add(opInfo);	
			brightnessAdded = true;
			break;
					}
				}
				if(brightnessAdded == true) break;
			}
		}
	}
	
	public void updatePropertiesForViewComponent(String componentID,List displayableProperties,List displayableData,Map contextInfoMap,List activeConnections,Environment env)	{
		// populate agent propertical value
		ViewableProperty agent = new ViewableProperty("Agent","Agent");
		// Agent is added for every component ID, ahead of any column the branches below add.
		displayableProperties.add(agent);
	 	if(componentID.equals("cDetailTube"))	{
			boolean done = false;
			for(int i = 0;i<displayableData.size();i++)	{
				IData object = (IData)displayableData.get(i);
				Vector interfaces = object.queryInterfaces();
				// The inner loop visits all interfaces of the object, while the outer loop stops
				// after the first object that matched.
				for(int j = 0;j<interfaces.size();j++)	{
					GUID interfaceId = (GUID)interfaces.elementAt(j);
					if(interfaceId.toString().equals(brightnessInterface))	{
			ViewableProperty prop1 = new ViewableProperty("Brightness","Brightness");
			displayableProperties.add(prop1);
			done = true;
					}
				}
				if(done == true) break;
			}
		}
		if(componentID.equals("cDetail3")) {
		  	// The context object is resolved from ContextInfo, and when it is found its Name
		  	// decides whether the Brightness scan runs at all.
		  	String contextInfo = (String)contextInfoMap.get("ContextInfo");
			IData object = ContextUtility.getIData(contextInfo,activeConnections);
			if(object != null)	{
				String objName = object.getProperty("Name").getValue().toString();
				if(objName.equals("Tube1") || objName.equals("Tube2"))	{
					boolean done = false;
					for(int i = 0;i<displayableData.size();i++)	{
						object = (IData)displayableData.get(i);
						Vector interfaces = object.queryInterfaces();
						for(int j = 0;j<interfaces.size();j++)	{
							GUID interfaceId = (GUID)interfaces.elementAt(j);
							if(interfaceId.toString().equals(brightnessInterface))	{
								ViewableProperty prop1 = new ViewableProperty("Brightness","Brightness");
								displayableProperties.add(prop1);
								done = true;
							}
						}
						if(done == true) break;
					}
				}
			}
		}
	}

}
