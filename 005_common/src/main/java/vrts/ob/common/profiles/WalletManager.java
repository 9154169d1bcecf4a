/*
 * Keeps one shared registry of wallets. Each wallet is serialized to its own file in the wallet
 * directory, and an index file maps wallet names to file names. The constructor reads the index,
 * then loads or creates the system wallet and reads the default wallet name from its "Profiles"
 * preference. loadWallet reads a wallet from its file into memory on first use, can create it,
 * checks the password, and can bind it to a session ID. saveWalletInfo rewrites the index and
 * every in-memory wallet after create, password change and delete, so m_WalletFiles and
 * m_WalletCollection must use the same name keys.
 */
package vrts.ob.common.profiles;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.SystemDirectory;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.preferences.ApplicationPreference;

public class WalletManager {

	/**
	 * Session ID to which the system wallet is bound when it is created through loadWallet.
	 */
	public static final String SYSTEMWALLET_SESSIONID = "VEA_SYSTEM_WALLET";

	/**
	 * Created on the first getWalletManager call and returned by every later call.
	 */
	private static WalletManager m_WalletManager;

	/**
	 * Name of the index file, resolved against m_prefDirectory on both read and write.
	 */
	private static final String WALLET_FILE = "walletinfo.vea";

	public static final String VEACOMMON_APP_PREF = "veaCommon";

	public static final String VEA_OBGUI_SESSIONID = "VEA_OBGUI_SESSIONID";

	/**
	 * Wallets already read or created in memory, keyed by the name returned from getWalletName.
	 * saveWalletInfo writes each of them.
	 */
	Hashtable m_WalletCollection = new Hashtable(); /*
													 * String Name and Wallet
													 * pairs
													 */

	Hashtable m_WalletFiles = new Hashtable(); /*
												 * String Name and Wallet File
												 * Name pairs
												 */

	Wallet m_CurrentWallet;

	/**
	 * Session ID to wallet bindings, added by loadWallet only when bSetDefault is true and removed
	 * by unLoadWallet.
	 */
	HashMap m_sessionWalletMap = new HashMap();

	/**
	 * Stays null until it is read from the system wallet or set. getDefaultWalletName reports null
	 * as an empty string.
	 */
	private String m_defaultWalletName = null;

	private String m_prefDirectory;

	private transient Logger m_logger = null;

	private WalletManager() {

		// If the index cannot be read below, this empty table stays in place, and no wallet name
		// counts as valid until a wallet is created.
		m_WalletFiles = new Hashtable();

		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");

		ObjectInputStream indexInput = null;

		// Every index and wallet file path in this class is built relative to this directory.
		m_prefDirectory = SystemDirectory.getInstance().getWalletDir();

		try {

			File file = new File(m_prefDirectory, WALLET_FILE);

			BufferedInputStream bufferedInput = new BufferedInputStream(
					new FileInputStream(file));

			indexInput = new ObjectInputStream(bufferedInput);

			// The index is a single serialized Hashtable of wallet name to file name, in the same
			// form saveWalletInfo writes.
			m_WalletFiles = (Hashtable) indexInput.readObject();

		} catch (FileNotFoundException e) {

			m_logger.log(Level.SEVERE,
					"Couldn't not read the wallet index file " + WALLET_FILE
							+ " ", e);

		} catch (ClassNotFoundException e) {

			m_logger.log(Level.SEVERE,
					"Couldn't not read the wallet index file " + WALLET_FILE
							+ " ", e);

		} catch (IOException e) {

			m_logger.log(Level.SEVERE,
					"Couldn't not read the wallet index file " + WALLET_FILE
							+ " ", e);

		} finally {

			try {

				if (indexInput != null) {
					indexInput.close();
				}

			} catch (IOException e) {

				m_logger.log(Level.SEVERE, "IOException", e);
			}
		}

		// Runs after the index is read so the system wallet's file can be found in m_WalletFiles.
		// If it is not listed, loadWallet creates it and saves the index.
		Wallet wallet = _getSystemWallet();

		// Without a "Profiles" preference, the default name stays null.
		if (wallet.containsApplicationPreference("Profiles")) {
			ApplicationPreference appPref = wallet
					.getApplicationPreference("Profiles");
			m_defaultWalletName = (String) appPref
					.getPreference("DefaultWalletName");

		}

	}

	public static WalletManager getWalletManager() {

		// The first call does all the constructor's file reading, and possibly writing.
		if (m_WalletManager == null) {
			m_WalletManager = new WalletManager();
		}
		return m_WalletManager;
	}

	public static void init() {

		getWalletManager();

	}

