/*
 * Keeps GUI-side registries for databases, all in static maps: lists of "utility" objects per
 * parent container, cached root nodes of client-side private databases keyed by GUID, and
 * connection handlers keyed by container. _getRootNode builds a private database through
 * createPrivateDatabase, reuses or creates its VRTS_SystemGroup root, caches it, registers a
 * PrivateDbConnectionHandler and can open content stores in frames. Opening content stores also
 * schedules an information dialog on the event thread. _removeRootNode and
 * _disconnectFromPrivateDb undo that registration. The other helpers fetch objects only while a
 * container is usable, create named nodes through the "system" provider, and derive display names
 * from handlers or containers.
 */
package vrts.ob.gui.utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.custom.dom.CIObjectFactory;
import vrts.ob.ci.custom.dom.CustomDatabase;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.FrameExtensionCacheMap;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.isis.DatabaseListener;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.isis.PostConnect;
import vrts.ob.gui.isis.PrivateDbConnectionHandler;
import vrts.ob.gui.isis.connection.ConnectionUtility;
import vrts.ob.gui.themes.multitheme.ConnectionContentStore;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.widgets.ActionPanel;

/**
 * Every member is static, so the maps below are shared by all callers in the process.
 */
public class DatabaseUtility {

    public static final String IS_ENABLE_RETENTION   = "IS_ENABLE_RETENTION";
    public static final String ENABLE_RETENTION      = "ENABLE_RETENTION";
    public static final String ASK_RETENTION         = "ASK_RETENTION";
    public static final String ASK_RETENTION_YES     = "ASK_RETENTION_YES";
    public static final String ASK_RETENTION_NO      = "ASK_RETENTION_NO";
    public static final String DISABLE_RETENTION     = "DISABLE_RETENTION";

    /**
     * Parent IContainer to a Vector of IData marked as utility objects. addUtilityObject creates
     * each list lazily, and _databaseDisconnected drops a whole list at once.
     */
    private static HashMap m_utilityObjects = new HashMap(); 
    
    /**
     * Private database GUID to its cached root IData. The container is recovered through
     * getParentContainer, so this map also answers _getPrivateDatabase and decides whether
     * _removeRootNode does anything.
     */
    private static HashMap m_rootNodes      = new HashMap();
    /**
     * One listener instance is shared by every private database made here. It is registered for
     * events, passed to each handler and returned by _getListenerForPrivateDb.
     */
    private static DatabaseListener m_listenerForPrivateDb = new DatabaseListener();
    /**
     * Private database container to the handler built in _getRootNode. _disconnectFromPrivateDb
     * casts its entries to PrivateDbConnectionHandler and removes them.
     */
    private static HashMap m_handlers = new HashMap();

    /**
     * The object is filed under its own parent container. Vector allows duplicates, so adding the
     * same object twice stores it twice.
     */
    public static void addUtilityObject(IData object) {
        IContainer db = (IContainer)object.getParentContainer();
        Vector objectList = (Vector)m_utilityObjects.get(db);
        if (objectList == null) {
            objectList = new Vector();
            m_utilityObjects.put(db, objectList);
        }
        objectList.add(object);
    }

    /**
     * A null object is ignored. Only the first equal entry is removed, and a container with no
     * list is left unchanged.
     */
    public static void removeUtilityObject(IData object) {
        if (object == null)
            return;
        IContainer db = (IContainer)object.getParentContainer();
        Vector objectList = (Vector)m_utilityObjects.get(db);
        if (objectList != null)
            objectList.remove(object);
    }

    /**
     * Only the utility list for this container is dropped, so isUtilityObject then returns false
     * for its objects; the root-node and handler maps are not touched.
     */
    public static void _databaseDisconnected(IContainer db) {
        m_utilityObjects.remove(db);
        if (Environment.debug)
            Debug.write("DatabaseUtiltiy cleaned up on disconnect");
    }

    /**
     * Membership uses Vector.contains on the parent container's list, so it compares by equals. An
     * object whose container never registered anything yields false.
     */
    public static boolean isUtilityObject(IData object) {
        boolean isUtility = false;
        IContainer db = (IContainer)object.getParentContainer();
        Vector objectList = (Vector)m_utilityObjects.get(db);
        if (objectList != null && objectList.contains(object))
            isUtility = true;
        return isUtility;
    }

