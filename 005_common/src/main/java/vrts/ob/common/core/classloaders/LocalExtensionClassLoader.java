package vrts.ob.common.core.classloaders;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.core.integration.ExtensionInfo;

/**
	* This classloader is the base class for all our extensions.
	* Parent extension loaders are searched before this loader's own URLs.
	*
 */
public class LocalExtensionClassLoader extends URLClassLoader {

	/**
	 * Loaders built without an explicit id all share this value, so getID cannot tell such loaders
	 * apart.
	 */
	private static String ms_mainID = "{99c860af-61c2-4989-bdbe-8b232541ee2b}";

	private ExtensionInfo m_extensionInfo;
	private PropertySet m_capabilities;
	/**
	 * Each entry is a LocalExtensionClassLoader, because findResource casts every element to that
	 * type; anything else added here would fail there.
	 */
	private ArrayList m_parents;

	public boolean m_hierarchyTraversed = false;

	/**
	 * Holds every URL of the loaders added through addClassLoader plus any URL given to addURL,
	 * and addClassLoader checks for duplicates against it.
	 */
	private ArrayList m_hierarchyURLs;

	private boolean m_systemAncestor = false;
	private String m_id = null;
	public String m_extensionId;


	/** Whether we run on Windows, where resource URLs need rewriting */
	private static boolean isWindows = false;

	/**
		* Just handle the class path for resources for the
		* Windows OS.
		*/
	static {
		try {
			String system = System.getProperty("os.name");
			// A null os.name would throw here and be swallowed, leaving isWindows false.
			if(system.indexOf("Windows") != -1)
				isWindows = true;
		}catch (Exception e) { /* Do nothing*/
	}

	}

	private Logger m_logger;

	/**
		* Constructor to create class loader with the main id.
		* @param urls the list of URLs to load classes from
		* @param parent the parent for the classloader
		*/
	public LocalExtensionClassLoader(URL[] urls, ClassLoader parent) {
		this(urls, parent, ms_mainID);
	}

	/** Constructor for Extensions */
	public LocalExtensionClassLoader(URL[] urls, ClassLoader parent, String id) {
		super(urls, parent);
		m_id = id;

		m_parents = new ArrayList();
		m_hierarchyURLs = new ArrayList();

		VEALogManager logManager = VEALogManager.getInstance();
		m_logger = logManager.getLogger("vrts.ob.ci.utils");

	}

	/**
		* Get the resource from the classloader, looking in the parent
		* extension loaders first.
		* @param rName the name of the resource without the leading '/'.
		* @return an <code>URL</code> pointing at the required resource.
		*/
	public URL findResource(String rName) {

		URL resource = null;
		/* Just look in the hierarchy for the resource */
		for(int i = 0; resource == null && i < m_parents.size(); i ++) {
			LocalExtensionClassLoader loader = (LocalExtensionClassLoader)m_parents.get(i);
			try {
				// A parent that throws is treated like a parent that lacks the resource, so the
				// search moves on to the next parent.
				resource = loader.findResource(rName);
			}catch (Exception c) {
			/* Do nothing */
			}
		}
		/* Got to the bottom... */
		if (resource == null) {
			resource = super.findResource(rName);
		}

		/** The hack is not required for platforms other than Windows */
		if (!isWindows) {
			return resource;
		}

		/** Process the return value for Windows */
		if (resource == null) {
			return null;
		}

		/** Extract the external form of the resource */
		String resourceString = resource.toExternalForm();

		/** Find the first occurance of "file:..." */
		int index = resourceString.indexOf("file://");

		if (index != -1) {
			/** First part of the resource string */
			String firstPart = resourceString.substring(0, index);

			/** Second part of the resource string */
			String secondPart = "file:/";

			/** Third part of the resource string */
			index = index + secondPart.length() + 1;

			String thirdPart = resourceString.substring(index);

			/** Buffer the formed string */
			String finalResource = new StringBuffer().append(firstPart).append(secondPart).append(thirdPart).toString();

			/** Form the URL and return value */
			try {
				// If the rewritten string is not a valid URL, the original resource is returned
				// unchanged.
				return new URL(finalResource);
			}catch (Exception e) {
			/**Return the resource as it is! */
				return resource;
			}
		}

		return resource;
	}

	/**
		* Set the extension info to be used with this classloader
		* @param the <code>ExtensionInfo</code> object which represents
		* the Extension using this classloader.
		*/
	public void setExtensionInfo(ExtensionInfo info) {
		this.m_extensionInfo = info;
	}

	/**
		* Set the capabilities for the Extension.
		* @param capabilities a <code>PropertySet</code> containing the capabilities
		* of this Extension
		*/
	public void setCapabilities(PropertySet capabilities) {
		this.m_capabilities = capabilities;
	}

	/**
		* Access the info for this extension
		* @return an <code>ExtensionInfo</code> with the info for the Extension
		*/
	public ExtensionInfo getExtensionInfo() {
		return this.m_extensionInfo;
	}

