package vrts.ob.ci.utils;

/**
 * Stores node data for objects residing on Objectqueue
 */ 
public final class QueueNode 
{
  /** Pointer to previous node in queue */
  public QueueNode m_prevNode;
  
  /** Pointer to next node in queue*/
  public QueueNode m_nextNode;

  /** Pointer to the datainside the queue */
  public Object m_data;

  /**
   * Default constuctor for QueueNode
   */
  public QueueNode()
  {
  }

  /**
   * Constuctor for QueueNode.
   * @param data Data associated with the node
   */ 
   public QueueNode(Object data)
   {
    this.m_data = data;
   }

  /**
   * Method to insert the specified node after this node.
   * @param node Node to be inserted.
   */
    final void insert(QueueNode node) 
    {
      // Links the node between this node and its successor; a null node is ignored.
      if(node == null)
      {
        return;
      }
      node.m_nextNode = m_nextNode;
      if (m_nextNode != null)
        m_nextNode.m_prevNode = node;
      node.m_prevNode = this;
      m_nextNode = node;
    } 
    
  /**
   * Remove the node from the queue
   * @return true if the queue is modified.
   */
    final boolean remove()
    {
      boolean returnStatus = false;
      // Neighbours are relinked around this node; a node with no neighbours is left unchanged and
      // reports false.
      if(m_prevNode != null)
      {
        m_prevNode.m_nextNode = m_nextNode;
        returnStatus = true;
      }
      if (m_nextNode != null)
      {
        m_nextNode.m_prevNode = m_prevNode;
        returnStatus = true;
      }
      m_nextNode = null;
      m_prevNode = null;
      return returnStatus;
      
    }
}