    /**
     * Because && binds tighter than ||, each operand checks for null itself. The fetch runs only
     * when the database is connected or its state equals 1073741824L. Otherwise the method returns
     * null, and it also returns null when getObject throws XError.
     */
    public static IData getObject(IContainer database, VxObjID objectID) { 
        try {
            if (database != null && database.isConnectedToServer() 
                || (database != null && database.getState() == 1073741824L)) {
                return database.getObject(objectID);
            }
        } catch (XError e) {
            // Errors are logged only in debug mode, and only when the state is not 1073741824L.
            if (database.getState() != 1073741824L
                && Environment.debug) {
                Debug.write("DatabaseUtility error in fetch object");
                Debug.write(e);
            }
        }
        return null;
    }
  
    /**
     * Uses the same usability test as getObject, then drops every fetched object whose flags have
     * bit 2L set.
     */
    public static Vector getObjects(IContainer database, Vector objectIDVector) {
        Vector dataObjectVector = null;

        try {
            if (database != null && database.isConnectedToServer() 
                || (database != null && database.getState() == 1073741824L)) {
                dataObjectVector = database.getObjects(objectIDVector);

                if (dataObjectVector != null) {
                    for(int count = 0; count < dataObjectVector.size(); count++) {
                        IData data = (IData)dataObjectVector.elementAt(count);
                        long flags = data.getFlags();
                        // After a removal the later elements shift down, so count-- makes the next
                        // pass re-read the same index. For example, with flags 0, 2, 0, removal at
                        // index 1 moves the third object to index 1, which is checked next.
                        if ((flags & 2L) != 0) {
                            dataObjectVector.removeElement(data);
                            count--;
                        }
                    }
                }
            }
        } catch (XError e) {
             // The user sees a localized error through XErrorHelper unless the state equals
             // 1073741824L. The error is swallowed either way.
             if (database.getState() != 1073741824L)
                 XErrorHelper.processXError(ISISUtility.getLocalString("ERRORMSG.UTILITY1"), e);
        }
       
        // Callers never receive null. No connection, a null from getObjects, or an XError thrown
        // by getObjects all yield a new empty Vector.
        if (dataObjectVector == null)  {
            return new Vector();
        }
        return dataObjectVector;
    }

    /** This utility method can be used to get a client-side (GUI) only Database which can be used for 
     *  storing any custom GUI plugin specific information (objects). 
     *  The returned database object is the facade object (DOM) of client-side database. 
     * 
     * @param  identifier    A Guid value for identifying the new database uniquely.
     * @param  name         A name for this new database
    */
    private static IContainer createPrivateDatabase(GUID identifier, String name) 
        throws XError {
        // The name is the only construction parameter passed to the factory. The GUID is used only
        // for the debug line and to choose the event subscriptions.
        Vector param = new Vector();
        param.add(name);

        CIObjectFactory m_factory = CIObjectFactory.getInstance();
        // Maps factory class id 2004 to GUIObject, replacing any earlier registration.
        // Unregistering first lets every call repeat the registration.
        m_factory.unRegisterClass(2004);
        m_factory.registerClass(2004,
                               "vrts.ob.gui.utils.GUIObject");
        if (Environment.debug) {
            Debug.write(new StringBuffer()
                    .append("Creating private database ")
                    .append(identifier)
                    .toString());
        }
        // Type id 2001, given the name vector, yields the container; the result is cast to
        // IContainer without a check.
        IContainer privateDB = (IContainer)m_factory.getDOMObjectForType(2001, param);
     
        if (Environment.debug) {
            Debug.write(new StringBuffer()
                    .append("Database Name: ")
                    .append(privateDB.getServerName())
                    .toString());

            Debug.write("Registering listener for database");
        }

        // The network, history and favorites databases listen only to
        // data and child relation events; all others listen to everything.

        GUID networkID = null;
        // The three fixed GUIDs are parsed on every call. If parsing throws, they stay null,
        // identifier.equals(null) is false, and the database gets the catch-all subscription.
        GUID historyID = null;
        GUID favID = null;
        try {
            networkID = new GUID("{e7bf6f50-e3ee-11d5-a95a-00b0d030d30a}");
            historyID = new GUID("{e7bf6f50-e3ee-11d5-a95a-00b0d030d30b}");
            favID = new GUID("{e7bf6f50-e3ee-11d5-a95a-00b0d030d30c}");
        } catch (Exception e) {
            Debug.write(e);
        }

        // The identifier must be non-null here, since equals is called on it.
        if (identifier.equals(networkID) || identifier.equals(historyID) || identifier.equals(favID)) {
            privateDB.registerForEvent(m_listenerForPrivateDb, "event.vrts.dom.object.VRTS_Object.data.*");
            privateDB.registerForEvent(m_listenerForPrivateDb, "event.vrts.dom.object.VRTS_Object.relation.child.*");
        } else {
            privateDB.registerForEvent(m_listenerForPrivateDb, "*");
        }
        return privateDB;
    }

