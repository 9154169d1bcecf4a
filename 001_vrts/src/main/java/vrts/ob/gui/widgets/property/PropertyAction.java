/*
 * Shared action that opens property dialogs for the current object, or for each object in a
 * multi-selection. setObject and setSelectedObjects store the target and decide whether the action
 * is enabled, and actionPerformed reads what they stored. A dialog that is already open is found
 * by object id in m_dialogMap and focused. Otherwise a new PropertyDialog is built with a default
 * page plus any pages a client extension adds. PropertyDialog.dispose calls clearPropertyDialog,
 * so the map entry goes away when the dialog closes.
 */
package vrts.ob.gui.widgets.property;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.isis.DefaultPropertyPage;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.ObjectUtility;

public class PropertyAction extends AbstractAction {

    /**
     * Created on the first call to getPropertyAction.
     */
    private static PropertyAction m_propertyAction;

    /**
     * Single target object; null while a multi-selection is stored.
     */
    private IData m_currentObject;

    /**
     * Kept only for selections other than one element; a one-element selection goes through
     * setObject, which sets this field back to null.
     */
    private Vector m_selectedObjects;

    /**
     * Open dialogs keyed by object id, so running the action again on the same object focuses that
     * dialog instead of opening another.
     */
    private HashMap m_dialogMap;

    /**
     * Starts disabled with no target; private, so instances come only from getPropertyAction or
     * getCopy.
     */
    private PropertyAction() {
        setEnabled(false);
        m_currentObject = null;
        putValue(SMALL_ICON, ImageLoader.getImageIcon(this.getClass(), "VIP_properties_16.gif"));
        m_selectedObjects = null;
        m_dialogMap = new HashMap();

    }

    /**
     * The copy gets its own shallow clone of the dialog map but shares the selection Vector and
     * the current object with this action.
     */
    public PropertyAction getCopy() {
        PropertyAction action = new PropertyAction();
        action.setEnabled(isEnabled());
        action.m_currentObject = this.m_currentObject;
        action.m_selectedObjects = this.m_selectedObjects;
        action.m_dialogMap = (HashMap) (this.m_dialogMap).clone();
        return action;
    }

