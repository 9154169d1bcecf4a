package vrts.ob.gui.isis;

import javax.swing.SwingUtilities;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.XErrorHelper;
import vrts.ob.gui.views.table.ObTableModel;
import vrts.ob.gui.views.table.ObTableView;

/**
 * The table view for ISIS objects.
 *
 **/

public class ISISTableView extends ObTableView {

    public ISISTableView() {
        super(new ISISTableObjectFactory());
    }

    public String getID() {
        return "ISIS_TABLE";
    }

    public String getTitle() {
        return ISISUtility.getLocalString("TITLE.TABLEVIEW");
    }

    /**
     * called on child change notification.
     * @param change notification
     */
    public final void onChildChangeNotification(ChangeNotification change) {
        if (Environment.debug) {
            Debug.write("In Child Change Notification in ISIS Table View");
        }
        VxObjID objectID = change.getObjectId();
        IContainer database = change.getParentContainer();
        // Without an object id there is nothing to look up, so the notification is dropped.
        if (objectID == null) {
            return;
        }
        // An object that can no longer be fetched from the container is ignored, and nothing is
        // refreshed.
        IData dataObject = DatabaseUtility.getObject(database, objectID);
        if (dataObject == null) {
            if (Environment.debug) {
                Debug.write("DataObject is null");
            }
            return;
        }

        // the newly created object has its parent currently selected, so show it in the table

        if (m_currentSelectedObject == null) {
            return;
        }
        // The changed child's parent is the selected object, so the table listing its children is
        // refreshed. Any other parent goes to the superclass.
        if (m_currentSelectedObject.equals(dataObject)) {
            m_refreshTask.fire();
        } else {
            super.onChildChangeNotification(change);
        }
    }

    // end of onChildChangeNotification()


    protected final void onObjectChangeNotification(ChangeNotification change) {

        VxObjID objectID = change.getObjectId();

        if (objectID == null) {
            return;
        }

        // refresh this table view only when this object is in the currently displayed rows

        if (containsObjectId(objectID)) {
            // The refresh is queued on the Swing event thread rather than fired directly from the
            // notification thread.
            SwingUtilities.invokeLater(
                new Runnable() {

                    public void run() {
                        m_refreshTask.fire();
                    }
                }
            );
        } else {            // let the superclass handle the rest
            super.onObjectChangeNotification(change);
        }
    }

    // end of onObjectChangeNotification()

    /**
     * Handles a double click on a row of this table view.
     * @param   eventRow The int identifying where the event occured
     *
     */
    protected void fireObjectDoubleClickedEvent(int eventRow) {
        if (Environment.debug) {
            Debug.write("Double Clicked ISIS Table row: " + eventRow);
        }
        ObTableModel model = (ObTableModel) getTable().getModel();
        // A row index past the end of the model is ignored, and no double-click event is fired.
        if (model.getRowCount() > eventRow) {
            IData currentData = (IData) model.getRowHeader().elementAt(eventRow);
            // GUIObject rows and all other rows both end up at the superclass handler.
            if (currentData instanceof GUIObject) {
                doubleClickForGUIObject((GUIObject) currentData, eventRow);
            } else {
                super.fireObjectDoubleClickedEvent(eventRow);
            }
        }
    }

    private void doubleClickForGUIObject(GUIObject obj, int eventRow) {

        super.fireObjectDoubleClickedEvent(eventRow);

    }

    protected final void onFlagChangeNotification(ChangeNotification change) {

        // ignore this signal when nothing is selected

        if (m_currentSelectedObject == null) {
            return;
        }

        boolean update = true;
        if (update) {

            // fetch the object to read its flags

            VxObjID id = change.getObjectId();

            // These stay null and zero if the fetch throws, so flag bit 2 reads as clear and the
            // table is refreshed.
            IData data = null;
            long flags = 0;
            IContainer db = null;

            try {
                db = change.getParentContainer();
                // A null object after this lookup returns early, before any table update.
                data = db.getObject(id);

                // if the object is null, no need to update the title bar or the table view

                if (data == null) {
                    return;
                }
                flags = data.getFlags();
            }
            catch (XError error) {

                // does not present error when svr disconnection occurs

                if (db.getState() != 1073741824L) {
                    String msg = ISISUtility.getLocalString("FETCH_ERROR");
                    XErrorHelper.processXError(msg, error);
                }
            }

            // With flag bit 2 set on the selected object, its rows are cleared. On a displayed
            // row, the table refreshes. Otherwise nothing changes.
            if ((flags & 2L) == 2L) {
                if (m_currentSelectedObject.equals(data)) {

                    // Make the Table view Empty which means no rows will be there.

                    clearTable();
                } else {

                    // the changed object may be one of the displayed rows

                    ObTableModel model = (ObTableModel) getTable().getModel();
                    if (model.getRowHeader().contains(data)) {
                        m_refreshTask.fire();
                    }
                }
            } else {
                m_refreshTask.fire();
            }
        }
    }

    // end of onFlagChangeNotification()


}
