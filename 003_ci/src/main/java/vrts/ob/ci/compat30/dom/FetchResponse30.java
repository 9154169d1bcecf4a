/*
 * Decodes a fetch-response property set into the inherited result and object state, choosing the
 * layout from the inherited m_version: 33 goes to unmarshall33 and any other value to
 * unmarshall32. The 33 path walks each entry of Data.AgentData. An agent whose data carries a
 * ReparseMap gets its source-to-target object ids and its Objects vector recorded per agent GUID.
 * Any other agent's Objects, or its Providers when Objects is absent, go to setObjects. The 32
 * path reads Objects, Types, Providers and AgentId directly from Data, and marshalling is not
 * supported.
 */
package vrts.ob.ci.compat30.dom;

import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.FetchResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This class represents the Response for a <code>FetchRequest</code>
 * operation.
 * On the successful completion of a FetchRequest operation, this class
 * stores the objects requested in a Vector.
 * <p>
 * If the operation fails then the Vector will not be set and Result
 * will contain the Error code.
 * <p>
 * <B>Related classes:</B><br>
 * <UL>
 * <LI><CODE>FetchRequest</CODE>
 * </LI>
 * <LI><CODE>NewDOMSerializable</CODE>
 * </LI>
 * </UL>
 */

public class FetchResponse30
    extends FetchResponse
    implements NewDOMSerializable
{

    /**
     * Shared by every instance and assigned once, by the static block below.
     */
    private static Logger m_logger = null;

    /**
     * Keyed by agent GUID; each value is a HashMap from source VxObjID to target VxObjID. It is
     * only created by unmarshall33, so it stays null after unmarshall32.
     */
    private HashMap m_reparseInfo;

    /**
     * Keyed by agent GUID; each value is that agent's Objects vector, which may be null. Only
     * agents that sent a ReparseMap get an entry.
     */
    private HashMap m_objectMap;

    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        VEALogManager logMgr = VEALogManager.getInstance();
        m_logger = logMgr.getLogger("vrts.ob.ci.utils", logPref);
    }

    public void unmarshall33(PropertySet propset)
        throws DataMarshallException
    {
        // Both maps are replaced before the Result check, so a failed or repeated call leaves
        // empty maps rather than null or stale entries.
        m_reparseInfo = new HashMap();
        m_objectMap = new HashMap();

        try
        {
            Property resultProp = propset.getProperty("Result");

            if (resultProp == null)
            {
                if (m_logger.isLoggable(Level.WARNING))
                {
                    m_logger.log(Level.WARNING, "fetch objects failed.");
                }

                throw new DataMarshallException("Fetch objects failed.");
            }

            // Result must hold a Uint32; any other type raises ClassCastException, which the catch
            // below turns into DataMarshallException.
            int result = ((Uint32)resultProp.getValue()).intValue();
            setResult(result);

            // A non-zero result stops here with only the code recorded, and both maps stay empty.
            if (result != 0)
            {
                return;
            }

            Property dataProp = propset.getProperty("Data");

            // Unlike unmarshall32, a successful result with no Data is accepted and yields no
            // objects.
            if (dataProp != null)
            {
                PropertySet dataValue = (PropertySet)dataProp.getValue();

                Property propArrayProp = dataValue.getProperty(
                        "AgentData");

                // agent data may be absent
                if (propArrayProp != null)
                {
                    Vector agentDataArray = (Vector)propArrayProp.getValue();
                    int agentCount = agentDataArray.size();

                    // Agents are processed in vector order, and setObjects is called once for each
                    // agent that has no ReparseMap.
                    for (int i = 0; i < agentCount; i++)
                    {

                        PropertySet aDataProp = (PropertySet)agentDataArray
                            .elementAt(i);
                        processAgentPropset(aDataProp);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // The catch also wraps the DataMarshallException thrown above for a missing Result, so
            // callers only ever see the generic message, and the cause appears only in the log.
            if (m_logger.isLoggable(Level.SEVERE))
            {
                m_logger.log(Level.SEVERE, "exception ", e);
            }
            throw new DataMarshallException("Exception while un-marshalling "
                    + "fetch response from 3.3");
        }

    }

    private void processAgentPropset(PropertySet aDataProp)
    {
        // An entry without Data gives a NullPointerException here, which unmarshall33 converts
        // into DataMarshallException.
        Property dataProp = aDataProp.getProperty("Data");
        PropertySet data = (PropertySet)dataProp.getValue();

        if (data == null)
        {
            // No data for this agent; nothing to process.
            return;
        }

        Property agentIdProp = data.getProperty("AgentID");
        // Once Data is present, AgentID is required and must be a GUID.
        GUID agentId = (GUID)agentIdProp.getValue();

        if (m_logger.isLoggable(Level.FINE))
        {
            m_logger.log(Level.FINE, "Fetch Response contains data from " +
                agentId.toString());
        }

        // The objects array may be absent.
        Property objArr  = data.getProperty("Objects");
        Vector objects = null;
        if (objArr != null)
        {
            objects = (Vector)objArr.getValue();
        }

        Property rpProp = data.getProperty("ReparseMap");

        if (rpProp == null)
        {
            setObjects(objects);

            // Providers are used as the object list only when Objects is absent.
            if (objects == null)
            {
                Property property = null;
                property = null;
                property = data.getProperty("Providers");

                if (property != null)
                {
                    if (m_logger.isLoggable(Level.FINE))
                    {
                        m_logger.log(Level.FINE, "Providers are available.");
                    }

                    setObjects((Vector)property.getValue());
                }
            

            }
        }
        else
        {
            Vector propsetVec = (Vector)rpProp.getValue();
            HashMap agentReparseMap = new HashMap();
            // The map is registered before it is filled; a repeated agent GUID replaces that
            // agent's earlier map.
            m_reparseInfo.put(agentId, agentReparseMap);

            int count = propsetVec.size();

            for (int i = 0; i < count; i++)
            {
                PropertySet reparseInfo = (PropertySet)propsetVec
                    .elementAt(i);
                VxObjID sourceId = (VxObjID)reparseInfo
                    .getProperty("SrcObjID").getValue();
                VxObjID targetId = (VxObjID)reparseInfo
                    .getProperty("TrgObjID").getValue();

                // Both SrcObjID and TrgObjID must be present; if a source id repeats, the last
                // target read wins.
                agentReparseMap.put(sourceId, targetId);
            }

            // With a reparse map, the agent's objects are stored per agent and are not passed to
            // setObjects.
            m_objectMap.put(agentId, objects);
        }
    }

    public void unmarshall32(PropertySet propset)
        throws DataMarshallException
    {
        // Unlike unmarshall33, this path leaves m_reparseInfo and m_objectMap untouched.
        try
        {
            Property resultProp = propset.getProperty("Result");

            if (resultProp == null)
            {
                if (m_logger.isLoggable(Level.WARNING))
                {
                    m_logger.log(Level.WARNING, "fetch objects failed.");
                }

                throw new DataMarshallException("Fetch objects failed.");
            }

            int result = ((Uint32)resultProp.getValue()).intValue();
            setResult(result);

            if (result == 0)
            {
                Property property = null;
                property = propset.getProperty("Data");                
                if (property == null)
                {
                    // Thrown inside the try, so it reaches the caller rewrapped with the 3.2
                    // message.
                    throw new DataMarshallException("Fetch objects failed");
                }
                
                PropertySet dataPropSet = (PropertySet)property.getValue();
                // Objects, Types and Providers are each optional and are read independently of one
                // another.
                property = dataPropSet.getProperty("Objects");

                if (property != null)
                {
                    if (m_logger.isLoggable(Level.FINE))
                    {
                        m_logger.log(Level.FINE, "Objects are available.");
                    }

                    setObjects((Vector)property.getValue());
                }
                property = null;
                property = dataPropSet.getProperty("Types");
                if (property != null)
                {
                    if (m_logger.isLoggable(Level.FINE))
                    {
                        m_logger.log(Level.FINE, "Type Objects are available.");
                    }

                    setTypeObjects((Vector)property.getValue());
                }
                property = null;
                property = dataPropSet.getProperty("Providers");

                if (property != null)
                {
                    if (m_logger.isLoggable(Level.FINE))
                    {
                        m_logger.log(Level.FINE, "Providers are available.");
                    }

                    setProviders((Vector)property.getValue());
                }
                // The key here is "AgentId", whereas the 33 layout reads "AgentID".
                property = dataPropSet.getProperty("AgentId");

                if (property != null)
                {
                    GUID agentId = (GUID)property.getValue();

                    if (m_logger.isLoggable(Level.FINE))
                    {
                        m_logger.log(Level.FINE,
                            "Response received for" + agentId);
                    }

                    setContainerId(agentId);
                }
            }
        }
        catch (Throwable e)
        {
            if (m_logger.isLoggable(Level.SEVERE))
            {
                m_logger.log(Level.SEVERE, "exception ", e);
            }
            throw new DataMarshallException("Exception while un-marshalling "
                    + "fetch response from 3.2");
        }
    }
    
    public void marshall(PropertySet propset)
        throws DataMarshallException
    {
        // Always throws; responses can only be decoded.
        throw new DataMarshallException("This method is not supported.");
    }

    public int getMessageType()
    {
        return 6;
    }

    public void unmarshall(PropertySet propset)
        throws DataMarshallException
    {
        // Example: a value of 33 selects unmarshall33, while 30, 32 or any other value selects
        // unmarshall32.
        int version = m_version;

        if (version == 33)
        {
            unmarshall33(propset);
        }
        else
        {
            unmarshall32(propset);
        }
    }

    /**
     * Returns the original reparse map.
     * 
     * @return The original reparse map.
     */
     public HashMap getReparseMap()
     {
         // Returns the live map, not a copy; it is null until unmarshall33 has run.
         return m_reparseInfo;
     }
     
    /**
     * Returns the Object map.
     * 
     * @return The Object map.
     */
     public HashMap getObjectMap()
     {
         // Returns the live map; it is null until unmarshall33 has run.
         return m_objectMap;
     }
}
