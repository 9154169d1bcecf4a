/*
 * Preference page for connections: a table of favourite hosts, with a reconnect-at-logon choice
 * for each, and a field for how many history entries to keep. initData fills the table and the
 * field from the user preferences. It runs at construction, on reset, and whenever the application
 * preference "MYFAVOURITES" changes. Removing a row only records the host name in a pending list;
 * onOk later applies those removals and the reconnect flags through FavoritesManager, stores the
 * history count, cleans up the connection history and saves the favourites. The history field uses
 * a custom document that accepts only digits.
 */
package vrts.ob.gui.isis.connection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import vrts.common.ui.util.DialogUtility;
import vrts.common.ui.util.ImageLoader;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.preferences.event.PreferenceChangeEvent;
import vrts.ob.common.preferences.event.PreferenceListener;
import vrts.ob.common.profiles.ConnectionInformation;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.preferences.IPreferencePage;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.isis.ConnectionHistory;
import vrts.ob.gui.isis.FavoritesManager;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.utils.TableViewUtility;
import vrts.ob.gui.utils.UserPreferenceUtility;
import vrts.ob.gui.views.table.ObHeaderRenderer;

public class FavoritesPreferencePanel extends JPanel implements IPreferencePage {

	/**
	 * Host names removed from the table since the last load or OK; kept here until onOk passes
	 * them to FavoritesManager, and emptied by initData so a reset discards them.
	 */
	private Vector m_removedHosts = new Vector();

	private javax.swing.JPanel buttonPanelOuter;

	private javax.swing.JPanel buttonPanelInner;

	private javax.swing.JScrollPane tableViewScroll;

	private JTable m_favoriteHostsTable;

	private javax.swing.JLabel m_descriptionLabel;

	private javax.swing.JButton m_removeButton;

	private PreferenceListener m_listener;

	private JLabel historyLabel;

	private JTextField txt_history;

	private int m_historyCount;

	private boolean isModified;
	/**
	 * Preference key under which the history count is stored as an Integer; when it is absent the
	 * count defaults to 10.
	 */
	public static final String preferenceHistKey = "HISTORY_PREFERENCE";

	private static final String YES_STRING = ConnectionUtility.getLocalString("FAVORITES.YES");

	private static final String NO_STRING = ConnectionUtility.getLocalString("FAVORITES.NO");

	/**
	 * Cache for the String class, filled the first time a table model is built.
	 */
	static Class stringClass;

