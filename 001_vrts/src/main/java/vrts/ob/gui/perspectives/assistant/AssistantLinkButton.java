package vrts.ob.gui.perspectives.assistant;

import java.awt.Window;

import javax.swing.SwingUtilities;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.common.assistant.AssistantTask;
import vrts.ob.common.assistant.ITaskHandler;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.ExtensionCache;
import vrts.ob.gui.core.integration.FrameExtensionCacheMap;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.widgets.verboseLink.VerboseLinkButton;

/**
  Class that represents the button which users click on within the
  assistant view. Each button represents an AssistantTask object.
 */
public class AssistantLinkButton extends VerboseLinkButton 
   {
      /** Reference to the AssistantTask object associated with this button */
      AssistantTask mAssistantTask = null;

      /**
       * Constructor
       * @param task AssistantTask object associated with this button
       */
      public AssistantLinkButton(AssistantTask task)
         {
            // Task must not be null; setAssistantTask reads from it right away.
            setAssistantTask(task);
         }

      /**
       * Associates the specified task with the button
       */
      public void setAssistantTask(AssistantTask task)
         
         {
            mAssistantTask = task;

            // task state 0 means the task can be performed
            boolean taskEnabled = mAssistantTask.getTaskState() == 0;
            // Title, description, icon and enabled state are read from the task once, so changes
            // made to the task later are not shown until this is called again.
            setTask(task.getTitle(), task.getDescription(), task.getLargeIcon(), taskEnabled);
         }
      
      /**
       * Returns the AssistantTask associated with the button
       */
      public AssistantTask getAssistantTask()
         {
            return mAssistantTask;
         }
      

      /**
       * Invokes the Task Handler CE for the task
       */
      public void doAction()
         {
            if (mAssistantTask == null)
               {
                  Debug.log("No Associated AssistantTask object to perform action");
                  return;
               }

            String ceName = mAssistantTask.getTaskHandler();
            if (ceName == null)
               {
                  Debug.log("Task Handler CE not specified for Assistant Task");
                  return;
               }

            IContainer c = mAssistantTask.getContainer();
            // Assumes the button is inside a frame known to FrameManager; if it is not, getID is
            // called on null and throws.
            IFrame isisFrame = FrameManager.getInstance().getFrameForComponent(this);
            String frameID   = isisFrame.getID().toString();

            //Lookup the CE
            ExtensionCache cache = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(frameID);
            // The handler is looked up by name, within the task's container and this frame, each
            // time the button is clicked; the lookup result is not cached.
            ITaskHandler handlingCE = (ITaskHandler)cache.getExtensionByName(ceName, c, frameID);
            if (handlingCE == null)
               {
                  Debug.log("Could not get CE to handle Assistant Task");
                  return;
               }
            
            //Invoke the CE
            Window parentWindow = SwingUtilities.getWindowAncestor(this);
            handlingCE.doAssistantTask(mAssistantTask.getTaskID(), c, parentWindow);
         }
   }
