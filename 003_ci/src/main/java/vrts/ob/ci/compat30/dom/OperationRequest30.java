package vrts.ob.ci.compat30.dom;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.IOperation;
import vrts.ob.ci.dom.OperationRequest;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.GUID;

/**
 * These represent an operation request as a logical object. The
 * may be marshalled (converted to a PropertySet that may be sent over the
 * network) and unmarshalled (constructed from a received PropertySet).
 *
 * To marshall and unmarshall the object itself, see the IOperation interface.
 *
 * @see vrts.ob.ci.dom.OperationRequest
 */
public class OperationRequest30 extends OperationRequest implements NewDOMSerializable
{

	/**
	 * Constructor which sets the Operation object to pass to the server.
	 */
    	public OperationRequest30(IOperation operation)
	{
		super(operation);
    	}

    	public OperationRequest30()
	{
		super();
    	}

	/**
	 * Set the object's agent ID. Overridden so that the agent id in the
	 * operation (ISISOperation) may be set too.
	 */
	public void setAgentId(GUID agentId)
	{
		// Assumes the wrapped operation is an ISISOperation; another type fails with a
		// ClassCastException.
		ISISOperation isisOp = (ISISOperation)getOperation();
		isisOp.setAgentId(agentId);
		super.setAgentId(agentId);
	}

	/**
	 * Returns the operation request message type.
	 */
	public int getMessageType()
	{
		return 7;
	}

	/**
	 * Unmarshall from a DOM property set.
	 */
	public void unmarshall(PropertySet propset) throws DataMarshallException
	{
		// Delegated to the wrapped ISISOperation.
		ISISOperation isisOperation = (ISISOperation)getOperation();
		// Unlike marshall, no null check: a request built without an operation throws a
		// NullPointerException here.
		isisOperation.unmarshall(propset);
	}

	/**
	 * Marshall into a DOM property set.
	 */
	public void marshall(PropertySet propset) throws DataMarshallException
	{
		ISISOperation isisOperation = (ISISOperation)getOperation();
		if(isisOperation == null)
		{
			throw new DataMarshallException("Operation instance in " +
				"Operation request is null.");
		}

		// The agent id is copied into the operation on every marshall so the sent data matches the
		// request even if set through the superclass.
		isisOperation.setAgentId(getAgentId());
		isisOperation.marshall(propset);
	}

}
