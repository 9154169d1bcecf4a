package vrts.ob.gui.perspectives.assistant;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.common.assistant.AssistantTask;
import vrts.ob.common.assistant.EnablerResults;
import vrts.ob.common.assistant.ITaskEnabler;
import vrts.ob.common.assistant.ITaskSupplier;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.ExtensionCache;
import vrts.ob.gui.core.integration.FrameExtensionCacheMap;
import vrts.ob.gui.utils.Debug;

/*
this class should have methods to operate on the extensions, within the assistant view only
*/
public class TaskChannel {

  /**
     See if we can find any interfaces
     Walk the interfaces and get a CE for its provider.
     Return the CEs that are task suppliers
  */
  public static Vector createSupplierList( IData assistantObj, IFrame isisFrame) {

    // Returns only extensions that implement ITaskSupplier; the result is empty, never null, when
    // there are no interfaces.
    Vector suppliers = new Vector();

    // get all the interfaces from the assistant object
    Vector interfaces = assistantObj.queryInterfaces();

    if ( interfaces != null) {
      Iterator it = interfaces.iterator();
      while ( it.hasNext()) {
	GUID iFace = (GUID)it.next();
	String frameID = isisFrame.getID().toString();
	// One extension cache per frame; getExtensionCacheForID is assumed to return non-null.
	ExtensionCache cache = FrameExtensionCacheMap.m_instance.getExtensionCacheForID( frameID);
        Object ce = cache.getAssistantExtension( assistantObj.getProviderForInterface( iFace),assistantObj.getParentContainer(), frameID);
        
	// sanity check, we should always have a CE associated with an interface

        if ( ce == null ) {
          Debug.log( "Extension not found for Task Supplier associated with interface: " + iFace.toString());
          // An interface without an extension is logged and skipped instead of aborting the whole
          // list.
          continue;
        }

	if (  ce instanceof ITaskSupplier ) {
	  suppliers.add( ( ITaskSupplier)ce);
        } else {
          Debug.log( "Assistant CE not an instance of ITaskSupplier, CE = " + ce.getClass().getName());
        }

      }
    } else {
       Debug.log( "No Interfaces found on Assistant Object");
    }
    return suppliers;
  }

  /** Walk through all the CE's, and fill in the keyword list
 *always* returns a valid vector 
 */
  public static Vector updateKeywords( List supplierList) {

     Vector keywords = new Vector();

    Iterator it = supplierList.iterator();
    while( it.hasNext()) {
      ITaskSupplier supplier = (ITaskSupplier)it.next();
      // Each supplier adds to the same shared vector in list order, so later suppliers see what
      // earlier ones added.
      supplier.updateKeywords( keywords, Environment.getCurrentLocale());
    }

    return keywords;

  }
  public static Vector updateTasks( List supplierList, IData assistantObj) {

     Vector tasks = new Vector();

    Iterator it = supplierList.iterator();
    while( it.hasNext()) {
      ITaskSupplier supplier = (ITaskSupplier)it.next();
      supplier.updateTasks( tasks, Environment.getCurrentLocale());
    }

    //set each tasks Container
    IContainer container = assistantObj.getParentContainer();
    Iterator itTasks = tasks.iterator();
    while( itTasks.hasNext()) {
      AssistantTask t = (AssistantTask)itTasks.next();
      // Every task gets the assistant object's parent container, which updateTaskState uses to
      // look up its enablers.
      t.setContainer(container);
     }

    return tasks;

  }
  
  /** 
     See what the state of the current task is.
     Walk through all the enabler extensions of the task and let each update its state.
    
   */
  public static void updateTaskState( AssistantTask task, IFrame isisFrame) {

    EnablerResults results = new EnablerResults(); 

    String frameID = isisFrame.getID().toString();
    
    List enablers = task.getEnablers();
    Iterator it = enablers.iterator();
    while ( it.hasNext() ) {
      String ceName = (String)it.next();
      ExtensionCache cache =  FrameExtensionCacheMap.m_instance.getExtensionCacheForID( frameID);
      // Casts without a check; an extension with this name that is not an ITaskEnabler throws
      // ClassCastException.
      ITaskEnabler ce = (ITaskEnabler)cache.getExtensionByName( ceName,task.getContainer( ), frameID) ;
	
      // if there was a CE, let it update the task and record the resulting state
      if ( ce != null  ) {
	ce.updateTaskState( task, results);
        // Records the state after each enabler, so later enablers can see earlier results; the
        // results object is not returned.
        results.addResult (ceName, task.getTaskState( ));
      }
    }
    
  }

}
