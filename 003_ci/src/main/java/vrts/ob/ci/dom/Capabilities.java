/*
 * Holds the settings used when connecting to a server: protocol version, encryption, compression,
 * authorization, marshalling, ping token, SSL level and notification invalidation, each kept as a
 * Uint32 behind long-valued getters and setters. Both constructors fill the same defaults and
 * differ only in the starting version. Most setters replace the stored Uint32 with a new one built
 * from the argument. The ping token and invalidation flag instead keep the caller's object. SSL
 * support is a plain boolean that starts false.
 */
package vrts.ob.ci.dom;

import java.util.logging.Logger;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Holds the capabilities used when connecting to a server.
 * All primitives are converted to objects to make working with them easier.
 */
public class Capabilities {
    // some well known values.
    public static final int NATIVE_AUTHENTICATION = 1;
    public static final int VSS_AUTHENTICATION = 3;
    /**
     * An alternative to the default ISIS_VERSION below; either can be passed to the int
     * constructor or to setVersion.
     */
    public static final int ISIS_VERSION_33 = 33;
    public static final int SHM_AUTHENTICATION = 2;
    public static final int DCOM_AUTHENTICATION = 4;
    /**
     * Encryption type values; both constructors pick DES_CBC_ENCRYPTION.
     */
    public static final int DES_ECB_ENCRYPTION = 1;
    public static final int DES_CBC_ENCRYPTION = 2;
    // default version is 3.0
    public static final int ISIS_VERSION = 30;

    // CIF - Security Stuff
    public final static int SECURITYLEVEL_NO_SSL = (0x00010000);
    /**
     * The two security levels occupy distinct bits, 0x00010000 and 0x00020000, unlike the small
     * SSL_ENCRYPT values 1 and 2.
     */
    public final static int SECURITYLEVEL_SSL = (0x00020000);
    public final static int SSL_ENCRYPT_ALL = (1);
    public final static int SSL_ENCRYPT_LOGON = (2);

    /**
     * Only INVALIDATION_SUPPORTED (1) makes _isNotificationInvalidateSupported return true.
     */
    public final static int INVALIDATION_SUPPORTED = 1;
    public final static int INVALIDATION_NOT_SUPPORTED = 0;

    private Uint32 m_version;
    private Uint32 m_encryptionType;
    private Uint32 m_compressionType;
    private Uint32 m_authorizationType;
    private Uint32 m_marshallingType;
    private Uint32 m_unmarshallingType;

    /**
     * Unlike the other Uint32 fields, this one is stored and returned as an object rather than
     * through longValue.
     */
    private Uint32 m_pingToken;

    // this is for SSL negotiation
    private Uint32 m_securityLevel;
    private Uint32 m_sslEncryption;
    /**
     * Kept apart from m_securityLevel: the level defaults to SSL while this flag stays false until
     * setSupportsSSL(true) is called.
     */
    private boolean m_sslSupported;

    // whether the server supports notification invalidation
    protected Uint32 m_supportNotificationInvalidates;

    private static Logger m_logger;
    static{
          CILogPreferences logPref = CILogPreferences.getInstance();
          m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
    }

    public Capabilities() {
        // Fields not given an explicit value here start from Uint32's no-argument constructor.
        m_version = new Uint32(ISIS_VERSION);
        m_encryptionType = new Uint32(DES_CBC_ENCRYPTION);
        m_compressionType = new Uint32();
        m_authorizationType = new Uint32(NATIVE_AUTHENTICATION);
        m_marshallingType = new Uint32();
        m_unmarshallingType = new Uint32();
        m_pingToken = new Uint32();

        // this is for SSL negotiation
        m_securityLevel = new Uint32(SECURITYLEVEL_SSL);
        m_sslEncryption = new Uint32(SSL_ENCRYPT_LOGON);
        m_supportNotificationInvalidates = new Uint32(INVALIDATION_SUPPORTED);
        // this is for SSL negotiation, We assume that server does not support SSL
        // until told so.
        m_sslSupported = false;
    }

