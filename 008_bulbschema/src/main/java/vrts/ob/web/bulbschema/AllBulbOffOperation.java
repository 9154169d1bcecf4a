/*
 * Switches off every bulb found in the session's databases after a confirmation dialog. init must
 * run first, because it loads the bulb objects and the locale's message bundle that
 * actionPerformed reads. getDialog supplies the prompt. actionPerformed acts only when
 * selectedOption is 0: it turns off each bulb whose State is "1" and returns an error result at
 * the first failure.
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

public class AllBulbOffOperation extends WebActionAdapter {
	List m_bulbObjects;
	ResourceBundle m_rb;

	public IOperationResult actionPerformed(int selectedOption) {
		if (selectedOption == 0) {
			for (int i = 0; i < m_bulbObjects.size(); i++) {
				IData data = (IData) m_bulbObjects.get(i);
				// Bulbs in any other state are skipped, so no turn-off call is made for them.
				if (data.getProperty("State").getValue().toString().equals("1")) {
					try {
						BulbOperationUtility.turnOffBulb(data);
					} catch (XError e) {
						return new BulbOperationResult(m_rb
								.getString("BULB_OFF_UNSUCCESSFULL"), e);
					}
				}
			}
			return new BulbOperationResult(m_rb
					.getString("BULB_OFF_SUCCESSFULLY"));
		} else {
			// Any other option returns null and changes no bulb.
			return null;
		}
	}

	public void init(List databasesForSession, Map contextInformation,
			Environment env) {
		m_bulbObjects = OperationUtility.getObjects(databasesForSession,
				"VRTS_Sample_Bulb");
		m_rb = ResourceBundle.getBundle("BulbSchema", env
				.getCurrentLocaleID());
	}

	public WebDialog getDialog() {
		String msg = "Do you really want to switch off all the bulbs?";
		return new WebDialog(msg, 3,
				"Bulb Off Operation", 2);
	}

}
