/*
 * Toggles every bulb in the selection. init resolves each context entry into m_objects and records
 * whether a confirmation or a not-supported notice is needed, and getDialog picks between them.
 * actionPerformed switches bulbs in State "1" off and all others on. The flags are set only in
 * init, which must run first.
 */
package vrts.ob.web.bulbschema;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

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
 * Toggle Operation. Turns on and off the bulbs. 
 *
 */

public class ToggleOperation extends WebActionAdapter	{
	Vector m_objects ;
	boolean m_showDialog = false;
	ResourceBundle m_rb ;
	/**
	 * Set when any context entry fails to resolve; unresolved entries are left out of m_objects.
	 */
	boolean m_opnotsupported = false;
	public void init(List databasesForSession ,Map contextInfoMap,Environment env) {
	    List contextInformation = (List) contextInfoMap.get("ContextInfoList");
	    m_rb = ResourceBundle.getBundle("BulbSchema",env.getCurrentLocaleID());
	    m_objects = new Vector();
	    for(int i = 0;i<contextInformation.size();i++)	{
	    	String contextInfo = (String)contextInformation.get(i);
		IData data = ContextUtility.getIData(contextInfo,databasesForSession);
		// One bulb already in State "1" is enough to ask for confirmation.
		if((data != null) && data.getProperty("State").getValue().toString().equals("1"))	{
			m_showDialog = true;

		}
		if(data != null)	m_objects.add(data);	
		else	{
			m_opnotsupported = true;
			m_showDialog = true;	
		}
	    }
	}

	//invoked the action
	public IOperationResult actionPerformed(int selectedOption)	 {
		if(!m_objects.isEmpty())	{
			// Only options 0 and -1 toggle; any other option with a non-empty selection returns
			// null.
			if(selectedOption == 0 || selectedOption == -1)		{
				for(int i = 0;i<m_objects.size();i++)	{
					IData data = (IData)m_objects.get(i);
				    	try	{
						if(data.getProperty("State").getValue().toString().equals("1"))	{
							BulbOperationUtility.turnOffBulb(data);
						}	else	{
							BulbOperationUtility.turnOnBulb(data);	
						}

				    	} catch(XError e)	{
						// The first failure stops the loop, so bulbs before it stay toggled and
						// later ones are untouched.
						return new BulbOperationResult(m_rb.getString("ON_OFF_UNSUCCESSFUL"),e);	
					}
				}
				return new BulbOperationResult(m_rb.getString("ON_OFF_SUCCESSFUL"));	
			}	
		}	else	{
			return new BulbOperationResult(m_rb.getString("NO_OBJECTS_SELECTED"));	
		}
		return null;
	}
	
	//GUI Constuction	
	 public WebDialog getDialog()	{
  		if(m_showDialog)	{
		String msg =  "Are you sure?";
		// The not-supported notice takes priority over the confirmation whenever both flags are
		// set.
		if(m_opnotsupported == true)	{
			msg = "Operation is not supported";
			return new WebDialog(msg,	1, "Bulb Operation", 4);	
		}	
		return new WebDialog(msg,	3, "Bulb Off Operation", 2);
  		}
		return null;
	}
}
