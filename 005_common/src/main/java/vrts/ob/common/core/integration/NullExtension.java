package vrts.ob.common.core.integration;

/**
 * This class represents the metaobject for the extension in the case thers no 
 * extension within the package. Following the null object pattern, this class
 * is returned as the extensionobject in this case instead of null.
 * 
 */
public class NullExtension {

	/**
	 * Default constructor for the class
	 */
	public NullExtension() {
	}
}
