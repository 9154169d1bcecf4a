/*
 * Modal dialog showing one alert: date, time, source, classification, severity and UMI id in a top
 * grid above the message title, then description, recommended action and property details, with
 * buttons at the bottom. Callers take the single instance from getInstance, which clears the
 * button row, fill fields through the setters, may add buttons, then call showData, which puts
 * Close back and shows the dialog. UMI id and severity text reach their labels through client
 * properties watched by listeners. A preferences listener applies the view font to the text areas
 * and recomputes the size.
 */
package vrts.ob.gui.isis.alert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import vrts.common.ui.VScrollPane;
import vrts.common.ui.VTextArea;
import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.UMIHelper;

/**
 * DetailsDialog.java
 * This class implements a dialog that shows details of the message
 * 
 */

public class DetailsDialog extends JDialog implements ActionListener
{
	
	/**
	 * Client property keys; setUMIId and setUMISeverity write them, and the listeners added in
	 * init and getTopPane copy the new value onto the labels.
	 */
	private static final String UMI_LABEL_TEXT = "UMI_LABEL_TEXT";
	private static final String UMI_SEVERITY_TEXT = "UMI_SEVERITY_TEXT";
	
	private JPanel m_actionPanel;
	
	private JLabel m_dateValLbl ;
	private JLabel m_timeValLbl ;
	private JLabel m_sevValLbl ;
	private JLabel m_srcValLbl ;
	private JLabel m_classValLbl;
	private JLabel m_UMILbl;
	private JLabel m_idLbl;
	
	private JTextArea m_title;
	private JTextArea m_description;
	private JTextArea m_recommend;
	private JTextArea m_userData;
	
	private JButton m_okbtn;
	
	private JTable m_table;
	
	private PreferenceListener m_preferenceListener;
	
	/**
	 * Last texts received through the client property listeners.
	 */
	private String m_UMILabelText = "";
	private String m_UMISeverityText = "";	


	/**
	 * The single instance, created on the first getInstance call.
	 */
	private static DetailsDialog m_dialog;
	/**
	 * One listener shared by Close and every added button, so Escape hides the dialog wherever
	 * focus is in the window.
	 */
	private EscapeListener escapeAction = new EscapeListener();
	private PropertySet customProperties ;
	/**
	 * Base title kept so setProductName can append a product name, or restore the plain title,
	 * without suffixes piling up.
	 */
	private String m_dialogTitle = null;


	/**
	 * Private; getInstance is the only caller.
	 */
	private DetailsDialog(JFrame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		m_dialogTitle = title;
		init();
	}
	
