/*
 * Helpers for downloaded extension jars that are described by IData property objects. They check
 * whether an extension fits the current skin, locale, Java runtime and version limits, read bits
 * of its Flags value, and resolve its dependencies through an EntityCache with a walk that detects
 * cycles. Jar names are built from the Id, Skin, Platform and Locale properties plus a "$version"
 * suffix. That version is the larger of the newest matching jar already in the download directory
 * and the Version property, and getExtensionInfo and getOldEntryPoint open the jar under that
 * name. Instance methods use the download directory and parent frame given to the constructor; the
 * dependency lookup, flag tests and checkOBGUIVersion are static.
 */
package vrts.ob.common.core.integration;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.Uint64;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.i18n.LocaleUtility;

public class EntityUtils {
	/**
	 * Separates the name part from the version in a local jar name, as in
	 * "ABC_Java_Win_en$1.2.jar"; getLocalFileVersion reads the version back from the text after
	 * it.
	 */
	public static final String VERSION_SEPERATOR = "$";
	/**
	 * Version used when the remote object has no Version property or a matching local file has no
	 * "$" suffix.
	 */
	public static final String DEFAULT_VERSION = "0.0";
	/**
	 * Returned by getLocalFileVersion when no matching jar exists. Compared as a string against a
	 * numeric version, it loses, so the remote version is chosen.
	 */
	public static final String NO_VERSION = "-";
	public static final String SYMBOLIC_NAME_SEPERATOR = "#";
	public static final String EXTENSIONS_FILE_EXT = "jar";
    public static final String DEPENDANT_SEPERATOR=",";

       
        /**
         * Directory that holds the downloaded jars; file listing, jar opening and name resolution
         * all work relative to it.
         */
        private String m_downloaddir;
        /**
         * Owner frame for the message dialogs shown by MessageThread.
         */
        private Frame m_parentFrame;

	/**
	 * Shared by every instance and by the static helpers; the static block assigns it when the
	 * class loads.
	 */
	private static Logger m_logger;
	static {
		VEALogManager logManager = VEALogManager.getInstance();
		m_logger = logManager.getLogger("vrts.ob.ci.utils");
	}

        public EntityUtils(String downloaddir, Frame parentFrame) 
        {
            m_downloaddir = downloaddir;
            m_parentFrame = parentFrame;
        }
	/**
	 * Compares the extension's Skin property with the given skin name, ignoring case, and logs the
	 * mismatch at FINE level.
	 */
	public boolean isRightSkin(IData idataEntity, String currentSkinObject) {

		String skinForExtension = idataEntity.getProperty("Skin").getValue()
				.toString();

		if (skinForExtension.equalsIgnoreCase(currentSkinObject))
			return true;
		else {
			m_logger.fine("Returning false since skinForExtension="
							+ skinForExtension + " is not of type "
							+ currentSkinObject);
			return false;
		}
	}

        /**
         * Returns false as soon as a dot field of extVersion is below the matching field of
         * currentVersion, true as soon as it is above, and true when all fields are equal. For
         * example, "3.1" against "3.0" gives true at the second field.
         */
        private boolean checkWebGUIVersion(String extVersion, String currentVersion)
        {
            StringTokenizer extWebGUI = new StringTokenizer(extVersion, ".");
            StringTokenizer currentWebGUI = new StringTokenizer(currentVersion, ".");

            int extValue = 0;
            int currentValue = 0;

            while (extWebGUI.hasMoreElements())
            {
                String extRelease = (String)extWebGUI.nextElement();
                String currentRelease = (String)currentWebGUI.nextElement();

                try {
                    extValue = Integer.parseInt(extRelease);
                    currentValue = Integer.parseInt(currentRelease);
                }catch(Exception e){
                }
                if (extValue == currentValue) continue;
                else {
                    if (extValue < currentValue) return false;
                    else if (extValue > currentValue) return true;
                }
            }
            return true;
        }
        
