/*
 * Builds one tab of a properties dialog for a server node. The top lists the server's name and
 * version details, parsed from the creator provider's VERSION property. Below are two tables:
 * loaded providers with their versions, and failed providers, each sorted by name. The constructor
 * stores the node, its creator provider and its parent container, then calls init once to build
 * every component. Nothing refreshes the tables later, and onConfirm does nothing.
 */
package vrts.ob.gui.isis.extension;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.Provider;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.TableViewUtility;
import vrts.ob.gui.views.table.ObHeaderRenderer;
import vrts.ob.gui.widgets.NonEditableTable;
import vrts.ob.gui.widgets.property.IPropertyPage;

/**

   The SystemPropertyPage plays a role of a tab in the properties
   dialog and performs following functions.
   1) Displays the version of the server for the given server node.
   2) Displays the list of loaded and failed providers for the given server.

*/
public class SystemPropertyPage extends JPanel implements IPropertyPage {

    private IData 		m_currentObject;
    /**
     * Source of the VERSION, LOADED_PROVIDERS and FAILED_PROVIDERS properties read in init.
     */
    private Provider	m_currentProvider;
    /**
     * Used only to turn loaded-provider names into Provider objects so their versions can be read.
     */
    private IContainer 	m_parentContainer;

    public SystemPropertyPage(IData currentObject) {
	m_currentObject = currentObject;
	m_currentProvider = m_currentObject.getCreatorProvider();
	// Both fields must be set before init, which dereferences them directly.
	m_parentContainer = m_currentObject.getParentContainer();
	init();
    }

