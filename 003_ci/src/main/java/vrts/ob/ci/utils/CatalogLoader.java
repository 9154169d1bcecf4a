package vrts.ob.ci.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.logging.VEALogManager;

public class CatalogLoader {
	
	private static CatalogLoader SINGLE_INSTANCE;
	private static final String VERSION_SEPERATOR = "$";
	private static final String DEFAULT_VERSION = "0.0";
    	private static final String NO_VERSION = "-";

	private static Logger m_logger;
	/**
	 *  Static initializer for initializing log manager
	 */     
        static{
		//init log preferences
        	CILogPreferences logPref = CILogPreferences.getInstance();
        	
        	m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", 
        												logPref);
        }
	private CatalogLoader() {
	}
	
	/**
	 *  This function returns SINGLE_INSTANCE
	 *
	 *  @return CatalogLoader instance 
	 */
	public static CatalogLoader getInstance() {
		// The instance is created lazily without synchronization, so concurrent first calls can
		// build more than one instance.
		if (SINGLE_INSTANCE == null) {
			SINGLE_INSTANCE = new CatalogLoader();
		}
		return SINGLE_INSTANCE;
    	}
	
    /**
     *  This function downloads a message catalog from the given container
     *  for the given locale, and platform. It returns a Resource bundle for
     *  the downloaded message catalog
     *
     *  @param container An instnce of IContainer where the Message catalog
     *         is stored.
     *  @param catalogId This is a unique ID which identifies a message catalog
     *  @param locale A valid Locale
     *  @param skinId skin id for which the message catalog is to be downloaded.
     *  @param platform platform for which this message catalog is downloaded.
     *
     *  @return A resource bundle (ResourceBundle) for the downloaded message
     *  		catalog, null if any argument is missing or if there is
     *  		any failure	
     */
	public ResourceBundle downloadResourceBundle (IContainer container, 
													String catalogId, 
													Locale locale,
													String skinId,
													int platform) {
    	// The all-zero id is treated like a missing argument, and null is returned without
    	// touching the container.
    	if (container == null || locale == null || catalogId == null ||
    		skinId == null || catalogId.equals("{00000000-0000-0000-0000-000000000000}")) {
    		
    		if (m_logger.isLoggable(Level.FINE))
    			m_logger.log(Level.FINE, "container="+ container + 
    										",locale=" + locale + 
    										",catalogId=" + catalogId +
    										",skinId=" + skinId );
    		if (m_logger.isLoggable(Level.INFO))
    			m_logger.log(Level.INFO, "Returning NULL resource bundle: ");
    		return null;
    	}
    	ResourceBundle resourceBundle = null;
        try{
        	IData catalogObject = getCatalogObject(container, catalogId, locale, skinId,
        		                            platform);
        	
        	InputStream stream = getMessageCatalogInputStream(catalogObject,
        											container);
        	resourceBundle = new IntegerBasedResourceBundle(stream);
        }
        catch(Throwable t) {
        	if (m_logger.isLoggable(Level.WARNING))
        		m_logger.log(Level.WARNING, 
        					"Problem while downloading resource bundle: " +
        					t.getMessage());
        	if (m_logger.isLoggable(Level.FINE))
        		m_logger.log(Level.FINE, 
        					"Problem while downloading resource bundle: " , t);
        	
        }
        if (m_logger.isLoggable(Level.FINE))
    			m_logger.log(Level.FINE, "Reurning resource bundle: " + 
    									resourceBundle);
    	return resourceBundle;
    }
    
    /*
     *  This method returns the message catalog extension object for the
     *  given Id, skin, locale, and platform.
     *
     *  @param container An instnce of IContainer from where the Message catalog
     *         is downloaded.
     *  @param catalogId This is a unique ID which identifies a message catalog
     *  @param skinId skin id for which the message catalog is to be downloaded.
     *  @param locale A valid Locale
     *  @param platform platform for which this message catalog is to be downloaded.
     *
     *  @return An instance (IData) which represents the message catalog 
     *  		extension
     */
    private IData getCatalogObject (IContainer container, 
    									String catalogId, 
    									Locale locale,
    									String skinId,
    									int platform) {
    	Vector extensionObjects = null;
    	
    	try {
    		extensionObjects = container.getObjects("VRTS_Extension");
    	} catch (XError e) {
    		if (m_logger.isLoggable(Level.WARNING)) {
    			m_logger.log(Level.WARNING, 
    							"Failed to get objects of extension type." +
    							e.getMessage());
    		}
    		if (m_logger.isLoggable(Level.FINE))
    			m_logger.log(Level.FINE, 
    							"Failed to get objects of extension type." , e);
    		return null;
    	}
    	if (extensionObjects != null && extensionObjects.size() != 0) {
    		int count = 0;
    		IData extensionObject = null;
    		
    		IData defaultExtension = null;
    		boolean localeMismatch = true;
    		
    		firstLoop:
    		for (count = 0; count < extensionObjects.size(); count++) {
    			extensionObject = (IData) extensionObjects.elementAt(count);
	    		if (extensionObject == null) {
	    			continue;
	    		}
	    		
	    		// Every extension object must carry an Id property; a missing one throws out of
	    		// this method and ends up as a null bundle in the caller.
	    		String extensionIdProperty = extensionObject.getProperty("Id").
	    																getValue().toString();
	    		
	    		//match id
	    		if (!extensionIdProperty.equalsIgnoreCase(catalogId)) {
	    			continue;
	    		}
	    		
	    		//match platform
	    		if (!isRightPlatform(extensionObject, platform)) {
	    			continue;
	    		}
	    		
	
	    		//match skin
	    		if (!isRightSkin(extensionObject, skinId)) {
	    			continue;
	    		}
	    		
	    		if (!isRightLocale(extensionObject, locale)) {
	    			// A catalog whose id, platform and skin match but whose locale differs is not
	    			// returned directly; only the one with locale 1033 is kept as the fallback,
	    			// and a later one replaces an earlier one.
	    			localeMismatch = true;
	    			// remember the en_US catalog as fallback
	    			Uint32 extLocale = (Uint32) extensionObject.getProperty("Locale").getValue();
	    			if (extLocale.intValue() == 1033) {
	    				defaultExtension = extensionObject;
	    			}
	    		} else {
	    			localeMismatch = false;
	    			if (m_logger.isLoggable(Level.FINE)) {
	    				m_logger.log(Level.FINE, 
	    								"Found catalog for right skin and right locale.");
	    			}
	    			break firstLoop;
	    		}
	    	}
    		
    		// The loop reaches the end only when no catalog matched the locale; a break leaves
    		// count below the size, so this branch never runs after an exact locale match.
    		if (count == extensionObjects.size()) {
    			if (m_logger.isLoggable(Level.WARNING)) {
    				m_logger.log(Level.WARNING, 
    								"Catalog for ID: " + catalogId + " not found");
    			}
    			
    			// localeMismatch is still true here whenever the loop ends without a break, so the
    			// branch can return defaultExtension, which is null when no matching catalog
    			// carried locale 1033.
    			if (localeMismatch) {
    				if (m_logger.isLoggable(Level.FINE)) {
    					m_logger.log(Level.FINE, 
    									"Returning the default catalog object.");
    				}
    				return defaultExtension;
    			} else {
    				if (m_logger.isLoggable(Level.FINE)) {
    					m_logger.log(Level.FINE, 
    									"Catalog object is not found.");
    				}
    				return null;
    			}
    					
    		}
    				
	    	// Reached only after a break, so extensionObject is the catalog that matched id,
	    	// platform, skin and locale.
	    	return extensionObject;
	    			
    	} else {
    		if (m_logger.isLoggable(Level.WARNING)) {
    			m_logger.log(Level.WARNING, 
    							"Failed to get objects of extension type.");
    		}
	    	return null;
    	}
    }
    
    /*
     *  This method checks the extension object for the platform
	 *  and returns true is it is matches the actual value.
	 *  
	 *  @param extensionObject - instance of IData which represents 
	 *  		message catalog extension.
	 *  @param platform platform for which this message catalog is to 
	 *  		be downloaded.
	 *
	 *  @return true if the given platform matches the platform
	 *  		   for which new message catalog is to be downloaded,
	 *  		   false otherwise. 
	 */
	private boolean isRightPlatform(IData extensionObject, int platform) {
    	Uint32 platformForExtension = (Uint32) extensionObject.getProperty("Platform").
																getValue();
   		if (platformForExtension.intValue() == platform) {
   			return true;
   		} else {
   			return false;
   		}
   	}
    
    /*
     *  This method checks the extension object for the skin
	 *  and returns true is it is matches the actual value.
	 *  
	 *  @param extensionObject - instance of IData which represents 
	 *  		message catalog extension.
	 *  @param skinId skin id for which the message catalog is to be downloaded.
	 *
	 *  @return true if the given skin matches the skin for which
	 *  			new message catalog is to be downloaded,
	 *  		   false otherwise. 
	 */
    private boolean isRightSkin(IData extensionObject, String skinId) {
    	String skinForExtension = extensionObject.getProperty("Skin").
																getValue().toString();
   		// Any skin id ending in "ISISSkin" accepts every skin value, so such a request matches the
   		// first catalog with the right id, platform and locale whatever its skin.
   		if (skinForExtension.equalsIgnoreCase(skinId) ||
   				skinId.endsWith("ISISSkin")) {
   			return true;
   		} else {
   			return false;
   		}
    }
    
    private boolean isRightLocale(IData extensionObject, Locale locale) {
    	String localeObject = extensionObject.getProperty("Locale").getValue().toString();
    	
    	String localeString = locale.toString(); //The string i get from locale
    	String languageCode = locale.getLanguage();
    	
    	String javaLocaleId = null;
    	
    	// A row matching the full locale string wins wherever it is in the table; a row matching
    	// only the bare language code is used when no full match exists; for example "es_MX"
    	// maps to 2058 and "es_US" falls back to "es" (1034).
    	for (int count = 0, length = LOCALE_IDS.length; count < length; count++) {
    		if (LOCALE_IDS[count][0].equals(localeString)) {
    			javaLocaleId = LOCALE_IDS[count][1];
    			break;
    		} else if (languageCode != null && 
    				LOCALE_IDS[count][0].equals(languageCode)) {
    			javaLocaleId = LOCALE_IDS[count][1];
    		}
    	}
    	
    	// unknown locales fall back to en_US
    	if (javaLocaleId == null) {
    		javaLocaleId = "1033";
    	}
    	
    	// Compared as strings, so the stored Locale value must print as plain digits such as
    	// "1033" to match.
    	if (javaLocaleId.equals(localeObject)) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    private InputStream getMessageCatalogInputStream (IData catalogObject,
    													IContainer container) {
    													
    	byte[] dump = new byte[1024]; 
        int offset = 0; 
      
 		boolean eof = false; 
          
        
    	Property imageFileProperty = catalogObject.getProperty("ImageFile");
    	InputStream mcis = null;
    	// A missing ImageFile property ends the download early with a null stream.
    	if (imageFileProperty == null) {
    		if (m_logger.isLoggable(Level.WARNING))
    			m_logger.log(Level.WARNING, 
    							"Image file property for message catalog not found.");
    		return null;
    	}
    	UnicodeString remoteFileName = (UnicodeString)imageFileProperty.getValue();
    	if (remoteFileName == null) {
          		if (m_logger.isLoggable(Level.WARNING))
    				m_logger.log(Level.WARNING, 
    								"Image file property empty.");
    	}
    	
    	
    	// The version in this name is the higher of the cached file's version and the server's, so
    	// a higher cached version keeps the existing file in place and nothing is downloaded.
    	String localFileName = generateFileName (catalogObject, false);
    	String tempFileName = "temp.txt";
        
        File extensionFile = null;   
        File tempFile = null;
        FileOutputStream fos = null;     
        try {
         	File dirFile = new File(SystemDirectory.getInstance().
         									getMsgCatalogsDir());
         	tempFile = new File(dirFile, tempFileName);
         	extensionFile = new File(dirFile, localFileName);
        
         		
         	if (!extensionFile.exists()) {
         		if (m_logger.isLoggable(Level.WARNING))
    				m_logger.log(Level.WARNING, 
    								"Message catalog not found in cache... " +
    								"downloading from the server");
       	       	mcis = container.getFileStream(remoteFileName);
       	       	fos = new FileOutputStream(tempFile);  
       	       	
	   	    	while (!eof) 
	   	        { 
	   	    		
	            	// offset grows by a full block whatever was read and serves only as a counter.
	            	int read = mcis.read(dump, 0, 1024); 
	               	if (read != -1) { 
	               		fos.write(dump, 0, read); 
	               		offset += 1024; 
	               	} else { 
	                	eof = true; 
	               	} 
	            } 
	   	    	 
	   	    	mcis.close();	            
	   	    	fos.close();
	   	    	
	   	    	if (m_logger.isLoggable(Level.INFO)) {
    				m_logger.log(Level.INFO, 
    								"Download successful, renaming file to: " +
    								localFileName);
    			}
    	
	   	    	// The download goes to temp.txt first and is renamed only after both streams
	   	    	// close, so an interrupted download never leaves a partial file under the
	   	    	// versioned cache name.
	   	    	tempFile.renameTo(extensionFile);
	   	    		   	    	
	  		} else {
	  			if (m_logger.isLoggable(Level.INFO)) {
	  				m_logger.log(Level.INFO, 
	  								"Extension file found in cache, re-using");
	  			}
	  		}
	  		
        } catch (Throwable t) {
        	if (m_logger.isLoggable(Level.SEVERE)) {
    			m_logger.log(Level.SEVERE,
    								"Error creating the file: " + 
    								t.getMessage());
    			m_logger.log(Level.INFO,
    								"Returning Direct input stream");
    		}
        	if (m_logger.isLoggable(Level.FINE)) {
    			m_logger.log(Level.FINE,
    								"Error creating the file: " , t);
    		
    		}
    		return null;    			
        }
        finally {
        	// The temp file is always deleted here; after a successful rename it no longer exists,
        	// so this only removes a partial download.
        	try {
        		if ( fos != null ) { fos.close();}
        	} catch ( java.io.IOException exp ) {}
        	
        	if (tempFile != null) {
        		tempFile.delete();
        	}
    	}		

    	// The catalog file is in the cache now, return an input stream on it
    	
        
        try {
        	        	
        	InputStream localIS  = null;

        	// Runs after the download so that every other version sharing the
        	// Id_Skin_Platform_Locale prefix, including ".temp.txt" copies, is removed and only
        	// extensionFile stays.
        	cleanupOlderFiles(extensionFile, catalogObject);
        	
           	String extensionFileName = extensionFile.getName();
     		// The cached file is never opened directly; a ".temp.txt" copy is opened instead, so
     		// the cached file is not held open by the returned stream; indexOf is 0 or less for
     		// regular cache names, which always start with the catalog id.
     		int indexof = extensionFileName.indexOf(".temp.txt");

     		if (indexof<=0) {
     		   // copyFile returns null on failure, and the FileInputStream constructor then
     		   // throws, which is caught below and yields null.
     		   File tempExtensionFile = copyFile(extensionFile); 
     		   localIS = new FileInputStream(tempExtensionFile);
  		} else {
   		   localIS = new FileInputStream(extensionFile);
   		}

        	return localIS;                      	
        } catch (Exception e) {
        	if (m_logger.isLoggable(Level.SEVERE)) {
    			m_logger.log(Level.SEVERE, 
    							"Error creating the InputStream: ", e);
    		}
        	return null;
        }
    }
        
    /*
     *  This method generates file name for the given message catalog.
	 *
	 *  @param catalogObject - instance of IData which represents 
	 *  		message catalog extension.
	 *  @param basicFlag true to leave out the version and extension
	 *  
	 *  @return Id_Skin_Platform_Locale$Version.txt, or Id_Skin_Platform_Locale
	 *  		if basicFlag is set 
	 */
    private String generateFileName (IData catalogObject, boolean basicFlag) {
    	String catalogId = catalogObject.getProperty("Id").
    											getValue().toString();
    	String catalogSkin = catalogObject.getProperty("Skin").
    											getValue().toString();
    	String catalogPlatform = catalogObject.getProperty("Platform").
    											getValue().toString();
    	String catalogLocale = catalogObject.getProperty("Locale").
    											getValue().toString();
    											
    	if (!basicFlag) {
    		return catalogId + "_" + catalogSkin + "_" + catalogPlatform + "_" +
    					catalogLocale + VERSION_SEPERATOR + getLogicallyCorrectVersion(catalogObject) + ".txt";
    	}
    	else { 
   			return catalogId + "_" + catalogSkin + "_" + catalogPlatform + 
   						"_" + catalogLocale;
   		}
    }
    
    /**
     * This method compares and determines the higher version by delimiting 
     * Actual version string in to Individual subtokens and comparing each of them 
     * eg 3.4.5 and 3.4 returns 3.4.5 and 2.1.5 and 2.1.10 return 2.1.10
     * Non-numeric subtokens are compared as strings.
     */ 
     private String getLogicallyCorrectVersion(IData catalogObject) {
	    	String remoteVersion = null;
		String localVersion = null;
	        /*
	        Checks for Non availability of version property in remote object
	        if not availble the defaultVersion is assigned to remoteVersion
	        else the actual remote version is retrived from remote object 
	        */
		Property versionProperty = catalogObject.getProperty("Version");
		if (versionProperty == null) {
			remoteVersion = DEFAULT_VERSION;
	    	} 
	       	else {
			remoteVersion = versionProperty.getValue().toString();
	    	}
        	/*
        	The version of the file in the local cache
     		*/
       	 	localVersion = getLocalFileVersion(catalogObject);
	    
        	// String delimiter is set to "." for comparision of version
		String delimiter = ".";
		// Versions are compared token by token on "."; for example local "2.1.5" against remote
		// "2.1.10" returns "2.1.10" because 5 is less than 10 as integers.
		StringTokenizer toka = new StringTokenizer(localVersion, delimiter, false);
		StringTokenizer tokb = new StringTokenizer(remoteVersion, delimiter, false);
		// The first unequal token decides, and a non-numeric token on either side switches to
		// string comparison; for example "1.b" against "1.a" keeps the local version.
		while (toka.hasMoreTokens() && tokb.hasMoreTokens()) {
            		String strtokenOne = null;
			String strtokenTwo = null;
			int intValueone = 0;
			int intValuetwo = 0;
        		boolean isIntegerOne = true;
        		boolean isIntegerTwo = true;
        		try {
            			strtokenOne = toka.nextToken();
            			intValueone = Integer.parseInt(strtokenOne);
            		}      
            		catch (NumberFormatException ex)
            		{
              			isIntegerOne = false;
            		}
        		try {
            			strtokenTwo  = tokb.nextToken();
				intValuetwo = Integer.parseInt(strtokenTwo);
		        }      
	        	catch (NumberFormatException ex)
			{
                		isIntegerTwo = false;
            		}
            		if (isIntegerOne && isIntegerTwo) 
	    		{
			//Checks if the subtokens are integers and compares them for value
			/*
             		Checks if the Local Int Value of the Subtoken is less than remote then the
             		remoteVersion is retuned else if locavalue is more than remote then the
	       		localVersion is retuned
	       		*/
                		if (intValueone > intValuetwo) 
				{
					return localVersion;
				}
				else if (intValueone < intValuetwo) 
				{
					return remoteVersion;
				}
            		}
            		/*
            		Checks if the Local SuToken String Value  is less than remote SubToken String 
            		Value then the remoteVersion is retuned else if locavaluestring  is more than
            		remote String value  then the localVersion is returned
            		*/
            		else if (strtokenOne.compareTo(strtokenTwo) > 0)
            		{
         	   		return localVersion;
	     		}
			else 
			{
				return remoteVersion;
			}
        	}
		/*
        	All compared subtokens are equal: the version with more subtokens
        	is the higher one, on a tie the local version is kept
        	*/
		if (!toka.hasMoreTokens() && !tokb.hasMoreTokens())
		{
			return localVersion;
        	}
        	else if ((toka.hasMoreTokens()))
	        {
        	    	return localVersion;
        	}
        	else
        	{
                	return remoteVersion;
        	}
    	}

    /**
     *  This method returns the version of the catalog file in the local cache.
     *  @param catalogObject - instance of IData which represents
     *           message catalog extension.
     *  @return the cached file's version, NO_VERSION if no file is cached,
     *           DEFAULT_VERSION if the file name has no version 
     *
     */
    private String getLocalFileVersion(IData catalogObject) {
    	String basicFileName = generateFileName (catalogObject, true);
    	CatalogFileFilter filter = new CatalogFileFilter(basicFileName);
    
 	File dirFile = new File(getcatalogDirName());
    	String[] filesFound = dirFile.list(filter);
        	//check if file is there in cache or not and act accordingly
		if (filesFound.length == 0) {
		return NO_VERSION;
    		}
	 	//if file is already there, get the version of that file
		String fileFound = null;
		for (int count = 0; count < filesFound.length; count++) {
			if (!filesFound[count].endsWith(".temp.txt")) {
				fileFound = filesFound[count];
				break;
			}
		}
		if (fileFound == null) {
			return NO_VERSION;
		}
    		int versionIndex = fileFound.indexOf(VERSION_SEPERATOR);
		if (versionIndex == -1) {		
			return DEFAULT_VERSION;
		}
		int fileExtensionIndex = fileFound.indexOf(".txt");
		// The version is the text between the "$" and ".txt"; for example "X_S_1_1033$2.1.txt"
		// yields "2.1".
		String probableVersion = fileFound.substring(versionIndex + 1, fileExtensionIndex);		
		return probableVersion;    	
   }

    /**
     * Returns the directory name in which message catalogs will be cached
     * @return directory name
    */
   private String getcatalogDirName() {
    return SystemDirectory.getInstance().getMsgCatalogsDir();
    }

   /**
    * This method copies the specified file object and returns the newly created object,
    * or null if the copy failed.
    */
   private File copyFile(File catalogFile) {
      	int fileExtensionIndex = catalogFile.getName().indexOf(".txt");
      	String tempFileName = catalogFile.getName().substring(0, fileExtensionIndex);
      	
		File tempFile = new File(catalogFile.getParent(), tempFileName+".temp.txt");
		
		// The copy is removed at JVM exit, so each run keeps reusing one copy until then.
		tempFile.deleteOnExit();
		
		int bufferSize = 64*1024;

		boolean eof = false;
		int offset = 0;
		
		// if file already exists. Return immediately
		if (tempFile.exists()) return tempFile;
		
    	byte[] dump = new byte[bufferSize]; 

    	// declaring the input & output streams
        BufferedInputStream is = null;
        BufferedOutputStream os = null;                 
        
        try 
        {
            // creating the input & output streams to the respective files
            is = new BufferedInputStream(new FileInputStream(catalogFile));
            os = new BufferedOutputStream(new FileOutputStream(tempFile)); 
    	    
    	    while (!eof) 
	        { 
	            int read = is.read(dump, 0, bufferSize); 
                if (read != -1) { 
                    os.write(dump, 0, read); 
                    offset += bufferSize; 
                } else { 
                    eof = true; 
                } 
        	} 

    	    is.close();	            
    	    os.close();
    	    
    	} catch (FileNotFoundException e) {
		    e.printStackTrace();
		    return null;
		} catch (IOException e) {
    		e.printStackTrace();
    		return null;
		}
		finally
		{
	            try
	            {
	                if(is != null)
	                {
	                    is.close();
	                }
	            }
	            catch(IOException eio1)
	            {	            	
	                eio1.printStackTrace();
	            }
	            try
	            {
	                if(os != null)
	                {
	                    os.close();
	                }
	            }
	            catch(IOException eio1)
	            {	            	
	                eio1.printStackTrace();
	            }
		}

        return tempFile;
    }
   
    /** 
     * This method deletes all other versions of the Catalog file in the directory,
     * so that only the given catalog file stays in the cache.
     **/
   private void cleanupOlderFiles(File catalogFile, IData catalogObject) {
    	String basicFileName = generateFileName (catalogObject, true);

    	CatalogFileFilter filter = new CatalogFileFilter(basicFileName);
    
 	File dirFile = new File(getcatalogDirName());
    	File[] filesFound = dirFile.listFiles(filter);
 	
    	for (int count = 0; count < filesFound.length; count++) {
    		if (!filesFound[count].equals(catalogFile)) {
    			if (m_logger.isLoggable(Level.WARNING)) {
    				m_logger.log(Level.WARNING, 
    								"Deleting older version file...: " + 
    								filesFound[count]);
    			}
    			//delete the older version file
    			if (!filesFound[count].delete()) {
    				filesFound[count].deleteOnExit();
    			}
    		}
    	}
    }
    
    /**Class used to filter catalog file*/    
    static class CatalogFileFilter implements FilenameFilter {
    	/**
    	 * Matching requires the basic name to be followed by the version separator or a dot,
    	 * so another catalog's files are not matched.
    	 */
    	String m_basicFileName;
    	
    	public CatalogFileFilter(String basicFileName) {
    		m_basicFileName = basicFileName;
    	}
    	
    	/**
    	 * Accepts any name starting with Id_Skin_Platform_Locale, so every version of one catalog
    	 * and its ".temp.txt" copies are selected.
    	 */
    	public boolean accept(File dir, String name) {
    		//return true if starts with basic File Name passed in the cons
    		if (name.startsWith(m_basicFileName + VERSION_SEPERATOR) ||
    				name.startsWith(m_basicFileName + ".")) {
    			return true;
    		} else {
    			return false;
    		}
    	}
    }
    
   
    /* Mapping between java locale ID and locale used by the message catalog. 
     * 
     */
    private static String [][] LOCALE_IDS = {
		{"af", "1078"}, {"he", "1037"}, {"sq", "1052"}, //afrikaans, hebrew, albanian
		{"hi", "1081"}, {"ar_AE", "14337"}, {"hu", "1038"}, //Hindi, arabic (U.A.E.), Hungarian
		{"ar_BH", "15361"}, {"is", "1039"}, {"ar_DZ", "5121"}, //Arabic (Bahrain), Icelandic, Arabic(Algeria)
		{"in", "1057"}, {"ar_EG", "3073"}, {"it", "1040"},
		{"ar_IQ", "2049"}, {"it_CH", "2064"}, {"ar_JO", "11265"}, //Arabic(Iraq), Italian (Swiss), Arabic(Jordon)
		{"ja", "1041"}, {"ar_KW", "13313"}, {"ko", "1042"}, //Japanese, Arabic(Kuwait), Korean
		{"ar_LB", "12289"}, {"lv", "1062"}, {"ar_LY", "4097"}, //Arabic(Lebanon), Latvian
		{"lt", "1063"}, {"ar_MA", "6145"}, //Lithuanian, Arabic (Morocco)
		{"mk", "1071"}, {"ar_OM", "8193"}, {"ms", "1086"}, //Macedonian, Arabic (Oman), Malay
		{"ar_QA", "16385"}, {"mt", "1082"}, {"ar_SA", "1025"}, //Arabic(Qatar), Malatese, Arabic(Saudi Arabia)
		{"no", "1044"}, {"ar_SY", "10241"}, {"pl", "1045"}, //Norwegian, Arabic(Syria), Polish
		{"ar_TN", "7169"}, {"pt", "2070"}, {"ar_YE", "9217"}, //Arabic(Tunisia), Portuguese, Arabic(Yemen)
		{"eu", "1069"}, {"pt_BR", "1046"}, {"be", "1059"}, //Basque, Portuguese (Brazil), Belarusian
		{"rm", "1047"}, {"bg", "1026"}, {"ro", "1048"}, //Rhaeto-Romanic, Bulgarian, Romanian
		{"ca", "1027"}, {"ro_MO", "2072"}, {"zh", "4"}, //Catalan, Romanian (Moldova), Chinese
		{"ru", "1049"}, {"zh_CN", "2052"}, {"ru_MO", "2073"}, // Russian, Chinese (PRC), Russian (Moldova)
		{"zh_HK", "3076"}, {"sr", "3098"}, {"zh_SG", "4100"}, // Chinese (Hong Kong), Serbian, Chinese(Singapore)
		{"tn", "1074"}, {"zh_TW1", "1028"}, {"sl", "1060"}, // Setswana, Chinese (Taiwan), Slovenian
		{"sk", "1051"}, {"hr", "1050"}, {"sb", "1070"}, // Slovak, Croatian, Sorbian
		{"cs", "1029"}, {"es", "1034"}, {"da", "1030"}, // Czeck, Spanish (National Speciality), Danish
		{"es_AR", "11274"}, {"nl", "1043"}, {"es_BO", "16394"}, // Spanish(Argentina), Dutch (Standard), Spanish (Bolivia)
		{"nl_BE", "2067"}, {"es_CL", "13322"}, {"en", "9"}, // Dutch (Belgium), Spanish (Chile), English
		{"es_CO", "9226"}, {"en_AU", "3081"}, {"es_CR", "5130"}, // Spanish (Columbia),  English (Australia), Spanish (Costa Rica)
		{"en_BZ", "10249"}, {"es_DO", "7178"}, {"en_CA", "4105"}, //English (Belize),  Spanish (Domican Republic),English (Canada)
		{"es_EC", "12298"}, {"en_IE", "6153"}, {"es_GT", "4106"}, // Spanish (Ecuador), English (Ireland), Spanish (Guatemala)
		{"es_HN", "18442"}, {"en_JM", "8201"}, {"es_MX", "2058"}, // Spanish (Honduras), English (Jamaica), Spanish (Mexico)
		{"es_NI", "19466"}, {"en_NZ", "5129"}, {"es_PA", "6154"}, //Spanish(Nicaragua),  English (New Zealand), Spanish (Panama)
		{"es_PE", "10250"}, {"en_ZA", "7177"}, {"es_PR", "20490"},// Spanish (Peru), English (South Africa), Spanish (Puerto Rico)
		{"es_PY", "15370"}, {"en_TT", "11273"}, {"es_SV", "17418"}, //Spanish (Paraguay), English (Trinadadd), Spanish(El salvador)
		{"es_UY", "14346"}, {"en_GB", "2057"}, {"es_VE", "8202"},  //Spanish(Uruguay), English (Britain), Spanish (Venezuela)
		{"sx", "1072"}, {"en_US", "1033"}, {"sv", "1053"}, // Sutu, English(US), Swedish
		{"et", "1061"}, {"sv_FI", "2077"}, {"fa", "1065"}, // Estonian, Swedish (Finland), Farsi
		{"th", "1054"}, {"fi", "1035"}, {"tr", "1055"}, // Thai, Finnisth, Turkish
		{"fo", "1080"}, {"ts", "1073"}, {"fr", "1036"}, // Faroese, Tsonga, French
		{"uk", "1058"}, {"fr_BE", "2060"}, {"ur", "1056"}, // Ukrainin, French (Belgium), Urdu
		{"fr_CA", "3084"}, {"vi", "1066"}, {"fr_LU", "5132"}, // French (Canada), Vietnamese, French (Lexembourgh)
		{"xh", "1076"}, {"fr_CH", "4108"}, {"ji", "1085"}, // Xhosa, French (Switzerland), Yiddish
		{"gd", "1084"}, {"zu", "1077"}, {"de", "1031"}, // Gailic(Scotland), Zulu, German (Standard)
		{"de_AT", "3079"}, {"de_LI", "5127"}, {"de_LU", "4103"}, //German (Austrian), Germanm( Leichenstein), German (Lexembourgh)
		{"de_CH", "2055"}, {"el", "1032"} // German (Swiss), Greek
	};
}