	/**
	 * Unlike isRightSkin, this match is exact: the Locale property must equal the id that
	 * LocaleUtility builds for the Java Locale.
	 */
	public boolean isRightLocale(IData idataEntity, Locale localeObj) {
		String localeObject = idataEntity.getProperty("Locale").getValue()
				.toString();
		String javaLocaleId = LocaleUtility.getLocaleId(localeObj);
		if (javaLocaleId.equals(localeObject))
			return true;
		else {
			m_logger.fine("Returning false since localeObject="
							+ localeObject + " is not of type "
							+ javaLocaleId);
			return false;
		}
	}

	/**
	 * Returns true when the installed system extension version (currentVersion) is at least the
	 * version the extension requires. A null currentVersion means no system extension is present,
	 * which is logged and returns false.
	 */
	public boolean checkSystemExtensionVersion(String extVersion, String currentVersion)
	{
		boolean check=true;
		if (currentVersion == null)
                {
                    m_logger.log(Level.FINE,"The Extension requires System Extension version " + extVersion);   
                    return false;
                }
		StringTokenizer extSysVer = new StringTokenizer(extVersion, ".");
		StringTokenizer currentSysVer = new StringTokenizer(currentVersion, ".");
		int extValue=0;
		int currentValue=0;
		while (extSysVer.hasMoreElements())
		{
			String extRelease = (String)extSysVer.nextElement();
			// Missing trailing fields of the current version count as 0, so a requirement of "2.1"
			// against current "2" compares 1 with 0 and fails. Extra fields in the current version
			// are never read, so "2" against "2.5" passes.
			String currentRelease = currentSysVer.hasMoreElements() ? (String)currentSysVer.nextElement() : "0";
			try{
		     	     extValue = Integer.parseInt(extRelease);
			     currentValue = Integer.parseInt(currentRelease);
			}catch (Exception e){
			    m_logger.log(Level.SEVERE,"The SystemExtneison version fields are not of the correct format");
			}
			// The first unequal field decides. Required "2.1" against current "2.3" stops at 1 < 3
			// and returns true; the loop ends with true only when every required field matched.
			if (extValue == currentValue) continue;
				else 
				{
					if (extValue < currentValue) 
					{
						check=true; 
						return check;
					}
					else if (extValue > currentValue) 
					{
						check=false; 
						return check;
					}
				}
		}
		return check;
	}
	
	/**
	 * Same comparison rule as checkSystemExtensionVersion but static and with no null check. The
	 * result is true when the current GUI version is equal to or newer than extVersion, field by
	 * field, with missing current fields read as "0".
	 */
	public static boolean checkOBGUIVersion(String extVersion, String currentVersion)
	{
		StringTokenizer extOBGUI = new StringTokenizer(extVersion, ".");
		StringTokenizer currentOBGUI = new StringTokenizer(currentVersion, ".");
		int extValue=0;
		int currentValue=0;
		while (extOBGUI.hasMoreElements()) 
		{
			String extRelease = (String)extOBGUI.nextElement();
			String currentRelease = currentOBGUI.hasMoreElements() ? (String)currentOBGUI.nextElement() : "0";
		    
			try{
				extValue = Integer.parseInt(extRelease);
				currentValue = Integer.parseInt(currentRelease);
			}
                        catch (Exception e)
			{
                       		m_logger.warning("Failed to parse GUI version");
                                }
			if (extValue == currentValue) continue;
			else 
			{
				if (extValue < currentValue) return true;
				else if (extValue > currentValue) return false;
			}
		}
		return true;
	}

