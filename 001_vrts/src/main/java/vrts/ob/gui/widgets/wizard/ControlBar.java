/*
 * Builds the button row at the foot of a wizard, with a panel for caller-added buttons placed
 * ahead of a panel holding Previous, Next, Skip, Finish, Cancel and Help. Each standard button
 * forwards its click to an action supplied by the owning Wizard. A button added through
 * addComponent instead sends its ID to Wizard.doCustomAction. All standard buttons share a focus
 * listener that, once focus leaves one, picks the root pane's default button. The getters hand out
 * the standard buttons so the wizard can show, hide or enable them.
 */
package vrts.ob.gui.widgets.wizard;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;

public class ControlBar extends JPanel {

    /**
     * Integer division gives 6/3 = 2 pixels of vertical gap in both trailing flow layouts.
     */
    public final static int DEFAULT_INSET = 6;
    
    protected JButton m_butPrevious;
    protected JButton m_butNext;
    protected JButton m_butFinish;
    protected JButton m_butCancel;
    protected JButton m_butHelp;
    protected JButton m_butSkip;

    /**
     * Must be non-null when the bar is built, because the constructor asks it for all six button
     * actions.
     */
    protected Wizard m_wiz;
    private JPanel m_defaultPanel;
    private JPanel m_customPanel;
    private JButton m_dividerButton;

    ControlBar(Wizard wiz) {
        super();

        m_wiz = wiz;
        m_defaultPanel = new JPanel();
        m_customPanel = new JPanel();

        // The custom panel is added first, so in a left-to-right layout caller buttons sit left of
        // the standard ones, and the whole row hugs the trailing edge.
        setLayout(new FlowLayout(FlowLayout.TRAILING, 5, DEFAULT_INSET/3));
        m_customPanel.setLayout(new FlowLayout());
        m_defaultPanel.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, DEFAULT_INSET/3));

        //add panels to control bar
        add(m_customPanel);
        add(m_defaultPanel);

        m_butPrevious = new JButton(I18NUtility.getLocalString("BTN.PREVIOUS"));
        m_butPrevious.setMnemonic(I18NUtility.getMnemonic("BTN.PREVIOUS.MNEMONIC")); 
        m_butPrevious.addFocusListener(new ButtonFocusListener());

        m_butSkip = new JButton(I18NUtility.getLocalString("BTN.SKIP"));
        m_butSkip.setMnemonic(I18NUtility.getMnemonic("BTN.SKIP.MNEMONIC")); 
        m_butSkip.addFocusListener(new ButtonFocusListener());

        m_butNext = new JButton(I18NUtility.getLocalString("BTN.NEXT"));
        m_butNext.setMnemonic(I18NUtility.getMnemonic("BTN.NEXT.MNEMONIC")); 
        m_butNext.addFocusListener(new ButtonFocusListener());
        
        m_butFinish = new JButton(I18NUtility.getLocalString("BTN.FINISH"));
        m_butFinish.setMnemonic(I18NUtility.getMnemonic("BTN.FINISH.MNEMONIC")); 
        m_butFinish.addFocusListener(new ButtonFocusListener());

        m_butCancel = new JButton(I18NUtility.getCancelString());
        m_butCancel.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC")); 
        m_butCancel.addFocusListener(new ButtonFocusListener());

        m_butHelp = new JButton(I18NUtility.getLocalString("BTN.HELP"));
        m_butHelp.setMnemonic(I18NUtility.getMnemonic("BTN.HELP.MNEMONIC")); 
        m_butHelp.addFocusListener(new ButtonFocusListener());

        // The wizard alone decides what each standard button does; the bar only attaches the
        // listeners it hands out.
        m_butPrevious.addActionListener(wiz.getActionForPrevious());
        m_butSkip.addActionListener(wiz.getActionForSkip());
        m_butNext.addActionListener(wiz.getActionForNext());
        m_butFinish.addActionListener(wiz.getActionForFinish());
        m_butCancel.addActionListener(wiz.getActionForCancel());
        m_butHelp.addActionListener(wiz.getActionForHelp());

        // add buttons to the default panel
        m_defaultPanel.add(m_butPrevious);
        // The display order differs from the creation order: Skip follows Next and comes before
        // Finish, Cancel and Help.
        m_defaultPanel.add(m_butNext);
        m_defaultPanel.add(m_butSkip);
        m_defaultPanel.add(m_butFinish);
        m_defaultPanel.add(m_butCancel);
        m_defaultPanel.add(m_butHelp);
        
        // disabled borderless spacer kept after the custom components
        m_dividerButton = new JButton("");
        m_dividerButton.setBorder(null);
        m_dividerButton.setEnabled(false);
    }

    /** Adds a custom button to the custom panel, ahead of the default buttons
     * Passes the componentID back to the wizard when the action is performed
     * @param componentID ID passed back when actionPerformed is called
     * @param component GUI component
      */
    public void addComponent(Object componentID, JButton component) {
        // remove the divider
        m_customPanel.remove(m_dividerButton);
        // Taking the divider out and adding it back after the new button keeps it last however
        // many buttons are added. Container.remove does nothing on the first call, when the
        // divider is not yet present. Each call adds a new listener, so adding the same button
        // twice makes one click report twice.
        component.addActionListener(new CustomAction(componentID));
        m_customPanel.add(component);
        m_customPanel.add(m_dividerButton);
    }

    /**
     * Binds one caller-chosen ID to a button, so a click tells the wizard which custom button was
     * pressed.
     */
    class CustomAction extends AbstractAction {
        private Object m_componentID;

        public CustomAction(Object componentID) {
            m_componentID = componentID; 
        }

        public void actionPerformed(ActionEvent e) {
            // Any exception from the wizard's handler is caught and passed to Debug.write rather
            // than escaping the event dispatch; the message line is written only when
            // Environment.debug is set.
            try {
                m_wiz.doCustomAction(m_componentID);
            } catch (Exception exp) { 
                if (Environment.debug)
                    Debug.write("doCustomAction failed - " + exp.getMessage());
                Debug.write(exp);
            }
        }
    }

    public JButton getPreviousButton() {
        return m_butPrevious;
    }

    public JButton getNextButton() {
        return m_butNext;
    }

    public JButton getFinishButton() {
        return m_butFinish;
    }

    public JButton getCancelButton() {
        return m_butCancel;
    }

    public JButton getHelpButton() {
        return m_butHelp;
    }

    public JButton getSkipButton() {
        return m_butSkip;
    }

    private class ButtonFocusListener implements FocusListener {
        public void focusGained(FocusEvent fe) {
        } 

        public void focusLost(FocusEvent fe) {
            JButton nextButton = m_butNext;
            JButton finishButton = m_butFinish;
            JButton previousButton = m_butPrevious;
            // Runs after the current focus event is handled, so it sees button states as they
            // stand at that point.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {

                    // Priority is Finish, then Next, then Previous. For example, with Finish
                    // hidden and Next enabled, Enter triggers Next. If no button qualifies, the
                    // existing default is left unchanged.
                    if (finishButton.isVisible() && finishButton.isEnabled()) {
                        getRootPane().setDefaultButton(finishButton);
                    } else if (nextButton.isVisible() && nextButton.isEnabled()) {
                        getRootPane().setDefaultButton(nextButton);
                    } else if (previousButton.isVisible() && previousButton.isEnabled()) {
                        getRootPane().setDefaultButton(previousButton);
                    }
                }
            });
        }
    }

   
}
