/*
 * Static helpers for the ISIS client. It keeps one lazily loaded resource bundle for localized
 * strings and mnemonics. It wraps the common ISISUtility object, parent and child lookups so that
 * an XError is reported and an empty Vector is returned instead. Other helpers derive a healthy or
 * not healthy label from an object's State property, find or remove connection handlers in the
 * current skin's active connection list, and detect a central server on manager-agent databases.
 */
package vrts.ob.gui.isis;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingUtilities;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.ManagerAgentDatabase;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.i18n.LocaleUtility;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.skin.ISkin;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.PropertyUtility;
import vrts.ob.gui.utils.XErrorHelper;

public class ISISUtility
{

	/**
	 * Null until the first getLocalString or getMnemonic call loads it through
	 * initializeResourceBundle.
	 */
	public static ResourceBundle isisRB = null;

	/**
	 * Used only in clearConnectionInfo, around the container state check and the removal from the
	 * connection list.
	 */
	private static Object lock = new Object();
	
	/**
	 * An internal utility to initialize the resource bundle 
	 */
	private  static void initializeResourceBundle()
	{
		// A null user locale preference falls back to the default-locale form of getBundle.
		Locale l = LocaleUtility.getUserLocalePreference();
		
		try
		{
			if(l == null)
				isisRB = ResourceBundle.getBundle("isis");
			else
				isisRB = ResourceBundle.getBundle("isis",l);
		}
		catch(Exception e)
		{
			// Reached when the short base name "isis" cannot be loaded, so the package-qualified
			// name is tried instead. This second attempt is not caught, so a failure here reaches
			// the caller.
			if(l != null)
				isisRB = ResourceBundle.getBundle("vrts.ob.gui.isis.isis",l);
			else
			isisRB = ResourceBundle.getBundle("vrts.ob.gui.isis.isis");
		}
		
	}
	
	/**
	 * Gets the name for the IData object.....
	 * @see IData
	 */
	public static String getName(IData data)
	{
		return vrts.ob.common.utils.ISISUtility.getName(data);
	}

	/**
	 * Gets the value of the given property of the IData object.
	 */
	public static Object getPropertyValue(IData data, Property property)
	{
		return PropertyUtility.getPropertyValue(data,property);
	}

	/**
	 * @see vrts.ob.common.utils.ISISUtility
	 */
	public static IData getObject(IContainer database, VxObjID objectID)
	{
		try
		{
			return vrts.ob.common.utils.ISISUtility.getObject(database,objectID);
		}
		catch (XError e)
		{
			// The error is reported with an empty message, and the caller gets null instead of an
			// exception.
			XErrorHelper.processXError("",e);
			return null;
		}
	}

	/**
	 * @see vrts.ob.common.utils.ISISUtility
	 */
	public static Vector getObjects(IContainer database, Vector objectIDVector)
	{
			Vector dataObjectVector = null;

			try
			{
				// The shared helper is called with the fixed extra argument 2L; getParents and
				// getChildren pass the same value.
				dataObjectVector = vrts.ob.common.utils.ISISUtility.getObjects(database,objectIDVector,2L);
			}
			catch (XError e)
			{
				// The error is reported only when the container state differs from 1073741824L; in
				// that state it is dropped silently. On Linux, the active frame's menu bar,
				// toolbar and URL bar are then refreshed with updateComponentTreeUI.
				if (database.getState() != 1073741824L)
				{	
                                    XErrorHelper.processXError(getLocalString("ERRORMSG.UTILITY1"), e);
                                    if( OS.isLinux() ) {
                                        SwingUtilities.updateComponentTreeUI(FrameManager.
                                                                             getInstance().
                                                                             getActiveFrame()
                                                                             .getJMenuBar());
                                        SwingUtilities.updateComponentTreeUI(FrameManager.
                                                                             getInstance().
                                                                             getActiveFrame()
                                                                             .getToolBar());
                                        SwingUtilities.updateComponentTreeUI(FrameManager.
                                                                             getInstance().
                                                                             getActiveFrame()
                                                                             .getURLBar());
                                    }
				}
			}
			// A failure leaves the result null, and it is turned into an empty Vector so callers
			// can iterate without a null check.
			if (dataObjectVector == null)
				return new Vector();
			return dataObjectVector;
	}

	/**
	 * @see vrts.ob.common.utils.ISISUtility
	 */
	public static Vector getParents(IData dataObj)
	{
		// A null argument returns null, while a lookup failure returns an empty Vector. Callers
		// must handle both.
		if (dataObj == null)
			return null;

		Vector parentVector = null;
		try
		{
			parentVector = vrts.ob.common.utils.ISISUtility.getParents(dataObj,2L);
		}
		catch (XError e)
		{
			XErrorHelper.processXError(getLocalString("ERRORMSG.UTILITY3"),e);
		}

		if (parentVector == null)
			return new Vector();
		return parentVector;
	}

	/**
	 * @see vrts.ob.common.utils.ISISUtility
	 */
	public static Vector getChildren(IData dataObj)
	{
		if (dataObj == null)
			return null;

		Vector childVector = null;
		try
		{
			childVector = vrts.ob.common.utils.ISISUtility.getChildren(dataObj,2L);
		}
		catch (XError e)
		{
			XErrorHelper.processXError(getLocalString("ERRORMSG.UTILITY2"),e);
		}

		if (childVector == null)
			childVector = new Vector();

		return childVector;
	}