    private void init() {
		setLayout(new BorderLayout());
		JPanel topPanel = new JPanel ();
		topPanel.setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));
	
		JLabel m_serverName =
			new JLabel(
				new StringBuffer()
					.append(ISISUtility.getLocalString("LABEL.SERVER"))
					.append(" ")
					.append(
					Integrator
					.getInstance()
					.getDisplayName(m_currentObject))
					.toString());

		JLabel m_serverVersion;
		String versionProperty = "";
		
		// When VERSION is absent, versionProperty stays empty and the tokenizer counts zero
		// tokens, so the two-row layout is chosen with a blank version label.
		Property versionProp = m_currentProvider.getProperty("VERSION");
		if(versionProp != null)
		{
			versionProperty = versionProp.getValue().toString();	
		}
		//If "versionProperty" contains more than one #-separated token then it gives the agent
		//version with operating System name and version
		StringTokenizer versionSeperator = new StringTokenizer(versionProperty, "#");

		// Zero or one '#'-separated token uses the plain two-row layout; for example "3.5" gives
		// one token and the label "<version label> 3.5".
		if(versionSeperator.countTokens() <= 1)
		{
			topPanel.setLayout(new GridLayout(2, 1));
			m_serverVersion = new JLabel();
			// Values of one character leave the label blank. versionProp is non-null here, because
			// versionProperty can only be non-empty once the property was found.
			if(versionProperty.length() > 1)
			{
				m_serverVersion.setText(
				new StringBuffer().append(ISISUtility
				.getLocalString("LABEL.VERSION")).append(" ")
				.append(versionProp.getValue().toString()).toString ());
			}
			topPanel.add(m_serverName);
			topPanel.add(m_serverVersion);
		}
		else
		{
			topPanel.setLayout(new GridLayout(3, 1));

			m_serverVersion =new JLabel();
			JLabel m_veaVersion = new JLabel();
		
			String osName = "";
			String osVersion = "";
			String osType = "";
			String veaVersion = "";
			
			// Expected token orders: "windowsnt" names carry OS version, type and product version;
			// other "windows" names skip the OS version; all others follow the NT order. The NT
			// test must come first, since such names also contain "windows". Example:
			// "Linux#2.6#x86#5.0" gives osString "Linux 2.6 [x86]" and veaVersion "5.0". If tokens
			// run out, the exception is swallowed, tokens already read are kept and the rest stay
			// empty.
			try
			{
				osName = versionSeperator.nextToken();
				if (osName.toLowerCase().indexOf("windowsnt") != -1)
				{
					osVersion = versionSeperator.nextToken();
					osType = versionSeperator.nextToken();
					veaVersion = versionSeperator.nextToken();
				}
				else if (osName.toLowerCase().indexOf("windows") != -1)
				{
					osType = versionSeperator.nextToken();
					veaVersion = versionSeperator.nextToken();
				}
				else
				{
					osVersion = versionSeperator.nextToken();
					osType = versionSeperator.nextToken();
					veaVersion = versionSeperator.nextToken();
				}
			}
			catch (Exception exc){}

			// For the non-NT Windows branch osVersion is empty, so the result has two spaces, as
			// in "Windows  [x86]".
			String osString = new StringBuffer().append(osName).append(" ").
					append(osVersion).append(" [").append(osType).append("]").toString();
			
			m_serverVersion.setText(new StringBuffer().append(ISISUtility.getLocalString("LABEL.SERVER")).
				append(" ").
				append(ISISUtility.getLocalString("LABEL.VERSION")).
				append(" ").append(osString).toString());
		

			m_veaVersion.setText(new StringBuffer().append(I18NUtility.getLocalString("PRODUCT.NAME.ACRONYM")).append(" ").
				append(ISISUtility.getLocalString("LABEL.VERSION")).append(" ").
				append(veaVersion).toString());

			topPanel.add(m_serverName);
			topPanel.add(m_serverVersion);
			topPanel.add(m_veaVersion);
		
		}

		JPanel centerPanel = new JPanel();
		BoxLayout layout = new BoxLayout(centerPanel, BoxLayout.Y_AXIS);
		centerPanel.setLayout(layout);		
		JPanel centerPanel_Top = new JPanel(new BorderLayout());
		JPanel centerPanel_Bottom = new JPanel(new BorderLayout());

		centerPanel_Top.setBorder(BorderFactory.createTitledBorder(ISISUtility.getLocalString("TITLE.LOADED_PROVIDERS")));
		centerPanel_Bottom.setBorder(BorderFactory.createTitledBorder(ISISUtility.getLocalString("TITLE.FAILED_PROVIDERS")));
		
		DefaultTableModel loadedProviders = new DefaultTableModel();
		DefaultTableModel failedProviders = new DefaultTableModel();

		Vector columnIdentifier = new Vector ();
		columnIdentifier.addElement(ISISUtility.getLocalString("HEADER.PROVIDER_NAME"));
		columnIdentifier.addElement(ISISUtility.getLocalString("HEADER.VERSION"));

		Vector columnIdentifier1 = new Vector ();
		columnIdentifier1.addElement(ISISUtility.getLocalString("HEADER.PROVIDER_NAME"));
	
		loadedProviders.setColumnIdentifiers(columnIdentifier);
		failedProviders.setColumnIdentifiers(columnIdentifier1);

		// Both provider-list properties are dereferenced without a null check, so each must exist
		// on the creator provider.
		String properties = 
			m_currentProvider.getProperty("LOADED_PROVIDERS").getValue().toString();
		String properties1 = 
			m_currentProvider.getProperty("FAILED_PROVIDERS").getValue().toString();

		//tokenizing the loaded and failed providers
		StringTokenizer st = new StringTokenizer(properties, ",");	
		StringTokenizer st1 = new StringTokenizer(properties1, ",");
		
		//sorting loadedProviders on providers name
		TreeMap sortedMap = new TreeMap();
		TreeSet sortedSet = new TreeSet();
		
		while(st.hasMoreElements()) {
			String nextElem = st.nextElement().toString();

			Provider next = m_parentContainer.getProviderByName(nextElem);

			// Names the parent container cannot resolve are left out of the loaded table entirely.
			if (next == null) continue;
			
			Property version = next.getProperty("VERSION");
	
			String ver = "";
			// A provider without a VERSION property shows an empty version cell.
			if(version != null)
			{
				ver = version.getValue().toString();
			}
			sortedMap.put(nextElem, ver);
		}
	// loading tokens into the table model
		while (!sortedMap.isEmpty()) {
			Object[] row = new Object[2];
			row[0] = sortedMap.firstKey ();
			 row[1] = sortedMap.get(row[0]);
			sortedMap.remove (row[0]);
		    loadedProviders.addRow(row);
		}
		// Failed names are not looked up in the container; the set only sorts them and removes
		// duplicates.
		while(st1.hasMoreElements()) {
			String nextElem = st1.nextElement ().toString ();
			sortedSet.add(nextElem);
		}
		while (!sortedSet.isEmpty()) {
			Object[] row = new Object[1];
		 	row[0] = sortedSet.first ();
			sortedSet.remove (row[0]); 	
		    failedProviders.addRow(row);
		}

		JTable loadedTable = new NonEditableTable(loadedProviders);
		JTable failedTable = new NonEditableTable(failedProviders);

		loadedTable.setShowGrid(false);
		loadedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		//set header renderer for loaded providers table
		ObHeaderRenderer renderer = new ObHeaderRenderer ();
		TableColumn col0 = loadedTable.getColumnModel().getColumn(0);
		col0.setPreferredWidth (150);
		col0.setHeaderRenderer(renderer);
		TableColumn col1 = loadedTable.getColumnModel().getColumn(1);
		col1.setPreferredWidth (200);
		col1.setHeaderRenderer (renderer);
		
		failedTable.setShowGrid(false);
		TableColumn failedCol0 = failedTable.getColumnModel().getColumn(0);
		failedCol0.setHeaderRenderer(renderer);
		failedCol0.setPreferredWidth(200);
	
		// Height is five times the font size plus one, e.g. a 12-point font gives 65 pixels; width
		// 0 leaves the width to the layout.
		Dimension fiveLineScrollView = 
		new Dimension(0, ((loadedTable.getFont().getSize() + 1) * 5));
	
		loadedTable.setPreferredScrollableViewportSize(fiveLineScrollView);
		failedTable.setPreferredScrollableViewportSize(fiveLineScrollView);
	
		centerPanel_Top.add(TableViewUtility.getViewScrollPane(loadedTable));
		centerPanel_Bottom.add(TableViewUtility.getViewScrollPane(failedTable));	
		// The same five-line size also caps each bordered panel's preferred size, so the two
		// tables share the height equally.
		centerPanel_Top.setPreferredSize(fiveLineScrollView);
		centerPanel_Bottom.setPreferredSize(fiveLineScrollView);
	
		centerPanel.add(centerPanel_Top);
		centerPanel.add(centerPanel_Bottom);
	
		add(topPanel, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);	
		setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
    }


    public void onConfirm() {

    }
  
    public String getTitle() {
		// Looked up on every call rather than cached, unlike the agents page, which stores its
		// title in a field.
		return ISISUtility.getLocalString("TITLE.SYSTEM_PROPERTIES");
    }
  
    public JComponent getComponent() {
		return this;
    }
}
