package vrts.ob.gui.isis.alert;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import vrts.ob.common.utils.logger.Alert;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.isis.alert.model.ActiveAlertModel;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.TableViewUtility;
import vrts.ob.gui.utils.TimeHelper;
import vrts.ob.gui.utils.UserPreferenceUtility;

/**
 * The alerts view: a table of the alerts of every connected server, newest first, that passes the
 * configured filter. Selecting a row shows the alert in the details panel, a double click opens
 * that panel in a dialog, whose arrows move the selection. All views share one model, so a clone
 * shows the same alerts.
 */
public class ActiveAlertView implements IView, Cloneable
{
	/**
	 * The model shared by every alert view and by the configuration page; created on first use.
	 */
	static ActiveAlertModel m_model;
	/**
	 * The same model under the name the configuration page reads. It is made when the class loads,
	 * so the page also finds it when it runs on its own (ConfigPanel.main).
	 */
	static ActiveAlertModel m_staticModelInstance = getModel();

	/**
	 * Height of a collapsed row, taken from the table the first time a row is selected.
	 */
	static int normalRowHeight = -1;
	/**
	 * Height of the selected row.
	 */
	static int expandedRowHeight = 32;

	private static ConfigPanel m_configPanel;

	Alert lastSelectedAlert;
	JTable m_table;
	ConsoleMessageDetailsPanel m_detailsPanel;
	JDialog m_dialog;

	private JPanel m_viewPanel;
	private JLabel m_countLabel;

	/**
	 * Each view gets its own table, label and panel, all on the one shared model.
	 */
	public ActiveAlertView()
	{
		getModel();
		// The label exists before the table, which updates it on every model change.
		m_countLabel = new JLabel();
		m_table = new ExpandingAlertTable(this, m_model);
		// The model only fires data changes, but the headers set below must survive any
		// structure change as well.
		m_table.setAutoCreateColumnsFromModel(false);
		// Single selection: the details panel and its arrows work from getSelectedRow.
		m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.setShowGrid(false);

		// Column order is that of ActiveAlertModel.getValueAt: severity, source, classification,
		// message and time received.
		TableColumnModel columns = m_table.getColumnModel();
		// All five columns must exist here, or getColumn throws ArrayIndexOutOfBoundsException.
		columns.getColumn(0).setHeaderValue(ActiveAlertUtility.getLocalString("COLUMN.SEVERITY"));
		columns.getColumn(1).setHeaderValue(ActiveAlertUtility.getLocalString("COLUMN.SOURCE"));
		columns.getColumn(2).setHeaderValue(ActiveAlertUtility.getLocalString("COLUMN.CLASSIFICATION"));
		columns.getColumn(3).setHeaderValue(ActiveAlertUtility.getLocalString("COLUMN.MESSAGE"));
		columns.getColumn(4).setHeaderValue(ActiveAlertUtility.getLocalString("COLUMN.RECEIVED"));
		columns.getColumn(0).setCellRenderer(new SeverityRenderer());
		columns.getColumn(4).setCellRenderer(new TimeRenderer());
		// Preferred widths in pixels; the other columns share the remaining space.
		columns.getColumn(0).setPreferredWidth(90);
		columns.getColumn(3).setPreferredWidth(300);

		// The listener gets this view so a double click opens this view's details dialog.
		m_table.addMouseListener(new AlertDoubleClickListener(this));
		m_countLabel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		m_viewPanel = new JPanel(new BorderLayout());
		m_viewPanel.add(TableViewUtility.getViewScrollPane(m_table), BorderLayout.CENTER);
		m_viewPanel.add(m_countLabel, BorderLayout.SOUTH);

		// Fills in the count label before the view is first shown.
		updateFilterRelatedData();
	}

	/**
	 * Returns the shared model, creating it on first use.
	 */
	static synchronized ActiveAlertModel getModel()
	{
		// This also runs during class loading, from m_staticModelInstance's initializer. m_model
		// has no initializer of its own, so the value set here is kept.
		if (m_model == null)
		{
			m_model = new ActiveAlertModel();
			// Keeps both static fields pointing at the same model.
			m_staticModelInstance = m_model;
		}
		return m_model;
	}

	/**
	 * Adds the alerts configuration page to the preference dialog, once.
	 */
	public static synchronized void registerPreferencesPage()
	{
		// The method is synchronized and checks for null, so two callers still add only one page.
		if (m_configPanel == null)
		{
			m_configPanel = new ConfigPanel(getModel().getConfiguration());
			UserPreferenceUtility.addPreferencePage(m_configPanel);
		}
	}

	/**
	 * Adds an alert raised on the client side, stamped with the current time, to the shared
	 * model.
	 */
	public static void addMessage(int severity, String source, String classification,
		String briefDescription, String details, String productName, String umiCode)
	{
		Alert alert = new Alert();
		// Boxed as an Integer, the type SeverityRenderer expects.
		alert.severity = new Integer(severity);
		alert.source = source;
		alert.classification = classification;
		alert.briefDescription = briefDescription;
		alert.details = details;
		alert.productName = productName;
		alert.umiCode = umiCode;
		alert.timeStamp = new Date();
		// Formatted with the same arguments as TimeRenderer, so the stored string matches the
		// column.
		alert.timeStampString = TimeHelper.getLocalString(alert.timeStamp, 3, 1);
		// Uses getModel rather than m_model, so this static method does not rely on a view having
		// been built.
		getModel().addAlert(alert);
	}