    /**
     * Acts only when a cached IData root exists for the GUID. It disconnects the root's database
     * through its handler, notifies FrameExtensionCacheMap, and only then forgets the root, so
     * _getPrivateDatabase still resolves while that runs. Returns true only in this case; an
     * unknown GUID returns false.
     */
    public static boolean _removeRootNode(GUID identifier) throws XError {
        boolean remove = false;
        IContainer db = null;
        Object checkCache = (Object)m_rootNodes.get(identifier);
        if (checkCache != null && checkCache instanceof IData) {
            IData data = (IData)checkCache;
            db = (IContainer)data.getParentContainer();
            _disconnectFromPrivateDb(db);

            FrameExtensionCacheMap.m_instance.onDisconnect(db);
            m_rootNodes.remove(identifier);
            remove = true;
        }
        return remove;
    }

    /**
     * Returns the handler stored by _getRootNode, or null for a null or unregistered container.
     */
    public static IConnectionHandler _getCustomConnectionInfo(IContainer customDb) {
        if ((customDb != null) && (m_handlers != null)) 
            return (IConnectionHandler)m_handlers.get(customDb);
        return null;
    }

    /**
     * Starts an update sequence on CustomDatabase instances only; other containers are ignored.
     * _databaseListen is its counterpart and ends the sequence with false.
     */
    public static void _databaseDeaf(IContainer db) {
        if (db instanceof CustomDatabase) {
            CustomDatabase cdb = (CustomDatabase)db;
            cdb.updateSequenceStart();
        }
    }

    public static void _databaseListen(IContainer db) {
        if (db instanceof CustomDatabase) {
            CustomDatabase cdb = (CustomDatabase)db;
            cdb.updateSequenceEnd(false);
        }
    }

    /**
     * Returns null when either argument is null. A non-CustomDatabase container gets
     * NoSuchMethodException instead of a link.
     */
    public static IData _getSymbolicLink(IContainer db, IData original) throws XError, NoSuchMethodException {
        if ((db != null)&&(original != null)) {
            if (Environment.debug) 
                Debug.write("Trying to get a Symbolic link");

            IData symLnk = null;
            if (db instanceof CustomDatabase) {
                CustomDatabase cdb = (CustomDatabase)db;
                symLnk = (IData)cdb.createSymbolicLink(original);
                if (Environment.debug) {
                    Debug.write("Created Symbolic link");
                }
                return symLnk;
            } else {
                if (Environment.debug) {
                    Debug.write("Database Not a Client Side Database");
                }
                throw new NoSuchMethodException("Only CustomDatabase class supports symbolic link creation");
            }
        }
        return null;
    }

    /*
     * This utility method can used for adding the child node to the parent
     * and then returns the child node. The name can be given to the child
     * by the <code>defaultName</code> parameter. <code>defaultState</code>
     * can be used for setting the state of this object.
     */

    public static IData _getNode(IData parent, String defaultName, int defaultState) throws XError {
        // The child is created in the parent's own container through the three-argument overload,
        // with the default type, and then linked by id through addChild. A null parent returns
        // null before anything is created.
        IData child = null;
        if (parent == null)
            return null;
        IContainer db = (IContainer)parent.getParentContainer();
        child = _getNode(db, defaultName, defaultState);

        parent.addChild(child.getId());

        return child;
    }


    /**
     * The flags go to createObjectEx. The type is null, so the node becomes a VRTS_Object.
     */
    public static IData _getNode(IContainer db, long flags, String defaultName, int defaultState) throws XError {
        if (db == null) 
            return null;

        IData object = getNewGUIObject(db, flags, null, defaultName, defaultState);
        return object; 
    }

