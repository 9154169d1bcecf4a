package vrts.ob.gui.views.tree;

import java.util.HashMap;
import java.util.Vector;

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
import vrts.ob.gui.core.event.DomListener;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.isis.ISISTreeModel;
import vrts.ob.gui.isis.ISISTreeNode;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.isis.ObjectIdentifier;
import vrts.ob.gui.utils.Debug;

/**
 * Bridges GUI change, connection and view events into the navigation tree; objectChanged is
 * synchronized so change notifications update the model one at a time.
 */
public class ObTreeEventListener implements OBGUIEventListener {
    private ObTree m_tree = null;
    private ObTreeView m_treeView = null;
    private ISISTreeModel m_treeModel = null;
	/** 
	 * Dom Listener that refreshes reparse point parents when an agent comes up.
	 */
    private AgentUpDomListener m_agentUpDomListener;

	/**
	 * Constructor taking a ObTreeView as an argument
	 */
    public ObTreeEventListener(ObTreeView tv) {
        //Step O: Hang the local copy of TreeView on to a member
        m_treeView = tv;

        //Step 1: Get the ObTree component of the tree view
        m_tree = m_treeView.getTreeComponent();

        //Step 2: Establish a local Model variable to the model
        m_treeModel = (ISISTreeModel) m_tree.getModel();

		// Created before registration so the agent-up listener exists when the infrastructure
		// first calls it; deRegister removes this same instance.
		m_agentUpDomListener = new AgentUpDomListener();
		
		//Register the Dom Listener
		EventInfrastructure.getEventInfrastructure().addNotificationListener(m_agentUpDomListener);
    }

    /**
     * event by the Tree View
     */
    public synchronized void objectChanged(OBGUIChangeEvent e) {
        if (Environment.debug) {
            Debug.write("In object Changed in the tree view");
        }
        try {
            // Any cast failure or null notification falls to the catch below and is only logged,
            // so one bad notification never stops later ones.
            ChangeNotification change = (ChangeNotification) e.getAdditionalData();
            int notifyType = change.getIntegerNotificationType();
            IContainer database = change.getParentContainer();

            VxObjID objectID = null;
            // Only types 2, 3, 6, 9 and 10 are handled; every other type returns without touching
            // the tree.
            switch (notifyType) {
            // if the object changed notification
            case 2:
                {
                    if (Environment.debug) {
                        Debug.write("Object Change Notification");
                    }

                    objectID = change.getObjectId();
                    if (objectID == null) {
                        if (Environment.debug) {
                            Debug.write("ID in change notification is null");
                        }
                        return;
                    }
                    m_treeModel.onChangeNotification(objectID, database);
                    return;
                }

                // for Child changed
            case 3:
                if (Environment.debug) {
                    Debug.write("Child Changed Notification");
                }

                objectID = change.getObjectId();
                if (objectID == null) {
                    return;
                }
                m_tree.invalidate();
                m_tree.repaint();
                return;

                // for flag change; continues with the reparse point removal handling below
            case 6:
                {
                    if (Environment.debug) {
                        Debug.write("Flag Change Notification in Tree");
                    }
                    objectID = change.getObjectId();
                    boolean flagChange = m_treeModel.onFlagChangeNotification(objectID, database);
                    if (Environment.debug) {
                        Debug.write("Flag Change Notification handeling returned " + flagChange);
                    }
                }
                break;

                // for Reparse point addition
            case 9:
            {
                if (Environment.debug) {
                    Debug.write("Cache Listen Notification in Tree");
                }
				m_tree.invalidate();
				return;
            }

                // for Reparse point removal handle the notification
            case 10:
                // Falls through to the shared reparse-point removal code below the switch.
                break;

            default:
                return;
            }

            if (Environment.debug) {
                Debug.write("REPARSE_POINT_DELETE Notification in Tree");
            }

            // For a flag change this re-reads the same id; for type 10 it is the removed reparse
            // point.
            objectID = change.getObjectId();

            // The parent map is keyed by database, then by object id; a database with no entry
            // skips the refresh entirely, including invalidate and repaint.
            HashMap objId2NodeMap = (HashMap) m_treeModel.m_reparseParentMap.get(database);
            if (objId2NodeMap != null) {
                Vector parentNodes = (Vector) objId2NodeMap.get(objectID);
                if (parentNodes != null) {
                    // Save the parents for which reparse point is deleted.
                    Vector danglingReparseReferences = (Vector) m_treeModel.m_reparseAgentMap.get(database.getAgentPersistentId());
                    // Parents are kept per agent persistent id so AgentUpDomListener can refresh
                    // them when that agent comes back.
                    if (danglingReparseReferences == null)
                    {
                        danglingReparseReferences = new Vector();
                        m_treeModel.m_reparseAgentMap.put(database.getAgentPersistentId(), danglingReparseReferences);
                    }

                    for (int i = 0; i < parentNodes.size(); i++) { 
                        // Each parent is refreshed and also remembered, so it is refreshed again
                        // once the agent reappears.
                        m_treeModel.onChildChangeNotification(((IData) (parentNodes.elementAt(i))).getId(), ((IData) (parentNodes.elementAt(i))).getParentContainer());
                        danglingReparseReferences.add(parentNodes.elementAt(i));
                    }
                    // Removed after the loop so the same reparse point is not processed twice.
                    objId2NodeMap.remove(objectID);
                }
                m_tree.invalidate();
                m_tree.repaint();
            }

            if (Environment.debug) {
                Debug.write("REPARSE_POINT_DELETE Notification handeling completed");
            }
            return;
        } catch (Exception objectChangedException) {
            if (Environment.debug) {
                Debug.write(" Updation on Object Change Notification failed");
            }
            Debug.write(objectChangedException);
        }
    }
    /**
     * Not used
     */
    public void refresh() {
    }
 
