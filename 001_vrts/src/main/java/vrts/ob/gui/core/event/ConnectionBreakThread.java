/*
 * Holds a broken container and its DomListenerAdapter so the break can be handed to
 * onConnectionBreakOnQueue later, on the Swing event thread.
 */
package vrts.ob.gui.core.event;

import vrts.ob.ci.dom.IContainer;

class ConnectionBreakThread implements Runnable{
    private IContainer m_db;
    private DomListenerAdapter m_listener;
    public ConnectionBreakThread(IContainer db, DomListenerAdapter listner){
        m_db = db;
        m_listener = listner;
    }
    public void run(){
        m_listener.onConnectionBreakOnQueue(m_db);
    }
}
