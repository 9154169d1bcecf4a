package vrts.ob.common.core.integration;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.i18n.LocaleUtility;

/*
 * The client side entity file manager. Knows how to manage the locally
 * downloaded image files corresponding to the entities. Works with the
 * entity utilities class. The basic job of this class is to manage the 
 * <code>jar</code> extension files on the client side. It is responsible for:
 * <br><ul>
 * <li> Checking if a file exists in local store, if not downloads it.
 * <li> Transfer the file to temporary location for use by classloader
 * <li> Delete the older version files
 * </ul>
 */
public class EntityFileManager
{
	private static final int BUFFER_SIZE = 65536;
	/**
	 * Static, so one table of precache details is shared by all instances and extended by every
	 * initLocalStore call. Keyed by the extension's "Id" value; each entry is a Hashtable read
	 * here with keys "filename", "skin", "platform", "locale", "version" and "location".
	 */
	private static Hashtable m_extensiondet = new Hashtable();

    private EntityUtils  m_entityutils;
    private Logger       m_logger;
    /**
     * Reused by every createTempCopy call on this instance.
     */
    private byte[]       m_tempBuffer;
    private String       m_strprecahceDir;
	private String       m_downloaddir;

    /**
     * Public Constructor for EntityFileManager class. Just stores the download
     * location.
     *
     * @param downloaddir The download location. This is the location where
     *                    the downloaded jar files would be saved.
     */
    public EntityFileManager( String downloaddir )
    {
        m_downloaddir   = downloaddir;
        m_logger        = VEALogManager.getLogManager().getLogger( "vrts.ob.ci.utils" );
        m_strprecahceDir= null;
        m_tempBuffer    = new byte[BUFFER_SIZE];
    }

    /*
     * Initilizes the entity file manager. Initilizes the logger and other
     * member data.
     * @param entityutils The entity utilities object.
     */
    public void init( EntityUtils entityutils )
    {
		m_entityutils = entityutils;
		VEALogManager logManager = VEALogManager.getInstance();
		// Replaces the logger obtained in the constructor, so logging works both before and after
		// init. init must run before getEntityFile, which needs m_entityutils.
		m_logger = logManager.getLogger( "vrts.ob.ci.utils" );
        initLocalStore();
    } // init

