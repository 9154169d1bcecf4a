/*
 * Stands in for the localization base class (vrts.sig.l10n.JLocalization), which can't be had:
 * a component told which resource bundle (package location and base name) holds its user
 * interface strings. The JavaHelp-based VxHelpViewer keeps JavaHelp's own strings, so the
 * names are only recorded.
 */
package vrts.sig.l10n;

public abstract class JLocalization {
	protected String m_bundleLocation = "";
	protected String m_bundleName;

	public void setResourceBundleLocation(String location) {
		m_bundleLocation = location;
	}

	public void setResourceBundleName(String name) {
		m_bundleName = name;
	}
}
