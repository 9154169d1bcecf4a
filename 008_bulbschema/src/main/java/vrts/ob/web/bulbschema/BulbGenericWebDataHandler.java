/*
 * Backs generic paged tables with a BulbTableDataProvider built from the page size, a shared bulb
 * icon and the request. getComparator offers no comparator for any column.
 */
package vrts.ob.web.bulbschema;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import vrts.mgmt.shared.table.dataprovider.ITableDataProvider;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.GenericTableWebDataHandlerAdapter;

public class BulbGenericWebDataHandler extends GenericTableWebDataHandlerAdapter {
    public Comparator getComparator(String componentID, String sortColumn) {
    	return null;
    }
    
    /**
     * Loaded once when the class initialises and shared by every provider this handler creates.
     */
    static ImageIcon m_img=new ImageIcon(
    		BulbGenericWebDataHandler.class.getResource("/bulb_on.gif"));
    
    /**
     * A new provider is made on each call; componentID, connections, context and environment are
     * not passed on.
     */
    public ITableDataProvider getDataProviderForComponent(String componentID, List activeConnections,
    		Map contextInfoMap, Environment env, HttpServletRequest req,int pageSize) {
    	return new BulbTableDataProvider(pageSize,m_img,req);
    }

}
