package vrts.ob.gui.globalobject;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.XErrorHelper;

/**
 * This class provides utility functions to establish relationships 
 * between client objects. 
 */

public class ClientRelationshipUtility 
{


    /**
     *Creates a symbolic link from a IData to a client object.
     *@param obj it is a client side object
     *@return a symbolix link client side object
     *@throws GlobalObjectNotSupportedException
     */
    private static IData createLinkToObject(IContainer con, IData obj) 
                          throws GlobalObjectNotSupportedException{
       // Stays null when an XError is reported to the user.
       IData link = null;
       try {
        link =  DatabaseUtility._getSymbolicLink(con, obj);
       }
       catch (XError e) {
           XErrorHelper.processXError(ResourceUtility.getLocalString("ERROR_SYMLNK_CREATE" ), e );
       }
       catch( Throwable e ) {
           throw new GlobalObjectNotSupportedException("Creation of Symbolic link failed");
       }
       return link;
    }



    /**
     * Inserts a child to a client object.
     * PreConditions:<br>
     *  - The parent must be a client side object<br>
     * Outcomes:<br>
     *  - A child is added to the list of  children of the parent<br>
     *  - If the child is not in the parent's container a symbolic link to it is added instead<br>
     *  - If child or parent are null nothing is done<br>
     * Exceptions:<br>
     *  - GlobalObjectNotSupportedException if parent is not a client side object or the operation fails<br>
     */
    public static void addClientChild(IData parent, IData child) throws GlobalObjectNotSupportedException 
    {
        // Null arguments return silently; only debug mode logs them.
        if ((parent == null) || (child == null)) {
          if (Environment.debug) {
              Debug.write("Null parameter(s) in add child to client side object");
          }
          return;
        }
        try {
          if (!(parent instanceof GUIObject)) {
              throw new GlobalObjectNotSupportedException("Cannot add children to non client side objects");
          }
          // Children are recorded by id within the parent's container, so the id must resolve in
          // that container.
          IContainer con = parent.getParentContainer();
          VxObjID childId = child.getId();
          //we need to create a link if the child is referenced through a different container
          if (!con.existsObject(childId)) {
            // A child from another container is added through a new symbolic link in the parent's
            // container, and the link's id is stored in place of the child's.
            IData linkToChild = DatabaseUtility._getSymbolicLink(con, child);
            childId = linkToChild.getId();
          }
          // Each call on a foreign child creates a fresh link, so adding the same child twice
          // makes two links.
          parent.addChild(childId);
        }
        catch (XError e) {
            XErrorHelper.processXError(ResourceUtility.getLocalString("ERROR_RELATION_CREATE" ), e );
        }
        catch (Throwable e) {
            throw new GlobalObjectNotSupportedException("Failure to add child to client side object");
        }
    }

    /**
     * Removes a child from a client object.
     * PreConditions:<br>
     *  - None<br>
     * Outcomes:<br>
     *  - A child is removed from the list of children of the parent<br>
     *  - If child or parent are null nothing is done<br>
     * Exceptions:<br>
     *  - GlobalObjectNotSupportedException if parent is not a client side object or the operation fails<br>
     */

    public static void removeClientChild(IData parent, IData child) throws GlobalObjectNotSupportedException 
    {
       if ((parent == null) || (child == null)) {
         if (Environment.debug) {
           Debug.write("Null parameter(s) in remove child from client side object");
         }
         return;
       }
       try {
         if (!(parent instanceof GUIObject)) {
           throw new GlobalObjectNotSupportedException("Cannot remove children from non client side objects");
         }
          // Only the child's own id is removed, so a child added through a symbolic link is not
          // found by this id.
          VxObjID childId = child.getId();
          parent.removeChild(childId);
       }
       catch (XError e) {
           XErrorHelper.processXError(ResourceUtility.getLocalString("ERROR_RELATION_DELETE" ), e );
       }
       catch (Throwable e) {
           throw new GlobalObjectNotSupportedException("Failure to remove child from client side object");
       }
       return;
    }




    /** Links a child to a parent.<br>
     * Not implemented: does nothing.
     */

    public static void addClientParent( IData child, IData parent )
                                        throws GlobalObjectNotSupportedException 
    {
    }


    /** Removes the link between parent and child.<br>
     * Not implemented: does nothing.
     */
    public static void removeClientParent( IData child, IData parent )
                                           throws GlobalObjectNotSupportedException 
    {
    }



    /** 
     * Returns true if the IData node is a symbolic link.
     * PreConditions:<br>
     * - none<br>
     * Outcomes:<br>
     * - returns true if all symbolic link flag bits of node are set<br>
     * Exceptions:
     * - if reading the flags of node fails
     */

    public static boolean isSymbolicLink(IData node) throws GlobalObjectNotSupportedException {
       try {
          // Covers bits 23 to 30; a node counts as a link only when all eight are set, and any
          // partial match returns false.
          long mask = 0x7F800000L;
          //check if all the symbolic link flag bits are set to 1
          if ((node.getFlags() & mask) !=  mask ) {
            return false;
          }
       }
       catch (Throwable e) {
            // A null node also ends up here, because getFlags throws and that is rewrapped.
            throw new GlobalObjectNotSupportedException("Symbolic Link not supported");
       }
       return true;
    }

}