    /**
     * one of the Databases Connected
     */
    public void onConnect(OBGUIConnectionEvent e) {
    } //end of OnConnect

    /**
     * a Database disconnected
     * also lets the containing tree model of the tree view know, hence that can
     * take corective action
     */
    public void onDisconnect(OBGUIConnectionEvent e) {
        //Step 1: Get the container
        IContainer database = e.getContainer();
        // Without a container nothing can be matched, so selection, startup nodes and the reparse
        // maps are left unchanged.
        if (database == null) {
            return;
        }

        //Step 2: get the selected object path
        TreePath path = m_tree.getSelectionPath();

        //the array of nodes
        IData[] nodes = e.getNodes();

        //Step 3: Check if the object selected is contained in the database
        if (path != null) {

            //Step 4: Get the last component
            TreeNode node = (TreeNode) path.getLastPathComponent();

            //Step 5: Get the ISIS tree Node and if present the contained pointer
            if (node instanceof ISISTreeNode) {
                ISISTreeNode isisNode = (ISISTreeNode) node;
                ObjectIdentifier objId = isisNode.getObjectIdentifier();

                // Identity comparison: only a selection whose node points at this exact container
                // object is cleared.
                if (objId.m_container == database) {
                    //Step 6: Clear the selection and fire an event saying nothing is selected
                    m_tree.clearSelection();

                    //Step 7: Fire a null object selection change to listener
                    EventHelper.fireObjectSelection(this, null, null);
                }
            }
        }
        //Step 8: Remove the start up nodes for freeing memory
        m_treeView.removeStartupNodes(nodes);

		//Step 9: Update the HashMap for Reparse Points
		m_treeModel.cleanupMap(database);

		return;
    }

    /**
     * object double clicked
     */
    public void objectDoubleClicked(OBGUIViewEvent evt) {
        if (Environment.debug) {
            Debug.write("In Navigational View DoubleClick Handler");
        }
        //Step 1: get the selected object from the event
        IData selectedObject = (IData) evt.getSelectedObject();

        //Step 2: Check if it is null
        if (selectedObject == null) {
            // A null selection has no id to look up, so nothing is expanded.
            return;
        }

        //Step 3: Get the selected node
        try {
            // The expansion and child lookup run under try; a non-ISIS selected node throws a
            // ClassCastException that is only logged.
            ISISTreeNode selectedNode = (ISISTreeNode) m_tree.getLastSelectedPathComponent();

            //Step 4: see if the new Tree Node is created
            if (selectedNode != null) {
                //Step 5: create the sub tree node for that object
                m_treeModel.expandNode(selectedNode);

                //Step 6: get the child tree node of the selected node for the selected object
                ISISTreeNode childNode = selectedNode.getChildByID(selectedObject.getId());
                //Step 7: if the treenode is not null get the path to root
                if (childNode != null) {
                    // The selection and expansion both use the path from the root, so the child
                    // becomes visible and selected.
                    TreeNode newPath[] = m_treeModel.getPathToRoot(childNode);

                    //Step 8: Make the path the selected path
                    m_tree.setSelectionPath(new TreePath(newPath));

                    TreePath path = new TreePath(childNode.getPath());
                    m_tree.expandPath(path);
                }
            }
        } catch (Exception e) {
            Debug.write(e);
        }
    } //end of objectDoubleClicked