    /**
     * Gets the URL of the image file corresponding to the entity object 
     *
     * @param iDataEntity The data entity whose corresponding jar is to be
     *                    retrieved.
     * @param locale The locale in which to throw exception
     * @throws LocalStoreException if there was any local file store
     *                             related exception
     * @throws FileManagerException if there was any exception in 
     *                              image retrieval.
     */
    public URL getEntityFile( IData iDataEntity, Locale locale ) 
				throws LocalStoreException, 
                FileManagerException 
    {
		int offset=0;
        Property imageFileProperty = iDataEntity.getProperty( "ImageFile" );
		if( imageFileProperty == null )
		{
            m_logger.log( Level.FINE,
                    "Image file property not found" );
			// Callers receive null, not an exception, when the entity carries no image file.
			return null;
		}
		UnicodeString remoteFileName = (UnicodeString)
							imageFileProperty.getValue();
		if( remoteFileName == null )
		{
            m_logger.log( Level.FINE,
                    "Image file property empty" );
		}
 		File extensionFile = null;
   		boolean downloadSuccessful = false;
        File dirFile = new File( m_downloaddir );
		String extensionFileName = m_entityutils.generateFileName( iDataEntity,
                "jar" );
        extensionFile = new File( dirFile, extensionFileName );
		// An existing file under the generated name is reused without any version or size check.
		if ( extensionFile.exists() )
		{
		    // Reuse the cached copy
            m_logger.log( Level.FINE,
                     "Extension file found in cache, re-using" );
                downloadSuccessful = true;
   		}
		else
		{
		    // A cached copy of the file does not exist
			// Check if the extension is pre-present in the cache.
			// Try to get the jar filename from the local store
			String strlocalextension = getExtensionFileName( iDataEntity );
			
			boolean fileTransferred = false;
			// Returns false when getExtensionFileName gave an empty string, so moveFile below only
			// runs for ids that have precache details. Without those details moveFile would build
			// its source path from a null file name.
			if ( isPresentInPreload( extensionFileName, strlocalextension ) )	
			{
				// Copy the file from precache to the actual location of
				// caching file and set that file as the current one to use.
				
                m_logger.log( Level.FINE,
				      new StringBuffer().append(strlocalextension).
					append(" File found in the local precache directoy ").
					toString());
				
                File tempfile = moveFile( iDataEntity ); 
				if ( tempfile == null )
				    fileTransferred = false;
				else 
				{
					fileTransferred = true;	
					// The copied temp file takes the generated cache name, so later calls find it
					// through the exists() check above.
					tempfile.renameTo( extensionFile );
                    downloadSuccessful = true;
				}
            }
			if ( !fileTransferred )
			{ 
                File      tempFile = null;
                FileOutputStream  fos = null;
                InputStream  eis = null;
                try
                {
					// The temp file is created in the download directory itself, so the rename
					// below stays inside one directory.
					tempFile = File.createTempFile( "isis_", 
                            ".jar",
                            dirFile );
					extensionFile = new File(dirFile,extensionFileName);                        
					// Checked again because the file may have appeared after the first check, for
					// instance when another thread finished the same download.
					if ( !extensionFile.exists() )
					{
						//If the local file does not exist.
						m_logger.log( Level.FINE,
							 "Extension file not found in cache... downloading from the server in a temporary file");

						boolean eof = false;
						IContainer downloadDb = iDataEntity
							.getParentContainer();
						eis = downloadDb.getFileStream( remoteFileName );
						fos = new FileOutputStream(tempFile);
						byte[] dump = new byte[BUFFER_SIZE];
						int    read;
						while( !eof )
						{
							read = eis.read( dump, 0, BUFFER_SIZE );
							if( read != -1 )
							{
								fos.write( dump, 0, read );
								offset+= BUFFER_SIZE;
							}
							else
								eof = true;
						}
						eis.close();
						fos.close();
						m_logger.log( Level.FINE,
								new StringBuffer().append(
								"Download successful, renaming file to: ")
									.append(extensionFileName).toString());
						//Check file size.
						if(m_logger.getLevel()==Level.FINE)
							downloadSuccessful = true;
						else if (m_entityutils.checkFileSize(tempFile,iDataEntity) )
						{
							downloadSuccessful = true;
						}

						else{
							// After this throw the finally block still deletes the partly verified
							// temp file, and the cached name is never created.
							throw new LocalStoreException(
			                    -805437438, locale );
						}
						tempFile.renameTo( extensionFile );
					}
					else 
					{
						// This is another thread already downloaded the 
						// image file or this file already exists
						// Reuse the cached copy
						m_logger.log( Level.FINE,
							 "Extension file found in cache, re-using" );
						downloadSuccessful = true;
					}
                }
                catch( IOException e )
                {
                    m_logger.log( Level.SEVERE,
						new StringBuffer().append("Error creating the file: ").
						append( e ).toString() );
                    m_logger.log( Level.INFO,
                            "Downloading extension and creation of file failed" );
                    try{ if( eis != null ) eis.close(); 
					     if( extensionFile != null )extensionFile.delete();
                    } catch( IOException exp ){} // ignore
					try{ if( fos != null ) fos.close(); }
					catch( IOException exp ){} // ignore
                    LocalStoreException error = new LocalStoreException(
                            -805437439, 
							locale );
                    error.setBaseException( e );                            
                    throw error;
				}   //catch
				finally
				{
                    // After a successful rename the temp name no longer exists and this does
                    // nothing. Otherwise it removes the downloaded bytes.
                    if( tempFile != null )
						tempFile.delete();
				}
            }//if-not-fileTransferred
		}                	
			 
        // This would be the cached copy or the constructed copy
		URL fileUrl = null;
		// The LocalStoreException thrown below is caught by this same block, so when no copy could
		// be obtained the method logs the error and returns null instead of throwing.
		try
		{
   			if ( downloadSuccessful )
			{
				// Only the file just chosen survives; every other non-temp file with the same
				// basic name is removed.
				cleanupOlderFiles( extensionFile, iDataEntity );
				fileUrl = extensionFile.toURL();
			}
			else
			{
            	throw new LocalStoreException(
            	    -805437439,
					locale );
			}
        }
        catch( Throwable e )
        {
            m_logger.log( Level.SEVERE,
                new StringBuffer().append("Error creating the URL: ").
                append( e ).toString() );
            m_logger.log( Level.INFO,
                e.getLocalizedMessage() );
        }
        return fileUrl;
    } // getEntityFile		
					
