package vrts.ob.ci.utils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This class caches the message catalogs (resource bundles) downloaded
 * from the containers.
 * <P>
 * The registry is a Hashtable keyed by the agent id of a container. Each
 * entry is a HashMap keyed by the catalog id, which in turn maps the
 * locale language to the downloaded resource bundle. A catalog that could
 * not be downloaded is remembered with a NullCatalog marker.
 */
public class CatalogRegistry
{
	/**
	 * Keyed by container agent id; each value is a HashMap from lowercased catalog id to a HashMap
	 * from locale language to a ResourceBundle or a NullCatalog marker.
	 */
	private Hashtable	m_registry	= null;
	private static CatalogRegistry	SINGLE_INSTANCE	= null;
	private static  CatalogLoader  m_catalogLoader = null ;

	protected static final int MAX_SUPPORTED_PLATFORMS	= 8;

	public static final int DEFAULT_LOCALE_ID=1033;

	public static final String DEFAULT_LOCALE_ID_STRING="1033";

	public static final String DEFAULT_SKIN = "IsisSkin";

	public static final int PLATFORM_JAVA		= 1; 
	public static final int PLATFORM_WIN32		= 2;
	public static final int PLATFORM_WIN64		= 3; 
	public static final int PLATFORM_SOLARIS	= 4;
	public static final int PLATFORM_SOLARISX86	= 5; 
	public static final int PLATFORM_HPUX		= 6; 
	public static final int PLATFORM_LINUX		= 7; 
	public static final int PLATFORM_AIX		= 8; 

	public static final int DEFAULT_PLATFORM	= PLATFORM_JAVA; 

	private static Logger m_logger;

	static
	{
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger =   	VEALogManager.getInstance().getLogger(
				"vrts.ob.ci.utils",
				logPref);

	}

	private CatalogRegistry()
	{
		m_registry = new Hashtable(17);
		// Get a reference for the catalog downloader.
		m_catalogLoader= CatalogLoader.getInstance();
	}
	
	/**
	 * External application should use this fucntion to get the instance of CatalogRegistry.
	 */
	public static CatalogRegistry getInstance()
	{
		// The check and the assignment are not synchronized, so two threads calling this at the
		// same time can each build an instance.
		if(SINGLE_INSTANCE==null)
		{
			SINGLE_INSTANCE = new CatalogRegistry();
		}
		return SINGLE_INSTANCE;

	}

