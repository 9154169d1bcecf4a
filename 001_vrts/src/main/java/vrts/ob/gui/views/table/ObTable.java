/*
 * Extends JTable into a single-selection table without grid lines, whose columns are the
 * ObTableColumn objects of an ObTableModel and whose rows map to IData entries in the model's row
 * header vector. Selection changes become context updates. When FrameManager finds a frame for the
 * table, the selected IData, or a vector of them, goes out through EventHelper; otherwise the
 * registered ObTableMouseListener or the multi-select customizer handles it. The mouse listener
 * must be registered before Shift+F10 or a frameless single selection, since both call it.
 */
package vrts.ob.gui.views.table;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.FrameContext;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.ISISMenuBar;
import vrts.ob.gui.core.frame.ISISToolBar;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.extension.IMultiSelectCustomizer;
import vrts.ob.gui.utils.Actions;
import vrts.ob.gui.utils.Debug;

/** The Vrtsilus table implementation builds on the basic JTable UI
  * implementation. Any implementation details related to Vrtsilus specific
  * table tasks are done here. 
  */

public class ObTable extends JTable
{
    /**
     * Handed to the frame's menu bar, its toolbar and EventHelper when more than one row is
     * selected; it may stay null.
     */
    private IMultiSelectCustomizer m_multiSelectCustomizer;

    ObTableMouseListener m_mouseListener;

    private TableCellRenderer m_renderer;

    private JPopupMenu tablePopUpMenu;
    /**
     * Lower bound for the row height. TableRowListener uses the font size instead when that is
     * larger.
     */
    private int MINIMUM_ROW_HEIGHT = 16;

    boolean m_hasFocus;

    public ObTable(ObTableModel model)
    {
	super( model );

	// Set the Table Header to use an ObTableHeader
	this.setTableHeader( new ObTableHeader(this.getColumnModel()) );

	// Set the selection mode to single selection
	this.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

	// Do not show the grid
	this.setShowGrid( false );

	this.setIntercellSpacing(new Dimension(0,0));
	this.addFocusListener(new TableFocusListener());

	this.addPropertyChangeListener(new TableRowListener());
	// Shift+F10 opens the context menu for the selected row
	this.addKeyListener(new KeyAdapter() {
	    public void keyPressed(KeyEvent evt)
	    {
		if (evt.isShiftDown() &&
		    evt.getKeyCode() == KeyEvent.VK_F10) {
		    evt.consume();
		    Rectangle rect = null, newRect = null;

		    // Scans the selected row's cells from left to right. It stops at the first cell whose
		    // rectangle, converted into the coordinates of the table's grandparent, has
		    // non-negative x and y.
		    for (int i = 0; i < getColumnCount(); i++) {
			rect = getCellRect(getSelectedRow(), i, true);
			newRect = SwingUtilities.convertRectangle(ObTable.this, rect, getParent().getParent());

			if (newRect.x >= 0 && newRect.y >= 0)
			    break;
		    }
		
		    // Builds a synthetic mouse event at the centre of the chosen cell and passes it to the
		    // listener's processRightClick, so the keyboard shares the mouse popup path.
		    MouseEvent mouseEvent = new MouseEvent(ObTable.this, 501, evt.getWhen() + 1, 4096,
							   rect.x + (rect.width / 2), rect.y + (rect.height/2), 1, true, 3);
		    
		    m_mouseListener.processRightClick(mouseEvent);
		}
	    }
	});
    }

    /**
     * This overloads Component.addMouseListener rather than overriding it. Only calls whose
     * argument has the static type ObTableMouseListener store it in m_mouseListener, which the key
     * handler and valueChanged use.
     */
    public void addMouseListener(ObTableMouseListener l)
    {
	this.m_mouseListener = l;
	super.addMouseListener(l);
    }

    public void setMultiSelectCustomizer(IMultiSelectCustomizer multiSelectCustomizer)
    {
	this.m_multiSelectCustomizer = multiSelectCustomizer;
    }

