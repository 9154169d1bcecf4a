/*
 * Provider that keeps its properties in a private PropertySet and takes CustomLock around each
 * read and write of that set.
 */
package vrts.ob.ci.custom.dom;

import vrts.ob.ci.custom.utils.CustomLock;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

public class CustomProvider extends Provider
{

    /**
     * Holds only this provider's properties; it is created empty in both constructors, so it is
     * never null.
     */
    private PropertySet m_propertySet;

    public CustomProvider(CustomDatabase db)
    {
        m_propertySet = new PropertySet();
    }

    public CustomProvider()
    {
        m_propertySet = new PropertySet();
    }

    protected void setName(String name)
    {
        super.setName(name);
    }

    protected void setId(VxObjID id)
    {
        super.setId(id);
    }

    /**
     * The catch sits inside the locked region, so an XError from merge still reaches unLock, but
     * the error itself is dropped and the caller gets no signal.
     */
    public void setProperty(Property property)
    {
        CustomLock.lock();
        try
        {
            m_propertySet.merge(property);
        } catch(XError xerror) { }
        CustomLock.unLock();
    }

    public void setProperties(PropertySet propertySet)
    {
        CustomLock.lock();
        try
        {
            m_propertySet.merge(propertySet);
        } catch(XError xerror) { }
        CustomLock.unLock();
    }

    public Property getProperty(String key)
    {
        CustomLock.lock();
        Property propertyToReturn = m_propertySet.getProperty(key);
        CustomLock.unLock();
        return propertyToReturn;
    }

    /**
     * Returns the live set, not a copy. The lock covers only reading the reference, and any later
     * change the caller makes goes straight into this provider's properties.
     */
    public PropertySet getProperties()
    {
        CustomLock.lock();
        PropertySet propSetToReturn = m_propertySet;
        CustomLock.unLock();
        return propSetToReturn;
    }

    public void deleteProperty(String key)
    {
        CustomLock.lock();
        m_propertySet.remove(key);
        CustomLock.unLock();
    }
}