	/**
	 * jreString is a ";"-separated list of acceptable runtime versions, and matching any single
	 * entry is enough. Entries are tested against the first two dot fields of the running VM's
	 * java.vm.version.
	 */
	public boolean checkJavaVersion(String jreString)
	{
            String versionString=System.getProperty("java.vm.version");          
            if (versionString == null) 
            {
                m_logger.severe("Could not get java.vm.version property");
                return false;
            }
            try
            { 
                StringTokenizer tokenize = new StringTokenizer(versionString,".");
                // A VM version with fewer than two dot fields, or with non-numeric major or minor
                // fields, throws here and ends in the catch block, which logs and returns false.
                String majorVersion = (String)tokenize.nextElement();
                String minorVersion = (String)tokenize.nextElement();
                int major = Integer.parseInt(majorVersion);
                int minor = Integer.parseInt(minorVersion);

                StringTokenizer st = new StringTokenizer(jreString,";");
                while(st.hasMoreTokens())
                {
                    String manifestVersion = (String)st.nextElement();
                    manifestVersion=manifestVersion.trim();
                    // Empty entries, such as the one left by a trailing ";", are skipped.
                    if (manifestVersion.equals("")) {
                    	continue;
                    }
                    // A plain prefix match succeeds without parsing, so "1.8" matches a VM version
                    // of "1.8.0".
                    if (versionString.startsWith(manifestVersion)) {
                        return true;
                    }
                        
                    // Each entry also needs at least two numeric fields; otherwise the exception
                    // ends the whole check with false, even when later entries would match.
                    StringTokenizer manifestVersionTokenizer = new StringTokenizer(manifestVersion,".");
                    String manifestMajorVersion = (String)manifestVersionTokenizer.nextElement();
                    String manifestMinorVersion = (String)manifestVersionTokenizer.nextElement();
                    int manifestMajor = Integer.parseInt(manifestMajorVersion);
                    int manifestMinor = Integer.parseInt(manifestMinorVersion);
                    // Worked example: VM version "1.8.0" against entry "1.6" gives major 1 == 1
                    // and minor 8 >= 6, so the result is true. Against entry "2.0", neither rule
                    // holds and the next entry is tried.
                    if (major>manifestMajor) return true;
                    if (major==manifestMajor && minor >= manifestMinor) return true;
                }
                return false;                           
            }
            catch(Exception e)
            {
                m_logger.log(Level.WARNING, "Exception in check for JavaVersion=" + jreString,e);
                return false;
            }
	}

	/**
	 * Checks a completed download by comparing the local byte length with the FileSize property,
	 * which must hold a Uint64. java.io.File.length gives 0 for a file that does not exist, so
	 * that case passes only when the remote size is 0.
	 */
	public boolean checkFileSize(File downloadedFile, IData extensionObject) {

		long downloadedSize = downloadedFile.length();
		Uint64 remoteSizeProperty = (Uint64) extensionObject.getProperty(
				"FileSize").getValue();
		long remoteSize = remoteSizeProperty.longValue();
		return (remoteSize == downloadedSize);
	}

	/**
	 * Builds the version-less name prefix. Only the Id is upper-cased, so Id "abc", Skin "Java",
	 * Platform "Win" and Locale "en" give "ABC_Java_Win_en". getLocalFileVersion matches local
	 * files against this prefix.
	 */
	public String generateBasicFileName(IData extensionObject) {
		String tmpextensionid = extensionObject.getProperty("Id").getValue()
				.toString();
		String extensionId = tmpextensionid.toUpperCase();
		String extensionSkin = extensionObject.getProperty("Skin").getValue()
				.toString();
		String extensionPlatform = extensionObject.getProperty("Platform")
				.getValue().toString();
		String extensionLocale = extensionObject.getProperty("Locale")
				.getValue().toString();
		return extensionId + "_" + extensionSkin + "_" + extensionPlatform
				+ "_" + extensionLocale;
	}

	/**
	 * Appends "$", the resolved version and the extension to the basic name, for example
	 * "ABC_Java_Win_en$1.2.jar". getLogicallyCorrectVersion lists the download directory, so the
	 * name can change as jars are added there.
	 */
	public String generateFileName(IData extensionObject, String fileExt) {
		String tmpextensionid = extensionObject.getProperty("Id").getValue()
				.toString();
		String extensionId = tmpextensionid.toUpperCase();
		String extensionSkin = extensionObject.getProperty("Skin").getValue()
				.toString();
		String extensionPlatform = extensionObject.getProperty("Platform")
				.getValue().toString();
		String extensionLocale = extensionObject.getProperty("Locale")
				.getValue().toString();
		return extensionId + "_" + extensionSkin + "_" + extensionPlatform
				+ "_" + extensionLocale + VERSION_SEPERATOR
				+ getLogicallyCorrectVersion(extensionObject) + "."+fileExt;
	}

