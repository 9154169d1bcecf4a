/*
 * Supplies the assistant perspective to a frame: its ID, a title carrying a mnemonic, icons by
 * size, a theme name, a frame configuration and the views to show. addOtherViews puts either the
 * assistant view or the no-tasks view into the view store. It chooses the assistant view only when
 * the frame's content container yields a "VRTS_Assistant" object, which it caches. The
 * AssistantInitializer registered in the constructor later uses that cached object to initialize
 * the assistant view when this perspective is shown. If the object is still missing at that point,
 * initialization waits for a later show.
 */
package vrts.ob.gui.perspectives.assistant;

import java.util.Vector;

import javax.swing.Icon;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.PerspectiveEvent;
import vrts.ob.gui.core.event.PerspectiveListener;
import vrts.ob.gui.core.frame.FrameConfiguration;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.IViewRestrictor;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.perspectives.ResourceUtility;
import vrts.ob.gui.themes.multitheme.FrameContentManager;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.themes.multitheme.IQAPSupplier;
import vrts.ob.gui.utils.ImageLoader;

/**
  QAPSupplier (implements IQAPSupplier)
*/
public class AssistantQAPSupplier implements IQAPSupplier
   {
      public static final String QAP_ID = "ActionMenuConstants.ASSISTANT_PERSPECTIVE";
      IContentStore             mContentStore = null;
      IFrame                     mIsisFrame = null;
      IView                     mNoConnection = null;
      AssistantView             mAssistantView = null;
      AssistantInitializer      mAssistantInitializer = null;
      /**
       * Caches the looked-up assistant object and is shared with AssistantInitializer. Once this
       * is set it is never looked up again.
       */
      IData               mAssistantObject = null;
      
      private FrameConfiguration m_config;

      /** CONSTRUCTOR */
      public AssistantQAPSupplier(IContentStore ccStore, IFrame frame)
         {
            mContentStore = ccStore;
            mIsisFrame = frame;
            mNoConnection = new NoTasksFoundView();
            mAssistantInitializer = new AssistantInitializer();
            // The listener is registered with the global event infrastructure, so it receives
            // events for every perspective and filters them in perspectiveShown.
            EventInfrastructure.getEventInfrastructure().addPerspectiveListener(mAssistantInitializer);
            mAssistantView = new AssistantView();
         }

      public String getID()
         {
            return QAP_ID;
         }
      public String getTitle()
         {
            // Joins the label and the first character of the mnemonic with "##DELIMITER##". For
            // example, "Assistant" with mnemonic "A" gives "Assistant##DELIMITER##A". An empty
            // mnemonic string would make substring throw StringIndexOutOfBoundsException.
            return ResourceUtility.getString("assistant.qapButton") + "##DELIMITER##" +
               ResourceUtility.getString("assistant.qapButton.mnemonic").substring(0,1);
         }
      public Icon getIcon(int size)
         {
            String filename = null;
            // Size 3 selects the 24-pixel icon and size 4 the 32-pixel icon; any other value falls
            // back to the 16-pixel icon.
            switch(size)
               {
                  case 3:
                     {
                        filename = "VIP_assistant_24.gif";
                        break;
                     }
                  case 4:
                     {
                        filename = "VIP_assistant_32.gif";
                        break;
                     }
                  default:
                     {
                        filename = "VIP_assistant_16.gif";
                        break;
                     }
               }
            Icon icon = ImageLoader.getImageIcon(this.getClass(), filename);
            return icon;
         }

      public String getToolTip()
         {
            return ResourceUtility.getString("assistant.tooltip");
         }

      public String getThemeName()
         {
            return "SinglePaneTheme";
         }

      public void addTopLevelNavigationView(IViewStore viewStore)
         {
            //Dont add anything
         }

      public void addOtherViews(IViewStore viewStore)
         {
            FrameContentManager mgr = mIsisFrame.getFrameContentManager();
            // Without a content manager or a container there is nothing to query, so the no-tasks
            // view is shown instead.
            if (mgr == null)
               {
                  viewStore.add(mNoConnection);
                  return;
               }
               
            IContainer cont = mgr.getContainerForStore(mContentStore);
            if (cont == null)
               {
                  viewStore.add(mNoConnection);
                  return;
               }

            //Look up the assistant object once and cache it
            try
               {
                  // The lookup runs only while the cache is empty. If getObjects throws an XError,
                  // the cache stays null and the no-tasks view is used.
                  if (mAssistantObject == null)
                     {
                        Vector assistantObjects = cont.getObjects("VRTS_Assistant");
                        IData assistantObj = null;
                        if (!assistantObjects.isEmpty())
                           {
                              // When several assistant objects exist, only the first is used.
                              mAssistantObject  = (IData)assistantObjects.firstElement();
                           }
                     }
               }
            catch(XError xe)
               {
               }
            
            
            //no assistant object was found
            if (mAssistantObject == null)
               {
                  viewStore.add(mNoConnection);
               }
            else
               {
                  viewStore.add(mAssistantView);
               }
         }

      /**
       * Returns the assistant view even when addOtherViews chose the no-tasks view.
       */
      public INavigationView getTopLevelNavigationView()
         {
            return mAssistantView;
         }

      public class AssistantInitializer implements PerspectiveListener
         {
            public void perspectiveShown(PerspectiveEvent evt)
               {
                  // The identity check drops events raised for other suppliers' perspectives.
                  if (evt.getQAPSupplier() != AssistantQAPSupplier.this) return;
                  // The isInitialized guard makes init run at most once. If no assistant object
                  // has been cached yet, init is skipped until a later show finds one.
                  if (mAssistantView != null && !mAssistantView.isInitialized())
                     {
                        if (mAssistantObject != null)
                           {
                              mAssistantView.init(mIsisFrame, mAssistantObject);
                           }
                     }

               }

            public void perspectiveAdded(PerspectiveEvent evt)
               {
               }

            public void perspectiveRemoved(PerspectiveEvent evt)
               {
               }

            public void perspectiveHidden(PerspectiveEvent evt)
               {
               }
         }

      public IViewRestrictor getViewRestrictor()
         {
            return null;
         }
      public FrameConfiguration getProperties() {
		// Built lazily on the first call and reused afterwards, with the menu bar, toolbar and
		// theme listen-for-selection flags set to false.
		if (m_config == null) {
			m_config = new FrameConfiguration();
			m_config.putFlag("MenuBarListenForSelection", false);
			m_config.putFlag("ToolBarListenForSelection", false);
			m_config.putFlag("ThemeListenForSelection", false);
		}
		return m_config;
	}      
   }
