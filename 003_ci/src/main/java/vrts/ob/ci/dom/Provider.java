/*
 * Abstract base for a provider inside a Database. It holds the name, the object id, the parent and
 * the extension and message catalog ids, and subclasses supply getProperties and getProperty.
 */
package vrts.ob.ci.dom;

import vrts.ob.ci.lang.dom.VxObjID;

public abstract class Provider {

    private String m_name;
    private VxObjID m_id;
    private Database m_parent;
    private String m_extensionId;
    private String m_assistantextensionId;
    private String  m_messageCatalogId;

    /**
     * The parent must not be null, because the id is taken at once from
     * parent.getNextProviderId().
     */
    public Provider (Database parent) {
        m_parent = parent;
        m_id = parent.getNextProviderId();
    }

    /**
     * Leaves every field null, and a subclass fills them in through the protected setters.
     */
    public Provider(){
    }

    public String getName() {
        return m_name;
    }

    protected void setName(String name) {
        m_name = name;
    }

    public VxObjID getId() {
        return m_id;
    }

    protected void setId(VxObjID id) {
        m_id = id;
    }

    public IContainer getParentContainer() {
        return m_parent;
    }

    /**
     * The field is typed as Database, so passing any other IContainer implementation throws
     * ClassCastException.
     */
    public void setParentContainer(IContainer container) {
        m_parent =(Database)container;
    }

    public abstract PropertySet getProperties();
    public abstract Property getProperty(String propertyName);
    
    /** Returns the assistant extension id; null until it has been set. */
    public String getAssistantExtensionId()
    {
        return m_assistantextensionId;
    }
    
    protected void setAssistantExtensionId(String assistExtensionId)
    {
        m_assistantextensionId = assistExtensionId;
    }    

	/**
     * @return String - the provider's extension id
     */
    
    public String getExtensionId()
    {
        return m_extensionId;
    }
    
    protected void setExtensionId(String extensionId)
    {
        m_extensionId = extensionId;
    }
    protected void setMessageCatalogId(String messageCatalogId) 
    {
        m_messageCatalogId = messageCatalogId;
    }
    public String getMessageCatalogId() 
    {
        return m_messageCatalogId;
    }
}
