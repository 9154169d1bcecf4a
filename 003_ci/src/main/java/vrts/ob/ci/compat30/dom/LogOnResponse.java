package vrts.ob.ci.compat30.dom;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Uint32;

public class LogOnResponse implements NewDOMSerializable
{

	private boolean m_result;
	// Version of the server
	private String m_serverVersion;
	
	/**
	 * The server version stays at this default unless a subclass or package code sets it;
	 * unmarshall never reads it.
	 */
	public LogOnResponse()
	{
		// Set a default value.
		m_serverVersion="ISIS3.0";
		m_result=false;
	}

	public void unmarshall(PropertySet propset)throws
			DataMarshallException
	{
		try
		{
			Property result=propset.getProperty("Result");
			if(result==null)
			{
				m_result=false;
				return;
			}
			
			// A result value of 0 means success; any other value, or a missing Result property,
			// means failure.
			int resultValue=((Uint32)result.getValue()).intValue();
			if(resultValue==0)
				m_result=true;
			else
				m_result=false;
		}
		catch(Throwable e)
		{
				// Any failure, including a Result that is not a Uint32, is reported as a
				// marshalling error.
				throw new DataMarshallException("Exception while " +
						"un-marshalling log-on response.");
		}
	}


	public void marshall(PropertySet propset)
		throws DataMarshallException
	{
		// No item to marshall
	}

	protected void setServerVersion(String version)
	{
		m_serverVersion=version;	
	}
	
	/** Get server version.
	 * 
	 * @return version string.
	 */
	public String getServerVersion( )
	{
		return(m_serverVersion);	
	}

	/** Check the result.
	 * 
	 * @return log-on was successful or not.
	 */
	public boolean getResult()
	{
		return m_result;
	}
	
	protected void setResult(boolean result)
	{
		m_result=result;
	}
	
	/**
	* Get the message type
	*/
	 public int getMessageType()
	 {
	 	return 4;
	 }
}
