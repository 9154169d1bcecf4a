package vrts.ob.ci.utils;

import java.util.HashMap;

import vrts.ob.ci.dom.IData;

/**
 * ObjectQueue is Utility class wholly and solely for the purpose of caching of object
 *to avoid round trips to the server
 */
public class ObjectQueue 
{  
  /** Constant denoting the default size of the ObjectQueue */
  public static final int DEFAULT_MAX_QUEUE_SIZE = 300;

  /** Denotes the current size of the Queue */
  private int m_currentSize = 0;
    
  /** Pointer to the front of the Queue */
  private QueueNode m_front;
    
  /** Pointer to the rear of the Queue */
  public QueueNode m_rear;

  /**  Desired size of Queue */
  private int m_maxQueueSize;
    
  /** Mapping between Object Id and Status of the Node in the Queue */
  private HashMap m_MruIdMap;
    
  /**
   * Constructor for MRU Queue,
   * initializes  max Queue size. No objects
   * are actually created.
   */
  public ObjectQueue() 
  {
    // Holds IData objects in a doubly linked list ordered from least to most recently used, with a
    // map of ids.
    m_maxQueueSize = DEFAULT_MAX_QUEUE_SIZE;
    m_MruIdMap = new HashMap(m_maxQueueSize);
  }

  /**
   * Constructor for MRU Queue,
   * initializes  max Queue size. No objects
   * are actually created.
   * @param queueSize  Maximum size of the ObjectQueue, capped at the default size.
   */
  public ObjectQueue(int queueSize) 
  {
    // Sizes above the default are capped at 300; smaller sizes are taken as given.
    if(queueSize > DEFAULT_MAX_QUEUE_SIZE)
    {
      m_maxQueueSize = DEFAULT_MAX_QUEUE_SIZE;
    }
    else
    {
      m_maxQueueSize = queueSize;
    }
    m_MruIdMap = new HashMap(m_maxQueueSize);
  }

 /**
  * Add an Object to the Queue
  * @param object Object to be added.
  * @return QueueNode that was added.
  */
  public QueueNode addObject(Object object) 
  {
    // Null objects are rejected; the id is recorded in the map and the front object is evicted
    // when the queue is full.
    if(object == null)
    {
     return null;
    }
    //add the node so that the updation of position of the node will be easier later.
    QueueNode newNode = new QueueNode(object);
    if(m_currentSize >= m_maxQueueSize)
    {
      //queue full: evict the front object
      getObject();
    }
    m_MruIdMap.put(((IData)object).getId(), Boolean.FALSE);
      
    if(m_front == null) 
    {
      //empty queue
      m_front=newNode;
      m_rear = newNode;
      m_currentSize = 1;
      return newNode;
    } 
    else 
    {
      m_rear.insert(newNode);
      m_rear=newNode;
      m_currentSize++;
      return newNode;
    } 
  } 
    
  /**
   * Returns true if an object's id is present in the id map.
   * @param object Object whose presence is to be checked.
   * @return true if the object specified is present. Otherwise false.
   */ 
  public synchronized boolean isObjectPresent(Object object) 
  {
    if(object == null)
    {
      return false;
    }
    // The object must implement IData, otherwise a ClassCastException is raised.
    return m_MruIdMap.containsKey(((IData)object).getId());
  } 
  
  /**
   * Removes and returns the object at the front of the Queue
   * @return the Object at the front of the Queue
   */ 
  public Object getObject() 
  {   
    if(m_front == null) 
    {
      return null;
    }
    Object toReturn = m_front.m_data;
    QueueNode oldFront = m_front;
    m_front = oldFront.m_nextNode;
    oldFront.m_nextNode = null;
    // Clearing the rear keeps front and rear both null when the queue becomes empty.
    if (m_front == null)
      m_rear = null;
    else
      m_front.m_prevNode= null;
    //remove from the m_MruIdMap
    m_MruIdMap.remove(((IData)oldFront.m_data).getId());
    m_currentSize--;
    return toReturn; 
  }
        
  /**
   * Remove a node from the queue
   * @param node QueueNode to be removed
   * @return data of the removed node
   */
  public Object removeNode(QueueNode node)
  {
    if(node == null)
    {
      return null;
    }
    Object toReturn = node.m_data;
    // Front and rear must be moved before node.remove clears the node's links.
    if(node == m_front)
    {
      m_front = node.m_nextNode;
    }
    if(node == m_rear)
    {
      m_rear = node.m_prevNode;
    }
    // A lone node has no neighbours, so remove reports no change and the size is not decremented.
    boolean queueModified = node.remove();
    if(queueModified)
    {
      m_currentSize--;
    }
    return toReturn;
  }
    
  /**
   * Moves the node passed to the rear of the queue
   * @param node QueueNode to be moved
   * @return the object evicted from the front if the queue was full, otherwise null
   */
  public Object updateNodeStatus(QueueNode node)
  { 
    Object toReturn = null;
    if(node == null)
    {
      return null;
    }
    // Moving the rear node would be a no-op, so it returns early.
    if(m_rear == node )
    {
      //element already rear
      return null;
    }
    removeNode(node); 
    // Eviction happens after the node is detached, so the front evicted is never the node itself.
    if(m_currentSize == m_maxQueueSize)
    {
      //queue full: evict the front object
      toReturn = getObject();
    }
    // When the queue became empty, the node becomes the only element.
    if(m_front == null) 
    {
        m_front=node;
        m_MruIdMap.put(((IData)node.m_data).getId(), Boolean.FALSE);
        m_rear = node;
        m_currentSize = 1;
        return toReturn;
    } 
    else 
    {
      m_rear.insert(node);
      m_MruIdMap.put(((IData)node.m_data).getId(), Boolean.FALSE);
      m_rear=node;
      m_currentSize++;
      return toReturn;
    }
  }

  /**
   * Clean up all the nodes thatthe ObjectQueue holds.
   */ 
  public void cleanup()
  {
    Object data = null;
    QueueNode tnode = null;

    QueueNode node = null;
    
    node = m_front;
    // The next link is saved first because removeNode clears it.
    while(node != null)
    {
      tnode = node.m_nextNode;
      data = removeNode(node);
      node = tnode;
      if(data != null)
      {
        data = null;
      }
    }
    if (node != null) {
        node.m_data = null;
        node = null;
    }
  }
}
