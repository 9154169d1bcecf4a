package vrts.ob.gui.core;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vrts.common.ui.border.VThinBevelBorder;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.SystemProperties;

/** 
 * Creates the JPanel shown at the bottom of the frame, used to show various
 * status information.
 */

public class StatusBar extends JPanel
{
    /**
     * Holds the first StatusBar built; getStatusBar returns it, and later instances never replace
     * it.
     */
    private static StatusBar m_currentBar = null;

    private JLabel m_firstLabel;
    
    protected JButton m_thirdLabel_1;
    
    private JButton m_veaErrorLabel;
    
    protected JLabel m_thirdLabel_2;
   
    private JPanel lastPanel;

    
	private JLabel m_anim;
	private JLabel m_animText;
	private JPanel m_thirdPanel;

	private StatusPrefListener m_preflistener;
	/**
	 *	Context information 
	 */
	public int CONTEXT_INFO = 1;
	/**
	 *	Context Description 
	 */
	public int CONTEXT_DESCRIPTION = 2;
	/**
	 * The icon to use for when the veaconsole button doesn't have an icon
	 */
	private ImageIcon m_transparentIcon;
	/**
         * The icon which will be used in the status bar for the third 
         * label when a system name will displayed. 
         */

	protected ImageIcon m_systemIcon;
	/**
	 *	Adapts the status of a node to show in the status bar 
	 */
	private StatusUpdateListener m_listener = new StatusUpdateListener();

	SystemProperties m_sysPro = PreferenceManager.getPreferenceManager().getSystemProperties();

