package vrts.ob.gui.globalobject;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.integration.ExtensionCache;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.XErrorHelper;

/**
 * This class provides utility methods for manipulating client containers.
 * <P>

 * The users of this utility class should realize the following regarding GUIObjects:<p>
 * (1) A particular instance of a class implementing IData should <i>not change</i> with refreshes.
 * For example: if a user on a workstation has a reference to an object called inode, after a 
 * refresh of the tree that contains inode inode should be still accessible in its parent's children 
 * list, but if it is remote inode and after a refresh on inode's parent inode is not accessible 
 * then inode is not a client object and maintaining a reference to it would not make sense.<br> 
 * (2) An object which we intent to use as client side cannot be a remote database object.
 * Even if it does not change after a refresh itself, maybe its parent might change, but if
 * we rely on it as being a client side object, it must <i>never</i> change its attachment
 * in the tree (i.e. its parent).<br> 
 * Therefore, an object that intends to be a client object should be created in a client side 
 * database, and should have its parent not change across a refresh (such parent can initially be 
 * null).
 */
 
public class ClientContainerUtility {

    
	/** Creates a client side IContainer.
	 * PreConditions:<br>
     *  - guid has to be the guid of a global extension that has already been published<br>
     *  - name must be unique<br>
     * Outcomes:<br>
     *  - an IContainer instance is returned upon success, null if error<br>
     *  - user is notified if an XError occurs<br>
     *  - GlobalObjectNotSupportedException is thrown if feature not supported<br>
     */

    
    public static IContainer createClientContainer(GUID guid, String name )
                                                        throws GlobalObjectNotSupportedException 
    {
    	// Stays null when the root node lookup returns null or an XError is reported, so null
    	// means failure without an exception.
    	IContainer con = null;
        IData rootNode = null;
    	try {
    		rootNode = DatabaseUtility._getRootNode(guid, name);
    		if (rootNode != null) {
    			// The container handed back is the one that holds the root node, not a new object
    			// built here.
    			con = rootNode.getParentContainer();
    		}
    	}
        catch (XError e) {
            XErrorHelper.processXError(ResourceUtility.getLocalString("ERROR_CDB_CREATE" ), e );
        }
        catch( Throwable e ) {
            throw new GlobalObjectNotSupportedException("Creation of custom database failed");
        }
        return con;
    }



    /** Delete a client side IContainer. 
     * PreConditions:<br>
     * - The guid must belong to a client side container i.e. a private database<br>
     * Outcomes:<br>
     * - The root node of the container is removed<br>
     * - Null argument is silently ignored<br>
     */

    public static void deleteClientContainer(GUID guid) 
                                  throws GlobalObjectNotSupportedException {
        // A null guid returns before touching the database, so deleting nothing is never an error.
        if (guid == null)
        return;
        try {
            DatabaseUtility._removeRootNode(guid);
        }
        catch (XError e) {
            XErrorHelper.processXError(ResourceUtility.getLocalString("ERROR_CDB_DISCONNECT" ), e );
        }
        catch( Throwable e ) {
            throw new GlobalObjectNotSupportedException("Disconnect failed");
        }
        return;
    }
    
        
    /**
     * Looks up the global extension for the given identifier through the extension cache.
     */
     static IClientExtension getGlobalExtension(IContainer parent, String identifier, IData root) throws GlobalObjectNotSupportedException {
        IClientExtension gl_ext = null ;

        ExtensionCache ext = ExtensionCache.EXT_CACHE_INSTANCE;
        try {
            gl_ext = (IClientExtension)ext.getGlobalExtension(identifier, parent, root.getParentContainer());
        }
        catch (Throwable t ) {
        	Debug.write( t );
        	if (Environment.debug) {
        		Debug.write( "Global Extension loading failed" );
        	}
        	throw new GlobalObjectNotSupportedException("Get node for idetifier failed");
        }
        return gl_ext;
    }

    /**
     * Returns null when no private database exists for the guid; any lookup failure becomes
     * GlobalObjectNotSupportedException.
     */
    public static IData getRootNode(GUID guid)  throws GlobalObjectNotSupportedException {
        IData rootNode = null;
        IContainer container = null;
        try {
            container = DatabaseUtility._getPrivateDatabase(guid);
            if (container == null)
              return rootNode;
            else {
              return DatabaseUtility._getRootNode(container);
            }
        }
        catch (Throwable e) {
            throw new GlobalObjectNotSupportedException("Get Root Node error");
        }
    }

    /**
     * A null container yields null rather than an exception.
     */
    public static IData getRootNode(IContainer con) throws GlobalObjectNotSupportedException {
        IData rootNode = null;
        if (con == null)
            return rootNode;
        try {
            rootNode = DatabaseUtility._getRootNode(con);
        }
        catch (Throwable e) {
            throw new GlobalObjectNotSupportedException("Get Root Node failure");
        }
        return rootNode;
    }

