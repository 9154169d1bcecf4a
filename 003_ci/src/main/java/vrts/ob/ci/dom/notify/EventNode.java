/*
 * Represents one node of an event-string tree: each node holds one token, its child nodes and the
 * database listeners registered at that token. Children are found by token, and equality and
 * hashing also use only the token. The getters return shallow copies of the internal vectors,
 * while the setters store the caller's vectors directly. fillListeners merges this node's
 * listeners into a caller's vector without adding duplicates.
 */
package vrts.ob.ci.dom.notify;

import java.util.Enumeration;
import java.util.Vector;

import vrts.ob.ci.dom.IDatabaseListener;

/**
 * A node of the event tree, holding one token of an event string together with
 * its child nodes and the listeners registered on it.
 */
public class EventNode
{
    private String m_eventToken;
    private Vector m_childNodes;
    private Vector m_listeners;

    public EventNode(String eventString)
    {
        m_childNodes = new Vector();
        m_listeners = new Vector();
        m_eventToken = eventString;
    }

    public Vector getChildNodes()
    {
        // Returns a shallow copy, so the caller can change the returned list without altering this
        // node's children; the child nodes themselves are shared.
        return (Vector) m_childNodes.clone();
    }

    public void setChildNodes(Vector childNodes)
    {
        // Stores the given vector itself, with no check for duplicate tokens, so later changes the
        // caller makes to that vector show up here.
        m_childNodes = childNodes;
    }

    public String getEventToken()
    {
        return m_eventToken;
    }

    public void setEventToken(String eventToken)
    {
        m_eventToken = eventToken;
    }

    public Vector getListeners()
    {
        return (Vector) m_listeners.clone();
    }
    
    /**
     * Adds the listeners of this node to the given vector, skipping ones already present.
     */
    public void fillListeners(Vector listenersVector)
    {

	    Enumeration enumListeners = m_listeners.elements();
	   
	    // Example: if this node holds A and B and the vector already holds B, the vector ends up
	    // as B, A.
	    while(enumListeners.hasMoreElements()) 
	    {
	        Object listener = enumListeners.nextElement();
	        if(!listenersVector.contains(listener)) 
	        {
	          listenersVector.addElement(listener);
	        }
	     }
	}

    public void setListeners(Vector listeners)
    {
        m_listeners = listeners;
    }

    public void addChildNode(EventNode eventNode)
    {
        // Uniqueness is checked by token through hasChild, so a second node with the same token is
        // dropped even if it has other children or listeners. This keeps the first match in
        // getChildNode the only match.
        if(!hasChild(eventNode))
            m_childNodes.addElement(eventNode);
    }

    public void addListener(IDatabaseListener databaseListener)
    {
        // Duplicates are skipped, so a listener registered twice is held once and a single
        // removeListener removes it.
        if(!m_listeners.contains(databaseListener))
            m_listeners.addElement(databaseListener);
        
    }

    public void removeListener(IDatabaseListener databaseListener)
    {
        if(m_listeners.contains(databaseListener))
            m_listeners.removeElement(databaseListener);
    }

    public EventNode getChildNode(String eventToken)
    {
        Enumeration enumChildNodes = m_childNodes.elements();
        
        while(enumChildNodes.hasMoreElements()) 
        {
          EventNode eventNode = (EventNode)enumChildNodes.nextElement();
          if(eventNode.getEventToken().equals(eventToken))
              return eventNode;
        }
        return null;
    }

    /**
     * Equality rests only on the token and ignores children and listeners, which matches hashCode.
     */
    public boolean equals(Object eventNode)
    {
        if(eventNode == null)
            return false;
        if(eventNode instanceof EventNode)
            if(((EventNode)eventNode).getEventToken().equals(m_eventToken))
                return true;
        return false;
    }

    public int hashCode()
    {
        return m_eventToken.hashCode();
    }

    public boolean hasChild(EventNode child)
    {
          Enumeration enumChildNodes = m_childNodes.elements();
        
          while(enumChildNodes.hasMoreElements()) 
          {
             EventNode node = (EventNode)enumChildNodes.nextElement();
             if(node.getEventToken().equals(child.getEventToken()))
                return true;
          }
          return false;
    }

    public String toString()
    {
        return m_eventToken;
    }
}
