package vrts.ob.ci.dom;

import java.util.HashMap;
import java.util.Vector;

import vrts.ob.ci.lang.dom.GUID;

/**
 * The answer to a FetchRequest: the result code and the objects, type objects and providers
 * fetched, and the container (agent) they belong to.
 */
public class FetchResponse {

    /**
     * 0 means success, so a response whose result is never set reads as successful.
     */
    private int m_result = 0;

    private Vector m_objects = new Vector();

    private Vector m_typeObjects = new Vector();

    private Vector m_providers = new Vector();

    /**
     * Null until setContainerId is called.
     */
    private GUID m_containerId;

    /**
     * 0 until setVersion is called.
     */
    protected int m_version;

    /**
     * 0 on success, else the error code of the server.
     */
    public int getResult() {
        return m_result;
    }

    public void setResult(int result) {
        m_result = result;
    }

    public Vector getObjects() {
        return m_objects;
    }

    /**
     * A null vector leaves the response with no objects.
     */
    public void setObjects(Vector objects) {
        // The setters turn null into an empty vector, so the count getters never meet a null.
        m_objects = (objects == null) ? new Vector() : objects;
    }

    public int getObjectCount() {
        return m_objects.size();
    }

    public Vector getTypeObjects() {
        return m_typeObjects;
    }

    public void setTypeObjects(Vector typeObjects) {
        m_typeObjects = (typeObjects == null) ? new Vector() : typeObjects;
    }

    public int getTypeObjectCount() {
        return m_typeObjects.size();
    }

    public Vector getProviders() {
        return m_providers;
    }

    public void setProviders(Vector providers) {
        m_providers = (providers == null) ? new Vector() : providers;
    }

    public int getProviderCount() {
        return m_providers.size();
    }

    public GUID getContainerId() {
        return m_containerId;
    }

    public void setContainerId(GUID containerId) {
        m_containerId = containerId;
    }

    public int getVersion() {
        return m_version;
    }

    /**
     * The protocol version of the server; set before the response is read.
     */
    public void setVersion(int version) {
        m_version = version;
    }

    /**
     * Per agent, the map of reparse points (source id to target id); null when the response
     * carries none.
     */
    public HashMap getReparseMap() {
        // This class always returns null; only a subclass can supply a map.
        return null;
    }

    /**
     * Per agent, the objects of the agents that sent reparse points; null when there are none.
     */
    public HashMap getObjectMap() {
        // Always null here, as with getReparseMap.
        return null;
    }
}
