/*
 * View event carrying a selected data object and its container; getSelectedObject tolerates a null
 * selected object.
 */
package vrts.ob.gui.core.event;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;

public class OBGUIViewEvent extends OBGUIEvent {
    private IData m_selectedObject;
    private IContainer m_db;

    public OBGUIViewEvent(Object source,
                          IData selectedObject, int type, IContainer db) {
        super(source, type);
        m_selectedObject = selectedObject;
        m_db = db;
    }

    public IData getSelectedObject() {
        // Once the parent container's state equals the constant below, both fields are cleared for
        // good, so this call and every later getSelectedObject and getContainer call return null.
        if (m_selectedObject != null) {
            IContainer db = m_selectedObject.getParentContainer();
            // drop references once the owning container is disconnected
            if (db.getState() == 536870912L) {
                m_selectedObject = null;
                m_db = null;
            }
        }
        return m_selectedObject;
    }

    public IContainer getContainer() {
        return m_db;
    }

    /**
     * Reads the field directly, so it never triggers the clearing done in getSelectedObject.
     */
    public String toString() {
        return "Event on object: " + m_selectedObject
                + " occuring on: " + source.getClass();
    }
}
