/*
 * Resolves and creates, once per JVM, the per-user log, message catalog, preference and wallet
 * directories plus a shared extensions directory, and exposes their absolute paths through
 * getters. The private constructor picks a Windows or Unix layout from the os.name property. Each
 * layout method builds its folder chain one level at a time, creating only what is missing, and
 * ends by writing all five path fields. Because of this, any instance obtained from getInstance
 * already has every path set.
 */
package vrts.ob.ci.utils;

import java.io.File;

public class SystemDirectory{

    /**
     * Machine-wide when the system location can be used; on Unix it falls back to a per-user
     * folder.
     */
    private String	extensionDir   = null;
    private String	logDir         = null;		//User specific
    private String	msgCatalogsDir = null;		//User specific
    private String	preferenceDir  = null;		//User specific
    private String	walletDir      = null;		//User specific

    
	/**
	 * The single shared instance, built on the first getInstance call and returned unchanged
	 * afterwards.
	 */
	static private SystemDirectory m_sysDir;

    private SystemDirectory() {
		String os = System.getProperty("os.name");
        // Any os.name containing "Windows" takes the Windows layout, and every other platform gets
        // the Unix one.
        if(os.indexOf("Windows") != -1) 
			createWindowsDirectories();
        else 
			createUnixDirectories();
    }

	static public SystemDirectory getInstance()
	{
		if(m_sysDir == null)
			m_sysDir = new SystemDirectory();
		
		return m_sysDir;
	}
    
    /**
     * Per-user folders go under Application Data in a fixed nested chain. Logs and message
     * catalogs sit in a Temp folder, with wallets and preference beside Temp. The extensions
     * folder goes under the machine-wide All Users Application Data. Paths are recorded whether or
     * not each mkdir succeeded.
     */
    public void createWindowsDirectories() {
		String javaVersion = System.getProperty("java.version");
		// A version string containing "1.4" selects the branch that derives every location from
		// user.home. Any other version reads the APPDATA and ALLUSERSPROFILE environment variables
		// instead.
		int index =  javaVersion.indexOf("1.4");
        
        if(index != -1){
            String userHomeDirectory = System.getProperty("user.home");
        
            String fileSeparator = System.getProperty("file.separator");
        
			File fileExtensionDir = null;
			// Levels are created one by one because mkdir makes only the last path element, so
			// each parent must exist before its child.
			File fileAppDataRoot  = new File(userHomeDirectory, "Application Data");
			if (!fileAppDataRoot.exists())
				fileAppDataRoot.mkdir();
        
			File fileVeritasDir = new File(fileAppDataRoot, "Veritas");
			if (!fileVeritasDir.exists())
				fileVeritasDir.mkdir();
	
			File fileVrtsObRoot = new File(fileVeritasDir, "VRTSBus");
			if (!fileVrtsObRoot.exists())
				fileVrtsObRoot.mkdir();

			File fileTempDir = new File(fileVrtsObRoot, "Temp");
			if (!fileTempDir.exists())
				fileTempDir.mkdir();

			File fileLogDir = new File(fileTempDir, "log");        
			if (!fileLogDir.exists())
				fileLogDir.mkdir();
        
			File fileMsgCatalogsDir = new File(fileTempDir, "msgCatalogs");
			if (!fileMsgCatalogsDir.exists())
				fileMsgCatalogsDir.mkdir();
        
			File fileWalletDir = new File(fileVrtsObRoot, "wallets");
			if (!fileWalletDir.exists())
				fileWalletDir.mkdir();
        
			File filePreferenceDir = new File(fileVrtsObRoot, "preference");        
			if (!filePreferenceDir.exists())
				filePreferenceDir.mkdir();

			// Finding the parent directory of the "Application Data" which has
			// all the C:/Documents and Settings/User Name/Application Data
			// and replacing the User Name portion with "All Users"
			//-----------------------------------------------------------------
			int lastidx = userHomeDirectory.lastIndexOf(File.separatorChar);
			StringBuffer strdir = 
					new StringBuffer(userHomeDirectory.substring(0, lastidx+1));
			strdir.append("All Users").append(File.separatorChar); 
			String strAllUsers = strdir.toString();
			strdir.append("Application Data");
			File fileAllUsersAppDataRoot = 
					new File(strAllUsers, "Application Data");
				
			if (!fileAllUsersAppDataRoot.exists())
				fileAllUsersAppDataRoot.mkdir();        
			
			// The extensions path spans four nested levels in one child string, which is why it is
			// created with mkdirs rather than mkdir.
			fileExtensionDir = 
				new File(fileAllUsersAppDataRoot, 
							new StringBuffer().append("Veritas")
								.append(fileSeparator)
								.append("VRTSbus")
								.append(fileSeparator)
								.append("Temp")
								.append(fileSeparator)
								.append("extensions")
								.toString());
							
			if(!fileExtensionDir.exists()) fileExtensionDir.mkdirs();
				
			// Set Global variables
			logDir = fileLogDir.getAbsolutePath();		
			preferenceDir = filePreferenceDir.getAbsolutePath();
			walletDir = fileWalletDir.getAbsolutePath();
			msgCatalogsDir = fileMsgCatalogsDir.getAbsolutePath();
			extensionDir = fileExtensionDir.getAbsolutePath();
        } 
         else{
			File fileExtensionDir = null;
			// In this branch the per-user root is the APPDATA directory itself, not a folder found
			// under user.home.
			String appDataDirectory = System.getenv("APPDATA");
			String fileSeparator = System.getProperty("file.separator");

			File fileAppDataRoot  = new File(appDataDirectory);
			if (!fileAppDataRoot.exists())
				fileAppDataRoot.mkdir();

			File fileVeritasDir = new File(fileAppDataRoot, "Veritas");
			if (!fileVeritasDir.exists())
				fileVeritasDir.mkdir();

			File fileVrtsObRoot = new File(fileVeritasDir, "VRTSBus");
			if (!fileVrtsObRoot.exists())
				fileVrtsObRoot.mkdir();
        
			File fileTempDir = new File(fileVrtsObRoot, "Temp");
			if (!fileTempDir.exists())
				fileTempDir.mkdir();

			File fileLogDir = new File(fileTempDir, "log");
			if (!fileLogDir.exists())
				fileLogDir.mkdir();
        
			File fileMsgCatalogsDir = new File(fileTempDir, "msgCatalogs");        
			if (!fileMsgCatalogsDir.exists())
				fileMsgCatalogsDir.mkdir();
        
			File fileWalletDir = new File(fileVrtsObRoot, "wallets");
			if (!fileWalletDir.exists())
				fileWalletDir.mkdir();

			File filePreferenceDir = new File(fileVrtsObRoot, "preference");        
			if (!filePreferenceDir.exists())
				filePreferenceDir.mkdir();

			// The machine-wide root comes from ALLUSERSPROFILE, with Application Data appended
			// beneath it.
			String strAllUsers = System.getenv("ALLUSERSPROFILE");
			File fileAllUsersAppDataRoot = 
				new File(strAllUsers, "Application Data");
				
			if (!fileAllUsersAppDataRoot.exists())
				fileAllUsersAppDataRoot.mkdir();        
			
			fileExtensionDir = 
				new File(fileAllUsersAppDataRoot, 
							new StringBuffer().append("Veritas")
								.append(fileSeparator)
								.append("VRTSbus")
								.append(fileSeparator)
								.append("Temp")
								.append(fileSeparator)
								.append("extensions")
								.toString());
						
			if(!fileExtensionDir.exists()) fileExtensionDir.mkdirs();
						
			logDir = fileLogDir.getAbsolutePath();		
			preferenceDir = filePreferenceDir.getAbsolutePath();
			walletDir = fileWalletDir.getAbsolutePath();
			msgCatalogsDir = fileMsgCatalogsDir.getAbsolutePath();
			extensionDir = fileExtensionDir.getAbsolutePath();
        }
    }
    
