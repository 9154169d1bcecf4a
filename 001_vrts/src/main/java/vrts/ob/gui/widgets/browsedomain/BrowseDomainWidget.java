/*
 * Shows a domain container's first VRTS_SystemGroup object under a hidden root, with the
 * container's objects of the listed types as its children, and keeps the tree selection in step
 * with context events. Instances come from getBrowseDomainWidget, which pairs the widget with a
 * BrowseDomainWidgetFactory. The constructor builds the tree, then registers the widget and the
 * factory's BrowseDomainEventListener with the event infrastructure; shutdown unregisters that
 * listener. m_selectedObject holds the last selected object, set by the context handlers and read,
 * or defaulted, by getSelectionContext.
 */
package vrts.ob.gui.widgets.browsedomain;

import java.awt.Component;
import java.awt.Image;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.PerspectiveEvent;
import vrts.ob.gui.core.event.PerspectiveListener;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.isis.ISISTreeNode;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.views.tree.ITreeViewCustomizer;
import vrts.ob.gui.views.tree.ObTreeNode;
import vrts.ob.gui.views.tree.ObTreeView;
import vrts.ob.gui.widgets.qap.QAPButton;

/**
 * 
 * This class provides a tree structure containing the objects of the given
 * types below the system group of a domain. It listens to the change events
 * of its tree.
 * 
 */

