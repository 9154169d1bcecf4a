/*
 * Builds a dialog button bar with a save-preferences checkbox above a row of OK, Apply, Reset and
 * Cancel buttons. Labels and mnemonics are looked up through I18NUtility when the panel is
 * created. Callers hook in behaviour by adding action listeners per button and can reach the OK
 * button directly.
 */
package vrts.ob.gui.widgets;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import vrts.ob.gui.utils.I18NUtility;

public class ButtonPanel extends JPanel
{
    private JButton bt_okButton;
    private JButton bt_applyButton;
    private JButton bt_cancelButton;
    private JButton bt_resetButton;
    private JCheckBox chk_savePrefs;

    private String OK_STRING;
    /**
     * Looked up once at field initialisation, before the constructor body runs.
     */
    private final String APPLY_STRING = I18NUtility.getLocalString("BTN.APPLY");
    private String CANCEL_STRING="";
    private final String RESET_STRING 	= I18NUtility.getLocalString("BTN.RESET");
    private final String SAVE_STRING	= I18NUtility.getLocalString("BTN.SAVE_PREFERENCES");
	
    private JPanel p_center;

    ////////////////////////////////////////////////////////////////////////////////
    public ButtonPanel() 
    {
	this.setLayout(new BorderLayout());

	this.chk_savePrefs = new JCheckBox(this.SAVE_STRING);
	// OK and Cancel come from their own I18NUtility getters rather than from key lookups like the
	// other labels.
	OK_STRING =I18NUtility.getOKString();
	CANCEL_STRING = I18NUtility.getCancelString();
	this.bt_okButton = new JButton(OK_STRING);
	this.bt_okButton.setMnemonic(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));
	this.bt_applyButton = new JButton(this.APPLY_STRING);
	this.bt_applyButton.setMnemonic(I18NUtility.getMnemonic("BTN.APPLY.MNEMONIC"));
	this.bt_cancelButton = new JButton(CANCEL_STRING);
	this.bt_cancelButton.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
	this.bt_resetButton = new JButton(this.RESET_STRING);
	this.bt_resetButton.setMnemonic(I18NUtility.getMnemonic("BTN.RESET.MNEMONIC"));
	
	// JPanel's default FlowLayout centres the buttons in the order they are added: OK, Apply,
	// Reset, Cancel.
	this.p_center = new JPanel();
	this.p_center.add(this.bt_okButton);
	this.p_center.add(this.bt_applyButton);
	this.p_center.add(this.bt_resetButton);
	this.p_center.add(this.bt_cancelButton);

	// The checkbox sits above the button row; no listener is attached to it here.
	this.add(this.chk_savePrefs, BorderLayout.NORTH);
	this.add(this.p_center, BorderLayout.CENTER);
    }

    ////////////////////////////////////////////////////////////////////////////////
    public void addOkActionListener(ActionListener al) 
    {
	// Each call adds another listener; all added listeners run on a click.
	this.bt_okButton.addActionListener(al);
    }

    ////////////////////////////////////////////////////////////////////////////////
    public void addApplyActionListener(ActionListener al) 
    {
	this.bt_applyButton.addActionListener(al);
    }

    ////////////////////////////////////////////////////////////////////////////////
    public void addResetActionListener(ActionListener al) 
    {
	this.bt_resetButton.addActionListener(al);
    }

    ////////////////////////////////////////////////////////////////////////////////
    public void addCancelActionListener(ActionListener al) 
    {
	this.bt_cancelButton.addActionListener(al);
    }

    ////////////////////////////////////////////////////////////////////////////////
    public JButton getOkButton() 
    {
	// Hands out the button itself, so callers can change it beyond adding listeners.
	return this.bt_okButton;
    }
}
