/*
 * Stands in for the web console that hosts a schema plug-in, which can't be had: the property
 * pages of an object as the example host keeps them.
 */
package vrts.ob.web.example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vrts.ob.web.schema.property.IPropertyPage;
import vrts.ob.web.schema.property.IPropertyPages;

/**
 * All pages in order, the hidden ones, the startup page, help pages and button states.
 */
public class PropertyPageList implements IPropertyPages {
	private List m_pages = new ArrayList();
	private List m_hidden = new ArrayList();
	private Map m_helpPages = new HashMap();
	private Map m_buttonStates = new HashMap();
	private IPropertyPage m_startupPage;

	public void addPropertyPage(IPropertyPage page) {
		m_pages.add(page);
	}

	public void insertPropertyPage(IPropertyPage page, int index) {
		m_pages.add(index, page);
	}

	public void removePropertyPage(IPropertyPage page) {
		m_pages.remove(page);
		m_hidden.remove(page);
	}

	public void hidePropertyPage(IPropertyPage page) {
		if (!m_hidden.contains(page))
			m_hidden.add(page);
	}

	public void showPropertyPage(IPropertyPage page) {
		m_hidden.remove(page);
	}

	public void setStartupPropertyPage(IPropertyPage page) {
		m_startupPage = page;
	}

	public void setStartupPropertyPage(int index) {
		m_startupPage = (IPropertyPage) m_pages.get(index);
	}

	public IPropertyPage getStartupPropertyPage() {
		return m_startupPage;
	}

	public void setHelpPageId(IPropertyPage page, String helpPageId) {
		m_helpPages.put(page, helpPageId);
	}

	public void setButtonState(String buttonID, int state) {
		m_buttonStates.put(buttonID, Integer.valueOf(state));
	}

	public Iterator getAllPropertyPages() {
		return m_pages.iterator();
	}

	public Iterator getPropertyPages() {
		List shown = new ArrayList(m_pages);
		shown.removeAll(m_hidden);
		return shown.iterator();
	}
}