	/**
	 * Returns the details panel, creating it on first use. Its arrow buttons move the table
	 * selection, which in turn shows the next or previous alert in the panel.
	 */
	ConsoleMessageDetailsPanel getDetailsPanel()
	{
		if (m_detailsPanel == null)
		{
			m_detailsPanel = new ConsoleMessageDetailsPanel(ConsoleMessageDetailsPanel.ALERT_ENTRY);
			m_detailsPanel.addPropertyChangeListener("BUTTON_PRESSED", new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					int row = m_table.getSelectedRow();
					// With no row selected, the arrows do nothing.
					if (row == -1)
						return;
					// At either end the selection stays put: with 5 rows, NEXT on row 4 changes
					// nothing. Any other value also returns.
					if ("NEXT".equals(evt.getNewValue()) && row < m_table.getRowCount() - 1)
						row++;
					else if ("PREVIOUS".equals(evt.getNewValue()) && row > 0)
						row--;
					else
						return;
					// Selecting the row makes the table show that alert in the details panel.
					m_table.getSelectionModel().setSelectionInterval(row, row);
					// Scrolls the new row into view inside the scroll pane.
					m_table.scrollRectToVisible(m_table.getCellRect(row, 0, true));
				}
			});
		}
		return m_detailsPanel;
	}

	/**
	 * Returns the dialog that holds the details panel, creating it on first use.
	 */
	JDialog getDetailsDialog()
	{
		if (m_dialog == null)
		{
			// The cast requires the parent frame to be a JFrame. Passing false makes the dialog
			// modeless, so the table stays usable while it is open.
			m_dialog = new JDialog((JFrame) Environment.getParentFrame(),
				ActiveAlertUtility.getLocalString("TITLE.DETAILS"), false);
			m_dialog.getContentPane().add(getDetailsPanel(), BorderLayout.CENTER);
		}
		return m_dialog;
	}

	/**
	 * Shows how many alerts pass the filter.
	 */
	void updateFilterRelatedData()
	{
		// The pattern gets {0} as the filtered count and {1} as the total; for example, 12 and 40.
		Object[] counts = { new Integer(m_model.getFilteredModelSize()),
			new Integer(m_model.getUnfilteredModelSize()) };
		m_countLabel.setText(MessageFormat.format(
			ActiveAlertUtility.getLocalString("LABEL.ALERT_COUNT"), counts));
	}

	// IView implementation.
	public String getID()
	{
		return "";
	}

	public String getTitle()
	{
		return ActiveAlertUtility.getLocalString("TITLE.ALERTS");
	}

	public JComponent getViewComponent()
	{
		return m_viewPanel;
	}

	public boolean isPersistent()
	{
		// Keep this in step with the IS_PERSISTENT answer in getProperty.
		return true;
	}

	public Image getIcon()
	{
		return ImageLoader.loadImage(getClass(), "VIP_consoleview_16.gif");
	}

	public int getLocationPreference()
	{
		return STATUS_PANE;
	}

	public Object getProperty(Object key)
	{
		// Keys are matched by their toString, so a null key throws NullPointerException.
		if (key.toString().equals(HAS_OBJECT_CONTEXT)) { return Boolean.FALSE; }
		if (key.toString().equals(IS_PERSISTENT)) { return Boolean.TRUE; }
		// Unknown keys answer null.
		return null;
	}

	/**
	 * A new view on the shared model; nothing of this view's table is copied.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// The copy from super.clone is dropped. A Swing component can have only one parent, so the
		// clone builds its own table and panel.
		super.clone();
		return new ActiveAlertView();
	}

	/**
	 * Shows the severity as its icon and name, with the icons the details panel and the
	 * configuration page use.
	 */
	private static class SeverityRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Passes "" so the raw Integer is never shown as text. The icon is cleared because
			// this one renderer paints every cell.
			super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
			setIcon(null);
			// A value that is not an Integer, including null, shows as a blank cell.
			if (!(value instanceof Integer))
				return this;
			switch (((Integer) value).intValue())
			{
				case Alert.SEVERITY_CRITICAL:
					setIcon(ImageLoader.getImageIcon(getClass(), "VIP_2.gif"));
					setText(ActiveAlertUtility.getLocalString("LABEL.CRITICAL_SEVERITY"));
					break;
				case Alert.SEVERITY_ERROR:
					setIcon(ImageLoader.getImageIcon(getClass(), "VIP_1.gif"));
					setText(ActiveAlertUtility.getLocalString("LABEL.ERROR_SEVERITY"));
					break;
				case Alert.SEVERITY_WARNING:
					setIcon(ImageLoader.getImageIcon(getClass(), "VIP_3.gif"));
					setText(ActiveAlertUtility.getLocalString("LABEL.WARNING_SEVERITY"));
					break;
				case Alert.SEVERITY_INFORMATION:
					setIcon(ImageLoader.getImageIcon(getClass(), "VIP_4.gif"));
					setText(ActiveAlertUtility.getLocalString("LABEL.INFORMATION_SEVERITY"));
					break;
				// An unknown severity shows blank, with no icon.
				default:
					break;
			}
			return this;
		}
	}

	/**
	 * Shows the time received in the local format.
	 */
	private static class TimeRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
		{
			String text = "";
			// A value that is not a Date, including null, shows as empty text.
			if (value instanceof Date)
				text = TimeHelper.getLocalString((Date) value, 3, 1);
			return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		}
	}
}
