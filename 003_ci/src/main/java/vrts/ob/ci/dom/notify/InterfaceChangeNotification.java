/*
 * Holds the interface list of one change notification, with the parent ChangeNotification and the
 * Database it came from; the list starts as an empty Vector.
 */
package vrts.ob.ci.dom.notify;

import java.util.Vector;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;

public class InterfaceChangeNotification
{
  private ChangeNotification m_parentNotification;
  private Database m_database;
  private Vector m_interfaceList;

  public InterfaceChangeNotification( ChangeNotification parent, Database database )
  {
    m_database = database;
    m_interfaceList = new Vector();
    m_parentNotification = parent;
  }

  /**
   * Returns the stored Vector itself, so callers that change it change this notification's list.
   */
  public Vector getInterfaceList()
  {
    return m_interfaceList;
  }

  public void setInterfaceList( Vector il )
  {
    m_interfaceList = il;
  }

  public ChangeNotification getParentNotification()
  {
    return m_parentNotification;
  }

  public IContainer getParentContainer()
  {
    return( m_database );
  }
}
