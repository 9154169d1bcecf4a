/*
 * Turns on every bulb from the session's databases whose State is not "1", with no confirmation
 * dialog, since getDialog returns null. init loads the bulb list and the locale bundle, so it must
 * run before actionPerformed.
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
import vrts.ob.web.bulbschema.wizard.OperationUtility;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;

public class AllBulbOnOperation extends WebActionAdapter {

	List m_bulbObjects;
	ResourceBundle m_rb;

	/**
	 * selectedOption is never read, so every option runs the switch-on.
	 */
	public IOperationResult actionPerformed(int selectedOption) {
		for (int i = 0; i < m_bulbObjects.size(); i++) {
			IData data = (IData) m_bulbObjects.get(i);
			if (!data.getProperty("State").getValue().toString().equals("1")) {
				try {
					BulbOperationUtility.turnOnBulb(data);
				} catch (XError e) {
					return new BulbOperationResult(m_rb
							.getString("BULB_ON_UNSUCCESSFULL"), e);
				}
			}
		}
		return new BulbOperationResult(m_rb.getString("BULB_ON_SUCCESSFULLY"));
	}

	public void init(List databasesForSession, Map contextInformation,
			Environment env) {
		m_bulbObjects = OperationUtility.getObjects(databasesForSession,
				"VRTS_Sample_Bulb");
		m_rb = ResourceBundle.getBundle("BulbSchema", env
				.getCurrentLocaleID());
	}

	public WebDialog getDialog() {
		return null;
	}
}
