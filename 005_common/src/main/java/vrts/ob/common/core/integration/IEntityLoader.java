/*
 * Declares two loadExtension variants that differ only by an explicit entry point. Both take the
 * extension object, its store, the ancestor flag and a locale, and report failure through
 * LoadExtensionException or AlreadyLoadedException.
 */
package vrts.ob.common.core.integration;

import java.util.Locale;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.common.core.classloaders.AlreadyLoadedException;

/**
 * Interface for loading extensions.
 */
public interface IEntityLoader {
	public Object loadExtension(IData dependantObject,
															IContainer storeDb,
															boolean systemAncestor,
															Locale locale)
			throws LoadExtensionException, AlreadyLoadedException;

	public Object loadExtension(IData dependantObject,
															IContainer storeDb,
															boolean systemAncestor,
															Locale locale,
															String entryPoint)
			throws LoadExtensionException, AlreadyLoadedException;
}
