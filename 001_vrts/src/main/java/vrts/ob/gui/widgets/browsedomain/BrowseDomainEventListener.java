/*
 * Relays change notifications for the browse-domain tree to its tree model. The constructor caches
 * the tree view's Swing model, cast to ISISTreeModel. objectChanged first lets the base listener
 * handle the event. It then treats the event's extra data as a ChangeNotification and, for
 * notification type 3 only, forwards the object id and the notification's parent container to the
 * model.
 */
package vrts.ob.gui.widgets.browsedomain;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.isis.ISISTreeModel;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.views.tree.ObTreeEventListener;
import vrts.ob.gui.views.tree.ObTreeView;

/**
 * 
 * This class listens to the change events regarding the
 * BrowseDomainWidget and passes child change notifications to its tree model
 * 
 */

class BrowseDomainEventListener extends ObTreeEventListener {
    private ISISTreeModel m_treeModel;

    public BrowseDomainEventListener(ObTreeView treeView) {
        super(treeView);
        m_treeModel = (ISISTreeModel) treeView.getTreeComponent().getModel();
    }

    public void objectSelected(OBGUIViewEvent e) {
    }

    public synchronized void objectChanged(OBGUIChangeEvent e) {
	super.objectChanged(e);
        ChangeNotification change = (ChangeNotification) e.getAdditionalData();
        int notifyType = change.getIntegerNotificationType();
        IContainer database = change.getParentContainer();
        VxObjID objectID = null;
        switch (notifyType) {
        case 3: {
            if (Environment.debug) {
             Debug.write("Child Changed Notification");
            }
            objectID = change.getObjectId();
            // A type-3 notification with no object id is dropped without reaching the model.
            if (objectID == null) {
                return;
            }
            m_treeModel.onChildChangeNotification(objectID, database);
            return;
        }
        default:
            return;
        }
    }
}
