package vrts.ob.gui.isis;

import java.io.Serializable;

import vrts.ob.ci.utils.encryption.DESEncryptor;
import vrts.ob.ci.utils.encryption.des.DESKey;

/**
 * One entry of the old connection history file (history.dat). The file is only read now, so
 * ConnectionHistory can turn each entry into an identity and a ConnectionInformation.
 * A stored password that ends in the char 1 is DES encrypted; de decrypts it.
 */
public class HistoryInformation implements Serializable
{
    /**
     * Must stay 1L, with field names and types unchanged, or the entries in history.dat no longer
     * deserialize.
     */
    static final long serialVersionUID = 1L;

    /**
     * Static, so it is shared by all entries and not written into the serialized form.
     */
    static DESEncryptor de = new DESEncryptor(DESEncryptor.ECB_MODE, new DESKey("Test"));

    private String m_hostName;
    private String m_userName;
    private String m_password;
    private boolean m_storePassword;

    public String getHostName()
    {
        return m_hostName;
    }

    public String getUserName()
    {
        return m_userName;
    }

    public String getPassword()
    {
        return m_password;
    }

    public boolean passwordStored()
    {
        return m_storePassword;
    }
}
