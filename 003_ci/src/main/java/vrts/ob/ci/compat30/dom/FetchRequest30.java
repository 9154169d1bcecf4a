/*
 * Builds an outgoing fetch message of type 5. marshall writes the fetch criteria as a Uint32, the
 * Data property set and the inherited agent id, and unmarshall always throws, so this object is
 * only ever sent.
 */
package vrts.ob.ci.compat30.dom;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.FetchRequest;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;

public class FetchRequest30 extends FetchRequest implements NewDOMSerializable
{
	public FetchRequest30( long fetchCriteria )
	{
		super( fetchCriteria );
	}

	public FetchRequest30()
	{
		super();
	}

	public int getMessageType()
	{
		return 5;
	}

	public void unmarshall( PropertySet propset )
		   throws DataMarshallException
	{
		throw new DataMarshallException( "This method is not supported." );
	}

	public void marshall( PropertySet propset )
		   throws DataMarshallException
	{
		try
		{
			propset.insert( new Property( 3, 0L, "Criteria",
										  new Uint32( getFetchCriteria() ) ) );
			// Add the "Data" key to the propset.
			propset.insert( new Property( 10, 0L, "Data", getData() ) );
			propset.insert( new Property( 9, 0L, "AgentID", m_agentId ) );
		}
		catch( XError e )
		{
			// The XError from insert is neither logged nor attached, so only this fixed message
			// reaches the caller.
			throw new DataMarshallException( "Failed to marshall fetch request object." );
		}
	}
}