	/**
	 * Walks the strict and normal dependencies of the extension, looked up
	 * in the entity cache by symbolic name, and throws a
	 * CircularDependancyException if a symbolic name is met again.
     * If Skin = "WebSchema" strict dependants which are not found are
     * skipped instead of raising StrictDependsNotFound.
	 */
	public void checkCircularDependancy(Vector alreadyInList, IData extensionObject, EntityCache entitycache,Locale locale, String currentskin)
            throws CircularDependancyException, StrictDependsNotFound
	{

		// A top-level call may pass null; the recursive calls then share the Vector created here
		// as the path stack.
		if (alreadyInList == null)
			alreadyInList = new Vector();

		// Entries are added to this shared Vector while a branch is walked and removed afterwards,
		// so only a name on the current path is reported as circular.
		String extensionIdProperty = getPropertyForDependancy(extensionObject);
		if (!alreadyInList.isEmpty() && alreadyInList.contains(extensionIdProperty))
		{
			Vector params = new Vector();
			params.add(extensionIdProperty);
			throw new CircularDependancyException(params);
		}
        
        Vector depends = new Vector();
        Vector strictDepends = new Vector();
        Vector strictDependsExtnList = getDependantExtensions(extensionObject, "StrictDependsOn", entitycache, locale, currentskin);
        // With the WebSchema skin, getDependantExtensions returns a pair of the found objects and
        // the names that were not found. Only the found list (element 0) is walked, so missing
        // strict dependants are skipped here.
        if("WebSchema".equals(currentskin))
        {
            if(strictDependsExtnList != null && !strictDependsExtnList.isEmpty())
            {
                strictDepends.addAll((Vector)strictDependsExtnList.get(0));
            }
        }
        else
        {
            strictDepends = strictDependsExtnList;
        }
        
		if (strictDepends != null && !strictDepends.isEmpty())
		{
			for (int count = 0; count < strictDepends.size(); count++)
			{
				IData dependantObj = (IData) strictDepends.elementAt(count);
				
				//The symbolic name may be null; only known names are tracked.
				if (extensionIdProperty != null)
				{
					alreadyInList.addElement(extensionIdProperty);
				}
				// Example: A depends on B and B depends on A. Checking A pushes "A", checking B
				// pushes "B", and the nested check of A finds "A" in [A, B] and throws with params
				// ["A"].
				checkCircularDependancy(alreadyInList, dependantObj, entitycache, locale, currentskin);
				if (extensionIdProperty != null)
				{
					alreadyInList.removeElementAt(alreadyInList.size() - 1);
				}
			}
		}

		
		// Normal dependencies are walked after the strict ones with the same push, recurse and pop
		// steps. With a skin other than WebSchema, a missing normal dependant is simply left out
		// of the list and never raises StrictDependsNotFound.
		Vector dependsExtnList = getDependantExtensions(extensionObject, "DependsOn", entitycache, locale, currentskin);
        if("WebSchema".equals(currentskin))
        {
            if(dependsExtnList != null && !dependsExtnList.isEmpty())
            {
                depends.addAll((Vector)dependsExtnList.get(0));
            }
        }
        else
        {
            depends = dependsExtnList;
        }
        
		if (depends != null && !depends.isEmpty())
			for (int count = 0; count < depends.size(); count++)
			{
				IData dependantObj = (IData) depends.elementAt(count);
				
				//The symbolic name may be null; only known names are tracked.
				if (extensionIdProperty != null)
				{
					alreadyInList.addElement(extensionIdProperty);
				}
				
				
				checkCircularDependancy(alreadyInList, dependantObj,
						entitycache, locale, currentskin);
				if (extensionIdProperty != null)
				{
					alreadyInList.removeElementAt(alreadyInList.size() - 1);
				}
			}
	}

