package vrts.ob.ci.compat30.dom;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Capabilities;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;

/**
 * Capabilities Request object.
 */

public class ExchangeCapabilitiesRequest implements NewDOMSerializable
{
	/**
	 * Never null after the default constructor. The setter and the other constructor accept
	 * whatever is passed, including null.
	 */
	Capabilities30 m_capabilities;

	/**
	 * Default Constructor.
	 *
	 */
	public ExchangeCapabilitiesRequest()
	{
		m_capabilities = new Capabilities30();
	}

	/**
	 * Constructor with detailed capabilities.
	 */
	public ExchangeCapabilitiesRequest( Capabilities30 capabilities )
	{
		m_capabilities = capabilities;
	}

	/***
	 * Methos for setting capabilities.
	 */
	public void setCapabilities( Capabilities30 capabilities )
	{
		m_capabilities = capabilities;
	}

	/***
	 * Method for getting capabilities.
	 */
	public Capabilities getCapabilities()
	{
		return m_capabilities;
	}

	/**
	 * Un-marshall this object's data values from the Property Set.
	 *
	 * @param propset The property set.
	 * @exception DataMarshallException If any marshalling error occurs.
	 */
	public void unmarshall( PropertySet propset ) throws DataMarshallException
	{
		// Only delegates. The encoded set carries no Result key; the response reads that key
		// instead.
		m_capabilities.unmarshall( propset );
	}

	/**
	 * Marshall this object's data values into the Property Set.
	 *
	 * @param propset The property set.
	 * @exception DataMarshallException If any marshalling error occurs.
	 */
	public void marshall( PropertySet propset ) throws DataMarshallException
	{
		m_capabilities.marshall( propset );
	}

	public int getMessageType()
	{
		// Message type code for the capability request. The response uses 2.
		return 1;
	}
}
