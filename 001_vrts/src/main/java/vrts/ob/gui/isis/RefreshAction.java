/*
 * Swing action that asks servers to refresh their objects. It starts disabled and is disabled
 * again whenever the selected container is cleared, but it never enables itself. For a version-33
 * container whose server name equals its host name, it refreshes each agent container found for
 * its HostGuid; otherwise it refreshes the selected container alone. Each refresh is an operation
 * dispatched asynchronously on the container's first VRTS_SystemGroup object, with a callback that
 * reports errors on the event thread and fires a refresh event.
 */
package vrts.ob.gui.isis;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.XErrorOBGUI;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.XErrorHelper;
import vrts.ob.gui.utils.task.AsynchUtility;
import vrts.ob.gui.utils.task.ITaskResultCallback;

public class RefreshAction
    extends AbstractAction
{

  private IContainer m_container;

  public RefreshAction() {
    putValue(AbstractAction.SMALL_ICON,
             ImageLoader.getImageIcon(this.getClass(),
                                      "VIP_refresh_16.gif")

             );
    m_container = null;
    setEnabled(false);
  }

  /**
   * getSelectedServer
   *
   * @return IContainer
   */
  public IContainer getSelectedServer() {
    return m_container;
  }

  /**
   * setSelectedServer
   *
   * @param container IContainer
   */
  public void setSelectedServer(IContainer container) {
    // Setting a container leaves the enabled state unchanged; only null forces the action off.
    this.m_container = container;
    if (m_container == null)
      setEnabled(false);

  }

  /**
   * actionPerformed
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {

    if (m_container == null)
      return;

    try {

      // Only a version-33 container whose server name matches its host name has its agent
      // containers looked up; every other container is refreshed directly.
      if (m_container.getVersion() == 33 &&
          m_container.getServerName().equals(m_container.getHostName())) {

        Vector agentContainers = vrts.ob.common.utils.ISISUtility.getAgentContainers(
            m_container, (String) m_container.getProperty("HostGuid", null));

        doRefresh(agentContainers);
      }
      else {

        Vector agentContainers = new Vector(1);
        agentContainers.add(m_container);

        doRefresh(agentContainers);
      }
    }
    catch (XError err) {
    }
    catch (Exception exp) {
      Debug.write(exp);
    }
  }

  private class RefreshCallBack
      implements ITaskResultCallback {
    /**
     * A failure is wrapped in an XErrorOBGUI and shown on the event thread. The refresh event is
     * fired whether or not the task failed.
     */
    public void taskCompleted(Object returnValue, final Exception exp,
                              Object inputData) {
      if (exp != null) {
        final XErrorOBGUI err = new XErrorOBGUI(-805568504,
                                                exp);

        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            XErrorHelper.processXError( (String) null, err);
          }
        });
      }

      EventHelper.fireRefresh(this);
    }

    public void statusUpdated(Object status, String value) {
    }
  }

  /**
   * doRefresh
   *
   * @param agentContainers Vector of IContainer
   */
  private void doRefresh(Vector agentContainers) throws XError {
    if (agentContainers == null)
      return;


    IContainer ele;
    for (int i = 0; i < agentContainers.size(); i++) {

      // Each container gets its own callback instance.
      RefreshCallBack callback = new RefreshCallBack();
      ele = (IContainer) agentContainers.get(i);

      try {

        // Containers with no VRTS_SystemGroup objects are skipped, so none of their callbacks run.
        Vector v = ele.getObjects("VRTS_SystemGroup");
        if (v.size() != 0) {
         
          // refresh through the container's first VRTS_SystemGroup object
          IData m_data = (IData) v.elementAt(0);

          ISISOperation operation = new ISISOperation(0, 1);

          operation.setOperationValue("ObjectId", m_data.getId());

          operation.setOperationValue("InterfaceId", ISISSkin.getGUIDObject(m_data,
              "{E89E2FD0-07FB-11D2-A7C4-00A0C9249029}"));

          PropertySet inputSet = new PropertySet();
          operation.setOperationValue("InputPropertySet", inputSet);

          operation.setOperationValue("OperationFlag", new Uint32(1));

          // The dispatch is asynchronous and the loop does not wait; three agent containers that
          // each have a group give three dispatches and three refresh events.
          AsynchUtility.callDispatch(callback, m_data, operation);
        }

      }
      catch (XError err) {
      }
      catch (Exception exp) {
        Debug.write(exp);
      }
    }

  }

}
