/*
 * Supplies a fixed 25-row table whose rows are built lazily from generated text. The row list
 * starts as 25 null placeholders, setDataExtents fills the requested range, and getCell reads
 * cells from the filled rows.
 */
package vrts.ob.web.bulbschema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import vrts.mgmt.shared.table.compare.ITableComparator;
import vrts.mgmt.shared.table.dataprovider.TableDataProviderImpl;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;

class BulbTableDataProvider extends TableDataProviderImpl {

    /**
     * Holds one entry per row: null until setDataExtents builds it, then a list of cells.
     */
    ArrayList m_list ;
    /**
     * Image whose string form is placed before the text of each Name cell.
     */
    ImageIcon m_img;
    /**
     * Request whose schemaID, HostContext and host parameters are carried into each State link.
     */
    HttpServletRequest m_req;
 
    public BulbTableDataProvider(int type, ImageIcon img, HttpServletRequest req) {
	m_list = new ArrayList(25);
	m_img = img;
	m_req = req;

	for (int i = 0; i < 25; i++) 
	    m_list.add(null);
	
    }

    public boolean isRowSelectable(int rowIndex) {
    	return true;
    }

    public void sort(ITableComparator comparator) {
    	   Collections.sort(m_list, comparator);
    }

    /**
     * endRow is exclusive, so startRow 0 with endRow 10 fills rows 0 through 9.
     */
    public void setDataExtents(int startRow, int endRow, String[] type) {
	    
	// Each row of the range is checked for null, so only rows not built yet are filled in.
	Object obj = m_list.get(startRow);
	if (obj == null || m_list.subList(startRow, endRow).contains(null)) {
	    for (int i = startRow; i < endRow; i++) {
		if (m_list.get(i) != null) continue;
		ArrayList list = new ArrayList(6);

		// Builds one cell per column type in the order given by type, then adds a trailing null
		// cell.
		for (int k = 0; k < type.length; k++) {
		    if (type[k].equals("Name")) {
			WebString imgStr = TypeUtility.getImageType(m_img.toString());
			WebString data = TypeUtility.getStringType("data : " + i);
			list.add (imgStr.toString()+" " +data.toString());
		    } else if (type[k].equals("State")) {
			HashMap context = new HashMap();
			context.put("ContextInfo", "myOwnData,hello");
			context.put("MYOWNDATA", "Testing..");
			// The label appends 1 to the row number, so row 4 shows "data: 41".
			WebString link = TypeUtility.getViewIDType("Detail1", 
						"data: " + i + "1",
						context);
			list.add(link.toString(m_req.getParameter("schemaID"), 
						m_req.getParameter("HostContext"), 
						m_req.getParameter("host")));
		    } else {
			list.add("data : " + i);
		    }
		}
		list.add(null);
		// This replaces the null placeholder at i, so the list stays at 25 rows.
		m_list.set(i, list);
	    }
	}
    }

    /**
     * setDataExtents must have built the row before its cells are read; a negative column index
     * returns null.
     */
    public Object getCell(int rowIndex, int columnIdx) {
    	if (columnIdx < 0) return null;
	ArrayList row = (ArrayList)m_list.get(rowIndex);
	return row.get(columnIdx);  
    }

    public Object getRowObject(int rowIndex) {
	return "RowValue: " + rowIndex; 
    }

    /**
     * Matches the 25 entries created in the constructor.
     */
    public int getRowCount() {
    	return 25;
    }

}
