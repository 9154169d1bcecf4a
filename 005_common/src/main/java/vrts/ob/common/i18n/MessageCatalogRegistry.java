package vrts.ob.common.i18n;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.CatalogRegistry;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This is a wrapper over the CatalogRegistry that returns the
 * resource bundles of message catalogs.
 *
*/

public class MessageCatalogRegistry 
{
	private static CatalogRegistry m_ciCatalogRegistry = CatalogRegistry.getInstance();
	private static Logger m_logger;

	static {
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
	}

	/**
	 * For a given I18N object it returns the resource bundle of its catalog.
	 */
	public static ResourceBundle getResourceBundle(IContainer db,
			I18N iObj,
			Locale locale,
			String skinId)
	{

		// getCatalogId() is dereferenced without a check, so a null catalog ID throws before the
		// try block.
		String extensionId = iObj.getCatalogId().toString();
		// The platform passed to the registry is always 1 in this class.
		int platform = 1;
		m_logger.fine("Getting Resource Bundle");
		ResourceBundle rb = null;
		// Any exception from the registry is logged and turned into a null return. The other
		// overloads let exceptions propagate instead.
		try
		{
			rb = m_ciCatalogRegistry.
				getResourceBundle(db, extensionId, locale, skinId,platform);
		}
		catch(Exception e)
		{
			m_logger.log(Level.SEVERE, "Exception while getting a Resource Bundle Returning: ", e);
		}
		m_logger.fine(new StringBuffer().append( "Returning: ").append( rb).toString());

		// we return null in case of a failure to get a resource bundle
		return rb;
	}

	/**
	 * This method returns a resource bundle for a provider,
	 * using the message catalog Id found in the Provider.
	 */
	public static ResourceBundle getResourceBundle(Provider pObject,
			Locale locale, String skinId )
	{
		IContainer db = pObject.getParentContainer();
		String messageCatalogId =  pObject.getMessageCatalogId();
		int platform = 1;

		ResourceBundle rb = m_ciCatalogRegistry.
				getResourceBundle(db, messageCatalogId, locale, skinId,platform);
		return rb;

	}

	/** 
	  * This method returns a resource bundle for a given catalog Id
	  */

	public static ResourceBundle getResourceBundle(IContainer db, 
			String messageCatalogId,
			Locale locale, String skinId)
	{
	
		int platform = 1;
		ResourceBundle rb = m_ciCatalogRegistry.
				getResourceBundle(db, messageCatalogId, locale, skinId,platform);

		return rb;
	
	}

}