    public void valueChanged(ListSelectionEvent e)
    {
	// A hidden table ignores selection events entirely, including the base-class handling.
	if(!this.isVisible())
	    return;
	if (Environment.debug)
	    Debug.write("IN VALUE CHANGED IN OB TABLE");
	JPopupMenu currentPopUp = getCurrentPopUp();
	// Hide the popup Menu
	if(currentPopUp!=null)
	{
	    // Any open popup is emptied and hidden first, because its contents belong to the previous
	    // selection.
	    currentPopUp.removeAll();
	    currentPopUp.setVisible(false);
	}
	
	super.valueChanged(e);
	ObTableModel tableModel = (ObTableModel)this.getModel();
	Vector rowHeader = tableModel.getRowHeader();
	int rowCount = this.getSelectedRowCount();

	int [] rows = this.getSelectedRows();

	// With a frame, the selection is reported as frame context and the method returns inside this
	// branch. The code further down runs only for a table that no known frame contains.
	IFrame viewFrame = FrameManager.getInstance().getFrameForComponent(this);
	if(viewFrame != null)
	{
	    FrameContext frameContext = (FrameContext)((viewFrame)).getCurrentContext();
	    if(rows.length == 0)
	    {
		frameContext.setContext(this, (IData)null);
		if((rowHeader != null) && (rowHeader.size() > 0)) {
		    // For an empty selection, components are refreshed only while the selection is still
		    // adjusting and the model has rows.
		    if(e.getValueIsAdjusting()){
			EventHelper.updateComponents(this, null, 2);
		    }
		}
	    }
	    else
		if(rows.length == 1)
		{
		    int selIndex = rows[0];
		    // A selected index outside the row header vector fires no event.
		    if(selIndex < rowHeader.size())
			EventHelper.fireCurrentContextChanged(this, (IData)rowHeader.elementAt(selIndex), 0);
		}
		else
		    if(rows.length > 1)
		    {
			Vector selectedObjects = new Vector();
			JMenuBar mb = viewFrame.getJMenuBar();
			ISISToolBar tb = (ISISToolBar)viewFrame.getToolBar();
			// The customizer reaches the menu bar and the toolbar before the event fires, so both
			// have it when the multi-selection is reported.
			if(mb instanceof ISISMenuBar)
			    ((ISISMenuBar)mb).setMultiSelectCustomizer(m_multiSelectCustomizer);
			tb.setMultiSelectCustomizer(m_multiSelectCustomizer);
			for(int count = 0; count < rows.length; count++)
			    selectedObjects.addElement(tableModel.getRowHeader().elementAt(rows[count]));

			EventHelper.fireCurrentContextChanged(this, selectedObjects, 1);
		    }
	    return;
	}
	else
	{
	    // Without a frame, the empty-selection handling runs only in debug mode.
	    if(rows.length == 0 && Environment.debug)
	    {
		Debug.write("No selection");
		Actions.getPropertyAction(null);
		if((rowHeader != null) && (rowHeader.size() > 0))
		    if(e.getValueIsAdjusting())
			EventHelper.updateComponents(this, null, 2);
	    }
	}
	    
	// Check if there was a single selection
	if (rows.length == 1)
	{
	    if (Environment.debug)
		Debug.write("One row selected");
	    int row = rows[0];
	    // Update Properties View, based on single selected IData
	    this.m_mouseListener.implicitRowSelection(row);
	}
	else if (rows.length > 0)
	{
	    if (Environment.debug)
		Debug.write("MultiSelect");
	    boolean clearSelection = false;
			
	    Vector selData = new Vector();
	    // rowCount and rows both come from the current selection, so each selected row index is
	    // turned into its IData from the row header.
	    for(int i = 0 ; i < rowCount; i++)
	    {					
		int row = rows[i];
		IData data = ((IData)rowHeader.elementAt(row));
		selData.add(data);
	    }
	    if(m_multiSelectCustomizer != null)
		EventHelper.updateOnMultiSelect(this,
						m_multiSelectCustomizer, 
						selData, 2);
	    else if(Environment.debug) {
		Debug.write("Could not perform multiselect update as the"
			    + "Multiselect Customizer is null");
	    }
	}
    }

