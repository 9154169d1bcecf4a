package vrts.ob.gui.isis.extension;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.common.utils.AgentInfo;
import vrts.ob.common.utils.ProviderInfo;
import vrts.ob.common.utils.SystemInfo;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.TableViewUtility;
import vrts.ob.gui.views.table.ObHeaderRenderer;
import vrts.ob.gui.widgets.NonEditableTable;
import vrts.ob.gui.widgets.property.IPropertyPage;

/**
   The SystemAgentsPropertyPage plays a role of a tab in the properties
   dialog and performs following functions.
   1) Displays all the agents running in the domain in a dropdown.
   2) For a given agent displays the agent properties and providers.
   @see vrts.ob.common.utils.SystemInfo
   @see vrts.ob.common.utils.AgentInfo
   @see vrts.ob.common.utils.ProviderInfo
*/
public class SystemAgentsPropertyPage extends JPanel implements IPropertyPage {
//  variables
    private IData 		m_currentObject;
    private Provider	m_currentProvider;
    private IContainer 	m_parentContainer;
    private SystemInfo	m_sysInfo;
    private String		m_title = "";
    private JTable		m_propertiesTable;
    private JTable		m_providersTable;
    private final static int PROPERTIES = 1;
    private final static int PROVIDERS = 2;
	
	/**
		Creates the page.
		@param 	currentObject	current server node
	*/
    public SystemAgentsPropertyPage(IData currentObject) {
		m_currentObject = currentObject;
		m_currentProvider = m_currentObject.getCreatorProvider();
    	m_parentContainer = m_currentObject.getDomainContainer();
		init();
    }
	
