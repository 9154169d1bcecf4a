/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the rows of a summary
 * panel.
 */
package vrts.ob.web.view;

import java.util.List;
import java.util.Map;

public interface ISummaryWebViewData {
	/**
	 * @return the live list of rows; each row is a Property whose key is the row's name
	 */
	public List getValue();

	/**
	 * Makes the row of that name a link to a view, passing the context.
	 */
	public void setLinkForDataName(String dataName, String viewID, Map contextInfo);
}
