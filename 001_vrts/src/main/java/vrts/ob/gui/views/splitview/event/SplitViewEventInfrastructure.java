/*
 * Delivers split-view selection events to registered listeners through the system event queue.
 * Listeners go into a store that holds each one by weak reference. fireSelection builds the event,
 * and postEvent copies the still-live listeners out of the store while holding the store's lock,
 * dropping any that were garbage collected. It then posts a VIPSwingEvent that carries a
 * Messenger, and the Messenger's run calls topViewSelectionChanged on each listener in that copy,
 * so changes made to the store after posting do not affect that delivery.
 */
package vrts.ob.gui.views.splitview.event;

import java.awt.Toolkit;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.VIPSwingEvent;
import vrts.ob.gui.utils.Debug;

public class SplitViewEventInfrastructure {

    /*
     * Stores the listeners
     */
    SplitViewEventListenerStore listenerStore = new SplitViewEventListenerStore();

    

    /**
     * Fires the selection event
     * 
     * @param source The source that triggered the event
     * @param obj The object that was selected
     */
    public void fireSelection(Object source, Object obj) {
       
        SplitViewSelectionEvent evt = new SplitViewSelectionEvent(source,obj);
        // Returns as soon as the event is queued, and listeners are called later, when the queued
        // event is dispatched.
        postEvent(evt);
    }

    /**
     * Adds a selection listener
     * 
     * @param listener The selection listener
     */
    public void addSelectionListener(SplitViewSelectionEventListener listener) {
        // Only a weak reference is stored, so registering a listener does not keep it reachable;
        // once it is collected, the next post removes its entry.
        listenerStore.add(listener);
    }

    /**
     * Removes the selection listener
     * 
     * @param listener The listener to be removed
     */
    public void removeSelectionListener(SplitViewSelectionEventListener listener) {
        listenerStore.remove(listener);
    }

    /*
     * Posts the SelectionEvent to the list of listeners
     */
    void postEvent(SplitViewSelectionEvent evt) {
        List list = listenerStore.getListeners();
        if (list == null)
            return;
        // Strong references collected here keep each live listener reachable until the Messenger
        // clears this list after delivery.
        ArrayList listeners = new ArrayList();

        //Gather a list of the listeners so that we get around any
        //Possible syncrynizity errors here.
        synchronized (list) {
            Iterator listIterator = list.iterator();
            while (listIterator.hasNext()) {
                WeakReference referenceWrapper = (WeakReference) listIterator
                    .next();
                Object referent = referenceWrapper.get();

                if (referent == null) {
                    if (Environment.debug) {
                        Debug.write("Listener was found to be Garbage collected...");
                        Debug.write("Removing from listener list");
                    }
                    // Removing through the iterator is the only way to delete from the list during
                    // this loop without a ConcurrentModificationException.
                    listIterator.remove();
                    continue;
                }
                listeners.add(referent);
            }
        }

        // Environment.getParentFrame() becomes the source of the queued event, and the Messenger
        // holds its own copy of the listeners so the store is not touched at delivery time.
        VIPSwingEvent swingTask = new VIPSwingEvent(Environment
            .getParentFrame(), new Messenger(evt, listeners));
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(swingTask);
        evt = null;
        swingTask = null;

    }

    /*
     * Post an event to all the current listeners
     */
    private class Messenger implements Runnable {

        public List listeners;

        public SplitViewSelectionEvent event;

        public Messenger(SplitViewSelectionEvent event, List list) {
            listeners = list;
            this.event = event;
        }

        public void run() {
            // Prefixes the running thread's name; for example, a thread named X becomes "isis_"
            // followed by this Messenger's class name, "_" and X.
            Thread.currentThread().setName(
                new StringBuffer().append("isis_").append(getClass().getName())
                    .append("_").append(Thread.currentThread().getName())
                    .toString());
            Iterator i = listeners.iterator();
            long startTime = System.currentTimeMillis();
            while (i.hasNext()) {
                SplitViewSelectionEventListener el = (SplitViewSelectionEventListener) i
                    .next();
                // Each listener leaves the copy before it is called, so the list empties as
                // delivery proceeds.
                i.remove();
                // A Throwable thrown by one listener is logged and swallowed, so the remaining
                // listeners still receive the event.
                try {
                    el.topViewSelectionChanged(event);
                } catch (Throwable th) {
                    if (Environment.debug) {
                        Debug.write("Error in event dispatching, ignoring");
                    }
                    Debug.write(th);
                }
            }
            if (Environment.debug) {
                long endTime = System.currentTimeMillis();
                Debug.write(new StringBuffer().append("Event: ").append(
                    event.getClass()).append(" took : ").append(
                    endTime - startTime).toString());
                Debug.write(new StringBuffer().append("Event source: ").append(
                    event.getSource()).toString());
            }
            // Dropping these references stops a delivered Messenger from keeping listeners or the
            // event reachable.
            listeners.clear();
            listeners = null;
            event = null;
        }
    }

}
