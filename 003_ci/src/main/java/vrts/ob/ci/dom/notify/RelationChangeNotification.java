/*
 * Carries the id list of a relationship change within one change notification, with the kind of
 * relationship, the parent ChangeNotification and the Database it came from.
 */
package vrts.ob.ci.dom.notify;

import java.util.Vector;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;

public class RelationChangeNotification 
{
  /**
   * Values for the relation type; setRelationType stores whatever int it is given without checking
   * it against these.
   */
  public static final int CHILD_RELATIONSHIP = 1;
  public static final int PARENT_RELATIONSHIP = 2;

  private Database m_database;
  /**
   * Stays 0, which is neither constant, until setRelationType is called.
   */
  private int m_relationshipChange;
  private Vector m_dataObject;
  private ChangeNotification m_parentNotification;

  public RelationChangeNotification( ChangeNotification parent, Database database )
  {
    m_dataObject = new Vector();
    m_parentNotification = parent;
    m_database = database;
  }

  public Vector getIdList()
  {
    return m_dataObject;
  }

  public void setIdList( Vector idList )
  {
    m_dataObject = idList;
  }

  public int getRelationType()
  {
    return m_relationshipChange;
  }

  public void setRelationType( int relationType )
  {
    m_relationshipChange = relationType;
  }

  public IContainer getParentContainer()
  {
    return( m_database );
  }

  public ChangeNotification getParentNotification()
  {
    return m_parentNotification;
  }

} // RelationChangeNotification
