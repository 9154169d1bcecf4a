package vrts.ob.gui.utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import vrts.common.ui.util.DialogUtility;
import vrts.common.ui.util.GridBagUtil;
import vrts.ob.ci.compat30.dom.OperationResponse30;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.utils.CatalogRegistry;
import vrts.ob.ci.utils.IntegerBasedResourceBundle;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.graphics.layoutManagers.SingleColumnLayout;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.widgets.LinkButton;
import vrts.ob.gui.widgets.ScrollablePanel;

/**
 * Utility class that invokes XError to provide localized error messages
 * to be called by classes handling XError exceptions.
 *
 * @see XError
 */
public class XErrorHelper {

    private static IConnectionHandler ich = null;
    private static int JOPTIONPANE_MAX_CHARS_PER_LINE = 100;

    private static final String VXAPI_ERROR_MESSAGES = "_VXAPI_ERROR_MESSAGES";
    private static final String VXAPI_ERROR_MESSAGE = "_VXAPI_ERROR_MESSAGE";

    /**
     * Provides information about XError exceptions with the supplied prepend message
     * @param additionalMessage String  message to prepend with the actual error description
     * @param e XError - exception
     *
     */
    public static void processXError(String additionalMessage, XError e) {

    	JFrame frame = (JFrame)FrameManager.getInstance().getActiveFrame();
        if (frame == null){
            frame = (JFrame)FrameManager.getInstance().getMainFrame();
        }
        processXError(additionalMessage,e,frame);
    }

    /**
     * Provides information about XError exceptions with the supplied prepend message
     * @param additionalMessage String  message to prepend with the actual error description
     * @param e XError - exception
     * @param parentComponent Component - parent component for the dialog
     *
     */
    public static void processXError(String additionalMessage, XError e, Component parentComponent) {

	String title = I18NUtility.getLocalString("TITLE.INFORMATION");

    String umiTitle = UMIHelper.getProductName(e);
    String sev = UMIHelper.getSeverity(e);
    String umi = UMIHelper.getUMI(e);
    String umiStd = sev + " " + umi;
	String description = null;
	int icon = JOptionPane.INFORMATION_MESSAGE;
	int severe = e.getSeverity();
	// Severities other than 1, 2 and 3 keep the information title and icon set above.
	if (severe == 3) {
	   title = I18NUtility.getLocalString("TITLE.ERROR");
	   icon = JOptionPane.ERROR_MESSAGE;
	}
	if (severe == 2){
	   title = I18NUtility.getLocalString("TITLE.WARNING");
	   icon = JOptionPane.WARNING_MESSAGE;
	}
	if (severe == 1){
	   title = I18NUtility.getLocalString("TITLE.INFORMATION");
	   icon = JOptionPane.INFORMATION_MESSAGE;
    }
	int errorCode = e.getErrorCode();
	// The hex code is lowercase here but uppercased in the ResourceBundle overload, so the same
	// error can read differently in the two paths.
	String hex = Integer.toHexString(errorCode);
	try {
	   description = e.getErrorDescription(Environment.getCurrentLocale());
	   if (description == null){
		    if(Environment.debug){
	                Debug.write("Error in message catalog look up");
		    }
		    description = I18NUtility.getLocalString("UNKNOWNERROR.MSG.STR") + hex;
        }
        }
	catch (Throwable t){
		if(Environment.debug){
	            Debug.write("Error in message catalog look up");
		}
		Debug.write(t);
		description = I18NUtility.getLocalString("UNKNOWNERROR.MSG.STR") + hex;
        }
        // Check for Repository disconnection
        if(isValidError(e)){
          // A null additionalMessage becomes empty and skips the lookup below, so the response's
          // exception message replaces the caller's text only when the caller gave some.
          if(additionalMessage==null){
            additionalMessage = "";
          } else {
              // Prefer the exception message carried in the operation response, if one exists
              Object errorSource = e.getErrorSource();
              // Each step guards a type or null check; if any check fails, the caller's
              // additionalMessage is kept unchanged.
              if (errorSource instanceof IContainer) {
                  Vector v = e.getErrorParameters();
                  if ((v != null) && (v.size() > 0)) {
                      Object param = v.get(0);
                      if (param instanceof OperationResponse30) {
                          PropertySet propset = ((OperationResponse30) param).getPropertySet();
                          if (propset != null) {
                              Property prop = propset.getProperty("exception");
                              if (prop != null) {
                                  Object val = prop.getValue();
                                  if (val instanceof I18N) {
                                      String msg = getLocalizedMessage((IContainer) errorSource,
                                              ((I18N) val).getCatalogId().toString(), Environment.getCurrentLocale(),
                                              ((I18N) val).getMessageId().intValue());
                                      // An empty result, which getLocalizedMessage returns on any
                                      // failure, leaves the caller's message in place.
                                      if ((msg != null) && (msg.length() != 0)) {
                                          additionalMessage = msg;
                                      }
                                  }
                              }
                          }
                      }
                  }
              }
          }
         // The product name is prefixed, for example "<product> Error".
         title = umiTitle + " " + title;
         LinkButton linkButton = createLinkButton(umi, umiStd);
	 showDialog(description,linkButton, additionalMessage, title, icon,
	            parentComponent);

         // Fire disconnection through XError
         postProcessing(e);
        }
        if(Environment.debug){
           Debug.write(e);
        }
    }