	/**
	 * On Windows the labels use the tooltip font enlarged by 1.3 and rounded up, so a 9 point
	 * tooltip font gives ceil(11.7) = 12.
	 */
	public StatusBar()
	{
		// Only the first instance registers itself as the shared bar, so getStatusBar and this
		// constructor never create a second one when the first is built directly.
		if(m_currentBar == null)
			m_currentBar = this;
		String osName = System.getProperty("os.name");    
        Font tooltipFont;   
        Font largetooltipFont = null;  
		if(osName.indexOf("Windows") != -1)
    	{ 	
			tooltipFont = m_sysPro.getToolTipFont();
			int originalToolTipSize = tooltipFont.getSize();	
			double tooltipfontSize = Math.ceil(originalToolTipSize * 1.3);
			String tooltipFontName = tooltipFont.getName();
			// Names starting "MS Sans Serif" or "Microsoft Sans Serif" are mapped to the logical
			// SansSerif font before scaling.
			if (tooltipFontName.startsWith("MS Sans Serif")
					|| tooltipFontName.startsWith("Microsoft Sans Serif")) 
			{
				tooltipFontName = "SansSerif";
			}
			
			// The cast truncates, but after Math.ceil the value is already whole, so no size is
			// lost.
			largetooltipFont  = new Font(tooltipFontName, tooltipFont.getStyle(), (int)tooltipfontSize);
    	}	
		// Three equal cells in one row: connection text, selected system with alert button, and
		// error button with task progress.
		setLayout(new GridLayout(1, 3, 1, 1));
		setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		
		if(osName.indexOf("Windows") != -1)
		{
			// largetooltipFont is only built on Windows, so every setFont with it stays behind the
			// same check; elsewhere the default fonts are kept.
			this.setFont(largetooltipFont);
		}
		m_firstLabel = new JLabel();
		
		m_firstLabel.setBorder(new VThinBevelBorder(1));
		
		if(osName.indexOf("Windows") != -1)
		{
			m_firstLabel.setFont(largetooltipFont);
		}
		
		m_transparentIcon = ImageLoader.getImageIcon(
				this.getClass(),"VIP_transparent_16.gif");
		
		// The alert button starts on the transparent icon so it keeps its size before any alert
		// icon is set.
		m_thirdLabel_1 = new JButton(m_transparentIcon);
		
		m_anim = new JLabel(); 
		m_anim.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 5));
		
		m_animText = new JLabel();
		if(osName.indexOf("Windows") != -1)
		{
			m_animText.setFont(largetooltipFont);
		}
		
		m_thirdLabel_2 = new JLabel();
		if(osName.indexOf("Windows") != -1)
		{
			m_thirdLabel_2.setFont(largetooltipFont);
		}
		m_thirdLabel_2.setLayout(new GridLayout(1, 3, 1, 1));
		m_thirdLabel_2.setBorder(new VThinBevelBorder(1));
		m_thirdLabel_2.setHorizontalAlignment(JLabel.LEFT);
                m_systemIcon = ImageLoader.getImageIcon(
                this.getClass(),"VIP_host_16.gif");

		//Set up the status bar to have a system alert icon
		JPanel middlePanel = new JPanel();
		middlePanel.setLayout(new BorderLayout());
		middlePanel.add(m_thirdLabel_2, BorderLayout.CENTER);
		
		
		
		middlePanel.add(m_thirdLabel_1, BorderLayout.EAST);
		
		JPanel rightMostPanel = new JPanel();
		rightMostPanel.setLayout(new BorderLayout(0,0));

		m_thirdPanel = new JPanel(new BorderLayout(0,0));
		m_thirdPanel.setBorder(new VThinBevelBorder(1));
		m_thirdPanel.add(m_anim, BorderLayout.WEST);
		m_thirdPanel.add(m_animText);

		// Set up the error icon
		m_veaErrorLabel = new JButton(m_transparentIcon);
		rightMostPanel.add(m_thirdPanel, BorderLayout.CENTER);
		rightMostPanel.add(m_veaErrorLabel, BorderLayout.WEST);
		
		add(m_firstLabel);
		add(middlePanel);
		
		add(rightMostPanel);
		
		//Add the Status Update Listener
		EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
		// From here the listener updates the labels on connect, disconnect and selection, for as
		// long as the bar lives.
		ei.addConnectionEventListener(m_listener);
		//Observable to implement the preferences
		m_preflistener = new StatusPrefListener();
		PreferenceManager.getPreferenceManager().addPreferencesListener(
			m_preflistener);

	}
	
	/**
	 * Must be called after construction; the constructor leaves both buttons with the look and
	 * feel's default border and fill.
	 */
	public void initComponents()
	{
		m_thirdLabel_1.setContentAreaFilled(false);
		m_thirdLabel_1.setOpaque(true);
		m_thirdLabel_1.setBorder(new VThinBevelBorder(1));
		
		m_veaErrorLabel.setBorder(new VThinBevelBorder(1));
		m_veaErrorLabel.setContentAreaFilled(false);
		m_veaErrorLabel.setOpaque(true);
	}
  
	/**
	 *	Returns an instance of StatusBar
	 */	 
	public static StatusBar getStatusBar()
	{
		if(m_currentBar == null)
			m_currentBar = new StatusBar();
		return m_currentBar;
	}
		
	/**
	 * Adapts the listener to the statuses of event generated 
	 * from the console
	 */ 
	class StatusUpdateListener implements OBGUIEventListener
	{
		/**
		 * Shows the server of the selected object's container in the middle label, or clears it
		 * when nothing is selected.
		 */
		public void objectSelected(OBGUIViewEvent e)
		{
			IContainer parentContainer = null;
			String server = null;
			try
			{
				IData data = e.getSelectedObject();
				if(data == null)
				{
					m_thirdLabel_2.setIcon(null);
					m_thirdLabel_2.setText("");
					return;
				}

				// For a system group the server name comes straight from its container; for any
				// other object the first system group in its container gives the display name.
				if(data.isA("VRTS_SystemGroup"))
				{
					parentContainer = data.getParentContainer();
					server = parentContainer.getServerName();
				}
				else
				{
					parentContainer = data.getParentContainer();
					Vector systems = parentContainer.getObjects("VRTS_SystemGroup");
					// Throws when the container has no system group; the general catch below
					// leaves the label as it was.
					IData systemNode = (IData) systems.elementAt(0);
					server = Integrator.getInstance().getDisplayName(systemNode);
				}
				m_thirdLabel_2.setIcon(m_systemIcon);
				m_thirdLabel_2.setText(server);
			}
			catch(XError error)
			{
			 //no actions in case of exception
			}
			catch(Exception exp)
			{
				// Writes the event, not the caught exception.
				Debug.write(e);
			}
		}

		public void objectDoubleClicked(OBGUIViewEvent e)
		{

		}

		public void objectChanged(OBGUIChangeEvent e)
		{

		}

		public void refresh()
		{

		}

		/**
		 *	Sets the text in first label of the status bar
		 */
		public void onConnect(OBGUIConnectionEvent e)
		{
		 m_firstLabel.setText(e.getDescription() );
		}

		/**
		 *	Resets the text in first label of the status bar on disconnection 
		 */
		public void onDisconnect(OBGUIConnectionEvent e)
		{
		 	m_firstLabel.setText(e.getDescription());	
		}
	}

	/**
	 * Sets the icon for the third label of the status bar, showing whether an
	 * alert is present.
	 */
	public void setAlertIcon(ImageIcon icon)
	{
		m_thirdLabel_1.setIcon(icon);
	}

	
	/**
	 * Sets the error icon in the status bar; the transparent icon clears the tooltip.
	 * */
	 
	protected void notifyError(ImageIcon errorIcon)
	{
		m_veaErrorLabel.setIcon(errorIcon);

		// notifyError needs a non-null icon with a description; "Transparent" in any case means no
		// error, so the tooltip is cleared.
		if ( errorIcon.getDescription().equalsIgnoreCase("Transparent") )
		{
			m_veaErrorLabel.setToolTipText("");
		}
		else
		{
			m_veaErrorLabel.setToolTipText(I18NUtility.getLocalString("ERROR_CONSOLE.TOOLTIP"));
		}
	}

	protected void addErrorIconActionListener(ActionListener l)
	{
		m_veaErrorLabel.addActionListener(l);
	}

	protected void removeErrorIconActionListener(ActionListener l)
	{
		m_veaErrorLabel.removeActionListener(l);
	}

	/**
	 * Adds an action listener to the alert icon button of the status bar.
	 */
	public void addAlertIconActionListener(ActionListener l)
	{
		m_thirdLabel_1.addActionListener(l);
	}
	
	public void removeAlertIconActionListener(ActionListener l)
	{
		m_thirdLabel_1.removeActionListener(l);
	}

	/**
	 * Sets the text in the first label of the status bar at 
	 * the bottom of the frame.
	 */
	public void setStatus(String status)
	{
		setStatus(CONTEXT_INFO, status);
	}
	
	/**
	 * Sets the text and icon in the first label of the status bar at 
	 * the bottom of the frame.
	 */
	public void setStatus(String status, Icon icon)
	{
	
			setStatus(CONTEXT_INFO, status, icon);
	}

	/**
	 * Sets the text in the lower part of the status panel 
	 * showing a asynch task is being processed
	 */
	public void setAsynchTaskText(String status)
	{
		m_animText.setText(status);
		m_animText.setToolTipText(status);
		m_thirdPanel.setToolTipText(status);
	}

	/**
	 * Sets the image that's displayed in the status panel
	 */
	public void setAsynchTaskImage(ImageIcon imgIcon)
	{
		m_anim.setIcon(imgIcon);
	}

	/**
	 * Specifies the required context and the information that needs to be
	 * displayed as status
	 * @param segment - context , status string
	 */
	public void setStatus(int segment, String status)
	{
		
		if(segment == CONTEXT_INFO)
		{ 
			m_firstLabel.setText("");
			if(status != null)
				m_firstLabel.setText(status);  
		}
		else if(segment == CONTEXT_DESCRIPTION)
		{  
		 	
			m_firstLabel.setText("");
			if(status  != null)
				m_firstLabel.setText(status); 
		}
	}
	
	/**
	 * Specifies the required context and the status icon to be shown
	 * @param segment - CONTEXT_INFO or CONTEXT_DESCRIPTION; other values are ignored.
	 * @param status  
         * @param icon 
	 */
	public void setStatus(int segment, String status, Icon icon)
	{
	    if(segment == CONTEXT_INFO)
	    { 
	            m_firstLabel.setText("");
	            m_firstLabel.setIcon(null);
	            if(status != null  && icon != null)
	            { 
	                /* if both status/icon is NOT NULL
	                 * sets both icon and text for the label */
	                m_firstLabel.setIcon(icon);
	                m_firstLabel.setText(status);
	            }
	            else if(status == null && icon != null)
	                m_firstLabel.setIcon(icon);
	            else if (icon == null && status != null)
	                m_firstLabel.setText(status); 
	        }
	    else if(segment == CONTEXT_DESCRIPTION)
	     {  
	            m_firstLabel.setText("");
	            m_firstLabel.setIcon(null);
	            if(status != null && icon != null)
	            { 
	                 m_firstLabel.setIcon(icon);
	                 m_firstLabel.setText(status);
	            }
	            else if(status == null && icon != null)
	                 m_firstLabel.setIcon(icon);
	            else if (icon == null && status != null)
	                 m_firstLabel.setText(status); 
	     }
	}

	/**
	 * super.updateUI runs during JPanel construction, before the fields are set, so each label is
	 * null-checked.
	 */
	public void updateUI()
	{
		super.updateUI();
		String osName = System.getProperty("os.name");    
		if(osName.indexOf("Windows") != -1)
    	{ 	
		Font tooltipFont;   
        Font largetooltipFont;  
        
        // This local hides the field and reads tooltip font settings through SystemProperties
        // directly.
        SystemProperties m_sysPro = SystemProperties.getSystemProperties();
		tooltipFont = m_sysPro.getToolTipFont();
		int originalToolTipSize = tooltipFont.getSize();
		double tooltipfontSize = Math.ceil(originalToolTipSize * 1.3);
		String tooltipFontName = tooltipFont.getName();
		if (tooltipFontName.startsWith("MS Sans Serif")
				|| tooltipFontName.startsWith("Microsoft Sans Serif")) 
		{
			tooltipFontName = "SansSerif";
		}

		largetooltipFont= new Font(tooltipFontName, tooltipFont.getStyle(), (int) tooltipfontSize);
		
		this.setFont(largetooltipFont);
		
		if(m_animText != null)
			m_animText.setFont(largetooltipFont);
		if(m_firstLabel != null)
			m_firstLabel.setFont(largetooltipFont);
		if(m_thirdLabel_2 != null)
		m_thirdLabel_2.setFont(largetooltipFont);
    	}
	}
	
	  public void resetUIComponents()
	    {
	        m_firstLabel.setText("");
	        m_firstLabel.setIcon(null);
	        m_thirdLabel_2.setText("");
	        m_thirdLabel_2.setIcon(null);
	    }

	/**
	 * Sets the status bar accondingly for changes of font and color
	 */
	private class StatusPrefListener implements PreferencesEventListener	
	{
		/**
		 * Applies the tooltip font from preferences unscaled, unlike the enlarged font set on
		 * Windows at construction.
		 */
		public void preferencesChanged()
		{
			Font ft = PreferenceManager.getPreferenceManager().getToolTipFont();
			m_animText.setFont(ft);
			m_firstLabel.setFont(ft);
			m_thirdLabel_2.setFont(ft);
		}
	}
}
