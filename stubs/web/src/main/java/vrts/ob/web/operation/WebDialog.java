/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the dialog of a single
 * click operation: a message with buttons, or a panel of controls.
 */
package vrts.ob.web.operation;

import javax.swing.JPanel;

public class WebDialog {
	private String m_message;
	private JPanel m_panel;
	private String m_title;
	private int m_messageType;
	private int m_optionType;
	private String m_helpPage;

	/**
	 * A message dialog; the types follow JOptionPane (message type 3 = question, option type 2 =
	 * OK and Cancel).
	 */
	public WebDialog(String message, int messageType, String title, int optionType) {
		m_message = message;
		m_messageType = messageType;
		m_title = title;
		m_optionType = optionType;
	}

	/**
	 * A dialog showing the controls of a panel.
	 */
	public WebDialog(JPanel panel, String title, int optionType) {
		m_panel = panel;
		m_title = title;
		m_optionType = optionType;
	}

	public void setHelpPage(String helpPage) {
		m_helpPage = helpPage;
	}

	public JPanel getPanel() {
		return m_panel;
	}

	public String toString() {
		return m_title + ": " + (m_panel != null ? "panel" : m_message) + " [" + m_messageType + "/" + m_optionType + "]"
				+ (m_helpPage != null ? " help " + m_helpPage : "");
	}
}