    /**
     * Creates a client side object with a client side container as parent.
     * The resulting object can have only client side objects (created with this method)
     * as children and CEs can be set only to those GUIObjects.
     * @return the newly allocated client side object
     */
    public static IData createClientObject(IContainer con, long flags, String name, int type)
                                throws GlobalObjectNotSupportedException {
        IData newObject = null;
        try {
        	newObject =  DatabaseUtility._getNode(con, flags, name, type);
            
        }
        catch (XError e) {
            XErrorHelper.processXError(ResourceUtility.getLocalString("ERROR_COBJ_CREATE" ), e );
        }
        catch( Throwable e ) {
            throw new GlobalObjectNotSupportedException("Creation of client object failed");
        }
        return newObject;
    }

  /**
   * Same as the flags variant but without flags; a null return also means an XError was already
   * reported.
   */
  public static IData createClientObject(IContainer con, String name, int type)
                                throws GlobalObjectNotSupportedException {
      IData newObject = null;
      try {
          newObject = DatabaseUtility._getNode(con, name, type);
      }
      catch (XError e) {
          XErrorHelper.processXError(ResourceUtility.getLocalString("ERROR_COBJ_CREATE" ), e );
      }
      catch( Throwable e ) {
          throw new GlobalObjectNotSupportedException("Creation of client object failed");
      }
      return newObject;
    }




    /** Deletes a client side object. 
     * PreConditions:<br>
     * - obj must be a client side object<br>
     * Outcomes:<br>
     * - obj is deleted from its parent container; a null obj is ignored<br>
     */
    public static void deleteClientObject( IData obj ) 
                     throws GlobalObjectNotSupportedException 
    {

        if (obj == null) 
           return;
        try {
          // The object is deleted through its own parent container, so it must still be attached
          // to one.
          IContainer con = obj.getParentContainer();
          VxObjID objId = obj.getId();
          con.deleteObject(objId);  
        }
        catch (XError e) {
            XErrorHelper.processXError(ResourceUtility.getLocalString("ERROR_COBJ_DELETE" ), e );
        }
        catch( Throwable e ) {
            throw new GlobalObjectNotSupportedException("Deletion of object failed");
        }
    }
    
    
    /** Attaches a client extension to a client side object. 
     * PreConditions:<br>
     *  - node must not have another CE attacched to it already<br>
     * Outcomes:<br>
     *  - CE is attached to logical tree node<br>
     *  - if a CE is already attached to node CEAlreadyAttachedException is thrown<br>
     * Exceptions:<br>
     * - When an object that already has CE attached is tried to be attached<br>
     */
    public static void  attachClientExtension(IData node, GUID guid, IContainer container) 
                                throws CEAlreadyAttachedException, GlobalObjectNotSupportedException {
        // Null arguments return silently, and only debug mode logs them, so callers get no signal
        // that nothing was attached.
        if ((node == null) || (guid == null) || (container == null)) {
            if (Environment.debug) {
                Debug.write("Null parameter(s) in setting CE for client side node");
            }
            return;
        }
        try {
          // Only GUIObject instances can hold a client extension; this exception is thrown inside
          // the try and gets rewrapped below with a different message.
          if (!(node instanceof GUIObject)) {
             throw new GlobalObjectNotSupportedException("Cannot set client extension on non client side objects");
          }
          GUIObject guiObject = (GUIObject)node;
          IClientExtension ce = guiObject.getClientExtension();
          // An existing extension is never replaced; callers must detach it first.
          if (ce != null) {
             if (Environment.debug) {
                 Debug.write("A CE is already attached to node");
             }
             throw new CEAlreadyAttachedException(ce);
          }
          IClientExtension global_extension = getGlobalExtension(container, guid.toString(), node);
          // In debug mode a null extension is logged and not attached; outside debug mode null is
          // set on the node, which clears any extension.
          if (global_extension == null && Environment.debug) {
            Debug.write("Got null CE to attach to client side object");
            return;
          }
          guiObject.setClientExtension(global_extension);
        }
        catch (CEAlreadyAttachedException e) {
            throw e;
        }
        catch (Throwable e) {
            throw new GlobalObjectNotSupportedException("Failure setting client extension on client side object");
        }
    }

    
    /** Detaches a client extension from a client side object. 
     * PreConditions:<br>
     *  - none<br>
     * Outcomes:<br>
     *  - CE is detached from node (if it was previously attached)<br>
     *  - Will never know if it was successful or there was no CE attached to node!<br>
     */
    public static void  detachClientExtension(IData node) throws GlobalObjectNotSupportedException
    {
        if (node == null) {
          if (Environment.debug) {
              Debug.write("Null parameter in detaching CE for client side node");
          }
          return;
        }
        try {
          // Nodes that are not GUIObject are silently skipped, so detaching from them never fails.
          if (node instanceof GUIObject) {
            ((GUIObject)node).setClientExtension(null);
          }
        }
        catch (Throwable e) {
          throw new GlobalObjectNotSupportedException("Failure detaching client extension from client side object");
        }
        return;
    }

    
    
    /** 
     * Returns true if the IData node is a client side object.
     * PreConditions:<br>
     * - none<br>
     * Outcomes:<br>
     * - returns true if node is a client side object<br>
     */

    public static boolean isClientObject(IData node) throws GlobalObjectNotSupportedException {
       try {
          // Also false for a null node, since instanceof is false for null.
          if (!(node instanceof GUIObject)) {
              return false;
          }
       }
       catch (Throwable e) {
            throw new GlobalObjectNotSupportedException("Client side obejcts not supported");
       }    
       return true;
    }

}