    /**
     * Passes a null type, so getNewGUIObject falls back to VRTS_Object.
     */
    public static IData _getNode(IContainer db, String defaultName, int defaultState) throws XError {

        IData child = null;
        if (db == null) 
            return null;

        child = getNewGUIObject(db, null, defaultName, defaultState);

        return child; 
    }

    /**
     * A null, empty or whitespace-only type falls back to VRTS_Object in the four-argument
     * getNewGUIObject.
     */
    public static IData _getNode(IContainer db, String type, String defaultName, int defaultState) throws XError {

        IData child = null;
        if (db == null) 
            return null;


        child = getNewGUIObject(db, type, defaultName, defaultState);

        return child; 
    }

    /**
     * Resolves a GUID to the container behind its cached root. Returns null if no root was created
     * for it or after _removeRootNode.
     */
    public static IContainer _getPrivateDatabase(GUID identifier) {
        Object checkCache = (Object)m_rootNodes.get(identifier);
        if (checkCache != null && checkCache instanceof IData) {
            if (Environment.debug)
                Debug.write("Returning cached object from private database");
            IData dataObj = (IData)checkCache;
            return (IContainer)dataObj.getParentContainer();
        }
        return null;
    }

    /** This utility method can be used to get a client-side (GUI) only root node which can be
     *  parent of the objects created in the corresponding GUIDatabase
     * 
     * @param  identifier    A Guid value for identifying the new database uniquely.
     * @param  defaultName   A name for this new database
     * @param  createContentStore 
     *      If set to True content stores are created for this database in the open frames. 
    */
    public static IData _getRootNode(GUID identifier, String defaultName, boolean createContentStore) throws XError {
        /* Check if the private DB already exists, so it won't
           be created twice */
        Object checkCache = (Object)m_rootNodes.get(identifier);
        // On a cache hit the existing root is returned and defaultName and createContentStore are
        // ignored. Content stores are therefore only opened on the first successful call for each
        // GUID.
        if (checkCache != null && checkCache instanceof IData) {
            if (Environment.debug)
                Debug.write("Returning cached object from private database");
            return (IData)checkCache;
        }

        // XError from creating the database propagates, and nothing has been cached at that point.
        IContainer container = createPrivateDatabase(identifier, defaultName);
        if (container != null) {
            IData rootNode = null;
            // An existing system group node is reused as the root; only when none is found is a
            // new one created, named defaultName with state 0.
            Vector sysNodes = container.getObjects("VRTS_SystemGroup");
            // A new VRTS_SystemGroup node is created when getObjects returns null or an empty
            // Vector. The rootNode is then cached and handed to the handler.
            if (sysNodes != null && sysNodes.size() > 0) {
                rootNode = (IData)sysNodes.elementAt(0);
            } else 
                rootNode = getNewGUIObject(container, "VRTS_SystemGroup", defaultName, 0);
            
            // The root is cached before the handler and content stores are set up, so later calls
            // with this GUID return it even if a later step throws.
            m_rootNodes.put(identifier, rootNode);
            PrivateDbConnectionHandler pdbHandler = new PrivateDbConnectionHandler(identifier, defaultName, container, 
                                                                                   m_listenerForPrivateDb, rootNode);
            // The handler is keyed by container, not GUID, which is how _disconnectFromPrivateDb
            // and _getCustomConnectionInfo find it.
            m_handlers.put(container, pdbHandler);

            if(createContentStore)
                createContentStoreForPrivateDB(container, rootNode, defaultName);

            return rootNode;
        }

        return null;
    }

    /**
     * This overload always opens content stores in the frames.
     */
    public static IData _getRootNode(GUID identifier, String defaultName) throws XError {
        return _getRootNode(identifier, defaultName, true);
    }

    /**
     * Finds or creates the system group root of any container. Unlike the GUID overload it does no
     * caching, handler registration or content store creation. The server name is used only if a
     * new node must be named.
     */
    public static IData _getRootNode(IContainer container) throws XError {
        if (container != null) {
            IData rootNode = null;
            String defaultName = container.getServerName();
            Vector sysNodes = container.getObjects("VRTS_SystemGroup");
            if (sysNodes != null && sysNodes.size() > 0) {
                rootNode = (IData)sysNodes.elementAt(0);
            } else 
                rootNode = getNewGUIObject(container, "VRTS_SystemGroup", defaultName, 0);
            
            return rootNode;
        }

        return null;
    }

