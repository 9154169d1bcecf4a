/*
 * Fans one multi-selection (a Vector of IData) out to every extension in an ExtensionArray, to
 * update the menu bar, a popup menu, the toolbar or a generic target. For the three component
 * targets, an extension that is an IMultiSelectCustomizer edits the Swing component directly. An
 * IMultiSelectActionMenuCustomizer instead appends to a shared action list, which MenuUtility
 * turns into items. Pending actions are flushed before each direct customizer runs and once after
 * the loop, so items keep extension order. Interfaces shared by all selected objects are computed
 * once and passed only to extensions that report their interface enabled. A failure in one
 * extension is logged and the loop moves on.
 */
package vrts.ob.gui.core.integration;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.extension.IMultiSelectActionMenuCustomizer;
import vrts.ob.gui.extension.IMultiSelectCustomizer;
import vrts.ob.gui.extension.IToolBarArea;
import vrts.ob.gui.extension.MultiSelectCustomizerAdapter;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.MenuUtility;

public class CEMultiSelectCustomizer extends MultiSelectCustomizerAdapter {

    /**
     * Shared registry passed in by the constructor; every update method iterates its per-interface
     * entries.
     */
    ExtensionArray m_extensions;
    
    public CEMultiSelectCustomizer (ExtensionArray array) {
        m_extensions = array;
    }
    
    /**
     * Calls update on each registered entry's extension in registry order; an extension that is
     * not an ICustomize throws ClassCastException, which is caught, logged and skipped.
     */
    public void update (IData obj, Object arg1) {
        ICustomize customize;
        InterfacesForExtension ife;
         
        Iterator iter = m_extensions.getInterfaceIterator();
        
        while (iter.hasNext()) {
            try {
                ife = (InterfacesForExtension)iter.next();
                ife.getInterfaces();
                customize = (ICustomize) ife.getExtensionObject();
                
                if (Environment.debug) {
                    Debug.write("Requesting update from: " + customize.getClass());
                }
                
                customize.update(obj,arg1);
            }
            catch (Exception e) {
                if (Environment.debug) {
                    Debug.write("Error in updating multiselect for extensions");
                }
                Debug.write(e);
            }
        }
    }
    
    public void updateMenubar(Vector v, JMenuBar jmb) {
    	
        InterfacesForExtension ife;
        ICustomize customize;
        Iterator iter;
        boolean isInterfaceEnabled = false;
        Vector interfaces;
		
				// The frame and perspective lookups sit outside the per-extension try, so a
				// missing frame or connection pane ends the method with an exception before any
				// extension is asked.
				IFrame frame = FrameManager.getInstance().getFrameForComponent(jmb);
				String perspectiveID = frame.getFrameContentManager().getActiveConnectionContentStore().
								getCurrentlyActiveConnectionPane().getID();       
				/* Set required information to create plugin menu in MenuUtility */
				MenuUtility._setActiveMenuBar(jmb);     
				iter = m_extensions.getInterfaceIterator();
	    	    // Computed once for the whole loop; null when the selection is empty, the first
	    	    // object has no interfaces, or the objects share none.
	    	    interfaces = getCommonInterfaces(v);     
				Vector actionList = new Vector();

        while (iter.hasNext()) {
            try {
                ife = (InterfacesForExtension)iter.next();
                customize = (ICustomize) ife.getExtensionObject();
                // Reset for each extension so one that implements neither customizer interface
                // falls into the else branch, where neither call matches and nothing happens.
                isInterfaceEnabled = false;		
				/* Process all menus */									
				if (customize instanceof IMultiSelectCustomizer) {
					isInterfaceEnabled = ((IMultiSelectCustomizer)customize).isInterfaceEnabled();
					// Flush before a direct customizer edits the bar, so actions collected from
					// earlier extensions appear ahead of its items; e.g. A adds two actions, then
					// B (direct) runs: A's two items are built, the list cleared, then B edits the
					// bar.
					if (actionList.size() > 0) {
		    	        MenuUtility.createMenuBarFromActionList(jmb, actionList, perspectiveID);
		            	actionList.clear();
					}
		    	} else if (customize instanceof IMultiSelectActionMenuCustomizer) {
					isInterfaceEnabled = ((IMultiSelectActionMenuCustomizer)customize).isInterfaceEnabled();
				}
                if (Environment.debug) {
					Debug.write("Requesting update from: " + customize.getClass());
                }
				// Interfaces are passed only when the extension opted in and a non-empty common
				// set exists; otherwise the interface-free overloads are used.
				if (isInterfaceEnabled && interfaces != null) {
					if (customize instanceof IMultiSelectCustomizer) {
		            ((IMultiSelectCustomizer)customize).updateMenubar(v,jmb, interfaces);
					} else if (customize instanceof IMultiSelectActionMenuCustomizer) {
						((IMultiSelectActionMenuCustomizer)customize).updateActions(v, actionList, interfaces);
					}	
		        } else {
					if (customize instanceof IMultiSelectCustomizer) {
					    ((IMultiSelectCustomizer)customize).updateMenubar(v,jmb);
					} else if (customize instanceof IMultiSelectActionMenuCustomizer) {
						((IMultiSelectActionMenuCustomizer)customize).updateActions(v, actionList, null);
					}
				}
	        }
			catch (Exception e) {   
	            if (Environment.debug) {
	                Debug.write("Error in updating multiselect for extensions");
	            }   
	            Debug.write(e);
	        }
	    }
		// Builds items for action-based extensions that came after the last direct customizer, or
		// for all of them if none was direct.
		if (actionList.size() > 0) {
			MenuUtility.createMenuBarFromActionList(jmb, actionList, perspectiveID);
		}
    }
    
