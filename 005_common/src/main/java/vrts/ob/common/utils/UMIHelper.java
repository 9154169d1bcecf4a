/*
 * Builds message identifiers of the form "V-<product>-<hi>-<lo>", plus localized severity titles
 * and product names, from message ids and error codes. The public getUMI and getProductName
 * overloads take the message id, facility, catalog id and container from an XError, I18N or
 * Provider and pass them to private workers. Those workers read a resource bundle from the shared
 * CatalogRegistry, keyed by the facility. When the catalog, container, bundle or key is missing,
 * they fall back to a default. Catalogs for remote errors come from getRemoteCatalogId.
 */
package vrts.ob.common.utils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.CatalogRegistry;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.i18n.I18NUtility;

public class UMIHelper {
	public static final String VEA_UI = "39";
	public static final String VEA_SVR = "40";
	/**
	 * The registry and skin id are read once, when the class loads, and every bundle lookup reuses
	 * them, so a later skin change is not seen here.
	 */
	private static CatalogRegistry m_catalogRegistry = CatalogRegistry
			.getInstance();
	private static String m_skinId = CommonEnvironment.getCurrentSkinName();
	private static Logger m_logger;
	static {
		VEALogManager logManager = VEALogManager.getInstance();
		m_logger = logManager.getLogger("vrts.ob.ci.utils");
	}

	/**
	 * Returns "39" when the catalog or container is null, the bundle is null or the key is absent.
	 * The key puts the low 12 bits of the facility into bits 16 to 27, sets bit 28, and sets bit
	 * 29 when custBitSet is true. For example, facility 5 without the bit gives the key
	 * "0x10050000".
	 */
	private static String getProductCode(Locale locale, int facility,
			boolean custBitSet, String catalogId, IContainer db) {
		String defaultPID = "39";
		if ((catalogId == null) || (db == null)) {
			defaultPID = "39";
		} else {
			ResourceBundle rb = m_catalogRegistry.getResourceBundle(db,
					catalogId, locale, m_skinId, 1);
			if (rb == null) {
				return defaultPID;
			}
			int lookup = (facility & 0xFFF) << 16;

			lookup |= 268435456;

			if (custBitSet) {
				lookup |= 536870912;
			}

			String productId = null;
			try {
				productId = rb.getString("0x"
						+ Integer.toHexString(lookup));
			} catch (MissingResourceException mre) {
			}
			// The bundle value is trimmed, so an entry made only of whitespace yields an empty
			// product segment such as "V--5-3".
			if (productId != null) {
				productId = productId.trim();
				return productId;
			}
		}

		return defaultPID;
	}

	public static String getUMI(Locale locale, XError error, Provider provider) {
		Uint32 errorId = new Uint32(error.getErrorCode());
		int facility = error.getFacilty();
		String catalog = provider.getMessageCatalogId();
		IContainer db = provider.getParentContainer();
		return getUMI(locale, errorId, facility, catalog, db);
	}

	/**
	 * Unlike the XError overload, the facility is taken from bits 16 to 27 of the message id. A
	 * null provider leaves the catalog and container null, so the product code falls back to the
	 * default.
	 */
	public static String getUMI(Locale locale, I18N message, Provider provider) {
		if (message != null) {
			String catalogName = null;
			IContainer db = null;

			if (provider != null) {
				catalogName = provider.getMessageCatalogId();
				db = provider.getParentContainer();
			}
			Uint32 messageId = message.getMessageId();
			int facility = extractFacilityCode(messageId.intValue());
			return getUMI(locale, messageId, facility, catalogName, db);
		}
		return null;
	}