	/**
	 * Gets the state for the IData object......
	 * @see IData
	 */
	public static String getState(IData object)
	{
		// Both branches end in getDefaultState, because getGUIObjectState simply delegates to it.
		if (object instanceof GUIObject)
		{
			return getGUIObjectState((GUIObject)object);
		}
		else
		{
			return getDefaultState(object);
		}
	}

	private static String getDefaultState(IData object)
	{

		try{

			// Only a State value that parses to 0 gives the healthy label. For example "0" gives
			// STATE.HEALTHY, while "3", "abc" or a missing property (which throws here and is
			// caught) give STATE.NOT_HEALTHY.
			Property state = object.getProperty("State");
			String value=state.getValue().toString();

			int numericState = Integer.parseInt(value);
			if(numericState==0)
				return getLocalString("STATE.HEALTHY");
		}
		catch(Exception e){}
		return getLocalString("STATE.NOT_HEALTHY");
	}

	private static String getGUIObjectState(GUIObject guiObj)
	{
		return getDefaultState(guiObj);
	}

	/**
	 * To get the national language / specific string 
	 * @param key The string to localize 
	 */
	public static String getLocalString(String key)
	{
		// The bundle is loaded on the first lookup and reused for every later key.
		if (isisRB == null) 
			initializeResourceBundle();
		return I18NUtility.getLocalString(key, isisRB);
	}

	/**
	 * To get the mnenomic of the resource bundle specifed a key. 
	 * @param key the resource mnemini key 
	 */
	public static char getMnemonic(String key)
	{
		if (isisRB == null) 
		{
			initializeResourceBundle();
		}
		return getMnemonic(key, isisRB);
	}
	
	/**
	 * To get the mnenomic of a resource bundle specifed a key. 
	 * @param key the resource mnemini key 
	 * @param rb  the resource bundle to use 
	 */
	public static char getMnemonic(String key, ResourceBundle rb)
	{
		// The mnemonic is the first character of the localized text, for example 'O' for "Open".
		// Empty text gives char 0.
		String lookup = I18NUtility.getLocalString(key, rb);

		if (lookup.length() > 0 )
			return lookup.charAt(0);
		else return (char)0;
	}
	
    public static IConnectionHandler getConnectionData( IContainer container) {

    	IConnectionHandler ich;
		Vector connections;
		ISkin skin   = Environment.getCurrentSkinObject();
		connections  = skin.getActiveConnections();

		
		// Handlers are matched by reference identity (==) against the container, and the first
		// match is returned.
		for( int count = 0; count < connections.size(); count ++ )
			{
				ich = (IConnectionHandler) connections.elementAt(count);

				if( container == ich.getContainer() )
				{
					return ich;
				}
			}//end of for loop
   
		// With no active connection for the container, the lookup falls back to DatabaseUtility's
		// custom connection info, which can return null.
		ich = null;
			ich = getGUIContainerConnectionData(container);
		
		return ich;
        
    }
	
	
	   
	private static IConnectionHandler getGUIContainerConnectionData( IContainer db ){
		IConnectionHandler ich = null;
		ich = DatabaseUtility._getCustomConnectionInfo(db); 
		return ich;
	}	
   
	/** this is used to remove the connection dtata form the cache. 
	 * @param ichDisconnect handler of the connection......
	 */
	
 public static boolean  clearConnectionInfo( IConnectionHandler ichDisconnect ) 
	{
		Vector connections;
		IConnectionHandler ich;
		IContainer db;
		boolean flag = false;

		ISISSkin skin = ISISEnvironment.getCurrentSkin();
		connections  = skin.getActiveConnections();

		// count advances only when the current handler does not match. The loop ends with break
		// after the first match, so at most one handler is examined under the lock.
		for( int count = 0; count < connections.size();  )
		{
			
			ich = (IConnectionHandler) connections.elementAt(count);

			if( ich == ichDisconnect )
			{
				synchronized(lock)
				{
					db = ichDisconnect.getContainer();
					
					// The handler is removed only when the container state equals 536870912L. A
					// state of 1073741824L returns true without removing it, and any other state
					// returns false.
					if ( db.getState() == 536870912L )
					{

						flag = connections.remove(ich);
						Debug.write("Removal for connection info: " + flag);
						
					}
					if (db.getState() == 1073741824L)
					{
						flag = true;
					}

				}
				break;

			}
			else
			{
				count++;

			}	//end of else

			
		}	//end of for loop
		return flag;
	}
	   

	
	/**
	 * Checks whether central server exists for a particular database 
	 * @param db The database
	 */
	public static boolean isCentralServer(IContainer db)
	{
		// Only a ManagerAgentDatabase in server mode 2 is queried. The result is true exactly when
		// a VRTS_Agent named gridcentral exists, and an XError is logged and treated as false.
		if(!(db instanceof ManagerAgentDatabase))
			return false;
		ManagerAgentDatabase mgrDb = (ManagerAgentDatabase)db;
		int standalonemode = mgrDb.getServerMode();
		if(standalonemode == 2)
		{
			try
			{
				Vector gridObject = mgrDb.getObjectsByQuery(new UnicodeString("SELECT FROM VRTS_Agent WHERE Name EQ gridcentral"));
				if(gridObject.isEmpty())	
				{
					return false;
				}
				else
				{
					return true;
				}
				
			}

			catch(XError e)
			{
				Debug.write("Xerror occurred when fetching objects by query: " + e.getErrorDescription());
				return false;
			}

		}
		else 
			return false;
	}//end of isCentralServer()
	

}
