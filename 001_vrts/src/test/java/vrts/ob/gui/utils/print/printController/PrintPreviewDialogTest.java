/*
 * Builds and checks the print preview dialog and the table printer on the event dispatch thread
 * through invokeAndWait, while the test thread only starts work and waits. The first test previews
 * a table wider than a page, opens the dialog with invokeLater and polls until it shows. It then
 * checks the page counter and arrows, disposes the dialog and polls until double buffering is back
 * on. The second test prints page 0 into an image and records what the cell renderer was given.
 */
package vrts.ob.gui.utils.print.printController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.gui.utils.print.printers.table.TableSelectionPrinter;

/**
 * File > Print Preview of a table view: the preview of the table printer splits a wide table over
 * pages, its arrows move between them, and closing it turns double buffering back on.
 */
public class PrintPreviewDialogTest {

    @BeforeClass
    public static void useTemporaryHome() throws Exception {
        // Runs once per class, so any settings kept under the home directory land in a throwaway
        // folder.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
    }

    @Test(timeout = 30000)
    public void previewOfAWideTablePagesThroughItsColumns() throws Exception {
        // The one-element array lets the anonymous Runnable hand the dialog back, since captured
        // locals must be final.
        final PrintPreviewDialog[] preview = new PrintPreviewDialog[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTable table = new JTable(3, 8);
                // 8 columns of 150 make 1200 units of preferred width, so the columns are expected
                // to spill onto more than one page.
                for (int i = 0; i < 8; i++)
                    table.getColumnModel().getColumn(i).setPreferredWidth(150);
                TableSelectionPrinter printer = new TableSelectionPrinter();
                printer.setTitle("Objects");
                printer.setTable(table);
                preview[0] = new PrintPreviewDialog(null, printer);
            }
        });
        final PrintPreviewDialog dialog = preview[0];
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.setVisible(true);
            }
        });
        // invokeLater returns at once, so the test polls; the 30 second timeout ends the test if
        // the dialog never shows.
        while (!dialog.isShowing())
            Thread.sleep(50);

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                int pages = dialog.mDoc.getNumberOfPages();
                assertTrue("pages: " + pages, pages > 1);
                assertTrue(dialog.mPageOfLabel.getText().contains(String.valueOf(pages)));
                assertEquals("1", dialog.mPageTF.getText());
                // On page 1 there is no earlier page, so the previous arrow is off.
                assertFalse(dialog.mPreviousPageButton.isEnabled());
                // Double buffering stays off while the preview is open; the loop after dispose
                // waits for it to come back on.
                assertFalse(RepaintManager.currentManager(dialog).isDoubleBufferingEnabled());

                // doClick runs the button's listeners right away on this thread, so the page field
                // already reads 2.
                dialog.mNextPageButton.doClick();
                assertEquals("2", dialog.mPageTF.getText());
                assertTrue(dialog.mPreviousPageButton.isEnabled());
                dialog.dispose();
            }
        });
        while (!RepaintManager.currentManager(dialog).isDoubleBufferingEnabled())
            Thread.sleep(50);
    }

    @Test(timeout = 30000)
    public void printedCellsShowTheValuesOfTheirViewColumns() throws Exception {
        final List<String> printed = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTable table = new JTable(new Object[][] {{"a", "b"}}, new Object[] {"A", "B"});
                // After the move, view column 0 shows model column B ("b") and view column 1 shows
                // "a".
                table.moveColumn(0, 1);
                table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
                    public Component getTableCellRendererComponent(JTable t, Object value,
                            boolean selected, boolean focus, int row, int column) {
                        // Records the view column index and the value the printer passed for each
                        // body cell.
                        printed.add(column + "=" + value);
                        return super.getTableCellRendererComponent(t, value, selected, focus, row, column);
                    }
                });
                TableSelectionPrinter printer = new TableSelectionPrinter();
                printer.setTable(table);
                Pageable doc = printer.getPrintDocument();
                BufferedImage page = new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB);
                try {
                    // A 1000 by 1000 image gives a Graphics to print page 0 into without a
                    // printer.
                    doc.getPrintable(0).print(page.createGraphics(), doc.getPageFormat(0), 0);
                } catch (Exception e) {
                    // run cannot throw checked exceptions; invokeAndWait rethrows this one, which
                    // fails the test.
                    throw new RuntimeException(e);
                }
            }
        });
        assertEquals("[0=b, 1=a]", printed.toString());
    }
}
