/*
 * An event queue that drops mouse and key events sent to stored frames while blocked, and shows a
 * wait cursor when a VIPSwingEvent runs longer than about half a second. dispatchEvent arms a
 * daemon timer thread before dispatching each VIPSwingEvent and disarms it in a finally block. The
 * timer reads the shared m_isEventProcessed flag after its delay and shows the cursor on the root
 * of the event source only if dispatch has not finished; stopTimer hides it again.
 */
package vrts.ob.gui.core;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import vrts.ob.ci.utils.Debug;
import vrts.ob.gui.core.event.VIPSwingEvent;
import vrts.ob.gui.core.frame.FrameStore;
import vrts.ob.gui.utils.WaitCursorUtility;

public class WaitCursorEventQueue extends EventQueue {

    private boolean                 m_isFrameBlocked = false;
    private boolean                 m_isEventProcessed = false;
    private WaitCursorTimer         waitTimer;

    public WaitCursorEventQueue( int delay ) {

	    // delay is not used
	    waitTimer = new WaitCursorTimer(this);
	    // As a daemon, the endlessly looping timer thread does not keep the JVM alive.
	    waitTimer.setDaemon(true);
	    waitTimer.start();
    }

    public void blockFrame() {
	    m_isFrameBlocked = true;
    }

    public void unBlockFrame() {
	    m_isFrameBlocked = false;
    }

    protected void dispatchEvent( AWTEvent event ) {

        if( event == null )
	        return;

        // Only mouse and key events are dropped, and only those whose source is one of the first
        // FrameStore.ms_arraySize stored frames; every other event is still dispatched.
        if(m_isFrameBlocked){
                for(int i = 0 ; i < FrameStore.ms_arraySize ;i++){
                    if(event.getSource() == FrameStore.getFrameArrayStorageAt(i)) {
                            if(event instanceof MouseEvent)
                                return;
                            else if(event instanceof KeyEvent)
                                return;
                    }
                }
        }

        boolean timerStarted = false;

        if( event instanceof VIPSwingEvent ){
    	    timerStarted = true;
            // The flag is cleared before the timer is armed, so the timer cannot see a stale true
            // from the previous event.
            m_isEventProcessed = false;
            waitTimer.startTimer(event.getSource());
        }

        try{
            super.dispatchEvent( event );
            m_isEventProcessed = true;
        } catch (Exception e) {
            Debug.write(this, e);
            m_isEventProcessed = true;
            return;

        } finally {
            if(timerStarted){
                waitTimer.stopTimer();
            }
        }
    }

    /** This class creates a thread that waits until a timer is started
     *  and then for 500 milliseconds. After it wakes up it checks if
     *  the corresponding job has been done or not. If not it shows the
     *  wait cursor else it does not. 
     */
    private static class WaitCursorTimer extends Thread{

        private boolean interrupted;
        private Object source;
        private Component parent;
        private final WaitCursorEventQueue eventQueue;
        
        /** Constructs a new instance of WaitCursorTimer
         */
        private WaitCursorTimer(WaitCursorEventQueue eventQueue){
            this.eventQueue = eventQueue;
            interrupted = false;
        }


        /**
         * Wakes run from its first wait and clears interrupted, so a stop from an earlier event
         * does not suppress the cursor for this one.
         */
        synchronized void startTimer(Object source){
            this.source = source;
            this.notify();
            interrupted = false;
        }


        synchronized void stopTimer(){
            // Interrupting ends a pending wait(500) early; run catches the InterruptedException
            // and loops back to waiting for the next start.
            interrupted = true;
            this.interrupt();
            if(parent != null) {
                WaitCursorUtility.hideWaitCursor(parent);
                parent = null;
            }
        }

        public synchronized void run() {
            Thread.currentThread().setName(
                new StringBuffer()
                .append("isis")
                .append("_")
                .append( this.getClass().getName() )
                .append("_")
                .append( Thread.currentThread().getName() )
                .toString()
            );
            while(true){
                try{
                    // Because run is synchronized, each wait releases the monitor, letting
                    // startTimer and stopTimer enter from the event thread.
                    this.wait();
                    this.wait(500);
                    if(!eventQueue.m_isEventProcessed){
                        MenuContainer mParent = null;

                        if (source instanceof Component){
                           parent = SwingUtilities.getRoot((Component)source);
                        }

                        else if ( source instanceof MenuComponent ){
                           mParent = ((MenuComponent)source).getParent() ;
                        }

                        if ( mParent instanceof Component)
                           parent = SwingUtilities.getRoot((Component)mParent);
                        
                        if(parent != null && parent.isShowing() && !interrupted
                                && !isInterrupted())
                            WaitCursorUtility.showWaitCursor(parent);
                    }
                }catch (Exception ie){}
            }
        }
    }
}