    /**
     * For event which comes from the platform iconic view
     */
    public void objectSelected(OBGUIViewEvent evt) {

        //Step 1: get the platform iconic view class name, to determine the source of the message
        String m_name = m_treeView.getClass().getName();

        //Step 2: Get the source of this event
        String m_src = evt.getSource().getClass().getName();

        //Step 3: If the Source is an instance of INavigationView then check for if the source class
        //name and receiver class name are different; if they are then return as you receive an erroneous
        //message
        if ((evt.getSource() instanceof INavigationView) && !m_name.equalsIgnoreCase(m_src)) {
            // Selection events from another navigation view class are ignored, but the view is
            // told no selection failure occurred.
            m_treeView._couldNotSelect(false);
            return;
        }

		//Step 3.1: Skip Event from Frame Wizards
   		if (evt.getSource() instanceof IFrame) {
       		// Events from frames are ignored before the tree takes focus.
       		return;
   		}

        if (Environment.debug) {
            Debug.write("ObjectSelectedEvent handler in the Tree View");
        }

		// Focus is taken before any selection change, even when the object turns out to be null or
		// already selected.
		m_tree.grabFocus();

        //Step 3.2: Get the selected object from the event
        IData selectedData = (IData) evt.getSelectedObject();

        //Step 4: Make the selected object as the selected object for the tree view
        m_treeView.setSelectedObject(selectedData);

        if (selectedData == null) {
            // m_couldNotSelect is reset on every early exit; it is true only when no node for the
            // object was found.
            m_tree.m_couldNotSelect = false;
            return;
        }

        if (Environment.debug) {
            Debug.write("Selected " + ISISUtility.getName(selectedData));
        }

        //Step 5: Get the selected node
        ObTreeNode selectedNode = (ObTreeNode) m_tree.getLastSelectedPathComponent();

        //Step 6: Logic to check if the selected object is already the current node
        //If it is already the current selected object then return
        //Is the object already the selected object
        if (selectedNode instanceof ISISTreeNode) {
            Object m = ((ISISTreeNode) selectedNode).getDataObject();

            if (m != null) {
                // Reselecting the current object is skipped, which avoids firing a selection
                // change to itself.
                if (m.equals(selectedData)) {
                    m_tree.m_couldNotSelect = false;
                    return;
                }
            }
        }

        //Step 7: find the path that leads to the selected object
        //if not found then return
        ISISTreeNode toSelect = null;
        //Step 7.1: get the object ID for the object passed
        VxObjID id = selectedData.getId();

        //Step 7.2: Get the child Object ID by using the property
        //object ID
        if (selectedNode != null) {
            toSelect = m_treeView.getChildByID(selectedNode, id);
        }

		// Falls back to the first of the model's nodes for the object when it is not a child of
		// the current selection.
		if (toSelect == null) {
			Vector nodes = m_treeModel.getNodeVector(selectedData);
			if (nodes != null) {
				toSelect = (ISISTreeNode) nodes.elementAt(0);
			}
		}

		//Step 7.5: See if we can get the selected ISIS tree node
		if (toSelect != null) {
			//Step 8: if we can find the tree node,
			//do select the tree and leave
			TreeNode newPath[] = m_treeModel.getPathToRoot(toSelect);
			TreePath path = new TreePath(newPath);
			//Step 9: set the selection path
			m_tree.setSelectionPath(path);
			m_tree.expandPath(path);
			m_tree.m_couldNotSelect = false;
		} else {
			m_tree.m_couldNotSelect = true;
		}
	}

	/**
	 * Refreshes reparse-point parents left dangling while an agent was down, once an agent-up
	 * alert arrives.
	 */
	class AgentUpDomListener implements DomListener {

		public long getId() {
			// Fixed id; every instance of this listener reports the same value.
			return 1;
		}

		public void onChange(ChangeNotification e) {
		}

