/*
 * Runs as a scheduled task that walks the domain's system group node, each host agent listed under
 * it, and each system group child of every host, calling Integrator.getDisplayName on each. The
 * returned names are discarded, so the work done is whatever that call itself does. A localized
 * status message is posted before anything is read, and the progress icon and task name are
 * supplied for the task's status display.
 */
package vrts.ob.gui.perspectives.assistant;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.perspectives.ResourceUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.task.SchedulableTask;

/**
 * This class downloads agent names in the current domain.
 *
 */

public class AgentNameDownload extends SchedulableTask
{
    // Progress image to display in status notifications
    ImageIcon		mProgressIcon		      = null;
    /**
     * May be null; execute then posts its status and returns without reading anything.
     */
    IContainer      mDomainContainer;
    /**
     * Creates an object and loads the progress image.
     */
    public AgentNameDownload(IContainer domainContainer)
    {
        mDomainContainer = domainContainer;
        // The icon is found relative to this task's class through ImageLoader.
        mProgressIcon = ImageLoader.getImageIcon(this.getClass(),
                                                 "VIP_assistantPrep.gif");
    }

    /**
     * Runs the task: fetches the display names of all agents on every
     * host in the domain.
     */
    public void execute()
    {
        // Post notification
        postStatus(ResourceUtility.getString(
                                    "initAssistant.status"));
        // The status message has already been posted at this point, even when there is no
        // container to read.
        if(mDomainContainer == null)
            return;
        IData topNode = null;
        try {
        Vector sysGroupNodes = mDomainContainer.getObjects("VRTS_SystemGroup");
        topNode = (IData)sysGroupNodes.firstElement();
        if (topNode != null)
        {
            Vector hostIDs = topNode.getChildren("VRTS_HostAgent");
            
            // A system group with no host agent list ends the task quietly, with nothing logged.
            if (hostIDs == null)
                return;
            Vector hosts = mDomainContainer.getObjects(hostIDs);

            // Hosts are visited in the order the container returns them; no sorting is done here.
            if (hosts != null)
            {
                Iterator hostIt = hosts.iterator();
                while(hostIt.hasNext())
                {
                    IData host = (IData)hostIt.next();

                    getDisplayNameForAgentsOn(host);
                }

            }
            else
            {
                Debug.log("No Host Agent Types Found");
            }
        }
        else
        {
            Debug.log("No System Group Node found in domain container");
        }
        } catch (XError xe) {
            Debug.log("XError occurred attempting to get Host Agents");
            Debug.log(xe);
        }
    }

    /**
     * Reads the host's children from the host's own container and requests a display name for each
     * system group child. A null child list returns at once, and an XError ends the walk for this
     * host without logging.
     */
    public void getDisplayNameForAgentsOn(IData host)
    {
        try {
            Vector childrenIDs = host.getChildren("VRTS_Object");
 
            Vector children = (host.getParentContainer()).getObjects(childrenIDs);
            if (children == null)
                return;

            Integrator integrator = Integrator.getInstance();
            Iterator it = children.iterator();

            while (it.hasNext())
            {
                IData child = (IData)it.next();
                if (child.isA("VRTS_SystemGroup"))
                    integrator.getDisplayName(child);
            }
        }
        catch (XError e) {
        }
    }

    /**
     * Returns the progress image.
     */
    public ImageIcon getProgressImage()
    {    
        return mProgressIcon;
    }
    
    /**
     * Gets the task name.
     */
    public String getTaskName()
    {
        return ResourceUtility.getString(
                        ResourceUtility.getString("initAssistant.title"));
    }
}