    public void updatePopupMenu(Vector v, JPopupMenu jpm) {
        
        InterfacesForExtension ife;
		
		// Unlike the menu bar and toolbar paths, the frame here is the active frame, not the one
		// holding the target component.
		IFrame frame = FrameManager.getInstance().getActiveFrame();
		String perspectiveID = frame.getFrameContentManager().getActiveConnectionContentStore().
								getCurrentlyActiveConnectionPane().getID();       
        ICustomize customize;
        Iterator iter; 
        boolean isInterfaceEnabled = false;
        Vector interfaces;
		iter = m_extensions.getInterfaceIterator();
		interfaces = getCommonInterfaces(v);
        Vector actionList = new Vector();
        
	    while (iter.hasNext()) {
           try {
                ife = (InterfacesForExtension)iter.next();
                customize = (ICustomize) ife.getExtensionObject();
                isInterfaceEnabled = false;
                 
				/* Process all menus */									
				if (customize instanceof IMultiSelectCustomizer) {
					isInterfaceEnabled = ((IMultiSelectCustomizer)customize).isInterfaceEnabled();
					if (actionList.size() > 0) {
		    	        MenuUtility.createPopupMenuFromActionList(jpm, actionList, perspectiveID);
		            	actionList.clear();
					}
		    	} else if (customize instanceof IMultiSelectActionMenuCustomizer) {
					isInterfaceEnabled = ((IMultiSelectActionMenuCustomizer)customize).isInterfaceEnabled();
				}
                if (Environment.debug) {
                    Debug.write("Requesting popup update from: " + customize.getClass());
                }
				if (isInterfaceEnabled && interfaces != null) {
					if (customize instanceof IMultiSelectCustomizer) {
                    	((IMultiSelectCustomizer)customize).updatePopupMenu(v,jpm, interfaces);
					} else if (customize instanceof IMultiSelectActionMenuCustomizer) {
						((IMultiSelectActionMenuCustomizer)customize).updateActions(v, actionList, interfaces);
					}	
                } else {
					if (customize instanceof IMultiSelectCustomizer) {
						((IMultiSelectCustomizer)customize).updatePopupMenu(v,jpm);
					} else if (customize instanceof IMultiSelectActionMenuCustomizer) {
						((IMultiSelectActionMenuCustomizer)customize).updateActions(v, actionList, null);
					}
                }
            }
            catch (Exception e) { 
                if (Environment.debug) {
                    Debug.write("Error in updating popup multiselect for extensions");
                }      
                Debug.write(e);
            }
	    }
		if (actionList.size() > 0) { 
			MenuUtility.createPopupMenuFromActionList(jpm, actionList, perspectiveID);
		}
    }
    
