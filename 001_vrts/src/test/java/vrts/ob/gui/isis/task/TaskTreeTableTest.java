package vrts.ob.gui.isis.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.file.Files;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The task view's tree table: its rows are the rows its tree shows, and the tree column is the
 * one whose class TaskViewModel names TreeTableModel.
 */
public class TaskTreeTableTest {

    @BeforeClass
    public static void useTemporaryHome() throws Exception {
        // building the task model creates the program's folders under user.home
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
    }

    @Test
    public void rowsFollowTheTaskModel() throws Exception {
        TaskViewModel model = new TaskViewModel("Tasks");
        JTreeTable table = new JTreeTable(model);
        // Column 0 is the tree column, and the tree itself renders its cells.
        assertEquals(TreeTableModel.class, model.getColumnClass(0));
        assertSame(table.getTree(), table.getCellRenderer(0, 0));
        // The root is not a row: a model with an empty root shows none.
        assertEquals(0, table.getRowCount());

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        DefaultMutableTreeNode first = new DefaultMutableTreeNode("first task");
        root.add(first);
        root.add(new DefaultMutableTreeNode("second task"));
        // Adding children straight to the node notifies no one; this event is what makes the tree
        // and the table recount.
        model.fireTreeNodesChanged(model, new Object[] { root });
        // the adapter tells the table on the event thread
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });

        assertEquals(2, table.getRowCount());
        // Column 0 gives the node itself, column 1 its text.
        assertSame(first, table.getValueAt(0, 0));
        assertEquals("first task", table.getValueAt(0, 1));
    }
}
