/*
 * Holds the static paths of the local store directories, filled from SystemDirectory by
 * initializeLocalStore, and makes sure the extension directory path contains none of the
 * characters in m_chararr. When it does, checkDownloadDirectory switches to a download directory
 * saved as a user preference, or else keeps showing a dialog from showDialog until the user picks
 * a usable folder. showDialog rejects paths with those characters and proves the folder is
 * writable before saving it to both extensionStoreDir and the preference. Cancelling or closing
 * the dialog asks the Controller to shut down. checkDownloadDirectory does nothing until
 * extensionStoreDir has been set.
 */
package vrts.ob.gui.core;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import vrts.common.ui.VTextArea;
import vrts.ob.ci.utils.SystemDirectory;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.UserPreferenceUtility;

public class LocalStoreEnvironment {
    /**
     * Set from SystemDirectory, then possibly replaced by a saved or newly chosen download
     * directory.
     */
    public static String extensionStoreDir;
    public static String msgCatalogStoreDir;
    static String logStoreDir;
    public static String preferenceStoreDir;
    static boolean canWrite;
    /**
     * When true, initializeLocalStore logs and returns without reading SystemDirectory again.
     */
    public static boolean initialized;
    /**
     * Preference key under which the chosen download directory is saved and looked up.
     */
    private final static String SPECIAL_DOWNLOAD_DIRECTORY = "Download_Directory";

    public LocalStoreEnvironment() {
    }

    public static void initializeLocalStore() {
	if (initialized) {
	    Debug.write("Local store already initialized");
	    return;
	}

	extensionStoreDir
	    = SystemDirectory.getInstance().
		getExtensionDir();

	msgCatalogStoreDir
	    = SystemDirectory.getInstance().
		getMsgCatalogsDir();

	logStoreDir
	    = SystemDirectory.getInstance().
		getLogDir();

	preferenceStoreDir
	    = SystemDirectory.getInstance().
		getPreferenceDir();
    }


    // characters not allowed in the download directory path
    private static char[] m_chararr = {'!', '$', '#', '%'};

