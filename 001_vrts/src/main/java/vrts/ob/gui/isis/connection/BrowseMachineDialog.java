package vrts.ob.gui.isis.connection;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import vrts.ob.ci.utils.Host;
import vrts.ob.common.profiles.ConnectionInformation;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.isis.FavoritesManager;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.OS;

/**
 * Modal dialog for picking a host to connect to, from the favourite hosts (with the identity
 * saved for each) or from the hosts found on the network. After it closes, callers read
 * okPressed(), getSelectedHost() and getSelectedIdentity().
 */
public class BrowseMachineDialog extends JDialog {

	Icon connectedHostIcon;
	Icon disconnectedHostIcon;

	private JTabbedPane m_tabs;
	private FavoritesPanel m_favoritesPanel;
	private NetworkPanel m_networkPanel;
	/**
	 * False after every show unless OK accepted a selection; Cancel, Esc and closing the window
	 * leave it false.
	 */
	private boolean m_okPressed = false;
	private String m_selectedHost;
	/**
	 * Neither showing nor cancelling clears these, so they keep the last accepted choice; check
	 * okPressed() before reading them.
	 */
	private String m_selectedIdentity;

	public BrowseMachineDialog(JFrame frame, ISISSkin skin) {
		// true makes the dialog modal, so setVisible(true) blocks until the dialog is hidden.
		super(frame, ConnectionUtility.getLocalString("TITLE.BROWSE"), true);
		connectedHostIcon = ImageLoader.getImageIcon(getClass(), "VIP_connectedhost_16.gif");
		disconnectedHostIcon = ImageLoader.getImageIcon(getClass(), "VIP_disconnectedhost_16.gif");
		initComponents();
		// Resizing is only allowed on Linux.
		setResizable(OS.isLinux());
		pack();
	}

	private void initComponents() {
		JPanel contentPanel = (JPanel) getContentPane();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout(5, 5));

		m_favoritesPanel = new FavoritesPanel(this);
		m_networkPanel = new NetworkPanel(this);
		m_tabs = new JTabbedPane();
		m_tabs.addTab(ConnectionUtility.getLocalString("TAB.FAVORITES"), m_favoritesPanel);
		m_tabs.addTab(ConnectionUtility.getLocalString("TAB.NETWORK"), m_networkPanel);
		contentPanel.add(m_tabs, BorderLayout.CENTER);

