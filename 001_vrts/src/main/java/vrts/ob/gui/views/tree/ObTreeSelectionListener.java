/*
 * Reacts to selection changes in the object tree by closing any open popup menu. While the tree is
 * showing, it then fires the selection to the application after a 250 ms delay. Each new change
 * cancels the pending timer, so a quick run of changes fires only the last one. An empty selection
 * fires a null selection through FireSelectionTask, and a selected TreeNode is handed to the tree
 * view by FireSelectionEvent.
 */
package vrts.ob.gui.views.tree;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.isis.FireSelectionTask;

public class ObTreeSelectionListener implements TreeSelectionListener {

	// The tree view for which this component is a listener.
	private ObTreeView m_treeView = null;
	
	/**
	 * Holds the pending delayed fire; on each selection change while the tree is showing, the old
	 * timer is cancelled and replaced.
	 */
	private  Timer selectionDelayTimer;
	
	/**
	 * This constructor stores the treeview reference
	 */
	public ObTreeSelectionListener(ObTreeView treeView) 
	{
		m_treeView = treeView;
	}
	
	/**
	 * When the tree is selected this is called
	 * @param TreeSelectionEvent containing the selected object.
	 */
	
	public void valueChanged(TreeSelectionEvent e) 
	{
		ObTree tree = m_treeView.getTreeComponent();
		tree.setSelectionChanged (true);
		TreePath tp = e.getNewLeadSelectionPath();
		
		// An open popup belongs to the earlier selection, so it is emptied and hidden before the
		// new selection is handled.
		JPopupMenu currentPopUp = tree.getCurrentPopUp();
		if (currentPopUp != null)
		{
			currentPopUp.removeAll();
			currentPopUp.setVisible(false);
		}
		
		if (tree.isShowing()) 
		{
			if (tp==null) 
			{
				if (selectionDelayTimer != null)
				{
					selectionDelayTimer.cancel();
					selectionDelayTimer = null;
				}
				selectionDelayTimer = new Timer ();
				selectionDelayTimer.schedule (new FireSelectionTask((IData)null, tree), 250);
			}
			else 
			{
				Object selectedNode = tp.getLastPathComponent();
				
				if (selectedNode instanceof TreeNode)
				{
					if (selectionDelayTimer != null)
					{
						selectionDelayTimer.cancel();
						selectionDelayTimer = null;
					}
					selectionDelayTimer = new Timer();
				
					// setTreeView must be called before scheduling, because run uses treeView
					// whenever the node is not null.
					FireSelectionEvent selectionEvent = new FireSelectionEvent ((TreeNode)selectedNode);
					selectionEvent.setTreeView (m_treeView);
					selectionDelayTimer.schedule (selectionEvent, 250);	
				}
			}
		}
	}
	
	/**********************************************************************************
	* This class is used to invoke the application with reference to the selected object
	* 
	**********************************************************************************/ 
	private static class FireSelectionEvent extends TimerTask
	{
		TreeNode treeNode = null;
		ObTreeView treeView = null;
		
		public FireSelectionEvent ()
		{
		}
		
		public FireSelectionEvent (TreeNode treeNode)
		{
			this.treeNode = treeNode;
		}
		
		public void setTreeView (ObTreeView tView)
		{
			this.treeView = tView;
		}
		
		/**
		 * Runs on the timer's own thread, not the Swing event thread. A node left null, as by the
		 * no-argument constructor, fires a null selection instead of calling the tree view.
		 */
		public void run ()
		{
			if (treeNode == null)
				EventHelper.fireObjectSelection(treeView, null, null);
			else
				treeView.fireSelectionEvent(treeNode);
		}
	}
}
