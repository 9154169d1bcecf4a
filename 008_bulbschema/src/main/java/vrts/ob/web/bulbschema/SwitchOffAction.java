/*
 * Switches off the bulb named by the first context entry after a confirmation dialog. init
 * resolves the object and the locale bundle. actionPerformed turns the bulb off only for option 0
 * and reports success or failure with a localized message.
 */
package vrts.ob.web.bulbschema;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import vrts.ob.bulb.common.BulbOperationUtility;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.bulbschema.wizard.BulbOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;
import vrts.ob.web.utils.ContextUtility;

/**
 * Bulbs Switch off Action
 *
 */

public class SwitchOffAction extends WebActionAdapter	{
	IData m_obj ;
	ResourceBundle m_rb ;
	//invoked the action
	public IOperationResult actionPerformed(int selectedOption)	 {
		// Any other option returns null and leaves the bulb unchanged.
		if(selectedOption == 0)	{
			try	{
				BulbOperationUtility.turnOffBulb(m_obj);
			} catch (XError e)		{
				// A failure is printed and returned as a result carrying the XError instead of
				// being thrown.
				e.printStackTrace();
				return new BulbOperationResult(m_rb.getString("BULB_OFF_UNSUCCESSFULL"),e);
			}
			return new BulbOperationResult(m_rb.getString("BULB_OFF_SUCCESSFULLY"));
		}
		return null;
	    	
	}
	
	//GUI Constuction	
 public  void init(List databasesForSession ,Map contextInfoMap,Environment env) {
	    List contextInformation = (List) contextInfoMap.get("ContextInfoList");
	    m_obj = ContextUtility.getIData((String)contextInformation.get(0),databasesForSession);
	    m_rb = ResourceBundle.getBundle("BulbSchema",env.getCurrentLocaleID());
	}

	//gets the dialog to be displayed
	 public WebDialog getDialog()	{
	  	   // The message is a fixed English string, unlike the bundle-based results.
	  	   String msg =  "Do you really want to switch off the bulb?";
		   return new WebDialog(msg,	3, "Bulb Off Operation", 2);
	}
}