	private boolean isPresentInPreload( String extensionFileName, String strlocalextension )
	{
		if ( strlocalextension.length() == 0 )
			return false;

		// Both names must contain "$" at index 1 or later, or substring throws. For
		// "VEA_DC_SOLARIS_en_US$SI_2_2_0_25.jar" the "$" is at 20, so substring(0, 19) gives
		// "VEA_DC_SOLARIS_en_U", dropping the "$" and the character before it.
		int nLocalStart = extensionFileName.lastIndexOf( "$" );
		int nPreloadStart = strlocalextension.lastIndexOf( "$" );
		String strlocalext = extensionFileName.substring( 0, nLocalStart - 1 );
		String strpreloadext = strlocalextension.substring( 0, nPreloadStart - 1 );
		if( strlocalext.endsWith( strpreloadext ) == false )
			return false;
		else
		{
			// get the version of the preloaded extension
			int startindex	= extensionFileName.lastIndexOf("$");
			// For the same example this yields "SI_2_2_0_25": it starts after the "$" and stops
			// before the "." that precedes "jar".
			int endindex	= extensionFileName.lastIndexOf("jar");
			String extVersion = 
				extensionFileName.substring(startindex+1, endindex-1);
			// get the version of the extension in the local file store
			startindex	= strlocalextension.lastIndexOf("$");
			endindex	= strlocalextension.lastIndexOf("jar");
			String preloadExtVersion = 
				strlocalextension.substring(startindex+1,endindex-1);
			// A non-negative result for (precached version, wanted version) accepts the precached
			// copy.
			int result = m_entityutils.getLatestVersion(preloadExtVersion, extVersion );
			if( result >= 0 ) 
			{
				return true;
			}
			else
				return false;
		}

	}


    /**
     * Deletes the older version files of the extension from the download
     * location, keeping the given file.
     *
     * @param extensionFile The file to keep.
     * @param extensionObject The extension whose older files are deleted.
	 */
    void cleanupOlderFiles( File extensionFile, IData extensionObject )
    {
        String basicFileName = m_entityutils.generateBasicFileName( extensionObject );
        ExtensionFileFilter filter = new ExtensionFileFilter( basicFileName );
        File dirFile = new File( m_downloaddir );
        // m_downloaddir must exist and be a readable directory, because listFiles returns null
        // otherwise.
        File[] filesFound = dirFile.listFiles( filter );
        for( int count = 0 ; count < filesFound.length ; count++ )
        {
            // Both Files are built from the same directory string plus a name, so path equality
            // identifies the file being kept.
            if( ! filesFound[count].equals( extensionFile ) )
            {
                // Not the one that we created.. it a older version file.. delete
                m_logger.log( Level.FINE, 
                    new StringBuffer().append( 
                        "Deleting older version file...: " ).
                         append( filesFound[count] ).toString());
                // A file that cannot be deleted now is scheduled for removal when the JVM exits.
                if( ! filesFound[count].delete() )
                    filesFound[count].deleteOnExit();
            }
        }

    } // clenupOlderFiles

	private String getActualFileName(IData extensionObject)
	{
		String extensionId = 
			extensionObject.getProperty("Id").getValue().toString();
		Object ObjDetails = m_extensiondet.get(extensionId);
		if(ObjDetails!=null)
		{
			Hashtable extensionDetail = (Hashtable)ObjDetails;
			String actualFileName = (String)extensionDetail.get("filename");
			return actualFileName;
		}
		else
			return null;
	}
	
	/**
	 * This function returns the local file Name
	 * It is of the format : extId+ "_" + 
	 * extnSkin + "_" + os + "_" +Locale + "$" + Version + ".jar"
	 * Example: 
     * VEA_DC_SOLARIS_en_US$SI_2_2_0_25.jar
     * We try to find these details from the precache XML files, else
	 * an empty string is returned.
	 */
    private String getExtensionFileName( IData extensionObject )
    {
    	String extensionFileName = "";
        String extensionId = 
			extensionObject.getProperty("Id").getValue().toString();

		Object ObjDetails = m_extensiondet.get(extensionId);
		if(ObjDetails!=null)
		{
			Hashtable extensionDetail = (Hashtable)ObjDetails;
			String extensionSkin = (String)extensionDetail.get("skin");
			String extensionPlatform = (String)extensionDetail.get("platform");
			String extensionLocale = (String)extensionDetail.get("locale");
			String extensionVersion = (String)extensionDetail.get("version");

			extensionFileName = 
				extensionId + 
				"_" +
				extensionSkin +
				"_" +
				extensionPlatform +
				"_" +
				extensionLocale +
				"$" +
				extensionVersion +
				"." +
				"jar";	
		}
	
		return extensionFileName;

	}

