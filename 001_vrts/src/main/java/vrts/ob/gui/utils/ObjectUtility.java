package vrts.ob.gui.utils;

import java.util.Vector;

import javax.swing.Action;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;

/**
 * This class provides static methods for operations accross objects.
 * 
 */
public class ObjectUtility implements OBGUIEventListener {
	private static IData m_currentObject = null;
	private static int objectSelectionCount = 0;

	/**
	 * Method objectSelected.
	 * 
	 * @param e
	 * @return void
	 */
	public void objectSelected(OBGUIViewEvent e) {
		setCurrentObject(e.getSelectedObject());
		// Counts selections modulo 10, so the debug message is written on every tenth selection.
		objectSelectionCount = (objectSelectionCount + 1) % 10;
		if (objectSelectionCount == 0 && Environment.debug) {
			Debug.write("Performing mandatory cleanup...");
		}
	}

	/**
	 * Method setCurrentObject.
	 * 
	 * @param obj
	 * @return void
	 */
	public static void setCurrentObject(IData obj) {
		m_currentObject = obj;
	}

	/**
	 * Method objectDoubleClicked.
	 * 
	 * @param e
	 * @return void
	 */
	public void objectDoubleClicked(OBGUIViewEvent e) {
	}

	/**
	 * Method objectChanged.
	 * 
	 * @param e
	 * @return void
	 */
	public void objectChanged(OBGUIChangeEvent e) {
		// Assumes the event carries a ChangeNotification; other payload types would throw
		// ClassCastException.
		ChangeNotification change = (ChangeNotification) e.getAdditionalData();
		VxObjID objectID = change.getObjectId();
		if (objectID == null) {
			if (Environment.debug)
				Debug.write("ID in change notification is null");

			return;
		}

	}

	/**
	 * Method refresh.
	 * 
	 * @return void
	 */
	public void refresh() {
	}

	/**
	 * Method getSelectedObject.
	 * 
	 * @return IData
	 */
	public static IData getSelectedObject() {
		return m_currentObject;
	}

	public void onConnect(OBGUIConnectionEvent e) {
	}

	public void onDisconnect(OBGUIConnectionEvent e) {
		IContainer db = e.getContainer();
		if (db == null)
			return;

		// forget the current object if it belongs to the disconnected container
		if (m_currentObject != null) {
			// Reference comparison: the selection is dropped only when its parent is the very
			// container instance that disconnected.
			if (db == m_currentObject.getParentContainer()) {
				m_currentObject = null;
			}
		}

		// check if Action needs to be disabled.
		if (m_currentObject == null) {
			// Assumes getPropertyAction(null) returns a non-null action.
			Action action = Actions.getPropertyAction(null);
			action.setEnabled(false);
		}
	}

	/**
	 * Method getSystemNode.
	 * 
	 * @param object
	 * @return IData
	 */
	public static IData getSystemNode(IData object) {
		// Returns the object itself when its type is "VRTS_SystemGroup", otherwise its first such
		// parent. It returns null when there is none or the lookup throws. A null object, or a
		// null type, throws before the try.
		if (object.getType().equals("VRTS_SystemGroup"))
			return object;
		try {
			Vector vect = object.getParents("VRTS_SystemGroup");
			if (vect.size() == 0)
				return null;
			return (IData) vect.elementAt(0);
		} catch (Exception ex) {
			Debug.write(ex);
		}
		return null;
	}

}
