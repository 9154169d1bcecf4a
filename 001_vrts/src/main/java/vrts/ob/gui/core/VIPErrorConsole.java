/*
 * Keeps one shared error console window that collects text passed to addText, with buttons to
 * copy, clear, close and open help. setErrorIcon puts the error icon on every frame's status bar
 * and attaches the shared click listener. Clicking that icon shows the console, resets each bar to
 * the transparent icon and detaches the listener, so one click clears the alert.
 * StatusBar.notifyError compares the icon descriptions set here to decide whether the error button
 * gets a tooltip. Escape hides the window from any control that has the key listener.
 */
package vrts.ob.gui.core;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.ISISStatusBar;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.skin.ISkin;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;

public class VIPErrorConsole extends JFrame
{
	JTextArea m_textArea;

	private JScrollPane m_textScroll;
	
	private JButton m_clearButton;
	
	private JButton m_closeButton;
	
	private JButton m_copyButton;

	private ISkin m_currentSkin;
	
	private static VIPErrorConsole vipConsole;
	
	private Clipboard system;
	
	private ClickListener clickListener;
	
	private ImageIcon errorIcon;
	
	private ImageIcon transIcon;
	
	private StatusBar sBar;
	/**
	 * StatusBar.notifyError compares icon descriptions to this value, ignoring case, and blanks
	 * the error button's tooltip when they match.
	 */
	private String TRANS_ICON="Transparent";
	private String ERROR_ICON="Error";
    private JButton m_helpButton;
    
