/*
 * Stands in for the help viewer (vrts.help.viewer.VxHelpViewer), which can't be had: one help
 * window for the whole program, handed on to JavaHelp. The first help set becomes the master
 * help set; later ones are merged into it, so topics of every help set can be shown.
 */
package vrts.help.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.help.BadIDException;
import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import vrts.help.api.IVxHelp;
import vrts.sig.l10n.JLocalization;

public class VxHelpViewer extends JLocalization implements IVxHelp {

	private static VxHelpViewer s_instance;

	private HelpSet m_masterHelpSet;
	private HelpBroker m_broker;
	private ImageIcon m_icon;
	private String m_title;
	private boolean m_toolTipsEnabled = true;
	/**
	 * Set while the help window is the one the last display created, under the current look and
	 * feel. Its contents still load in the background then, and JavaHelp fails if their UI is
	 * replaced meanwhile.
	 */
	private boolean m_freshWindow = false;

	public static synchronized VxHelpViewer getInstance() {
		if (s_instance == null)
			s_instance = new VxHelpViewer();
		return s_instance;
	}

	private VxHelpViewer() {
	}

	/**
	 * The location is a URL, or a file path when it is not one.
	 */
	public void initializeHelp(String helpsetLocation) {
		URL url;
		try {
			url = new URL(helpsetLocation);
		} catch (MalformedURLException e) {
			try {
				url = new File(helpsetLocation).toURI().toURL();
			} catch (MalformedURLException e2) {
				return;
			}
		}
		try {
			m_masterHelpSet = new HelpSet(null, url);
			m_broker = m_masterHelpSet.createHelpBroker();
		} catch (HelpSetException e) {
			m_masterHelpSet = null;
			m_broker = null;
		}
	}

	public void addHelpSet(URL helpsetURL) {
		if (m_masterHelpSet == null) {
			initializeHelp(helpsetURL.toString());
			return;
		}
		if (helpsetURL.equals(m_masterHelpSet.getHelpSetURL()) || findHelpSet(helpsetURL) != null)
			return;
		try {
			m_masterHelpSet.add(new HelpSet(null, helpsetURL));
		} catch (HelpSetException e) {
			// A help set that cannot be read adds no topics.
		}
	}

	public void removeHelpSet(URL helpsetURL) {
		HelpSet hs = findHelpSet(helpsetURL);
		if (hs != null)
			m_masterHelpSet.remove(hs);
	}

	private HelpSet findHelpSet(URL helpsetURL) {
		if (m_masterHelpSet == null || helpsetURL == null)
			return null;
		for (Enumeration e = m_masterHelpSet.getHelpSets(); e.hasMoreElements();) {
			HelpSet hs = (HelpSet) e.nextElement();
			if (helpsetURL.equals(hs.getHelpSetURL()))
				return hs;
		}
		return null;
	}

	/**
	 * An id no help set maps shows the master help set's home page instead.
	 */
	public void displayHelpTopic(String id) {
		if (m_broker == null)
			return;
		boolean created = getHelpWindow() == null;
		try {
			m_broker.setCurrentID(id);
		} catch (BadIDException e) {
			if (m_masterHelpSet.getHomeID() != null)
				m_broker.setCurrentID(m_masterHelpSet.getHomeID().id);
		}
		m_broker.setDisplayed(true);
		m_freshWindow = created;
		decorateWindow();
	}

	/**
	 * Shows the search view, if the help set has one.
	 */
	public void displaySearchDlg() {
		if (m_broker == null)
			return;
		try {
			m_broker.setCurrentView("Search");
		} catch (IllegalArgumentException e) {
			// no search view in this help set
		}
		m_broker.setDisplayed(true);
	}

	public void setParentWindow(Window owner) {
		if (m_broker instanceof DefaultHelpBroker)
			((DefaultHelpBroker) m_broker).setActivationWindow(owner);
	}

	public void setIcon(ImageIcon icon) {
		m_icon = icon;
		decorateWindow();
	}

	public void setTitle(String title) {
		m_title = title;
		decorateWindow();
	}

	/**
	 * JavaHelp's window has a tool bar and no menu bar, so there is no menu to hide.
	 */
	public void hideHelpMenu() {
	}

	public void enableToolTips(boolean enable) {
		m_toolTipsEnabled = enable;
		decorateWindow();
	}

	public void updateUI() {
		if (m_freshWindow) {
			m_freshWindow = false;
			return;
		}
		Window window = getHelpWindow();
		if (window != null)
			SwingUtilities.updateComponentTreeUI(window);
	}

	public void closeHelpViewer() {
		if (m_broker != null)
			m_broker.setDisplayed(false);
	}

	private Window getHelpWindow() {
		if (m_broker instanceof DefaultHelpBroker)
			return ((DefaultHelpBroker) m_broker).getWindowPresentation().getHelpWindow();
		return null;
	}

	/**
	 * Puts the title, icon and tool tip setting on the help window once it exists.
	 */
	private void decorateWindow() {
		if (m_title != null && m_broker instanceof DefaultHelpBroker)
			((DefaultHelpBroker) m_broker).getWindowPresentation().setTitle(m_title);
		Window window = getHelpWindow();
		if (window == null)
			return;
		if (m_icon != null && window instanceof Frame)
			((Frame) window).setIconImage(m_icon.getImage());
		if (!m_toolTipsEnabled)
			clearToolTips(window);
	}

	private void clearToolTips(Container container) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JComponent)
				((JComponent) children[i]).setToolTipText(null);
			if (children[i] instanceof Container)
				clearToolTips((Container) children[i]);
		}
	}
}
