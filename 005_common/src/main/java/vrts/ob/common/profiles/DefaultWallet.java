/*
 * A wallet that keeps identities in an IdentityStore, per-application preferences in a
 * PreferenceStore, and the wallet password in encrypted form. A password is checked by encrypting
 * the candidate with the same shared encryptor and comparing the result with the stored string.
 * Adding an identity makes WalletManager save the wallet info. So does changing any preference the
 * wallet hands out, through one AppPreferenceListener shared by all applications. Serialization
 * writes the password, preference store and identity store in that order.
 */
package vrts.ob.common.profiles;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import vrts.ob.ci.utils.encryption.DESEncryptor;
import vrts.ob.ci.utils.encryption.des.DESKey;
import vrts.ob.common.identity.Identity;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.preferences.event.PreferenceChangeEvent;
import vrts.ob.common.preferences.event.PreferenceListener;

public class DefaultWallet extends Wallet
{
	static final long serialVersionUID =1551839342502660570L;
    /**
     * Shared by every instance, so a password stored by one wallet is checked with the same
     * encryptor after it is read back.
     */
    static DESKey  m_dkey=new DESKey("Test");
    static DESEncryptor  m_dencryptor=new DESEncryptor(1,m_dkey);

    private IdentityStore m_IdentityStore;
    private PreferenceStore m_PreferenceStore;
    /**
     * Holds the encrypted bytes with each byte cast to a char, not the plain password.
     */
    private String  m_Password;
    /**
     * Holds the shared AppPreferenceListener strongly; AppPreferences keeps listeners only through
     * weak references, so without this the listener could be collected and saves would stop. Being
     * transient, it is null after deserialization.
     */
    private transient Vector m_listenerStore = null;


    public DefaultWallet(String WalletName,String Password)
    {
    	super(WalletName);
    	m_IdentityStore=new IdentityStore();
    	m_PreferenceStore=new PreferenceStore();
    	m_listenerStore = new Vector();

    	// getBytes uses the platform default charset, and each encrypted byte is cast to a char
    	// with sign extension; validatePassword and changePassword repeat exactly this encoding so
    	// that equal passwords give equal strings.
    	byte encryptByte[]=encrypt(Password.getBytes());
    	char ch_encrypted[]=new char[encryptByte.length];
    	for(int i=0;i<encryptByte.length;i++)
    		ch_encrypted[i]=(char)encryptByte[i];
    	String encPassword=new String(ch_encrypted);
    	m_Password=encPassword;
    }

    /**
     * Leaves m_Password null, so validatePassword and changePassword return false until a password
     * is set.
     */
    public DefaultWallet(String WalletName)
    {
    	super(WalletName);
    	m_IdentityStore=new IdentityStore();
    	m_PreferenceStore=new PreferenceStore();
    	m_listenerStore = new Vector();
    }	


    public ApplicationPreference getApplicationPreference(String ApplicationName)
    {
        ApplicationPreference appPreference = null;
 	PreferenceListener l=null;
    	AppPreferenceListener default_l = null;
 	
 	// m_listenerStore is transient and readObject does not set it, so it is created here when
 	// first needed.
 	if (m_listenerStore == null)
 		m_listenerStore = new Vector();
 
 	// The first listener ever created is reused, so every application preference from this wallet
 	// shares one listener.
 	if (!m_listenerStore.isEmpty())
 		l = (PreferenceListener)m_listenerStore.firstElement();
 	else {
 		default_l =  new AppPreferenceListener();
 		l =   default_l;
 	    	m_listenerStore.add(l);
 	}
 
 	appPreference = m_PreferenceStore.getApplicationPreference(ApplicationName);
 	
 	// The check keeps repeated calls from registering the listener twice, which would save the
 	// wallet twice per change.
 	if (!appPreference.containsPreferenceListener(l))
 		appPreference.addPreferenceListener(l);	
 
 	return appPreference;
    }	


    public Identity getDomainIdentity(String DomainName)
    {
    	return m_IdentityStore.getDomainIdentity(DomainName);
    }

    public Identity getIdentity(String  strIdentityName)
    {
        return(m_IdentityStore.getIdentity(strIdentityName));
    }

    /**
     * Saves through WalletManager right after each addition.
     */
    public void addIdentity(Identity Id)
    {
	    m_IdentityStore.addIdentity(Id);
	    WalletManager wm = WalletManager.getWalletManager();
	    wm.saveWalletInfo();
    }

    public void clearPreference(String AppName,String key) 
    {
    	m_PreferenceStore.clearAppPreference(AppName,key);
    }

    public boolean containsApplicationPreference(String ApplicationName)
    {
	    return(m_PreferenceStore.containsApplicationPreference(ApplicationName));
    }    	

    public String toString()
    {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("\n Wallet Name : "+super.getWalletName());

        strBuffer.append("\n Identity Store : " + m_IdentityStore.toString());
        strBuffer.append("\n Preference Store : " + m_PreferenceStore.toString());
        
        return strBuffer.toString();
    }


    protected byte[] decrypt(byte[] passwordBytes)
    {
        byte decryptByte[]=m_dencryptor.decrypt(passwordBytes);
        return(decryptByte);    
    }

    protected byte[] encrypt(byte[] passwordBytes)
    {
        byte encryptByte[]=m_dencryptor.encrypt(passwordBytes);
        return(encryptByte); 
    }

    /**
     * A match also marks the wallet authenticated in the superclass; a mismatch leaves that flag
     * unchanged.
     */
    protected boolean  validatePassword(String Password)
    {
    	byte encryptByte[]=encrypt(Password.getBytes());       
    	char ch_encrypted[]=new char[encryptByte.length];
    	for(int i=0;i<encryptByte.length;i++)
    		ch_encrypted[i]=(char)encryptByte[i];
    	String enc_password=new String(ch_encrypted);
    	if(enc_password.equals(m_Password))
    	{

    		super.setAuthentication(true);
    		return(true); 
    	}
    	else
    		return(false);
    }

    /**
     * The new password is stored only after the old one validates, which also marks the wallet
     * authenticated.
     */
    boolean changePassword(String oldPassword,String newPassword)
    {
        boolean passed=validatePassword(oldPassword);
        if(passed)
        {
            byte encryptByte[]=encrypt(newPassword.getBytes());       
            char ch_encrypted[]=new char[encryptByte.length];
            for(int i=0;i<encryptByte.length;i++)
                ch_encrypted[i]=(char)encryptByte[i];
            String encPassword=new String(ch_encrypted);
            m_Password=encPassword;    
            return(true);
        }
        else
            return(false);
    }



    /**
     * Responds to any preference change by saving the wallet info, whatever key or application
     * changed.
     */
    static class AppPreferenceListener implements PreferenceListener
    {   public void preferenceChanged(PreferenceChangeEvent e)
        {
            WalletManager wm = WalletManager.getWalletManager();
            wm.saveWalletInfo();
        }
        public void PreferenceListener (String key)
        {
        }
    }
    
    /**
     * Must read in the order writeObject writes. m_listenerStore is not restored here, and
     * getApplicationPreference creates it when needed.
     */
    private void  readObject(ObjectInputStream in) throws Exception{
	m_Password=(String)in.readObject();
	m_PreferenceStore=(PreferenceStore)in.readObject();
	m_IdentityStore=(IdentityStore)in.readObject();
   	}

    private void  writeObject(ObjectOutputStream out) throws IOException{
	out.writeObject(m_Password);
	out.writeObject(m_PreferenceStore);
	out.writeObject(m_IdentityStore);
    }
}
