/*
 * Renames the first navigation node whose detail page is Detail1 and gives it the bulb-on icon.
 * The loop stops at that first match, so any later Detail1 nodes keep their default name and icon.
 */
package vrts.ob.web.bulbschema;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vrts.ob.bulb.common.BulbCommonIcon;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.NavTreeNode;
import vrts.ob.web.schema.datahandler.NavigationGraphCustomizerAdapter;

public class BulbNavigationGraphCustomiser extends NavigationGraphCustomizerAdapter {
    public BulbNavigationGraphCustomiser() {
    }

    public void updateNavigationGraph(List navGraphNodes, Environment env, String schemaID, Map contextInfoMap, List activeConnections) {
        NavTreeNode node = null;
        for (Iterator iter = navGraphNodes.iterator(); iter.hasNext();) {
            node = (NavTreeNode)iter.next();
            if (node.getDetailPageID().equals("Detail1")) {
                node.setNodeName("My Bulb Details");
                node.setNodeIcon(BulbCommonIcon.BULB_ON_ICON);
                break;

            }
        }
    }
}
