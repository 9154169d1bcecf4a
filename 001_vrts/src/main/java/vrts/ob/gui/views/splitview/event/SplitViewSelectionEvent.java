/*
 * Selection event whose context is the selected object, built with fixed ContextChangeEvent
 * arguments.
 */
package vrts.ob.gui.views.splitview.event;

import vrts.ob.gui.core.event.ContextChangeEvent;

public class SplitViewSelectionEvent extends ContextChangeEvent {

    public SplitViewSelectionEvent(Object source, Object context) {
        super(source, 17, context, 0);
    }

}
