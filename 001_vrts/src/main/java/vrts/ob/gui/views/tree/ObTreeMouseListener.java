package vrts.ob.gui.views.tree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import vrts.common.ui.VPopupMenu;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.isis.FireSelectionTask;
import vrts.ob.gui.isis.ISISPopupDisposeListener;
import vrts.ob.gui.isis.ISISTreeModel;
import vrts.ob.gui.isis.ISISTreeNode;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.MenuUtility;
import vrts.ob.gui.utils.ObjectUtility;
import vrts.ob.gui.widgets.property.PropertyAction;

/**
 * Mouse handling for an ObTree: builds and shows node popup menus on the popup trigger, and on a
 * plain click re-fires the selection of an already selected node after a 250 ms delay.
 */
public class ObTreeMouseListener extends MouseAdapter
{
	private PropertyAction m_propertyAction;
	private ObTree tree;
	Timer selectionDelayTimer = null;
	private boolean m_selectionChanged = false;
	private boolean focusWasLost = false;
	/**
	 * Static, so the last right-clicked node is shared by every listener instance, not kept per
	 * tree.
	 */
	private static ObTreeNode rightClickedNode = null;
	
	/**
	 * TreeMouseListener constructor comment.
	 */
	public ObTreeMouseListener(ObTree m_tree)
	{
		tree = m_tree;
		m_propertyAction = PropertyAction.getPropertyAction();
	}
	
	/**
	 * Display the popup menu.
	 */
	public void showPopupMenu(JComponent jc, JPopupMenu menu, MouseEvent me)
	{
		Point displayPosition;
		if (menu != null)
		{
			displayPosition = MenuUtility.getDesiredPopupMenuLocation(me, menu);
			
			int x = displayPosition.x;
			int y = displayPosition.y;
			
			// A popup opened from the keyboard arrives as a FakeMouseEvent; its location is
			// clamped to the grandparent's size and shifted right or down when it converts to a
			// negative coordinate there.
			if (me instanceof ObTreeKeyListener.FakeMouseEvent)
			{
				// Assumes the tree has two ancestors; a tree without a grandparent throws
				// NullPointerException here.
				Component comp = jc.getParent().getParent();
				Point newPoint = SwingUtilities.convertPoint(jc, x, y, comp);
				
				Dimension dim = comp.getSize();				
				// Clamping compares the converted point against the grandparent's size, e.g.
				// newPoint.x = 900 with a width of 800 moves x left by 100.
				if (newPoint.x > dim.width) x = x - (newPoint.x - dim.width);
				if (newPoint.y > dim.height) y = y - (newPoint.y - dim.height);
				
				// Subtracting a negative offset moves the point in, e.g. newPoint.x = -20 turns x
				// = 5 into 25.
				if (newPoint.x < 0)
					x = x - newPoint.x;
					
				if (newPoint.y < 0)
					y = y - newPoint.y;
			}
			
			menu.show(jc, x, y);
			// Focus is requested so the keyboard can drive the open menu.
			menu.requestFocus();
		}
	}
	
	/**
	 * Creates SOL specific popup menu.
	 */
	public void showPopupMenu(JComponent jc, IData object, int x, int y)
	{
		JPopupMenu objectMenu = new VPopupMenu();
		try
		{
			IFrame parentFrame = FrameManager.getInstance().getFrameForComponent(tree);
			
			// Without a frame no extension can be looked up, so no menu is shown at all.
			if (parentFrame == null)
			{
				return;
			}
			Integrator integrator = Integrator.getInstance();
			IClientExtension ce = integrator.getClientExtension(object,
					parentFrame.getID().toString());
			if (ce != null)
			{
				IMenuCustomizer mc = ce.getMenuHandler(object);
				if (mc != null)
					mc.updatePopupMenu(object, objectMenu);
			}
		}
		catch (Exception e1)
		{
			Debug.write(e1);
			Debug.write("Error updating object menu");
		}
		
		// The separator is only added when more than one item came back; the tree popup uses ">=
		// 1" instead.
		if (objectMenu.getComponentCount() > 1)
			objectMenu.addSeparator();
			
		// Force the Action to be enabled. When datastreams are at the
		// top level, the action is disabled even when the event
		// is processed with this code.
		m_propertyAction.setEnabled(true);
		
		// set the context to the current datastream to view its properties
		m_propertyAction.setObject(object);
		
		JMenuItem propertiesMenu = objectMenu.add(m_propertyAction);
		
		propertiesMenu.setText(I18NUtility.getLocalString("ACTION.PROPERTY.POPUP"));
		propertiesMenu.setMnemonic(I18NUtility.getMnemonic("MENU.PROPERTIES.MNEMONIC"));
		
		objectMenu.show(jc, x, y);
	}
	