    /**
     * Only containers registered by _getRootNode have a handler; others are ignored. The handler
     * disconnects first, then the disconnect event carries its initial data nodes. If anything
     * throws, the error is only logged and the handler may stay in the map.
     */
    public static void _disconnectFromPrivateDb(IContainer db) {
        try {
            PrivateDbConnectionHandler ch = (PrivateDbConnectionHandler)m_handlers.get(db);
            if (ch != null) {
                ch.disconnect();
                EventHelper.fireContainerDisconnected(db, db, ch.getInitialDataNodes(), ch);
                m_handlers.remove(db);
            }
        } catch (Exception error) {
            Debug.write(error);
        }
    }

    // Returns the listener shared by all private databases
    public static DatabaseListener _getListenerForPrivateDb(IContainer db) {
        // The argument is not consulted; every caller receives the single shared listener.
        return m_listenerForPrivateDb;
    }

    /**
     * The type falls back to VRTS_Object only when it is null; an empty string is passed through.
     * The node comes from the container's "system" provider and is then given its name and state.
     */
    private static GUIObject getNewGUIObject(IContainer container, long flags, 
                                                String type, String name, int state) throws XError {

        GUIObject object = null;
        Provider provider = container.getProviderByName("system");

        String objectType = "VRTS_Object";
        if (type != null)
            objectType = type;

        object = (GUIObject)createCustomNode(container, objectType, provider, flags);
        setNameState(object, name, state);

        return object;
    }
    
    /**
     * Sets the name and state to the given data object.
     * @param data the data object.
     * @param name name to set.
     * @param state state to set.
     * @exception XError if unable to set the name and state.
     */
    private static void setNameState(IData data, String name, int state)
                                                    throws XError {
        // Name is included only for a non-null name, while State is always set. Both go in one
        // setProperties call, with type codes 7 and 3 as given.
        PropertySet set = new PropertySet();
        if(name != null) {
            Property nameProp = new Property(7, 0L,
                                           "Name", 
                                           new UnicodeString(name));

            set.insert(nameProp);
        }
        Property stateProp = new Property(3, 0L,
                                          "State",
                                          new Uint32(state));
        set.insert(stateProp);
        data.setProperties(set);
    }
 
    /**
     * Blank or whitespace-only types also fall back to VRTS_Object here, unlike the flags variant.
     */
    private static GUIObject getNewGUIObject(IContainer container, String type, 
                                                String name, int state) throws XError {

        GUIObject object = null;
        Provider provider = container.getProviderByName("system");

        String objectType = "VRTS_Object";
        if (type != null && type.trim().length() > 0) {
            objectType = type;
        }

        object = (GUIObject)createCustomNode(container, objectType, provider);
        setNameState(object, name, state);

        return object;
    }

    private static IData createCustomNode(IContainer db, String type, 
                                             Provider provider, long flags) throws XError {
        // createObjectEx is the flag-taking creation call, used by the flags variant of
        // getNewGUIObject.
        return (IData)db.createObjectEx(type, provider, flags);
    }

    private static IData createCustomNode(IContainer db, String type, 
                                            Provider provider) throws XError {
        return (IData)db.createObject(type, provider);
    }

    /**
     * On the event thread the dialog is shown directly. Elsewhere a ConfirmDialogThread runs it
     * through invokeAndWait and its stored result is read afterwards. If invokeAndWait throws, the
     * result stays 0.
     */
    private static int showConfirmDialog(Frame frame, String msg, String title, 
                                        int optionType, int msgType) {
        int result = 0;
        if (!SwingUtilities.isEventDispatchThread()) {
            ConfirmDialogThread cdt = new ConfirmDialogThread(
                                        frame, msg, title, optionType, msgType);
            try {
                SwingUtilities.invokeAndWait(cdt);
                result = cdt.getResult();
            } catch (Throwable t) {
            }
        } else {
            result = JOptionPane.showConfirmDialog(frame, msg, title, optionType, msgType);
        }
        return result;
    }

    public static String getDisplayName(IConnectionHandler iHandler) {
        String sName = null;
        
        // DISPLAYNAME is tried first, then SERVERNAME, and the result can still be null if both
        // are null. A handler without getProperty raises NoSuchMethodError, which falls back to
        // getServerName.
        try {

            /*
             * Handlers that do not implement getProperty(String)
             * fall back to the server name.
             */
            sName = (String)iHandler.getProperty("DISPLAYNAME");
            if (sName == null) 
                sName = (String)iHandler.getProperty("SERVERNAME");

            return sName;
        }
        catch (NoSuchMethodError e)
        {
            sName = iHandler.getServerName();
            return sName;
        }
    }

