/*
 * Builds a three-row, two-column Swing form for one tube object: two bold header labels, a check
 * box beside a brightness field seeded from the object's Brightness property, and a free text
 * field beside a button. Each control gets a fixed name. The two nested actions handle Swing
 * events and also emit JavaScript functions that refer to those controls as document.Wizard
 * fields. ToggleAction links the check box to enabling the brightness field, and ButtonAction
 * emits a script that submits the form. Renaming a control changes the names the generated script
 * refers to.
 */
package vrts.ob.bulb.common;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import vrts.ob.ci.dom.IData;
import vrts.ob.common.wizard.JSActionAdapter;

public class BrightnessPanel extends JPanel {

	public JCheckBox tubeChk;

	public JTextField tubeTxt;

	public JTextField tempTxt;

	public JButton but;

	public BrightnessPanel(IData tubeObj) {

		ResourceBundle rb = ResourceBundle.getBundle("bulb");
		// GridLayout fills row by row, so the add order below sets placement: labels on row one,
		// check box and brightness field on row two, text field and button on row three.
		setLayout(new GridLayout(3, 2, 10, 10));

		JLabel label = new JLabel(rb.getString("TUBE_NAME"));
		label.setFont(new Font(label.getFont().getFamily(), Font.BOLD, label
				.getFont().getSize()));

		add(label);
		label = new JLabel(rb.getString("BRIGHTNESS"));
		label.setFont(new Font(label.getFont().getFamily(), Font.BOLD, label
				.getFont().getSize()));
		add(label);
		tubeChk = new JCheckBox();
		tubeChk.setName("Tubes0");
		add(tubeChk);
		// getValue() is dereferenced directly, so an object without a Brightness property or value
		// throws here. The string becomes both the field's initial text and the toggle's original
		// value.
		String value = tubeObj.getProperty("Brightness").getValue().toString();

		tubeTxt = new JTextField(value);
		tubeTxt.setName("TextField0");
		// Starts disabled to match the unchecked box; ToggleAction enables it when the box is
		// selected.
		tubeTxt.setEnabled(false);
		tubeTxt
				.setPreferredSize(new Dimension(165, tubeTxt.getSize().height));

		add(tubeTxt);
		tempTxt = new JTextField("");
		tempTxt.setName("TempText0");
		tempTxt.setPreferredSize(new Dimension(165, tubeTxt.getSize().height));

		add(tempTxt);

		but = new JButton("Click Here");
		but.setName("ClickBut");
		add(but);

		setJSActionForButton(but, tempTxt);
		// The object's Name goes to the adapter as the action text, while the generated function
		// name comes from the check box's name instead.
		setJSAction(tubeChk, (String) tubeObj
				.getProperty("Name").getValue().toString(),
				tubeTxt, value);
		setBorder(new EmptyBorder(new Insets(5, 1, 1, 1)));
	}

	// -------------------------- OTHER METHODS ---------------------------------

	private void setJSAction(JCheckBox checkBox, String text,
			JTextField txtField, String value) {
		ToggleAction toggleAction = new ToggleAction(this,checkBox, text, txtField, value);
		// Storing the action under the JSAction key and also setting it as the click action keeps
		// one instance reachable both by key and as the event handler.
		checkBox.getActionMap().put("JSAction", toggleAction);
		checkBox.setAction(toggleAction);
	}

	private void setJSActionForButton(JButton but, JTextField tempTxt) {
		ButtonAction butAction = new ButtonAction(this,but, tempTxt);
		but.getActionMap().put("JSAction", butAction);
		but.setAction(butAction);
	}

	// -------------------------- STATIC CLASSES ---------------------------------

	public static class ToggleAction extends JSActionAdapter {

		JCheckBox chkBox;

		JTextField textField;

		String m_orgval;

                private final BrightnessPanel panel;

		public ToggleAction(BrightnessPanel panel, JCheckBox checkBox, String text, JTextField txtField,
				String value) {
			super(text);
                        this.panel = panel;
			chkBox = checkBox;
			textField = txtField;
			m_orgval = value;
		}

		public String getName() {
			// Matches the function name that onClick emits, e.g. Tubes0Toggle for the check box
			// named Tubes0.
			return chkBox.getName() + "Toggle";
		}
		
		/**
		 * Emits a script function that mirrors actionPerformed in the page: for the controls here,
		 * it tests document.Wizard.Tubes0.checked and sets document.Wizard.TextField0.disabled to
		 * false when checked and to true otherwise.
		 */
		public String onClick() {
		    StringBuffer jScript = new StringBuffer();
			jScript.append("function ");
			jScript.append(chkBox.getName() + "Toggle");
			jScript.append("()\r\n");
                       	jScript.append("{\r\n");
			jScript.append("if(");
			String obj = "document.Wizard." + chkBox.getName();
			jScript.append(obj);
			jScript.append(".checked)\r\n");
			jScript.append("{\r\n");
		        obj = "document.Wizard." + textField.getName();
			jScript.append(obj + ".disabled=false;\r\n");
			jScript.append("}\r\n");
			jScript.append("else\r\n");
			jScript.append("{\r\n");
			obj = "document.Wizard." + textField.getName();
			jScript.append(obj + ".disabled=true;\r\n");
			jScript.append("}\r\n");
			jScript.append("}\r\n");
                        return jScript.toString();
		}


		/**
		 * Invoked when an action occurs.
		 */
		public void actionPerformed(ActionEvent e) {
			Object obj = e.getSource();
			if (obj instanceof JCheckBox) {
				JCheckBox chkBox = (JCheckBox) obj;

				// Only a check box named Tubes0 is handled, and other sources change nothing;
				// selecting it enables the panel's brightness field and clearing it disables the
				// field.
				if (chkBox.getName().equals("Tubes0") && chkBox.isSelected()) {
                                    panel.tubeTxt.setEnabled(true);
				}

				if (chkBox.getName().equals("Tubes0")
						&& !chkBox.isSelected()) {
					panel.tubeTxt.setEnabled(false);

				}
			}
		}
	}

	public static class ButtonAction extends JSActionAdapter {

		JTextField textField;

		JButton but;
                private final BrightnessPanel panel;

		public ButtonAction(BrightnessPanel panel, JButton button, JTextField txtField) {
			super("Click Here");
                        this.panel = panel;
			textField = txtField;
			but = button;
		}

		public String getName() {
			return but.getName() + "Toggle";
		}

                /**
                 * Supplies the single argument this.form, which fills the form parameter of the
                 * function that onClick writes.
                 */
                public List getParameters(){
                 Vector params = new Vector();
                 params.add("this.form");
                 return params;
                }

		/**
		 * Emits ClickButToggle(form), which passes that form and the strings Show and no to
		 * submitForm; submitForm is not defined in this script.
		 */
		public String onClick() {

		    StringBuffer jScript = new StringBuffer();
			jScript.append("function ");
			jScript.append(but.getName() + "Toggle");
			jScript.append("(form)\r\n");
                        jScript.append("{\r\n");
			jScript.append("submitForm(form,\"Show\",\"no\");");
                        jScript.append("}\r\n");
                        return jScript.toString();



		}

	}
}
