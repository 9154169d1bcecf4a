package vrts.ob.gui.perspectives.assistant;

import java.util.Iterator;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.event.ContainerEventListener;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.frame.IFrame;

/**
 * Main class for AssistantUtility module. This is a Singleton class.
 * Use getInstance() to get the instance of this class.
 * It creates and keeps the TaskContainers for assistant objects and
 * relays task state updates to them.
 */

public class Assistant
{
    static Assistant mInstance = null;
    Vector mTaskContainers;
    DisconnectListener mDisconnectListener = null;

    /**
     * Each instance registers a disconnect listener, so task containers of a lost connection are
     * dropped.
     */
    protected Assistant()
    {
        mTaskContainers = new Vector();

        // add disconnect listener
        mDisconnectListener = new DisconnectListener();
        EventInfrastructure.getEventInfrastructure().addConnectionEventListener(
                                                mDisconnectListener);
    }

    /**
     * This is a Singleton class.
     * This method returns the instance of this class
     */
    public static Assistant getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new Assistant();
        }
        return mInstance;
    }

    /**
     * Creates a TaskContainer for an assistant object
     */
    public TaskContainer createTaskContainer(IData assistantObject,
						IFrame isisFrame,
						String hostName)
    {
	TaskContainer tContainer =
	    new TaskContainer(assistantObject, isisFrame, hostName);
        mTaskContainers.add(tContainer);
	return tContainer;
    }

    /**
     * Updates the state of all tasks in the task containers that belong
     * to the given container.
     *
     * @param container The container that this assitant action affects
     */
    public void updateAllTasksState(IContainer container)
    {
        Iterator it = mTaskContainers.iterator();
        while(it.hasNext())
        {
            TaskContainer t = (TaskContainer) it.next();
            // Containers are matched by identity, not equality.
            if(t.getContainer() == container) {
                t.updateAllTasksState();
            }
        }
    }

    /**
     * Updates the state of one task in the task containers that belong
     * to the given container.
     *
     * @param container The container that this assitant task affects
     */
    public void updateTaskState(String taskID, IContainer container)
    {
        Iterator it = mTaskContainers.iterator();
        while(it.hasNext())
        {
            TaskContainer t = (TaskContainer) it.next();
            if(t.getContainer() == container && t.getTaskWithID(taskID) != null){
                t.updateTaskState(taskID);
            }
        }
    }
    /**
     * @param container The container that this assitant object belongs
     */
    public static IData getAssistantObject(IContainer container)
    {
        IData assistantObj = null;
        try {
            Vector assistantObjects = container.getObjects("VRTS_Assistant");
            if(!assistantObjects.isEmpty())
                assistantObj= (IData)assistantObjects.firstElement();
        } catch(XError error) {};
        return assistantObj;
    }

    /**
     * Class invoked when the disconnect event occurs
     */
    public class DisconnectListener implements ContainerEventListener
    {
        public void onConnect(OBGUIConnectionEvent e) { }
		
        /**
         * Removes only the first task container that matches the disconnected container, and
         * breaks at once because removing from the Vector invalidates the iterator.
         */
        public void onDisconnect(OBGUIConnectionEvent e)
        {
            IContainer c = e.getContainer();
			
            Iterator containerIterator =  mTaskContainers.iterator();
            while(containerIterator.hasNext())
            {
                TaskContainer taskContainer = (TaskContainer)
						containerIterator.next();
				if(taskContainer.getContainer() == c)
				{
					mTaskContainers.remove(taskContainer);
                    break;
				}
            }
        }
    }
}
