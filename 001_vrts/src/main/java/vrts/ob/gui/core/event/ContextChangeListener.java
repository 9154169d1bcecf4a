package vrts.ob.gui.core.event;

import java.util.EventListener;

/**
 * Listener interface for those events which represent the
 * out of band change in any of the contexts of an object.  The out of band
 * change pertains to those change that is not directly related with the
 * data that the object uses for its representation.
 */

public interface ContextChangeListener extends EventListener {
    /**
     * Listener method for the particular change in the 
     * initial context associated with a particular object.
     * @link vrts.ob.gui.core.event.ContextChangeEvent
     */
    
    public void initialContextChanged(ContextChangeEvent evt);

    /**
     * Listener method for the particular change in the 
     * selection context associated with a particular object.
     * @link vrts.ob.gui.core.event.ContextChangeEvent
     */
    
    public void selectionContextChanged(ContextChangeEvent evt);


    /**
     * Listener method for the particular change in the 
     * current context associated with a particular object.
     * @link vrts.ob.gui.core.event.ContextChangeEvent
     */
    
    public void currentContextChanged(ContextChangeEvent evt);
}
