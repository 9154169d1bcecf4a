/*
 * Acts as one client extension that forwards each call to the installed extensions held in an
 * ExtensionArray. The lifecycle and update calls walk the array's no-interface iterator and call
 * each extension in turn. Each of these calls has its own try block, so a failing extension is
 * logged and the rest still run. The handler getters collect per-extension handlers or interface
 * records into a fresh ExtensionArray and wrap it in a composite CE* object. The array is set only
 * through the constructor and cleared by reset. Every dispatching method dereferences it outside
 * any try block, so a null array reaches the caller as a NullPointerException.
 */
package vrts.ob.gui.core.integration;

import java.util.Iterator;
import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.MultiSelectView;
import vrts.ob.gui.extension.ClientExtensionAdapter;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.extension.IMenuCustomizer;
import vrts.ob.gui.extension.IPropertyPages;
import vrts.ob.gui.extension.IStatusBarCustomizer;
import vrts.ob.gui.extension.IToolBarCustomizer;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.utils.Debug;

/*
* Extension Integrator : Integrates all the installed Extenstions that have been fetched from the db and calls their methods.
*                        Itself is an extension.
*/
public class ExtensionIntegrator extends ClientExtensionAdapter { 
	
	/**
	 * Extensions this integrator dispatches to; null after the no-argument constructor or after
	 * reset.
	 */
	ExtensionArray m_extensions;
	
	public ExtensionIntegrator() {
		// Leaves the array null, so the dispatching methods cannot be used until an instance with
		// a real array is built.
		this(null);
	}
	
	public ExtensionIntegrator(ExtensionArray e) {
		m_extensions = e;
	}
	
	protected ExtensionArray getExtensions() {
		return m_extensions;
	}
	
	protected void reset() {
		// Only the reference is dropped; the extensions themselves are not shut down here.
		m_extensions = null;
	}
	
	/* Private methods */
	
	 /*
                * Appends the given Vector with another Vector
                */
    private Vector getAppended(Vector v1, Vector v2) {
		// Returns v1 as-is when there is nothing to add; otherwise creates v1 if needed and adds
		// v2's elements in order into that same object, e.g. v1=[a], v2=[b,c] gives [a,b,c] in v1.
		if (v2 == null) {
			return v1;
		}
	
		if (v1 == null) {
			v1 = new Vector();
		}
		
		// Append the extensions in v2
		int intSize = v2.size();
		for (int k = 0; k < intSize; k++) {
			v1.addElement(v2.elementAt(k));
		}
		
		return v1;
	}
		
    /* 
                 * Initialize the extensions
                 */
	public void init(Environment envObject) {
		// The no-interface iterator yields IClientExtension objects directly, unlike the interface
		// iterator, which yields InterfacesForExtension records.
		Iterator iter = m_extensions.getNoInterfaceIterator();
		
		while (iter.hasNext()) {
			
			// The try sits inside the loop, so one extension failing init does not stop the later
			// ones from being initialised.
			try {
				IClientExtension e = (IClientExtension) iter.next();
                e.init(envObject);
                if (Environment.debug) {
                    Debug.write("Initialized client extension: " + e);
                }
			} catch (Exception e) {				
				if (Environment.debug) {
    				Debug.write("Error in initializing client extension");
                }
                // The exception itself is written whatever the debug flag, while the summary line
                // above appears only in debug mode.
                Debug.write(e);
			}
		}		
	}
	
    public IMenuCustomizer getMenuHandler(IData dataObj) {
    	// No data object means no menu handler at all; otherwise a customizer is returned even
    	// when no extensions are installed.
    	if (dataObj == null) {
			return null;
		}
    	
        // Builds new InterfacesForExtension records for the same extension objects and carries
        // over each one's interfaces, so the customizer works on its own array rather than on
        // m_extensions.
        ExtensionArray arr = new ExtensionArray();
		
        Iterator iter = m_extensions.getInterfaceIterator();
		while (iter.hasNext()) {
			InterfacesForExtension ife = (InterfacesForExtension)iter.next();
			IClientExtension ce = (IClientExtension) ife.getExtensionObject();
			InterfacesForExtension ife1 = new InterfacesForExtension(ce);
			ife1.setInterfaces(ife.getInterfaces());
			
			arr.addInterfaceObject(ife1);
		}
		
		return new CEMenuCustomizer(arr);		
    }
    
    public IToolBarCustomizer getToolBarHandler(IData dataObj) {
    	// Same record-building as getMenuHandler, but wrapped in a toolbar customizer.
    	if (dataObj == null) {
			return null;
		}
    	
        ExtensionArray arr = new ExtensionArray();
		
        Iterator iter = m_extensions.getInterfaceIterator();
		while (iter.hasNext()) {
			InterfacesForExtension ife = (InterfacesForExtension)iter.next();
			IClientExtension ce = (IClientExtension) ife.getExtensionObject();
			InterfacesForExtension ife1 = new InterfacesForExtension(ce);
			ife1.setInterfaces(ife.getInterfaces());
			
			arr.addInterfaceObject(ife1);
		}
		
		return new CEToolBarCustomizer(arr);		
    	
    }
    
