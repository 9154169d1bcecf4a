package vrts.ob.ci.compat30.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.MessageObjectFactory;
import vrts.ob.ci.dom.PacketData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Packet data that reads a property set from a DOM input stream and
 * unmarshalls it into the message object matching its type.
 */
public class FiberPacketData
    extends PacketData
{
    /**
     * Built through loadClassByName, so a missing class surfaces as NoClassDefFoundError while the
     * class initializes.
     */
    private  static final Class[] PACKET_OBJECT_PARAMS =
        {loadClassByName("java.lang.String")};

    private DOMInputStream m_domInputStream = null;

    private static Logger m_logger = null;

    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        VEALogManager logMgr = VEALogManager.getInstance();
        m_logger = logMgr.getLogger("vrts.ob.ci.utils", logPref);
    }

    /**
     * Creates a FiberPacketData object of the specified type for
     * the specified server.
     *
     * @param type Type of the data.
     * @param serverIdentifier The unique id for server.
     */
    public FiberPacketData(
        int    type,
        String serverIdentifier)
    {
        super(type, serverIdentifier);
    }


    /**
     * Creates a FiberPacketData data object with
     * the specified type.
     *
     * @param type Type of the data.
     */
    public FiberPacketData(
        int type)
    {

        super(type);
    }

    /**
     *  Creates an empty FiberPacketData object.
     */
    public FiberPacketData()
    {

    }

    /**
     * Reads the property set from the input stream and unmarshalls it
     * into the message object for its type.
     */
    public void unMarshall()
        throws DataMarshallException
    {

        // Steps: read the property set, take its Message type, create the message class for that
        // type, then unmarshall into it. setData runs only when every step succeeds.
        PropertySet propset;
        NewDOMSerializable message = null;

        try
        {
            propset = m_domInputStream.readPropertySet();
            Uint32 type = (Uint32) propset.getProperty("Message").getValue();

            if (m_logger.isLoggable(Level.FINE))
            {
                m_logger.log(Level.FINE, "Type of the packet: " + type);
            }

            setDataType(type.intValue());

            String className =
                MessageObjectFactory.getClassNameForType(getDataType());

            Class classForName = Class.forName(className);
            message =  (NewDOMSerializable) classForName.newInstance();

            // The stream reference is dropped before unmarshalling, so each stream set through
            // setInputStream is read only once. A second call without a new stream fails with
            // NullPointerException, which is wrapped.
            m_domInputStream = null;

            message.unmarshall(propset);

        }
        catch (OutOfMemoryError oome)
        {
            // OutOfMemoryError is rethrown unchanged so the wrapping catch below does not hide it.
            throw oome;
        }
        catch (Throwable t)
        {
            if (m_logger.isLoggable(Level.SEVERE))
            {
                m_logger.log(Level.SEVERE, " exception", t);
            }

            // Only the exception text survives; the cause object is logged but not attached.
            throw new DataMarshallException(t.toString());
        }
        setData(message);
    }

    public void setInputStream(DOMInputStream dis)
    {
        m_domInputStream = dis;
    }

    /**
     * Not supported by this class.
     *
     * @exception DataMarshallException if invoked on this class
     */
    public void fromInputStream(DOMInputStream is)
        throws DataMarshallException
    {
        throw new DataMarshallException("Not Implemented");
    }

    /**
     * Not supported by this class.
     *
     * @exception DataMarshallException if invoked on this class
     */
    public int fromByteArray(byte[] array)
        throws DataMarshallException
    {
        throw new DataMarshallException("Not Implemented");
    }

    /**
     * Not supported by this class.
     *
     * @exception DataMarshallException if invoked on this class
     */
    public void toOutputStream(DOMOutputStream os)
        throws DataMarshallException
    {
        throw new DataMarshallException("Not Implemented");
    }

    public int getDOMObjectType()
    {
        return 1000;
    }
    
    
    /**
     * Turns the checked ClassNotFoundException into an Error so the method can be used in a static
     * field initializer.
     */
    static Class loadClassByName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
