package vrts.ob.ci.dom;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;

 public class OperationResponse {

    private VxObjID         m_providerId ;
    private Uint32          m_result ;
    private PropertySet     m_resultantPropertySet = new PropertySet();
    private VxObjID         m_taskId ;

    protected Database      m_parent ;

    private Provider        m_provider ;
    private GUID            m_dbId;
    private int             m_version;



    /**
     * The constructor for OperationResponse.
     *
     */
    public OperationResponse() {
        m_providerId    = new VxObjID() ;

        // The result starts at 1 (failure) so a response that is never filled in reads as
        // unsuccessful until setResult stores a zero.
        m_result        = new Uint32(1) ;
        m_taskId            = new VxObjID() ;

    }

    /**
     * The constructor with Database object.
     *
     */
    public OperationResponse(Database parent) {
        this();
        m_parent = parent ;
    }


    /**
     * Get TaskID corresponding to operation request
     * @return The TaskId of the operation.
     */
    public VxObjID getTaskId() {
        return m_taskId ;
    }
    protected void setTaskId(VxObjID taskId) {
        m_taskId = taskId ;
    }

    /**
     * Whether the operation is performed successful or not.
     * @return True if operation is success
     *         False if operation is failed.
     */
    public boolean isOperationSuccess() {
        // Only a result of exactly zero counts as success; any non-zero value is an error code.
        if(m_result.intValue() == 0)
            return true ;
        return false ;
    }

    /**
     * Get the result status. It is non zero if error occurs.
     *
     * @return The result status of the operation.
     */
    public long getResult() {
        return m_result.longValue() ;
    }
    protected void setResult(Uint32 result) {
        m_result = result ;
    }



    /**
     * Return the provider which performed the operation.
     *
     */
    public Provider getProvider() {
        // The provider is looked up again from the parent on every call, so a parent swapped in by
        // setContainerId changes the answer; with no parent the last cached provider, possibly
        // null, is returned.
        if(m_parent !=null) {
            m_provider = m_parent.getProviderById(m_providerId);
        }
        return m_provider ;
    }
    protected void setProviderId(VxObjID providerId) {
        m_providerId = providerId ;
    }



    /**
     * Get the resultant property set from the operation.
     *
     * @return The resultant property set.
     */
    public PropertySet getPropertySet() {
        return m_resultantPropertySet ;
    }
    protected void setPropertySet(PropertySet resultantPropertySet) {
        m_resultantPropertySet = resultantPropertySet ;
    }

    /**
     * Get the string value of operation response.
     *
     * @return The String value of an operation.
     */
    public String toString() {
        StringBuffer retValue = new StringBuffer() ;
        retValue.append("[OperationResponse:{") ;


        if(m_parent !=null) {
            retValue.append("Server:" + m_parent.getServerName()) ;
        }

        // getProvider refreshes m_provider here, which is why the next line can read the field
        // directly.
        if(getProvider() != null) {
            retValue.append(",Provider:" + m_provider.getName()) ;
        }
        if(m_result !=null) {
            retValue.append(",Result: 0x" + m_result.toString(16)) ;
        }

        if(m_resultantPropertySet != null) {
            retValue.append(",Resultant PropertySet:" + m_resultantPropertySet) ;
        }

        retValue.append("}]") ;

        return retValue.toString() ;
    }

    /**
     * Records the container id and, from version 0x21 on, tries to replace the parent with the
     * agent container for that id. Call setVersion first, because the default version 0 skips the
     * lookup.
     */
    protected void setContainerId(GUID id) {
        m_dbId = id;

        // the agent container is only resolved from protocol version 0x21 on
        if(m_version < 0x21) {
            return;
        }

        IContainer agentDb = null;
        // get the agent database if available.
        try {
            // A missing parent or a failed lookup is swallowed, leaving the parent unchanged.
            agentDb = m_parent.getAgentContainerFromDomain(id);
        } catch (Exception error) {}

        // The parent is only replaced when a container was found, and the result is assumed to be
        // a Database.
        if(agentDb != null)
            m_parent = (Database) agentDb;
    }

    public GUID getContainerId() {
        return m_dbId;
    }

    public void setVersion(int version) {
        m_version = version;
    }

    public int getVersion() {
        return m_version;
    }

}
