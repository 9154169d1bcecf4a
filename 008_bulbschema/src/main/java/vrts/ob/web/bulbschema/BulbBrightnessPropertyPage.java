/*
 * Builds a Swing property page for one bulb that shows its state read-only and its brightness as
 * editable text, and writes the edited brightness back on confirm. The constructor reads both
 * properties once and lays them out in a two-by-two grid. onConfirm parses the field text, applies
 * it, and turns parse or backend failures into UMIException.
 */
package vrts.ob.web.bulbschema;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vrts.ob.bulb.common.BulbOperationUtility;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.utils.UMIException;
import vrts.ob.common.utils.UMIHelper;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.property.DefaultPropertyPage;

public class BulbBrightnessPropertyPage extends DefaultPropertyPage {
	/**
	 * The bulb whose properties are shown and whose brightness onConfirm updates.
	 */
	IData object;
	JPanel panel;
	JLabel lblObjectState, lblBrightness;
	JTextField txtObjectState, txtBrightness;
	/**
	 * Holds the display text "On" or "Off", not the raw State value.
	 */
	String state;
	String brightness;
	Environment m_env;

	public BulbBrightnessPropertyPage(IData obj, Environment env) {
		m_env = env;
		object = obj;
		// State "1" displays as "On"; any other value, such as "0" or "2", displays as "Off".
		state = object.getProperty("State").getValue().toString();
		object = obj;
		panel = new JPanel();
		panel.setLayout(new GridLayout(2, 2, 5, 5));

		if (state.equals("1")) {
			state = "On";
		} else {
			state = "Off";
		}

		brightness = object.getProperty("Brightness").getValue().toString();
		lblObjectState = new JLabel("State:");
		lblObjectState.setFont(new Font(lblObjectState.getFont().getFamily(),
				Font.BOLD, lblObjectState.getFont().getSize()));
		panel.add(lblObjectState);
		txtObjectState = new JTextField(state);
		txtObjectState.setName("TUBESTATE");
		txtObjectState.setPreferredSize(new Dimension(75, txtObjectState
				.getSize().height));
		// Disabled so the state cannot be edited here; onConfirm writes back only the brightness.
		txtObjectState.setEnabled(false);
		panel.add(txtObjectState);

		lblBrightness = new JLabel("Brightness:");
		lblBrightness.setFont(new Font(lblBrightness.getFont().getFamily(),
				Font.BOLD, lblBrightness.getFont().getSize()));
		panel.add(lblBrightness);
		txtBrightness = new JTextField(brightness);
		txtBrightness.setName("TUBEBRIGHTNESS");
		txtBrightness.setPreferredSize(new Dimension(75, txtBrightness.getSize().height));
		panel.add(txtBrightness);

	}

	public JComponent getComponent() {
		return panel;
	}

	public String getID() {
		return "BulbBrightnessPropertyPage";
	}

	public String getTitle() {
		return "Brightness Page";
	}

	public void onConfirm() throws UMIException {

		// Takes the current field text, replacing the value the constructor loaded.
		brightness = txtBrightness.getText();

		Debug.write(this, "In onConfirm() " + getID());
		Debug.write(this, "state=" + state + ",brightness=" + brightness);

		// Non-numeric text is rejected with the invalid-input error; zero and negative values are
		// passed on unchanged.
		try {
			int intencity = Integer.parseInt(brightness);
			BulbOperationUtility.setBrightness(object, intencity);

		} catch (NumberFormatException e) {
			throw new UMIException("V-5-1-22", 3, "Invalid Input Provided");
		} catch (XError e) {
			// Backend errors become a locale-specific UMI code that keeps the error's severity and
			// description.
			String umiCode = UMIHelper.getUMI(m_env.getCurrentLocaleID(), e);
			throw new UMIException(umiCode, e.getSeverity(), e.getErrorDescription());
		}
	}
}