	/**
	 * Processing for mouseclicked and popup trigger events 
	 * @param e the MouseEvent containing the event
	 */
	void processClick(MouseEvent e)
	{
		int x = e.getX();
		int y = e.getY();
		
		int row = tree.getRowForLocation(x, y);
		TreePath tp = null;
		Object clickedNode = null;
		
		// Clicks that are not on a row are ignored.
		if (row < 0)
		{
			return;
		}
		
		tp = tree.getPathForRow(row);
		clickedNode = tp.getLastPathComponent();
		
		if (e.isPopupTrigger())
		{
			tree.setPopupTrigger(true);
			if (clickedNode == null)
			{
				return;
			}
			if (clickedNode instanceof ObTreeNode) 
			{
				ISISTreeModel model = (ISISTreeModel)tree.getModel();
				ObTreeNode otn = (ObTreeNode) clickedNode;
				// The static field and the tree's right-clicked node are set before the menu is
				// built, so node menus can read them.
				rightClickedNode = otn;
				tree.setRightClickedNode(rightClickedNode);
				JPopupMenu popup = new VPopupMenu();
				tree.setCurrentPopUp(popup);
				// The dispose listener is attached before the menu is shown, so it already applies
				// to the first dismissal.
				popup.addPopupMenuListener (new ISISPopupDisposeListener (tree));
				// Fires nodeChanged for the clicked node before its menu is filled.
				model.nodeChanged ((ObTreeNode) clickedNode);
				otn.updatePopupMenu(popup);
				
				if (clickedNode instanceof ISISTreeNode) 
				{
					IData object = ((ISISTreeNode)clickedNode).getDataObject();
					
					if (popup.getComponentCount() >= 1)
						popup.addSeparator();
						
					// Force the Action to be enabled. When datastreams are at the
					// top level, the action is disabled even when the event
					// is processed with this code.
					m_propertyAction.setEnabled(true);
					
					// set the context to the current datastream to view its properties
					m_propertyAction.setObject(object);
					
					JMenuItem propertiesMenu = popup.add(m_propertyAction);
					
					propertiesMenu.setText(I18NUtility.getLocalString("ACTION.PROPERTY.POPUP"));
					propertiesMenu.setMnemonic(I18NUtility.getMnemonic("MENU.PROPERTIES.MNEMONIC"));
				}
				
				// Display the popup menu
				showPopupMenu(tree, popup, e);
			}
		}
	}
	