    private VIPErrorConsole(String title)
    {
    	super(title);
		KeyListener keyListener = new EscapeKeyListener(this);
		

		errorIcon = ImageLoader.getImageIcon(this.getClass(),
				"VIP_console_error_16.gif");
		
		// notifyError tells the error icon from the transparent one by its description, not by its
		// image, so both descriptions must be set before either icon is passed on.
		errorIcon.setDescription(ERROR_ICON);
		transIcon 	  = ImageLoader.getImageIcon(this.getClass(),
				"VIP_transparent_16.gif");
		transIcon.setDescription(TRANS_ICON);

		sBar = StatusBar.getStatusBar();
	
		m_currentSkin = Environment.getCurrentSkinObject();
		ImageIcon app_icon = m_currentSkin.getIcon();
		// Set the ERROR_CONSOLE frame's title icon to that of an application.
		// If the skin has no icon we use the internally loaded image.
		if(app_icon != null)
        {
			setIconImage(app_icon.getImage());
        }
		else
        {
			setIconImage(
			ImageLoader.loadImage(this.getClass(),"VIP_producticon_16.gif"));
        }
		
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 10));
		m_clearButton      = new JButton(
			        I18NUtility.getLocalString("BTN.CLEAR.NORMAL"));
		m_clearButton.addKeyListener(keyListener);
		m_clearButton.setMnemonic(I18NUtility.getMnemonic("BTN.CLEAR.MNEMONIC"));

		addWindowListener(new WindowAdapter()
		{
			// Closing from the title bar also empties the log, while the Close button only
			// disposes the window and keeps the text.
			public void windowClosing(WindowEvent e)
			{	
				m_textArea.setText("");
				dispose();                 
			}
		});

		m_clearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_textArea.setText("");
			}
		});

		m_closeButton      = new JButton(
			        I18NUtility.getLocalString("BTN.CLOSE.NORMAL"));
		m_closeButton.setMnemonic(I18NUtility.getMnemonic("BTN.CLOSE.MNEMONIC"));
		m_closeButton.addKeyListener(keyListener);
		m_closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		m_copyButton      = new JButton(
			I18NUtility.getLocalString("BTN.COPY.NORMAL"));
		m_copyButton.setMnemonic(I18NUtility.getMnemonic("BTN.COPY.MNEMONIC"));
		m_copyButton.addKeyListener(keyListener);
		m_copyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{	
				// Copies the selection if there is one, otherwise the whole log. For example, with
				// nothing selected getSelectedText returns null, so all the text goes to the
				// clipboard.
				String selString = m_textArea.getSelectedText();
				String textSelection="";
				if (selString != null )
				{					
					textSelection = m_textArea.getSelectedText();
				}
				else
				{					
					textSelection = m_textArea.getText() ;
				}
				
				StringSelection copyString = new StringSelection( 
						textSelection);
				system = Toolkit.getDefaultToolkit().getSystemClipboard();
				
				// StringSelection is also a ClipboardOwner, so the same object is passed as both
				// the contents and the owner.
				system.setContents(copyString,copyString);
			}
		});

		/*Help button aded to the view error console dialog*/

		m_helpButton = new JButton(I18NUtility.getLocalString("BTN.HELP"));
		m_helpButton.setMnemonic(I18NUtility.getMnemonic("BTN.HELP.MNEMONIC"));
		m_helpButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				VRTSHelp.showDocument("VEA.Error.Console");
			}
		});	

		clickListener= new ClickListener();
		getContentPane().setLayout( new BorderLayout() );
		m_textArea = new JTextArea();
		m_textArea.addKeyListener(keyListener);
		m_textArea.setEditable(false);
		// Because the area is disabled as well as read-only, its text is drawn in the disabled
		// text color, so that color is set from the preference foreground.
		m_textArea.setEnabled(false);
		m_textArea.setOpaque(false);
		PreferenceManager pm = PreferenceManager.getPreferenceManager();
		m_textArea.setDisabledTextColor(pm.getForegroundColor());
		m_textArea.setBackground(pm.getBackgroundColor());
		buttonPanel.add(m_copyButton);
		buttonPanel.add(m_clearButton);
		buttonPanel.add(m_closeButton);
		buttonPanel.add(m_helpButton);
		m_textScroll = new JScrollPane(m_textArea);
		getContentPane().add(m_textScroll, BorderLayout.CENTER);
		getContentPane().add(buttonPanel,  BorderLayout.SOUTH);
		// The shared status bar gets the click listener at construction, so its error button opens
		// the console even before setErrorIcon runs.
		sBar.addErrorIconActionListener(clickListener);
		setSize(500, 400);
		addKeyListener(keyListener);
    }
    
    /**
     * Creates the single console on the first call and returns that same instance afterwards;
     * since the constructor is private, this is the only way to get one.
     */
    public static VIPErrorConsole getInstance()
    {
		if(vipConsole != null)
        {	
			return vipConsole;
        }
		else
        {
			vipConsole=  new VIPErrorConsole( I18NUtility.getLocalString("TITLE.DLG"));
        }	
		return vipConsole;	
    }
    
    
    public void addText(String text)
    {
        m_textArea.append(text);
        // Moving the caret to the end keeps the newest text scrolled into view.
        m_textArea.setCaretPosition( m_textArea.getText().length() );
    }
    
    //method to notify various bars that the ErrorConsoleIcon is to be set.
    public void setErrorIcon()
    {
		// Marks every registered frame's status bar. Removing the listener before adding it keeps
		// it from being attached twice when errors repeat, so each click runs it only once.
		Enumeration enumeration = FrameManager.getInstance()._getFrameStore();
		while(enumeration.hasMoreElements())
		{
			IFrame element = (IFrame) enumeration.nextElement();
			ISISStatusBar statusBar = element.getStatusBar();
			statusBar.notifyError(errorIcon);
			statusBar.removeErrorIconActionListener(clickListener);
			statusBar.addErrorIconActionListener(clickListener);
		}
    }
    
	public ActionListener getClickListener()
	{
		return clickListener;
	}

	/**
	 * Shows the console, clears the alert on every frame's bar and detaches itself, so further
	 * clicks on those buttons do nothing here until setErrorIcon attaches it again.
	 */
	private class ClickListener implements ActionListener
	{
		/**
		 * Invoked when an action occurs.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			setVisible(true);
			// Brings the window back if it was minimized, since setVisible alone leaves an
			// iconified frame iconified.
			setState(VIPErrorConsole.NORMAL);
			Enumeration enumeration = FrameManager.getInstance()._getFrameStore();
			while(enumeration.hasMoreElements())
			{
				IFrame element = (IFrame) enumeration.nextElement();
				StatusBar bar = element.getStatusBar();
				bar.notifyError(transIcon);
				bar.removeErrorIconActionListener(clickListener);
			}
		}
	}

	/**
	 * Escape only hides the console and keeps its text, unlike closing the window, which clears
	 * the text and disposes it.
	 */
	private static class EscapeKeyListener extends KeyAdapter
	{
		private final VIPErrorConsole console;

		private EscapeKeyListener(VIPErrorConsole console)
		{
			this.console = console;
		}

		/**
		 * Invoked when a key is pressed.
		 */
		public void keyPressed(KeyEvent ke)
		{
			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
				console.setVisible(false);
		}
	}
}
