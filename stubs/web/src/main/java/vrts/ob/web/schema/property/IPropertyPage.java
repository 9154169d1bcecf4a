/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: a page of an object's
 * property sheet.
 */
package vrts.ob.web.schema.property;

public interface IPropertyPage {
	public String getID();

	public String getTitle();
}
