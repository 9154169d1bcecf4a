package vrts.ob.gui.plaf;

import java.awt.Toolkit;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.swing.UIManager;

import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.OS;

/**
 * Places where the look and feel is decided
 * 
 */
public class VLookAndFeel {
	/**
	 * All supported Look and Feels.
	 */
	public final static String MOTIF = "vrts.ob.gui.plaf.motif.VMotifLookAndFeel";

	public final static String WINDOWS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

	public final static String MAC = "com.sun.java.swing.plaf.mac.MacLookAndFeel";

	public final static String METAL = "javax.swing.plaf.metal.MetalLookAndFeel";

	/**
	 * Look and Feel classes that are installed by the application.
	 */
	private static UIManager.LookAndFeelInfo[] installedLAFs = {
			new UIManager.LookAndFeelInfo("Acme CDE/Motif", MOTIF),
			new UIManager.LookAndFeelInfo("Windows", WINDOWS),
			new UIManager.LookAndFeelInfo("Metal", METAL) };

	public static UIManager.LookAndFeelInfo[] getInstalledLookAndFeels() {
		return installedLAFs;
	}

	/**
	 * Checks are in order: Windows, then Solaris, SunOS, AIX, HP-UX or Linux (Metal), then Mac. A
	 * null os.name or no match falls back to the cross-platform class.
	 */
	public static String getSystemLookAndFeelClassName() {
		// One-element array because the anonymous Runnable can only read final locals but must
		// hand back the property value.
		final String[] osName = { "" };

		// System.getProperty("os.name") can raise SecurityException
		doPrivileged(new Runnable() {
			public void run() {
				osName[0] = System.getProperty("os.name");
			}
		});

		if (osName[0] != null) {
			if (osName[0].indexOf("Windows") != -1)
				return WINDOWS;
			else if (osName[0].indexOf("Solaris") != -1 || osName[0].indexOf("SunOS") != -1
					|| osName[0].indexOf("AIX") != -1 || osName[0].indexOf("HP-UX") != -1 || OS.isLinux())
				return METAL;
			else if (osName[0].indexOf("Mac") != -1)
				return MAC;
		}
		return UIManager.getCrossPlatformLookAndFeelClassName();
	}

	/**
	 * Set the default Look and Feel.
	 */
	public static void setDefaultLookAndFeel() {
		// Any exception is swallowed. If setLookAndFeel fails, the current look and feel stays and
		// the button texts are not set.
		try {
			UIManager.setLookAndFeel(getSystemLookAndFeelClassName());
			setOptionPaneButtonText(); // after setting L&F
		} catch (Exception e) {

		}
	}

	/**
	 * Set the default Motif Look and Feel.
	 */
	public static void setMotifLookAndFeel() {
		// A failed install is swallowed and leaves the current look and feel unchanged; the two
		// setters below behave the same.
		try {
			UIManager.setLookAndFeel(MOTIF);
		} catch (Exception e) {
		}
	}

	/**
	 * Set the default Windows Look and Feel.
	 */
	public static void setWindowsLookAndFeel() {
		try {
			UIManager.setLookAndFeel(WINDOWS);
		} catch (Exception e) {
		}
	}

	/**
	 * Set the default Metal Look and Feel.
	 */
	public static void setMetalLookAndFeel() {
		try {
			UIManager.setLookAndFeel(METAL);
		} catch (Exception e) {
		}
	}

	/**
	 * Localize the button texts. This code needs to be invoked after setting or
	 * changing the L&F
	 */
	public static void setOptionPaneButtonText() {
		UIManager.getDefaults().put("OptionPane.okButtonText", I18NUtility.getOKString());
		UIManager.getDefaults().put("OptionPane.cancelButtonText", I18NUtility.getCancelString());
	}

	/**
	 * Runs doRun inside AccessController.doPrivileged, so permission checks use this class's
	 * protection domain, not its callers'. The action's result is always null.
	 */
	final static void doPrivileged(final Runnable doRun) {
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				doRun.run();
				return null;
			}
		});
	}

	/**
	 * Return true if XP look and feel is present, false otherwise.
	 */
	public static boolean isXPLookAndFeel() {
		// xp exist only if windows l and f
		if (getSystemLookAndFeelClassName().toLowerCase().indexOf("metal") != -1)
			return false;
		// True only when the desktop reports an active XP theme and both a style DLL name and a
		// colour name. Any non-null colour name qualifies.
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		String styleFile = (String) toolkit.getDesktopProperty("win.xpstyle.dllName");
		Boolean XPThemeA = (Boolean) toolkit.getDesktopProperty("win.xpstyle.themeActive");
		
		String colorName = null;
		// The colour name is read only when a style DLL is reported, so it stays null otherwise.
		if (styleFile != null) {
			colorName = (String) toolkit.getDesktopProperty("win.xpstyle.colorName");
		}
		if (XPThemeA != null && XPThemeA.booleanValue()) {
			if (styleFile != null && colorName != null) {
				// we are running xp tweak
				if (colorName.equals("HomeStead"))
					return true;
				if (colorName.equals("NormalColor"))
					return true;
				if (colorName.equals("Metallic"))
					return true;
				// it should be xp

				return true;
			}
		}
		return false;
	}

}
