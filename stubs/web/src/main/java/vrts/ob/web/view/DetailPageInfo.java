/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the title and name of a
 * detail page, which a view customizer may change.
 */
package vrts.ob.web.view;

public class DetailPageInfo {
	private String m_pageTitle;
	private String m_pageName;

	public DetailPageInfo(String pageTitle, String pageName) {
		m_pageTitle = pageTitle;
		m_pageName = pageName;
	}

	public void setPageTitle(String pageTitle) {
		m_pageTitle = pageTitle;
	}

	public void setPageName(String pageName) {
		m_pageName = pageName;
	}

	public String toString() {
		return m_pageName + " (" + m_pageTitle + ")";
	}
}
