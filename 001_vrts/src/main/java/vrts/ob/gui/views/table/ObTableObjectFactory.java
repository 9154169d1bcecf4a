/*
 * Creates the table view's parts: table, model, sorter, cell and header renderers, view customizer
 * and columns. Each has its own protected method returning a new instance. A subclass can override
 * any one method to supply its own type while the others keep the defaults. The header renderer is
 * built around the sorter passed in, and the customizer receives its view.
 */
package vrts.ob.gui.views.table;

import java.util.Comparator;

import javax.swing.table.TableCellRenderer;

public class ObTableObjectFactory {

	protected ObTable getNewObTable(ObTableModel model) {
		ObTable table = new ObTable(model);
		return table;
	}
	
	protected ObTableModel getNewObTableModel() {
		ObTableModel tableModel = new ObTableModel();
		return tableModel;
	}

	protected ObTableSorter getNewObTableSorter() {
		ObTableSorter sorter = new ObTableSorter();
		return sorter;
	}

	protected ObTableCellRenderer getNewObTableCellRenderer() {
		ObTableCellRenderer cellRenderer = new ObTableCellRenderer();
		return cellRenderer;
	}

	protected ObHeaderRenderer getNewObHeaderRenderer(ObTableSorter sorter) {
		ObHeaderRenderer headerRenderer = new ObHeaderRenderer(sorter);
		return headerRenderer;
	}

	protected ObTableViewCustomizer getNewObTableViewCustomizer(ObTableView view) {
		ObTableViewCustomizer tableViewCustomizer = new ObTableViewCustomizer(view);
		return tableViewCustomizer;
	}
	
	protected ObTableColumn getNewObTableColumn(String propertyName) {
		ObTableColumn tableColumn = new ObTableColumn(propertyName);
		return tableColumn;
	}
	
	/**
	 * All four arguments are passed unchanged to the matching ObTableColumn constructor.
	 */
	protected ObTableColumn getNewObTableColumn(String propertyName, String columnName, TableCellRenderer cellRenderer, Comparator comparator) {
		ObTableColumn tableColumn = new ObTableColumn(propertyName, columnName, cellRenderer, comparator);
		return tableColumn;
	}
	
}
