/*
 * Identifies an object by the pair of its container and its id, so it can be compared, hashed and
 * later read back through getObject.
 */
package vrts.ob.gui.isis;

import vrts.ob.ci.custom.dom.SLNode;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

public class ObjectIdentifier
{
    public IContainer m_container;
    public VxObjID m_id;
        
    public ObjectIdentifier(IContainer db, VxObjID id)
    {
        m_container = db;
        m_id = id;
    }
    
    public ObjectIdentifier(IData object)
    {
        // For an SLNode the base container is recorded rather than the parent container, so
        // getObject later reads from that base container.
        if(object instanceof SLNode)
        {
            SLNode sNode = (SLNode)object;
            m_container = sNode.getBaseContainer();
        }
        else
        {
            m_container = object.getParentContainer();
        }
        
        m_id = object.getId();    
    }
    
    public IData getObject() throws XError
    {
        // Looks the object up again on every call, and any XError from the container passes to the
        // caller.
        return m_container.getObject(m_id);
    }
    
    public boolean equals(Object obj)
    {
        if(!(obj instanceof ObjectIdentifier))
        {
            return false;
        }
        
        ObjectIdentifier o = (ObjectIdentifier)obj;
        
        // Containers are compared by reference and ids by equals; hashCode uses only the id, so
        // equal identifiers always have equal hash codes.
        if(o.m_container == m_container && o.m_id.equals(m_id))
        {
            return true;
        }
        else
            return false;
    }
    
    public int hashCode()
    {
        return m_id.hashCode();
    }    
}