	private String getExtensionLocation(IData extensionObject)
	{
		String extensionId = 
			extensionObject.getProperty("Id").getValue().toString();
		Object ObjDetails = m_extensiondet.get(extensionId);
		if(ObjDetails!=null)
		{
			Hashtable extensionDetail = (Hashtable)ObjDetails;
			String extensionlocation = (String)extensionDetail.get("location");
			return extensionlocation;
		}
		else
			return null;
	}

	/**
	 * The copy is named "<basic name>$<local version>.temp.jar". The ".temp.jar" suffix keeps
	 * ExtensionFileFilter, and so cleanupOlderFiles, from ever matching it.
	 */
	File createTempCopy( File extensionFile, IData extensionObject )
    {
		File tempFile = new File( extensionFile.getParent(), 
				new StringBuffer().append( 
                m_entityutils.generateBasicFileName( extensionObject ) ).
				append( "$" ).
                append( m_entityutils.getLocalFileVersion( extensionObject ) ).
                append( ".temp.jar" ).
                toString() 
            );
		boolean eof = false;
		int offset=0;
		// An existing temp copy is returned as it is, without copying again.
		if ( tempFile.exists() )
			return tempFile;
		else
		{
	        BufferedInputStream  is = null;
            BufferedOutputStream os = null;
			try
			{
				is = new BufferedInputStream( new FileInputStream( extensionFile ) );
				os = new BufferedOutputStream( new FileOutputStream( tempFile ) );
			    int read;
		        while( !eof )
		        {
		            read = is.read( m_tempBuffer, 0, BUFFER_SIZE );
		            if( read != -1 ){
		                os.write( m_tempBuffer, 0, read );
						offset+= BUFFER_SIZE;
					}
			        else
				        eof = true;
			    }
				return tempFile;
			}
			catch(Throwable e)
			{
				// Any failure while copying yields null.
				return null;
			}
			finally
			{
				try 
		        {
		        	if( is != null )
		            is.close();
		        } 
		        catch( IOException e ){}
		        
		        try
		        {
			        if( os != null )
        		    os.close();
	        	} 
        		catch( IOException e ){}
			}

		
		}
		
	}




    private void initLocalStore()
    {
    	String strExtnStore = System.getProperty("VRTSobdir");
    	StringBuffer strExtnStorebuff = new StringBuffer();
    	
    // The labelled block lets the VRTSobdir system property take priority. Only when it is unset
    // is a fixed directory chosen by operating system name.
    const_initLocalStore:
    {
    	if(strExtnStore!=null)
		{
	    	strExtnStorebuff.append(strExtnStore);
			strExtnStorebuff.append(File.separator);
			strExtnStorebuff.append("precache");
			break const_initLocalStore;
		}
		String os = System.getProperty("os.name");

		if (os.indexOf("Windows") != -1)
		{
			 strExtnStorebuff.append("C:\\Program Files\\VERITAS\\VERITAS Object Bus\\precache");
		}
		else
		{
			 strExtnStorebuff.append("/opt/VRTSob/precache");
		}
	}
    	
    	
    	
        String strdirectory = strExtnStorebuff.toString();
		
		m_strprecahceDir = strdirectory;
        File direc = new File(strdirectory );
		
        File[] files = direc.listFiles( new FileFilter(){
							public boolean accept( File pathname )
							{
								if( pathname.isFile() &&
									pathname.getName().
                                    endsWith( ".xml" ) )
									return true;
								else
									return false;
							}
			});

		int count;
		// A missing or unreadable precache directory leaves m_extensiondet unchanged.
		if( files == null )
			return;
        for( count = 0; count < files.length; count++ )
        {
			File afile = files[count];
            String strName = afile.getName();
			//Read the XML file
            StringBuffer strxmlFile = new StringBuffer( strdirectory );
            strxmlFile.append( File.separator );
            strxmlFile.append( strName );
			try
			{
				SAXParserFactory saxfactory=SAXParserFactory.newInstance();
				SAXParser parser=saxfactory.newSAXParser();
			
            	XMLReader reader = parser.getXMLReader();                
            	// Every XML file feeds the same shared table.
            	ContentHandler  jTreeContentHandler = new ExtensionContentHandler(m_extensiondet);
            	ErrorHandler    jTreeErrorHandler   = new JValidatorErrorHandler();
            	reader.setContentHandler( jTreeContentHandler );
            	reader.setErrorHandler( jTreeErrorHandler  );
				// Validation is turned on
				reader.setFeature( "http://xml.org/sax/features/validation", true);
				reader.setFeature( "http://xml.org/sax/features/namespaces", true);
		
				InputSource inputSource = new InputSource( strxmlFile.toString() );
				reader.parse( inputSource );
			} 
			catch( ParserConfigurationException exp)
			{
				SAXException saxexcep = new SAXException(exp);
				m_logger.log( Level.FINE, 
					new StringBuffer().append( "SAXException: " ).
					append( saxexcep.getLocalizedMessage() ).toString() );
			}
			catch( SAXException saxexp )
			{
				m_logger.log( Level.FINE, 
					new StringBuffer().append( "SAXException: " ).
					append( saxexp.getLocalizedMessage() ).toString() );
			}
			catch( IOException ioexcep )
			{
				m_logger.log( Level.FINE, 
					new StringBuffer().append( "IOException: " ).
					append( ioexcep.getLocalizedMessage() ).toString() );
			}

        }
    } // initlocalStore
	