		/**
		 * we again use the container for the event
		 */
		public void onEvent(EventNotification en) {

			String eventId = en.getNotificationId();

			// Only agent-up alerts are handled; a null notification id throws here, outside the
			// try.
			if (eventId.equals("event.alert.vrts.agent.up")) {
				try {
					IContainer agentDb = getAgentContainerForEvent(en);
					if(agentDb!=null) {
						Vector parentNodes = (Vector) m_treeModel.m_reparseAgentMap.get(agentDb.getAgentPersistentId());
						if(parentNodes!=null) {
							for (int i = 0; i < parentNodes.size(); i++) { 
								m_treeModel.onChildChangeNotification(((IData) (parentNodes.elementAt(i))).getId(), ((IData) (parentNodes.elementAt(i))).getParentContainer());
							}
							// Entry removed after refresh so the parents are refreshed only once
							// per agent-up.
							m_treeModel.m_reparseAgentMap.remove(agentDb.getAgentPersistentId());
						}

						// Also iterate over the dangling reparse parents.
						int danglingParentsSize = m_treeModel.m_danglingReparseParents.size();
						for (int i = 0; i < danglingParentsSize; i++)
						{
							m_treeModel.onChildChangeNotification(((IData) (m_treeModel.m_danglingReparseParents.elementAt(i))).getId(), ((IData) (m_treeModel.m_danglingReparseParents.elementAt(i))).getParentContainer());
						}
						// Remove only the dangling parents messed up with.
						if (m_treeModel.m_danglingReparseParents.size() == danglingParentsSize)
						{
							m_treeModel.m_danglingReparseParents.clear();
						}
						else
						{
							// Keeps only entries added during the refresh, e.g. size 3 before and
							// 5 after keeps elements 3 and 4.
							m_treeModel.m_danglingReparseParents = new Vector(m_treeModel.m_danglingReparseParents.subList(danglingParentsSize, m_treeModel.m_danglingReparseParents.size()));
						}

						m_tree.invalidate();
						m_tree.repaint();
					}
				} catch (Exception e) {
					Debug.write(e);
				}
			}
		}

		/**
		 * Method onChangeOnQueue
		 * The eventing infrastructure keeps the notifications received, on queue and calls 
		 * the following different methods on the notifications of different types. these 
		 * are called in the order in which they are received from the server
		 * @param notification - ChangeNotification - much like onChange
		 */
		public void onChangeOnQueue(ChangeNotification notification) {
			//Nothing HERE
		}


		/**
		 * Method onEventOnQueue
		 * same as onEvent
		 * @param notification - EventNotification
		 */
		public void onEventOnQueue(EventNotification notification) {
			//NO Operation HERE
		}



		/**
		 * Method onConnectionBreakOnQueue
		 * same as onConnectionBreak
		 * Breaking the connection can be repersented as an event
		 */
		public void onConnectionBreakOnQueue(IContainer container) {
			//No Operation
		}

		public void onConnectionBreak(IContainer container) {
		}

		/*
		 Returns the agent container of the agent named in the event
		 Input : notification 
		 Output: IContainer Object. 
		*/ 
		private IContainer getAgentContainerForEvent(EventNotification en) throws XError{

			// Expects a UserDefinedPropset holding an AgentOid; a missing property ends in an
			// exception the caller logs.
			Property propset = en.getPropertySet().getProperty("UserDefinedPropset");
			Property aOId = null; 
			PropertySet uPropSet = (PropertySet)(propset.getValue());
			aOId = uPropSet.getProperty("AgentOid"); 
			//Get the DB containing the object.
			IContainer db = (en.getParentContainer()).getDomainContainer();

			VxObjID agentId = (VxObjID) aOId.getValue();
			IData agentOb = db.getObject(agentId);

			IContainer agentDatabase = null;
			// An agent object not found in the domain yields null, and the caller then does
			// nothing.
			if (agentOb != null) {
				Property transP = agentOb.getProperty("TRANSIENT_ID"); 
				GUID tid = (GUID) (transP.getValue());
				agentDatabase = db.getAgentContainerFromDomain(tid);
			}

			return agentDatabase;
		}
}

	/**
	 * This method deregisters all the different listeners, that this class registered with.
	 *  
	 */
	public void deRegister() {
		// Removes both registrations, the view-event listener and the inner notification listener.
		EventInfrastructure.getEventInfrastructure().removeOBGUIEventListener(this);
		EventInfrastructure.getEventInfrastructure().removeNotificationListener(m_agentUpDomListener);
	}
}