    /**
     * Enables the action only for a non-null object that is not excluded. GUI objects whose GUI_ID
     * starts with Private_Root or Host, or equals DISCOVERY, stay disabled. Other objects stay
     * disabled when they are control panels or log objects.
     */
    public void setObject(final IData currentObject) {
        m_currentObject = (IData) currentObject;
        if (m_currentObject != null) {
            if (m_currentObject instanceof GUIObject) {
                setEnabled(true);
                String id = (String) ((GUIObject) m_currentObject).getGUIProperty("GUI_ID");

                if (id != null && id.startsWith("Private_Root")) {
                    setEnabled(false);
                }
                if (id != null && id.equals("DISCOVERY")) {
                    setEnabled(false);
                }
                if (id != null && id.startsWith("Host")) {
                    setEnabled(false);
                }
            } else {
                if (isControlPanel(currentObject) || isLogObject(currentObject)) {
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
            }// end else

        } else {
            setEnabled(false);
        }
        // A single target replaces any earlier multi-selection, which actionPerformed would
        // otherwise use first.
        m_selectedObjects = null;
    }

    /**
     * Here a control panel is a VRTS_GenericGroup whose contained types include VRTS_Configlet.
     */
    private static boolean isControlPanel(final IData obj) {
        String strType = obj.getType();
        if (strType.equals("VRTS_GenericGroup")) {
            Vector containedTypes = obj.getContainedTypes();
            if (containedTypes != null && containedTypes.contains("VRTS_Configlet")) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLogObject(IData obj) {
        // Identify a log object.
        if (obj.isA("Logger") || obj.isA("LoggerContainer") || obj.isA("EventLogObject"))
            return true;
        return false;
    }

    /**
     * A one-element vector is handled as setObject on that element. Any other non-null vector is
     * kept, the single target is cleared, and the action is enabled. Example: with two selected
     * objects, actionPerformed later opens or focuses one dialog for each.
     */
    public void setSelectedObjects(final Vector selectedObjects) {
        m_selectedObjects = selectedObjects;
        if (selectedObjects != null) {
            if (selectedObjects.size() == 1) {
                setObject((IData) selectedObjects.elementAt(0));
                return;
            }
            setEnabled(true);
        } else {
            setEnabled(false);
        }
        m_currentObject = null;
    }

    public Vector getSelectedObjects() {
        return m_selectedObjects;
    }

    public IData getObject() {
        return m_currentObject;
    }

    /**
     * Returns the one shared instance; PropertyDialog uses this same instance to clear its map
     * entry on dispose.
     */
    public static PropertyAction getPropertyAction() {
        if (m_propertyAction == null)
            m_propertyAction = new PropertyAction();
        return m_propertyAction;
    }

    /**
     * The multi-selection is used before the single object. For each object, an open dialog from
     * m_dialogMap is focused; otherwise a new one is built.
     */
    public void actionPerformed(final ActionEvent ae) {
        if (m_selectedObjects != null) {
            int objectCount = m_selectedObjects.size();
            for (int i = 0; i < objectCount; i++) {
                IData obj = (IData) m_selectedObjects.elementAt(i);
                VxObjID id = obj.getId();
                PropertyDialog pd = null;
                pd = (PropertyDialog) m_dialogMap.get(id);
                if (pd != null) {
                    showPropertyDialog(pd);
                } else {
                    showPropertyDialog(obj);
                }
            }
        } else {
            IData obj = m_currentObject;
            if (obj != null) {
                VxObjID id = obj.getId();
                PropertyDialog pd = null;
                pd = (PropertyDialog) m_dialogMap.get(id);
                if (pd != null) {
                    showPropertyDialog(pd);
                } else {
                    showPropertyDialog(m_currentObject);
                }
            }
        }
    }

    /**
     * A dialog whose pane has no tabs gets a "not available" message instead of focus.
     */
    public void showPropertyDialog(final PropertyDialog pd) {
        if (pd.getPropertyPane().getComponentCount() == 0) {
            JOptionPane.showMessageDialog((JFrame) (FrameManager.getInstance()).getActiveFrame(), ISISUtility
                    .getLocalString("PROPERTIES.NOT.AVAILABLE"));
        } else {
            pd.requestFocus();
        }
    }

    /**
     * Called when a dialog is disposed or cancelled; a null object is ignored.
     */
    public void clearPropertyDialog(final IData dialogObject) {
        if (dialogObject == null)
            return;
        m_dialogMap.remove(dialogObject.getId());
    }

    public void showPropertyDialog(IData currentObject) {

        // The static parent frame is set before construction because the PropertyDialog(IData)
        // constructor passes it to JDialog.
        Frame parentFrame = (Frame) (FrameManager.getInstance()).getActiveFrame();
        PropertyDialog.setParentFrame(parentFrame);

        // A null argument falls back to the globally selected object. If that is also null, an
        // error is shown and the action disables itself.
        if (currentObject == null) {
            currentObject = ObjectUtility.getSelectedObject();
        }
        if (currentObject == null) {
            JOptionPane.showMessageDialog(Environment.parentFrame, I18NUtility
                    .getLocalString("ERRMSG.PROPERTY1"), (String) I18NUtility.getLocalString("TITLE.ERROR"),
                    JOptionPane.ERROR_MESSAGE);
            setEnabled(false);
            return;
        }

        PropertyDialog pd = new PropertyDialog(currentObject);
        // Registered before any pages are added, so the map holds the dialog even when the method
        // returns early below.
        m_dialogMap.put(currentObject.getId(), pd);
        pd.setSize(450, 500);

        // The IData constructor does not set this field, yet dispose needs it to clear the map
        // entry.
        pd.m_currentObject = currentObject;

        DefaultPropertyPage defaultPage = new DefaultPropertyPage(currentObject);

        pd.addPropertyPage(defaultPage);

        Vector propertyPages = null;

        Integrator integrator = Integrator.getInstance();

        try {
            IClientExtension ce = null;
            if (integrator != null) {
                // The extension is chosen for the object and the main frame's id. Through
                // updatePropertyPages it can add or change pages on the dialog.
                ce = integrator.getClientExtension(currentObject,((FrameManager.getInstance().getMainFrame()).getID()).toString());
            }
            if (ce != null) {
                ce.updatePropertyPages(currentObject, pd);
                // The default page was already added, so zero tabs here means the extension
                // removed every page; the dialog is then never shown.
                if (pd.getPropertyPane().getComponentCount() == 0) {
                    JOptionPane.showMessageDialog(Environment.getParentComponent(), ISISUtility
                            .getLocalString("PROPERTIES.NOT.AVAILABLE"));

                    return;
                }
            }
        } catch (Exception e) {
            if (Environment.debug)
                Debug.write("Unable to get PropertyPages");
            Debug.write(e);
        }
        // Packs to the preferred size, then raises each side to at least 450x500. Example: a
        // packed 380x620 becomes 450x620.
        pd.pack();
        Dimension minimumReq = pd.getSize();
        minimumReq.width = minimumReq.width < 450 ? 450 : minimumReq.width;
        minimumReq.height = minimumReq.height < 500 ? 500 : minimumReq.height;
        pd.setSize(minimumReq);

        pd.setLocationRelativeTo((Frame) (FrameManager.getInstance()).getActiveFrame());
        DialogUtility.ensureFitToScreen(pd);
        pd.setVisible(true);
    }
}
