/*
 * Keeps one shared, observable list of profile (wallet) names. The list is filled once from the
 * WalletManager's wallet names when getInstance is first called. addProfile, removeProfile and
 * forceUpdate each mark the store changed and then notify observers, and each observer receives
 * the live name Vector as the argument.
 */
package vrts.ob.gui.profiles;

import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

import vrts.ob.common.profiles.WalletManager;

/**
 * Store of all profiles. This store is accessible as a
 * Singleton.
 */ 
public class ProfileStore extends Observable {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static  ProfileStore  m_instance = null;
    Vector                        m_profileVector = null;
    
    private ProfileStore() {
        m_profileVector = new Vector();
        WalletManager wMgr = WalletManager.getWalletManager();
	Enumeration walletNamesEnum = wMgr.getWalletNames();
	while (walletNamesEnum.hasMoreElements()) {
            m_profileVector.addElement(walletNamesEnum.nextElement());
	}
    }

    public static ProfileStore  getInstance() {
        if (m_instance == null) {
            m_instance = new ProfileStore();
        }
        return m_instance;
    }

    /**
     * Observable delivers this only after setChanged, which is why each mutator calls setChanged
     * first.
     */
    public void notifyObservers() {
        super.notifyObservers(m_profileVector); //notify with vector
    }
    
    Enumeration  getProfiles() {
        return m_profileVector.elements();
    }

    void addProfile(String profileName) {
        m_profileVector.addElement(profileName);
        setChanged();
        notifyObservers();
    }

    void removeProfile(String profileName) {
        m_profileVector.removeElement(profileName);
        setChanged();
        notifyObservers();
    }

    void forceUpdate() {
        setChanged();
        notifyObservers();
    }
}
