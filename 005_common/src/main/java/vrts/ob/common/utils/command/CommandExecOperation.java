package vrts.ob.common.utils.command;

import java.util.Locale;

/**
 * This class defines a command operation to be executed on a specific
 * host.
 */
public class CommandExecOperation {
	
	/** <CODE>true</CODE> = Run command on GridCentral.
	 *  <CODE>false</CODE> = Run command on GridNode */
	public boolean m_isCentral;
	
	/** The command string */
	public String m_commandString;
	
	/** The host (electronic name) on which to run the command. */
	public String m_hostname;
	
	/** The name of the user requesting a sub job to be run. */
	public String m_userName;
	
	/** The locale to use. */
	public Locale m_locale;
	
	/** <CODE>true</CODE> if the command needs to be run once. */
	public boolean m_scheduled;
	
	/** <CODE>true</CODE> if the call needs to be asynchronous. */
	public boolean m_isAsync;
	
	/** The credential to use for execution. */
	public String m_Credential;
	
	/**
	 * Constructor
	 * Initializes the host and the command string
	 * <p> 
	 * Sets: <p>    
	 * <UL>    
	 *   <LI>central to false (default: run on GridNode)       
	 *   <LI>locale to en_US </UL>    
	 *    
	 * @param hostname the host (electronic name) on which to run the command.
	 * @param command the command string
	 */
	public CommandExecOperation (String hostname, String command) {
		m_commandString = command;
		m_hostname = hostname;
		m_isCentral = false;
		// "Unknown" is sent as the username property when none is set.
		m_userName = "Unknown";
		// Despite the comment above, this builds a locale whose language is "en_us" and whose
		// country is empty, not en_US.
		m_locale = new Locale ("en_US");
		m_scheduled = false;
		m_isAsync = false;
	}
	
	/**
	 * Return true if the command needs to be run on GridCentral.
	 * On Gridnode by default.
	 * 
	 * @return boolean 
	 */
	public boolean isCentral() {
		return m_isCentral;
	}

	/**
	 * Set as central (on GridCentral) command or not.
	 * 
	 * @param central true if central, false otherwise.
	 */
	public void setAsCentral(boolean central) {
		m_isCentral = central;
	}

	/**
	 * Gets the command to be performed. 
	 * An example would be "cmd /c dir" (without quotes)
	 * @return the command to be performed.
	 */
	public java.lang.String getCommandString() {
		return m_commandString;
	}
	
	/**
	 * Sets the command to be performed. 
	 * An example would be "cmd /c dir" (without quotes)
	 * @param cmdString the command
	 */
	public void setCommandString(String cmdString) {
		m_commandString = cmdString;
	}
	/**
	 * Get the host (electronic name) on which to run the command
	 * @return the hostname.
	 */
	public String getHostname() {
		return m_hostname;
	}
	
	/**
	 * Set the host (electronic name) on which to run the command
	 * @param m_hostname the hostname.
	 */
	public void setHostname (String m_hostname) {
		this.m_hostname = m_hostname;
	}
	
	/**
	 * Get the credential Id to be used for this execution. 
	 * Optional; null if not set.
	 * 
	 * @return credential
	 */
	public String getCredential() {
		// Credential is the one field the constructor never sets, so it stays null until
		// setCredential is called.
		return m_Credential;
	}
	
	/**
	 * Set the credential. 
	 * Optional; if it is null, no credential is passed to the operation.
	 * 
	 * @param credential
	 */
	public void setCredential(String credential) {
		m_Credential = credential;
	}
	
	/**
	 * Return true if the command needs to be run asynchronously.
	 * Not async by default.
	 * 
	 * @return boolean 
	 */	
	public boolean isAsync() {
		return m_isAsync;
	}

	/**
	 * Set as async (command that will not wait for execution to complete) or not.
	 * 
	 * @param isAsync true if async, false otherwise.
	 */	
	public void setIsAsync(boolean isAsync) {
		m_isAsync = isAsync;
	}
	
	/**
	 * Gets the Locale. "en_US" by default.
	 * @return locale.
	 */
	public Locale getLocale() {
		return m_locale;
	}

	/**
	 * Sets the Locale.
	 */
	public void setLocale(Locale locale) {
		m_locale = locale;
	}
	
	/**
	 * Gets the name of the user requesting a sub job to be run. "Unknown" by default
	 * @return the user name.
	 */
	public String getUserName() {
		return m_userName;
	}
	
	/**
	 * Sets the name of the user requesting a sub job to be run. 
	 * @param name the user name.
	 */
	public void setUserName(String name) {
		m_userName = name;
	}

	/**
	 * Return true if the command needs to be run once
	 * Not set (false) by default.
	 * 
	 * @return boolean 
	 */
	public boolean isOnce() {
		// Despite its name, this field holds the "once" flag. It is sent only with central runs.
		return m_scheduled;
	}
	
	/**
	 * Set as run once or not.
	 * 
	 * @param scheduled true if once, false otherwise.
	 */
	public void setIsOnce(boolean scheduled) {
		m_scheduled = scheduled;
	}
}