    /**
     * This returns "" rather than null on a missing message or any failure, so callers only need
     * to check the length.
     */
    private static String getLocalizedMessage(IContainer container, String catalogId, Locale locale, int errorCode){
        ResourceBundle catalogResourceBundle = null;
        try{
            CatalogRegistry remoteRegistry = CatalogRegistry.getInstance();
            catalogResourceBundle = remoteRegistry.getResourceBundle(container,catalogId,
                    locale, null, 0);
            // The double cast goes through Object because the registry returns a ResourceBundle
            // that is then treated as an IntegerBasedResourceBundle.
            String msg = ((IntegerBasedResourceBundle)(Object)catalogResourceBundle).lookUp(errorCode);
            if (msg == null) {
                return "";
            }
            msg = msg.trim();
            return msg;
        } catch (java.lang.Throwable t ) {
            vrts.ob.ci.utils.Debug.write(t,"Error while creating resource bundle for given catlog: ",t);
            return "";
        }
    }

    private static LinkButton createLinkButton(String umi, String umiStd) {
        LinkButton linkButton = null;
        // A null or empty UMI gives a null button, and showDialog then shows plain text with no
        // link panel.
        if ((umi != null) && (umi.length() > 0)) {
            // custom link view here
            Action linkAction = new AbstractAction(umiStd) {

                public void actionPerformed(ActionEvent e) {
                    BrowserControl.displayURL("http://support.example/umi/" + umi);
                }
            };

            linkButton = new LinkButton(linkAction, true);
        }
        return linkButton;
    }

    /**
     * Appends sample lines to the given text to test multi-line display.
     * @param des String text to extend
     * @return the text followed by the sample lines
     */
    public static String multilinetest(String des) {
        des = des + "\nMultiLine text message 1\n" ;

        des = des + "MultiLine text message 2\n";

        des = des + "MultiLine text message 3\n\n";

        des = des + "\nMultiLine text message 4\n";

        return des;
    }

    /**
     * Provides information about XError exceptions with the supplied prepend message
     * @param additionalMessage String  message to prepend with the actual error description
     * @param e XError - exception
     * @param rb ResourceBundle to be used for localized messages
     *
     */
    public static void processXError(String additionalMessage, XError e,ResourceBundle rb) {
        processXError(additionalMessage,e,rb,Environment.getParentFrame());
    }

