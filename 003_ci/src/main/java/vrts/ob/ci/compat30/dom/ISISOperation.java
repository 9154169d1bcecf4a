package vrts.ob.ci.compat30.dom;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.IOperation;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * The ISISOperation class is used by the client
 * to invoke an operation on an object.
 * <p>
 * It contains majorcode, minorcode and operation id. In addition to this
 * it also contains operation specific information.
 * The list of operation specific keys that can be stored are,
 * <p>
 * <UL>
 * <LI> ObjectId - ISIS id of the object on which the operation is being
    *                 invoked.
 * <LI> OperationFlag - operation flag.
 * <LI> InputPropertySet - property set used to store input data.
 * <LI> ClientId - reserved for traceability.
 * <LI> InterfaceId - interface id.
 * </UL>
 *
 * @see IOperation
 */

public class ISISOperation
    implements IOperation, NewDOMSerializable
{
    /**
     * This property should contain the object id (of type VxObjId) of
     * object on which the operation is being invoked.
     */
    public static final String OBJECT_ID = "ObjectId";

    /**
     *  This property should contain the Flag (of type Uint32) used by the
     * operation entry point.
     */
    public static final String FLAGS = "OperationFlag";

    /**
     * This property should contain the input purameters (of type PropertySet)
     * used by the operation entry point.
     */
    public static final String DATA_PROPERTY_SET = "InputPropertySet";

    /**
     * This property is reserved for traceability.
     */
    public static final String CLIENT_ID = "ClientId";

    /**
     * This property is mandatory and should contain the interface id (of type
     * GUID) to which the operation belongs.
     */
    public static final String INTERFACE_ID = "InterfaceId";

    /**
     * This will have a value of type string that will store the serialized
     * form of credential with which operation is being executed on the agent.
     */
    public static final String CREDENTIAL = "Credential";

    /**
     * Agent to which this operation is sent.
     */
    private GUID m_agentId;

    private Uint32 m_majorCode;

    private Uint32 m_minorCode;

    /**
     * Operation Id for this operation.
     */
    private Uint32 m_operationId;

    /**
     * Currently we store a Hashtable in this class for storing
     * all the needed information for this operation.
     * Keys to store are declared as static strings above and access to
     * them should be made by getter and setter methods only.
     */
    private Hashtable m_operationInfo;

    private static Logger m_logger = null;

    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        VEALogManager logMgr = VEALogManager.getInstance();
        m_logger = logMgr.getLogger("vrts.ob.ci.utils", logPref);
    }

    /**
     * Constructor with major code and minor code specified.
     *
     * @param majorCode Major code for this operation.
     * @param minorCode Minor code for this operation.
     */
    public ISISOperation(int majorCode, int minorCode)
    {
        // Starts with an empty table, so marshall fails until ObjectId, InterfaceId and
        // InputPropertySet are set.
        this(majorCode, minorCode, new Hashtable());
    }

    /**
     * Constructor with major code, minor code and some basic operation
     * information specified.
     *
     * @param majorCode Major code of this operation.
     * @param minorCode Minor code for this operation.
     * @param operationInfo Basic information for the operation.
     */
    public ISISOperation(
        int majorCode,
        int minorCode,
        Hashtable operationInfo)
    {
        // The operation id comes from the current time in milliseconds, held in a Uint32; two
        // operations made in the same millisecond get the same id.
        m_majorCode = new Uint32(majorCode);
        m_minorCode = new Uint32(minorCode);
        Hashtable val = operationInfo;
        // The table is kept by reference and not validated, so later changes by the caller show up
        // in this operation.
        m_operationInfo = val;
        long currentTime = System.currentTimeMillis();
        m_operationId = new Uint32(currentTime);
    }

    /**
     * Replaces the current operation information with the given one.
     *
     * @param operationInfo Operation information for the operation.
     *
     * @exception XError Thrown on invalid operation information.
     */
    public void setOperationInfo(Hashtable operationInfo) throws XError
    {
        // Unlike the constructor, this requires ObjectId, OperationFlag, InputPropertySet,
        // ClientId and InterfaceId to all be present with their types. A null table throws
        // NullPointerException.
        boolean infoValid = validateOperationInfo(operationInfo);

        if (infoValid == false)
        {
            throw new XError(-805306370, false);
        }

        Hashtable val = operationInfo;
        m_operationInfo = val;
    }

    /**
     * Returns the operation info that has been stored till now for
     * this operation.
     *
     * @return The operation information for the operation.
     */
    public Hashtable getOperationInfo()
    {
        return m_operationInfo;
    }

    /**
     * Returns the Object that has been stored in Operation info for the
     * given key.
     *
     * @param keyName Key for which the value is being requested.
     *
     * @return The Object stored corresponding to the key.
     */
    public Object getOperationValue(String keyName)
    {
        return m_operationInfo.get(keyName);
    }

    /**
     * Function sets the value of the Operation Info key represented
     * by keyName to the specified value.
     *
     * @param keyName Key for which the value is being stored.
     * @param value Value that is to be stored in the Operation Information
     *                Hashtable.

     * @exception XError Thrown on invalid operation value.
     */
    public void setOperationValue(
        String keyName,
        Object value)
    throws XError
    {
        // Validate the input parameters.
        if ((keyName == null) ||
            (value == null))
        {
            throw new XError(-805306370, false);
        }

        // Each known key must carry its documented type; keys not listed here are stored with no
        // type check.
        if (keyName.equals(OBJECT_ID) &&
            !(value instanceof VxObjID))
        {
            throw new XError(-805306370, false);
        }

        if (keyName.equals(FLAGS) &&
            !(value instanceof Uint32))
        {
            throw new XError(-805306370, false);
        }

        if (keyName.equals(DATA_PROPERTY_SET) &&
            !(value instanceof PropertySet))
        {
            throw new XError(-805306370, false);
        }

        if (keyName.equals(CLIENT_ID) &&
            !(value instanceof Uint32))
        {
            throw new XError(-805306370, false);
        }

        if (keyName.equals(INTERFACE_ID) &&
            !(value instanceof GUID))
        {
            throw new XError(-805306370, false);
        }

        // This compares against the literal "CREDENTIAL", not the CREDENTIAL constant
        // "Credential", so values stored under "Credential" get no type check here.
        if ((keyName.equals("CREDENTIAL")) && ! 
                (value instanceof String))
        {
            throw new XError (-805306370, false);
        }
        
        m_operationInfo.put(keyName, value);
    }

    /**
     * Returns the description of operation.
     *
     * @return The description of the operation.
     */
    public Object getDescription()
    {
        return "ISISOperation:" + m_majorCode + "-" + m_minorCode;
    }

    /**
     * Gets the major code for this operation.
     *
     * @return The major code of the operation as a Uint32 object.
     */
    public Uint32 getMajorOperationCode()
    {
        return m_majorCode;
    }

    /**
     * Gets the minor code for this operation.
     *
     * @return The minor code of the operation as a Uint32 object.
     */
    public Uint32 getMinorOperationCode()
    {
        return m_minorCode;
    }

    /**
     * Gets the operation id of this operation.
     *
     * @return The operation id.
     */
    public Object getOperationId()
    {
        return m_operationId;
    }

    /**
     * Unmarshalling is not supported.
     *
     * @param propset The property set containing data
     *
     * @exception DataMarshallException Always thrown.
     */
    public void unmarshall(PropertySet propset)
        throws DataMarshallException
    {
        throw new DataMarshallException("This method is not supported.");
    }

    /**
     * Marshalls an ISISOperation object into a property set.
     *
     * @param propset The property set into which this data must be
     * marshalled
     *
     * @exception DataMarshallException As per the NewDOMSerializable interface
     */
    public void marshall(PropertySet propset)
        throws DataMarshallException
    {
        try
        {
            Object objid = m_operationInfo.get (OBJECT_ID);
            Object flags = m_operationInfo.get (FLAGS);
            Object ifid = m_operationInfo.get (INTERFACE_ID);
            Object data = m_operationInfo.get (DATA_PROPERTY_SET);

            // ObjectId, InterfaceId and InputPropertySet are required; only OperationFlag gets a
            // default.
            if ( (objid == null) || (data == null) || (ifid == null) )
            {
                if (m_logger.isLoggable(Level.SEVERE))
                {
                    m_logger.log(Level.SEVERE,
                        "Mandatory attribute not found in given operation " +
                            "parameters.");
                }

                throw new DataMarshallException("Mandatory property not found.");
            }

            if (flags == null)
            {
                // A missing flag is sent as a default-constructed Uint32.
                flags = new Uint32();
            }

            // The first Property argument is a wire type code matching the value: 11 for the
            // object id, 3 for the Uint32 values, 9 for the GUIDs and 10 for the property set.
            propset.insert(new Property(11,
                    0L,
                    OBJECT_ID, objid), false);

            propset.insert(new Property(3,
                    0L,
                    "MajorCode",
                    m_majorCode), false);

            propset.insert(new Property(3,
                    0L,
                    "MinorCode",
                    m_minorCode), false);

            propset.insert(new Property(3,
                    0L,
                    "Flags",
                    flags), false);

            propset.insert(new Property(9,
                    0L,
                    INTERFACE_ID,
                    ifid), false);

            propset.insert(new Property(10,
                    0L,
                    "Data",
                    data), false);

            propset.insert(new Property(3,
                    0L,
                    "Reserved",
                    new Uint32()), false);

            // AgentID is sent only when setAgentId was called with a non-null id.
            if (m_agentId != null)
            {
                propset.insert(new Property(9,
                        0L,
                        "AgentID",
                        m_agentId), false);
            }
        }
        catch (XError e)
        {
            if (m_logger.isLoggable(Level.SEVERE))
            {
                m_logger.log(Level.SEVERE, " exception", e);
            }
            throw new DataMarshallException(
                "Failed to marshall ISISOperation object.");
        }
    }

    /**
     * Gets the message type corresponding to this class for marshalling
     *
     * @return The message type.
     */
    public int getMessageType()
    {
        return 1103;
    }

    /**
     * Validates the information passed in as operationInfo.
     *
     * @param operationInfo The operation information to be validated.
     *
     * @return True if the operation information is currently valid.
     *                 False otherwise.
     */
    private boolean validateOperationInfo(Hashtable operationInfo)
    {
        Object value = operationInfo.get(OBJECT_ID);
        if (!(value instanceof VxObjID))
        {
            return false;
        }

        value = operationInfo.get(FLAGS);
        if (!(value instanceof Uint32))
        {
            return false;
        }

        value = operationInfo.get(DATA_PROPERTY_SET);
        if (!(value instanceof PropertySet))
        {
            return false;
        }

        value = operationInfo.get(CLIENT_ID);
        if (!(value instanceof Uint32))
        {
            return false;
        }

        value = operationInfo.get(INTERFACE_ID);
        if (!(value instanceof GUID))
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the string representation of this object.
     *
     * @return The string representing this object.
     */
    public String toString()
    {
        StringBuffer retValue = new StringBuffer();
        retValue.append("[ISISOperation:{ ");
        retValue.append("MajorCode=" + m_majorCode);
        retValue.append(",MinorCode=" + m_minorCode);
        retValue.append(",OperationID=" + m_operationId);
        retValue.append(",OperationInfo=" + m_operationInfo); 
        retValue.append(" }]");
        return retValue.toString();
    }

    /**
     * This method sets the agent Id for the agent to which this operation
     * is to be sent.
     *
     * @param id A GUID with agent Id.
     */
    public void setAgentId(GUID id)
    {
        m_agentId = id;
    }
    
    /**
     * This method is used to extract  credential from this operation
     * @return The string representing the credential, if credential is
     * not present Null is returned. 
     */
    public String getCredential ()
    {
        // Throws ClassCastException if a non-String was stored under "Credential", since
        // setOperationValue checks a different key.
        return (String) m_operationInfo.get (CREDENTIAL);
    }
    
    /**
     * This method removes the mapping for the key 
     * @param key The key whose mapping should be removed
     */
    public void removeKey (String key) 
    {
        m_operationInfo.remove (key);
    }
 }