	/**
	 * Returns null for a null error or locale. A local error is answered from its own bundle; a
	 * remote error is resolved through the domain container's catalog cache.
	 */
	protected ResourceBundle getResourceBundle(
			XError error,
			Locale locale, 
			String skinId,
			int platform) 
	{
		ResourceBundle 	resourceBundle = null ;
		IContainer				container		= null;
		String					catalogId		= null;
		int 					facility 		= 0;
		Provider 				provider		= null;
		Provider 				systemProvider	= null;

		if ((error == null) || (locale == null))
		{
			return null;
		}

		if ((skinId == null) || (skinId.length() == 0))
		{
			skinId = DEFAULT_SKIN;
		}
		// Platform ids outside 1..MAX_SUPPORTED_PLATFORMS fall back to PLATFORM_JAVA, so 0,
		// negatives and 9 all become 1.
		if ( (platform <= 0) || (platform > MAX_SUPPORTED_PLATFORMS))
		{
			platform = DEFAULT_PLATFORM;
		}


		try
		{
			//First check if the error is a local error.
			if ( !error.isRemote())
			{
				// Local error. get user friendly message from local cache, 
				// instead of checking with container.
				return (error.getLocalResourceBundle( locale));
			}
			else
			{
				//Obtain the source  container of this error.
				container = (IContainer)(error.getErrorSource());
				if ( container == null)
				{
					if(m_logger.isLoggable(Level.WARNING))
					{
						m_logger.log(Level.WARNING,
								"Source container with XError is not available.");
					}
					return null;
				}
				// Obtain the domain container corresponding to source container.
				container = container.getDomainContainer();

				// From the XError determine the catalog Id.
				catalogId = null;

				facility = error.getFacilty();

				// These facilities take the catalog id from the container's "system" provider. All
				// others take it from the provider of the first error parameter.
				if (  (facility == 0x100) 	|| /* VN_FAC_CS */
						(facility == 7)	 		|| /* VN_FAC_KERNEL */
						(facility == 0) 		|| /* Default Facility should be ignored */
						(facility == 0x121)		|| /* Media faciltiy */
						(facility == 0x120))		   /* Loader facility */
				{
					// This is system error.
					systemProvider = container.getProviderByName("system");

					catalogId = systemProvider.getMessageCatalogId();
				}
				else
				{
					// firstElement() throws when the parameter list is empty. That exception lands
					// in the catch below, and the method then returns null.
					OperationResponse operationResponse = 
						(OperationResponse) error.getErrorParameters().firstElement();

					provider = operationResponse.getProvider();

					catalogId = provider.getMessageCatalogId();
				}
				// Now get the Resource bundle.
				resourceBundle= getResourceBundle(container, catalogId, locale, skinId, platform);
			}
		}
		catch ( Throwable t)
		{
			// Any failure, including a missing provider, ends here and yields null rather than
			// propagating.
			if(m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.log(Level.SEVERE, "Problem while getting resource bundle: "
						+t.getMessage());
			}
			m_logger.log(Level.FINE, "Problem while getting resource bundle: ", t);
		}
		return resourceBundle;
	}

