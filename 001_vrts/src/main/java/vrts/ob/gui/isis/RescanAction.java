/*
 * Swing action that asks one or more servers to rescan their objects. When triggered with a
 * selected container, actionPerformed builds a list of containers and hands it to doRescan. The
 * list holds either the host's agent containers or just the selected container. For each
 * container, doRescan sends an operation built from that container's first VRTS_SystemGroup object
 * through AsynchUtility.callDispatch. A dispatch that fails reaches RescanCallBack, which shows
 * the error on the Swing event thread. The action starts disabled, and nothing happens until
 * setSelectedServer has supplied a non-null container.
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
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.XErrorHelper;
import vrts.ob.gui.utils.task.AsynchUtility;
import vrts.ob.gui.utils.task.ITaskResultCallback;

public class RescanAction extends AbstractAction {

    /** Selected server */
    private IContainer m_container;


    /** Default Constructor creates the Action */
    public RescanAction() {
        // The icon is looked up relative to this class, and the action starts with no server and
        // disabled.
        putValue(SMALL_ICON, ImageLoader.getImageIcon(getClass(), "VIP_rescan_16.gif"));
        m_container = null;
        setEnabled(false);
    }


    /** @return selected server
     */
    public IContainer getSelectedServer() {
        return m_container;
    }


    /** 
     * Sets Container instance as the current selected server.
     *
     * @param container selected server
     */
    public void setSelectedServer(IContainer container) {
        // A null container disables the action, while a non-null one leaves the enabled state as
        // it is.
        m_container = container;
        if (m_container == null) {
            setEnabled(false);
        }
    }


    /**
     * Actually performs this action.
     * 
     * @param ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        if (m_container == null)
            return;

        try {
            // When the container's version is 33 and its server name equals its host name, the
            // rescan covers every container returned by getAgentContainers for the container's
            // HostGuid property. Otherwise only the selected container is rescanned.
            if (m_container.getVersion() == 33 && m_container.getServerName().equals(m_container.getHostName())) {
                Vector containers = vrts.ob.common.utils.ISISUtility.getAgentContainers(m_container, 
                        (String)m_container.getProperty("HostGuid", null));
                
                doRescan(containers);
            } else {
                // Wrapping the single container in a Vector lets both branches share doRescan.
                Vector containers = new Vector(1);
                containers.add(m_container);
                
                doRescan(containers);
            }
        } catch (XError er) {
        } catch (Exception ex) {
            Debug.write(ex);
        }
    }
    
    /**
     * Gets the outcome of one dispatch. It acts only when an exception is passed, and then wraps
     * it in an XErrorOBGUI.
     */
    private class RescanCallBack implements ITaskResultCallback {
        public void taskCompleted(Object returnVariables, Exception exception, Object parameters) {
            if (exception != null) {
                final XErrorOBGUI error = new XErrorOBGUI(-805568503, exception);
                
                // invokeLater queues the error display on the Swing event dispatch thread, where
                // Swing components must be touched.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        XErrorHelper.processXError(null, error);
                    }
                });
            }
        }

        public void statusUpdated(Object source, String status) {
        }
    }


    /**
     * A null list does nothing. Each container gets its own callback, and a container with no
     * VRTS_SystemGroup object is skipped. An exception is caught inside the loop, so a failure on
     * one container does not stop the ones after it.
     */
    private void doRescan(Vector containers) throws XError {
        if (containers == null) 
            return;
            
        for (int i = 0; i < containers.size(); i++) {
            RescanCallBack callback = new RescanCallBack();
            IContainer ele = (IContainer)containers.get(i);
        
            try {
                // Get System Group and call Rescan
                Vector v = ele.getObjects("VRTS_SystemGroup");
                if (v.size() != 0) {
                    IData m_data = (IData)v.elementAt(0);
                    // The operation targets the first system group's id and the interface GUID
                    // looked up for it. It also carries an empty input property set and an
                    // operation flag of 1.
                    ISISOperation rescanOperation = new ISISOperation(0, 2);
                    rescanOperation.setOperationValue("ObjectId", m_data.getId());
                    rescanOperation.setOperationValue("InterfaceId", 
                            ISISSkin.getGUIDObject(m_data, "{E89E2FD0-07FB-11D2-A7C4-00A0C9249029}"));
                    PropertySet pSet = new PropertySet();
                    rescanOperation.setOperationValue("InputPropertySet", pSet);
                    rescanOperation.setOperationValue("OperationFlag", new Uint32(1));
                    // Results come back through the callback's taskCompleted rather than to this
                    // loop.
                    AsynchUtility.callDispatch(callback, m_data, rescanOperation);                
                }
            } catch (XError error) {
            } catch (Exception e) {
                Debug.write(e);
            } 
        }                            
    }
}
