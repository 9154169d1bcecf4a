/*
 * A custom tree node that carries a backing client extension, a map of GUI properties and a
 * reference counter. It keeps a local list of child data objects next to the child ids stored in
 * the node itself. addChild and removeChild update both of them. getChildren reads only the stored
 * ids of type "VRTS_Object" and resolves them through the parent container, not through the local
 * list.
 */
package vrts.ob.gui.utils;

import java.util.HashMap;
import java.util.Vector;

import vrts.ob.ci.custom.dom.CustomNode;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.extension.IClientExtension;

public class GUIObject extends CustomNode
{
  public static final String GUI_ID = "GUI_ID";

  public static final String ID_HOST = "Host";
  public static final String ID_PRIVATE_ROOT = "Private_Root";
  private static final String ID_GUI_NODE = "GUI_NODE";
  public static final String ID_PRIVATE_ROOT_FAVOURITES =  "Private_Root_FAVOURITES";
  public static final String ID_PRIVATE_ROOT_ROOT =  "Private_Root_Root";
  public static final String ID_HOST_FAVOURITE =  "Host_Favourite";
  public static final String ID_PRIVATE_ROOT_MANAGED_HOSTS = "Managed_Hosts_Root";
  public static final String ID_MANAGED_HOST = "Managed_Host_Node";
  public static final String DOUBLE_CLICK = "Double_Click";

  // ClientExtension that is backing this

  private IClientExtension m_clientExtension;
  private HashMap m_properties = new HashMap( );
  private int m_refCount = 0;
  private Vector m_guiChildren = new Vector( );

  public GUIObject( )
  {
    // Every node starts with GUI_ID mapped to ID_GUI_NODE, and setGUIProperty can overwrite it
    // later.
    setGUIProperty( GUI_ID, ID_GUI_NODE );
  }

  public GUIObject( IClientExtension ext )
  {
      // Chaining to the default constructor gives extension-backed nodes the same initial GUI_ID.
      this();
      m_clientExtension = ext;
  }

  public synchronized void incrementRefCount( )
  {
    m_refCount++;
  }

  public synchronized void resetRefCount( )
  {
    m_refCount = 0;
  }

  /**
   * There is no lower bound, so decrementing past zero gives a negative count.
   */
  public synchronized void decrementRefCount( )
  {
    m_refCount--;
  }

  public int getRefCount( )
  {
    return m_refCount;
  }

  public IClientExtension getClientExtension( )
  {
    return m_clientExtension;
  }

  public void setClientExtension( IClientExtension ext )
  {
    m_clientExtension = ext;
  }

  public Object getGUIProperty( Object propertyID )
  {
    return m_properties.get( propertyID );
  }

  public void setGUIProperty( Object propertyID, Object value )
  {
    m_properties.put( propertyID, value );
  }

  public void addChild( IData child )
  {
    if ( child == null )
    {
      if (Environment.debug)
        Debug.write( "Null parameter in add child" );
      return;
    }

      // The child joins the local list before the container work below, so it stays listed even if
      // that work fails.
      m_guiChildren.add( child );

    try
    {
      // add the IData for this child to this node
        IContainer parentCont = getParentContainer( );
      VxObjID childId = child.getId( );
      boolean exists = parentCont.existsObject( childId );
      // If the child is not in this node's container, a symbolic link to it is created there and
      // the link's id is stored instead of the child's id.
      if ( ! exists )
      {
        IData symlnk = DatabaseUtility._getSymbolicLink( parentCont, child );
        childId = symlnk.getId( );
      }
      else
      {
        if (Environment.debug)
          Debug.write( "In ADD Child: Exists in db" );
      }
      // Calls the inherited overload that records the id under this node.
      addChild( childId );
    }
    catch ( XError xe )
    {
      // XErrors are reported through the helper, and any other throwable is ignored.
      XErrorHelper.processXError( "Failure to add child to client side object", xe );
    }
    catch ( Throwable te )
    {}
  }

  public String toString( )
  {
    // Type and id are joined without a separator.
    return getType( ) + getId( ).toString( );
  }

  public void removeChild( IData child )
  {
    if ( child == null )
      return;

    m_guiChildren.remove( child );

    try
    {
      removeChild( child.getId( ) );

    }
    catch ( Throwable th )
    {
      Debug.write( th );
      if (Environment.debug)
        Debug.write( "Error removing ching from GUI Object" );
    }
  }

  public Vector getChildren( )
  {
    Vector children = null;

    try
    {
      // Returns null when no ids are stored or when the lookup throws an XError.
      Vector ids = super.getChildren( "VRTS_Object" );

      if ( ids != null )
      {
        children = getParentContainer( ).getObjects( ids );
      }
    }
    catch ( XError xex )
    {
      String errMsg = I18NUtility.getLocalString( "ERRORMSG.UTILITY1" );
      XErrorHelper.processXError( errMsg, xex );
      Debug.write( xex );
    }

    return children;
  }

}
