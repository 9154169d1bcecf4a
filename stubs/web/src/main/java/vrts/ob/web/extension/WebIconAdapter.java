/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: an IWebIcon with no
 * image, for schemas to extend.
 */
package vrts.ob.web.extension;

import javax.swing.ImageIcon;

public class WebIconAdapter implements IWebIcon {
	public ImageIcon getIcon() {
		return null;
	}
}
