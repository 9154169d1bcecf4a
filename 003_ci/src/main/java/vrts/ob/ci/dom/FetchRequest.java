package vrts.ob.ci.dom;

import vrts.ob.ci.lang.dom.GUID;

/**
 * A request to fetch objects from the server: the criterion (1 by ids, 2 by type, 3 by query,
 * 4 by interface), its data and the agent the request is for.
 */
public class FetchRequest {

    private long m_fetchCriteria;

    private PropertySet m_data = new PropertySet();

    protected GUID m_agentId;

    public FetchRequest(long fetchCriteria) {
        m_fetchCriteria = fetchCriteria;
    }

    /**
     * The criterion stays 0, none of the four kinds, until setSetFetchCriteria sets it.
     */
    public FetchRequest() {
    }

    public long getFetchCriteria() {
        return m_fetchCriteria;
    }

    public void setSetFetchCriteria(long fetchCriteria) {
        m_fetchCriteria = fetchCriteria;
    }

    public PropertySet getData() {
        return m_data;
    }

    public void setData(PropertySet data) {
        // The set is stored as given; a null replaces the empty default.
        m_data = data;
    }

    public GUID getAgentId() {
        return m_agentId;
    }

    public void setAgentId(GUID agentId) {
        m_agentId = agentId;
    }
}