    /**
     * Provides information about XError exceptions with the supplied prepend message
     * @param additionalMessage String  message to prepend with the actual error description
     * @param e XError - exception
     * @param rb ResourceBundle to be used for localized messages
     * @param parentComponent Component - parent component for the dialog
     *
     */
    public static void processXError(String additionalMessage, XError e,ResourceBundle rb, Component parentComponent) {

	String title = I18NUtility.getLocalString("TITLE.INFORMATION");

    String umiTitle = UMIHelper.getProductName(e);
    String sev = UMIHelper.getSeverity(e);
    String umi = UMIHelper.getUMI(e);
    // The trailing blank lines become part of the link button label in this overload only.
    String umiStd = sev + " " + umi + "\n\n";

	String description = "";
	int icon = JOptionPane.INFORMATION_MESSAGE;
	int severe = e.getSeverity();
	if (severe == 3) {
	   title = I18NUtility.getLocalString("TITLE.ERROR");
	   icon = JOptionPane.ERROR_MESSAGE;
	}
	if (severe == 2){
	   title = I18NUtility.getLocalString("TITLE.WARNING");
	   icon = JOptionPane.WARNING_MESSAGE;
	}
	if (severe == 1){
	   title = I18NUtility.getLocalString("TITLE.INFORMATION");
	   icon = JOptionPane.INFORMATION_MESSAGE;
	}
	int errorCode = e.getErrorCode();
	String hex = Integer.toHexString(errorCode);
	hex = hex.toUpperCase();
	try {
	    if (rb == null){
		description = I18NUtility.getLocalString("UNKNOWNERROR.MSG.STR") + hex;
            }
            else if((Object)rb instanceof IntegerBasedResourceBundle){
                IntegerBasedResourceBundle iBundle = (IntegerBasedResourceBundle)(Object)rb;
                description = iBundle.lookUp(errorCode);
            }
            else if(rb instanceof IntegerResourceBundle){
                IntegerResourceBundle iBundle = (IntegerResourceBundle)rb;
                description = iBundle.lookUp(errorCode);
            }
	    else {
			// For plain bundles, the key is the decimal form of the code, for example 255 becomes
			// "255"; a missing key throws and falls to the unknown-error text.
			description = rb.getString(Integer.toString(errorCode));
            }
	    if (description == null){
	        description = I18NUtility.getLocalString("UNKNOWNERROR.MSG.STR") + hex;
            }
        }
	catch (Exception exp){
		Debug.write(exp);
		description = I18NUtility.getLocalString("UNKNOWNERROR.MSG.STR") + hex;
        }
	title = umiTitle + " " + title;
        LinkButton linkButton = createLinkButton(umi, umiStd);
	showDialog(description,linkButton, additionalMessage, title, icon,
	            parentComponent);
        if(Environment.debug){
           Debug.write(e);
        }
    }

