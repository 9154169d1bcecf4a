/*
 * Extends SimpleQueue with a second queue of marks: markLocation saves the current tail,
 * unMarkLocation drops the oldest mark, and isHeadMarked reports whether the head is the same
 * reference as the oldest mark. Marks are released in first-in, first-out order. A pre-empted flag
 * is kept beside them and is only read or set through its accessors.
 */
package vrts.ob.gui.core.event;

import vrts.ob.gui.utils.SimpleQueue;

public class EventConsolidatingQueue extends SimpleQueue {
    private SimpleQueue m_exitLocationQueue = null;
    private boolean m_isPreEmpted = false;

    public EventConsolidatingQueue() {
    }

    public void markLocation() {
        synchronized(this) {
            if(m_exitLocationQueue == null) {
                m_exitLocationQueue = new SimpleQueue();
            }
            // remember the current tail as an exit location.
            m_exitLocationQueue.addTail(m_tail);
        }
    }

    public void unMarkLocation() {
        synchronized(this) {
            if(m_exitLocationQueue == null) {
                m_exitLocationQueue = new SimpleQueue();
            }
            // With no marks saved, unmarking does nothing.
            if(m_exitLocationQueue.size() == 0) {
                return;
            }
            m_exitLocationQueue.removeHead();
        }
    }

    public boolean isHeadMarked() {
        if(m_exitLocationQueue == null) {
                m_exitLocationQueue = new SimpleQueue();
        }
        if(m_exitLocationQueue.size() == 0) {
            return false;
        }
        return (m_head == m_exitLocationQueue.head())?true:false;
    }

    public boolean isPreEmpted() {
        return m_isPreEmpted;
    }

    public void setPreEmt(boolean preEmpt) {
        m_isPreEmpted = preEmpt;
    }
}//end of class.