	/**
	 * This method sets the selection path and manages event listeners concerning selection
	 */
	public void mouseClicked(MouseEvent e)
	{	
		int x = e.getX();
		int y = e.getY();
		
		int row = tree.getRowForLocation(x, y);
		TreePath tp = null;
		Object clickedNode = null;
		
		// make sure it is a click on a valid node
		if (row >= 0)
		{
			tp = tree.getPathForRow(row);
			clickedNode = tp.getLastPathComponent();
		}
		else
		{
			return;
		}
		
		// identify if this is our tree node
		if (clickedNode instanceof ISISTreeNode)
		{
			IData data = ((ISISTreeNode)clickedNode).getDataObject();
			
			if (data == null)
			{
				m_selectionChanged = false;
				return;
			}
			// The else branch runs only when the selection did not change, focus had been lost,
			// and the data is already the selected object.
			if (m_selectionChanged || 
					!focusWasLost || 
					!(data == ObjectUtility.getSelectedObject()))
			{
				// The tree selection listener sets this flag when the click itself changed the
				// selection; that path has already scheduled its own event.
				if (m_selectionChanged)
				{
					/****************************************
					* in this case 
					* i. frame has focus
					* ii. this click caused the tree node selection change
					* iii. the node has not changed to the previous one 
					* So do nothing
					*****************************************/ 
					m_selectionChanged = false;
					return;
				}
				else
				{
					/****************************************
					* In this case possible scenarios are
					* 
					* i. frame had focus
					* ii. tree had focus
					* iii. this frame/tree did not gain focus by this click
					*****************************************/ 
					TreePath selPath = tree.getSelectionPath ();
					if (selPath == null)
					{
						m_selectionChanged = false;
						return;
					}
					else
					{
						if (!focusWasLost)
						{
							m_selectionChanged = false;
							return;
						}
						else
						{
							// Unless the tree reported it could not select, the selection was
							// already fired, so nothing more is done.
							if (tree.m_couldNotSelect == false)
							{
								return;
							}
						}
						
						
						Object selNode = selPath.getLastPathComponent();
						if (selNode != null)
						{
							if (selNode == clickedNode)
							{
							    if (data != ObjectUtility.getSelectedObject ())
								{
									// Any pending delayed selection is cancelled first, so rapid
									// clicks fire only the newest one.
									if (selectionDelayTimer != null)
									{
										selectionDelayTimer.cancel();
										selectionDelayTimer = null;
									}
									
									selectionDelayTimer = new Timer();
									// The 250 ms delay matches the one in ObTreeSelectionListener.
									selectionDelayTimer.schedule (new FireSelectionTask (data, tree), 250);
									focusWasLost = false;
									m_selectionChanged = false;
									// Clears the could-not-select flag so a later click does not
									// fire again.
									tree.m_couldNotSelect = false;
								}
							}
						}
					}
				}
			}
			else
			{
				// The tree regained focus by clicking the already selected object:
				// fire the selection again.
				if (tree.getSelectionPath () == null)
				{
					return;
				}
				if (selectionDelayTimer != null)
				{
					selectionDelayTimer.cancel();
					selectionDelayTimer = null;
				}
				
				// Each schedule makes a new java.util.Timer with its own background thread;
				// cancelling the old one ends that thread.
				selectionDelayTimer = new Timer();
				selectionDelayTimer.schedule (new FireSelectionTask (data, tree), 250);
				focusWasLost = false;
				m_selectionChanged = false;
			}
		
			m_selectionChanged = false;
			return;
		}
	}
	public void setSelectionChanged (boolean changed)
	{
		m_selectionChanged = changed;
	}
	public void setFocusLost (boolean wasLost)
	{
		focusWasLost = wasLost;
	}
	
	/**
	 * This is where the mouse press events are recognized. The L&F
	 * does the firing based on the L&F. For WIndows this is reflected
	 * with mouse released event.
	 */
	public void mousePressed (MouseEvent e)
	{
		// os.name is read on every event; a JVM without this property would throw
		// NullPointerException here.
		String system = System.getProperty("os.name");
		
		/***********************************************************
		* For Windows, fire the process at the mouse released event.
		************************************************************/
		if (system.indexOf("Windows") == -1)
		{
			processClick(e);
		}
	}

	
	/**
	 * This is where the mouse released events are recognized. The L&F
	 * does the firing based on the L&F. FOr Unix related platforms this is reflected
	 * with mouse pressed event.
	 */
	
	public void mouseReleased(MouseEvent e)
	{
		String system = System.getProperty("os.name");
		
		/********************************************
		* For Windows, fire the process at mouse
		* released event.
		********************************************/ 
		if (system.indexOf("Windows") != -1)
		{
			processClick(e);
		}
	}
}