	protected void init()
	{

		// Created before the panes because getTopPane places it in the grid; its listener uses
		// m_idLbl, which getTopPane creates before any value can be set.
		m_UMILbl = new JLabel(m_UMILabelText);
		// Starts as "" so an empty id on a fresh dialog fires no change and both UMI labels remain
		// blank.
		m_UMILbl.putClientProperty( UMI_LABEL_TEXT, "" );
		m_UMILbl.addPropertyChangeListener(UMI_LABEL_TEXT, new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
					m_UMILabelText = evt.getNewValue().toString();
					// An empty id blanks the caption as well as the value, leaving that grid row
					// empty.
					if(m_UMILabelText == null  || m_UMILabelText.length() ==   0 )
					{
						m_UMILbl.setText("");
						m_idLbl.setText("");
					}
					else
					{
						m_UMILbl.setText(m_UMILabelText);
						m_idLbl.setText(ISISUtility.getLocalString("LABEL.UMIID"));
					}
			}
		});
			
		getContentPane().setLayout(new BorderLayout());
		
		getContentPane().add(getTopPane(), BorderLayout.NORTH);
		getContentPane().add(getMiddlePane(), BorderLayout.CENTER);
		getContentPane().add(getBottomPane(), BorderLayout.SOUTH);
		
		// The dialog can be resized only on Linux.
		if (OS.isLinux())
		{
			setResizable(true);
		}
		else
		{
			setResizable(false);
		}
		
		// Sizing comes after all three panes are added because setDialogSize packs the dialog.
		setDialogSize ();
		
		// preferences management
		m_preferenceListener = new PreferenceListener();
		// Registered once per dialog, since the constructor runs only once for the singleton.
		PreferenceManager.getPreferenceManager().addPreferencesListener(m_preferenceListener);
	}
	
	private JPanel getTopPane()
	{
		JPanel panel = new JPanel(new BorderLayout());
		
		// first create the attribute panel
		JPanel attributePanel = new JPanel(new GridLayout(1,2));
		
		// Each side holds a three-row name column and a three-row value column; GridLayout fills
		// rows in add order, so names and values must be added in matching order.
		JPanel leftAttributeNamePanel = new JPanel(new GridLayout(3,1,2,2));
		JPanel rightAttributeNamePanel = new JPanel(new GridLayout(3,1,2,2));
		JPanel leftAttributeValuePanel = new JPanel(new GridLayout(3,1,2,2));
		JPanel rightAttributeValuePanel = new JPanel(new GridLayout(3,1,2,2));
		
		JPanel leftAttributePanel = new JPanel(new BorderLayout(2,2));
		JPanel rightAttributePanel = new JPanel(new BorderLayout(2,2));
		
		leftAttributePanel.add(leftAttributeNamePanel,BorderLayout.WEST);
		leftAttributePanel.add(leftAttributeValuePanel,BorderLayout.CENTER);
		
		rightAttributePanel.add(rightAttributeNamePanel,BorderLayout.WEST);
		rightAttributePanel.add(rightAttributeValuePanel,BorderLayout.CENTER);
		
		attributePanel.add(leftAttributePanel);
		attributePanel.add(rightAttributePanel);
		
		
		// create the labels            
		JLabel dateLbl = new JLabel(ISISUtility.getLocalString("LABEL.DATE"));
		JLabel timeLbl = new JLabel(ISISUtility.getLocalString("LABEL.TIME"));
		JLabel sevLbl = new JLabel(ISISUtility.getLocalString("LABEL.SEVERITY"));
		JLabel srcLbl = new JLabel(ISISUtility.getLocalString("LABEL.SOURCE"));
		JLabel classLbl = new JLabel(ISISUtility.getLocalString("LABEL.CLASS"));
		m_idLbl = new JLabel("");

		// create the values
		m_dateValLbl = new JLabel("");
		m_timeValLbl = new JLabel("");
		m_sevValLbl = new JLabel("");
		m_sevValLbl.setHorizontalTextPosition( JLabel.LEADING );
		m_sevValLbl.setVerticalTextPosition( JLabel.CENTER );
		// Severity text is set only through this client property; setSeverity(JLabel) sets just
		// the icon.
		m_sevValLbl.putClientProperty( UMI_SEVERITY_TEXT, "" );
		m_sevValLbl.addPropertyChangeListener(UMI_SEVERITY_TEXT, new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				m_UMISeverityText = evt.getNewValue().toString();
				m_sevValLbl.setText(m_UMISeverityText);
			}
		});
		
		m_srcValLbl = new JLabel("");
		m_classValLbl = new JLabel("");

		
		// now add the labels and values
		
		leftAttributeNamePanel.add(dateLbl);
		leftAttributeValuePanel.add(m_dateValLbl);
		
		leftAttributeNamePanel.add(srcLbl);
		leftAttributeValuePanel.add(m_srcValLbl);
		
		leftAttributeNamePanel.add(timeLbl);
		leftAttributeValuePanel.add(m_timeValLbl);
		
		
		rightAttributeNamePanel.add(classLbl);
		rightAttributeValuePanel.add(m_classValLbl);
		
		rightAttributeNamePanel.add(sevLbl);
		rightAttributeValuePanel.add(m_sevValLbl);
		
		rightAttributeNamePanel.add(m_idLbl);
		rightAttributeValuePanel.add(m_UMILbl);
			
		attributePanel.setBorder(BorderFactory.createEmptyBorder(10,5,10,5));            
		panel.add(attributePanel, BorderLayout.CENTER);
		
		m_title = new VTextArea (2,0);
		m_title.setEditable(false);
		// wrap long lines
		m_title.setLineWrap(true);
		m_title.setWrapStyleWord(true);
		
		// Disabled so the text cannot be edited or focused; the disabled text color is set to the
		// dialog foreground so it is not drawn greyed out.
		m_title.setEnabled(false);
		m_title.setDisabledTextColor(this.getForeground());
		m_title.setBackground(getContentPane().getBackground());
		JScrollPane containerTitle = new  VScrollPane(m_title);
		containerTitle.setBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createTitledBorder(ISISUtility.getLocalString("LABEL.MESSAGE")), BorderFactory.createLoweredBevelBorder()));
				
		panel.add (containerTitle, BorderLayout.SOUTH);

		return panel;
	}               
	
	private JPanel getMiddlePane()
	{
		// Three equal rows for description, recommended action and property details.
		JPanel panel = new JPanel(new GridLayout(3,1));
		
		// create the text area components
		m_description = new VTextArea(2,0);
		m_description.setEditable(false);
		// wrap long lines
		m_description.setLineWrap(true);
		m_description.setWrapStyleWord(true);
		
		m_description.setEnabled(false);
		m_description.setDisabledTextColor(this.getForeground());
		m_description.setBackground(getContentPane().getBackground());
		JScrollPane containerDescription = new VScrollPane(m_description);
		containerDescription.setBorder (BorderFactory.createCompoundBorder(
		BorderFactory.createTitledBorder(ISISUtility.getLocalString("LABEL.DESCRIPTION")), BorderFactory.createLoweredBevelBorder()));

		panel.add(containerDescription);
		
		
		m_recommend = new VTextArea(2,0);
		m_recommend.setEditable(false);
		// wrap long lines
		m_recommend.setLineWrap(true);
		m_recommend.setWrapStyleWord(true);
		
		m_recommend.setEnabled(false);
		m_recommend.setDisabledTextColor(this.getForeground());
		m_recommend.setBackground(getContentPane().getBackground());
		
		JScrollPane containerRecommend = new VScrollPane(m_recommend);
		     containerRecommend.setBorder (BorderFactory.createCompoundBorder(
		     BorderFactory.createTitledBorder(ISISUtility.getLocalString("LABEL.RECOMMEND_ACTION")),BorderFactory.createLoweredBevelBorder()));

		panel.add(containerRecommend);

		m_userData = new VTextArea(2,0);
		m_userData.setEditable(false);
		// wrap long lines
		m_userData.setLineWrap(true);
		m_userData.setWrapStyleWord(true);
		
		m_userData.setEnabled(false);
		m_userData.setBackground(getContentPane().getBackground());
		m_userData.setDisabledTextColor(this.getForeground());
		
		JScrollPane containerUser = new VScrollPane(m_userData);
		     containerUser.setBorder (BorderFactory.createCompoundBorder(
		     BorderFactory.createTitledBorder(ISISUtility.getLocalString("LABEL.PROPDETAILS")), BorderFactory.createLoweredBevelBorder()));

		panel.add(containerUser);
		
		return panel;
	}
	
	private JPanel getBottomPane()
	{
		// Kept in a field because addButton, removeButton, removeAllButtons and showData all
		// change its contents.
		m_actionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,5,10));
		
		// create the Close button
		m_okbtn = new JButton(ISISUtility.getLocalString("LABEL.CLOSE"));
		// The final true binds the action to the key release of Escape.
		m_okbtn.registerKeyboardAction(escapeAction,
						KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
						JComponent.WHEN_IN_FOCUSED_WINDOW);
	
		m_okbtn.setActionCommand("Close");
		m_okbtn.addActionListener(this);
		m_okbtn.setMnemonic((ISISUtility.getMnemonic("BTN.CLOSE.MNEMONIC")));
		m_actionPanel.add(m_okbtn);
	
		return m_actionPanel;
	}
	
      public void addButton (JButton btn)
      {
            // Previous and Next buttons are recognized by comparing their text, ignoring case,
            // with the localized labels; other buttons keep the mnemonic they already have.
            if (btn.getText().equalsIgnoreCase(ISISUtility.getLocalString("BTN.PREVIOUS"))) {
                  btn.setMnemonic(ISISUtility.getMnemonic("BTN.PREVIOUS.MNEMONIC"));
            } else if (btn.getText().equalsIgnoreCase(ISISUtility.getLocalString("BTN.NEXT"))) {
                  btn.setMnemonic(ISISUtility.getMnemonic("BTN.NEXT.MNEMONIC"));
            }
	btn.registerKeyboardAction(escapeAction,
							KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
							JComponent.WHEN_IN_FOCUSED_WINDOW);
      
        m_actionPanel.add(btn);
      }

      public void removeButton (JButton btn)
      {
            m_actionPanel.remove(btn);
      }
      
	public void removeAllButtons ()
	{
		// Also removes Close; showData adds it back.
		m_actionPanel.removeAll();
	}
	
	public void showData ()
	{
		// Close is added after any buttons the caller added, so it always sits last in the row.
		m_actionPanel.add(m_okbtn);
		// reset the scroll bars to the beginning
		m_title.setCaretPosition(0);
		m_description.setCaretPosition(0);
		m_recommend.setCaretPosition(0);
		
		setLocationRelativeTo((JFrame) Environment.getParentFrame());
		DialogUtility.ensureFitToScreen(this);
		setVisible(true);
	}
	
	public void setSeverity (JLabel lbl)
	{
		if (lbl != null) {
			// Only the icon is copied from the given label; a null label clears the icon.
			m_sevValLbl.setIcon(lbl.getIcon());
		} else {
			m_sevValLbl.setIcon(null);
		}
	}
	
	public void setDateTime (String dateTime)
	{
		if (dateTime != null) {
			// Splits at the first space, so "A B C" gives date "A" and time "B C"; without a space
			// both labels show the whole string, and null leaves both unchanged.
			int index = dateTime.indexOf(" ");
			if (index != -1) {
				m_dateValLbl.setText(dateTime.substring(0,index).trim());
				m_timeValLbl.setText(dateTime.substring(index+1).trim());
			} else {
				m_dateValLbl.setText(dateTime);
				m_timeValLbl.setText(dateTime);
			}
		}
	}
	
	public void setSource(String source)
	{
		if (source != null) {
			m_srcValLbl.setText(source);
		} else {
			m_srcValLbl.setText("");
		}
	}
	
	public void setClassification (String classification)
	{
		if (classification != null) {
			m_classValLbl.setText(classification);
		} else {
			m_classValLbl.setText("");
		}
	}
	
	public void setMessageTitle (String title)
	{
		if (title != null) {
			m_title.setText(title);
		} else {
			m_title.setText("");
		}
	}
	
	public void setDescription (String description)
	{
		if (description != null) {
			m_description.setText(description);
		} else {
			m_description.setText("");
		}
	}
	
	public void setRecommend (String recommend)
	{
		if (recommend != null) {
			m_recommend.setText(recommend);
		} else {
			m_recommend.setText("");
		}
	}
	
	/**
	 * A null severity is shown as empty text.
	 */
	public void setUMISeverity(String severity)
	{
		if (severity == null)
			severity = "";
		// Setting the same value twice fires no change, but the label already shows that text.
		m_sevValLbl.putClientProperty(UMI_SEVERITY_TEXT, severity);
	}	
	
	public void setUMIId(String id)
	{
		if (id == null)
			id = "";
		m_UMILbl.putClientProperty(UMI_LABEL_TEXT, id);
	}
	
	public void setProductName(String productName)
	{
		// A null or whitespace-only name gives the plain title; otherwise "Details" with "X"
		// becomes "Details - X".
		if ((productName != null) && ((productName.trim().length()) != 0))
		{
			setTitle(m_dialogTitle + " - " + productName);
		}
		else
		{
			setTitle(m_dialogTitle);
		}
	}
	public void setI18NObject(I18N i18nObject, IContainer container)
	{
		String umiString = null;
		String productName = null;
		try
		{
			// Each helper gets its own clone; when cloning throws CloneNotSupportedException the
			// original object is passed instead.
			umiString= UMIHelper.getUMI((I18N)i18nObject.clone(), container);
			productName = UMIHelper.getProductName((I18N)i18nObject.clone(), container);
		}
		catch(CloneNotSupportedException exp)
		{
			umiString= UMIHelper.getUMI(i18nObject, container);
			productName = UMIHelper.getProductName(i18nObject, container);
		}
		setProductName(productName);
		setUMIId(umiString);
	}
	public void setSeverity(int sev)
	{
		// Codes 1 to 4 map to critical error, error, warning and information; any other value
		// leaves the severity text unchanged.
		if(sev == 1)
		{
			setUMISeverity(I18NUtility.getLocalString("ERR.CRITICAL_ERROR"));
		}
		else if (sev == 2)
		{
			setUMISeverity(I18NUtility.getLocalString("TITLE.ERROR"));
		}
		else if (sev == 3)
		{
			setUMISeverity(I18NUtility.getLocalString("TITLE.WARNING"));
		}
		else if (sev == 4)
		{
			setUMISeverity(I18NUtility.getLocalString("TITLE.INFORMATION"));
		}
	}
	
	public void setUserDataModel(Object model)
	{
		// Cleared first so the previous alert's properties never remain; null or a non-PropertySet
		// model leaves the area empty.
		m_userData.setText("");
		if (model != null && model instanceof PropertySet) {
			this.customProperties = (PropertySet) model ;          
			Vector props = this.customProperties.getProperties();
			for(int count = 0 ; count <  props.size() ; count++)
			{
				StringBuffer tempBuffer = new StringBuffer();
				Property p = (Property) props.elementAt(count);
				// Each value is set off by newlines, so values "a" and "b" give "\na\n\nb\n".
				tempBuffer.append("\n");
				tempBuffer.append(p.getValue().toString());
				tempBuffer.append("\n");
				m_userData.append(tempBuffer.toString());
				m_userData.setCaretPosition(0);
			}
		}
	}
	public void reset ()
	{
		removeAllButtons ();
	}
	
	// singleton access methods
	public static DetailsDialog getInstance()
	{
		if (m_dialog == null) {
			m_dialog = new DetailsDialog((JFrame) Environment.getParentFrame(),ISISUtility.getLocalString("LABEL.DETAILS"), true);
		}
		// Every call drops the previous caller's buttons, so callers add theirs after getInstance
		// and before showData.
		m_dialog.reset();
		return m_dialog;
	}
	
	private class EscapeListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {			
			// Escape only hides the dialog; the instance and its contents are kept for reuse.
			setVisible(false);
		}
	}
	public void actionPerformed(ActionEvent evt)
	{
		String command = evt.getActionCommand();
		// Only the "Close" command, ignoring case, hides the dialog.
		if (command.equalsIgnoreCase("Close")) {
			setVisible(false);
		}
	}

	private class PreferenceListener implements PreferencesEventListener
	{
		public void preferencesChanged()
		{
			// The same view font goes to all four text areas, then the size is recomputed for it.
			Font font = PreferenceManager.getPreferenceManager().getViewFont();
			
			m_title.setFont(font);
			m_description.setFont(font);
			m_recommend.setFont(font);
			
			m_userData.setFont(font);

			setDialogSize ();
		}
	}

	private void setDialogSize ()
	{	
		// Packing first gives getPreferredSize the height of the current layout.
		pack();
		Dimension size = getPreferredSize();
		Font font = PreferenceManager.getPreferenceManager().getViewFont();
		FontMetrics fontMetrics = getFontMetrics(font);

		// estimate the width 
		int width = fontMetrics.charWidth('m') * 32;
		int height = size.height;
		// use a minimum width, small fonts give a very narrow dialog
		width = (width < 400 ? 400 : width);
		// use a minimum height
		height = (height < 450 ? 450 : height);
		
		setSize(width, height);
		
		// Re-centered and kept on screen after each resize.
		setLocationRelativeTo((JFrame)Environment.getParentFrame());
		DialogUtility.ensureFitToScreen (this);
		
	}
}
