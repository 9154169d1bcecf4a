/*
 * Fills the toolbar for one data object by asking each registered IClientExtension in order. It
 * starts in action-based mode, where extensions add actions to a shared list. The first extension
 * that is not action-enabled, or lacks a public getActionMenuHandler(IData), turns that mode off
 * for all later ones. The pending actions are then flushed into the primary toolbar, and later
 * extensions edit the toolbar area directly. Container-based actions from the frame's cache are
 * added last. Any exception is logged and ends the whole update.
 */
package vrts.ob.gui.core.integration;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JToolBar;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.extension.IActionMenuCustomizer;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IToolBarArea;
import vrts.ob.gui.extension.IToolBarCustomizer;
import vrts.ob.gui.extension.ToolBarCustomizerAdapter;
import vrts.ob.gui.themes.multitheme.ConnectionPane;
import vrts.ob.gui.utils.CapabilitiesUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.MenuUtility;

public class CEToolBarCustomizer extends ToolBarCustomizerAdapter {

    ExtensionArray m_extensions;
    
    // Cached IData class used to look up getActionMenuHandler(IData)
    static Class dataClass;
    
    public CEToolBarCustomizer (ExtensionArray array) {
        m_extensions = array;
    }
    
    public void update(IData obj, IToolBarArea toolBarArea) {

			InterfacesForExtension ife;
			Vector interfaces, actionList;
			IClientExtension ce;
			IToolBarCustomizer toolBarCustomizer;
			IActionMenuCustomizer actionMenuCustomizer;
			Iterator iter;
			boolean followingActionBasedMenuSemantics;
  
			try {
				JToolBar primaryToolBar = (JToolBar) toolBarArea.getToolBars().elementAt(0);
				IFrame frame = FrameManager.getInstance().getFrameForComponent(primaryToolBar);                        
                                ConnectionPane pane=frame.getFrameContentManager().getActiveConnectionContentStore().getCurrentlyActiveConnectionPane();
                                // Without an active connection pane there is no perspective ID, so
                                // nothing is built.
                                if(pane==null)
                                    return;
				String perspectiveID = pane.getID();
								
				if (Environment.debug) {
	        		Debug.write("Toolbar Cache Miss for IData object: "+ obj);
				}

				iter = m_extensions.getInterfaceIterator(); 
				// Once cleared this flag is never set again within one update.
				followingActionBasedMenuSemantics = true;
				actionList = new Vector();

				while (iter.hasNext()) {                        
					ife = (InterfacesForExtension)iter.next();
					interfaces = ife.getInterfaces();
					ce = (IClientExtension) ife.getExtensionObject();
					toolBarCustomizer = ce.getToolBarHandler(obj);
					actionMenuCustomizer = null;
					
					if (followingActionBasedMenuSemantics) {
						try {
							if (CapabilitiesUtility.isActionEnabled(ce)) {
								// Reflection only checks that the method exists as a public
								// method; its result is discarded, and a miss raises
								// NoSuchMethodException, handled below. The IData class is loaded
								// on first use and cached in the static field.
								ce.getClass().getMethod("getActionMenuHandler", (dataClass == null) ? (dataClass = loadClass("vrts.ob.ci.dom.IData")) : dataClass);
								actionMenuCustomizer = ce.getActionMenuHandler(obj);	
							} else {
								followingActionBasedMenuSemantics = false;
							}
						} catch (NoSuchMethodException nsme) {
							followingActionBasedMenuSemantics = false;
              if (Environment.debug) {
								Debug.write("ce.getClass() does not contain the getActionMenuHandler(obj) method!");
              }
						}
					}
					
					// Runs at most once with a non-empty list: after the switch no extension adds
					// actions, so the list stays empty.
					if (!followingActionBasedMenuSemantics && actionList.size() > 0) {
		    	        MenuUtility.createToolBarFromActionList(primaryToolBar, actionList, perspectiveID);
		            	actionList.clear();
					}
					if (Environment.debug) { 
	             		Debug.write("Requesting update ToolBars for: "+ce.getClass());
					}

					// Null interfaces for an entry select the interface-free overloads.
					if (interfaces != null) {
						if (followingActionBasedMenuSemantics) { 
							if (actionMenuCustomizer != null) {
								actionMenuCustomizer.updateActions(obj, actionList, interfaces);
							}
						} else {
							if (toolBarCustomizer != null) {
								toolBarCustomizer.update(obj, toolBarArea, interfaces);
							}
						}
					} else {
						if (followingActionBasedMenuSemantics) {
							if (actionMenuCustomizer != null) {
								actionMenuCustomizer.updateActions(obj, actionList, null);
							}
						} else {
							if (toolBarCustomizer != null) {
								toolBarCustomizer.update(obj, toolBarArea);
							}
						}
					}	
				}
			
				// Only reached in action mode; the list is built even when empty.
				if (followingActionBasedMenuSemantics) {
					MenuUtility.createToolBarFromActionList(primaryToolBar, actionList, perspectiveID);
				}

				/* Process container based actions */
				List actions = frame.getActionMenuCache().getContainerBasedActionList(obj.getDomainContainer(), perspectiveID);
				if (actions != null) {
					MenuUtility.createToolBarFromActionList(primaryToolBar, actions, perspectiveID);
				}
			}
			catch (Exception e) {
				if (Environment.debug) {
					Debug.write("Error in updating toolbars for extensions");
				}
				Debug.write(e);
			}
    }  
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an Error that the catch of Exception
	 * in update does not catch.
	 */
	static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException x1) {
      throw new NoClassDefFoundError(x1.getMessage());
    }
  }
}
