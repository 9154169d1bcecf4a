/*
 * Provides a property page for one bulb. The constructor reads the State, Voltage and Wattage
 * properties into text fields on a panel. onConfirm then reads the fields back and switches the
 * bulb on or off through the shared bulb operation helper. Only the state field drives an
 * operation, and the constructor must run first because onConfirm uses the fields it builds.
 */
package vrts.ob.web.bulbschema;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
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

public class BulbPropertyPage extends DefaultPropertyPage {

	IData object;
	JPanel panel;
	JTextField txt;
	JLabel label;
	JComboBox stateCombo;

	//Variables
	String state;
	String voltage;
	String wattage;

	JLabel lblObjectName;
	JLabel lblObjectState;
	JLabel lblIntensity;
	JLabel lblVoltage;
	JLabel lblWattage;

	JTextField txyObjectName;
	JTextField txtObjectState;
	JTextField txtIntensity;
	JTextField txtVoltage;
	JTextField txtWattage;
	Environment m_env;

	public BulbPropertyPage(IData obj, Environment env) {
		super();
		m_env = env;

		object = obj;
		// Get the state of the bulb
		state = object.getProperty("State").getValue().toString();
		object = obj;
		panel = new JPanel();
		// A GridLayout with a nonzero row count works out its columns from the number of
		// components. The six labels and fields added below therefore form 3 rows of 2, each label
		// beside its value.
		panel.setLayout(new GridLayout(3, 1, 5, 5));

		// Convert bulb state integer to string On/Off
		if (state.equals("1"))
			state = "On";
		else
			state = "Off";

		label = new JLabel("State:");
		label.setFont(new Font(label.getFont().getFamily(),Font.BOLD, label.getFont().getSize()));
		panel.add(label);
		// The field shows the converted word and not the raw value 1, so onConfirm expects to read
		// back On or Off.
		txt = new JTextField(state);
		txt.setName("TUBETXT");
		txt.setPreferredSize(new Dimension(75, txt.getSize().height));
		panel.add(txt);

		lblVoltage = new JLabel("Voltage:");
		lblVoltage.setFont(new Font(label.getFont().getFamily(),Font.BOLD, label
				.getFont().getSize()));
		panel.add(lblVoltage);

		// Get the voltage of the bulb
		voltage = obj.getProperty("Voltage").getValue().toString();

		txtVoltage = new JTextField(voltage); 
		txtVoltage.setName("TUBETXTVOLTAGE");
		txtVoltage.setPreferredSize(new Dimension(75, txtVoltage.getSize().height));
		panel.add(txtVoltage);
		
		// Voltage is shown read-only, while the state and wattage fields stay editable.
		txtVoltage.setEditable(false);
			
		lblWattage = new JLabel("Wattage:");
		lblWattage.setFont(new Font(label.getFont().getFamily(),Font.BOLD, label
				.getFont().getSize()));
		panel.add(lblWattage); 

		// Get the wattage of the bulb
		wattage = obj.getProperty("Wattage").getValue().toString();

		txtWattage = new JTextField(wattage);
		txtWattage.setName("TUBETXTWATAGE");
		txtWattage.setPreferredSize(new Dimension(75, txtWattage.getSize().height));
		panel.add(txtWattage);
	}

	public JComponent getComponent() {
		return panel;
	}

	public String getID() {
		return "BulbPropertyPage";
	}

	public String getTitle() {
		return "Bulb Page";
	}

	/*
	 * Switches the bulb on or off according to the entered state.
	 */
	public void onConfirm() throws vrts.ob.common.utils.UMIException {
		/* Get the bundle itself */
		ResourceBundle.getBundle("BulbSchema", m_env.getCurrentLocaleID());

		// Get all the values that were change in TextFields
		state =txt.getText();
		// Wattage and voltage are collected only for the debug trace below; no operation uses
		// them.
		wattage = txtWattage.getText();
		voltage = txtVoltage.getText();

		Debug.write(this, "In onConfirm() " + getID());
		Debug.write(this, "state=" + state + ",wattage=" + wattage
				+ ",voltage=" + voltage);

		try {
			// The match is case-sensitive: only exactly On or Off act. Any other text, including
			// on, raises a UMIException with severity 3.
			if (state.equals("On"))
				BulbOperationUtility.turnOnBulb(object);
			else if (state.equals("Off"))
				BulbOperationUtility.turnOffBulb(object);
			else
				throw new UMIException("V-5-1-22",
						3,
						"Invalid Input Provided");
		} catch (vrts.ob.ci.utils.XError e) {
			/* The methods in the helpers do not have any concept of locale */
			String umiCode = UMIHelper.getUMI(m_env.getCurrentLocaleID(), e);
			// The helper errors carry no locale, so the XError is mapped to a UMI code for the
			// page's current locale, keeping its severity and description.
			throw new vrts.ob.common.utils.UMIException(umiCode, e
					.getSeverity(), e.getErrorDescription());
		}
	}
}
