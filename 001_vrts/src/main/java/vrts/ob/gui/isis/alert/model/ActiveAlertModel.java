package vrts.ob.gui.isis.alert.model;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.I18NFormattedString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.connection.Connection;
import vrts.ob.common.connection.IConnectionEventListener;
import vrts.ob.common.event.EventInfrastructure;
import vrts.ob.common.preferences.event.PreferenceChangeEvent;
import vrts.ob.common.preferences.event.PreferenceListener;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.common.utils.logger.Alert;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.skin.ISkin;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.isis.alert.ActiveAlertUtility;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.InsertionStringParser;
import vrts.ob.gui.utils.TimeHelper;
import vrts.ob.gui.utils.UMIHelper;

/** class represents Tablemodel used by the ActiveAlertsPane
 */
public class ActiveAlertModel extends DefaultTableModel
implements
IDatabaseListener,
IConnectionEventListener,
PreferenceListener
{

	/** Alerts for all servers
	 */
	private FixedSizeList m_alertData;

	/** Alerts that pass the current filter
	 */
	private FixedSizeList m_filteredData;

	/** Alert limit saved between sessions
	 */
	private int m_maxAlertCount;

	/** configuration information/preferences
	 */
	private ActiveAlertConfiguration m_config = new ActiveAlertConfiguration();

	private static final String ALERT_APP_PREFERENCE		= "veaCommon";
	private static final String MAX_ALERT_COUNT				= "MAX_ALERT_COUNT";

	// OIS keys
	private static final String ALERT_SEVERITY_KEY 	= "AlertSeverity";
	private static final String TIME_STAMP_SECONDS_KEY 	= "TimeStampSeconds";
	private static final String ALERT_MSG_KEY			= "AlertMsg";
	private static final String GENERIC_ALERT_KEY		= "GenericAlertPropset";
	private static final String USER_PROP_KEY			= "UserDefinedPropset";
	private static final String END_OF_ALERT_KEY		= "EndOfAlerts";
	private static final String ALERT_COKIE_KEY			= "AlertLogCokie";
	private static final String ALERT_COUNT_KEY			= "ArrayOfAlertsCount";
	private static final String ARRAY_OF_ALERT_KEY		= "ArrayOfAlerts";
	private static final String CLASSIFY_NAME_KEY		= "ClassificationName";
	private static final String SOURCE_KEY				= "SourceProvider";
	private static final String DESCRIPTION_KEY			= "Description";
	private static final String RECOMMEND_KEY			= "RecommendedAction";
	private static final String ALL_ALERTS				= "event.alert.*";

	private static final int	SOURCE_INDEX	= 0;
	private static final int	SEVERITY_INDEX	= 1;
	private static final int	TITLE_INDEX		= 3;
	private static final int	DATE_INDEX		= 2;
	private static final int	CLASSIFY_INDEX	= 4;
	private static final int	RECOM_INDEX		= 5;
	private static final int	DESC_INDEX		= 6;
	private static final int	USER_PROP_INDEX	= 7;

	public ActiveAlertModel(){
		super();
		

		// Get the maximum message limit from the saved prefs for load
		// and set the maximum message limit
		m_maxAlertCount		= m_config.getMessageLimit();
		// Both lists start with the same limit. They must exist before applyFilter runs below.
		m_alertData			= new FixedSizeList(m_maxAlertCount);
		m_filteredData		= new FixedSizeList(m_maxAlertCount);

		// Registration happens after the lists exist, so an event that arrives at once finds them
		// ready.
		applyFilter();
		// register for connection events
		EventInfrastructure.getEventInfrastructure().addEventListener(this, "CONNECTION");

		// register for all the open connections
		ISkin skin = Environment.getCurrentSkinObject();
		if (skin != null) {
		    // Registers for connections that are already open. Later connections arrive through
		    // processConnectEvent.
		    Vector conns = skin.getActiveConnections();
		    if (conns != null) {
			Enumeration enm = conns.elements();
			while(enm.hasMoreElements()) {
			    IConnectionHandler ich = (IConnectionHandler)enm.nextElement();
			    registerContainer(ich.getContainer());
			}
		    }
		}
		// register for preference changes
		WalletManager.getWalletManager().getCurrentWallet().getApplicationPreference(ALERT_APP_PREFERENCE).addPreferenceListener(this);
	}

    public void onChange(ChangeNotification chnotif){
	// nothing to do
    }

	///////////////// IDatabaseListener Interface implementations folow ////////////////

    public void onEvent(EventNotification en) {
     PropertySet set = en.getPropertySet();
		IContainer iContainer = en.getParentContainer();

		String displayName = iContainer.getServerName();
		// Only a domain container uses the connection's display name. Other containers keep the
		// plain server name.
		if(iContainer.getDomainContainer() == iContainer) {
		    IConnectionHandler iHandler = ISISUtility.getConnectionData(iContainer);
		    if(iHandler != null )
			displayName = DatabaseUtility.getDisplayName(iHandler);
		}
        // The DisplayName property is added before dispatch. displayConnectionBreakInfo prefers it
        // over ServerName.
        Property displayProp = new Property(7, (long)2, "DisplayName", new UnicodeString(displayName));
		try {
			set.insert(displayProp);
		} catch (XError xe) {
			Debug.write(xe);
		}
		// A connection break becomes a synthetic alert. Every other event is parsed as an alert
		// property set.
		if ( en.getNotificationId().equals("event.vrts.misc.connection.break")) {
			displayConnectionBreakInfo(set);
		} else {
			updateModel(set, iContainer);
		}

	}

	public void onConnectionBreak(IContainer iContainer){
		// The model unregisters all the containers anyway
	}

	public long getId(){
		// Fixed listener id returned for every instance.
		return 31121976;
	}

	/** Too methods below are the methods required for a table model for JTable
	 */
	public int getColumnCount(){
		return 5;
	}


	public int getRowCount(){
		if (m_filteredData == null) return 0;

		return m_filteredData.size();
	}


	public Object getValueAt(int rowIndex, int columnIndex){

		// lets do no work for invalid index here
		if (rowIndex < 0 || rowIndex >= m_filteredData.size()) return null;

		Alert alert = null;
		try {
			// Rows are shown newest first, so row 0 maps to the last list entry. With 10 filtered
			// alerts, row 0 reads index 9 and row 9 reads index 0.
			alert = (Alert) m_filteredData.get(m_filteredData.size() - rowIndex - 1);
		} catch (ArrayIndexOutOfBoundsException excp) {
			if (Environment.debug) {
				Debug.write("ArrayIndexOutOfBoundsException when getting alert data");
			}
			return null;
		}

		switch(columnIndex) {
			case SOURCE_INDEX:
				return alert.severity;
			case SEVERITY_INDEX:
				return alert.source;
			case DATE_INDEX:
				return alert.classification;
			case TITLE_INDEX:
				return alert.briefDescription;
			case CLASSIFY_INDEX:
				return alert.timeStamp;
			case RECOM_INDEX:
			case DESC_INDEX:
			case USER_PROP_INDEX:
			default:
				return null;
		}
	}

	/** applies the configured message limit to the alert lists
	 */
	private void resetMessageLimit(){
		m_alertData.setNewLimit(m_config.getMessageLimit());
		m_filteredData.setNewLimit(m_config.getMessageLimit());

		applyFilter();
	}

	/** Method that handles connection break events - this is responsible
	  * for logging this event as an acknowledgeable alert message
	  */
	protected void displayConnectionBreakInfo(PropertySet propSet){
		String displayName = null;
		String serverName = null;

		Property serverNameProperty = propSet.getProperty("ServerName");
		Property displayNameProperty = propSet.getProperty("DisplayName");

		// With no ServerName there is nothing to report, so no alert is added.
		if (serverNameProperty == null)
			return;

		if (displayNameProperty != null) {
			displayName = displayNameProperty.getValue().toString();
		} else {
			serverName = serverNameProperty.getValue().toString();
			displayName = serverName;
		}

		Alert alert = new Alert();

		String [] arg = { displayName };
		String titleFormat = ActiveAlertUtility.getLocalString("CONNECTIONBREAK.TITLEFORMAT");
		String titleMsg = MessageFormat.format(titleFormat, arg);

		alert.source				= displayName;
		alert.timeStamp				= new Date();
		alert.timeStampString		= TimeHelper.getLocalString(alert.timeStamp, 3, 1);
		alert.severity				= new Integer(3);
		alert.classification		= ActiveAlertUtility.getLocalString("CONNECTIONBREAK.CLASSIFICATION");
		alert.briefDescription		= titleMsg;
		alert.details				= ActiveAlertUtility.getLocalString("CONNECTIONBREAK.DESCRIPTION");
		alert.recommendedAction		= ActiveAlertUtility.getLocalString("CONNECTIONBREAK.RECOMMEND");
		alert.userProperty			= ActiveAlertUtility.getLocalString("CONNECTIONBREAK.USERPROPERTY");
		String umi = UMIHelper.getUMI("CONNECTIONBREAK.DESCRIPTION", ActiveAlertUtility.getResouseBundle());
		// If the lookup returns the key with ".UMI" appended, it is treated as having no UMI code,
		// and an empty code is stored.
		if(umi.compareTo("CONNECTIONBREAK.DESCRIPTION.UMI") == 0)
		    umi = "";
		alert.umiCode = umi;
		alert.productName = I18NUtility.getLocalString("PRODUCT.NAME.ACRONYM");

		// append drops the oldest alert once the limit is exceeded, so the list never holds more
		// than the configured number of alerts.
		m_alertData.append(alert);
		applyFilter();
		super.fireTableDataChanged();
	}

	/** method sets the new alert / alert array (properties) into
	  * the model
	  */
	private void updateModel(PropertySet propSet, IContainer container){

		// An event without GenericAlertPropset is skipped.
		Property prt = propSet.getProperty(GENERIC_ALERT_KEY);
		Object obj = (prt == null) ? null : prt.getValue();

		if (!( obj instanceof PropertySet)) {
			// only alerts carried as a property set are added to the model
			return;
		}

		Alert alert = getRow((PropertySet)obj, container);

		// get the user defined property into this
		Property pr = null;
		try{
			pr = propSet.getProperty(USER_PROP_KEY);
			// The user property is cloned so the stored alert does not share it with the
			// notification. If cloning is unsupported, the original is used.
			if(pr != null)
				pr = (Property)pr.clone();
		} catch(CloneNotSupportedException cnse) {
			pr = propSet.getProperty(USER_PROP_KEY);
		}

		// userProperty ends up in one of three forms: a String[] of localized values, the raw
		// Property when its value is null, or the "unknown" label when the property is absent.
		if (pr != null) {
			PropertySet pst = (PropertySet)pr.getValue();
			if (pst != null) {
				String [] sArray = processLocalization(pst, container);
				alert.userProperty = sArray;
			} else {
				alert.userProperty = pr;
			}
		} else {
			alert.userProperty = ISISUtility.getLocalString("LABEL.UNKNOWN");
		}

		m_alertData.append(alert);
		applyFilter();
		super.fireTableDataChanged();
	}

	private String getPropertyValue(Property p, IContainer container)
	{
	    // A missing property or a null value shows the localized "unknown" label instead of null.
	    if(p == null)
		return ISISUtility.getLocalString("LABEL.UNKNOWN");

		Object data = p.getValue();
		String retval = null;
		
		if(data == null)
			return ISISUtility.getLocalString("LABEL.UNKNOWN");
		
		int type = p.getPropertyType();

		// 16: I18N, 17: I18N formatted string
		if (type == 16) {
		    // An I18N lookup result is returned as is and is not trimmed, unlike the other types.
		    return I18NUtility.lookup((I18N)data, container);
		} else if (type == 17) {
		    retval = InsertionStringParser.getFormattedString((I18NFormattedString)data, container);
		}
		else
		    retval = data.toString();

		if(retval != null)
		    retval = retval.trim();
		return retval;
	}

	/** private method returns localized string"
	 */
	private String [] processLocalization(PropertySet in, IContainer container){

	    Vector retval = new Vector();
	    String [] ret = null;

	    if (in != null) {
		Vector props = in.getProperties();
		int size = props.size();
		for (int cnt=0; cnt<size; cnt++) {
		    Property p = (Property) props.elementAt(cnt);
		    retval.addElement(getPropertyValue(p, container));
		}
		ret = new String[retval.size()];
		retval.toArray(ret);
	    } else {
		// A null set gives an empty array, never null.
		ret = new String[0];
	    }
	    return ret;
	}

	/** builds an Alert from the alert property set
	 */
	private Alert getRow(PropertySet pt, IContainer ic){
		Alert alert = new Alert();
		if (ic == null) {
			alert.source = ISISUtility.getLocalString("LABEL.UNKNOWN");
		} else {
		    String sDisplayName = ic.getServerName();
		    IConnectionHandler ich = null;
		    // A domain container is labeled by its connection's display name. Any other container
		    // is labeled "server@host".
		    if(ic == ic.getDomainContainer()) {
				ich = ISISUtility.getConnectionData(ic);
				sDisplayName = DatabaseUtility.getDisplayName(ich);
		    } else {
			sDisplayName = new StringBuffer().append(ic.getServerName()).append("@").append(ic.getHostName()).toString();
		    }

			alert.source = sDisplayName ;
		}
		Property prpty = pt.getProperty(TIME_STAMP_SECONDS_KEY);
		if ( prpty != null) {
			// The timestamp arrives in seconds and Date needs milliseconds. For example, 1000 s
			// becomes 1,000,000 ms.
			alert.timeStamp 	= new Date(((Uint32)prpty.getValue()).longValue() * 1000);
			alert.timeStampString = TimeHelper.getLocalString(alert.timeStamp, 3, 1);
		} else {
			// Without a timestamp the date stays null and the display string is empty.
			alert.timeStamp 	= null;
			alert.timeStampString = "";
		}


		prpty = pt.getProperty(ALERT_SEVERITY_KEY);
		if (prpty != null) {
			alert.severity	= new Integer(((Uint32)prpty.getValue()).intValue());
		} else {
			// An alert with no severity defaults to 4.
			alert.severity = new Integer(4);
		}


		alert.classification	= getPropertyValue(pt.getProperty(CLASSIFY_NAME_KEY), ic);
		alert.briefDescription	= getPropertyValue(pt.getProperty(ALERT_MSG_KEY), ic);
		alert.details		= getPropertyValue(pt.getProperty(DESCRIPTION_KEY), ic);
		alert.recommendedAction	= getPropertyValue(pt.getProperty(RECOMMEND_KEY), ic);

		// Assumes Description is present and holds an I18N. A missing or differently typed value
		// throws here.
		I18N i18n = (I18N)pt.getProperty(DESCRIPTION_KEY).getValue();
		String umi, prodName;

		try {
		    // Each helper gets its own clone, so neither call sees changes the other makes to the
		    // I18N. If cloning is unsupported, the shared original is used.
		    umi = UMIHelper.getUMI((I18N)i18n.clone(), ic);
		    prodName = UMIHelper.getProductName((I18N)i18n.clone(), ic);
		} catch(CloneNotSupportedException cnse) {
		    umi = UMIHelper.getUMI(i18n, ic);
		    prodName = UMIHelper.getProductName(i18n, ic);
		}

		alert.umiCode = umi;
		alert.productName = prodName;

		return alert;
	}

	/** this method removes the alert registration from the input conatiner. there
	  * will be one registration / alert server. 
	  */
	public void unregisterContainer(IContainer ic) {
		if (ic != null) {
			try {
				// Both registrations made in registerContainer are removed. Failures are only
				// logged, so one bad container does not stop disconnect handling.
				ic.unRegisterForEvent(this, ALL_ALERTS);
				ic.unRegisterForEvent(this, "event.vrts.misc.connection.break");
			} catch (Exception exp){
				vrts.ob.ci.utils.Debug.write(this, exp);
			}
		}
	}

	/** this method registers for alert info from the input conatiner. there
	  * will be one regitration / alert server.
	  */
	public void registerContainer(IContainer ic){

	    if (ic == null)
		return;

	    try {
		// Registers for every alert event and for connection breaks. The break event goes through
		// onEvent to displayConnectionBreakInfo.
		ic.registerForEventForAll(this, ALL_ALERTS);
		ic.registerForEventForAll(this, "event.vrts.misc.connection.break");
	    } catch (Exception exp){
		vrts.ob.ci.utils.Debug.write(this, "Error in registrig for task object events");
		vrts.ob.ci.utils.Debug.write(this, exp);
	    }
	}

	/** returns array of data to test model
	 */
	private ArrayList getSampleData(){
		ArrayList list = new ArrayList();

		for (int i = 0; i < 10; i++) {
			Alert alert = new Alert();
			alert.briefDescription	= "Sample brief Description";
			alert.classification		= "Sample class";
			alert.details				= "Sample details";
			alert.source				= "Sample host";
			alert.productName			= "SampleProduct";
			alert.recommendedAction	= "Sample recommendation";
			alert.severity			= new Integer(i%4+1);
			alert.timeStamp			= new Date();
			alert.timeStampString		= TimeHelper.getLocalString(alert.timeStamp, 3, 1);
			alert.umiCode				= "blahblahsample";
			list.add(alert);
		}
		return list;
	}


	 /**
	  * Returns false regardless of parameter values.
	  *
	  * @param rowIndex			the row whose value is to be queried
	  * @param columnIndex		the column whose value is to be queried
	  * @return					false
	  * @see						#setValueAt
	  */
	 public boolean isCellEditable(int rowIndex, int columnIndex) {
		// add code here if a specific cell is to be edit
		return false;
	 }

	 /** Returns the alert shown at the given table row, or null if the row
	  * is out of range. Provided if the alert gets deleted from the
	  * model, there is no problem with the returned alert.
	  */
	 public Alert getAlertAtRow(int rowIndex){

		// Uses the same newest-first mapping as getValueAt, so a row index from the table selects
		// the alert the user sees on that row.
		if(rowIndex >= 0 && rowIndex < m_filteredData.size()){
			Alert alert = (Alert) m_filteredData.get(m_filteredData.size() - rowIndex - 1);
			return alert;
		}
		return null;
	 }

	// apply the filter to get the final data
	private void applyFilter(){
		// this has to be called everytiem the filter settings change
		m_filteredData.clear();
		Iterator iter = m_alertData.iterator();
		Alert alert = null;

		while(iter.hasNext()){
			// this is an Alert object.
			alert = (Alert)iter.next();
			if(m_config.satisfiesFilter(alert))
				m_filteredData.add(alert);
		}

		super.fireTableDataChanged();
	}

	public int getRowIndex(Alert alert){
		if(alert == null)
			return -1;

		int index = m_filteredData.indexOf(alert);
		if(index == -1)
			return -1;

		// getValueAt() reverses the row order.
		// Therefore reverse it to get the correct row index.
		return (m_filteredData.size() - index - 1);
	}

	public void addAlert(Alert alert){
		m_alertData.append(alert);
		applyFilter();
	}

	public int getUnfilteredModelSize(){
		return m_alertData.size();
	}

	public int getFilteredModelSize(){
		return m_filteredData.size();
	}

	public ActiveAlertConfiguration getConfiguration(){
		return m_config;
	}

	///////////////// PreferenceListener Interface implementations folow ////////////////
	public void preferenceChanged(PreferenceChangeEvent e) {
		String key = e.getPreferenceName();

		// CONFIG_TABLE is caught here first, so its entry in the filter branch below is never
		// reached. resetMessageLimit already filters, so this applies the filter twice.
		if ( key.equals("CONFIG_TABLE")) {
			resetMessageLimit();
			applyFilter();
		} else if ( key.equals("VEA.CONSOLE.MESSAGE_LIMIT")) {
			// A limit change trims both lists at once, oldest first, and then refilters.
			resetMessageLimit();
		} else if ( key.equals("VEA.CONSOLE.CLASSIFICATION_FILTER_ACTIVATED") 	||
			key.equals("VEA.CONSOLE.CLASSIFICATION_FILTER_NEGATED"			) ||
			key.equals("VEA.CONSOLE.CLASSIFICATION_FILTER_STRING"			) ||
			key.equals("VEA.CONSOLE.CRITICAL_SEVERITY_FILTER_ACTIVATED"		) ||
			key.equals("VEA.CONSOLE.ERROR_SEVERITY_FILTER_ACTIVATED"			) ||
			key.equals("VEA.CONSOLE.FILTER_ACTIVATED"						) ||
			key.equals("VEA.CONSOLE.INFO_SEVERITY_FILTER_ACTIVATED"			) ||
			key.equals("VEA.CONSOLE.SEVERITY_FILTER_ACTIVATED"				) ||
			key.equals("VEA.CONSOLE.SOURCE_FILTER_ACTIVATED"					) ||
			key.equals("VEA.CONSOLE.SOURCE_FILTER_NEGATED"					) ||
			key.equals("VEA.CONSOLE.SOURCE_FILTER_STRING"					) ||
			key.equals("VEA.CONSOLE.WARNING_SEVERITY_FILTER_ACTIVATED"		) ||
			key.equals("CONFIG_TABLE")
			)
		{

			applyFilter();
		}
	}

	public void processConnectEvent(Connection connection) {
		registerContainer(connection.getContainer());
	}

	public void processDisconnectEvent(Connection connection) {
		unregisterContainer(connection.getContainer());
	}
	
	public void processConnectionBreakEvent(Connection connection) {
		// A broken connection is unregistered like a normal disconnect. The break alert itself
		// comes from the event notification.
		unregisterContainer(connection.getContainer());
	}


}
