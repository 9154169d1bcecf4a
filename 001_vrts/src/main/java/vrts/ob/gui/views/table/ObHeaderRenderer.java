/*
 * Renders each table header cell as a panel with the column title in the centre and a sort icon on
 * the right. The title comes from the column identifier, or, for an ObTableColumn without one,
 * from its column name or else its property name. Colours and font are reread from the
 * PreferenceManager on every call. When the renderer was built with an ObTableSorter and paints an
 * ObTable, the sorter's state picks the ascending, descending or no icon.
 */
package vrts.ob.gui.views.table;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vrts.common.ui.border.VThinBevelBorder;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;

public class ObHeaderRenderer extends JPanel implements TableCellRenderer
{
    private ImageIcon m_ascending;

    private ImageIcon m_decending;

    private ImageIcon m_transparent;

    private JLabel m_text;

    private JLabel m_icon;

    private ObTableSorter m_sorter = null;

    /**
     * Only this constructor sets a sorter. The no-argument form leaves it null, which turns off
     * the sort icon logic in getTableCellRendererComponent.
     */
    protected ObHeaderRenderer( ObTableSorter sorter )
    {
        this();

        this.m_sorter = sorter;
    }

    public ObHeaderRenderer()
    {
	this.m_ascending = ImageLoader.getImageIcon(this.getClass(), "VIP_ascend_16.gif");
	this.m_decending = ImageLoader.getImageIcon(this.getClass(), "VIP_descend_16.gif");
	this.m_transparent = ImageLoader.getImageIcon(this.getClass(), "VIP_transparent_16.gif");

	this.m_text = new JLabel("*", SwingConstants.LEFT);
	this.m_icon = new JLabel();
        this.setLayout( new BorderLayout() );
	// A thin bevel outline plus 2 pixels of empty space on the left and right keeps the text and
	// icon off the cell edges.
	this.setBorder( BorderFactory.createCompoundBorder( new VThinBevelBorder(0), BorderFactory.createEmptyBorder(0,2,0,2) ) );
        this.add( this.m_icon, BorderLayout.EAST );
	this.add( this.m_text, BorderLayout.CENTER );
    }

    /** Overridden getTableCellRendererComponent to work with the custom icon for the sort
     *  feature.
     */

    public Component getTableCellRendererComponent( JTable table, Object value,
							     boolean isSelected, boolean hasFocus, int row,
							     int column)
    {
	// Without a table there is no column model. Only the value's text is shown, "*" for null, with
	// the transparent icon in place of a sort arrow.
	if (table == null) {
	    if (value == null) value = "*";
	    Debug.write("Header Value : " + value);
	    this.m_text.setText(value.toString());
	    this.m_icon.setIcon(m_transparent);
		
	    return this;
	}
	
	TableColumnModel cm;
	TableColumn tc;
	String columnName;

	cm = table.getColumnModel();
	tc = cm.getColumn(column);
	// The identifier must be a String or null. ObTableColumn keeps its identifier equal to its
	// column name.
	columnName = (String)tc.getIdentifier();

        PreferenceManager pref=PreferenceManager.getPreferenceManager();
        this.setBackground(pref.getBackgroundColor());
	this.m_text.setFont( pref.getViewFont() );
	this.m_text.setForeground(pref.getForegroundColor());
	this.m_text.repaint();

	if (columnName != null)
	    this.m_text.setText( columnName );
	if (columnName == null && tc instanceof ObTableColumn) {
	    Debug.write("identifier not set on ObTablecolumn");
	    ObTableColumn obCol;
	    String headerText;

	    obCol = (ObTableColumn)tc;
	    headerText = obCol.getColumnName();
	    Debug.write("ColumnName on ObTablecolumn: " + headerText);
	    if (headerText == null || headerText.length()==0) {
		headerText = obCol.getPropertyName();
		Debug.write("Property on ObTablecolumn" + headerText);
	    }
	    
	    this.m_text.setText(headerText);
	}

        if ( table instanceof ObTable && this.m_sorter != null ) {
	    ImageIcon imgIcon = null;

            // column is the view index given by the header and is compared directly with the
            // sorter's currentColumn. Order 1 picks the ascending icon, -1 the descending icon,
            // and any other value none.
            if ( column == this.m_sorter.currentColumn && ((ObTableColumn)tc).isSortable() ) {
                if ( this.m_sorter.order == 1 )
		    imgIcon = m_ascending;
                else if ( this.m_sorter.order == -1 )
                    imgIcon = m_decending;
	    }

            // This check runs last, so the sorter's oldColumn loses its icon even when it also
            // equals currentColumn.
            if ( column == this.m_sorter.oldColumn )
                imgIcon = null;
	    this.m_icon.setIcon(imgIcon);
        }

        return this;
    }

}
