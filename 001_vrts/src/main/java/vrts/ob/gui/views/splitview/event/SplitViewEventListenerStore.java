package vrts.ob.gui.views.splitview.event;

import java.util.ArrayList;
import java.util.List;

import vrts.ob.gui.core.event.WeakComparableReference;

/*
 * Stores the listeners for split view selection events as weak references.
 *
 */
public class SplitViewEventListenerStore extends ArrayList {

    //----------------------------------------------------------------

    /**
     * To prevent this class from being instantiated directly
     * 
     */
    SplitViewEventListenerStore() {
        super();
    }

    //------------------------------------------------------------------

    /**
     * Adds a listener to this list of listeners.
     * 
     * @param listener The listener to be added
     */
    void add(SplitViewSelectionEventListener listener){
        // Wrapping in a weak reference lets listeners be collected without removal; the duplicate
        // check relies on WeakComparableReference equality.
        WeakComparableReference referenceWrapper = new WeakComparableReference(listener);
        
        synchronized(this){
            // Adding the same listener twice keeps a single entry.
            if(  this.contains(referenceWrapper)){
                return;
            }
            else{
                super.add(referenceWrapper);
            }
        }
    }

    /**
     * Removes all references to a specific listener
     * 
     * @param listener The listener to be removed
     */
    void remove(SplitViewSelectionEventListener listener){
        // A fresh wrapper is built only to match the stored one by equality; removing an
        // unregistered listener does nothing.
        WeakComparableReference referenceWrapper = new WeakComparableReference(listener);
        
        synchronized(this){
            super.remove(referenceWrapper);
        }
    }

    /**
     * Returns this store as the list of listener references
     * 
     * @return The list of listener references
     */
    public List getListeners(){
        // Returns the live store, not a copy; callers iterating it must lock on it.
        return this;
    }

}