	public Wallet getCurrentWallet() {

		return m_CurrentWallet;
	}

	/**
	 * Falls back to the in-memory system wallet, which the constructor loads, when no wallet is
	 * bound to sessionID.
	 */
	public Wallet getLoadedWallet(String sessionID) {

		Wallet wallet = (Wallet) m_sessionWalletMap.get(sessionID);
		if (wallet == null) {
			wallet = (Wallet) m_WalletCollection.get("SystemWallet");
		}
		return wallet;
	}

	public String getDefaultWalletName() {

		if (m_defaultWalletName == null) {
			m_defaultWalletName = "";
		}
		return m_defaultWalletName;
	}

	public boolean isValidWalletName(String walletName) {

		return m_WalletFiles.containsKey(walletName);
	}

	public Enumeration getWalletNames() {

		Enumeration enumeration = m_WalletFiles.keys();

		return enumeration;
	}

	/**
	 * Creates or reuses veaWallet and makes it current for the OBGUI session, then loads
	 * SystemWallet without binding it. It saves both before setting the default name.
	 */
	public void _createDefaultWallets() {

		loadWallet("veaWallet", "veaWallet123", true, true,
				VEA_OBGUI_SESSIONID);

		loadWallet("SystemWallet", "System", true, false,
				SYSTEMWALLET_SESSIONID);

		saveWalletInfo();

		// Accepted because the loadWallet call above put veaWallet into m_WalletFiles.
		_setDefaultWalletName("veaWallet");
	}

	/**
	 * Returns the system wallet, loading or creating it under its fixed password on first use. The
	 * result of the password check below is not used.
	 */
	public Wallet _getSystemWallet() {

		Wallet wallet = (Wallet) m_WalletCollection.get("SystemWallet");

		if (wallet == null) {

			boolean created = loadWallet("SystemWallet", "System", true, false,
					SYSTEMWALLET_SESSIONID);
			wallet = (Wallet) m_WalletCollection.get("SystemWallet");

			if (created == false)
				m_logger.log(Level.SEVERE, "Failed to load System Wallet");
			else
				m_logger.log(Level.INFO, "Created System Wallet");

		}

		wallet.validatePassword("System");

		return wallet;
	}

	public void _setDefaultWalletName(String walletName) {

		// An empty name passes so that the default can be cleared, even though no wallet has that
		// name.
		if (isValidWalletName(walletName) == true || walletName.length() == 0) {

			m_defaultWalletName = walletName;

			Wallet systemWallet = _getSystemWallet();

			ApplicationPreference appPref = systemWallet
					.getApplicationPreference("Profiles");

			appPref.setPreference("DefaultWalletName", walletName);

		} else {

			m_logger.log(Level.WARNING,
					"_setDefaultWalletName() was passed an invalid wallet name");
		}

	}

	/**
	 * A wallet that is not yet in memory is loaded with the old password, which also validates it,
	 * without binding it to any session.
	 */
	public boolean changePassword(String walletName, String oldPassword,
			String newPassword) {

		boolean loaded = false;
		Object existing = m_WalletCollection.get(walletName);

		if (existing == null) {
			loaded = loadWallet(walletName, oldPassword, false, false,
					VEA_OBGUI_SESSIONID);
			if (!loaded) {
				m_logger.log(Level.SEVERE,
						"Wallet doesn't exist or Could not load the wallet");
				return false;
			}

			existing = m_WalletCollection.get(walletName);
			// Covers a wallet that loaded but is stored under a name other than walletName,
			// because loadWallet keys the collection by the wallet's own name.
			if (existing == null) {
			m_logger
					.log(
							Level.WARNING,
							new StringBuffer()
									.append(
											"changePassword() : Wallet Name whose password is to be changed is invalid, wallet name : ")
									.append(walletName).toString());

			return false;
			}
		}

		if (existing instanceof Wallet) {

			Wallet wallet = (DefaultWallet) existing;

			boolean done = wallet.changePassword(oldPassword, newPassword);

			if (done == true) {

				// Written only when the wallet reports a successful change, so a failed change
				// leaves the files untouched.
				saveWalletInfo();
			}

			return done;
		}

		return false;

	}

