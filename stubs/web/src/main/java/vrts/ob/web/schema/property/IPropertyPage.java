/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: a page of an object's
 * property sheet.
 */
package vrts.ob.web.schema.property;

import vrts.ob.common.utils.UMIException;

public interface IPropertyPage {
	public String getID();

	public String getTitle();

	/**
	 * Called when the user presses OK, after the page's form is posted.
	 */
	public void onConfirm() throws UMIException;
}