    /**
     * Unix keeps all per-user folders flat under a hidden .VRTSob directory in user.home. It tries
     * a system-wide extensions directory first.
     */
    public void createUnixDirectories() {
		String userHomeDirectory = System.getProperty("user.home");
               
		File fileExtensionDir = null;        
		File fileVrtsObRoot = new File(userHomeDirectory, ".VRTSob");
		if (!fileVrtsObRoot.exists())
			fileVrtsObRoot.mkdir();
        
		File fileLogDir = new File(fileVrtsObRoot, "log");
		if (!fileLogDir.exists())
			fileLogDir.mkdir();

		File fileWalletDir = new File(fileVrtsObRoot, "wallets");        
		if (!fileWalletDir.exists())
			fileWalletDir.mkdir();
        
		File filePreferenceDir = new File(fileVrtsObRoot, "preference");
		if (!filePreferenceDir.exists())
			filePreferenceDir.mkdir();
        
		File fileMsgCatalogsDir = new File(fileVrtsObRoot, "msgCatalogs");        
		if (!fileMsgCatalogsDir.exists())
			fileMsgCatalogsDir.mkdir();


	// if the var/vx dir is present in a writable partition then use it as
	// extension dir, else use the user specific extension directory.

	fileExtensionDir = new File("/var/vx/isis/extensions");

	// A failed mkdirs, or an existing directory that cannot be written, is turned into a
	// SecurityException. The same catch then handles it just like a security-manager denial, and
	// the extensions path falls back to .VRTSob/extensions in the user's home.
	try {
		if(!fileExtensionDir.exists()){
			if(!fileExtensionDir.mkdirs())
			throw new SecurityException();
		} 
		else if(!fileExtensionDir.canWrite())
			throw new SecurityException();
    }
	catch(SecurityException e){
		fileExtensionDir  = new File(fileVrtsObRoot, "extensions");
				
		if(!fileExtensionDir.exists())
			fileExtensionDir.mkdirs();
	}
        
	// Set Global variables
	logDir = fileLogDir.getAbsolutePath();		
	preferenceDir = filePreferenceDir.getAbsolutePath();
	walletDir = fileWalletDir.getAbsolutePath();
	msgCatalogsDir = fileMsgCatalogsDir.getAbsolutePath();
	extensionDir = fileExtensionDir.getAbsolutePath();
    }
    

	//Returns the base dir for extensions
	//----------------------------------
	public String getExtensionDir() { return extensionDir; }

	/**
	 * These getters return the absolute paths fixed at construction and never recreate a directory
	 * removed afterwards.
	 */
	public String getLogDir() { return logDir; }

	public String getMsgCatalogsDir() {return msgCatalogsDir;}

	public String getPreferenceDir() {return preferenceDir;}

	public String getWalletDir() {return walletDir;}
}