	public FavoritesPreferencePanel() {
		super();
		initComponents();
		initData();
		// Reloads the table when another part of the application changes the favourites
		// preference, so the page never shows a stale list; initData also clears any pending
		// removals at that point.
		Wallet currentWallet = WalletManager.getWalletManager()
				.getCurrentWallet();
		ApplicationPreference ap = currentWallet
				.getApplicationPreference("veaApplication");

		m_listener = new PreferenceListener() {
			public void preferenceChanged(PreferenceChangeEvent e) {

				if (e.getPreferenceName().equals("MYFAVOURITES")) {
					initData();
				}
			}
		};

		ap.addPreferenceListener(m_listener);

		// Remove is enabled only while a row is selected, because the remove handler acts on the
		// selected row.
		m_favoriteHostsTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent e) {

						if (m_favoriteHostsTable.getSelectedRowCount() == 0) {
							m_removeButton.setEnabled(false);
						} else {
							m_removeButton.setEnabled(true);
						}
					}
				});

		// Starts disabled because a freshly loaded table has no selection.
		m_removeButton.setEnabled(false);
	}

	private void initComponents() {

		JPanel favoritesPanel = new JPanel();
		m_favoriteHostsTable = new JTable();
		m_descriptionLabel = new JLabel();
		buttonPanelOuter = new JPanel();
		buttonPanelInner = new JPanel();
		m_removeButton = new JButton();

		favoritesPanel.setLayout(new BorderLayout(10, 10));
		favoritesPanel.setBorder(new EmptyBorder(new Insets(1, 10, 1, 10)));

		// Three columns: host name, user account and the reconnect text. Only the third is
		// editable (see ActiveConnectionsTableModel).
		m_favoriteHostsTable.setModel(new ActiveConnectionsTableModel(this,
				new String[] {
						ConnectionUtility
								.getLocalString("TABLE.HEADER.HOST_NAME"),
						ConnectionUtility
								.getLocalString("TABLE.HEADER.USER_ACCOUNT"),
						ConnectionUtility
								.getLocalString("TABLE.HEADER.RECONNECT_LOGON") },
				0));

		ObHeaderRenderer renderer = new ObHeaderRenderer();
		TableColumn tc0 = m_favoriteHostsTable.getColumnModel().getColumn(0);
		TableColumn tc1 = m_favoriteHostsTable.getColumnModel().getColumn(1);
		TableColumn tc2 = m_favoriteHostsTable.getColumnModel().getColumn(2);
		tc0.setHeaderRenderer(renderer);
		tc1.setHeaderRenderer(renderer);
		tc2.setHeaderRenderer(renderer);

		// The reconnect column is drawn as a combo box so it looks like the combo-box editor that
		// initData installs.
		tc2.setCellRenderer(new ReconnectRenderer());

		// Single selection keeps the remove handler working on exactly one row.
		m_favoriteHostsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableViewScroll = TableViewUtility.getViewScrollPane(m_favoriteHostsTable);
		tableViewScroll.setViewportView(m_favoriteHostsTable);
		favoritesPanel.add(tableViewScroll, BorderLayout.CENTER);

		buttonPanelOuter.setLayout(new FlowLayout(FlowLayout.RIGHT));

		buttonPanelInner.setLayout(new GridLayout(1, 1));

		m_removeButton.setText(ConnectionUtility
				.getLocalString("FAVORITES.REMOVE_BUTTON"));
		m_removeButton.setMnemonic(ConnectionUtility
				.getMnemonic("FAVORITES.REMOVE_BUTTON.MNEMONIC"));

		m_removeButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {

				removeButtonActionPerformed(evt);
			}
		});

		buttonPanelInner.add(m_removeButton);

		buttonPanelOuter.add(buttonPanelInner);

		favoritesPanel.add(buttonPanelOuter, BorderLayout.SOUTH);

		favoritesPanel.setBorder(BorderFactory.createTitledBorder(ConnectionUtility
				.getLocalString("FAVORITES.TITLE")));

		JPanel historyPanel = new JPanel(new BorderLayout(5, 5));

		// m_historyCount is still 0 here. The document set on the next line replaces the one
		// holding that text, so the field starts empty until initData writes the stored count.
		txt_history = new JTextField(Integer.toString(m_historyCount), 3);
		txt_history.setDocument(new HistoryTextListener(this));

		historyPanel.setBorder(BorderFactory.createTitledBorder(ConnectionUtility
				.getLocalString("BORDER.HISTORY")));

		JPanel historyEntryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,
				5, 0));
		historyEntryPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));

		historyLabel = DialogUtility.getHTMLLabel(ConnectionUtility
				.getLocalString("LABEL.NO_HISTORY"), 25);
		historyLabel.setDisplayedMnemonic(ConnectionUtility
				.getMnemonic("LABEL.NO_HISTORY.MNEMONIC"));
		historyLabel.setLabelFor(txt_history);

		historyEntryPanel.add(historyLabel);
		historyEntryPanel.add(txt_history);

		JLabel historyDescription = DialogUtility.getHTMLLabel(
				ConnectionUtility.getLocalString("LABEL.DESC_HISTORY"), 42);
		historyDescription.setBorder(BorderFactory.createEmptyBorder(0, 3, 0,
				0));

		historyPanel.add(historyDescription, BorderLayout.NORTH);
		historyPanel.add(historyEntryPanel, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(favoritesPanel, BorderLayout.CENTER);
		add(historyPanel, BorderLayout.SOUTH);

		// Sizes the scroll pane from the table's current preferred size.
		tableViewScroll.setPreferredSize(m_favoriteHostsTable
				.getPreferredSize());
		m_favoriteHostsTable.doLayout();

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 2));
	}

	private void initData() {

		ActiveConnectionsTableModel activeTableModel = (ActiveConnectionsTableModel) m_favoriteHostsTable
				.getModel();

		// remove existing data
		int rowCount = activeTableModel.getRowCount();

		// Removing row 0 rowCount times empties the model. Each removal shifts the remaining rows
		// up, so index 0 is always valid.
		for (int i = 0; i < rowCount; i++) {
			activeTableModel.removeRow(0);
		}

		// The preference is a Hashtable whose values are ConnectionInformation objects. The row
		// order follows the Hashtable's enumeration order, not the order the hosts were added.
		Hashtable favouriteEntries = (Hashtable) UserPreferenceUtility
				.getUserPreference("MYFAVOURITES");
		if (favouriteEntries != null) {
			Enumeration favoritesList = favouriteEntries.elements();

			while (favoritesList.hasMoreElements()) {
				ConnectionInformation connInfo = (ConnectionInformation) favoritesList
						.nextElement();

				String favHostName = connInfo.getHost();
				String identityName = connInfo.getIdentityName();

				// The flag is stored as the localized Yes/No text, because onOk later compares the
				// cell value to YES_STRING.
				if (connInfo.isReconnectAtLogon()) {
					activeTableModel.addRow(new Object[] { favHostName,
							identityName, FavoritesPreferencePanel.YES_STRING });
				} else {
					activeTableModel.addRow(new Object[] { favHostName,
							identityName, FavoritesPreferencePanel.NO_STRING });
				}
			}
		}

		// Set the comboboxes

		TableColumn tc = m_favoriteHostsTable.getColumnModel().getColumn(2);

		// A new combo-box editor is installed on every reload; it offers only the two strings that
		// onOk and the renderer understand.
		JComboBox comboBox = new JComboBox();

		comboBox.addItem(FavoritesPreferencePanel.YES_STRING);
		comboBox.addItem(FavoritesPreferencePanel.NO_STRING);

		tc.setCellEditor(new DefaultCellEditor(comboBox));

		// Clear the list.
		m_removedHosts.removeAllElements();

		Object prefValue = UserPreferenceUtility.getUserPreference(preferenceHistKey);
		if (prefValue == null) {
			m_historyCount = 10;
		} else {
			// Example: with no stored value the count becomes 10, and setText puts "10" in the
			// field. That insert passes the digit filter because the field is empty when it is
			// checked.
			Integer hist = new Integer((Integer) prefValue);
			m_historyCount = hist.intValue();
		}
		txt_history.setText(Integer.toString(m_historyCount));

	}

	// remove the Favorite Host
	private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
		java.util.Vector vDeletedRowObjects = new java.util.Vector();;
		String serverName;

		ActiveConnectionsTableModel connectionsTableModel = (ActiveConnectionsTableModel) m_favoriteHostsTable
				.getModel();
		int iSelectedRow = m_favoriteHostsTable.getSelectedRow();
		java.util.Vector vDataVector = connectionsTableModel.getDataVector();

		if (iSelectedRow != -1) {

			// The host name from column 0 is the key that onOk passes to
			// FavoritesManager.removeFavoriteHost.
			serverName = (String) m_favoriteHostsTable.getModel().getValueAt(
					iSelectedRow, 0);
			m_removedHosts.addElement(serverName);

			java.lang.Object rowObject = vDataVector.elementAt(iSelectedRow);
			vDeletedRowObjects.add(rowObject);

			// Only the table row goes away here; the favourite itself stays until onOk, so onReset
			// or a preference reload can restore it.
			connectionsTableModel.removeRow(iSelectedRow);
		}
	}

	public void onOk() {

		ActiveConnectionsTableModel connectionsTableModel = (ActiveConnectionsTableModel) m_favoriteHostsTable
				.getModel();
		java.util.Vector vDataVector = connectionsTableModel.getDataVector();

		// Pending removals are applied first, so the loop below only visits hosts still in the
		// table.
		for (int count = 0; count < m_removedHosts.size(); count++) {
			// Remove the favorite hosts
			FavoritesManager.getFavoritesManager()
					.removeFavoriteHost(
							(String) m_removedHosts.elementAt(count));
		}
		// Copies each remaining row's Yes/No choice into the FavoritesManager's
		// ConnectionInformation for that host. Rows whose host has no stored info are skipped. Any
		// value other than YES_STRING clears the flag.
		for (int i = 0; i < vDataVector.size(); i++) {

			String reconnectAtLogon;

			reconnectAtLogon = (String) m_favoriteHostsTable.getModel()
					.getValueAt(i, 2);
			String serverName = (String) m_favoriteHostsTable.getModel()
					.getValueAt(i, 0);

			ConnectionInformation connInfo = FavoritesManager
					.getFavoritesManager().getServerFavouriteInfo(serverName);
			if (connInfo != null) {
				if (reconnectAtLogon.compareTo(FavoritesPreferencePanel.YES_STRING) == 0)
					connInfo.setReconnectAtLogon(true);
				else
					connInfo.setReconnectAtLogon(false);
			}
		}

		// Clear the list of removed hosts
		m_removedHosts.removeAllElements();

		// An empty or non-numeric field falls back to 10. For example, "" throws
		// NumberFormatException and the stored count becomes 10.
		try {
			m_historyCount = Integer.parseInt(txt_history.getText());
		} catch (Exception e) {
			m_historyCount = 10;
		}
		UserPreferenceUtility.setUserPreference(preferenceHistKey, new Integer(
				m_historyCount));

		// The current skin is cast to ISISSkin to reach the connection history, which is cleaned
		// up after the new count is stored. The favourites are saved last, after the reconnect
		// flags have been updated.
		ISISSkin skin = (ISISSkin) Environment.getCurrentSkinObject();
		ConnectionHistory connHistory = skin.getConnectionHistory();
		connHistory.cleanup();

		FavoritesManager.getFavoritesManager().saveFavourites();
	}

	public void onReset() {
		initData();
	}

	public void onHelp() {
		VRTSHelp.showDocument("Connection.Tab", PreferenceManager.getPreferenceManager().getPreferenceDialog());
	}

	/**
	 * Restores only the history count; the favourites table is left as it is.
	 */
	public void onSystemDefaults() {
		txt_history.setText("10");

	}

	public String getTitle() {
		return ConnectionUtility.getLocalString("CONNECTION.TITLE");
	}

	public String getTooltip() {
		return ConnectionUtility.getLocalString("CONNECTION.TITLE");
	}

	public Icon getIcon() {
		return (ImageLoader.getImageIcon(this.getClass(),
				"/images/VIP_myfavorites_16.gif"));
	}

	public JComponent getComponent() {
		return (JComponent) this;
	}

	/**
	 * Table model whose columns all report String. Only the reconnect column (index 2) is
	 * editable, which lets the combo-box editor change Yes/No while host and account stay
	 * read-only.
	 */
	static class ActiveConnectionsTableModel extends DefaultTableModel {
		Class types[];

		boolean canEdit[];

		private final FavoritesPreferencePanel panel;

		public ActiveConnectionsTableModel(FavoritesPreferencePanel panel, String columns[], int rows) {

			super(columns, rows);
			this.panel = panel;
			// Each element resolves the shared String class on first use and reuses the cached
			// value afterwards.
			types = (new Class[] {
					stringClass == null ? stringClass = classForName("java.lang.String")
							: stringClass,
					stringClass == null ? stringClass = classForName("java.lang.String")
							: stringClass,
					stringClass == null ? stringClass = classForName("java.lang.String")
							: stringClass }
			);

			canEdit = (new boolean[] { false, false, true });
		}

		public Class getColumnClass(int columnIndex) {
			return types[columnIndex];
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return canEdit[columnIndex];
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the inline lookups in
	 * the model constructor need no try block.
	 */
	static Class classForName(String className) {

		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

	}

	/**
	 * Document for the history field that drops every non-digit character, so pasted text with
	 * formatting keeps only its digits.
	 */
	private static class HistoryTextListener extends PlainDocument {

		private final FavoritesPreferencePanel panel;

		private HistoryTextListener(FavoritesPreferencePanel panel) {
			super();
			this.panel = panel;
		}

		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {

			// When numeric value is pasted for the text field, so to maintain
			// the same format string
			// is stripped of format.

			char[] source = str.toCharArray();
			char[] result = new char[source.length];
			int j = 0;

			// A digit is kept only when the field held fewer than two characters before this
			// insert. For example, typing into "12" adds nothing, while typing "5" into "1" gives
			// "15". The length is read once per character but is not updated until
			// super.insertString runs after the loop.
			for (int i = 0; i < result.length; i++) {
				if (Character.isDigit(source[i])
						&& panel.txt_history.getText().length() < 2) {
					result[j++] = source[i];
					panel.isModified = true;
				}
			}
			// Only the first j filtered characters are inserted; if nothing passed, an empty
			// string is inserted.
			super.insertString(offs, new String(result, 0, j), a);

		}
	}

	/**
	 * Renders the reconnect cell as a combo box showing the cell's Yes/No value. A single combo
	 * instance is reused for every cell.
	 */
	private class ReconnectRenderer implements TableCellRenderer {

		JComboBox combo = new JComboBox();

		ReconnectRenderer() {
			combo.addItem(FavoritesPreferencePanel.YES_STRING);
			combo.addItem(FavoritesPreferencePanel.NO_STRING);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

			// Colours come from the look-and-feel combo-box keys, so selected rows match the rest
			// of the table's highlighting.
			if (isSelected) {
				combo.setBackground(UIManager
						.getColor("ComboBox.selectionBackground"));
				combo.setForeground(UIManager
						.getColor("ComboBox.selectionForeground"));
			} else {
				combo.setBackground(UIManager.getColor("ComboBox.background"));
				combo.setForeground(UIManager.getColor("ComboBox.foreground"));
			}

			// A null value returns the combo with whatever it selected last.
			if (value == null) {
				return combo;
			}

			// Any value other than YES_STRING is shown as NO_STRING.
			if (value.equals(FavoritesPreferencePanel.YES_STRING)) {
				combo.setSelectedItem(FavoritesPreferencePanel.YES_STRING);
			} else {
				combo.setSelectedItem(FavoritesPreferencePanel.NO_STRING);
			}

			return combo;
		}
	}

}