    public void updateToolbar(Vector v, IToolBarArea toolBarArea) {
        
		InterfacesForExtension ife;
		ICustomize customize;
		Iterator iter;
		boolean isInterfaceEnabled;
		Vector interfaces;

		iter = m_extensions.getInterfaceIterator();
        interfaces = getCommonInterfaces(v);
				// The first toolbar in the area is the target for action-built buttons; an empty
				// area throws here, outside the per-extension try.
				JToolBar primaryToolBar = (JToolBar) toolBarArea.getToolBars().elementAt(0);
				IFrame frame = FrameManager.getInstance().getFrameForComponent(primaryToolBar);
				String perspectiveID = frame.getFrameContentManager().getActiveConnectionContentStore().
					getCurrentlyActiveConnectionPane().getID();       
				Vector actionList = new Vector();

        while (iter.hasNext()) {
            try {
                ife = (InterfacesForExtension)iter.next();
                customize = (ICustomize) ife.getExtensionObject();
                isInterfaceEnabled = false;		 									
				if (customize instanceof IMultiSelectCustomizer) {
					isInterfaceEnabled = ((IMultiSelectCustomizer)customize).isInterfaceEnabled();
					if (actionList.size() > 0) {
		    	        MenuUtility.createToolBarFromActionList(primaryToolBar, actionList, perspectiveID);
		            	actionList.clear();
					}
		    	} else if (customize instanceof IMultiSelectActionMenuCustomizer) {
					isInterfaceEnabled = ((IMultiSelectActionMenuCustomizer)customize).isInterfaceEnabled();
				}
                if (Environment.debug) {
                    Debug.write("Requesting Toolbar update from: " + customize.getClass());
                }
                
				if (isInterfaceEnabled  && interfaces != null) {
					if (customize instanceof IMultiSelectCustomizer) {
			        	((IMultiSelectCustomizer)customize).updateToolbar(v,toolBarArea, interfaces); 
					} else if (customize instanceof IMultiSelectActionMenuCustomizer) {
						((IMultiSelectActionMenuCustomizer)customize).updateActions(v, actionList, interfaces);
					}	
	            } else {
					if (customize instanceof IMultiSelectCustomizer) {
						((IMultiSelectCustomizer)customize).updateToolbar(v,toolBarArea);
					} else if (customize instanceof IMultiSelectActionMenuCustomizer) {
						((IMultiSelectActionMenuCustomizer)customize).updateActions(v, actionList, null);
					}
                }
            }
            catch (Exception e) {
                if (Environment.debug) {
                    Debug.write("Error in updating toolbar multiselect for extensions");
                }
                Debug.write(e);
            }
		}
		if (actionList.size() > 0) {
			MenuUtility.createToolBarFromActionList(primaryToolBar, actionList, perspectiveID);
		}
    }
    
    /**
     * Intersects the interface Vectors of all selected objects, e.g. {A,B,C}, {B,C,D}, {C,B} gives
     * {B,C}, returning null instead of an empty result.
     */
    private Vector getCommonInterfaces(Vector v) {
        Vector commonInterfaces;
        int count;
		
        if(v == null || v.size() == 0) {
            return null;
        }
        
        count = v.size();
        IData obj0 = (IData) v.elementAt(0);
        // Entries are removed in place from the Vector the first object returned; the result keeps
        // that Vector's order.
        commonInterfaces = obj0.queryInterfaces();
     
        if(commonInterfaces == null || commonInterfaces.size() == 0) {
            return null;
        }
          
        for(int i=1; i < count; i++) {
            int interfaceCount = commonInterfaces.size();
            IData objectData = (IData) v.elementAt(i);
            Vector object_in_hand_interfaces = objectData.queryInterfaces();
            
            // Any object with no interface list makes the whole intersection null.
            if (object_in_hand_interfaces == null)
                return null;
            // Walks backwards so removing index j does not shift the entries still to be checked.
            for(int j = interfaceCount - 1; j >= 0; j--) {
                if (!object_in_hand_interfaces.contains(commonInterfaces.elementAt(j)))
                    commonInterfaces.remove(j);
            }        
        }
        
        if(commonInterfaces == null || commonInterfaces.size() == 0) {
            return null;
        }
        else { 
          return commonInterfaces;
        }
    }
}
