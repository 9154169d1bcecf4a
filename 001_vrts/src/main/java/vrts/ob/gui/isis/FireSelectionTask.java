package vrts.ob.gui.isis;

import java.util.TimerTask;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.views.tree.ObTree;

/**
 * Timer task that fires the selection of an object in a tree, with the tree as the event source.
 * The tree listeners schedule it with a short delay so a quick run of changes yields one event;
 * a null object fires an empty selection so listeners clear their state.
 */
public class FireSelectionTask extends TimerTask {
    private IData m_data;
    private ObTree m_tree;

    public FireSelectionTask(IData data, ObTree tree) {
        m_data = data;
        m_tree = tree;
    }

    /**
     * Runs on the Timer thread, not the Swing event thread.
     */
    public void run() {
        // A null object leaves the container null too, so the event is an empty selection.
        IContainer container = null;
        if (m_data != null)
            container = m_data.getParentContainer();
        // Fired on the Timer thread, so any listener that touches Swing must move to the event
        // thread itself.
        EventHelper.fireObjectSelection(m_tree, m_data, container);
    }
}