		JButton okButton = new JButton(I18NUtility.getOKString());
		okButton.addActionListener(new OkActionListener());
		addButtons(this, okButton, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_okPressed = false;
				setVisible(false);
			}
		});
	}

	/**
	 * Adds the OK, Cancel and Help row of a connection dialog: Esc cancels and OK is the default
	 * button. IdentitySelectorDialog uses it too.
	 */
	static void addButtons(final JDialog dialog, JButton okButton, ActionListener cancelListener) {
		// Expects a BorderLayout content pane, since the button row goes to SOUTH; both dialogs
		// set that layout before calling.
		JPanel contentPanel = (JPanel) dialog.getContentPane();
		JButton cancelButton = new JButton(I18NUtility.getCancelString());
		cancelButton.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
		JButton helpButton = new JButton(ConnectionUtility.getLocalString("BUTTON.HELP"));
		helpButton.setMnemonic(ConnectionUtility.getMnemonic("BUTTON.HELP.MNEMONIC"));

		cancelButton.addActionListener(cancelListener);
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VRTSHelp.showDocument("VEA.defaultskin.Connect", dialog);
			}
		});
		//Esc can be pressed at any point
		contentPanel.registerKeyboardAction(cancelListener,
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		// A one-row, three-column grid gives the three buttons equal widths; the flow panel around
		// it keeps them at the right edge.
		JPanel buttonGridPanel = new JPanel(new GridLayout(1, 3, 5, 5));
		buttonGridPanel.add(okButton);
		buttonGridPanel.add(cancelButton);
		buttonGridPanel.add(helpButton);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(buttonGridPanel);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		// Enter then fires OK unless the focused component handles Enter itself.
		dialog.getRootPane().setDefaultButton(okButton);
	}

	public void setVisible(boolean flag) {
		// Every show starts as not OK, so a reused dialog does not report an earlier OK.
		if (flag)
			m_okPressed = false;
		super.setVisible(flag);
	}

	public boolean okPressed() {
		return m_okPressed;
	}

	public String getSelectedHost() {
		return m_selectedHost;
	}

	/**
	 * The identity saved with the chosen favourite; null for a host found on the network.
	 */
	public String getSelectedIdentity() {
		return m_selectedIdentity;
	}

	/**
	 * Takes the selection of the tab that is showing. A placeholder entry or no selection leaves
	 * the dialog open.
	 */
	class OkActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object selected;
			// Only the visible tab counts; a selection left on the other tab is ignored.
			if (m_tabs.getSelectedComponent() == m_favoritesPanel)
				selected = m_favoritesPanel.favoritesList.getSelectedValue();
			else
				selected = m_networkPanel.networkList.getSelectedValue();

			// The placeholder entries are plain strings and match neither type, so they fall
			// through to the return below.
			if (selected instanceof HostIdentityPair) {
				m_selectedHost = ((HostIdentityPair) selected).m_host;
				m_selectedIdentity = ((HostIdentityPair) selected).m_identity;
			} else if (selected instanceof Host) {
				m_selectedHost = ((Host) selected).getName();
				m_selectedIdentity = null;
			} else {
				// No selection gives null, which matches neither type, so OK does nothing and the
				// dialog stays open.
				return;
			}
			m_okPressed = true;
			setVisible(false);
		}
	}

	/**
	 * A favourite host and the name of the identity saved for it.
	 */
	static class HostIdentityPair {
		String m_host;
		String m_identity;

		HostIdentityPair(String host, String identity) {
			m_host = host;
			m_identity = identity;
		}

		/**
		 * The list shows only the host name; the identity is not displayed.
		 */
		public String toString() {
			return m_host;
		}
	}

	/**
	 * Lists the favourite hosts, or a placeholder when there are none.
	 */
	static class FavoritesPanel extends JPanel {
		final BrowseMachineDialog dialog;
		/**
		 * FavoritesCellRenderer recognises the placeholder by comparing each value's text with
		 * this string.
		 */
		final String noHosts = ConnectionUtility.getLocalString("LABEL.NO_FAVORITES");
		JList favoritesList;

		FavoritesPanel(BrowseMachineDialog dialog) {
			super(new BorderLayout());
			this.dialog = dialog;
			DefaultListModel favoritesModel = new DefaultListModel();
			Vector favorites = FavoritesManager.getFavoritesManager().getFavouriteInfo();
			for (int i = 0; i < favorites.size(); i++) {
				ConnectionInformation connInfo = (ConnectionInformation) favorites.elementAt(i);
				favoritesModel.addElement(new HostIdentityPair(connInfo.getHost(), connInfo.getIdentityName()));
			}
			// With no favourites the list holds only the placeholder, and OK on it does nothing.
			if (favoritesModel.isEmpty())
				favoritesModel.addElement(noHosts);
			favoritesList = new JList(favoritesModel);
			favoritesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			favoritesList.setCellRenderer(new FavoritesCellRenderer(this));
			favoritesList.addMouseListener(new FavoritesDoubleClickListener(this, dialog));
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			add(new JScrollPane(favoritesList), BorderLayout.CENTER);
		}
	}

	/**
	 * Lists the hosts found on the network. Discovery runs on its own thread and replaces the
	 * placeholder with the hosts once it is done.
	 */
	static class NetworkPanel extends JPanel {
		final BrowseMachineDialog dialog;
		final String discoveryString = ConnectionUtility.getLocalString("LABEL.DISCOVERING");
		final Icon discoveryIcon = ImageLoader.getImageIcon(getClass(), "VIP_network_neighborhood_16.gif");
		final DefaultListModel networkModel = new DefaultListModel();
		JList networkList;

		NetworkPanel(BrowseMachineDialog dialog) {
			super(new BorderLayout());
			this.dialog = dialog;
			// The placeholder stays until discovery succeeds and HostDiscoveryTask replaces it.
			networkModel.addElement(discoveryString);
			networkList = new JList(networkModel);
			networkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			networkList.setCellRenderer(new NetworkCellRenderer(this));
			networkList.addMouseListener(new NetworkDoubleClickListener(this, dialog));
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			add(new JScrollPane(networkList), BorderLayout.CENTER);
			// Discovery starts as soon as the panel is built, even if the Network tab is never
			// opened.
			Thread discovery = new Thread(new HostDiscoveryTask(this), "BrowseMachineDialog discovery");
			// As a daemon thread it does not keep the JVM alive if the application exits while
			// discovery is still running.
			discovery.setDaemon(true);
			discovery.start();
		}
	}
}