	/**
	 * A non-remote error keeps the catalog and container null, so its product segment is always
	 * the default "39".
	 */
	public static String getUMI(Locale locale, XError error) {
		Uint32 errorId = new Uint32(error.getErrorCode());

		int facility = error.getFacilty();

		String catalog = null;

		IContainer db = null;
		if (error.isRemote()) {

			db = (IContainer) error.getErrorSource();
			if (db != null) {
				catalog = getRemoteCatalogId(error, db);
			} else {
				m_logger.log(Level.WARNING,
						"IContainer in Remote XError is null");
			}
		}

		return getUMI(locale, errorId, facility, catalog, db);
	}

	/**
	 * hi holds every bit above bit 15 shifted down, and lo holds the low 16 bits. For example,
	 * 0x10050003 gives hi 0x1005 and lo 3. Bit 29 of the id is forwarded, so the lookup key
	 * carries the same bit.
	 */
	private static String getUMI(Locale locale, Uint32 msgId, int facility,
			String catalogId, IContainer db) {
		long errorCode = msgId.longValue();
		long hi = (errorCode & ~0xFFFFL) >> 16;
		long lo = errorCode & 0xFFFFL;
		boolean custBitSet = (errorCode & 536870912L) == 536870912L;

		String umi = "V-" + getProductCode(locale, facility, custBitSet,
				catalogId, db) + "-" + new Uint32(hi) + "-" + new Uint32(lo);

		return umi;
	}

	public static String getUMI(Locale locale, Uint32 msgId, String catalogId,
			IContainer db) {
		if (msgId != null) {
			int facility = extractFacilityCode(msgId.intValue());
			return getUMI(locale, msgId, facility, catalogId, db);
		}
		return null;
	}

	/**
	 * Builds a bundle key by suffixing ".UMI", so "MSG.X" is looked up as "MSG.X.UMI".
	 */
	public static String getUMI(String strMsg, ResourceBundle bundle) {
		strMsg += ".UMI";
		return I18NUtility.getLocalizedString(strMsg, bundle);
	}

	public static String getUMI(Locale locale, I18N message, IContainer db) {
		if (message != null) {
			String catalogName = null;

			catalogName = message.getCatalogId().toString();

			Uint32 messageId = message.getMessageId();
			int facility = extractFacilityCode(messageId.intValue());
			return getUMI(locale, messageId, facility, catalogName, db);
		}
		return null;
	}

	/**
	 * Facilities 0, 7, 256, 288 and 289 resolve through the provider named "system". Any other
	 * facility needs the first error parameter to be an OperationResponse; an empty parameter
	 * Vector makes firstElement throw.
	 */
	private static String getRemoteCatalogId(XError error, IContainer container) {
		String catalogId = null;
		int facility = error.getFacilty();
		if ((facility == 256) || (facility == 7) || (facility == 0)
				|| (facility == 289) || (facility == 288)) {
			Provider systemProvider = container.getProviderByName("system");
			if (systemProvider != null) {
				catalogId = systemProvider.getMessageCatalogId();
			} else {
				m_logger.log(Level.WARNING, "system provider is null");
			}

		} else {
			OperationResponse operationResponse = (OperationResponse) error
					.getErrorParameters().firstElement();
			Provider provider = operationResponse.getProvider();
			if (provider != null) {
				catalogId = provider.getMessageCatalogId();
			} else {
				m_logger.log(Level.WARNING,
						"Provider object in operation response is null");
			}
		}
		return catalogId;
	}

	/**
	 * Severity is bits 30 and 31 of the id, so 0xC0000000 gives 3, the error title.
	 */
	public static String getSeverity(I18N msg, Locale locale) {
		Uint32 id = msg.getMessageId();
		long errorCode = id.longValue();
		long sev = errorCode >> 30 & 0x3;
		return getSeverityString(sev, locale);
	}

	public static String getSeverity(XError error, Locale locale) {
		int severe = error.getSeverity();
		return getSeverityString(severe, locale);
	}