	// initialize the UI
    private void init() {
		m_title = ISISUtility.getLocalString("TITLE.SYSTEM_PROPERTIES");
		setLayout(new BorderLayout());
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 1, 5, 5));		

		// Prepare the models for the combo box
		// Contains the SystemInfo object for the for this domain. 
		// Instantiated to get all the agents running within this
		// domain and their providers at the time of popping up the dialog.
		m_sysInfo = new SystemInfo(m_currentObject.getDomainContainer());
		m_sysInfo.setDebug(Environment.getDebug());
		DefaultComboBoxModel agentComboModel = new DefaultComboBoxModel();

		HashMap agents = m_sysInfo.getAgents();
		Iterator entrySetIterator = null;		
		String maxAgentName = m_currentObject.getDomainContainer().getServerName();
		GUID rootAgentGUID = null;
		AgentInfo rootAgentInfo = null;		
		IData rootAgent = null; // refers to Root agent of the domain.
		IData selectedAgent = null; // Agent to be selected from combo
		
		String currentObjectName = 
			m_currentObject.getParentContainer().getServerName();
		String currentObjectHost = 
			m_currentObject.getParentContainer().getHostName();
		// Insert the 'root' agent first in the combo model.
		// Add all the objects from the map into this combo model.	
		entrySetIterator = agents.entrySet().iterator();
		while (entrySetIterator.hasNext()) {
			Map.Entry entry = (Map.Entry) entrySetIterator.next();
			IData agent = (IData)entry.getValue();
			String agentName = 
				agent.getProperty("Name").getValue().toString();

			String agentHost = 
				agent.getProperty("Host").getValue().toString();

			String displayName = getAgentDisplayName(agent);
			// The widest display name seen so far sizes the combo through the prototype value
			// below; it starts from the domain server name, which the renderer shows for the root
			// entry.
			if (displayName.length() > maxAgentName.length()) {
				maxAgentName = displayName;
			}
			if (agentName.equals("Root")) {
				// Fetching element 0 of the model has no effect on its contents; the insert below
				// places the root agent at index 0 whatever was added before it.
				agentComboModel.getElementAt(0);
				agentComboModel.insertElementAt(agent, 0);			
				// The GUID may be null; the tables then start empty, since rootAgentInfo stays
				// null and no data is set below.
				rootAgentGUID = 
					(GUID)agent.getProperty("TRANSIENT_ID").getValue();	
				
				// if guid is not null then get agent info object.
				// else keep it null. The page I am creating will handle it.
				if (rootAgentGUID != null) {
					rootAgentInfo = m_sysInfo.getAgentInfo(rootAgentGUID);
					rootAgent = agent;
				}
			} else {
					agentComboModel.addElement(agent);
			}
				
			// find the selected agent from the list
			if (currentObjectName.equals(agentName) &&
				(agentHost.equalsIgnoreCase(currentObjectHost))) {
				selectedAgent = agent;	
			}
		}		

		JComboBox agentCombo = new JComboBox(agentComboModel);
		agentCombo.addActionListener(new AgentsComboActionListener());
		agentCombo.setRenderer(new ComboBoxRenderer(this, m_currentObject));
		
		// The prototype string fixes the combo width without measuring every item; the four extra
		// "M" characters leave room for the icon and border. For a widest name "host1:Agent" the
		// combo is sized for "host1:AgentMMMM".
		agentCombo.setPrototypeDisplayValue(new StringBuffer().
											append(maxAgentName).
											append("MMMM").toString());
		
		JLabel agentLabel = new JLabel(ISISUtility.getLocalString("LABEL.AGENTS"));
		topPanel.add(agentLabel);
		topPanel.add(agentCombo);
		
		JPanel centerPanel = new JPanel();
		BoxLayout layout = new BoxLayout(centerPanel, BoxLayout.Y_AXIS);
		centerPanel.setLayout(layout);		
		JPanel centerPanel_Top = new JPanel(new BorderLayout());
		JPanel centerPanel_Bottom = new JPanel(new BorderLayout());

		centerPanel_Top.setBorder(BorderFactory.createEmptyBorder(5,2,5,2));
		centerPanel_Bottom.setBorder(BorderFactory.createEmptyBorder(10,2,2,2));				
					
		//create column identifers for different types of tables
		Vector providerColumns = new Vector ();
		providerColumns.addElement (ISISUtility.getLocalString("HEADER.PROVIDER_NAME"));
		providerColumns.addElement (ISISUtility.getLocalString("HEADER.VERSION"));
		providerColumns.addElement (ISISUtility.getLocalString("HEADER.PROVDER.STATE"));
		Vector propertiesColumns = new Vector ();
		propertiesColumns.addElement (ISISUtility.getLocalString("HEADER.NAME"));
		propertiesColumns.addElement (ISISUtility.getLocalString("HEADER.VALUE"));
		
		//create model for different tables
		SystemAgentsTableModel properties = new SystemAgentsTableModel(this, PROPERTIES);
		SystemAgentsTableModel providers = new SystemAgentsTableModel (this, PROVIDERS);
		properties.setColumnIdentifiers (propertiesColumns);
		providers.setColumnIdentifiers (providerColumns);
		
		if (rootAgentInfo != null) {		 
			List providerList = rootAgentInfo.getProviderList();
			List propertyList = rootAgentInfo.getAgentProperties();			 
			providers.setTableData (providerList);
			properties.setTableData (propertyList);
		}
		
		m_propertiesTable = new NonEditableTable (properties);
		m_providersTable = new NonEditableTable (providers);
		m_propertiesTable.setShowGrid(false);
		m_propertiesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		//set header renderer for properties table
		ObHeaderRenderer renderer = new ObHeaderRenderer ();
		// Column indexes follow the order of the identifier vectors: Name and Value for
		// properties; Name, Version and State for providers.
		TableColumn col0 = m_propertiesTable.getColumnModel().getColumn(0);
		col0.setPreferredWidth (150);
		col0.setHeaderRenderer(renderer);
		TableColumn col1 = m_propertiesTable.getColumnModel().getColumn(1);
		col1.setPreferredWidth (200);
		col1.setHeaderRenderer (renderer);
		
		//set header renderer and preferred width for providers table
		m_providersTable.setShowGrid (false);
		TableColumn providerCol0 = m_providersTable.getColumnModel().getColumn(0);
		providerCol0.setHeaderRenderer(renderer);
		providerCol0.setPreferredWidth (200);
		TableColumn providerCol1 = m_providersTable.getColumnModel().getColumn(1);
		providerCol1.setHeaderRenderer(renderer);
		providerCol1.setPreferredWidth(100);
		TableColumn providerCol2 = m_providersTable.getColumnModel().getColumn(2);
		providerCol2.setHeaderRenderer(renderer);
		providerCol2.setPreferredWidth(100);		  	
			
		// Height fits about five rows of text: with a 12-point font the result is (12 + 1) * 5 =
		// 65 pixels. The zero width leaves the width to the layout.
		Dimension fiveLineScrollView = 
		new Dimension(0, ((m_propertiesTable.getFont().getSize() + 1) * 5));
		
		m_propertiesTable.setPreferredScrollableViewportSize(fiveLineScrollView);
		m_providersTable.setPreferredScrollableViewportSize(fiveLineScrollView);								

		// This is to just set the selection to the current agent
		// in the combo.	
		if (m_currentObject.getParentContainer() != m_currentObject.getDomainContainer()) {
			agentCombo.setSelectedItem(selectedAgent);
		} else 
		if (rootAgent != null) {
			agentCombo.setSelectedItem(rootAgent);
		} 

		//put labels above the tables
		JLabel propertiesLabel = 
					new JLabel(ISISUtility.getLocalString("LABEL.PROPERTIES"), JLabel.LEFT);
		centerPanel_Top.add(propertiesLabel, BorderLayout.NORTH);
		
		JLabel providerLabel = 
		new JLabel(ISISUtility.getLocalString("LABEL.PROVIDERS"), JLabel.LEFT);
		centerPanel_Bottom.add(providerLabel, BorderLayout.NORTH);
		
		// This overrides the five-line viewport set above with one row height while keeping the
		// width; the enclosing panels still get the five-line preferred size below.
		m_propertiesTable.setPreferredScrollableViewportSize(new Dimension(
		m_propertiesTable.getPreferredScrollableViewportSize().width,
		m_propertiesTable.getRowHeight()));
		
		m_providersTable.setPreferredScrollableViewportSize(new 
		Dimension (m_providersTable.getPreferredScrollableViewportSize().width,
		m_providersTable.getRowHeight()));					
		centerPanel_Top.add(TableViewUtility.getViewScrollPane(m_propertiesTable));
		centerPanel_Bottom.add(TableViewUtility.getViewScrollPane(m_providersTable));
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
  
    public String getTitle() { return m_title; }
    public JComponent getComponent() { return this; }

	/**
		Gets the display name of the agent with the format Machine_Name:Agent_Localized_Name
		@param 	agent	Agent who's Display name is required.
		@return	The agent name together with the name of the machine where it is running.
	*/	
	public String getAgentDisplayName(IData agent) {
	    // Throws if the agent has no "Host" property, because getProperty is dereferenced at once;
	    // the null check below only covers a null value string.
	    String serverName = 
			agent.getProperty("Host").getValue().toString();
			String displayName = null;					
	    if (null != serverName) {
	     	 displayName =
			 		 new StringBuffer().append(serverName).
					 append(":").
					 append(Integrator.getInstance().getDisplayName(agent)).toString();
	    }
	    return displayName;
	}	
	  	    
    /**
		Class which renders the combo box elements.
    */	
    private static class ComboBoxRenderer extends DefaultListCellRenderer {
		public boolean setTextToo;
		private IData m_domainDb;
		private final SystemAgentsPropertyPage page;	
				             
		public ComboBoxRenderer(SystemAgentsPropertyPage page, IData domainDatabase) {
			this.page = page;
			setTextToo = true;
			setOpaque(true);
			setHorizontalAlignment(SwingConstants.CENTER);
			setVerticalAlignment(SwingConstants.CENTER);
			m_domainDb = domainDatabase;
		}
		 
		  
		/**
			Assign the appropriate icons to the elements of the combo list.
			This is overriden.
			
		*/	
		public Component getListCellRendererComponent(
									JList list, 
									Object value, 
									int index, 
									boolean isSelected, 
									boolean cellHasFocus) {
	
	    	// Values that are not IData, such as a null selection, keep the default rendering from
	    	// the superclass.
	    	JLabel c = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);             
			if(value instanceof IData) {		    
		 		IData agent = (IData)value;
				String agentName = 
				agent.getProperty("Name").getValue().toString();
						
				ImageIcon icon = null;
				String text = null;
				Border border = null;				
				// Both icons are loaded again on every render call, and the image resources must
				// be on the classpath.
				ImageIcon agentIcon = new ImageIcon(getClass().getResource("/images/VIP_agent_16.gif"));
				ImageIcon domainIcon = new ImageIcon(getClass().getResource("/images/VIP_domain_16.gif"));
				// The root agent is matched here against the localized "ROOT.AGENT" string, while
				// init matches the literal "Root"; the two must agree for the root row to show the
				// domain name and icon.
				if (agentName.equals 
					(ISISUtility.getLocalString("ROOT.AGENT"))) {					
					text = m_domainDb.getDomainContainer().getServerName();
					icon = domainIcon;
					border = BorderFactory.createEmptyBorder(1, 0, 0, 0);
				} else {
					text = page.getAgentDisplayName(agent);
					icon = agentIcon;
					border = BorderFactory.createEmptyBorder(1, 6, 0, 0);
				}
				c.setIcon(icon);
				c.setHorizontalAlignment(SwingConstants.LEFT);
				c.setText(text);
				c.setBorder(border);
			}
			return c;
		}		  
    }

    //  ********************************** Table Model ************************************************

    /**
		Model derived from DefaultTableModel.
		Tries to adapt a list of object to a table model.
    */	
    private static class SystemAgentsTableModel extends DefaultTableModel {
		private int m_propertyType;
		private List m_tableData;
		private final SystemAgentsPropertyPage page;
	    	
		/**
			Creates the model.
			@param	propertyType	could be either a PROVIDERS or PROPERTIES 
		*/
		public SystemAgentsTableModel(SystemAgentsPropertyPage page, int propertyType) {
			this.page = page;
			m_propertyType = propertyType;
		}
	        
		/**
			@return The number of rows in the table.
		*/		      
		public int getRowCount() {
			// Before setTableData runs, or after it is given null, the table reports zero rows, so
			// getValueAt is never asked for a row.
			if (m_tableData != null) {
		    	return m_tableData.size();
			}
			return 0;
		}
		  	
		/**
			Returns the value at particular row and column.
		*/	
		public Object getValueAt(int row, int col) {
		
			if (m_propertyType == PROVIDERS) {
				ProviderInfo provider = (ProviderInfo)m_tableData.get(row);
				switch (col) {
					case 0 : return provider.getProviderName();
					
					case 1 : return provider.getProviderVersion();
					
					case 2 : return provider.getProviderState();
				}
			} else 
			if (m_propertyType == PROPERTIES) {
				Property property = (Property)m_tableData.get(row);
				switch (col) {
					case 0 : return property.getKey();
					
					case 1 : return property.getValue();
				}
			}		
			// An unknown type or column index gives an empty cell rather than an error.
			return null;
		}
	        
		public void setTableData(List data) {
			m_tableData = data;
			// Notifies the JTable to re-query row count and values; without it the view would keep
			// showing the previous agent's rows.
			super.fireTableDataChanged();
		}
    }
  	
    private class AgentsComboActionListener implements ActionListener {

		public void actionPerformed(ActionEvent arg0) {
			JComboBox agentCombo = (JComboBox)arg0.getSource();
			IData agent = (IData)agentCombo.getSelectedItem();

			if (agent != null) {				
				GUID agentID = 
				  (GUID) agent.getProperty("TRANSIENT_ID").getValue();
		
				// When the TRANSIENT_ID is null or SystemInfo has no AgentInfo for it, the
				// tables are left empty, as in init.
				AgentInfo agentInfo = (agentID != null) ? m_sysInfo.getAgentInfo(agentID) : null;
					
				List providerList = (agentInfo != null) ? agentInfo.getProviderList() : null;
				List propertyList = (agentInfo != null) ? agentInfo.getAgentProperties() : null;
				
				// Both tables were built around SystemAgentsTableModel in init, so these casts
				// hold.
				SystemAgentsTableModel providers = (SystemAgentsTableModel)m_providersTable.getModel();
				SystemAgentsTableModel properties = (SystemAgentsTableModel)m_propertiesTable.getModel();
				
				providers.setTableData (providerList);
				properties.setTableData (propertyList);		
				
			} else {
				m_title = null;
			}
		}
    }    
}
