/*
 * Adds page setup, print preview and print entries to the file menu whenever the menu bar is
 * updated, keeping one ActionManager per frame. The menubar update overloads and update(IData,
 * JMenuBar) all route to updateFileMenu, while popup and toolbar updates do nothing. The
 * ActionManager map is static, so all customizer instances share it. A FrameListener attached when
 * a frame's manager is first stored removes that entry when the window closes.
 */
package vrts.ob.gui.utils.print.printController;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.extension.IMultiSelectCustomizer;
import vrts.ob.gui.extension.IToolBarArea;
import vrts.ob.gui.extension.MenuCustomizerAdapter;
import vrts.ob.gui.utils.ExtensionUtility;
import vrts.ob.gui.utils.MenuUtility;

public class PrintMenuCustomizer extends MenuCustomizerAdapter implements IMultiSelectCustomizer {

	protected IFrame mFrame = null;
	/**
	 * Created lazily by the first constructor call and keyed by frame, so a frame reuses its
	 * ActionManager across menu updates.
	 */
	static Hashtable mManagerStore = null;

	public PrintMenuCustomizer(IFrame frame) {
		mFrame = frame;

		if(mManagerStore == null)
			mManagerStore = new Hashtable();
	}

	public void update(IData dobj, JMenuBar menu) {
		updateFileMenu(menu);

		return;		
	} 

	public void updateMenubar(Vector dobjs,JMenuBar menu) {
        updateFileMenu(menu);		
		return;
	}


    public void updateMenubar(Vector dobjs,JMenuBar menu, Vector selectedUIId) {    		
		updateFileMenu(menu);
        return;
	}

    public boolean isInterfaceEnabled() { return false; }

	public void updatePopupMenu(Vector dobjs,JPopupMenu menu) {}
	public void updatePopupMenu(Vector dobjs,JPopupMenu menu, Vector selectedUIId) {}
	public void updateToolbar(Vector dobjs, IToolBarArea toolbar) {}
	public void updateToolbar(Vector dobjs, IToolBarArea toolbar,Vector selectedUIId) {}
    public void update(IData dobj,Object object){}

	/**
	 * Returns the cached manager for frame or creates one. A null frame cannot be a Hashtable key,
	 * so it gets a new, uncached manager on every call and no listener.
	 */
	protected ActionManager getActionManager(IFrame frame) {

		ActionManager actionMgr = null;

		// Hashtable does not accept null keys.
		if(frame != null)
			actionMgr = (ActionManager)mManagerStore.get(frame);

		if(actionMgr == null) {
			actionMgr = new ActionManager(frame);

			if(frame != null) {
				mManagerStore.put(frame, actionMgr);
				FrameListener fl = new FrameListener(this);
				frame.addWindowListener(fl);
			}
		} 

		return actionMgr;
	}

	public static class FrameListener extends WindowAdapter {

		private final PrintMenuCustomizer owner;

		public FrameListener(PrintMenuCustomizer owner) {
			this.owner = owner;
		}

		public void windowClosed(WindowEvent e) {
			cleanUpStore(e);
		}

       	public void windowClosing(WindowEvent e) {
	   		cleanUpStore(e);
       	}

		/**
		 * Removes the entry keyed by the closing window. Both windowClosing and windowClosed call
		 * this, and removing a key that is already gone does nothing.
		 */
		private void cleanUpStore(WindowEvent e) {

			Window w = e.getWindow();
			if(w != null) {
				mManagerStore.remove(w);
			}
		}
   	}

	private void updateFileMenu(JMenuBar menu) {

		ActionManager actionMgr = getActionManager(mFrame);

		if(actionMgr == null)
			return;

		JMenu fileMenu = getFileMenu(menu);
		if(fileMenu != null) {
		    fileMenu.add(actionMgr.getPageSetupAction());
			fileMenu.add(actionMgr.getPrintPreviewAction());
	        fileMenu.add(actionMgr.getPrintAction());
		}
		return;
	}	

	/**
	 * In multi-frame mode, searches only the given menu bar's top-level menus for the FILE_MENU
	 * identity; otherwise it looks the menu up through MenuUtility and ignores the argument.
	 * Returns null if no match is found, and then updateFileMenu adds nothing.
	 */
	protected JMenu getFileMenu(JMenuBar menu) {
		
		JMenu fileMenu = null;
		
		if (ActionManager.isMultiFrameSupported()) {
			int count = menu.getMenuCount();
			for(int i=0; i < count; i++) {
				JMenu m = menu.getMenu(i);
				String id = ExtensionUtility.getIdentity(m);
				if("FILE_MENU".equals(id)) {
					fileMenu = m;
					break;
				}
			}		
		} else {
			fileMenu = (JMenu)MenuUtility.getMenuItem("FILE_MENU");
		}
		return fileMenu;
	}	
}