	/**
	 * Copies rather than moves: the precached source stays in place, and the returned temp file
	 * lives in the download directory. Returns null on an I/O error.
	 */
	private File moveFile( IData extensionObject )
	{
		StringBuffer strPrecacheDir = new StringBuffer( m_strprecahceDir );
        String extensionId = 
			extensionObject.getProperty("Id").getValue().toString();
		Object ObjDetails = m_extensiondet.get(extensionId);
		String strlocaleName = null;
		if(ObjDetails!=null)
		{
			Hashtable extensionDetail = (Hashtable)ObjDetails;
			String localeID = (String)extensionDetail.get("locale");
			strlocaleName = LocaleUtility.getLocaleNameForCode(localeID);
			if ( strlocaleName == null )
			{
				// A locale code with no known name gives null, and getEntityFile then falls back
				// to downloading.
				return null;
			}
		}
		// Source path is <precache dir>/<locale name>/<recorded "filename">.
		strPrecacheDir.append( File.separator ).append( strlocaleName );
		String strFileName = getActualFileName( extensionObject );
		File sourceFile = new File( strPrecacheDir.toString(), strFileName );
        File downloadDir = new File( m_downloaddir );
		boolean eof = false;
		int offset = 0;
        BufferedInputStream  is = null;
        BufferedOutputStream os = null;
        try
		{
            File tempFile = 
                File.createTempFile( "isis_", ".jar", downloadDir );
			byte[] tempBuffer = new byte[BUFFER_SIZE];			
			is = new BufferedInputStream( new FileInputStream( sourceFile ) );
			os = new BufferedOutputStream( new FileOutputStream( tempFile ) );
		    int read;
	        while( !eof )
	        {
	            read = is.read( tempBuffer, 0, BUFFER_SIZE );
	            if( read != -1 ){
	                os.write( tempBuffer, 0, read );
					offset+= BUFFER_SIZE;
				}
		        else
			        eof = true;
		    }
			return tempFile;
		}
		catch(IOException e)
		{
			return null;
		}
		finally
		{
			try 
            {
            	if( is != null )
                	is.close();
            } 
            catch( IOException e ){}
            
            try
            {
	            if( os != null )
                    os.close();
        	} 
        	catch( IOException e ){}
		}
	}



    boolean shouldDownloadFile( IData extensionObject )
    {
        // Check if the locally stored version needs to be downloaded
        // If the local version is greater than or equal to the remote
        // version we do not download it again.
        String localVersion = m_entityutils.getLocalFileVersion( extensionObject );
        String remoteVersion = m_entityutils.getRemoteFileVersion( extensionObject );
        
        // A non-negative result means the local copy is kept and no download is needed.
        if( m_entityutils.getLatestVersion( localVersion, remoteVersion ) >=0 )
        {
            m_logger.log( Level.FINE, 
                 "Local version higher than remote version.. not downloading again" );
            return false;
        }
        return true;
    } // shouldDownloadFile

    /**
     * Filename fileter to be used when searching through the directories 
     * for the image file. Temporary copies are skipped.
     */
    static class ExtensionFileFilter implements FilenameFilter
    {
        String basicFileName;

        ExtensionFileFilter( String basicFileName )
        {
            this.basicFileName = basicFileName;
        } // ExtensionFileFilter

        public boolean accept( File dir, String name )
        {
            // Matching is case-insensitive. Uppercasing basicFileName on every call gives the same
            // result each time.
            name = name.toUpperCase();
            basicFileName = basicFileName.toUpperCase();
            // Any name that begins with the basic name matches, whatever version follows.
            if( name.startsWith( basicFileName ) &&
                name.indexOf( ".TEMP.JAR" ) == -1 )
                return true;
            else
                return false;
        }

    } // ExtensionFileFilter	

} // class
