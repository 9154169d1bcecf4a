/*
 * Keeps a wallet's identities in a Hashtable keyed by each identity's name, plus a transient
 * second Hashtable that maps a domain name to an identity name. Domain lookups go through both
 * tables, so an identity must be registered with addIdentity for getDomainIdentity to return it.
 * Custom serialization writes only the identity table, and readObject refills the domain table
 * from it.
 */
package vrts.ob.common.profiles;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import vrts.ob.common.identity.Identity;

//this is the IdentityStore which is the repository of identities for the Wallet

public class IdentityStore implements Serializable
{

    /** identity name -> identity object */
    Hashtable m_IdentityCollection = new Hashtable();

    /** domain name -> identity name (not serialized, rebuilt on read) */
    transient Hashtable m_IdentityDomainCollection = new Hashtable();

    
	static final long serialVersionUID = 4378101221906619517L;
	
    void setDomainIdentity(String DomainName, Identity Id)
    {
    	// Only the name is kept, so the identity itself must also be added to
    	// m_IdentityCollection. Hashtable rejects nulls, so a null domain name or identity name
    	// throws NullPointerException.
    	m_IdentityDomainCollection.put(DomainName, Id.getName());
    }

    public String toString()
    {
    	StringBuffer strBuffer = new StringBuffer(500);
    	strBuffer.append("\n IdentityCollection : ");
        Enumeration enumIdCollection = m_IdentityCollection.keys();
        while (enumIdCollection.hasMoreElements()) {
           String strKey = (String) enumIdCollection.nextElement();
           Identity id = (Identity)m_IdentityCollection.get(strKey);
           strBuffer.append("\n IdentityName (Key) : (" + strKey + ")");
           strBuffer.append(" IdentityObject (Value) : (" + id + ")");
        }
    	strBuffer.append("\n IdentityDomainCollection : ");
        Enumeration enumIdDomainCollection = m_IdentityDomainCollection.keys();
        while (enumIdDomainCollection.hasMoreElements()) {
           String strKey = (String) enumIdDomainCollection.nextElement();
           Object id = m_IdentityDomainCollection.get(strKey);
           strBuffer.append("\n DomainName (Key) : (" + strKey + ")");
           strBuffer.append(" IdentityName (Value) : (" + id + ")");
        }
        return strBuffer.toString();
    }
    
    public Identity getDomainIdentity(String DomainName)
    {
    	Identity id = null;
    	String strIdentityName = null;
    	// The lookup has two steps: domain to identity name, then name to identity. The result is
    	// null if either step finds nothing.
    	strIdentityName = (String)m_IdentityDomainCollection.get(DomainName);
    	if(strIdentityName == null)
    		return null;
    	id = (Identity)m_IdentityCollection.get(strIdentityName);
    	return id;
    }

    public Identity getIdentity(String strIdentityName)
    {
    	Identity id = null;
    	id = (Identity)m_IdentityCollection.get(strIdentityName);
    	return id;
    }
    public void addIdentity(Identity Id)
    {
    	// An identity with the same name replaces the earlier entry.
    	m_IdentityCollection.put(Id.getName() , Id);
    }

	private void writeObject(ObjectOutputStream out ) throws IOException
	{
		// Only the identity table is written, without defaultWriteObject.
		out.writeObject(m_IdentityCollection );
	}
	private void readObject(ObjectInputStream in ) throws IOException, ClassNotFoundException
	{
		m_IdentityCollection = (Hashtable ) in.readObject();    	
       //Rebuild Identity Domain Collection 
        m_IdentityDomainCollection = new Hashtable();
        // Entries added through setDomainIdentity are not written, so the table is refilled here:
        // each key of m_IdentityCollection maps to that identity's getName().
        Enumeration enumIdCollection = m_IdentityCollection.keys();
        while (enumIdCollection.hasMoreElements())
        {
           String strKey = (String) enumIdCollection.nextElement();
           Identity id = (Identity)m_IdentityCollection.get(strKey);
        	m_IdentityDomainCollection.put(strKey , id.getName()); 
        }
	}

    

}
