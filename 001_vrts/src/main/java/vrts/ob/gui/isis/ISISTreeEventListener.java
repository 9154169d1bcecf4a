package vrts.ob.gui.isis;

import java.awt.Component;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.DomListenerAdapter;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.views.tree.ObTree;
import vrts.ob.gui.views.tree.ObTreeNode;

public class ISISTreeEventListener implements OBGUIEventListener {

    /**
     * ISISTree on which this class is listening
     */
    private ISISTree m_tree = null;

    /**
     * The ISISNavigationView to which this tree belongs
     */
    private ISISNavigationalView m_treeView = null;

    /**
     * Model for the tree we are listening on
     */
    private ISISTreeModel m_treeModel = null;

    /**
     * Listener which listens AgentUp events
     */
    private AgentUpDomListener m_agentUpDomListener;

    /**
     * Constructs an ISIS Tree Event Listener
     * Performs all initial event subscriptions
     * @param treeView The navigational view to which this tree belongs
     */
    public ISISTreeEventListener(ISISNavigationalView treeView) {
        m_treeView = treeView;
        m_tree = (ISISTree) m_treeView.getTreeComponent();
        m_treeModel = (ISISTreeModel) m_tree.getModel();
        m_agentUpDomListener = new AgentUpDomListener();
        EventInfrastructure.getEventInfrastructure().addNotificationListener(m_agentUpDomListener);
    }

    /**
     * Nothing to refresh
     */
    public void refresh() {

    }

