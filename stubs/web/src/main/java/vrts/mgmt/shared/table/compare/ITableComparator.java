/*
 * Stands in for the shared table API of the web console (vrts.mgmt.shared.table.*), which
 * can't be had: the order of a table's
 * rows when the user sorts a column.
 */
package vrts.mgmt.shared.table.compare;

import java.util.Comparator;

public interface ITableComparator extends Comparator {
}