	/**
	 * The entry point comes from the manifest of the local jar through ExtensionInfo. When it is
	 * absent or empty, only the "Client_Extension" cache type falls back to the "extension" entry
	 * read by getOldEntryPoint; every other cache type logs and returns null.
	 */
	public String getEntryPoint(IData extensionObject,Locale locale,String cachetype) 
	{
		ExtensionInfo info=getExtensionInfo(extensionObject);
		String extensionEntryPoint = null;
		if (info != null)
		{
                    extensionEntryPoint = info.getExtensionEntryPoint();
		}
		
		if(extensionEntryPoint == null || extensionEntryPoint.length() == 0) 
		{		
                    if(cachetype.equals("Client_Extension"))
                        return getOldEntryPoint(extensionObject);
                    else
                    {
                            Logger logger=VEALogManager.getLogManager().getLogger("vrts.ob.ci.utils");
                            String extensionIdProperty = extensionObject.getProperty("Id").getValue().toString();
                            String message="MetaFile not found for: " + extensionIdProperty;
                            logger.log(Level.FINE,message);
                            return null;        
                    } 
                
		}		 
           
		return  extensionEntryPoint;
	}

	/**
	 * Returns null when the object has no SymbolicName property. checkCircularDependancy then
	 * neither tests nor tracks that object in the path.
	 */
	private String getPropertyForDependancy(IData extensionObject)
	{
		Property prop = extensionObject.getProperty("SymbolicName");
		if (prop ==  null)
			return null;
		
		return prop.getValue().toString();
	}

    /**
     * If Skin = "WebSchema" the dependant extensions which are not found
     * are collected in the Vector failedToLOad, and a Vector holding the
     * found dependants and this Vector is returned instead of raising
     * StrictDependsNotFound for type "StrictDependsOn".
     */
	public static Vector getDependantExtensions(IData extensionObject, String type, EntityCache entitycache,Locale locale, String currentSkin) 
         throws StrictDependsNotFound
	{
		// A null result means the object or its dependency property (type, either
		// "StrictDependsOn" or "DependsOn") is absent. Callers must handle null as well as an
		// empty Vector.
		if (extensionObject == null)
		{
			return null;
		}
		Property dependsProperty = extensionObject.getProperty(type);
		if (dependsProperty == null)
		{
			return null;
		}

		Vector depends = new Vector();
        Vector failedToLOad = null;
        // failedToLOad exists only for the WebSchema skin; the null check on dependantObject below
        // guards every later use of it.
        if("WebSchema".equals(currentSkin))
        {
            failedToLOad = new Vector();
        }
		String dependantList = dependsProperty.getValue().toString();
		// The property value is a comma-separated list of symbolic names. Each name is trimmed and
		// then looked up in the same parent container, locale and skin as the parent extension.
		StringTokenizer st = new StringTokenizer(dependantList, ",");

		while (st.hasMoreTokens())
		{
			String dependantSymbolicName = st.nextToken();
			dependantSymbolicName = dependantSymbolicName.trim();
			IData dependantObject = null;

			//dependant extension is looked up with the same locale and skin
			//as the parent extension
			try
			{
				// Any exception from the cache lookup is printed and logged, and dependantObject
				// stays null, so a failed lookup is treated like a missing dependant.
				dependantObject = entitycache.getEntityMetaObjByName(extensionObject.getParentContainer(),
                                                                              dependantSymbolicName, locale, currentSkin);
			} catch (Exception exx)
			{
				exx.printStackTrace();
				Logger logger=VEALogManager.getLogManager().getLogger("vrts.ob.ci.utils");
				logger.log(Level.FINE,"Exception while getting the dependant extensions");
			}

            // A missing strict dependant throws StrictDependsNotFound naming it, except under
            // WebSchema, where the name is recorded instead and the loop continues.
            if (dependantObject == null && type.equals("StrictDependsOn"))
            {
                if(!"WebSchema".equals(currentSkin))
                {
                    Vector params = new Vector();
                    params.add(dependantSymbolicName);
                    throw new StrictDependsNotFound(params);
                }
            }
            else if(dependantObject != null)
            {
                depends.addElement(dependantObject);
            }
            // Each missing name is recorded only once, so "A, B, B" with B missing yields
            // failedToLOad ["B"].
            if(dependantObject == null && "WebSchema".equals(currentSkin) && !failedToLOad.contains(dependantSymbolicName))
            {
                failedToLOad.add(dependantSymbolicName);
            }
		}
        // The WebSchema result has a different shape, [found dependants, missing names]; for
        // example [[objA], ["B"]]. Other skins get the plain list of found objects.
        if("WebSchema".equals(currentSkin))
        {
            Vector retrnObj = new Vector();
            retrnObj.add(0,depends);
            retrnObj.add(1,failedToLOad);
            return retrnObj;
        }
		return depends;
	}

