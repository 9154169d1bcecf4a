/*
 * Builds the wizard's button strip and ties each button to the wizard. Both panels are
 * right-aligned: custom buttons sit to the left of the standard Previous, Next, Finish, Cancel and
 * Help buttons. Each standard button runs an action the Wizard supplies. Custom buttons added
 * through addComponent send their ID to Wizard.doCustomAction through CustomAction. When any
 * standard button, or Skip, loses focus, the root pane's default button is set to the first of
 * Finish, Next or Previous that is both visible and enabled.
 */
package vrts.ob.gui.widgets.wizard33;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;

public class ControlBar extends JPanel {
	/*
	 * Button border insets
	 */
	public static final int DEFAULT_INSET = 6;

	/*
	 * Buttons instances on the control bar
	 */
	protected JButton m_butPrevious;

	protected JButton m_butNext;

	protected JButton m_butFinish;

	protected JButton m_butCancel;

	protected JButton m_butHelp;

	/**
	 * Skip is built and wired like the others, but this class does not place it in either panel.
	 */
	protected JButton m_butSkip;

	protected Wizard m_wiz;

	/**
	 * Holds the standard buttons in the order they are added in the constructor.
	 */
	private JPanel m_defaultPanel;

	/**
	 * Holds buttons added through addComponent; it is added to the bar before the default panel,
	 * so it shows to its left.
	 */
	private JPanel m_customPanel;

	/**
	 * An empty, borderless, disabled button that addComponent keeps as the last child of the
	 * custom panel, acting as a spacer.
	 */
	private JButton m_dividerButton;

	/*
	 * Constructs the control bar
	 */
	ControlBar(Wizard wiz) {
		m_wiz = wiz;
		m_defaultPanel = new JPanel();
		m_customPanel = new JPanel();
		// TRAILING pushes both panels to the trailing edge, with 5 pixel horizontal and 2 pixel
		// vertical gaps.
		setLayout(new FlowLayout(FlowLayout.TRAILING,5,2));
                m_customPanel.setLayout(new FlowLayout());
                m_defaultPanel.setLayout(new FlowLayout(FlowLayout.TRAILING,5,2));
		add(m_customPanel);
		add(m_defaultPanel);
		

		m_butPrevious = new JButton(I18NUtility.getLocalString("BTN.PREVIOUS"));
		m_butPrevious.setMnemonic(I18NUtility
				.getMnemonic("BTN.PREVIOUS.MNEMONIC"));
		m_butPrevious.addFocusListener(new ButtonFocusListener());

		m_butSkip = new JButton(I18NUtility.getLocalString("BTN.SKIP"));
		m_butSkip.setMnemonic(I18NUtility.getMnemonic("BTN.SKIP.MNEMONIC"));
		m_butSkip.addFocusListener(new ButtonFocusListener());

		m_butNext = new JButton(I18NUtility.getLocalString("BTN.NEXT"));
		m_butNext.setMnemonic(I18NUtility.getMnemonic("BTN.NEXT.MNEMONIC"));
		m_butNext.addFocusListener(new ButtonFocusListener());

		m_butFinish = new JButton(I18NUtility.getLocalString("BTN.FINISH"));
		m_butFinish
				.setMnemonic(I18NUtility.getMnemonic("BTN.FINISH.MNEMONIC"));
		m_butFinish.addFocusListener(new ButtonFocusListener());

		m_butCancel = new JButton(I18NUtility.getCancelString());
		m_butCancel
				.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
		m_butCancel.addFocusListener(new ButtonFocusListener());

		m_butHelp = new JButton(I18NUtility.getLocalString("BTN.HELP"));
		m_butHelp.setMnemonic(I18NUtility.getMnemonic("BTN.HELP.MNEMONIC"));
		m_butHelp.addFocusListener(new ButtonFocusListener());

		// The listeners come from the wizard, so the wizard decides what each click does; the bar
		// only forwards events.
		m_butPrevious.addActionListener(wiz.getActionForPrevious());
		m_butSkip.addActionListener(wiz.getActionForSkip());
		m_butNext.addActionListener(wiz.getActionForNext());
		m_butFinish.addActionListener(wiz.getActionForFinish());
		m_butCancel.addActionListener(wiz.getActionForCancel());
		m_butHelp.addActionListener(wiz.getActionForHelp());

		m_defaultPanel.add(m_butPrevious);
		m_defaultPanel.add(m_butNext);
		m_defaultPanel.add(m_butFinish);
		m_defaultPanel.add(m_butCancel);
		m_defaultPanel.add(m_butHelp);

		m_dividerButton = new JButton("");
		m_dividerButton.setBorder(null);
		m_dividerButton.setEnabled(false);

	}

	public void addComponent(String componentID, JButton component) {
		// The divider is taken out and put back after the new button so it always stays last; for
		// example, [A, divider] becomes [A, B, divider]. On the first call the divider is not yet
		// a child, and removing it does nothing.
		m_customPanel.remove(m_dividerButton);
		// Each button gets its own CustomAction. Two buttons given the same ID both call
		// doCustomAction with that ID.
		component.addActionListener(new CustomAction(this, componentID));
		m_customPanel.add(component);
		m_customPanel.add(this.m_dividerButton);
	}

	/*
	 * Methods to return the button instances
	 */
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

	/**
	 * Keeps a reference to the bar so that a click can reach the bar's wizard.
	 */
	static class CustomAction extends AbstractAction {
	     private String m_componentID;
	     private final ControlBar controlBar;
		
		public CustomAction(ControlBar controlBar, String componentID ) {
               this.controlBar=controlBar;
               m_componentID = componentID;
		}    

		
		public void actionPerformed(ActionEvent e) {
			   try {
			    controlBar.m_wiz.doCustomAction(m_componentID);
			   } catch (Exception exp) {
				   // The debug flag guards only the message line; the exception itself is written
				   // to Debug in every case.
				   if(Environment.debug)
				   Debug.write("doCustomAction failed - " + exp.getMessage());
				   Debug.write(exp);
			   }
			}
	     
	 }     
	     
	private class ButtonFocusListener implements FocusListener {
		public void focusGained(FocusEvent fe) {
		}

		public void focusLost(FocusEvent fe) {

			// we need to change the default button for this rootpane
			JButton nextButton = m_butNext;
			JButton finishButton = m_butFinish;
			JButton previousButton = m_butPrevious;

			// Finish takes priority over Next, and Next over Previous. If none of the three is
			// visible and enabled, the current default button is left as it is.
			if (finishButton.isVisible() && finishButton.isEnabled()) {
				getRootPane().setDefaultButton(finishButton);
			} else if (nextButton.isVisible() && nextButton.isEnabled()) {
				getRootPane().setDefaultButton(nextButton);
			} else if (previousButton.isVisible() && previousButton.isEnabled()) {
				getRootPane().setDefaultButton(previousButton);
			}
		}
	}

}