	/**
		* Access the capabilities for the Extension
		* @return a <code>PropertySet</code> with the capabilities for this extension
		*/
	public PropertySet getCapabilities() {
		return this.m_capabilities;
	}

	public boolean isSystemExtAncestor() {
		return m_systemAncestor;
	}

	public void setSystemExtAncestor(boolean flag) {
		m_logger.log(Level.FINE, "Setting as System Extnesion Ancestor " + m_extensionId + " flag");
		m_systemAncestor = flag;
		// The flag is pushed to every ancestor, so clearing it on one loader also clears it on all
		// of its parents.
		int parentCount = m_parents.size();
		for (int i = 0; i < parentCount; i++) {
			Object p = m_parents.get(i);
			if (p instanceof LocalExtensionClassLoader) {
				LocalExtensionClassLoader parent = (LocalExtensionClassLoader)p;
				parent.setSystemExtAncestor(flag);
			}
		}
	}

	private void addURLsToList(List list, Object [] objs) {
		if (objs == null || list == null)
			return;
		// URLs are appended in reverse order; only their membership matters to the duplicate
		// check.
		for (int i = objs.length - 1; i >= 0; i--) {
			list.add(objs[i]);
		}
	}

	/**
		* Add an <code>URLClassLoader</code> to the hierarchy for class resolution
		* @throws AlreadyLoadedException when attempting to add a parent that is already
		* in the hierarchy tree.
		* @param loaderToAdd the <code>URLClassLoader</code> to add to the hierarchy.
		*/
	public void addClassLoader(URLClassLoader loaderToAdd) throws AlreadyLoadedException {
		// Any URLClassLoader that is not a LocalExtensionClassLoader fails here with a
		// ClassCastException before any state changes.
		LocalExtensionClassLoader loader = (LocalExtensionClassLoader)loaderToAdd;
		/* Check and make sure we don't have a duplicate */
		ArrayList tempList = new ArrayList(m_hierarchyURLs);
		// The candidate is rejected if it shares even one URL with this loader or with a loader
		// added earlier, so the same jar cannot appear twice in the hierarchy.
		addURLsToList(tempList, getURLs());

		URL [] urls = loader.getURLs();

		for(int count = urls.length - 1; count >= 0; count --) {
			if (tempList.contains(urls[count])) {
				throw new AlreadyLoadedException();
			}
		}

		// Both the URL list and the parent list are updated only after the duplicate check passes,
		// so a rejected loader leaves no trace.
		addURLsToList(m_hierarchyURLs, loader.getURLs());
		/* Prfect candidate - add to hierarchy */
		m_parents.add(loader);
	}

	/**
		* Add a URL to get resources from, this is overridden to add it to the hierarchy
		* of added URLs.
		* @param url <code>URL</code> to use for resource resolution.
		*/
	protected void addURL(URL url) {
		// The URL is recorded before it is handed to the superclass, so the duplicate check in
		// addClassLoader also covers URLs added this way.
		m_hierarchyURLs.add(url);
		super.addURL(url);
	}

	/**
		* Find the given class in the hierarchy returning the first <code>Class</code> identified.
		* @param className the name of the class to load in.
		* @return the <code>Class</code> we have managed to load out of the JAR!
		*/
	protected Class findClass(String className) throws ClassNotFoundException {
		/* Traverse the hiearchy to get the class */
		Class retValue = null;
		/* Loop while we can still find an appropriate class to load */
		int size = m_parents.size();
		// Parents are searched in the order they were added, and the first one that loads the
		// class wins; this loader's own URLs are searched only after all parents fail.
		for(int i = 0; i < size && retValue == null; i ++) {
			ClassLoader loader = (ClassLoader)m_parents.get(i);
			/* Catch and ignore the exception */
			try {
				retValue = loader.loadClass(className);
			}catch (ClassNotFoundException c) {
			}
		}

		/* Check to see if we have something return or not */
		if (retValue == null) {
			/* Nothing found, so let the parent throw the exception */
			try {
				// A ClassNotFoundException from here passes unchanged to the caller.
				retValue = super.findClass(className);
			}catch (ClassNotFoundException cnfe) {
				throw cnfe;
			}
		}
		/* Else we have something to return */
		return retValue;
	}

	/**
		* Call this to clean up all the information associated with this <code>ClassLoader</code>,
		* this essentially starts the removal of the references to this <code>ClassLoader</code> so
		* that it may be garbage collected.
		*/
	public void cleanup() {
		/* Remove all the parents */
		for (int i = m_parents.size() - 1; i >= 0; i --) {
			// Only the parent links are dropped; the URL list is kept, so re-adding a loader that
			// was there before still counts as a duplicate.
			m_parents.remove(i);
		}
	}

	public String getID() {
		return m_id;
	}

}
