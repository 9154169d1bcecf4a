/*
 * Holds four unsigned-long capability values (version, encryption, compression and authorization)
 * and writes them to a DOM output stream for the capabilities exchange. The constructor fills in
 * the defaults, and only the version can be changed afterwards, through setVersion.
 * ExchangeCapabilitiesRequestX calls toOutputStream to send these values, and
 * ExchangeCapabilitiesResponseX compares two instances through the getters.
 */
package vrts.ob.ci.compatx.dom;

import java.io.IOException;
import java.util.logging.Logger;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.DOMUnsignedLong;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Capabilities exchanged with the server.
 */
public class CapabilitiesX implements DOMSerializable
{
    // Security types supported by server.
    public static final int NATIVE_AUTHENTICATION 	= 0;

    /**
     * Encryption type codes: the constructor defaults to XOR_ENCRYPTION, and
     * ExchangeCapabilitiesResponseX compares this value between its client and server copies.
     */
    public static final int NO_ENCRYPTION 		= 0;
    public static final int XOR_ENCRYPTION		= 1;
    public static final int DES_ENCRYPTION		= 2;

    // CI Server Version
    private DOMUnsignedLong	m_version;

    // Encryption type
    private DOMUnsignedLong	m_encryptionType;

    // Compression Type
    private DOMUnsignedLong	m_compressionType;

    // Authorization Type
    private DOMUnsignedLong	m_authorizationType;
	
    private static Logger m_logger = null;
	
    static
    {

	CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger(
            "vrts.ob.ci.utils",logPref);

    }

    public CapabilitiesX()
    {
        // Defaults are version 20, XOR encryption, the no-argument DOMUnsignedLong for
        // compression, and authorization 1.
        m_version = new DOMUnsignedLong(20L);
        m_encryptionType = new DOMUnsignedLong(XOR_ENCRYPTION);
        m_compressionType = new DOMUnsignedLong();
        m_authorizationType = new DOMUnsignedLong(1L);
    }
    
    /**
     * Replaces the wrapper object rather than changing the old one, so a DOMUnsignedLong obtained
     * earlier is not affected.
     */
    public void setVersion( long serverVersion )
    {
	m_version = new DOMUnsignedLong( serverVersion );
    }

    public long getVersion()
    {
        return m_version.longValue();
    }

    public long getEncryptionType()
    {
        return m_encryptionType.longValue();
    }

    public long getCompressionType()
    {
        return m_compressionType.longValue();
    }

    public long getAuthorizationType()
    {
        return m_authorizationType.longValue();
    }
	
    public void fromInputStream(DOMInputStream is)
        throws DataMarshallException
    {

    }
	
    public void toOutputStream(DOMOutputStream os)
	throws DataMarshallException
    {
	try{
            os.writeUnsignedLong(m_version);
            // The wire layout is seven unsigned longs in fixed order: version, 0, encryption, 0,
            // compression, 0, authorization. The receiving side depends on this order and on the
            // padding words.
            os.writeUnsignedLong(0); // zero padding value
            os.writeUnsignedLong(m_encryptionType);
            os.writeUnsignedLong(0); // zero padding value
            os.writeUnsignedLong(m_compressionType);
            os.writeUnsignedLong(0); // zero padding value
            os.writeUnsignedLong(m_authorizationType);
	}catch(IOException ex){
            // The IOException is replaced by a DataMarshallException carrying only this message.
            throw new DataMarshallException(
                "Failed to marshall CapabilitiesX.");
	}
    }
	
    /**
     * returns the DOMObjectType
     * @return int
     */
    public int getDOMObjectType()
    {
	// Type code from ISISPluginX that identifies this object to the DOM framework.
	return ISISPluginX.CAPABILITIES;
    }

}
