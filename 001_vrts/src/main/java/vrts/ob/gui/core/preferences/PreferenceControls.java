/*
 * Builds the row of OK, Apply, Reset, Cancel and Help buttons shown beneath the preference pages,
 * in an order chosen from the current look and feel's name. The panel attaches no behaviour
 * itself; its owner wires each button through the add...ActionListener methods.
 */
package vrts.ob.gui.core.preferences;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import vrts.ob.gui.utils.I18NUtility;

public class PreferenceControls extends JPanel
{

    private JButton bt_okButton;
    private JButton bt_applyButton;
    private JButton bt_cancelButton;
    /**
     * Reset and Help are static, so each new instance replaces them. getResetButton and later
     * listener calls then reach the buttons of the most recently built panel.
     */
    private static JButton bt_resetButton;
    private static JButton bt_helpButton;
    private String OK_STRING ="";
    private final String APPLY_STRING = I18NUtility.getLocalString("BTN.APPLY");
    private final String HELP_STRING = I18NUtility.getLocalString("BTN.HELP");
    private String CANCEL_STRING="";
    private final String RESET_STRING = I18NUtility.getLocalString("BTN.RESET");
    
    private JPanel p_center;

    private String lafString;
    private static final String MOTIF = "Motif";
    private static final String WINDOWS = "Windows";

    public PreferenceControls()
    {
	super();
	// The OK and Cancel labels come from dedicated I18NUtility calls and are assigned here rather
	// than at declaration.
	OK_STRING  = I18NUtility.getOKString();
	CANCEL_STRING = I18NUtility.getCancelString();
	LookAndFeel laf = UIManager.getLookAndFeel();
	lafString = laf.getName();

	setLayout( new BorderLayout() );

	//creating all the buttons
	bt_okButton = new JButton( OK_STRING );
	bt_okButton.setMnemonic( I18NUtility.getMnemonic("BTN.OK.MNEMONIC") );

	bt_applyButton     = new JButton( APPLY_STRING );
	bt_applyButton.setMnemonic( I18NUtility.getMnemonic("BTN.APPLY.MNEMONIC") );
	bt_cancelButton = new JButton( CANCEL_STRING );
	bt_cancelButton.setMnemonic( I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC") );


	bt_resetButton = new JButton( RESET_STRING );
	bt_resetButton.setMnemonic( I18NUtility.getMnemonic("BTN.RESET.MNEMONIC") );

	bt_helpButton = new JButton( HELP_STRING );
	bt_helpButton.setMnemonic( I18NUtility.getMnemonic("BTN.HELP.MNEMONIC") );

	p_center = new JPanel();

	p_center.add(bt_okButton);

	// button order depends on the look and feel
	if(isWindows()){
	    p_center.add(bt_cancelButton);
	    p_center.add(bt_applyButton);
	    p_center.add(bt_resetButton);
	}
	else{
	    p_center.add(bt_applyButton);
	    p_center.add(bt_resetButton);
	    p_center.add(bt_cancelButton);
	}

	p_center.add(bt_helpButton);
	
	add( p_center, BorderLayout.CENTER );
    }

    private boolean isWindows()
    {
	// Only a look and feel named exactly Windows matches; a name that merely contains the word,
	// such as Windows Classic, gets the other order.
	return(
		lafString.equals(WINDOWS) );
    }

    private boolean isMotif()
    {
	return( lafString.indexOf(MOTIF)!=-1 );
    }

    public void addOkActionListener( ActionListener al )
    {
	bt_okButton.addActionListener( al );
    }

    public void addApplyActionListener( ActionListener al )
    {
	bt_applyButton.addActionListener( al );
    }

    public void addHelpActionListener( ActionListener al )
    {
	bt_helpButton.addActionListener( al );
    }

    public void addResetActionListener( ActionListener al )
    {
	bt_resetButton.addActionListener( al );
    }

    public void addCancelActionListener( ActionListener al )
    {
	bt_cancelButton.addActionListener( al );
    }

    public JButton getOkButton()
    {
	return bt_okButton;
    }
    
    public static JButton getResetButton(){
		return bt_resetButton;
	}
    
    JButton getCancelButton()
    {
	return bt_cancelButton;
    }
}
