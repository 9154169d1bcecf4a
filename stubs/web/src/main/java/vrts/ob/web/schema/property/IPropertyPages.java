/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the set of property pages
 * the console shows for an object; a schema may add, insert, hide, show or remove pages.
 */
package vrts.ob.web.schema.property;

import java.util.Iterator;

public interface IPropertyPages {
	public void addPropertyPage(IPropertyPage page);

	public void insertPropertyPage(IPropertyPage page, int index);

	public void removePropertyPage(IPropertyPage page);

	public void hidePropertyPage(IPropertyPage page);

	public void showPropertyPage(IPropertyPage page);

	public void setStartupPropertyPage(IPropertyPage page);

	/**
	 * @param index the index among all pages
	 */
	public void setStartupPropertyPage(int index);

	public void setHelpPageId(IPropertyPage page, String helpPageId);

	/**
	 * @param buttonID "Ok" or "Apply"
	 */
	public void setButtonState(String buttonID, int state);

	/**
	 * @return all pages, hidden ones included
	 */
	public Iterator getAllPropertyPages();

	/**
	 * @return the pages shown
	 */
	public Iterator getPropertyPages();
}