    public void createDefaultColumnsFromModel()
    {
	ObTableModel model = (ObTableModel)this.getModel();
	if (model != null)
	{
	    // Remove any current columns
	    TableColumnModel cm = this.getColumnModel();
            // The table stops listening to its own column model while columns are removed and
            // re-added, so the intermediate changes do not reach it. It listens again after the
            // rebuild.
            cm.removeColumnModelListener(this);
	    while (cm.getColumnCount() > 0) cm.removeColumn(cm.getColumn(0));

	    // Create new columns from the data model info
	    int columnCount = model.getColumnCount();
	    Vector columnHeader = model.getColumnHeader();

	    for (int i = 0; i < columnCount; i++)
	    {
		// Reuses the model's own ObTableColumn objects instead of creating new ones. The column
		// header vector must hold at least getColumnCount() of them, in order. Setting the model
		// index to i makes view column i read model column i.
		ObTableColumn col = (ObTableColumn)columnHeader.elementAt(i);

		// Set the model column to match the table column index
		col.setModelIndex(i);

		// Add the new column to the table
		cm.addColumn(col);
	    }
            cm.addColumnModelListener(this);
	}
    }

    // UIDefaults Methods
    public static final String s_uiClassID = "ObTableUI";

    /**
     * Returns a custom key, so the look and feel looks up an ObTableUI delegate in place of the
     * standard table UI.
     */
    public String getUIClassID()
    {
	return s_uiClassID;
    }

    public boolean isManagingFocus()
    {
	return false;
    }

    public void setDefaultRenderer(Class columnClass, TableCellRenderer renderer)
    {
	super.setDefaultRenderer(columnClass, renderer);
	// Also keeps the most recently registered renderer, whatever class it was registered for.
	this.m_renderer = renderer;
    }

    public TableCellRenderer getCellRenderer(int row, int column)
    {
	TableColumnModel columnModel = this.getColumnModel();
	// A renderer set on the ObTableColumn itself wins; otherwise the default for the column class
	// is used. Every column must be an ObTableColumn.
	ObTableColumn col = (ObTableColumn)columnModel.getColumn(column);
	TableCellRenderer renderer = col.getCellRenderer();
	if (renderer == null) {
	    renderer = this.getDefaultRenderer(this.getColumnClass(column));
	}
	return renderer;
    } 
    public JPopupMenu getCurrentPopUp()
    {
	return tablePopUpMenu;
    }

    public void setPopupMenu(JPopupMenu popup) 
    {
	tablePopUpMenu = popup;
    }

    private class TableRowListener implements PropertyChangeListener {
	/**
	 * Runs on every property change of the table, whatever the property, and sets the row height
	 * to the view font size but never below MINIMUM_ROW_HEIGHT. A 12-point font gives 16 and an
	 * 18-point font gives 18. setRowHeight is only called when the height differs, so the change
	 * it fires does not set the height again.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
	    int rowSize = MINIMUM_ROW_HEIGHT;
	    Font ft = PreferenceManager.getPreferenceManager().getViewFont();
	    if(ft.getSize() > MINIMUM_ROW_HEIGHT) {
		rowSize = ft.getSize();
	    }
	    if(getRowHeight() != rowSize)
		setRowHeight(rowSize);
	}
    }

    private class TableFocusListener implements FocusListener { 
	public void focusGained(FocusEvent e) {
	    m_hasFocus = true;
	}
	public void focusLost(FocusEvent e) {
	    m_hasFocus = false;
	}
    }

}
