package vrts.ob.common.core.integration;

import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Description :		For reusability, caching and in
 *					order to reduce running time the meta data in the
 *					descriptor file is saved inside an object of this class.  
 */
public class ExtensionInfo {

	/**
	 * Manifest attribute key for the entrypoint class of the attached extesnion
	 */
	static final String ENTRY_POINT = "ExtensionEntryPoint";

	/**
	 * Manifest attribute key for the discription of the attached extesnion
	 */
	static final String EXTENSION_DESCRIPTION = "ExtensionDescription";

	/**
	 * Manifest attribute key for the version of the attached extesnion
	 */
	static final String EXTENSION_VERSION = "ExtensionVersion";

	/**
	 * Manifest attribute key for the name of the attached extesnion
	 */
	static final String EXTENSION_NAME = "ExtensionName";

	/**
	 * Manifest attribute key for the java version on which the attached extesnion was designed
	 */
	static final String JAVA_VERSION = "JavaVersion";

	/**
	 * Manifest attribute key for the OBGUI version on which the attached extesnion was designed
	 */
	static final String OBGUI_VERSION = "OBGUIVersion";

	/**
	 * Manifest attribute key for the dependancy specification of the attached extesnion
	 */
	static final String DEPENDSON = "DependsOn";

	/**
	 * Manifest attribute key for the version of the SystemExtension, on which the attached extesnion depends
	 */
	static final String SYS_EXT_VERSION = "SystemExtensionVersion";

	/**
	 * Stores the name of the attached extesnion
	 */
	private String extensionName;

	/**
	 * Stores the entrypoint of the attached extesnion
	 */
	private String extensionEntryPoint;

	/**
	 * Stores the description of the attached extesnion
	 */
	private String extensionDescription;

	/**
	 * Stores the version of the attached extesnion
	 */
	private String extensionVersion;

	/**
	 * Stores the java version on which the attached extesnion was designed
	 */
	private String javaVersion;

	/**
	 * Stores the OBGUI version on which the attached extesnion was designed
	 */
	private String obguiVersion;

	/**
	 * Stores the dependancy specification for the attached extesnion
	 */
	private String dependsOn;

	/**
	 * Stores the version of the SystemExtension, on which the attached extesnion depends
	 */
	private String sysExtVersion;

	/**
	 * constructs the object.
	 * takes the manifest object as the param.
	 * @param m Manifest object
	 */
	public ExtensionInfo(Manifest m) {
		// A null manifest, or one with no main attributes, leaves every field null. All getters
		// may therefore return null.
		if (m != null) {
			// Lookups go through the jar Attributes class, so the key names match
			// case-insensitively.
			Attributes attrs = m.getMainAttributes();
			if (attrs != null) {
				this.extensionEntryPoint = attrs.getValue(ENTRY_POINT);
				this.extensionDescription = attrs.getValue(EXTENSION_DESCRIPTION);
				this.extensionVersion = attrs.getValue(EXTENSION_VERSION);
				this.extensionName = attrs.getValue(EXTENSION_NAME);
				this.javaVersion = attrs.getValue(JAVA_VERSION);
				this.obguiVersion = attrs.getValue(OBGUI_VERSION);
				this.dependsOn = attrs.getValue(DEPENDSON);
				this.sysExtVersion = attrs.getValue(SYS_EXT_VERSION);
			}
		}
	}

	/**
	 * @return the name of the attached extesnion
	 */
	public String getExtensionName() {
		return this.extensionName;
	}

	/**
	 * @return the entrypoint of the attached extesnion
	 */
	public String getExtensionEntryPoint() {
		return this.extensionEntryPoint;
	}

	/**
	 * @return the description of the attached extesnion
	 */
	public String getExtensionDescription() {
		return this.extensionDescription;
	}

	/**
	 * @return the version of the attached extesnion
	 */
	public String getExtensionVersion() {
		return this.extensionVersion;
	}

	/**
	 * @return the java version on which the attached extesnion was designed
	 */
	public String getJavaVersion() {
		return this.javaVersion;
	}

	/**
	 * @return the OBGUI version on which the attached extesnion was designed
	 */
	public String getOBGUIVersion() {
		return this.obguiVersion;
	}

	/**
	 * @return the dependancy specification for the attached extesnion
	 */
	public String getDependsOn() {
		return this.dependsOn;
	}

	/**
	 * @return the version of the SystemExtension, on which the attached extesnion depends
	 */
	public String getSystemExtensionVersion() {
		return this.sysExtVersion;
	}
}
