package vrts.ob.gui.isis;

import java.util.Comparator;

import javax.swing.table.TableCellRenderer;

import vrts.ob.gui.views.table.ObTable;
import vrts.ob.gui.views.table.ObTableCellRenderer;
import vrts.ob.gui.views.table.ObTableColumn;
import vrts.ob.gui.views.table.ObTableModel;
import vrts.ob.gui.views.table.ObTableObjectFactory;
import vrts.ob.gui.views.table.ObTableView;
import vrts.ob.gui.views.table.ObTableViewCustomizer;

/** This class is used for creating <code>ISISTable</code>s, <code>ISISTableModel</code>s
and other associated objects */
public class ISISTableObjectFactory extends ObTableObjectFactory {

  /** Returns an {@link ISISTable} object, constructed with the {@link ISISTableModel}
  provided */
    protected ObTable getNewObTable(ObTableModel model) {
	// The model must be an ISISTableModel, or the cast throws ClassCastException.
	ISISTable table = new ISISTable((ISISTableModel)model);
	return table;
    }

  /** Returns an {@link ISISTableModel} object */
    protected ObTableModel getNewObTableModel() {
	ISISTableModel tableModel = new ISISTableModel();
	return tableModel;
    }

  /** Returns an {@link ISISTableCellRenderer} */
    protected ObTableCellRenderer getNewObTableCellRenderer() {
	ISISTableCellRenderer renderer = new ISISTableCellRenderer();
	return renderer;
    }

  /** Returns an {@link ISISTableViewCustomizer} */
    protected ObTableViewCustomizer getNewObTableViewCustomizer(ObTableView view) {
	// The view must be an ISISTableView; any other ObTableView fails the cast.
	ISISTableViewCustomizer customizer = new ISISTableViewCustomizer((ISISTableView)view);
	return customizer;
    }

    /** {@inheritDoc} */
    protected ObTableColumn getNewObTableColumn(String propertyName) {
	// Both column overloads return ISISTableColumn so every column of an ISIS table has one type.
	ISISTableColumn col = new ISISTableColumn(propertyName);
	return col;
    }

    /** {@inheritDoc} */
    protected ObTableColumn getNewObTableColumn(String propertyName, String columnName, 
	TableCellRenderer cellRenderer, Comparator comparator) {
	ISISTableColumn col = new ISISTableColumn(propertyName, columnName, cellRenderer, comparator);
	return col;
    }
}
