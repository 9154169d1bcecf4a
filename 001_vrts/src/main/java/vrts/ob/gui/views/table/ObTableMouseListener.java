/*
 * Turns mouse events on the object table into row selection, context popup menus, a property tree
 * dialog and double-click notifications to the owning ObTableView. Right clicks go through
 * processRightClick, which either makes the clicked row the single selection and hands the right
 * click to the view, or, when the click lands inside a multi-row selection, builds a popup for all
 * selected objects. showPopupMenu builds the popup for one object. It notifies the frame's wizard
 * registry of the new context, lets the object's client extension fill the menu, and then appends
 * a Properties item. Each shown popup is kept in tablePopupMenu and handed to the table through
 * setPopupMenu.
 */
package vrts.ob.gui.views.table;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import vrts.common.ui.VPopupMenu;
import vrts.common.ui.VScrollPane;
import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.extension.IMultiSelectCustomizer;
import vrts.ob.gui.utils.Actions;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.MenuUtility;
import vrts.ob.gui.views.property.RecursivePropSetTree;
import vrts.ob.gui.widgets.ActionPanel;
import vrts.ob.gui.widgets.property.PropertyAction;
import vrts.ob.gui.widgets.wizard33.WizardRegistry;
import vrts.ob.gui.widgets.wizard33.WizardRegistryStore;

public class ObTableMouseListener extends MouseAdapter {
	private ObTableView m_view;
	private ObTable m_table;
	private ObTableModel m_model;
	/**
	 * Holds the most recently built popup; it is replaced each time showPopupMenu runs or a
	 * multi-select popup is built.
	 */
	private JPopupMenu tablePopupMenu;

	/**
	 * The view, its table and the table's model are read once here, so a later model swap on the
	 * table is not seen; the cast requires the model to be an ObTableModel.
	 */
	public ObTableMouseListener(ObTableView view) {
		m_view = view;
		m_table = m_view.getTable();
		m_model = (ObTableModel) m_table.getModel();
	}

	/**
	 * Builds a fresh menu on every call. If the view's component has no IFrame, it returns before
	 * anything is shown. Any exception from the registry or the extension is logged, and the menu
	 * is still shown with its Properties item.
	 */
	public void showPopupMenu(JComponent jc, IData object, MouseEvent me) {

		tablePopupMenu = new VPopupMenu();
		tablePopupMenu.addPopupMenuListener(new PopupDisposeListener());

		Integrator integrator = Integrator.getInstance();

		try {
			IFrame parentFrame =
				FrameManager.getInstance().getFrameForComponent(
					m_view.getViewComponent());

			if (parentFrame == null)
				return;

			WizardRegistry registry =
				WizardRegistryStore.getWizardRegistry(
					object.getDomainContainer(),
					parentFrame);

			if (registry != null) {
				registry.currentContextChanged(
					new ContextChangeEvent(
						m_table,
						18,
						object,
						0));
			}

			IClientExtension ce =
				integrator.getClientExtension(
					object,
					parentFrame.getID().toString());

			if (ce != null) {
				IMenuCustomizer mc = ce.getMenuHandler(object);
				if (mc != null) {
					mc.updatePopupMenu(object, tablePopupMenu);
				}
			}

		}
		catch (Exception e) {
			if (Environment.debug)
				Debug.write("Error updating object menu");
			// Because the if above has no braces, only the message depends on the debug flag; the
			// exception itself is always written.
			Debug.write(e);
		}

		// A separator is added only when the customizer contributed more than one component, so
		// zero or one item is followed directly by Properties.
		if (tablePopupMenu.getComponentCount() > 1) {
			tablePopupMenu.addSeparator();
		}

		Action propertyAction = Actions.getPropertyAction(object);
		JMenuItem propertiesMenu = tablePopupMenu.add(propertyAction);
		propertiesMenu.setText(
			I18NUtility.getLocalString("ACTION.PROPERTY.POPUP"));

		// The position comes from MenuUtility based on the event and the menu, and is applied
		// relative to jc.
		Point p = MenuUtility.getDesiredPopupMenuLocation(me, tablePopupMenu);
		int xpos = p.x;
		int ypos = p.y;

		tablePopupMenu.show(jc, xpos, ypos);
		m_table.setPopupMenu(tablePopupMenu);
		tablePopupMenu.requestFocus();

	}