	/**
	 * The password is checked even for wallets already in memory. The file is deleted first, and
	 * the name is dropped from both tables and from the index only if that deletion succeeds.
	 * Session bindings and m_CurrentWallet are left as they are.
	 */
	public boolean deleteWallet(String walletName, String password) {

		Wallet wallet = (Wallet) m_WalletCollection.get(walletName);

		if (wallet == null) {
			if (loadWallet(walletName, password, false, false,
					VEA_OBGUI_SESSIONID)) {
				wallet = (Wallet) m_WalletCollection.get(walletName);
			}
			if (wallet == null) {
				m_logger.log(Level.WARNING,
						"deleteWallet() : Wallet doesn't exist or could not be loaded");
				return false;
			}
		}

		boolean passed = wallet.validatePassword(password);

		if (passed) {

			File deletionFile = new File(m_prefDirectory,
					(String) m_WalletFiles.get(walletName));

			boolean deleteResult = true;
			try {
				deleteResult = deletionFile.delete();

				if (deleteResult == false) {

					return false;
				}

			} catch (Exception e) {

				return false;
			}

			if (deleteResult) {

				m_WalletFiles.remove(walletName);
				m_WalletCollection.remove(walletName);
				saveWalletInfo();
				return true;

			} else {
				return false;
			}

		} else {
			m_logger.log(Level.WARNING,
					"deleteWallet() : Password validation failed");
			return false;
		}

	}

	/**
	 * With creation on, the wallet also becomes current for the OBGUI session. Without it, the
	 * wallet is only loaded and its password checked.
	 */
	public boolean loadWallet(String walletName, String password,
			boolean bCreateWallet) {

		if (bCreateWallet == true) {

			return loadWallet(walletName, password, bCreateWallet, true,
					VEA_OBGUI_SESSIONID);
		}

		return loadWallet(walletName, password, bCreateWallet, false,
				VEA_OBGUI_SESSIONID);

	}

	/**
	 * Same rule as the overload above, but the binding uses the caller's session ID.
	 */
	public boolean loadWallet(String walletName, String password,
			boolean bCreateWallet, String sessionId) {

		if (bCreateWallet) {

			return loadWallet(walletName, password, bCreateWallet, true,
					sessionId);
		}

		return loadWallet(walletName, password, bCreateWallet, false, sessionId);

	}

	/**
	 * This method loads a wallet with the name walletName and password
	 * password. If bSetDefault is true, updates the m_CurrentWallet to be
	 * set as the default wallet. else just verifies the name and password.
	 * If bCreate is true, creates new wallet if it doesn't exist. If wallet
	 * is already loaded then it is not reloaded again.
	 * 
	 * @param walletName
	 *            VeWalletName instance name (String)
	 * @param password
	 *            VeWalletName password (String)
	 * @param bCreateWallet
	 *            create the wallet if it doesn't exist (boolean)
	 * @param bSetDefault
	 *            is make it default wallet which will be the wallet used by
	 *            load commands (boolean)
	 * @param sessionID
	 *            session ID
	 * @return success or failure
	 */
	public boolean loadWallet(String walletName, String password,
			boolean bCreateWallet, boolean bSetDefault, String sessionID) {

		Wallet wallet = null;
		boolean bException = false;

		// A wallet already in memory is never reread from disk, so any changes made in memory win
		// over the file.
		wallet = (Wallet) m_WalletCollection.get(walletName);
		if (wallet == null) {

			try {
				// Scans the index keys for an exact match. A name that is not listed leaves wallet
				// null without raising an exception.
				Enumeration enumeration = m_WalletFiles.keys();
				String wName;

				while (enumeration.hasMoreElements()) {

					wName = (String) enumeration.nextElement();
					if (wName.equals(walletName) == true) {

						String walletFileName = (String) m_WalletFiles
								.get(walletName);
						File walletFile = new File(m_prefDirectory,
								walletFileName);

						BufferedInputStream buffInput = new BufferedInputStream(
								new FileInputStream(walletFile));
						ObjectInputStream objInput = new ObjectInputStream(
								buffInput);
						wallet = (DefaultWallet) objInput.readObject();
						// Stored under the name read from the file, which may differ from
						// walletName.
						m_WalletCollection.put(wallet.getWalletName(), wallet);
						buffInput.close();
						break;

					}
				}
			} catch (FileNotFoundException e) {

				m_logger.log(Level.SEVERE, "Loading of Wallet " + walletName
						+ " failed : ", e);
				bException = true;

			} catch (ClassNotFoundException e) {

				m_logger.log(Level.SEVERE, "Loading of Wallet " + walletName
						+ " failed : ", e);
				bException = true;

			} catch (IOException e) {

				m_logger.log(Level.SEVERE, "Loading of Wallet " + walletName
						+ " failed : ", e);
				bException = true;

			}
		}

		// Creation happens when no wallet was found or reading it failed. The file name is the
		// wallet name plus ".wallet", for example "veaWallet" becomes "veaWallet.wallet".
		// saveWalletInfo then writes it, replacing any unreadable file with that name.
		if ((wallet == null || bException == true) && bCreateWallet == true) {

			wallet = new DefaultWallet(walletName, password);
			addWallet(wallet);
			String walletFileName = new StringBuffer().append(
					wallet.getWalletName()).append(".wallet").toString();

			m_WalletFiles.put(wallet.getWalletName(), walletFileName);
			if (bSetDefault == true) {
				m_CurrentWallet = wallet;
				m_sessionWalletMap.put(sessionID, wallet);
			}

			saveWalletInfo();
		}

		// Without creation, a name missing from both tables ends here.
		if ((wallet == null) && (bCreateWallet == false)) {

			m_logger
					.log(Level.INFO,
							"Trying to load Wallet which does not exist and bCreate flag is false");
			return false;
		}

		// The password check also applies to a wallet that was just created. A wrong password
		// returns false, but a wallet read from disk stays in m_WalletCollection.
		if ((wallet != null) && (wallet.validatePassword(password) == true)) {

			if (bSetDefault == true) {
				m_CurrentWallet = wallet;
				m_sessionWalletMap.put(sessionID, wallet);
			}

			return true;
		}

		m_logger.log(Level.INFO, "Trying to load wallet with a invalid password");
		return false;
	}

