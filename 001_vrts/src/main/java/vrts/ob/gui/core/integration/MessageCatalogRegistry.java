/*
 * Resolves ResourceBundles through the shared CatalogRegistry and is itself a lazily created
 * singleton. Each overload reduces its inputs to a container and a catalog id string. The
 * (IContainer, String) overload then adds the current locale, the current skin's name and a fixed
 * platform value of 1 before delegating.
 */
package vrts.ob.gui.core.integration;

import java.util.Locale;
import java.util.ResourceBundle;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.utils.CatalogRegistry;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;

public class MessageCatalogRegistry
{

    private MessageCatalogRegistry()
    {
        if(Environment.debug)
            Debug.write("Initializing MessageCatalog Registry");
        m_ciCatalogRegistry = CatalogRegistry.getInstance();
    }

    public static MessageCatalogRegistry getMessageCatalogRegistry()
    {
        if(mcr == null)
            mcr = new MessageCatalogRegistry();
        return mcr;
    }

    /**
     * The container comes from the provider's parent and the catalog id from the I18N object.
     */
    public ResourceBundle getResourceBundle(Provider pObject, I18N iObj)
    {
        IContainer db = pObject.getParentContainer();
        return getResourceBundle(db, iObj.getCatalogId().toString());
    }

    public ResourceBundle getResourceBundle(IContainer container, I18N iObj)
    {
        return getResourceBundle(container, iObj.getCatalogId().toString());
    }

    /**
     * Locale and skin are read on every call, so a change in Environment affects the next lookup;
     * this class caches no bundles.
     */
    public ResourceBundle getResourceBundle(IContainer db, String extensionId)
    {
        Locale locale = Environment.getCurrentLocale();
        String skinId = Environment.getCurrentSkinObject().getName();
        int platform = 1;
        ResourceBundle rb = m_ciCatalogRegistry.getResourceBundle(db, extensionId, locale, skinId, platform);
        return rb;
    }

    /**
     * Uses the provider's own message catalog id instead of one taken from an I18N object.
     */
    public ResourceBundle getResourceBundle(Provider pObject)
    {
        IContainer db = pObject.getParentContainer();
        String messageCatalogId = pObject.getMessageCatalogId();
        return getResourceBundle(db, messageCatalogId);
    }

    private CatalogRegistry m_ciCatalogRegistry;
    private static MessageCatalogRegistry mcr = null;

}
