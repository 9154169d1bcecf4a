/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the session
 * environment handed to a schema plug-in for each request.
 */
package vrts.ob.web.core;

import javax.servlet.http.HttpServletRequest;

import vrts.ob.common.utils.CommonEnvironment;

/**
 * Session specific environment: the locale of the session (from CommonEnvironment), the page
 * being shown and the request being served.
 */
public class Environment extends CommonEnvironment {
	private HttpServletRequest m_request;
	private String m_pageID;

	/**
	 * @param request the request being served; its locale becomes the session locale
	 * @param pageID the id of the page being shown
	 */
	public Environment(HttpServletRequest request, String pageID) {
		m_request = request;
		m_pageID = pageID;
		if (request != null && request.getLocale() != null)
			m_locale = request.getLocale();
	}

	public String getCurrentPageID() {
		return m_pageID;
	}

	public void setCurrentPageID(String pageID) {
		m_pageID = pageID;
	}

	public HttpServletRequest getRequestObject() {
		return m_request;
	}
}
