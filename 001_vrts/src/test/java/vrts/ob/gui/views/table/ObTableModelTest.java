/*
 * Tests how ObTableModel keeps columns and rows, together with MasterComparator, ObTableSorter and
 * ObTable. Rows come from row(), as IData proxies with identity equals and hashCode, so every row
 * is distinct. The tests cover clamped column insertion, removal of a column through another
 * object with the same name, refusal of a null column, the order of a missing value, insert
 * events, the selection through a sort, header changes reaching the table, and the selection after
 * the rows shrink.
 */
package vrts.ob.gui.views.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

import org.junit.Test;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.gui.utils.DatabaseUtility;

public class ObTableModelTest {

    @Test
    public void insertedColumnsAreClampedAndRemovedByName() {
        ObTableModel model = new ObTableModel();
        ObTableColumn name = new ObTableColumn("Name");
        ObTableColumn state = new ObTableColumn("State");
        // An index below zero lands at the front, and 9, past the end with one column present,
        // lands at the end, giving Name then State.
        model.insertColumn(name, -3);
        model.insertColumn(state, 9);
        assertEquals("Name", model.getColumnName(0));
        assertEquals("State", model.getColumnName(1));

        // This is a different column object with the same name; removing it still takes out
        // "Name", so the model matches columns by name rather than by identity.
        ITableColumn other = new ObTableColumn("Name");
        model.removeColumn(other);
        assertEquals(1, model.getColumnCount());
        assertEquals("State", model.getColumnName(0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullColumnIsRefused() {
        new ObTableModel().insertColumn(null, 0);
    }

    @Test
    public void aPropertyWithoutValueSortsBeforeOneWithValue() {
        ObTableColumn size = new ObTableColumn("Size");
        IData empty = row();
        IData full = row();
        // The empty row holds a Size property with a null value and the full row holds "10"; the
        // null one must come first in both argument orders.
        size.setValue(empty, new Property(0, 0, "Size", null));
        size.setValue(full, new Property(0, 0, "Size", "10"));
        MasterComparator comparator = new MasterComparator();
        comparator.setSortColumn(size);
        assertTrue(comparator.compare(empty, full) < 0);
        assertTrue(comparator.compare(full, empty) > 0);
    }

    @Test
    public void aRowInsertedAtTheTopIsReportedAtItsOwnIndex() {
        ObTableModel model = new ObTableModel();
        // The first row makes the second insert at index 0 go in front of an existing row, and the
        // event must still name row 0 as both first and last.
        model.insertRow(row(), 0);
        int[] inserted = new int[2];
        // The listener is added after the first insert, so only the second insert is recorded.
        model.addTableModelListener(e -> { inserted[0] = e.getFirstRow(); inserted[1] = e.getLastRow(); });
        model.insertRow(row(), 0);
        assertEquals(0, inserted[0]);
        assertEquals(0, inserted[1]);
    }

    @Test
    public void sortingKeepsTheSelectedRowWhenAUtilityRowComesBeforeIt() {
        ObTableModel model = new ObTableModel();
        ObTableColumn name = new ObTableColumn("Name");
        model.insertColumn(name, 0);
        IData utility = row();
        IData tube = row();
        IData bulb = row();
        // The utility row is registered here and removed after the sort, so it is registered only
        // for this test; the expected order puts it last, after Bulb and Tube.
        DatabaseUtility.addUtilityObject(utility);
        name.setValue(tube, new Property(0, 0, "Name", "Tube"));
        name.setValue(bulb, new Property(0, 0, "Name", "Bulb"));
        model.setRowHeader(new Vector(Arrays.asList(utility, tube, bulb)));
        // No view owns this table, so the selection is not published.
        ObTable table = new ObTable(model) {
            public void valueChanged(ListSelectionEvent e) {
            }
        };
        // Row 1 is Tube. The sort gives Bulb, Tube, utility, so Tube is again at index 1 and the
        // selection must still be on index 1.
        table.setRowSelectionInterval(1, 1);

        ObTableSorter sorter = new ObTableSorter();
        sorter.setTable(table);
        sorter.setModel(model);
        sorter.tableSort(name, ObTableSorter.SORT_ASCENDING);
        DatabaseUtility.removeUtilityObject(utility);

        assertEquals(Arrays.asList(bulb, tube, utility), model.getRowHeader());
        assertEquals(1, table.getSelectedRow());
    }

    @Test
    public void newColumnsReachTheTable() {
        ObTableModel model = new ObTableModel();
        model.insertColumn(new ObTableColumn("Name"), 0);
        ObTable table = new ObTable(model);
        // The header is replaced with two new column objects; the table must pick up both, and
        // clearTableModel must then leave it with none.
        model.setColumnHeader(new Vector(Arrays.asList(new ObTableColumn("Name"), new ObTableColumn("State"))));
        assertEquals(2, table.getColumnCount());
        model.clearTableModel();
        assertEquals(0, table.getColumnCount());
    }

    @Test
    public void fewerRowsLeaveNoSelectionPastTheEnd() {
        ObTableModel model = new ObTableModel();
        model.insertColumn(new ObTableColumn("Name"), 0);
        model.setRowHeader(new Vector(Arrays.asList(row(), row(), row())));
        ObTable table = new ObTable(model) {
            public void valueChanged(ListSelectionEvent e) {
            }
        };
        // Index 2 is the last of three rows; once the model holds one row that index is past the
        // end, so the table must report -1.
        table.setRowSelectionInterval(2, 2);

        model.setRowHeader(new Vector(Arrays.asList(row())));

        assertEquals(-1, table.getSelectedRow());
    }

    private static IData row() {
        return (IData) Proxy.newProxyInstance(IData.class.getClassLoader(), new Class[] { IData.class },
                (proxy, method, args) -> method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                        : method.getName().equals("equals") ? proxy == args[0] : null);
    }
}
