package vrts.ob.gui.isis.connection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.graphics.layoutManagers.PropertyLayout;

/** 
 * This panel shows the information of a certificate that came from a broker.
 */
public class BrokerCertificatePanel extends JPanel {

	String mBrokerName;
	String mExpiration;
	String mIsRoot;
	byte[] mHash;
	
	private static final int MIN_WIDTH = 400;
	private static final int MIN_HEIGHT = 200;
	
	/**
	 *Constructor takes an xerror from the broker that has
	 * the broker info that we want.  
	 */
	public BrokerCertificatePanel(XError error) {
		// Data must be extracted first, because building the components reads the fields it fills.
		initData(error);
		initComponents();
	}
	
	/**
	 *Extract the data from the xerror
	 */
	protected void initData(XError error) {
		//Parameter 1 is a hash table with all the info
		Vector parms = error.getErrorParameters();
		// Parameter 1 must be a Hashtable; a shorter Vector or a different type throws here rather
		// than showing an empty panel.
		Hashtable certificateInfo = (Hashtable)parms.elementAt(1);
		
		//Broker name, without the part up to the '@'
		mBrokerName = (String)certificateInfo.get("IssuedTo");
 		// Keeps only the text after the first '@', so "user@broker" becomes "broker"; a name
 		// ending in '@' or without one is kept whole. A missing "IssuedTo" entry throws here.
 		int atIndex = mBrokerName.indexOf('@');
 		if (atIndex != -1 && atIndex < mBrokerName.length() - 1)
 			mBrokerName = mBrokerName.substring(atIndex+1);
			
		//Expiration
		mExpiration = (String)certificateInfo.get("ExpireTime");
		
		//Is root
		Integer isRootNum = (Integer)certificateInfo.get("IsRoot");
 		// Unboxing a missing "IsRoot" entry throws; any value other than 0 or 1 shows the "na"
 		// text.
 		switch (isRootNum) {
 			case 0: 
                mIsRoot = ConnectionUtility.getLocalString("no"); 
                break;
 			case 1: 
                mIsRoot = ConnectionUtility.getLocalString("yes");
                break;
 			default: 
                mIsRoot = ConnectionUtility.getLocalString("na");
                break;
 		}
		
		//Hash
		mHash = (byte[])certificateInfo.get("RootHash");
	}
	
	
	/**
	 *Build the GUI 
	 */
	protected void initComponents() {
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		String msg = ConnectionUtility.getLocalString("Certificate.inLineHelp");

        JTextArea ta = vrts.common.ui.util.DialogUtility.getTextAreaLabel(msg,40);
        // One line fewer than the calculated wrap count is requested for the help text at 40
        // columns.
        ta.setRows(DialogUtility.calculateLines(msg, 40, ta.getFont())-1);
		ta.setBorder(BorderFactory.createEmptyBorder(3,3,0,3));
		JPanel certificatePanel = createCertificateInfoPanel();
		JPanel hashPanel = createHashPanel();
		add(ta);
		add(Box.createVerticalStrut(5));
		add(certificatePanel);
		add(hashPanel);
        // The horizontal strut keeps the box layout at least MIN_WIDTH wide even when the children
        // are narrower.
        add(Box.createHorizontalStrut(MIN_WIDTH));
        setPreferredSize(new Dimension(MIN_WIDTH,MIN_HEIGHT));
        // A height of 2 lets the panel shrink vertically almost completely while holding the
        // width.
        setMinimumSize(new Dimension(MIN_WIDTH,2));
	}

	/**
	 *Build the top of the dialog that has basic info about the certificate 
	 */
	protected JPanel createCertificateInfoPanel() {
		JPanel infoPanel = new JPanel();
		PropertyLayout layout = new PropertyLayout();
		layout.setIndent(0);
		infoPanel.setLayout(layout);

		infoPanel.add(new JLabel(ConnectionUtility.getLocalString("Certificate.BrokerName")));
		infoPanel.add(new JLabel(mBrokerName));

		infoPanel.add(new JLabel(ConnectionUtility.getLocalString("Certificate.ExpiresOn")));
		infoPanel.add(new JLabel(mExpiration));
		
		infoPanel.add(new JLabel(ConnectionUtility.getLocalString("Certificate.RootCredential")));
		infoPanel.add(new JLabel(mIsRoot));

		infoPanel.setBorder(
			new CompoundBorder(
				BorderFactory.createTitledBorder(ConnectionUtility.getLocalString("Certificate.Info.Title")),
				BorderFactory.createEmptyBorder(5,5,5,5)));
			
		return infoPanel;
	}
	
	
	/**
	 *Build the panel that displays the root hash of the broker certificate
	 * as upper case hex bytes separated by spaces.
	 */
	protected JPanel createHashPanel() {
		StringBuffer hashBuffer = new StringBuffer();
		// A missing "RootHash" entry makes mHash null, which fails here.
		int byteCount = mHash.length;
		for (int i=0; i<byteCount; i++) {
			Byte byteValue = new Byte(mHash[i]);
			int number = byteValue.intValue();
			// Masking turns negative bytes into 0-255, so -1 prints as "FF" instead of "ffffffff".
			number &= 0xFF;
			String numString = Integer.toHexString(number);
			// Single hex digits get a leading zero, so 10 prints as "0A"; every byte always takes
			// two characters plus a trailing space.
			if (numString.length()==1) {	//pad the value
				numString = new StringBuffer().append("0").append(numString).toString();
			}
			numString = new StringBuffer().append(numString).append(" ").toString();
			numString = numString.toUpperCase();
			hashBuffer.append(numString);
		}
		String hash = hashBuffer.toString();

		JPanel hashPanel = new JPanel(new BorderLayout());


        JTextArea hashTA = createTextArea(hash);
		hashPanel.add(hashTA, BorderLayout.CENTER);


		hashPanel.setBorder(
			new CompoundBorder(
				BorderFactory.createTitledBorder(ConnectionUtility.getLocalString("Certificate.BrokerHash.Title")),
				BorderFactory.createEmptyBorder(5,5,5,5)));
			
		return hashPanel;
	}

    private JTextArea createTextArea(String msg) {
        JTextArea ta = new JTextArea(msg);

        // This is the way the JLabel gets its background color, so we do
        // too..
        ta.setBackground((Color) UIManager.getDefaults().get("Panel.background"));
        ta.setEditable(false);

        // We like to make sure we use the Label.font
        Font labelFont = UIManager.getFont("Label.font");
        ta.setFont(labelFont);
        // Word wrap breaks the space-separated hex pairs only at spaces, so a byte is never split
        // across lines.
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);

        // The text is only set after all this stuff is set so that the
        // text area preferred size does the right thing.
        ta.setText(msg);

        // Not focusable, so tabbing skips this read-only text.
        ta.setFocusable(false);

        return ta;
    }

}