    /**
     * Stops at the first forbidden character found, so at most one replacement happens per call;
     * for example a path containing '#' matches when i is 2.
     */
    static void checkDownloadDirectory() {
	final int size = m_chararr.length;
	String extStoreDir = extensionStoreDir;
	// A null path, as before initializeLocalStore runs, has nothing to check.
	if (extStoreDir == null) {
	    return;
	}
	for (int i = 0; i < size; i++) {
	    int res = extStoreDir.indexOf(m_chararr[i]);
	    if (res < 0) {
		continue;
	    }
	    String downloaddir = (String)UserPreferenceUtility.getUserPreference(SPECIAL_DOWNLOAD_DIRECTORY);
	    if (downloaddir == null) {
		// keep asking until a usable directory is chosen
		while(true) {
		    // showDialog returns true only once a writable folder has been saved; every false
		    // return shows the dialog again.
		    if (showDialog()) {
			break;
		    }
		}
	    } else {
		extensionStoreDir = downloaddir;
	    }
	    break;
	}
    }
    /**
     * Static so the browse action can write the chosen path into the field that is read after OK.
     */
    private static JTextField m_dirname;
    private static boolean showDialog() {
	boolean retValue = false;

	PreferenceManager pm = PreferenceManager.getPreferenceManager();
	Object[] message = new Object[2];
	JTextArea msgLabel = new VTextArea(
				    I18NUtility.getLocalString("NEWFOLDER_MSG"));
	msgLabel.setRows(3);
	msgLabel.setEditable(false);
	msgLabel.setOpaque(false);
	msgLabel.setFont(pm.getSystemFont());
	msgLabel.setDisabledTextColor(pm.getForegroundColor());
	msgLabel.setBackground(pm.getBackgroundColor());
	message[0] = msgLabel;
		    
	JPanel mainpanel = new InsetPanel(2, 2, 2, 2);
	mainpanel.setLayout(new BorderLayout());
	
	JPanel centerpanel = new InsetPanel(3, 1, 1, 2);
	centerpanel.setLayout(new BorderLayout());

	JLabel direcLabel = new JLabel(
				I18NUtility.getLocalString("NEWFOLDER_DIR"));
	direcLabel.setFont(pm.getSystemFont());
	direcLabel.setBackground(pm.getBackgroundColor());
	centerpanel.add(direcLabel, BorderLayout.WEST);

	m_dirname = new JTextField(20);

	JPanel temppanel = new InsetPanel(0, 0, 0, 0);
	temppanel.setLayout(new BorderLayout());
	temppanel.add(new InsetPanel(0, 0, 0, 0), BorderLayout.SOUTH);
	temppanel.add(m_dirname, BorderLayout.CENTER);
	temppanel.add(new InsetPanel(0, 0, 0, 0), BorderLayout.NORTH);

	centerpanel.add(temppanel, BorderLayout.CENTER);

	mainpanel.add(centerpanel, BorderLayout.CENTER);

	JButton browse = new JButton(
				I18NUtility.getLocalString("NEWFOLDER_BROWSE"));
	// Opens a directories-only chooser; on approve the selected path replaces the field text,
	// otherwise the field is left as it was.
	Action act = new AbstractAction () {
	    public void actionPerformed(ActionEvent e) {
		JFileChooser fc = new JFileChooser();
		fc.setApproveButtonText(I18NUtility
					.getLocalString("NEWFOLDER_OK"));
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int result = fc.showOpenDialog(Environment.getParentFrame());
		if (result == JFileChooser.APPROVE_OPTION) {
		    if (Environment.debug) {
			Debug.write(fc.getSelectedFile().getPath());
		    }
		    m_dirname.setText(fc.getSelectedFile().getPath());
		}
	    }
	};
	browse.addActionListener(act);
	JPanel eastpanel = new InsetPanel(5, 5, 5, 0);
	eastpanel.add(browse);
	mainpanel.add(eastpanel, BorderLayout.EAST);
	
	message[1] = mainpanel;
		    
	// The two message parts are stacked: the explanation text above the input panel; the null
	// options give the default OK and Cancel buttons.
	int result = JOptionPane.showOptionDialog(Environment.getParentFrame(),
				    message,
				    I18NUtility.getLocalString("NEWFLDER_TITLE"),
				    JOptionPane.OK_CANCEL_OPTION,
				    JOptionPane.ERROR_MESSAGE,
				    null,
				    null,
				    null);

	if (result == JOptionPane.OK_OPTION) {
	    String strDirec = m_dirname.getText();
	    final int size = m_chararr.length;
	    boolean bspl = false;
	    // Same character scan as checkDownloadDirectory; a path such as "D:\dl$" matches '$' and
	    // returns false.
	    for (int i = 0; i < size; i++) {
		int res = strDirec.indexOf(m_chararr[i]);
		if (res >= 0) {
		    //not valid
		    bspl = true;
		    break;
		}
	    }
	    if (bspl) {
		return false;
	    }
	    File direcFile = new File(strDirec);
	    // A path that is not an existing directory gives false, so the dialog repeats.
	    if (direcFile.isDirectory()) {
		try {
		    // verify the directory is writable
		    File toCheckPermission = File.createTempFile("tmp", "tmp", direcFile);
		    toCheckPermission.delete();
		    retValue = true;
		    extensionStoreDir = strDirec;
		    UserPreferenceUtility.setUserPreference(SPECIAL_DOWNLOAD_DIRECTORY, strDirec);
		} catch (IOException e) {

		    // After the error message, returning false makes the caller show the dialog again.
		    String noPermissionMessage = I18NUtility.getLocalString("ERRMSG.NO_PERMIT_DIR");
		    String noPermissionTitle = I18NUtility.getLocalString("TITLE.NO_PERMIT_DIR");
		    JOptionPane.showMessageDialog(Environment.getParentFrame(),
			noPermissionMessage,
			noPermissionTitle,
			JOptionPane.ERROR_MESSAGE);
		    return false;
		}
	    } else {
		retValue = false;
	    }
	} else if (result == JOptionPane.CANCEL_OPTION
			|| result == JOptionPane.CLOSED_OPTION) {
	    // Shutdown with status 0 is requested; the frame is disposed only when shutdown reports
	    // success, and false is still returned.
	    boolean shutdownOk = Controller.getController().shutdown(0);
	    if (shutdownOk) {
                Environment.getParentFrame().dispose();
            }

	}
	return retValue;
    }


}