    /**
     * just to actually show the dialog
     * @param description Error description
     * @param linkButton LinkButton to the UMI page, or null
     * @param additionalMessage Additional message to be shown in the dialog
     * @param title Dialogs title
     * @param icon  JOptionPane icon type
     * @param parentComponent Component Parent component for the dialog
     */
    private static void showDialog(String description, LinkButton linkButton, String additionalMessage,
                                   String title, int icon, Component parentComponent)      {
        if (parentComponent == null){
            parentComponent = Environment.getParentFrame();
        }

        // The message is laid out as additional text, then a blank line, then the description;
        // with no additional text, it begins with two newlines.
        String msgText = (additionalMessage == null) ? "" : additionalMessage;
        msgText = (msgText + "\n\n");
        msgText = (msgText + description);

        JOptionPane messageOptionPane = new JOptionPane() {

            // JOptionPane wraps plain string messages at this many characters.
            public int getMaxCharactersPerLineCount() {
                return JOPTIONPANE_MAX_CHARS_PER_LINE;
            }

        };

        if (linkButton != null) {
            // create the link view
            JPanel panel = new JPanel();
            GridBagConstraints gbc = new GridBagConstraints();
            GridBagLayout gridBag = new GridBagLayout();

            panel.setLayout(gridBag);

            // Panel sizing goes by message length: under 65 chars gives 270x130, 66 to 99 gives
            // 400x130, and 65 or 100 and over gives 270x170.
            int x = 270, y = 130;

            if (msgText.length() < 65) {
                x = 270;
            } else if ((msgText.length() > 65) && (msgText.length() < 100)) {
                x = 400;
            } else {
                y = 170;
            }

            panel.setPreferredSize(new Dimension(x, y));

            linkButton.setFocusable(false);
            GridBagUtil.addComponent(gridBag, gbc, panel, linkButton, 1, 1, 1, 1, 0.0, 0.0, new Insets(0, 0, 10, 10),
                                         GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
            GridBagUtil.addComponent(gridBag, gbc, panel, DialogUtility.getMultiLineTextAreaLabel(msgText), 1, 1, 1, 2,
                                         1.0, 0.0, new Insets(0, 16, 10, 10), GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
            // This empty panel takes all spare space, so the link and the text stay pinned to the
            // top-left.
            GridBagUtil.addComponent(gridBag, gbc, panel, new JPanel(), 1, 1, 1, 3, 1.0, 1.0, new Insets(0, 0, 0, 0),
                                         GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);

            messageOptionPane.setMessage(panel);
        } else {
            messageOptionPane.setMessage(msgText);
        }
        messageOptionPane.setMessageType(icon);
        messageOptionPane.setOptionType(JOptionPane.DEFAULT_OPTION);
        JDialog dialog = messageOptionPane.createDialog(parentComponent,title);
        DialogUtility.ensureFitToScreen(dialog);

	// Only Linux allows resizing the dialog.
	if(OS.isLinux()){
	  dialog.setResizable(true);
	} else {
          dialog.setResizable(false);
	}
	// show() on a modal JOptionPane dialog blocks until the user dismisses it.
	dialog.show();
    }

    /**
     * Test for the Error event. If the error code matches the
     * REPOSITORY_DISCONNECTED or CONNECTION_FAILED_FAILOVER, then
     * it needs to be specifically handled to clear the connection info.
     *
     * @param e XError
     */
    private static boolean isValidError(XError e) {
        int errorCode = e.getErrorCode();
        // Only these two codes trigger connection cleanup; every other code returns true, so the
        // caller shows its dialog for all other errors.
        if((errorCode == 0xCFFF0005) || (errorCode == 0xCFFF0004)) {
            IContainer container = (IContainer) e.getErrorSource();
            // Get connection data and clear it
            ich = ISISUtility.getConnectionData(container);
            boolean success = ISISUtility.clearConnectionInfo(ich);
            // When clearing fails, processXError skips the dialog and postProcessing entirely, so
            // the user sees nothing for this error.
            if (!success) {
              // Clearing failed; stop all further processing
              return false;
            }
        }
        return true;
    }

   /**
    * Test for the Error event. If the error code matches the
    * REPOSITORY_DISCONNECTED or CONNECTION_FAILED_FAILOVER, then
    * a container disconnection event is fired.
    *
    */
    private static void postProcessing(XError e) {
      try{
        int errorCode = e.getErrorCode();
        // This must test the same codes as isValidError, because ich is only assigned there; on
        // any other code ich may be null here, and the resulting exception is caught below.
        if((errorCode == 0xCFFF0005) || (errorCode == 0xCFFF0004)) {
          IContainer container = (IContainer) e.getErrorSource();
          // This runs after showDialog returns, so the disconnect event fires only once the dialog
          // has been dismissed.
          EventHelper.fireContainerDisconnected(e, container, ich.getInitialDataNodes(), ich);
          ich = null;
          if(Environment.debug) {
            Debug.write("Firing disconnection through XError");
          }
        }
      } catch(Exception exp){
      	Debug.write(exp);
      }
    }

   /**
    * Determine the correct lines to be displayed in AckDialog when for supplied width of dialog.
    *
    * @param source - String to be displayed on labels
    * @param cols   - width to determined from Message -- MessageWidth property
    * @param font   - font used to display the string
    * @return int   - number of lines to be used to display content with correct line breaks
    */
    private static int calculateLines(String source, int cols, Font font)   {
	if (source == null) {
	    return 0;
	}
        Font monoSpacedFont = new Font("Monospaced", font.getStyle(), font.getSize());
        // This small off-screen image exists only to supply a Graphics object for font
        // measurement.
        BufferedImage	bi = new BufferedImage(40, 40, BufferedImage.TYPE_BYTE_GRAY);
 	Graphics g = bi.getGraphics();
 	FontMetrics monoMetrics = g.getFontMetrics(monoSpacedFont);
 	FontMetrics fontMetrics = g.getFontMetrics(font);
 	// The target width is cols times the width of 'W' in a monospaced font of the same size and
 	// style; for example, 40 cols at 8px each gives 320px.
 	int width = cols * monoMetrics.charWidth('W');
 	java.awt.geom.Rectangle2D r = fontMetrics.getStringBounds(source, g);
	// The line count rounds up, so a 330px string in 320px gives 2 lines; a string that measures
	// 0px wide gives 0.
	return (int)Math.ceil(r.getWidth() / width);
    }

   /**
     * <CODE>showHierarchicalErrorDialog</CODE> - Method that displays the list of error messages in a dialog. The expected property keys for this hierarchical
     * error dialog are VXAPI_ERROR_MESSAGES (or VXAPI_ERROR_MESSAGE for singular) which should have the corresponding value as a collection of
     * I18N messages.
     * 
     * @param set
     *            <CODE>PropertySet</CODE> - Property set containing the error messages
     * @param additionalMessage
     *            <CODE>String</CODE> - Additional message to be displayed under the general summary message
     * @param title
     *            <CODE>String</CODE> - Title of the dialog
     * @param severityIcon
     *            int - Type of icon to be displayed in the dialog
     * @param parentComponent
     *            <CODE>Component</CODE> - Parent component for the dialog
     * @param db
     *            <CODE>IContainer</CODE> - IContainer in which the error occured, to be used to retrieve error catalog from
     */
    public static void showHierarchicalErrorDialog(PropertySet set, String additionalMessage, String title, int severityIcon,
	    Component parentComponent, IContainer db) {
	// The plural key wins; the singular key is only read when the plural one is absent.
	Property prop = set.getProperty(VXAPI_ERROR_MESSAGES);
	if (prop == null) {
	    prop = set.getProperty(VXAPI_ERROR_MESSAGE);
	    if (prop != null) {
		// 16 and 17 are the I18N and I18NFS property types
		if (prop.getPropertyType() == 16 || prop.getPropertyType() == 17) {
		    showDialog(I18NUtility.lookup((I18N) prop.getValue(), db), null, additionalMessage, title, severityIcon,
			    parentComponent);
		} else {
		    if (Environment.debug)
			Debug.write("In XErrorHelper.showHierarchicalErrorDialog(...) --> Property is not of TYPE_I18N or TYPE_I18NFS");
		}
	    } else {
		if (Environment.debug)
		    Debug.write("In XErrorHelper.showHierarchicalErrorDialog(...) --> PropertySet doesn't contain a VXAPI_ERROR_MESSAGE/S property");
	    }
	} else {
	    // The plural property must be both an I18N type and an array, or nothing is shown.
	    if (!(prop.getPropertyType() == 16 || prop.getPropertyType() == 17)
		    || !prop.isArray()) {
		if (Environment.debug) {
		    Debug
			    .write("In XErrorHelper.showHierarchicalErrorDialog(...) --> Property is not of type (TYPE_I18N or TYPE_I18NFS) and an array");
		}
		return;
	    }
	    // This should be an I18N array
	    Vector messagesVector = (Vector) prop.getValue();
	    I18N[] messages = new I18N[messagesVector.size()];
	    messagesVector.toArray(messages);
	    JPanel errorPanel = getHierarchicalErrorMessagePanel(messages, db, additionalMessage);

	    JOptionPane messageOptionPane = new JOptionPane();

	    messageOptionPane.setMessage(errorPanel);

	    messageOptionPane.setMessageType(severityIcon);
	    messageOptionPane.setOptionType(JOptionPane.DEFAULT_OPTION);
	    // Unlike showDialog, a null parentComponent is passed through unchanged here.
	    JDialog dialog = messageOptionPane.createDialog(parentComponent, title);
	    DialogUtility.ensureFitToScreen(dialog);

	    if (OS.isLinux()) {
		dialog.setResizable(true);
	    } else {
		dialog.setResizable(false);
	    }
	    dialog.show();
	}
    }

    /**
     * <CODE>getHierarchicalErrorMessagePanel</CODE>
     * 
     * @param messages
     *            <CODE>I18N[]</CODE> - List of error messages to be displayed
     * @param db
     *            <CODE>IContainer</CODE> - Database in which the error has occured, to be used to retrieve error catalog from
     * @return <CODE>JPanel</CODE> - Panel containing the list of error messages
     */
    private static JPanel getHierarchicalErrorMessagePanel(I18N[] messages, IContainer db, String additionalMessage) {
	Font font = UIManager.getFont("Label.font");

	// The scroll increments follow the label font, one pixel more than its size per unit step.
	ScrollablePanel messagesContainer = new ScrollablePanel(new SingleColumnLayout(5),
		7, font.getSize() + 1);

	String[] strMessages = getMessageStrings(messages, db);
	String[] umiStrings = getUMIStrings(messages, db);

	// The UMI and message arrays are both built from messages, so index i lines up across them.
	for (int i = 0; i < messages.length; i++) {
	    JPanel panel = new JPanel(new BorderLayout());

	    JLabel UMILabel = new JLabel(umiStrings[i] + ":");
	    JLabel messageLabel = DialogUtility.getHTMLLabel(strMessages[i], 40);
	    panel.add(UMILabel, BorderLayout.NORTH);
	    panel.add(messageLabel, BorderLayout.CENTER);
	    messagesContainer.add(panel);
	}

	// Add a copy button at the bottom
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	JPanel returnPanel = new JPanel(new BorderLayout(5, 5));
	JButton copyButton = new JButton(new CopyMessagesAction(umiStrings, strMessages, additionalMessage));
	copyButton.setMnemonic(I18NUtility.getMnemonic("BTN.COPY.MNEMONIC"));
	buttonPanel.add(copyButton);

	messagesContainer.setBorder(new EmptyBorder(2, 5, 2, 5));
	JScrollPane scrollPane = new JScrollPane(messagesContainer);
	returnPanel.add(scrollPane, BorderLayout.CENTER);
	returnPanel.add(buttonPanel, BorderLayout.SOUTH);
	// The additional message goes above the list only when it is non-empty, matching the copy
	// text.
	if (additionalMessage != null && additionalMessage.length() != 0) {
	    returnPanel.add(DialogUtility.getHTMLLabel(additionalMessage, 40), BorderLayout.NORTH);
	}
	return returnPanel;
    }

    /**
     * <CODE>getMessageStrings</CODE> - Method to get the actual strings from I18N objects
     * 
     * @param messages
     *            <CODE>I18N[]</CODE> - List of I18N error messages
     * @param db
     *            <CODE>IContainer</CODE> - IContainer in which the error occured, to be used to retrieve error catalog from
     * @return <CODE>String[]</CODE> - Strings originating from I18N error messages
     */
    private static String[] getMessageStrings(I18N[] messages, IContainer db) {
	String[] strMessages = new String[messages.length];
	for (int i = 0; i < messages.length; i++) {
	    strMessages[i] = I18NUtility.lookup(messages[i], db);
	}
	return strMessages;
    }

    /**
     * <CODE>getUMIStrings</CODE> - Method to get the UMI of the corresponding I18N error messages
     * 
     * @param messages
     *            <CODE>I18N[]</CODE> - List of I18N error messages
     * @param db
     *            <CODE>IContainer</CODE> - IContainer in which the error occured, to be used to retrieve error catalog from
     * @return <CODE>String[]</CODE> - UMI codes of I18N error messages
     */
    private static String[] getUMIStrings(I18N[] messages, IContainer db) {
	String[] umiStrings = new String[messages.length];
	for (int i = 0; i < messages.length; i++) {
	    umiStrings[i] = UMIHelper.getUMI(messages[i], db);
	}
	return umiStrings;
    }

    /**
     * <CODE>CopyMessagesAction</CODE> - Action class that copies the list of error messages to the clipboard
     */
    private static class CopyMessagesAction extends AbstractAction {

	String[] m_umiStrings;
	String[] m_strMessages;
        String m_additionalMessage;

	CopyMessagesAction(String[] umiStrings, String[] strMessages, String additionalMessage) {
	    super(I18NUtility.getLocalString("BTN.COPY.NORMAL"));
	    m_umiStrings = umiStrings;
	    m_strMessages = strMessages;
            m_additionalMessage = additionalMessage;
	}

	public void actionPerformed(ActionEvent e) {
	    StringBuffer buffer = new StringBuffer();
	    Clipboard clipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // The copied text mirrors the dialog: the additional message, then each "UMI:" line
            // followed by its message, with blocks separated by blank lines.
            if (m_additionalMessage != null && m_additionalMessage.length() != 0) {
                buffer.append(m_additionalMessage);
                buffer.append("\n\n");
            }
	    for (int i = 0; i < m_umiStrings.length; i++) {
		buffer.append(m_umiStrings[i]);
		buffer.append(":\n");
		buffer.append(m_strMessages[i]);
		buffer.append("\n\n");
	    }
	    StringSelection selection = new StringSelection(buffer.toString());
	    // The selection is also its own clipboard owner, so it is notified when it loses
	    // ownership.
	    clipBoard.setContents(selection, selection);
	}

    }
}
