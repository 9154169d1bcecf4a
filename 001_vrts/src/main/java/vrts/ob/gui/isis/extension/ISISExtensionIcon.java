/*
 * Chooses the 16-pixel tree icon and an overlay code for the object set through setObject, which
 * must be called before getIcon or getOverlay. GUI-only nodes are mapped by their GUI_ID, while
 * data objects go through a chain of type and flag tests. The handler holds one object at a time
 * and is reused by ISISExtensionCommon.
 */
package vrts.ob.gui.isis.extension;

import java.util.Vector;

import javax.swing.ImageIcon;

import vrts.ob.ci.custom.dom.CustomDatabase;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.extension.IconAdapter;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.ImageLoader;

public class ISISExtensionIcon extends IconAdapter
{
    private IData m_object = null;

    void setObject(IData object)
    {
        m_object = object;
    }

    /**
     * Returns null when GUI_ID is missing or matches none of the three known ids.
     */
    private ImageIcon getIconForGUIObject(IData object)
    {
        ImageIcon displayIcon = null;

        GUIObject obj = (GUIObject) object;

        String id = (String) obj.getGUIProperty("GUI_ID");
        if (id == null)
        {
            return null;
        }

        if (id.equals("Private_Root_Root"))
        {
            displayIcon = ImageLoader.getImageIcon(this.getClass(),
                    "VIP_tree_root_16.gif");
        }

        if (id.equals("Managed_Hosts_Root"))
        {
            displayIcon = ImageLoader.getImageIcon(this.getClass(),
                    "VIP_network_neighborhood_16.gif");
        }

        if (id.equals("Managed_Host_Node"))
        {
            displayIcon = ImageLoader.getImageIcon(this.getClass(),
                    "VIP_host_16.gif");
        }

        return displayIcon;
    }

    /**
     * The checks run in sequence without else, so a later match replaces an earlier icon. For
     * example, a VRTS_Task whose flags also pass the flag test ends up with the task icon. Null
     * comes back when nothing matches.
     */
    public ImageIcon getIcon()
    {

        ImageIcon displayIcon = null;
        if (m_object instanceof GUIObject)
        {
            displayIcon = getIconForGUIObject(m_object);
            return displayIcon;
        }

        if (m_object.getType().equals("VRTS_SystemGroup"))
        {
            if (! (m_object.getParentContainer() instanceof CustomDatabase))
            {
                // Only a group whose parent is its domain container gets the host or domain icon,
                // chosen by container version: version 32 gives the host icon and 33 gives the
                // domain icon. Other groups outside a CustomDatabase get the agent icon.
                if (m_object.getParentContainer() == m_object
                        .getDomainContainer())
                {
                    IContainer c = m_object.getParentContainer();
                    if (c.getVersion() < 33)
                    {
                        displayIcon = ImageLoader.getImageIcon(this.getClass(),
                                "VIP_host_16.gif");
                    }
                    else
                    {
                        displayIcon = ImageLoader.getImageIcon(this.getClass(),
                                "VIP_domain_16.gif");
                    }
                }
                else
                {
                    displayIcon = ImageLoader.getImageIcon(this.getClass(),
                            "VIP_agent_16.gif");
                }
            }
        }
        if (m_object.getType().equals("VRTS_HostAgent"))
        {
            displayIcon = ImageLoader.getImageIcon(this.getClass(),
                    "VIP_host_16.gif");
        }
        // Both masks must be fully set: flags 0x7F200000 pass, while 0x7F000000 fails the second
        // test. The result overrides any type-based icon chosen above.
        if ((m_object.getFlags() & 0x7F000000L) == 0x7F000000L && (m_object.getFlags() & 0x00200000L) == 0x00200000L)
        {
            if (!(m_object.getParentContainer() instanceof CustomDatabase))
            {
                displayIcon = ImageLoader.getImageIcon(this.getClass(),
                        "VIP_clientgroupnode_16.gif");
            }
        }
        
        if (m_object.getType().equals("VRTS_Task"))
        {
            displayIcon = ImageLoader.getImageIcon(this.getClass(),
            "VIP_task_view_16.gif");
        }

        return displayIcon;
    }

    /**
     * Yields 4 only for a VRTS_HostAgent in a container of version 33 or later that has no
     * VRTS_Object children. An XError while reading children, an older container, a null object or
     * type, or any other type yields 0.
     */
    public int getOverlay()
    {
        if (m_object != null)
        {
            if (m_object.getType() != null)
            {
                IContainer c = m_object.getParentContainer();
                if (c.getVersion() < 33)
                {
                    return 0;
                }
                else
                {
                    if (m_object.getType().equals("VRTS_HostAgent"))
                    {
                        try
                        {
                            Vector children = m_object
                                    .getChildren("VRTS_Object");
                            if (children != null && children.size() != 0)
                            {
                                return 0;
                            }
                            else
                            {
                                return 4;
                            }
                        }
                        catch (XError xe)
                        {
                            return 0;
                        }
                    }
                }
            }
        }
        return 0;
    }

    public boolean isOverrideable()
    {
        return false;
    }

}