	/**
	 * True when the Flags value has bit 0x02 set and is not exactly 127. For example 2 or 3 pass,
	 * while 127 fails although it has the bit. A Flags value that is absent or not an integer
	 * gives false.
	 */
	public static boolean isBootstrapExtension(IData extensionObject)
	{
		Property property = extensionObject.getProperty("Flags");
		if (property == null)
		{
			return false;
		}

		String flagString = property.getValue().toString();

		int flags = 0;

		try
		{
			flags = Integer.parseInt(flagString);
		} catch (Exception e)
		{
			return false;
		}

		if ((flags & 0x02) == 0x02 && flags != 127)
		{
			return true;
		} else
		{
			return false;
		}
	}
	

	/**
	 * Only the exact Flags value 256 marks a system extension; 257, for example, returns false.
	 */
	public static boolean isSystemExtension(IData extensionObject) {

		Property property = extensionObject.getProperty("Flags");
		if (property == null) {
			return false;
		}

		String flagString = property.getValue().toString();

		int flags = 0;

		try {
			flags = Integer.parseInt(flagString);
		} catch (Exception e) {
			return false;
		}

		if (flags != 256) {
			return false;
		} else {
			return true;
		}
		
	}
	
	/**
	 * Reads the ExtensionInfo from the manifest of the downloaded
	 * extension jar. Returns null if the jar cannot be read.
	 * @param extensionObject
	 * @return ExtensionInfo
	 */
	public ExtensionInfo getExtensionInfo(IData extensionObject) 
	{
		// The jar is opened under the name from generateFileName, so this reads the newest local
		// version. Any IOException, including a missing file, is logged and turned into a null
		// result.
		try
		{
			String localFileName = generateFileName(extensionObject, EXTENSIONS_FILE_EXT);
			JarFile jf=new JarFile(m_downloaddir+File.separator+localFileName);
			Manifest extensionManifest=jf.getManifest();
			ExtensionInfo info=new ExtensionInfo(extensionManifest);
			jf.close();
			return info;
		} catch (IOException e ){
			m_logger.log(Level.SEVERE, "Error in retriving the entry point");
		}
		return null;
	}
	
	/**
	 * Returns 1 when localversion is newer, -1 when remoteversion is newer and 0 when they are
	 * equal. Fields split on "." are compared as integers, so "1.10" beats "1.9" (10 > 9).
	 */
	public int getLatestVersion(String localversion,String remoteversion){
		String delimiter=".";
		StringTokenizer toka=new StringTokenizer(localversion, delimiter, false);
		StringTokenizer tokb=new StringTokenizer(remoteversion, delimiter, false);
		int onelatest=1;
		int twolatest=-1;
		int bothsame=0;
		
		// Numeric fields that are equal move to the next pair. The first pair in which either
		// field is not an integer is compared as strings and always ends the loop with 1 or -1.
		while(toka.hasMoreTokens() && tokb.hasMoreTokens()){
			boolean isIntegerOne = true;
			int intValueone=0;
			String strtokenOne = "";
			try {
				strtokenOne = toka.nextToken();
				intValueone = Integer.parseInt(strtokenOne);
			} catch (NumberFormatException ex) {
				isIntegerOne = false;
			}
			boolean isIntegerTwo = true;
			int intValuetwo=0;
			String strtokenTwo = null;
			try {
				strtokenTwo = tokb.nextToken();
				intValuetwo = Integer.parseInt(strtokenTwo);
			} catch (NumberFormatException ex) {
				isIntegerTwo = false;
			}
			
			if(isIntegerOne && isIntegerTwo){
				if(intValueone>intValuetwo)
					return onelatest;
				else if(intValueone<intValuetwo)
					return twolatest;
			}else{
				//Consider both token are string 
				if(strtokenOne.compareTo(strtokenTwo)>0)
					return onelatest;
				else
					return twolatest;
			}
			
		}
		// When all shared fields are equal, the version with more fields is newer: "1.2.1" against
		// "1.2" returns 1.
		if(!toka.hasMoreTokens() && !tokb.hasMoreTokens())
			return bothsame;
		else if(toka.hasMoreTokens())
			return onelatest;
		else
			return twolatest;
	}
	
