/*
 * A first-in, first-out queue built on a doubly linked list of entries. addTail links new data at
 * the tail, and removeHead takes the oldest entry from the head. Both synchronize on the queue.
 */
package vrts.ob.gui.utils;

public class SimpleQueue
{
    public static class Entry
    {
        public Object data;
        /**
         * before points toward the next newer entry and after toward the next older one. For
         * example, after adding A then B, A.before is B and B.after is A.
         */
        public Entry  before;
        public Entry  after;

        protected Entry() {}
    }

    protected Entry m_head = null;
    protected Entry m_tail = null;
    /**
     * Scratch reference used inside the synchronized methods and set back to null before each
     * returns.
     */
    protected Entry m_tempNode = null;
    protected int m_size = 0;

    public SimpleQueue()
    {
    }
    // Accessors
    public Object head()
    {
        if (m_size == 0)
        {
                return null;
        }

        return (m_head.data);
    }

    public Object tail()
    {
        if (m_size == 0)
        {
                return null;
        }

        return (m_tail.data);
    }

    public Object removeHead()
    {
		synchronized(this)
		{
			Object data;
			if (m_size == 0)
			{
					return null;
			}

			if (m_size == 1)
			{
					m_tempNode = m_head;
					m_head = null;
					m_tail = null;
					data   = (m_tempNode.data);
					m_tempNode = null;
					m_size--;

					return data;
			}

			m_tempNode = m_head;
			// The head moves to the next newer entry, and that entry's link back to the removed
			// one is cleared.
			m_head = m_head.before;
			m_head.after = null;
			m_size--;

			data = (m_tempNode.data);
			m_tempNode = null;

			return data;
		}
    }
    public void addTail(Object obj)
    {
	 synchronized(this)
	 {
		// Null items are ignored, so a null from head() or removeHead() always means the queue was
		// empty.
		if(obj == null)
			 return ; 
	      if (m_size == 0)
	      {
			m_head = new Entry();
			m_head.data = obj;

			m_tail = m_head;
			m_size = 1;
			return;
	      }
	      //processing the case when the queue is not empty
	      // i.e. size > 0
	      m_tempNode = new Entry();
	      m_tempNode.data = obj;
             m_tail.before = m_tempNode;
	      m_tempNode.after = m_tail;
	      m_tail = m_tempNode;
	      m_size++;
	      m_tempNode = null;
	      return;
	}
    }

    public int size()
    {
        return m_size;
    }

    public boolean isEmpty()
    {
        return (m_size == 0);
    }
}
