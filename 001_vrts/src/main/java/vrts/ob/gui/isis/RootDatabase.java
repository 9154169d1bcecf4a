package vrts.ob.gui.isis;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.skin.ISkin;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.GUIObject;

/**
 * RootDatabase for the ISIS skin
 */

public class RootDatabase extends PrivateDatabase {

    /**
     * Stays null when the no-argument constructor is used; the root node is then looked up with a
     * null id.
     */
    private GUID m_id;
    IClientExtension m_guiExt;

    private String m_name = null;

    //Returns the GUID
    public GUID getId() {
        return m_id;
    }


    /**
     * A failure to get the master extension is only logged, which leaves m_guiExt null; that null
     * is later set on the root node.
     */
    public RootDatabase() {
        try {
            ISkin skin = Environment.getCurrentSkinObject();
            m_guiExt = skin.getMasterExtension();
        } catch (Exception e) {
            Debug.write(e);
        }
    }

    public RootDatabase(GUID id, String name) { 
        try { 
            m_id = id;
            ISkin skin = Environment.getCurrentSkinObject();
            m_guiExt = skin.getMasterExtension(); 
            m_name = name;
        } catch(Exception e) {
            Debug.write(e);
        }
    }

    /**
     * @return String name of the Root Node
     */ 
    public String getRootName() {
        if(m_name != null) {
            return m_name;
        } else {
            // Without an explicit name, the localized default root name is used.
            return ISISUtility.getLocalString("NAME.ROOT_NODE");

        }
    }

    /**
     * Returns the Data corresponding to the root
     * @return IContainer
     */
    public IContainer getDatabase() {
        try {
            // The root is built lazily, once. If _getRootNode throws, m_db stays null and the next
            // call tries again.
            if(m_db == null) {
                //Get the GUID
                GUID id = getId();
                String name = getRootName();
                m_root = DatabaseUtility._getRootNode(id, name, false);

                m_db = m_root.getParentContainer();
                ((GUIObject)m_root).setGUIProperty ("GUI_ID", "Private_Root_Root");

                // Set Guiobject extension to master extension
                ((GUIObject)m_root).setClientExtension(m_guiExt);
            }
        } catch (XError error) {
            Debug.write(error);
        }

        return m_db;
    }


    /**
     * Returns the root node, building the database first if needed.
     */
    public IData getRootNode() {
        // This relies on getDatabase filling m_root. It can still return null if building failed,
        // which addChild and removeChild check for.
        if(m_root == null) {
            getDatabase();
        }
        return m_root; 
    }
    
    /**
     * @param IData
     * add the child for the root node.
     */
    public void addChild(IData child) {
        GUIObject guiroot = (GUIObject) getRootNode();
        if(guiroot != null) {
            guiroot.addChild(child); 
        }
    }

    /**
     * @param IData
     * removes the child for the root node.
     */
    public void removeChild(IData child) {
        try {
            GUIObject guiroot = (GUIObject) getRootNode();
            if(guiroot != null) {
                guiroot.removeChild(child);
            }
        } catch(Exception error) {
            Debug.write("Error in removing child from root");
            Debug.write(error);
        } 
    }


    /**
     * Init() and shutdown() are for overriding purposes in ISIS skin
     */
    public void init() {

    }

    /**
     * @see init()
     */
    public void shutdown() {

    }
}
