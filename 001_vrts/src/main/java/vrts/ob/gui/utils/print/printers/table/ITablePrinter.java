/*
 * Declares a printable that is handed a Swing table and a title to print.
 */
package vrts.ob.gui.utils.print.printers.table;

import javax.swing.JTable;

import vrts.ob.gui.utils.print.IPrintable;

public interface ITablePrinter extends IPrintable {

	void setTable(JTable table);
	
	void setTitle(String title);
}