    /**
     * Same defaults as the no-argument constructor except the version; for example, new
     * Capabilities(ISIS_VERSION_33) stores 33 where the other stores 30.
     */
    public Capabilities( int version ) {
        m_version = new Uint32(version);
        m_encryptionType = new Uint32(DES_CBC_ENCRYPTION);
        m_compressionType = new Uint32();
        m_authorizationType = new Uint32(NATIVE_AUTHENTICATION);
        m_marshallingType = new Uint32();
        m_unmarshallingType = new Uint32();
        m_pingToken = new Uint32();

        // this is for SSL negotiation
        m_securityLevel = new Uint32(SECURITYLEVEL_SSL);
        m_sslEncryption = new Uint32(SSL_ENCRYPT_LOGON);
        m_supportNotificationInvalidates = new Uint32(INVALIDATION_SUPPORTED);
        // this is for SSL negotiation, We assume that server does not support SSL
        // until told so.
        m_sslSupported = false;
    }





    /**
     * Wraps the value in a new Uint32; getVersion later reads it back through longValue.
     */
    public void setVersion( long version ) {
        m_version = new Uint32(version);
    }

    /**
     * Always returns null; no field in this class holds a root agent id.
     */
    public GUID getRootAgentId() {
        return null;
    }

    public long getVersion() {
        return m_version.longValue();
    }

    public void setEncryptionType( long encryptionType ) {
        m_encryptionType = new Uint32(encryptionType);
    }

    public long getEncryptionType() {
        return m_encryptionType.longValue();
    }

    public void setSSLEncryptionType( long encryptionType ) {
        m_sslEncryption = new Uint32(encryptionType);
    }

    public long getSSLEncryptionType() {
        return m_sslEncryption.longValue();
    }

    public void setCompressionType( long compressionType ) {
        m_compressionType = new Uint32(compressionType);
    }

    public long getCompressionType() {
        return m_compressionType.longValue();
    }

    public void setAuthorizationType( long authorizationType ) {
        m_authorizationType = new Uint32(authorizationType);
    }

    public long getAuthorizationType() {
        return m_authorizationType.longValue();
    }

    public void setMarshallingType( long marshallingType ) {
        m_marshallingType = new Uint32(marshallingType);
    }

    public long getMarshallingType() {
        return m_marshallingType.longValue();
    }

    public void setUnmarshallingType( long unmarshallingType ) {
        m_unmarshallingType = new Uint32(unmarshallingType);
    }

    public long getUnmarshallingType() {
        return m_unmarshallingType.longValue();
    }




    /**
     * Keeps the caller's instance, so getPingToken hands back that same object.
     */
    public void setPingToken( Uint32 pingToken ) {
        m_pingToken = pingToken;
    }

    public Uint32 getPingToken() {
        return m_pingToken;
    }

     public void setSecurityLevel( long securityLevel ) {
        m_securityLevel = new Uint32(securityLevel);
    }

    public long getSecurityLevel() {
        return m_securityLevel.longValue();
    }

    public boolean supportsSSL() {
        return m_sslSupported;
    }

    public void setSupportsSSL(boolean flag) {
        m_sslSupported = flag;
    }

    /**
     * Stored as given; a null flag would make _isNotificationInvalidateSupported throw
     * NullPointerException when it calls intValue.
     */
    public void setNotificationInvalidationSupported(Uint32 flag)
    {
        m_supportNotificationInvalidates = flag;
    }

    public boolean _isNotificationInvalidateSupported()
    {

          // Reads the value as an int: 1 yields true, and any other value, including
          // INVALIDATION_NOT_SUPPORTED (0), yields false.
          int flag =  m_supportNotificationInvalidates.intValue();
          if(flag == INVALIDATION_SUPPORTED)
              return true;
          else
              return false;
    }

}