    /**
     * Returns a user presentable display name for a
     * container object.
     *<li>The SystemGroupNode name is returned if there is one. Otherwise,
     *a database name is returned.
     *@param container a non-null container object.
     *@return a string name.
     */
    public static String getServerDisplayName(IContainer container) {
        // The server name is the default. It is replaced by the Integrator display name of the
        // first system group node when one exists, and an XError keeps the default after logging.
        String serverName = container.getServerName();
        try {
            Vector systemGroupNodes = container.getObjects("VRTS_SystemGroup");
            if(systemGroupNodes != null && !systemGroupNodes.isEmpty()) { 
                IData sgnObject = (IData) systemGroupNodes.firstElement();  
                serverName = Integrator.getInstance().getDisplayName(
                                sgnObject.getId(), container);
            }
        } catch(XError err) {
            Debug.write(err);
        }
        return serverName;
    }

    private static void createContentStoreForPrivateDB(IContainer container, IData rootNode, String rootNodeName) {
        // For each open frame not configured with a TearOffContentStore startup store, its content
        // manager connects the container with the single root node.
        Enumeration frames = (Enumeration)FrameManager.getInstance().getFrameStore().getFrames();
        Vector stores = new Vector();
        IData[] nodes = new IData[1];
        nodes[0] = rootNode;
        while (frames.hasMoreElements()) {
            IFrame frame = (IFrame)frames.nextElement();

            // The property value is compared with equals, so every frame reached here needs a
            // non-null StartupContentStore property.
            if (!(frame.getConfig().getProperty("StartupContentStore").equals("TearOffContentStore"))) {
                IContentStore store = (IContentStore)frame.getFrameContentManager()._onConnect(container, nodes);

                // add store to vector
                stores.addElement(store);
            }
        }

        // now append the data nodes to stores which need them
        Enumeration storesEnum = stores.elements();
        // Startup nodes are appended only after every frame has connected, and only to stores that
        // are ConnectionContentStore.
        while (storesEnum.hasMoreElements()) {
            IContentStore store = (IContentStore)storesEnum.nextElement();
            if (store instanceof ConnectionContentStore) {
                ((ConnectionContentStore)store)._appendStartupNodes(nodes);
            }
        }

        // The dialog is queued with invokeLater, so this method and _getRootNode return without
        // waiting for it.
        SwingUtilities.invokeLater(new ShowConnectionInfoDialog(rootNodeName));
    }

    /**
     * This runnable class is used to show the connection info dialog
     * using the invokeLater() method instead of running the code within
     * this thread. 
     */
    static class ShowConnectionInfoDialog implements Runnable
    {
        /**
         * Root node name captured when the dialog is scheduled.
         */
        private String m_rootNodeName;
        
        ShowConnectionInfoDialog(String rootNodeName)
        {
            m_rootNodeName = rootNodeName;
        }
        