	public void implicitRowSelection(int rowIndex) {
		m_view.fireRowSelection(rowIndex);
	}
	
	public void implicitRightClicked(MouseEvent e, int rowIndex) {
		m_view.fireRightClicked(e, rowIndex);
	}

	/**
	 * Example: with rows 2 and 5 selected, a right click on row 5 shows the multi-select popup for
	 * the objects in rows 2 and 5. A click on row 7 instead makes row 7 the selection through the
	 * view and reports the right click there.
	 */
	public void processRightClick(MouseEvent e) {

		Point loc = e.getPoint();
		int selectedRowCount = m_table.getSelectedRowCount();
		int[] selectedRows = m_table.getSelectedRows();
		Vector rowOrder = m_model.getRowHeader();
		int mouseRowIndex = m_table.rowAtPoint(loc);

		// rowAtPoint returns -1 below the last row, so clicks on empty table space end here before
		// focus or selection change.
		if (mouseRowIndex < 0
			|| mouseRowIndex > m_table.getModel().getRowCount()) {
			return;
		}
		m_table.grabFocus();

		// With nothing selected, only a real right-button event selects the row; other popup
		// triggers do nothing.
		if (selectedRowCount == 0) {//no row selected
			if (SwingUtilities.isRightMouseButton(e)) {
				implicitRowSelection(mouseRowIndex);
				implicitRightClicked(e, mouseRowIndex);
			}
		}
		else if (selectedRowCount == 1) {
			// The row under the mouse always wins, and selection is re-fired even when it equals
			// the current row.
			int theRow = selectedRows[0];
			if (theRow != mouseRowIndex) {
				theRow = mouseRowIndex;
			}

			implicitRowSelection(theRow);
			if (SwingUtilities.isRightMouseButton(e)) {
				implicitRightClicked(e, theRow);
			}

		}
		if (selectedRowCount > 1) {
			//more than 1 row selected
			boolean found = false;

			Vector v = new Vector();
			//check if the mouseRowIndex is present in the selectedRows or not
			for (int i = 0; i < selectedRowCount; i++) {
				int seRow = selectedRows[i];
				if (seRow == mouseRowIndex) {
					found = true;
				}

				// Row indices are looked up in the model's row-header vector, so this relies on
				// table rows and header order matching.
				IData cd = (IData) rowOrder.elementAt(seRow);
				v.add(cd);
			}

			if (!found) {
				implicitRowSelection(mouseRowIndex);
				if (SwingUtilities.isRightMouseButton(e)) {
					implicitRightClicked(e, mouseRowIndex);
				}
			}
			else {
				if (found) {

					if (SwingUtilities.isRightMouseButton(e)) {
						//on a Right click,
						//display a multi select popup
						JPopupMenu myPopup = new VPopupMenu();
						tablePopupMenu = myPopup;

						IMultiSelectCustomizer ms =
							m_view.getMultiSelectCustomizer();
						if (ms != null) {
							if (Environment.debug)
								Debug.write("RIGHT Click on MultiSelect");

							ms.updatePopupMenu(v, myPopup);
						}
						if (myPopup.getComponentCount() > 1) {
							myPopup.addSeparator();
						}

						// The action is fetched without an object and then given the whole
						// selection; the cast requires Actions to return a PropertyAction.
						Action propertyAction = Actions.getPropertyAction(null);

						//implicitly set the objects to PropertyAction
						((PropertyAction) propertyAction)
							.setSelectedObjects(v);

						JMenuItem propMenu = myPopup.add(propertyAction);
						propMenu.setText(
							I18NUtility.getLocalString("ACTION.PROPERTY.POPUP"));

						Point p =
							MenuUtility.getDesiredPopupMenuLocation(e, myPopup);
						int xpos = p.x;
						int ypos = p.y;
						myPopup.show(m_table, xpos, ypos);
						m_table.setPopupMenu(myPopup);
					}
				}
			}

		}

	}
	/**
	 * Popup triggers are reported on press on most platforms but on release on Windows, so each
	 * handler acts only on its platform, and only when button 3 is down.
	 */
	public void mousePressed(MouseEvent e) {
		String system = System.getProperty("os.name");
		if (system.indexOf("Windows") == -1) {
			//implies not windows
			if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
				if (e.isPopupTrigger()) {
					processRightClick(e);
				}
			}

		}
	}

	public void mouseReleased(MouseEvent e) {
		String system = System.getProperty("os.name");
		if (system.indexOf("Windows") != -1) {
			//implies windows

			if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
				if (e.isPopupTrigger()) {
					processRightClick(e);
				}
			}

		}

	}

	/**
	 * With exactly one row selected, clicking a cell whose value is a matching Property opens a
	 * modal tree dialog for it. A click count above one then reports a double click for the row
	 * under the mouse. The dialog blocks, so that report follows its closing.
	 */
	public void mouseClicked(MouseEvent e) {
		
		Point loc = e.getPoint();
		int columnIndex = m_table.columnAtPoint(loc);
		
		ObTableModel theModel = m_model;
		Vector rowOrder = theModel.getRowHeader();
		
		int selectedRowCount = m_table.getSelectedRowCount();
		int[] selectedRows = m_table.getSelectedRows();

		int mouseRowIndex = m_table.rowAtPoint(loc);

		if (mouseRowIndex < 0
			|| mouseRowIndex > m_table.getModel().getRowCount()) {
			return;
		}
		
		
		// This branch runs only when debug is on; with rows present it calls
		// EventHelper.updateComponents with a null object.
		if (selectedRowCount == 0 && Environment.debug) {//no row selected
			Debug.write("No selection");

			if (rowOrder != null && rowOrder.size() > 0) {
				EventHelper.updateComponents(m_table,null,2);
			}
		}
		if (selectedRowCount == 1) {//just 1 row selected
			
			// The cell is read from the selected row, while the column comes from the click
			// position.
			int theRow = selectedRows[0];
		
			if(columnIndex!=-1){
				Object obj=m_table.getValueAt(theRow,columnIndex);
				
	            if(obj instanceof Property){
	                Property prop=(Property)obj;
	                   
	                // set-typed or array properties are shown in a tree dialog
	                if(prop.getPropertyType() == 10 || prop.isArray()){
	                    
	                              ObTableModel model=(ObTableModel)m_table.getModel();
	                              Vector rowHeaderVector = model.getRowHeader();
	                              IData idata=(IData)rowHeaderVector.elementAt(theRow);
	                              
		                         RecursivePropSetTree tree=new RecursivePropSetTree(prop,idata);

			                     // The cast requires the active frame to be a JFrame. Because the
			                     // dialog is modal, setVisible(true) below blocks until OK hides
			                     // it.
			                     final JDialog jd=new JDialog((JFrame)FrameManager.getInstance().getActiveFrame(),true);
		                         
		                         jd.getContentPane().add(new VScrollPane(tree));
			                     jd.pack();
		                         jd.setTitle(I18NUtility.getLocalString("TITLE.RECURSIVE_PROPERTIES"));
			                     jd.setLocationRelativeTo(Environment.getParentComponent());
                                            DialogUtility.ensureFitToScreen(jd);
		
		
			                    ActionPanel ap=new ActionPanel(true,false,false,false,false);
		
	                            jd.getContentPane().add(ap,BorderLayout.SOUTH);
		
			                     ap.addOkActionListener(new ActionListener(){
			                         public void actionPerformed(ActionEvent ae){
			                             jd.setVisible(false);
			                         }
			                     });
		
			                     jd.setVisible(true);
		
	                    }
	                   }               
					
				}			
		}
		if (e.getClickCount() > 1) {
			m_view.fireObjectDoubleClickedEvent(mouseRowIndex);
		}
		
		
		
	}
	
	/**
	 * Empties a popup's items as it hides. Only menus built by showPopupMenu register this
	 * listener.
	 */
	private class PopupDisposeListener implements PopupMenuListener {
		public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
			if (popupMenuEvent.getSource() instanceof JPopupMenu) {
				JPopupMenu menu = (JPopupMenu) popupMenuEvent.getSource();
				if (menu != null) {
					menu.removeAll();
				}
			}
		}

		public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
		}

		public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
		}
	} // end of PopupDisposeListener

}