public class BrowseDomainWidget extends ObTreeView implements
	ContextChangeListener, PerspectiveListener {
    /**
     * Each call builds a new factory, so widgets made here do not share one.
     */
    public static BrowseDomainWidget getBrowseDomainWidget(
	    IContainer domainContainer, ArrayList objectTypeList) {
	BrowseDomainWidgetFactory domainWidgetFactory = new BrowseDomainWidgetFactory(
		domainContainer);
	return new BrowseDomainWidget(domainWidgetFactory, domainContainer,
		objectTypeList);
    }

    IContainer m_domainContainer;

    private ArrayList m_objectTypeList;

    OBGUIEventListener m_browseDomainListener;

    private BrowseDomainWidget(
	    BrowseDomainWidgetFactory browseDomainWidgetFactory,
	    IContainer domainContainer, ArrayList objectTypeList) {
	super(browseDomainWidgetFactory);
	this.m_domainContainer = domainContainer;
	this.m_objectTypeList = objectTypeList;
	// All steps share one try block. If initializeTreeModel throws XError, setRootVisible(false)
	// is skipped, no listener is registered and m_browseDomainListener stays null, which shutdown
	// checks for.
	try {
	    this.initializeTreeModel();
	    m_treeModel.setParentView(this);
	    m_tree.setRootVisible(false);
	    EventInfrastructure.getEventInfrastructure()
		    .addContextChangeListener(this);
	    EventInfrastructure.getEventInfrastructure().addPerspectiveListener(
		    this);
	    m_browseDomainListener = browseDomainWidgetFactory
		    .getObTreeEventListener(this);
	    EventInfrastructure.getEventInfrastructure().addOBGUIEventListener(
		    m_browseDomainListener);
	} catch (XError e) {
	    Debug.log("Error initializing the browse domain widget" + e);
	}
    }

    public int getLocationPreference() {
	return 0;
    }

    public Image getIcon() {
	return ImageLoader.loadImage(getClass(), "browsedomain_16.gif");
    }

    public boolean isPersistent() {
	return true;
    }

    public String getTitle() {
	return I18NUtility.getLocalString("BROWSE_DOMAIN_WIDGET.TITLE");
    }

    public String getID() {
	return "BROWSE_DOMAIN_WIDGET";
    }

    public ITreeViewCustomizer getTreeViewCustomizer(TreeModel model) {
	BrowseDomainWidgetCustomizer customizer = new BrowseDomainWidgetCustomizer(
		model);
	return customizer;
    }

    public void appendStartupNodes(IData[] nodes) {
    }

    public void removeStartupNodes(IData[] nodes) {
    }

    public void removeContainerNodes(IContainer db) {
    }

    public Object getProperty(Object key) {
	return null;
    }

    /**
     * The copy reuses this widget's factory, container and type list object, and its constructor
     * rebuilds the tree and registers its own listeners.
     */
    public Object clone() {
	BrowseDomainWidget domainWidget = new BrowseDomainWidget(
		(BrowseDomainWidgetFactory) this.m_factory,
		this.m_domainContainer, this.m_objectTypeList);
	return domainWidget;
    }

    public ObTreeNode getRootNode() {
	return super.getRootNode();
    }

    public IContainer getDomainContainer() {
	return this.m_domainContainer;
    }

    public ArrayList getObjectTypeList() {
	return this.m_objectTypeList;
    }

    /**
     * Requires the container to hold at least one VRTS_SystemGroup object, as firstElement throws
     * on an empty Vector; any further system groups are ignored. The top node's children are
     * fetched and loaded again for every type in the list. An object is added once per listed type
     * it isA, so an object matching two types gets two nodes. An XError while loading one type is
     * logged and the next type is still processed, while an XError from the system-group lookup
     * propagates.
     */
    public void initializeTreeModel() throws XError {
	Vector sysGroupNodes = m_domainContainer
		.getObjects("VRTS_SystemGroup");
	IData topNode = (IData) sysGroupNodes.firstElement();
	ISISTreeNode systemRootNode = new ISISTreeNode(topNode);
	m_treeModel.insertNodeInto(systemRootNode, m_rootNode, -1);

	Iterator itr = m_objectTypeList.iterator();
	while (itr.hasNext()) {
	    String objectType = (String) itr.next();
	    try {
		if (objectType != null) {
		    Vector objectIDs = Integrator.getInstance().getChildren(
			    topNode);
		    if (objectIDs != null) {
			Vector hostIDs = m_domainContainer.getObjects(objectIDs);
			if (hostIDs != null) {
			    Iterator hostIditerator = hostIDs.iterator();
			    while (hostIditerator.hasNext()) {
				IData object = (IData) hostIditerator.next();
				if (object.isA(objectType)) {
				    ISISTreeNode treeNode = new ISISTreeNode(
					    object);
				    m_treeModel.insertNodeInto(treeNode,
					    systemRootNode, -1);
				}
			    }
			}
		    }
		}
	    } catch (XError e) {
		Debug.log("Object of type " + objectType
			+ " not found for BrowseDomainWidget.. ignoring");
	    }
	}
    }

    public String getContextURLString() {
	return getContextURLString(1);
    }

    public void initialContextChanged(ContextChangeEvent evt) {
	IData initialSelection = null;
	Object context = evt.getContext();

	if (context == null) {
	    return;
	}
	if (!isRelevant(evt, this.getViewComponent())) {
	    return;
	}
	// With cardinality 1 a Vector context is unwrapped to its first element. An empty Vector stays
	// a Vector and is then ignored by the IData test.
	if (evt.getCardinality() == 1
		&& context instanceof Vector) {
	    Vector contextList = (Vector) context;
	    if (contextList.size() != 0) {
		context = contextList.elementAt(0);
	    }
	}

	if (context instanceof IData) {
	    initialSelection = (IData) context;
	    m_selectedObject = initialSelection;
	    Vector nodeVector = getNodeVector(initialSelection);
	    // No node is expanded when the selected object has no node vector.
	    if (nodeVector != null) {
		ObTreeNode selectedNode = (ObTreeNode) nodeVector
			.elementAt(nodeVector.size() - 1);
		expandNode(selectedNode);
	    }
	}
    }

    protected boolean isRelevant(ContextChangeEvent evt, JComponent component) {
	if (!FrameManager.getInstance().isPertinentEvent(evt, component)) {
	    return false;
	}
	// Themes are compared by reference, so the event source and this view must resolve to the same
	// theme object.
	if (FrameManager.getInstance().getThemeForComponent(
		(Component) evt.getSource()) != FrameManager.getInstance()
		.getThemeForComponent(component)) {
	    return false;
	}
	return true;
    }

    /**
     * When nothing has been selected yet, defaults to the root's first child, normally the
     * system-group node, or to the root's own object if the root has no children, and caches that
     * choice in m_selectedObject.
     */
    public IData getSelectionContext() {
	if (m_selectedObject == null) {
	    ObTreeNode rootNode = getRootNode();
	    if ((null != getRootNode())) {
		ObTreeNode nextNode = null;
		if (rootNode.getChildCount() > 0) {
		    nextNode = (ObTreeNode) rootNode.getChildAt(0);
		}
		if (nextNode != null) {
		    m_selectedObject = nextNode.getDataObject();
		} else {
		    m_selectedObject = rootNode.getDataObject();
		}
	    }
	}
	return m_selectedObject;
    }

    public void selectionContextChanged(ContextChangeEvent evt) {
	if (!FrameManager.getInstance().isPertinentEvent(evt,
		this.getViewComponent())) {
	    return;
	}
	if ((evt.getSource() instanceof QAPButton)
		&& (evt.getContext() == null)) {
	    return;
	}

	IData selectedData = null;
	Object context = evt.getContext();

	if (context == null) {
	    return;
	}

	// Events whose source sits in a different window from the tree are ignored; two components
	// outside any window both yield null and count as the same.
	Window window1, window2;
	window1 = SwingUtilities
		.getWindowAncestor((Component) evt.getSource());
	window2 = SwingUtilities.getWindowAncestor(getTreeComponent());
	if (window1 != window2) {
	    return;
	}
	if (evt.getCardinality() == 1
		&& context instanceof Vector) {
	    Vector contextList = (Vector) context;
	    if (contextList.size() != 0) {
		context = contextList.elementAt(0);
	    }
	}

	if (context instanceof IData) {
	    selectedData = (IData) context;
	    m_selectedObject = selectedData;
	    if (Environment.debug) {
		Debug.write("Selected " + ISISUtility.getName(selectedData));
	    }
	    ObTreeNode selectedNode = (ObTreeNode) m_tree
		    .getLastSelectedPathComponent();
	    // Returning when the selected node already holds this object avoids resetting the
	    // selection to the same node.
	    if (selectedNode != null
		    && selectedNode.getUserObject() != null && selectedNode
			    .getUserObject().equals(selectedData)) {
		return;
	    }
	    ISISTreeNode toSelect = null;
	    {
		VxObjID id = selectedData.getId();
		// Children of the current selection are searched first, so a match there wins; otherwise
		// the first node the model maps to this id is used.
		if (selectedNode != null) {
		    toSelect = getChildByID(selectedNode, id);
		}
		if (toSelect == null) {
		    Vector nodes = m_treeModel.getNodeVector(id);
		    if (nodes != null && nodes.size() != 0) {
			toSelect = (ISISTreeNode) nodes.elementAt(0);
		    }
		}
		// Nothing is selected or expanded when no node carries the id.
		if (toSelect != null) {
		    TreeNode[] newPath = m_treeModel.getPathToRoot(toSelect);
		    TreePath path = new TreePath(newPath);
		    m_tree.setSelectionPath(path);
		    m_tree.expandPath(path);
		}
	    }
	}
    }

    public void currentContextChanged(ContextChangeEvent evt) {
    }

    public void perspectiveAdded(PerspectiveEvent event) {
    }

    public void perspectiveRemoved(PerspectiveEvent event) {
    }

    public void perspectiveShown(PerspectiveEvent event) {
    }

    public void perspectiveHidden(PerspectiveEvent event) {
    }

    public void shutdown() {
	super.shutdown();
	// The listener comes from BrowseDomainWidgetFactory.getObTreeEventListener, which returns a
	// BrowseDomainEventListener, so the cast below holds.
	if (m_browseDomainListener != null) {
	    EventInfrastructure.getEventInfrastructure()
		    .removeOBGUIEventListener(m_browseDomainListener);
	    ((BrowseDomainEventListener) m_browseDomainListener).deRegister();
	}
    }
}
