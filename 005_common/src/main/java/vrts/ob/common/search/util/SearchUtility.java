package vrts.ob.common.search.util;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.search.SearchQuery;

/**
 * Utility class for additional functions.
 * 
 */
public class SearchUtility {

    /**
     * Saves the output for an action as a text file onto the disk.
     * 
     * @param filePath
     *            The name of the file
     * @param tablemodel
     *            The table Model
     * 
     */
    public static void saveOutput(String filePath, DefaultTableModel tablemodel, JTable table) throws IOException {
        // The ".txt" suffix is always appended, so a path that already ends in ".txt" becomes
        // "name.txt.txt".
        File file = new File(filePath + ".txt");
        FileOutputStream filestream = null;
        try {
            filestream = new FileOutputStream(file);
            // Rows are separated by the platform line separator and columns by a tab; the header
            // line has no leading separator, and each data row starts with a separator.
            String nl = System.getProperty("line.separator");
            String tab = "\t";
            String sep = tab;

            // first the column headers
            for (int i = 0; i < tablemodel.getColumnCount(); ++i) {
                if (i > 0) filestream.write(sep.getBytes());
                filestream.write(tablemodel.getColumnName(i).getBytes());
            }

            // write the output to the file
            for (int i = 0; i < tablemodel.getRowCount(); ++i) {
                filestream.write(nl.getBytes());
                for (int j = 0; j < tablemodel.getColumnCount(); ++j) {
                    if (j > 0) filestream.write(sep.getBytes());
                    if (tablemodel.getValueAt(i, j) != null) {
                        // Text is encoded with the platform default charset, so the same table can
                        // produce different bytes on different hosts.
                        filestream.write(tablemodel.getValueAt(i, j).toString().getBytes());
                    } else {
                        // For a null cell, the renderer is configured first and then its
                        // displayed text is written.
                        TableCellRenderer cellRenderer = table.getCellRenderer(i, j);
                        Component rendered = cellRenderer.getTableCellRendererComponent(table, null, true, true, i, j);
                        // This is the rendered cell text when the renderer is a label.
                        String value = "";
                        if (rendered instanceof JLabel && ((JLabel) rendered).getText() != null) {
                            value = ((JLabel) rendered).getText();
                        }
                        filestream.write(value.getBytes());
                    }
                }
            }
        } finally {
            try {
                if (filestream != null) filestream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Gets all shared queries. The returned Vector contains SearchQuery objects.
     * 
     * @return Vector of queries
     */
    public static List getSharedQueries(IData object) {

        Vector objects = null;
        Vector new_objects = null;
        try {
            // Any XError leaves objects null, so callers get null rather than an empty list.
            objects = object.getParentContainer().getObjects("VRTS_Query");
        } catch (XError e) {
        }
        if (objects != null) {
            new_objects = new Vector();
            for (int i = 0; i < objects.size(); i++) {
                SearchQuery q = new SearchQuery((IData) objects.elementAt(i));
                new_objects.add(q);
            }
        }
        // Returns null when the container lookup failed, and an empty Vector when it found no
        // queries.
        return new_objects;
    }

}
