package vrts.ob.ci.dom.notify;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.lang.dom.VxObjID;

/**
 * Describes one object's flag change, holding its old and new values, as part of a parent
 * ChangeNotification.
 */
public class FlagChangeNotification
{
  private long m_flags;
  private long m_oldFlags;
  private Object m_dataObject;
  private Database m_database;
  private ChangeNotification m_parentNotification;
  private VxObjID m_objectId;

  /**
	 * Constructor for this class
         * @param parentNot reference to parent change notification returned by
         * this class
         * @param database reference to database that generated the change,
         * useful for further traversal
	 */
  public FlagChangeNotification(ChangeNotification parentNot , Database database)
  {
    m_parentNotification = parentNot;
    m_database = database;
  }

  /**
	 * Gets the data object field of this FlagChangeNotification.
	 */
  public Object getDataObject()
  {
    return(m_dataObject);
  }
  
  /**
	 * Sets the data object field of this FlagChangeNotification.
	 */
  public void setDataObject(Object in)
  {
    m_dataObject = in;
  }
  
  /**
	 * Gets this notification's parent container (IContainer)
	 * It will be the database from which this notification came from
	 */
  public IContainer getParentContainer()
  {
    return(m_database);
  } // getParentContainer

  /**
         * Gets the parent notification reference.
	 */
  public ChangeNotification getParentNotification()
  {
    return(m_parentNotification);
  }

   /**
	 * Gets the OBJECT id of this notification
         *
	 */
  public VxObjID getObjectId()
  {
	  return( m_objectId );
  }
  
  public void setObjectId(VxObjID oid)
  {
	  m_objectId = oid;
  }
  
   /**
	 * Gets the new FLAGS field for this notification
         *
	 */
  public long getNewFlags()
  {
	  return(m_flags);
  }

   public void setNewFlags(long newf)
  {
	  m_flags = newf;
  }

  /**
	 * Gets the old FLAGS field for this notification
	 */
  public long getOldFlags()
  {
	  return( m_oldFlags );
  }
  public void setOldFlags(long oldf)
  {
	  m_oldFlags = oldf;
  }
}
