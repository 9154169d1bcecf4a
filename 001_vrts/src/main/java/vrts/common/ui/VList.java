/*
 * A JList that gives itself an etched border and listens to its own focus changes. On gaining
 * focus with a non-empty model, it checks the anchor and lead indexes. If either is -1 or past the
 * model size, both move to 0 so keyboard focus starts on the first row. It then repaints in every
 * case. On losing focus it repaints only when the model is non-empty and an anchor exists.
 */
package vrts.common.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

import vrts.common.ui.border.VEtchedBorder;

/* A simple extension to JList which does the following tasks which otherwise
 * would have to be done to all JLists:
 * 1) setBorder(VEtchedBorder)
 * 2) add the two methods for focusGained and focusLost that set default selections.
 */
public class VList extends JList implements FocusListener {
	
	public VList (ListModel dataModel) {
		super (dataModel);		
		setBorder (new VEtchedBorder());
		// The list registers itself as the listener, so fe.getComponent() in the handlers is this
		// list.
		addFocusListener(this);
	}

	public VList (Object[] listData) {
		super (listData);
		setBorder (new VEtchedBorder());
		addFocusListener(this);
	}

	public VList (Vector listData) {
		super (listData);
		setBorder (new VEtchedBorder());
		addFocusListener(this);
	}

	public VList () {
		super ();
		setBorder (new VEtchedBorder());
		addFocusListener(this);
	}

	public void focusGained(FocusEvent fe) {
		JList list = (JList) fe.getComponent();
		
		int size = list.getModel().getSize();
		if(size > 0) {
		
		int anchorSelectionIndex = list.getSelectionModel().getAnchorSelectionIndex();
		int leadSelectionIndex = list.getSelectionModel().getLeadSelectionIndex();
		// Example: size 3 with anchor -1 sets both indexes to 0; anchor 1 and lead 2 are left
		// alone.
		if(anchorSelectionIndex == -1 || anchorSelectionIndex > size ||
		   leadSelectionIndex == -1 || leadSelectionIndex > size)  {
			   // Only the anchor and lead are moved here; no selection method is called.
			   list.getSelectionModel().setAnchorSelectionIndex(0);
			   list.getSelectionModel().setLeadSelectionIndex(0);
		   }
		}
		list.repaint();
	}

	public void focusLost(FocusEvent fe) {
		JList list = (JList) fe.getComponent();
		
		// An empty model means nothing is repainted.
		if(list.getModel().getSize() <= 0) return;			
		
		int anchorSelectionIndex = list.getSelectionModel().getAnchorSelectionIndex();
		if(anchorSelectionIndex == -1)  {
			return;
		}
		
		list.repaint();
	}
	
}
