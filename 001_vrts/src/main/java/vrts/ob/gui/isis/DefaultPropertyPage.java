/*
 * Builds the general tab of a properties dialog for one IData object: a header with the object's
 * icon, display name and state, a two-column name/value table of its simple properties, and a
 * read-only description underneath. The constructor registers the page for notification and
 * refresh events. It then resolves the icon and description through the object's client extension,
 * and filters and formats the properties into a DefaultTableModel. When a change notification
 * carries the displayed object's id, objectChanged calls refresh, which runs setValues. setValues
 * recomputes the icon, state text and table rows in the same shared vectors, so it depends on the
 * labels and model the constructor created.
 */
package vrts.ob.gui.isis;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.Binary;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.I18NFormattedString;
import vrts.ob.ci.lang.dom.TimeTicks;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.InsertionStringParser;
import vrts.ob.gui.utils.StringUtility;
import vrts.ob.gui.utils.TableViewUtility;
import vrts.ob.gui.utils.TimeHelper;
import vrts.ob.gui.views.table.ObHeaderRenderer;
import vrts.ob.gui.widgets.NonEditableTable;
import vrts.ob.gui.widgets.property.IPropertyPage;

/**
* The default implementation of IPropertyPage. This class provides the components
* representing the property panel which is displayed as the first tab of the
* Properties dialog. It displays the basic properties of the Object other than
* Binary, GUID, nested property set and array types.
*/

public class DefaultPropertyPage extends JPanel implements IPropertyPage,OBGUIEventListener
{

    /**
     * The object whose properties are shown; it is set only in the constructor, and objectChanged
     * compares its id against each notification.
     */
    IData m_selectedObject;

    Integrator m_integrator;

