package vrts.ob.ci.dom;

import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.lang.dom.Uint32;

/**
 * This is an abstract class. Used to generalize the data sent between the agent and client classes.
 *
 */
public abstract class PacketData implements DOMSerializable {

    private Uint32 m_type ;
    private String m_serverIdentifier ;
    private Object m_data ;
    private RequestContext m_requestContext;


    /**
     * The constructor for PacketData.
     *
     * @param type The type of the request.
     * @param serverIdentifier the host name of the server receiving the packet data
     *        this is required only if this data is going to be sent to the server by the client
     *
     */
    public PacketData(int type,String serverIdentifier) {
        // The type is held as a Uint32 but read back through intValue, so callers see it as an
        // int.
        m_type      = new Uint32(type) ;
        m_requestContext = new RequestContext();
        m_serverIdentifier = serverIdentifier;

    }

    /**
     * The constructor for PacketData.
     *
     * @param type The type of the request.
     *
     */
    public PacketData(int type) {
        m_type      = new Uint32(type) ;
        m_requestContext = new RequestContext();

    }
    /**
     * The default constructor for PacketData.
     *
     */
    public PacketData() {
        // Without a type argument the type takes the Uint32 default, and the server identifier
        // stays null.
        m_type      = new Uint32() ;
        m_requestContext = new RequestContext();
    }



    /**
     * The payload is stored as given, with no copy and no type check.
     */
    public Object getData() {
        return m_data ;
    }
    public void setData(Object data) {
        m_data = data ;
    }


    /**
     * Get the type of the request data.
     *
     * @return The type of the request.
     */
    public int getDataType() {
        return m_type.intValue() ;

    }

    public String getServerIdentifier() {
        return m_serverIdentifier;
    }

    public void setServerIdentifier(String serverIdentifier) {
        m_serverIdentifier = serverIdentifier;
    }
    /**
     * Set the type of the request data.
     *
     * @param type The type of the request data.
     */
    public void setDataType(int type) {
        m_type      = new Uint32(type) ;
    }

    /**
     * Get the RequestContext.
     *
     * @return RequestContext.
     */
    public RequestContext getRequestContext() {
        return m_requestContext ;
    }
    /**
     * Set the RequestContext.
     *
     * @param requestContext.
     *
     */
    public void setRequestContext(RequestContext requestContext) {
         // A null context is accepted and is then returned as is by getRequestContext.
         m_requestContext = requestContext;
    }
}
