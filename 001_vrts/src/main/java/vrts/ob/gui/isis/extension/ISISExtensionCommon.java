/*
 * Supplies the display name and icon handler for objects in this extension. getIconHandler reuses
 * one icon handler and points it at the latest object. getName derives a label either from the
 * server connection or from the object's DisplayName property.
 */
package vrts.ob.gui.isis.extension;

import vrts.ob.ci.custom.dom.CustomDatabase;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.extension.CommonAdapter;
import vrts.ob.gui.extension.IIcon;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.PropertyUtility;

public class ISISExtensionCommon 
extends CommonAdapter
{
    private ISISExtensionIcon m_icon;
    
    public IIcon getIconHandler(IData obj)
    {
        if (m_icon == null)
        {
            m_icon = new ISISExtensionIcon();
        }
        m_icon.setObject(obj);
        return m_icon;
        
    }
    
    /**
     * System groups outside a CustomDatabase are named after their connection, falling back to the
     * container's server name when no connection handler is found. System groups inside a
     * CustomDatabase, and all other objects, fall through to the DisplayName property.
     */
    public String getName(IData object)
    {
        if (object.isA("VRTS_SystemGroup"))
        {
            
            
            ISISSkin skin = (ISISSkin) Environment.getCurrentSkinObject();
            IContainer  db = object.getParentContainer();
            if(db instanceof CustomDatabase)
            {
            }
            else
            {
                IConnectionHandler ich = ISISUtility.getConnectionData(db);
                if(ich == null)
                {
                    return db.getServerName();
                }
                String displayName = DatabaseUtility.getDisplayName(ich);
                return displayName;
            }
            
        }
        
        Property displayName = object.getProperty("DisplayName");
        if (displayName != null)
        {
            Object obj = PropertyUtility.getPropertyValue(object, displayName);
            if(obj != null)
            {
                // A value that is itself a Property is not a usable label, so it yields null, the
                // same as a missing property.
                if (!(obj instanceof Property))
                {
                    return (String) obj;
                }
            }
        }
        
        
        return null;
    }
    
}
