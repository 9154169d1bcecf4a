package vrts.ob.gui.utils.print.printController;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Action;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.VIPViewAdapter;
import vrts.ob.gui.core.event.VIPViewEvent;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.themes.ThemeManager;
import vrts.ob.gui.utils.ObjectUtility;
import vrts.ob.gui.utils.print.IPrintable;
import vrts.ob.gui.utils.print.PrintResources;
import vrts.ob.gui.utils.print.printers.table.ITablePrinter;
import vrts.ob.gui.utils.print.printers.table.TableSelectionPrinter;
import vrts.ob.gui.views.table.ObTableView;

/**
 * Owns the three print actions for one frame and keeps their enabled state in line with the active
 * view.
 */
public class ActionManager {
    
  /**
   * PrintViewListener is an inner class used to let this action manager 
   * listen to view events. 
   * When a new view is shown, a print action may be enabled in this method.
   */
  protected class PrintViewListener extends VIPViewAdapter
  {
    public void viewShown(VIPViewEvent viewEvent)
    {
      IView view = viewEvent.getView();
      if (view == null)
      {
        // With no view every print action is turned off, whichever frame the event came from.
        disablePrintActions();
        return;
      }
      
      IFrame viewFrame = FrameManager.getInstance().getFrameForComponent(view.getViewComponent());
      // if this switch is not for my frame do nothing
      if (viewFrame != mFrame)
        return;
      
      if ((viewFrame != null) && (mFrame != null)) {
        processNewView(view);
      } else {
        disablePrintActions();
      }
    }
    
  }
  
  // private class members
  PrintViewListener mViewListener = null;
  PrintAction mPrintAction = null;
  PageSetupAction mPageSetupAction = null;
  PrintPreviewAction mPrintPreviewAction = null;
  ITablePrinter mTablePrinter = null;
  IFrame mFrame;
  IView mView = null;
  IData mSelectedObject = null;
  /**
   * Cached once for the whole process; the first caller decides the value.
   */
  static Boolean mMultiFrameSupported = null;
  
  /**
   * Construct an ActionManager. 
   */
  public ActionManager(IFrame frame) {
    mFrame = frame;
    init();
  }

  /**
   * Construct an ActionManager. 
   */
  public ActionManager() {
    init();
  }   
  
  
  protected void init()
  {
    // instantiate view changed listener
    mViewListener = new PrintViewListener();
    // The listener is registered here and never removed, so the event infrastructure keeps this
    // manager reachable.
    EventInfrastructure.getEventInfrastructure().addViewEventListener(mViewListener);

    // instantiate print action
    mPrintAction = new PrintAction(this);

    // instantiate page setup action
    mPageSetupAction = new PageSetupAction(this);

    // instantiate print preview action
    mPrintPreviewAction = new PrintPreviewAction(this);

    // instantiate table printer
    mTablePrinter = new TableSelectionPrinter();
    
    // get the current view
    mView = getCurrentView();
    // Initial enabled state comes from the view that is active at construction, before any view
    // event arrives.
    if (mView == null)
      disablePrintActions();
    else
      processNewView(mView);
      
  }
  
  public IView getPrintableView()
  {
    return mView;
  }
  
  public Action getPrintAction()
  {
    return mPrintAction;
  }
  
  public Action getPageSetupAction()
  {
    return mPageSetupAction;
  }
  
  public Action getPrintPreviewAction()
  {
    return mPrintPreviewAction;
  }
  
  public IPrintable getPrintable()
  {
    IPrintable printable;
    if (mView instanceof IPrintable) {
      printable = (IPrintable)mView;
    } else if (mView instanceof ObTableView) {
      ObTableView obView = (ObTableView)mView;
      IData dataObj = getSelectedObject();
      // The title is rebuilt only when the selection changes by identity. A null selection on the
      // first call keeps whatever title the printer already had.
      if (dataObj != mSelectedObject)
      {
        mTablePrinter.setTitle(getObtablePrintTitle(dataObj));
        mSelectedObject = dataObj;
      }
      // The table is set again on every call, so the printer always uses the current table of the
      // view.
      mTablePrinter.setTable(obView.getTable());
      printable = mTablePrinter;
    } else
      printable = null;
    
    return printable;
  }
  
