/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: a property page that
 * writes its own HTML form and scripts.
 */
package vrts.ob.web.schema.property;

public class HTMLPropertyPage implements IPropertyPage {
	public String getID() {
		return null;
	}

	public String getTitle() {
		return null;
	}
}
