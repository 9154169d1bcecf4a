package vrts.ob.ci.dom;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.UnicodeString;

/**
 * Holds the information of a DownloadFileRequest message: the name of the
 * file to download and the id of the agent serving it.
 */
public class DownloadFileRequest
{
    /**
     * Starts as an empty UnicodeString rather than null.
     */
    private UnicodeString m_imageFileName = new UnicodeString();
    protected vrts.ob.ci.lang.dom.GUID m_agentId;

    public DownloadFileRequest()
    {

    }

    /* imageFileName */

    public UnicodeString getImageFileName()
    {
        return m_imageFileName;
    }

    protected void setImageFileName(UnicodeString imageFileName)
    {
        this.m_imageFileName = imageFileName;
    }

    /**
     * Package-private so only classes in this package can pick the serving agent.
     */
    void setAgentId(GUID imageServerAgentId)
    {
        this.m_agentId = imageServerAgentId;
    }

    public GUID getAgentId()
    {
        return this.m_agentId;
    }
}