    /**
     * Called by event infra structure when an object is modified
     * Implements Thread safe interface (synchronous method)
     * @param e the OB framework event which binds the console event to a IData instance
     */
    public synchronized void objectChanged(final OBGUIChangeEvent e) {

        // The event may arrive on any thread, so the work is handed to the Swing event queue and
        // this method returns at once.
        Runnable runnable = new Runnable() {

            public void run() {
                objectChangedOnQueue(e);
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Handles object change events delivered on the UI thread
     * @param e Change event
     */
    private synchronized void objectChangedOnQueue(OBGUIChangeEvent e) {
        if (Environment.debug)
            Debug.write("In object Changed in the tree view - ISISTreeEventListener");

        try {
            ChangeNotification change = (ChangeNotification) e.getAdditionalData();
            String notificationIDString = change.getNotificationId();

            IContainer database = change.getParentContainer();
            VxObjID objectID = null;

            Vector nodeVector = null;

            // Notification ids are matched by substring, so the order of these branches decides
            // which handler wins when an id contains more than one key.
            if (notificationIDString.indexOf("data.change") != -1) {
                // OBJECT_CHANGE notification
                if (Environment.debug)
                    Debug.write("Object Change Notification");

                objectID = change.getObjectId();
                // Without an object id there is nothing to look up in the model, so the
                // notification is dropped.
                if (objectID == null) {
                    if (Environment.debug)
                        Debug.write("ID in change notification is null");
                    return;
                }

                m_treeModel.onChangeNotification(objectID, database);
            } else if (notificationIDString.indexOf("relation.child") != -1) {
                // CHILD_CHANGE notification
                if (Environment.debug)
                    Debug.write("Child Changed Notification");

                objectID = change.getObjectId();
                if (objectID == null)
                    return;

                nodeVector = m_treeModel.getNodeVector(objectID, database);
                // A null vector means the object has no node in this tree, so nothing needs
                // refreshing.
                if (nodeVector == null)
                    return;

                for (int i = 0; i < nodeVector.size(); i ++) {

                    ISISTreeNode nodeForUpdation = (ISISTreeNode) nodeVector.elementAt(i);
                    TreePath path = new TreePath(nodeForUpdation.getPath());
                    boolean visible = m_tree.isVisible(path);
                    // Only visible nodes are rebuilt now; hidden ones are marked dirty and rebuilt
                    // by the expand listener when they are next expanded.
                    if (visible) {
                        // This rebuilds by object id, so when several visible nodes share the id
                        // the same refresh runs once per node.
                        m_treeModel.onChildChangeNotification(objectID, database);
                    } else
                        nodeForUpdation.m_dirty = true;
                }
                // The tree is invalidated and repainted once after the loop, not once per node.
                m_tree.invalidate();
                m_tree.repaint();

            } else if (notificationIDString.indexOf("flag.change") != -1) {
                if (Environment.debug)
                    Debug.write("Flag Change Notification in Tree");

                // Unlike the other branches, a null id is passed on to the model unchecked.
                objectID = change.getObjectId();

                boolean flagChange = m_treeModel.onFlagChangeNotification(objectID, database);

                if (Environment.debug)
                    Debug.write("Flag Change Notification handeling returned " + flagChange);

            } else if (notificationIDString.equals("event.vrts.dom.cache.listen")) {
                if (Environment.debug)
                    Debug.write("Cache Listen Notification in Tree");

                m_tree.invalidate();

            } else if (change.getIntegerNotificationType() == 10) {
                // REPARSE_POINT_DELETE notification
                if (Environment.debug)
                    Debug.write("REPARSE_POINT_DELETE Notification in Tree");

                objectID = change.getObjectId();

                // The reparse parent map is keyed first by container and then by object id, giving
                // the parent nodes of the deleted reparse point.
                HashMap objId2NodeMap = (HashMap) m_treeModel.m_reparseParentMap.get(database);

                if (objId2NodeMap != null) {

                    Vector parentNodes = (Vector) objId2NodeMap.get(objectID);

                    if (parentNodes != null) {

                        Vector danglingReparseReferences = (Vector) m_treeModel.m_reparseAgentMap.get(database.getAgentPersistentId());

                        if (danglingReparseReferences == null) {
                            danglingReparseReferences = new Vector();
                            m_treeModel.m_reparseAgentMap.put(database.getAgentPersistentId(), danglingReparseReferences);
                        }

                        for (int i = 0; i < parentNodes.size(); i ++) {
                            m_treeModel.onChildChangeNotification(((IData) parentNodes.elementAt(i)).getId(), ((IData) parentNodes.elementAt(i)).getParentContainer());
                            danglingReparseReferences.add(parentNodes.elementAt(i));
                        }
                        // The entry is removed once its parents are moved to the agent list, so a
                        // repeated delete notification does nothing more.
                        objId2NodeMap.remove(objectID);
                    }
                    m_tree.invalidate();
                    m_tree.repaint();
                }
                if (Environment.debug)
                    Debug.write("REPARSE_POINT_DELETE Notification handeling completed");
            }
        } catch (Exception objectChangedException) {
            // Any failure is logged and swallowed so one bad notification does not stop later
            // ones.
            if (Environment.debug)
                Debug.write(" Updation on Object Change Notification failed");
            Debug.write(objectChangedException);
        }
    }

    /**
     * Called when our container gets a connection change notification
     * Only logs the call while the root node has no children
     * @param e the OB framework event which binds the console event to a IData instance
     */
    public void onConnect(OBGUIConnectionEvent e) {
        // The method returns at once when the root already has children; otherwise it only writes
        // a debug message.
        if (m_treeModel.getRootNode().getChildCount() != 0)
            return;

        if (Environment.debug)
            Debug.write("In OnConnect of ISISTreeEventListener");
    }

    /**
     * Called when a connection is broken
     * Code to clear the selected object, if necessary
     * @param e the OB framework event which binds the console event to a IData instance
     */
    public void onDisconnect(OBGUIConnectionEvent e) {
        IContainer database = e.getContainer();
        // A null container means every connection is gone; selection handling is then left to the
        // navigational view.
        if (database == null) {
            // All connections are broken. The Navigational view does nothing about
            // clearing the selections and related needs.
            return;
        }
        TreePath path = m_tree.getSelectionPath();
        IData[] nodes = e.getNodes();
        if (path != null) {

            TreeNode node = (TreeNode) path.getLastPathComponent();
            if (node instanceof ISISTreeNode) {
                ISISTreeNode isisNode = (ISISTreeNode) node;
                ObjectIdentifier objId = isisNode.getObjectIdentifier();
                // Selection is moved only when the selected node belongs to the container that
                // disconnected.
                if (objId.m_container == database) {
                    ISISTreeNode parent = (ISISTreeNode) node.getParent();
                    ObTreeNode nextChild = null;
                    // Climbs to the topmost ancestor still in that container, noting its next
                    // sibling at each step so the selection can move past the whole disconnected
                    // subtree.
                    while (parent != null && parent.getObjectIdentifier().m_container == database) {
                        node = parent;
                        parent = (ISISTreeNode) node.getParent();
                        nextChild = (ObTreeNode) parent.getChildAfter(node);
                    }
                    // With no sibling to move to, the selection is cleared.
                    if (nextChild != null) {
                        TreeNode[] newPath = m_treeModel.getPathToRoot(nextChild);
                        m_tree.setSelectionPath(new TreePath(newPath));
                    } else {
                        TreeNode lastNode = (TreeNode) path.getLastPathComponent();
                        if (lastNode instanceof ISISTreeNode) {
                            isisNode = (ISISTreeNode) lastNode;
                            IData dataObj = (IData) isisNode.getUserObject();
                            if (dataObj == null) {
                                m_tree.clearSelection();
                                EventHelper.fireObjectSelection(m_tree, null, null);

                            } else {
                                m_tree.clearSelection();
                                EventHelper.fireObjectSelection(m_tree, null, null);
                            }

                        } else {
                            m_tree.clearSelection();
                            EventHelper.fireObjectSelection(m_tree, null, null);
                        }
                    }
                }
            }
        }

        /*
         * After the above operation the selection becomes null. so we no longer
         * need to guard the following code.
         */

        m_treeView.removeStartupNodes(nodes);
    }

    /**
     * Expands the selected node and selects the child matching the double-clicked object
     * @param e the OB framework event which binds the console event to a IData instance
     */
    public void objectDoubleClicked(OBGUIViewEvent e) {
        if (Environment.debug)
            Debug.write("In Navigational View DoubleClick Handler");

        IData selectedObject = e.getSelectedObject();

        if (selectedObject == null) {
            return;
        }

        try {
            // after expanding the node in the tree retrieve the child of current data with matching vxobid
            // and call SELECT on the treeview
            ISISTreeNode selectedNode = (ISISTreeNode) m_tree.getLastSelectedPathComponent();
            if (selectedNode != null) {
                m_treeModel.expandNode(selectedNode);
                ISISTreeNode childNode = selectedNode.getChildByID(selectedObject.getId());
                if (childNode != null) {
                    TreeNode[] newPath = m_treeModel.getPathToRoot(childNode);
                    m_tree.setSelectionPath(new TreePath(newPath));

                    TreePath path = new TreePath(childNode.getPath());
                    m_tree.expandPath(path);
                }
            }
        } catch (Exception e1) {
            Debug.write(e1);
        }
    }

    /**
     * Called when an object is selected from the list or report view.
     * Selects the node for this object in the tree, if one can be found
     * @param e the OB framework event which binds the console event to a IData instance
     */
    public void objectSelected(OBGUIViewEvent e) {
        // Events this listener fired itself are ignored so a selection does not echo back into the
        // tree.
        if (e.getSource() == this) {
            m_treeView._couldNotSelect(false);
            return;
        }

        // Events from a tree or from inside a frame are ignored
        Component parent = null;

        if (e.getSource() instanceof INavigationView || e.getSource() == m_tree) {
            m_treeView._couldNotSelect(false);
            return;
        } else {
            if (e.getSource() instanceof Component) {
                parent = (Component) e.getSource();
            } else if (e.getSource() instanceof IView) {
                parent = ((IView) e.getSource()).getViewComponent();
            }

            // Walks up the component parents; a source inside any tree or frame is ignored.
            for (; parent != null; parent = parent.getParent()) {
                if (parent instanceof ObTree) {
                    return;
                }
                if (parent instanceof IFrame) {
                    return;
                }
            }
        }
        if (Environment.debug)
            Debug.write("ObjectSelectedEvent handler in the Tree View");

        m_tree.grabFocus();
        IData selectedData = e.getSelectedObject();

        if (selectedData == null) {
            m_treeView._couldNotSelect(false);
            return;
        }

        if (Environment.debug)
            Debug.write("Selected " + ISISUtility.getName(selectedData));

        ObTreeNode selectedNode = (ObTreeNode) m_tree.getLastSelectedPathComponent();

        if (selectedNode == null) {
            if (Environment.debug)
                Debug.write("Selected Node in ISIS Tree is null: Returning");

            return;
        }

        if (selectedNode instanceof ISISTreeNode) {
            VxObjID selId = ((ISISTreeNode) selectedNode).getObjectIdentifier().m_id;
            // The tree already shows this object, so the selection is left as it is.
            if (selId.equals(selectedData.getId()))
                return;
        }

        ISISTreeNode toSelect = null;

        VxObjID id = selectedData.getId();
        // A child of the current selection is preferred; otherwise the first node found anywhere
        // for the object is used.
        if (selectedNode != null) {
            toSelect = m_treeView.getChildByID(selectedNode, id);
        }

        if (toSelect == null) {
            Vector nodes = m_treeModel.getNodeVector(selectedData);
            if (nodes != null) {
                // A non-null vector is taken to hold at least one node; an empty one would throw
                // here.
                toSelect = (ISISTreeNode) nodes.elementAt(0);
            }
        }

        if (toSelect != null) {
            TreeNode[] newPath = m_treeModel.getPathToRoot(toSelect);
            TreePath path = new TreePath(newPath);
            m_tree.setSelectionPath(path);
            m_tree.expandPath(path);
        } else {
            // The view is told the object has no node in this tree.
            m_treeView._couldNotSelect(true);
        }
    }

    /**
     * Deregister for all registered events
     */
    public void deRegister() {
        // Both registrations must be removed, or the agent listener keeps updating a discarded
        // tree.
        EventInfrastructure.getEventInfrastructure().removeOBGUIEventListener(this);
        EventInfrastructure.getEventInfrastructure().removeNotificationListener(m_agentUpDomListener);
    }

    /**
     *  Listener for agent up domain events in ISIS tree
     * 	Updates tree on receiving an agent up event
     */
    class AgentUpDomListener extends DomListenerAdapter {

        /*
         * (non-Javadoc)
         * @see vrts.ob.gui.core.event.DomListenerAdapter#onEventOnQueue(vrts.ob.ci.dom.notify.EventNotification)
         */
        public void onEventOnQueue(EventNotification en) {
            String eventId = en.getNotificationId();
            if (eventId.equals("event.alert.vrts.agent.up")) {
                try {
                    /* Update
                     * - Reparent Nodes of the agent that went down
                     * - Dangling Reparent Nodes
                     */
                    IContainer agentDb = getAgentContainerForEvent(en);
                    if (agentDb != null) {
                        Vector parentNodes = (Vector) m_treeModel.m_reparseAgentMap.get(agentDb.getAgentPersistentId());
                        if (parentNodes != null) {
                            // Parents whose reparse points were deleted while this agent was down
                            // are refreshed and then dropped from the map.
                            for (int i = 0; i < parentNodes.size(); i ++) {
                                m_treeModel.onChildChangeNotification(((IData) parentNodes.elementAt(i)).getId(), ((IData) parentNodes.elementAt(i)).getParentContainer());
                            }
                            m_treeModel.m_reparseAgentMap.remove(agentDb.getAgentPersistentId());
                        }

                        // The size is read before the loop, so parents added while refreshing are
                        // not refreshed now.
                        int danglingParentsSize = m_treeModel.m_danglingReparseParents.size();
                        for (int i = 0; i < danglingParentsSize; i ++) {
                            m_treeModel.onChildChangeNotification(((IData) m_treeModel.m_danglingReparseParents.elementAt(i)).getId(), ((IData) m_treeModel.m_danglingReparseParents.elementAt(i)).getParentContainer());
                        }

                        // Parents added during the loop are kept for the next agent up event; all
                        // others are discarded.
                        if (m_treeModel.m_danglingReparseParents.size() == danglingParentsSize)
                            m_treeModel.m_danglingReparseParents.clear();
                        else
                            m_treeModel.m_danglingReparseParents = new Vector(m_treeModel.m_danglingReparseParents.subList(danglingParentsSize, m_treeModel.m_danglingReparseParents.size()));

                        m_tree.invalidate();
                        m_tree.repaint();
                    }
                } catch (Exception e) {
                    Debug.write(e);
                }
            }
        }

        /**
         * Utility function to get transient id of the agent that sent the event
         * @param en Event notification
         * @return The container of the agent which sent the event
         * @throws XError
         */
        private IContainer getAgentContainerForEvent(EventNotification en) throws XError {
            // The agent object id comes from the event's UserDefinedPropset property, and is then
            // mapped through the domain to the agent's container by its TRANSIENT_ID.
            Property propset = en.getPropertySet().getProperty("UserDefinedPropset");
            PropertySet uPropSet = (PropertySet) propset.getValue();

            Property aOId = uPropSet.getProperty("AgentOid");
            IContainer db = en.getParentContainer().getDomainContainer();
            VxObjID agentId = (VxObjID) aOId.getValue();
            IData agentOb = db.getObject(agentId);
            IContainer agentDatabase = null;

            // An agent object not found in the domain gives a null container, which the caller
            // skips.
            if (agentOb != null) {
                Property transP = agentOb.getProperty("TRANSIENT_ID");
                GUID tid = (GUID) transP.getValue();
                agentDatabase = db.getAgentContainerFromDomain(tid);
            }
            return agentDatabase;
        }

        /*
         * (non-Javadoc)
         * @see vrts.ob.ci.dom.notify.INotificationListener#getId()
         */
        public long getId() {
            return 1;
        }

        /*
         * (non-Javadoc)
         * @see vrts.ob.ci.dom.notify.INotificationListener#onChangeOnQueue(vrts.ob.ci.dom.notify.ChangeNotification)
         */
        public void onChangeOnQueue(ChangeNotification notification) {
        }

        /*
         * (non-Javadoc)
         * @see vrts.ob.ci.dom.notify.INotificationListener#onConnectionBreakOnQueue(vrts.ob.ci.dom.IContainer)
         */
        public void onConnectionBreakOnQueue(IContainer container) {
        }
    }
}
