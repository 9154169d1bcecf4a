/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the rows of a nested
 * summary panel, each of which may hold nested rows.
 */
package vrts.ob.web.view;

import java.util.List;

public interface INestedSummaryWebViewData extends ISummaryWebViewData {
	/**
	 * @param dataName the name of the row
	 * @param nestedData the Property rows shown under it
	 */
	public void setNestedDataForSummaryData(String dataName, List nestedData);
}