	/**
	 * 
	 * This operation gets resource bundle for the given container,catalogId,locale,skinId and platformId.
	 * 
	 * @param  	container
	 * @param 	catalogId
	 * @param 	locale
	 * @param skinId
	 * @param	platformId
	 *  @precondition  container,catalogId,locale should not be NULL.
	 * @return  On success, the Resource Bundle is returned. On any error, NULL is returned.
	 */
	public synchronized ResourceBundle getResourceBundle(
			IContainer container,
			String catalogId,
			Locale locale,
			String skinId,
			int platformId	)
	{


		// Lowercasing makes catalog ids that differ only in case share one cache entry.
		if (catalogId != null)
		{
			catalogId = catalogId.toLowerCase();
		}
		m_logger.fine("catalogId="+catalogId);


		// The all-zero catalog id is treated like a missing one and is never looked up or
		// downloaded.
		if( container==null 
				|| locale==null 
				|| catalogId==null 
				|| catalogId.equals("{00000000-0000-0000-0000-000000000000}") )
		{
			m_logger.fine("container="+container+",locale="+locale+",catalogId="+catalogId );
			m_logger.fine("Returning NULL resource Bundle ");
			return null;
		}


		if ( (skinId == null) || (skinId.length() == 0))
		{
			m_logger.fine("Assigning IsisSkin to skinnId since skinId is NULL"); 
			skinId = DEFAULT_SKIN;
		}
		if ( (platformId <= 0) || (platformId > MAX_SUPPORTED_PLATFORMS))
		{
			m_logger.fine("Assigning "+DEFAULT_PLATFORM+" to platform ");
			platformId = DEFAULT_PLATFORM;
		}
		
		// A disconnected container gets null without touching the cache, so no NullCatalog marker
		// is stored for it.
		if( container.isConnectedToServer() ==false )
		{
			m_logger.fine("Returning NULL resource Bundle since container is not connected");
			return null;
		}

		ResourceBundle resourceBundle=null;
		try 
		{
			//Is there a hashmap for this server ?
			HashMap catalogsForContainer = (HashMap)m_registry.get(container.getAgentId());
			if (catalogsForContainer == null) 
			{
				m_logger.fine(" catalogsForContainer is NULL hence creating new one");
				catalogsForContainer= new HashMap(17);
				m_registry.put(container.getAgentId() , catalogsForContainer);
			}
			//is there a Resource Bundle for given catalog Id available in cache ? 
			HashMap cataloglocaleList=(HashMap)catalogsForContainer.get(catalogId);
			Object  bundle=null;
			if(cataloglocaleList!=null )
			{
				// Entries are keyed by language only. Locales that differ only in country share
				// one cached bundle.
				bundle= cataloglocaleList.get(locale.getLanguage());
			}
			else
			{
				m_logger.fine(" cataloglocaleList is NULL");
			}

			if(bundle!=null )
			{
				m_logger.fine(" resource bundle is available");
				// A NullCatalog marker means an earlier download failed for this language.
				// Returning null here stops every later call from retrying the download.
				if ( bundle instanceof NullCatalog)
				{
					// Catalog was extratced unsuccessfully
					// for this particlar locale.
					resourceBundle = null;
					if(m_logger.isLoggable(Level.WARNING))
					{
						m_logger.log(Level.WARNING, "Message catalog was extratced unsuccessfully "+
								"for  locale "+locale+" ID"+catalogId);
					}
				}
				else
				{
					// Catalog is available.
					resourceBundle =  (ResourceBundle)bundle;
					m_logger.fine("Resource Bundle is cached for  locale "+locale+" ID"+catalogId);
				}
			}
			else
			{
				m_logger.info(" Resource bundle is not available Downloading Resource Bundle");
				// The download runs inside this synchronized method, so other lookups wait until
				// it finishes.
				resourceBundle = m_catalogLoader.downloadResourceBundle(container,
						catalogId,
						locale,
						skinId,
						platformId);

				if(cataloglocaleList==null )
				{
					cataloglocaleList =new HashMap();
				}
				if( resourceBundle==null )
				{
					// A failed download is cached as a marker. The only way to retry it is
					// onDisconnect, which drops the whole container entry.
					cataloglocaleList.put(locale.getLanguage(), new NullCatalog());
					catalogsForContainer.put(catalogId, cataloglocaleList);
					if(m_logger.isLoggable(Level.WARNING))
					{
						m_logger.log(Level.WARNING, "Message catalog is not available for: "+catalogId );
					}

				}
				else
				{
					cataloglocaleList.put(locale.getLanguage(), resourceBundle);
					catalogsForContainer.put(catalogId, cataloglocaleList);
					if (m_logger.isLoggable(Level.INFO))
					{
						m_logger.log(Level.INFO,
								"Resource Bundle is available for: "+catalogId);
					}
				}
			}

		}
		catch(Throwable t)
		{
			m_logger.log(Level.SEVERE, "Problem while getting resource bundle: "
					+t.getMessage());
			m_logger.log(Level.FINE,  "Problem while getting resource bundle: ", t);
		}
		m_logger.log(Level.FINE,  "Returning: "+ resourceBundle);
		return resourceBundle;

	}

	
	//Drops all cached catalogs of the given container.
	public void onDisconnect(IContainer container) 
	{
		// Unlike the lookup, this method is not synchronized. It relies on the Hashtable's own
		// locking.
		Object containerEntry=m_registry.get(container.getAgentId());
		HashMap containerRegistry=null;

		if (containerEntry instanceof HashMap)
		{
			containerRegistry = (HashMap)containerEntry;
		}

		if (containerRegistry == null) 
		{
			m_logger.log(Level.WARNING, "No mc's were loaded for container: "+container.getServerName());
			return;
		}
		// The inner map is cleared before removal, so a caller still holding it sees it empty.
		containerRegistry.clear();
		m_registry.remove(container.getAgentId());
		m_logger.log(Level.INFO, "Cleared the catalog registry for: "+container.getServerName());
	}

	// Marker for a catalog that could not be downloaded.
	static class NullCatalog 
	{
	}
}
