package vrts.ob.ci.dom;

import vrts.ob.ci.lang.dom.Binary;

/**
 * Used as an Object to get data from database.
 */
public class DownloadFileResponse
{
    private Binary m_data;
    private int m_result;

    /* data */
    public byte[] getData()
    {
        // Throws if setData was never called.
        return m_data.toBytes();
    }

    protected void setData(byte[] data)
    {
        // The bytes are wrapped in Binary; getData gives them back through toBytes.
        this.m_data = new Binary(data);
    }

    /* result */

    public int getResult()
    {
        return m_result;
    }

    protected void setResult(int retValue)
    {
        m_result = retValue;
    }

  

}