	/**
	 * Picks the newer of the best local jar version and the remote Version property, keeping the
	 * local one on a tie. Example: local "-" (no file) against remote "1.0" compares "-" with "1"
	 * as strings, '-' sorts before '1', so "1.0" is returned.
	 */
	public String getLogicallyCorrectVersion(IData extensionObject){
		String localVersion=getLocalFileVersion(extensionObject);
		String remoteVersion=getRemoteFileVersion(extensionObject);
		int result=getLatestVersion(localVersion,remoteVersion);
		if(result>0) return localVersion;
		else if(result<0) return remoteVersion;
		else return localVersion;
	}
	
	/**
	 * Finds the highest version among the jars in the download directory whose names start with
	 * the basic name, ignoring case and skipping ".temp.jar" files.
	 */
	public String getLocalFileVersion(IData extensionObject){
		String basicFileName = generateBasicFileName(extensionObject);
		ExtensionFileFilter filter=new ExtensionFileFilter(basicFileName);
		File dirFile=new File(m_downloaddir);
		String[] filesFound=dirFile.list(filter);
		if(filesFound.length==0)
			return NO_VERSION;
		int versionIndex;
		String fileFound=filesFound[0];
		versionIndex=fileFound.indexOf(VERSION_SEPERATOR);
		String latestVersion=null;
		// The first file seeds the result: with no "$" it counts as "0.0", otherwise the text
		// between "$" and ".jar" is used. For "ABC_Java_Win_en$1.2.jar" that is "1.2".
		if(versionIndex==-1)
			latestVersion=DEFAULT_VERSION;
		else{
			int fileExtensionIndex = fileFound.indexOf("."+EXTENSIONS_FILE_EXT);
			latestVersion=fileFound.substring(versionIndex+1,fileExtensionIndex);
		}
		// The remaining files replace the seed only when getLatestVersion reports them newer;
		// files without a "$" version are ignored after the first.
		for(int i=1;i<filesFound.length;i++){
			versionIndex=filesFound[i].indexOf(VERSION_SEPERATOR);
			if(versionIndex!=-1){
				int fileExtensionIndex = filesFound[i].indexOf("."+EXTENSIONS_FILE_EXT);
				String currentVersion=filesFound[i].substring(versionIndex+1,fileExtensionIndex);
				if(getLatestVersion(latestVersion,currentVersion)<0){
					latestVersion=currentVersion;
				}  
			}
		}
		
		return latestVersion;
	}
	
	/**
	 * Package-private; a missing Version property is read as DEFAULT_VERSION.
	 */
	String getRemoteFileVersion(IData extensionObject){
		Property versionProperty= extensionObject.getProperty("Version");
		if(versionProperty==null)
			return DEFAULT_VERSION;
		else
			return versionProperty.getValue().toString();
	}
	