    private JLabel m_stateLabel;
    private ImageIcon m_displayIcon =null;
    private String m_displayString = null;
    private String m_description = null;
    private JLabel m_objectLabel;
    /**
     * m_propTableValues holds one two-element row Vector per displayed property, m_propTableHeader
     * holds the two localized column titles, and m_props is the object's unfiltered property list;
     * setValues refills the first of these in place.
     */
    private Vector m_propTableValues, m_propTableHeader, m_props;
    private DefaultTableModel m_tmodel;
    /**
     * Looked up from the main frame on first use and then reused, so setValues skips the frame
     * lookup after the constructor has run.
     */
    private String m_mainFrameId = null;

/**
* Constructor takes the IData of the Object  as parameter.
* This constructor also adds the class to the OBGUIEvent notification.
*/
public DefaultPropertyPage( IData selectedObject )
{
    EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
    ei.addNotificationListener(this);
    ei.addRefreshEventListener(this);

    m_selectedObject = selectedObject;

    // Get the icon and description information from Client Extension
    m_integrator = Integrator.getInstance();
    // Any failure while querying the client extension is caught and logged, leaving the icon and
    // description null so the fallbacks below apply.
    try
    {
        if (m_integrator != null)
        {
            if (m_mainFrameId == null)
            m_mainFrameId = FrameManager.getInstance().getMainFrame().getID().toString();
            // The extension is chosen per object and per main frame id, so different objects can
            // supply different icons and descriptions.
            IClientExtension ice = m_integrator.getClientExtension(m_selectedObject, m_mainFrameId );
            if ( ice != null )
            {
                ICommon common = ice.getCommonHandler();
                if ( common != null )
                {
                    // The icon handler's result is dereferenced directly; if it is null, the
                    // resulting exception lands in the catch below.
                    m_displayIcon = common.getIconHandler( m_selectedObject ).getIcon();
                    m_description = common.getDescription( m_selectedObject );
                }
            }
        }
    }
    catch(Exception e)
    {
        if(Environment.debug) Debug.write ("Unable to get Property info from Client Extension");
        Debug.write(e);
    }

    if ( m_displayIcon == null )
    m_displayIcon = null;
    // m_displayString starts null and nothing earlier assigns it, so the shown name always comes
    // from the Integrator here.
    if ( m_displayString == null )
    m_displayString = Integrator.getInstance().getDisplayName(m_selectedObject);
    // An empty string keeps the description pane blank instead of handing it null.
    if ( m_description == null )
    m_description = "";

    // Create the general panel.
    setBorder( BorderFactory.createEmptyBorder( 30, 5, 30, 5 ) );
    setLayout( new BorderLayout() );
    m_objectLabel = new JLabel (m_displayString , m_displayIcon , JLabel.LEFT);
    m_objectLabel.setIconTextGap(25);
    m_objectLabel.setVerticalAlignment(JLabel.CENTER);	
    m_objectLabel.setBorder( BorderFactory.createEmptyBorder(0,0,10,0));

   /*
    * Get the state string information from the data.
    * Get the term "state" from the Local String Table.
    */
    ImageIcon emptyIcon = ImageLoader.getImageIcon(getClass(),"VIP_transparent_16.gif");
  
     // The state line is the localized label, a space, then the state string, e.g. label "State:"
     // with state "Online" gives "State: Online"; setStateDescriptor rebuilds the same format
     // later.
     m_stateLabel = new JLabel (ISISUtility.getLocalString("LABEL.STATE")+" "+ISISUtility.getState(m_selectedObject), emptyIcon, JLabel.LEFT);
    m_stateLabel.setIconTextGap(25);
    m_stateLabel.setVerticalAlignment(JLabel.CENTER);	
    m_stateLabel.setBorder( BorderFactory.createEmptyBorder(0,0,10,0) );

    // A disabled, non-opaque text pane lets a long description wrap while blocking edits; the
    // preference colours replace the greyed look disabled text would otherwise get.
    JTextPane descpLabel = new JTextPane();
    descpLabel.setText(m_description);
    descpLabel.setEditable(false);
    descpLabel.setEnabled(false);
    descpLabel.setDisabledTextColor(PreferenceManager.getPreferenceManager().getForegroundColor());
    descpLabel.setBackground(PreferenceManager.getPreferenceManager().getBackgroundColor());
    descpLabel.setOpaque(false);
    descpLabel.setBorder( BorderFactory.createEmptyBorder(0,0,10,0) );

    PropertySet pSet = m_selectedObject.getProperties();
    m_props = pSet.getProperties();
    m_propTableHeader = new Vector();
    
    /*
     * Get the PROPERTY_NAME and PROPERTY_VALUE strings from the Local String Table.
     */
    m_propTableHeader.addElement(ISISUtility.getLocalString("HEADER.PROPERTY_NAME"));
    // The header order fixes column 0 as the name and column 1 as the value, matching the two
    // elements each row vector receives below.
    m_propTableHeader.addElement(ISISUtility.getLocalString("HEADER.PROPERTY_VALUE"));
    Property prop;
    long flag;
    Vector dataVector;
    m_propTableValues = new Vector();
    for( int count = 0; count < m_props.size(); count++ )
    {
        prop = (Property)m_props.elementAt(count);
        // The test masks with 2L, so a flags value of 6 (binary 110) hides the property while 5
        // (binary 101) shows it.
        flag = prop.getFlags();

        // Properties with flag bit 2 set are not displayed
            if ( ( flag & 2L ) == 0
                && !(prop.getValue() instanceof GUID)
                && !(prop.getValue() instanceof Binary )
                && !(prop.getValue() instanceof PropertySet)
                && !prop.isArray() )
            {
                String key = prop.getKey();
                // The key is converted to header form before the comparisons below, so "Name" and
                // "State" are matched against the converted text.
                key = StringUtility.getHeaderString(key);
                dataVector = new Vector();
                
                
                /*
                 * The localized string is to be picked from the Local String Table. For
                 * the names "Name" and "State", their localized strings are retrieved from
                 * the Local String Table and are displayed.
                 */
                 
                 if ( key.equals ("Name"))
                     dataVector.addElement(ISISUtility.getLocalString("HEADER.NAME"));
                 else if ( key.equals ("State") )
                     dataVector.addElement(ISISUtility.getLocalString("STATE"));
                  else
                     dataVector.addElement(key);

                // Formatted strings are expanded against the selected object, type code 65541 is
                // cast to TimeTicks and shown as local date text, and any other value goes into
                // the cell as the raw object for the table's renderer.
                if(prop.getValue() instanceof I18NFormattedString )
                {
                    I18NFormattedString i18nfs = (I18NFormattedString)prop.getValue();
                   try
                   {
                        String formattedString=InsertionStringParser.getFormattedString(i18nfs,selectedObject);
                        dataVector.addElement(formattedString);
                    }
                   catch(Exception formatException)
                    {
                        // A parse failure puts a fixed marker string in the value cell rather than
                        // aborting construction of the whole page.
                        dataVector.addElement("PARSING_EXCEPTION");
                   }
                }else if (prop.getPropertyType() == 65541) // time ticks property type
                {
                   TimeTicks time = (TimeTicks) prop.getValue();
                   Date date = time.getTime();
                   dataVector.addElement( TimeHelper.getLocalString( date ) );
                }
                else
                    dataVector.addElement(prop.getValue());

                // Rows exist only for properties that passed the filter, so a table row index does
                // not line up with the index in m_props.
                m_propTableValues.addElement(dataVector);
            }

    }

    // The model is built over the shared vectors; setValues later reloads it through setDataVector
    // with the same header.
    m_tmodel = new DefaultTableModel(m_propTableValues,m_propTableHeader);
    JTable tb = new NonEditableTable(m_tmodel);
    tb.setShowGrid(false);
    JTableHeader header = tb.getTableHeader();
    header.setReorderingAllowed( false );
    // With auto-resize off, the preferred widths of 200 and 220 pixels set below are what the
    // columns use.
    tb.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
    ObHeaderRenderer renderer = new ObHeaderRenderer();
    TableColumn col0 = tb.getColumnModel().getColumn(0);
    col0.setPreferredWidth( 200 );
    col0.setHeaderRenderer( renderer );
    TableColumn col1 = tb.getColumnModel().getColumn(1);
    col1.setPreferredWidth( 220 );
    col1.setHeaderRenderer( renderer );
    JScrollPane scrollCenter = TableViewUtility.getViewScrollPane( tb );
    JPanel centerPanel = new JPanel ( new BorderLayout());
    centerPanel.add ( scrollCenter );
    JPanel topPanel = new JPanel ();
    // Three equal rows: the name label, the state label and a separator.
    topPanel.setLayout(new GridLayout(3,1));
    topPanel.add( m_objectLabel );
    topPanel.add( m_stateLabel );
    topPanel.add( new JSeparator() );
    
    JPanel bottomPanel = new JPanel();
    bottomPanel.setLayout(new GridLayout(2,1));
    bottomPanel.add( new JSeparator() );
    bottomPanel.add( descpLabel );
    
    add( topPanel, BorderLayout.NORTH );
    add( centerPanel, BorderLayout.CENTER );
    add( bottomPanel, BorderLayout.SOUTH );

}


/**
 * Re-reads the icon, state and properties of m_selectedObject and reloads the table. Unlike the
 * constructor, it does not re-read the description, and each key cell uses the header-form key
 * without the Name/State localization.
 */
public void setValues()
{
    try
    {
        if (m_integrator != null)
        {
            if (m_mainFrameId == null)
            m_mainFrameId = FrameManager.getInstance().getMainFrame().getID().toString();
            IClientExtension ice = m_integrator.getClientExtension(m_selectedObject, m_mainFrameId );
            if ( ice != null )
            {
                ICommon common = ice.getCommonHandler();
                if ( common != null )
                {
                    m_displayIcon = common.getIconHandler( m_selectedObject ).getIcon();
                }
            }
        }
    }
    catch(Exception e)
    {
        if(Environment.debug) Debug.write ("Unable to get Property info from Client Extension");
        Debug.write(e);
    }

    if ( m_displayIcon == null )
    m_displayIcon = null;
    // The constructor already filled m_displayString, so this check is false and the label keeps
    // the name resolved at construction.
    if ( m_displayString == null )
    m_displayString = Integrator.getInstance().getDisplayName(m_selectedObject);

    m_objectLabel.setIcon ( m_displayIcon );
    m_objectLabel.setText ( m_displayString );

    // The state is fetched again on every call, so a changed state shows after a refresh.
    setStateDescriptor(ISISUtility.getState(m_selectedObject));


    if (m_selectedObject == null)
    return;
    PropertySet pSet = m_selectedObject.getProperties();
    // Returning here, before the rows are cleared, leaves the previously shown rows in the table.
    if(pSet == null)
    return;
    m_props = pSet.getProperties();
    // Clearing first keeps rows from accumulating across refreshes, because the same vector is
    // refilled and passed back to the model.
    m_propTableValues.removeAllElements();
    Property prop;
    long flag;
    Vector dataVector;
    String key;
    for( int count = 0; count < m_props.size(); count++ )
    {
        prop = (Property)m_props.elementAt(count);
        flag = prop.getFlags();
        // Properties with flag bit 2 set are not displayed
            if ( ( flag & 2L ) == 0
                && !(prop.getValue() instanceof GUID)
                && !(prop.getValue() instanceof Binary )
                && !(prop.getValue() instanceof PropertySet)
                && !prop.isArray() )
            {
                key = prop.getKey();
                key = StringUtility.getHeaderString(key);
                dataVector = new Vector();
                dataVector.addElement(key);

                if(prop.getValue() instanceof I18NFormattedString )
                {
                    I18NFormattedString i18nfs = (I18NFormattedString)prop.getValue();
                    try
                    {
                        String formattedString=InsertionStringParser.getFormattedString(i18nfs,m_selectedObject);
                        dataVector.addElement(formattedString);
                    }
                    catch(Exception formatException)
                    {
                        dataVector.addElement("PARSING_EXCEPTION");
                    }
                }else if (prop.getPropertyType() == 65541) // time ticks property type
                {
                   TimeTicks time = (TimeTicks) prop.getValue();
                   Date date = time.getTime();
                   dataVector.addElement( TimeHelper.getLocalString( date ) );
                }
                else
                    dataVector.addElement(prop.getValue());

                m_propTableValues.addElement(dataVector);
            }

    }
    // setDataVector makes the model adopt the refilled rows and notify the table; the header
    // vector is the one built in the constructor.
    m_tmodel.setDataVector(m_propTableValues,m_propTableHeader);
    invalidate();
}

/**
 * Needs m_stateLabel from the constructor; it applies the same "label, space, state" format, so
 * callers pass only the state text.
 */
public void setStateDescriptor(String state)
{
    
    m_stateLabel.setText( ISISUtility.getLocalString("LABEL.STATE") + " " +state);
}

public JComponent getComponent()
{
    return this;
}


/**
 * Nothing on this page is editable, so confirming the dialog has nothing to apply.
 */
public void onConfirm(){}


public String getTitle()
{
    return ISISUtility.getLocalString("TITLE.PROPERTY");
}

/**
* This method is called when an object is selected in the view.
* This implementation does nothing.
*/
public void objectSelected( OBGUIViewEvent e ) {}

/**
* This method is called when an object is double-clicked in the view.
* This implementation does nothing.
*/
public void objectDoubleClicked( OBGUIViewEvent e ) {}

/**
* This method is called when the state of the data object
* changes (created, delete, modified). The page is refreshed
* if the change concerns the displayed object.
*/
public void objectChanged( OBGUIChangeEvent e )
{
    // The additional data is cast to ChangeNotification; only a notification whose object id
    // equals the displayed object's id triggers a refresh, and all others are ignored.
    ChangeNotification cn=(ChangeNotification)e.getAdditionalData();
    VxObjID id=cn.getObjectId();
    if(m_selectedObject.getId().equals(id))
    refresh();
}

public void refresh()
{
    // setValues does the reload; the extra invalidate marks the panel's layout as needing
    // validation after the table contents change.
    setValues();
    invalidate();
}

/**
* This method is called when the object server is connected.
* This implementation does nothing.
*/
public void onConnect( OBGUIConnectionEvent e ) {}

/**
* This method is called when the object server connection
* is closed. This implementation does nothing.
*/
public void onDisconnect( OBGUIConnectionEvent e ){}

}
