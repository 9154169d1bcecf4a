/*
 * Switches on the bulb named by the first context entry, with no confirmation dialog. init
 * resolves the object and locale bundle. actionPerformed turns the bulb on and returns a localized
 * success or failure result.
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
 * Bulbs Switch on Action
 *
 */

public class SwitchOnAction extends WebActionAdapter	{

	IData m_obj ;
	ResourceBundle m_rb ;
	
	//invoked the action
	public IOperationResult actionPerformed(int selectedOption)	 {
		 	// selectedOption is ignored, so the bulb is switched on whichever option arrives.
		 	try	{
				BulbOperationUtility.turnOnBulb(m_obj);
			} catch (XError e)	{
				e.printStackTrace();
				// The XError is printed and wrapped in the failure result instead of being thrown.
				return new BulbOperationResult(m_rb.getString("BULB_ON_UNSUCCESSFULL"),e);
			}
			return new BulbOperationResult(m_rb.getString("BULB_ON_SUCCESSFULLY"));

	}

	//GUI Constuction	
	 public  void init(List databasesForSession ,Map contextInfoMap,Environment env) {
	    List contextInformation = (List) contextInfoMap.get("ContextInfoList");	
	    m_obj = ContextUtility.getIData((String)contextInformation.get(0),databasesForSession);
	    m_rb = ResourceBundle.getBundle("BulbSchema",env.getCurrentLocaleID());
	}

	//gets the dialog to be displayed
	 public WebDialog getDialog() {
		   return null;
	}
}