	//Called only for Client extensions while the JAR file does not contain META File
	public String getOldEntryPoint(IData extensionObject)
	{
		 // Reads the entry point from jars that have no manifest metadata: it is the first line of
		 // a jar entry named "extension", matched without regard to case. The result is null if no
		 // such entry exists or its first line is empty.
		 String entryPoint=null;
		 JarInputStream jis = null;
		 FileInputStream fis = null;
         try {
        	 String localFileName = generateFileName(extensionObject,EXTENSIONS_FILE_EXT);
             fis = new FileInputStream(m_downloaddir + "/" + localFileName);
             jis = new JarInputStream(fis);         
             JarEntry currentEntry = jis.getNextJarEntry();
             while(currentEntry != null){
              if(currentEntry.getName().equalsIgnoreCase("extension")){
               m_logger.log(Level.FINE,"Found the extension entry descriptor");
               int readValue;
               // Bytes are read one at a time and each is cast to a char, stopping at the first
               // CR, LF or end of entry. Only the first line is kept, and the outer loop then
               // stops scanning.
               while((readValue = jis.read()) != -1) {
                char readChar = (char)readValue;
                if (readChar == '\r' || readChar == '\n')
                 break;
                entryPoint = (entryPoint == null ? "" : entryPoint) + readChar;
               }

               break;
              }

              currentEntry = jis.getNextJarEntry();
             }
         } catch (FileNotFoundException e) {
        	 
        	 m_logger.log(Level.SEVERE, "Error in retriving the entry point");
        	 m_logger.log(Level.INFO, e.getLocalizedMessage());
        	 
    		return null;
    	} catch (IOException e) {
    		m_logger.log(Level.SEVERE, "Error in retriving the entry point");
    		m_logger.log(Level.INFO, e.getLocalizedMessage());    		
    		return null;
    	} finally {
    		// Each stream is closed in its own try, so a failure closing the jar stream does not
    		// prevent closing the file stream.
    		try {
				if (jis != null) jis.close();
			} catch (IOException e1) {
			}
    		try {
				if (fis != null) fis.close();
			} catch (IOException e1) {
			}
    	}
    	return  entryPoint;
	}
	
	/**
	 * Accepts names that start with the basic file name, ignoring case, and rejects any name
	 * containing ".TEMP.JAR". accept upper-cases the stored prefix in place on each call, which
	 * leaves later results unchanged.
	 */
	static class ExtensionFileFilter implements FilenameFilter {
		String basicFileName;
		ExtensionFileFilter(String basicFileName){
			this.basicFileName=basicFileName;
		}
		public boolean accept(File dir, String name) {
			name=name.toUpperCase();
			basicFileName=basicFileName.toUpperCase();
			if(name.startsWith(basicFileName)&&(name.indexOf(".TEMP.JAR")==-1))
				return true;
			else 
				return false;
		}
	}
	
        /**
         * Runnable that shows a message dialog owned by the parent frame passed to the
         * constructor; the dialog appears on whichever thread runs it.
         */
        private class MessageThread implements Runnable {

            private String message;
            
            public MessageThread(String m)
            {
                message = m;
            }

            public void run()
            {
                JOptionPane.showMessageDialog(m_parentFrame,message);
            }
        }

        /**
         * Instance wrapper around the static flag test, with the same rule: bit 0x02 set and Flags
         * not 127.
         */
        public boolean isBootstrap(IData extensionObject) {

            return isBootstrapExtension( extensionObject);
        }

        /**
         * True when bit 0x01 of Flags is set and the value is not 127. A value that fails to parse
         * leaves flags at 0 and so returns false.
         */
        public boolean isPersistent(IData extensionObject) 
        {
            Property property = extensionObject.getProperty("Flags");
            if (property == null) {
                return false;
            }

            String flagString = property.getValue().toString();

            int flags = 0;

            try {
                flags = Integer.parseInt(flagString);
            } catch (Exception e) {
                }

            if ((flags & 0x01)==0x01 && flags != 127) {
                return true;
            } else {
                return false;
            }
        }
        
	public static boolean isHelpContent(IData extensionObject) {
		Property property = extensionObject.getProperty("Flags"); //$NON-NLS-1$
		if (property == null) {
			return false;
		}

		String flagString = property.getValue().toString();

		int flags = 0;

		try {
			flags = Integer.parseInt(flagString);
		} catch (Exception e) {
		}

		// Every bit of the 0x64 mask must be set, so 100 passes, while 4 alone fails. 127 contains
		// these bits but is excluded explicitly, as in the other flag tests.
		if ((flags & 0x64)==0x64 && flags != 127) {
			return true;
		} else {
			return false;
		}
	}       
}
