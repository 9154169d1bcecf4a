package vrts.ob.gui.views.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObTableModelTest {

    @Test
    public void insertedColumnsAreClampedAndRemovedByName() {
        ObTableModel model = new ObTableModel();
        ObTableColumn name = new ObTableColumn("Name");
        ObTableColumn state = new ObTableColumn("State");
        model.insertColumn(name, -3);
        model.insertColumn(state, 9);
        assertEquals("Name", model.getColumnName(0));
        assertEquals("State", model.getColumnName(1));

        ITableColumn other = new ObTableColumn("Name");
        model.removeColumn(other);
        assertEquals(1, model.getColumnCount());
        assertEquals("State", model.getColumnName(0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullColumnIsRefused() {
        new ObTableModel().insertColumn(null, 0);
    }
}
