package vrts.ob.ci.compat30.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * These represent an operation response as a logical object. They
 * may be marshalled (converted to a PropertySet that may be sent over the
 * network) and unmarshalled (constructed from a received PropertySet).
 *
 * @see vrts.ob.ci.dom.OperationResponse
 */
public class OperationResponse30 extends OperationResponse implements NewDOMSerializable
{	    
	private static Logger m_logger;

	static{
	    //Create logging ...
	    CILogPreferences logPref=CILogPreferences.getInstance();
	    m_logger=VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
	}

	/**
	 * Shared reference value; a provider id equal to it is treated as absent and not stored.
	 */
	static VxObjID emptyGUID = new VxObjID();
	
    	/**
     	 * Constructor. Does not set anything.
     	 */
    	public OperationResponse30()
	{
	    super();
    	}
    	public OperationResponse30(Database parent)
	{
		super(parent);
    	}

	/**
	 * Unmarshall from a DOM property set.
	 */
	public void unmarshall(PropertySet propset)
		throws DataMarshallException
	{
		try{
			Property prop;
			prop = propset.getProperty( "Result" );
			if( prop == null )
			{
				if(m_logger.isLoggable(Level.WARNING)) 
	    	            m_logger.log(Level.WARNING,"Error in operation response.");
			    // Result is the only mandatory property; the others are applied only when present.
			    throw new DataMarshallException("Failed to un-marshall operation response.");
			}

			setResult((Uint32)prop.getValue());
			if(m_logger.isLoggable(Level.FINE)) 
	    	            m_logger.log(Level.FINE,"Operation result: "+getResult());

			if(isOperationSuccess())
			{
				if(m_logger.isLoggable(Level.FINE)) 
	    		        m_logger.log(Level.FINE,"Operation was success.");
			}
			else
			{
				if(m_logger.isLoggable(Level.FINE)) 
	    		        m_logger.log(Level.FINE,"Operation failed.");
			}

	    		    /**
			 * Set provider ID, unless it is empty.
			 */
			Property providerIdProp=propset.getProperty( "ProviderId" );
			VxObjID provId = null;
			if(providerIdProp != null)
			{
				 provId=(VxObjID)providerIdProp.getValue();
			}

			if ( (provId != null) && ( !provId.equals(emptyGUID)))
			{
				setProviderId(provId);
			}
	    
				
			Property dataProperty = propset.getProperty( "Data" );
			if( dataProperty != null )
			{
				setPropertySet((PropertySet)dataProperty.getValue());
			}

			//Can be null.
			if(m_logger.isLoggable(Level.FINE)) 
	    	            m_logger.log(Level.FINE,"Resultant property set: "+getPropertySet());

			Property taskProperty = propset.getProperty( "TaskId" );
			if(taskProperty != null)
			{
				setTaskId((VxObjID)taskProperty.getValue());
			}
			
			if(m_logger.isLoggable(Level.FINE)) 
	    	            m_logger.log(Level.FINE,"Task Id: "+getTaskId());	
			
			//Look up the container of the agent, if any
	    		Property agentProp = propset.getProperty( "TRANSIENT_ID" );
			if(agentProp != null)
			{
		    
	    		GUID agentId = (GUID)(agentProp.getValue());//Agent id
			//if the task had an associated agent with it
			//get the reference to the IContainer holding it

			IContainer agentDb = null;
			try
			{
	    			// Failure to find the agent container is logged at FINE and ignored, leaving
	    			// the parent database unchanged.
	    			agentDb = m_parent.getAgentContainerFromDomain(agentId);
			}
			catch(Exception error)
			{
				if(m_logger.isLoggable(Level.FINE)) 
					m_logger.log(Level.FINE,"Error getting agent",error);
			
			}
	    
			if(agentDb != null)
			{
				// Later lookups for this response go through the agent's container instead of the
				// original database.
				m_parent = (Database)agentDb;
			}
			}
		}catch(Throwable e){
		  if(m_logger.isLoggable(Level.SEVERE)) 
	    	    m_logger.log(Level.SEVERE," Exception ",e);

		  throw new DataMarshallException("Failed to un-marshall operation response.");
		}
	}

	/**
	 * Marshalling is not supported.
	 */
	public void marshall(PropertySet propset)
		throws DataMarshallException
	{
		throw new DataMarshallException("This method is not supported.");
	}

	/**
	 * Returns the operation response message type.
	 */
	public int getMessageType()
	{
	    return 8;
	}
}
