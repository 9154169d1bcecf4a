/*
 * Collects objects of one type from the agent containers in the domain of the first database in
 * the list, running a single query over all of them. Failures in container lookup or in the query
 * are printed rather than thrown.
 */
package vrts.ob.web.bulbschema.wizard;

import java.util.List;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.web.core.utils.query.DataQueryProcessor;
import vrts.ob.web.core.utils.query.DefaultQuery;

public class OperationUtility {
  public static List getObjects(List listOfDatabases, String objectType) {
    // The list must be non-empty and its first element must be an IContainer; only that first
    // entry is used.
    IContainer icontainer = (IContainer) listOfDatabases.get(0);
    Object[] agentObjects = icontainer.getAgentIdsInDomain();
    Vector containers = new Vector();
    // An agent whose container cannot be fetched is skipped, so the query covers only the
    // containers that were found.
    for (int i = 0; i < agentObjects.length; i++)
      try {
        IContainer agentContainer = icontainer
            .getAgentContainerFromDomain((GUID) agentObjects[i]);
        containers.add(agentContainer);
      } catch (Exception exception) {
        exception.printStackTrace();
      }

    Vector typeList = new Vector();
    typeList.add(objectType);

    DataQueryProcessor queryProcessor = new DataQueryProcessor();
    DefaultQuery query = new DefaultQuery("All Bulbs", containers, typeList,
        null, null);
    List data = null;
    try {
      data = queryProcessor.processQuery(query);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // This is null when processQuery throws.
    return data;
  }

}