  protected String getObtablePrintTitle(IData dataObj)
  {
    String title;
    if (dataObj == null)
      title = mView.getTitle();
    else {
      String objectName = Integrator.getInstance().getDisplayName(dataObj);
      // Uses the view title and the object's display name as format arguments 0 and 1.
      String args[] = { mView.getTitle(), objectName };
      String format = PrintResources.getString("printTableTitle.msgFormat");
      title = MessageFormat.format(format, args);
    }
    return title;
  }
  
  private void processNewView(IView view)
  { 
    if (view == null)
      return;

    // only views with location preference 1 or frames with theme id 1 are considered
    if ((view.getLocationPreference() == 1)
      || (mFrame.getTheme().getId() == 1)) {
      if (!(view instanceof IPrintable) && !(view instanceof ObTableView)) {
        // the view doesn't implement IPrintable print action is not relevant
        mView = null;
        disablePrintActions();
      } else { 
        // view supports printing
        mView = view;
        enablePrintAction(view);
      }
    }
  }

  private void enablePrintAction(IView view)
  {
    IPrintable printable = null;
    if (view instanceof IPrintable) {
      printable = (IPrintable)view;
    } else if (view instanceof ObTableView) {
      printable = mTablePrinter;
    }
    if (printable != null)
    {
      // Print and preview share one flag; page setup has its own.
      mPrintAction.setEnabled(printable.enablePrint());
      mPageSetupAction.setEnabled(printable.enablePageSetup());
      mPrintPreviewAction.setEnabled(printable.enablePrint());
    }
  }
  
  /**
   * This method will return true if this build has multi-frame support.
   */
  public static boolean isMultiFrameSupported() {
      if (mMultiFrameSupported == null) {
	  // Check for multi frame support. 
	  try {
	      // Any Error raised by FrameManager means a build without multi-frame support.
	      FrameManager.getInstance();
	      mMultiFrameSupported = true;
	  } catch (Error e) {
	      mMultiFrameSupported = false;
	  }
      }

      return mMultiFrameSupported;
  }

  private IView getCurrentView() {
    IView   view;

    if (isMultiFrameSupported()) {
	if (mFrame != null) {
	    view = mFrame.getTheme().getActiveView( 1 );
	} else {
	    view = null;
	}
    } else {
	// Use old version
	view = ThemeManager.getInstance().getActiveView( 1 );
    }

    return view;
  }

  private void disablePrintActions()
  {
    mPrintAction.setEnabled(false);
    mPageSetupAction.setEnabled(false);
    mPrintPreviewAction.setEnabled(false);
  }

  public IData getSelectedObject() {
      IData   objectSelected = null;

      if (isMultiFrameSupported()) {
	  // Get the selected context of this frame and return the data
	  if (mFrame == null) {
	      objectSelected = null;
	  } else {
	      // Only a single IData selection, or a Vector holding exactly one IData, counts. Empty or
	      // multiple selections give null.
	      Object obj = mFrame.getSelectionContext().getContext();
	      if (obj instanceof IData) {
		  objectSelected = (IData)obj;
	      } else if (obj instanceof Vector) {
		  Vector  objects;
		  objects = (Vector) obj;
		  if (objects.size() == 1) {
		      obj = objects.elementAt( 0 );
		      if (obj instanceof IData) {
			  objectSelected = (IData)obj;
		      }
		  }
	      }
	  }
      } else {
	  // Use old code to get this information
	  objectSelected = ObjectUtility.getSelectedObject();
      }

      return objectSelected;
  }
}