	/**
	 * This method unloads the wallet loaded for the given session ID.
	 * 
	 * @param sessionId
	 *            session ID
	 * @return true if success else false.
	 */
	public boolean unLoadWallet(String sessionId) {

		// Removes only the session binding. The wallet stays in memory and m_CurrentWallet is
		// unchanged.
		Wallet wallet = (Wallet) m_sessionWalletMap.remove(sessionId);
		if (wallet == null) {
			return false;
		}
		return true;
	}

	/** saves the wallet index file and each loaded wallet to its own file */
	public void saveWalletInfo() {

		// The index is written first, then each in-memory wallet. A failure on one file is logged
		// and does not stop the others.
		ObjectOutputStream indexOutput = null;
		File walletFile = new File(m_prefDirectory, WALLET_FILE);

		try {

			BufferedOutputStream bufferedOutput = new BufferedOutputStream(
					new FileOutputStream(walletFile));
			indexOutput = new ObjectOutputStream(bufferedOutput);
			indexOutput.writeObject(m_WalletFiles);

		} catch (FileNotFoundException e) {

			m_logger.log(Level.SEVERE, "File "
					+ walletFile.getAbsolutePath(), e);

		} catch (IOException e) {

			m_logger.log(Level.SEVERE, "IOException", e);

		} finally {
			try {
				if (indexOutput != null) {
					indexOutput.close();
				}
			} catch (IOException ioe) {

				m_logger.log(Level.SEVERE, "IOException", ioe);

			}
		}

		Enumeration enumeration = m_WalletCollection.keys();
		while (enumeration.hasMoreElements()) {
			String walletKey = (String) enumeration.nextElement();
			Wallet wallet = (Wallet) m_WalletCollection.get(walletKey);

			// Looks up the file name by the collection key, so each loaded wallet's name must also
			// be a key in m_WalletFiles.
			String walletFileName = (String) m_WalletFiles.get(walletKey);
			File wFile = new File(m_prefDirectory, walletFileName);

			ObjectOutputStream walletOutput = null;

			try {
				BufferedOutputStream bufferedOutput = new BufferedOutputStream(
						new FileOutputStream(wFile));
				walletOutput = new ObjectOutputStream(bufferedOutput);
				walletOutput.writeObject(wallet);

			} catch (FileNotFoundException e) {

				m_logger.log(Level.SEVERE, "File " + wFile.getAbsolutePath(), e);
			} catch (IOException e) {

				m_logger.log(Level.SEVERE, "IOException", e);
			} finally {

				try {

					if (walletOutput != null) {
						walletOutput.close();
					}
				} catch (IOException ioe) {

					m_logger.log(Level.SEVERE, "IOException", ioe);
				}
			}
		}
	}

	public String toString() {

		// Joins the toString text of each in-memory wallet with no separator.
		StringBuffer strBuffer = new StringBuffer(1000);

		Enumeration enumeration = m_WalletCollection.elements();
		while (enumeration.hasMoreElements()) {

			Wallet wallet = (Wallet) enumeration.nextElement();
			strBuffer.append(wallet);

		}
		return strBuffer.toString();
	}

	/**
	 * Updates only the in-memory table. The caller records the file name in m_WalletFiles and
	 * saves.
	 */
	private void addWallet(Wallet wallet) {

		m_WalletCollection.put(wallet.getWalletName(), wallet);

	}

}
