/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: an image a schema
 * hands to the console (object icons, summary and embedded images).
 */
package vrts.ob.web.extension;

import javax.swing.ImageIcon;

public interface IWebIcon {
	public ImageIcon getIcon();
}