	/**
	 * Values 3, 2, 1 and 0 map to the error, warning, information and success titles; any other
	 * value falls back to the information title.
	 */
	public static String getSeverityString(long severe, Locale locale) {
		if (severe == 3L)
			return I18NUtility.getLocalizedString("TITLE.ERROR", locale);
		if (severe == 2L)
			return I18NUtility.getLocalizedString("TITLE.WARNING", locale);
		if (severe == 1L)
			return I18NUtility.getLocalizedString("TITLE.INFORMATION", locale);
		if (severe == 0L)
			return I18NUtility.getLocalizedString("TITLE.SUCCESS", locale);

		return I18NUtility.getLocalizedString("TITLE.INFORMATION", locale);
	}

	public static String getSeverity(Locale locale, Uint32 msgId) {
		long errorCode = msgId.longValue();
		long sev = errorCode >> 30 & 0x3;

		return getSeverityString(sev, locale);
	}

	/**
	 * The mask strips the sign bits that the arithmetic shift copies in. For example, 0x10050003
	 * gives 5.
	 */
	private static int extractFacilityCode(int messageId) {
		return messageId >> 16 & 0xFFF;
	}

	/**
	 * Starts from the localized PRODUCT.NAME.ACRONYM and replaces it only when the bundle holds
	 * the key. The key sets bit 30 where getProductCode sets bit 29, so facility 5 gives
	 * "0x50050000".
	 */
	private static String getProductName(int facility, String catalog,
			IContainer db, Locale locale) {
		String prodName = I18NUtility.getLocalizedString(
				"PRODUCT.NAME.ACRONYM", locale);

		if ((catalog != null) && (db != null)) {
			int lookup = (facility & 0xFFF) << 16;

			lookup |= 268435456;

			lookup |= 1073741824;

			String facString = "0x" + Integer.toHexString(lookup);

			ResourceBundle rb = m_catalogRegistry.getResourceBundle(db,
					catalog, locale, m_skinId, 1);
			if (rb != null) {
				try {
					prodName = rb.getString(facString);
				} catch (MissingResourceException mre) {
				}
			}
		}

		prodName = prodName.trim();

		return prodName;
	}

	/**
	 * The facility stays 0 when the container is null, but the lookup is skipped then anyway. The
	 * provider must be non-null.
	 */
	public static String getProductName(Locale locale, I18N i18nObj,
			Provider provider) {
		if (i18nObj != null) {
			String catalogId = provider.getMessageCatalogId();
			IContainer db = provider.getParentContainer();
			int facility = 0;
			if (db != null) {
				facility = extractFacilityCode(i18nObj.getMessageId()
						.intValue());
			}
			return getProductName(facility, catalogId, db, locale);
		}
		return null;
	}

	/**
	 * The catalog comes from the message's own catalog id rather than from a provider.
	 */
	public static String getProductName(Locale locale, I18N i18nObj,
			IContainer db) {
		if (i18nObj != null) {
			String catalogId = i18nObj.getCatalogId().toString();
			int facility = extractFacilityCode(i18nObj.getMessageId()
					.intValue());
			return getProductName(facility, catalogId, db, locale);
		}
		return null;
	}

	/**
	 * A non-remote error has no catalog, so the result is the acronym.
	 */
	public static String getProductName(Locale locale, XError error) {
		if (error != null) {
			int facility = error.getFacilty();
			IContainer db = null;
			String catalog = null;
			if (error.isRemote()) {
				db = (IContainer) error.getErrorSource();
				if (db != null) {
					catalog = getRemoteCatalogId(error, db);
				} else {
					m_logger.log(Level.WARNING,
							"IContainer in XError is null ");
				}
			}
			return getProductName(facility, catalog, db, locale);
		}
		return null;
	}

	/**
	 * The catalog and container come from the provider, not from the error, so the remote lookup
	 * is never used here.
	 */
	public static String getProductName(Locale locale, XError error,
			Provider provider) {
		if (error != null) {
			int facility = error.getFacilty();
			IContainer db = provider.getParentContainer();
			String catalog = provider.getMessageCatalogId();
			return getProductName(facility, catalog, db, locale);
		}
		return null;
	}
}