    public IStatusBarCustomizer getStatusBarHandler() {
        ExtensionArray arr = new ExtensionArray();
		
        Iterator iter = m_extensions.getNoInterfaceIterator();
		while (iter.hasNext()) {
			IClientExtension ce = (IClientExtension) iter.next();
			IStatusBarCustomizer cust = ce.getStatusBarHandler();
				// Each extension's handler is added without a null check, unlike the multi-select
				// branch of getViewCustomizerHandler.
				arr.addElement(cust);
		}
		// An empty array, such as when no extensions are installed, gives null rather than an
		// empty composite.
		if (arr.isEmpty() ) {
		    return null;
		}
		return new CEStatusBarCustomizer(arr);	
    	
    }
    
    public ICustomize getViewCustomizerHandler(IView view) {
    	
    	ExtensionArray arr = new ExtensionArray();
    	
    	// Multi-select views walk the interface records and keep only non-null customizers; all
    	// other views use the plain extension list and add every result.
    	if (view instanceof MultiSelectView)
    	{	
	    	Iterator iter = m_extensions.getInterfaceIterator();
			while (iter.hasNext()) {
				InterfacesForExtension ife = (InterfacesForExtension)iter.next();
				IClientExtension ce = (IClientExtension) ife.getExtensionObject();
				ICustomize cust = ce.getViewCustomizerHandler(view);
				if (cust != null) {
					arr.addElement(cust);
				}
			}
	    	if (arr.isEmpty() ) {
	    		return null;
	    	}
	    	return new CEMultiSelectCustomizer(arr);
    	} else {
		
	        Iterator iter = m_extensions.getNoInterfaceIterator();
			while (iter.hasNext()) {
				IClientExtension ce = (IClientExtension) iter.next();
				ICustomize cust = ce.getViewCustomizerHandler(view);
					arr.addElement(cust);
			}
	    	if (arr.isEmpty() ) {
	    		return null;
	    	}
	    	return new CEViewCustomizer(arr);
    	}
    	
    }
    
	/**
	 * Same gather-then-wrap pattern as getStatusBarHandler, using each extension's common handler.
	 */
	public ICommon getCommonHandler() {
        ExtensionArray arr = new ExtensionArray();
		
        Iterator iter = m_extensions.getNoInterfaceIterator();
		while (iter.hasNext()) {
			IClientExtension ce = (IClientExtension) iter.next();
			ICommon cust = ce.getCommonHandler();
			arr.addElement(cust);
		}
		
		if (arr.isEmpty() ) {
		    return null;
		}
		
		return new CECommon(arr);
	}
 
	public void updateViews(IData dataObj, IViewStore store) { 
		// Every extension receives the same data object and view store, in iteration order.
		Iterator iter = m_extensions.getNoInterfaceIterator();
		while (iter.hasNext()) {
			IClientExtension ce = (IClientExtension) iter.next();
			try {
				ce.updateViews(dataObj, store);
				if (Environment.debug) {
				    Debug.write("Requesting extension to updateViews: " + ce.getClass());
                }                
			} catch (Exception e) {
				if (Environment.debug) {
				    Debug.write("Error in updateViews in extensions");
                }
                Debug.write(e);
			}
		}
	}
    
    public void updatePropertyPages(IData dataObj, IPropertyPages store) {
    	// As in updateViews, a failing extension is logged and the next one is still asked.
    	Iterator iter = m_extensions.getNoInterfaceIterator();
		while (iter.hasNext()) {
			IClientExtension ce = (IClientExtension) iter.next();
			try {
				ce.updatePropertyPages(dataObj, store);
				if (Environment.debug) {
				    Debug.write("Requesting extension to updatePropertyPages: " +ce.getClass());
                }
			} catch (Exception e) {                
				if (Environment.debug) {
				    Debug.write("Error in updatePropertyPages in extensions");
                }
                Debug.write(e);
			}
		}    	
    }
    
    public void updateChildVector(IData dataObj, java.util.Vector originalChildVector) {
    	// All extensions share one Vector in turn, so any change an extension makes to it is seen
    	// by the extensions after it.
    	Iterator iter = m_extensions.getNoInterfaceIterator();
		while (iter.hasNext()) {
			IClientExtension ce = (IClientExtension) iter.next();
			try {
				ce.updateChildVector(dataObj, originalChildVector);
				if (Environment.debug) {
    				Debug.write("Requesting for updating child Vector: " +ce.getClass());
                }
			} catch (Exception e) {                
				// Unlike the other update loops, no summary line is written on failure; only the
				// exception is logged.
				Debug.write(e);
			}
		}
    
    }
    
    public void shutdown() {
		// Calling this always throws, so shutdown has to be driven through the individual
		// extensions instead.
		throw new RuntimeException("Do not call shutdown directly");
	}
		
	/**
	 * The integrator reports no id and, below, no capabilities of its own.
	 */
	public String getId() {
		return null;
	}
	
	public PropertySet getCapabilities() {
		return null;
	}
}