        /**
         * The shared PostConnect flag stops two connection messages from showing at once. It is
         * set before the dialog and cleared afterwards, even when the preference suppresses the
         * panel.
         */
        public void run() {
            // Don't display the info message if something 
            // else is showing it.
            if(!PostConnect.isConnectionSwitchMessageShowing()) {
                PostConnect.setConnectionSwitchMessageShowing(true);
                
                IFrame frame = FrameManager.getInstance().getActiveFrame();
                Wallet currentWallet =WalletManager.getWalletManager().getCurrentWallet();
                ApplicationPreference pref = currentWallet.getApplicationPreference("veaApplication");
                // A missing preference counts as true, so the dialog shows the first time and the
                // checkbox starts selected.
                Boolean showConnectionInformationPanel = (Boolean) pref.getPreference("showConnectionInformationPanel");
                if (showConnectionInformationPanel == null || showConnectionInformationPanel.booleanValue()) {
                    if (showConnectionInformationPanel == null) {
                        showConnectionInformationPanel = Boolean.TRUE;
                    }
                    
                    JPanel connectionInformationPanel = new JPanel(new BorderLayout(5, 5));

                    // Create the content panel
                    JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
                    Object[] insertions = new Object[1];
                    insertions[0] = m_rootNodeName;
                    String s = ConnectionUtility.getLocalString("LABEL.YOUR_CONNECTION_IS_HERE");
                    JLabel label = DialogUtility.getHTMLLabel(s, 40);
                    label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
                    connectionInformationPanel.add(label, BorderLayout.CENTER);
                    
                    // Create the checkbox
                    JCheckBox checkbox = new JCheckBox(ConnectionUtility
                       .getLocalString("BUTTON.CHECKBOX.SHOW_THIS_DIALOG_ON_EVERY_PRIVATE_DB_CREATION"));
                    checkbox.setMnemonic(ConnectionUtility.getMnemonic("BUTTON.CHECKBOX.SHOW_THIS_DIALOG_ON_EVERY_PRIVATE_DB_CREATION.MNEMONIC"));
                    // The checkbox mirrors the stored preference; unticking it stops later dialogs
                    // from appearing.
                    checkbox.setSelected(showConnectionInformationPanel);
                    connectionInformationPanel.add(checkbox, BorderLayout.SOUTH);

                    contentPanel.add(connectionInformationPanel, BorderLayout.CENTER);

                    // Create the button panel
                    final ActionPanel buttonPanel = new ActionPanel(true, false, false, false, false);
                    JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.CENTER)); 
                    flowPanel.add(buttonPanel);

                    contentPanel.add(flowPanel, BorderLayout.SOUTH);
                    
                    // Create the information icon panel
                    JPanel iconPanel = new JPanel(new BorderLayout(5, 5));
                    iconPanel.add(new JLabel(UIManager.getIcon("OptionPane.informationIcon")), BorderLayout.NORTH);
                    contentPanel.add(iconPanel, BorderLayout.WEST);
                    
                    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
                    // The dialog is modal, so show() blocks until it closes and the checkbox is
                    // read only after the user is done.
                    final JDialog dlg = new JDialog((JFrame)frame, ConnectionUtility.getLocalString("TITLE.CONNECTION_SUCCESSFUL"), true);

                    // Set the default button when window is opened
                    dlg.addWindowListener(new WindowAdapter() {
                            public void windowOpened(WindowEvent we) {
                                dlg.getRootPane().setDefaultButton(buttonPanel.getOkButton());
                                buttonPanel.getOkButton().grabFocus();
                            }
                    });

                    // Set the action for the default button
                    buttonPanel.addOkActionListener(new ActionListener() 
                            {
                                public void actionPerformed(ActionEvent evt) {
                                    dlg.setVisible(false);
                                    dlg.dispose();
                                }
                    });

                    dlg.setContentPane(contentPanel);
                    dlg.pack();
                    if(OS.isLinux()) 
                        dlg.setResizable(true);
                    else
                       dlg.setResizable(false);
                    dlg.setLocationRelativeTo((JFrame)frame);
                    DialogUtility.ensureFitToScreen(dlg);
                    dlg.show();

                    // The checkbox state is saved however the dialog was closed, since it is read
                    // only after show() returns.
                    showConnectionInformationPanel = checkbox.isSelected() ? Boolean.TRUE : Boolean.FALSE;
                    pref.setPreference("showConnectionInformationPanel", showConnectionInformationPanel);
                }  
                PostConnect.setConnectionSwitchMessageShowing(false);
            }
        }
    }
    
    /**
     * Carries the confirm dialog's arguments onto the event thread and keeps the chosen option for
     * the caller.
     */
    private static class ConfirmDialogThread implements Runnable
    {
        /**
         * Written on the event thread in run and read by the waiting caller once invokeAndWait
         * returns.
         */
        int m_result;
        Frame m_frame;
        String m_msg;
        String m_title;
        int m_optionType;
        int m_msgType;
        
        public ConfirmDialogThread(Frame frame, String msg, String title, int optionType, int msgType)
        {
            m_frame = frame;
            m_msg = msg;
            m_title = title;
            m_optionType = optionType;  
            m_msgType = msgType;
        }
        
        public void run()
        {
            // Runs on the event thread through invokeAndWait, which blocks the caller until the
            // user answers.
            m_result = JOptionPane.showConfirmDialog(m_frame, m_msg, m_title, m_optionType, m_msgType);
        }
        
        public int getResult()
        {
            return m_result;    
        }
    }
}
