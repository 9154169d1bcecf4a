/*
 * Stands in for the web console that hosts a schema plug-in, which can't be had: the rows of a
 * summary panel as the example host keeps them.
 */
package vrts.ob.web.example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vrts.ob.ci.dom.Property;
import vrts.ob.web.view.INestedSummaryWebViewData;

public class SummaryViewData implements INestedSummaryWebViewData {
	private List m_rows = new ArrayList();
	private Map m_links = new HashMap();
	private Map m_nested = new HashMap();

	public List getValue() {
		return m_rows;
	}

	public void setLinkForDataName(String dataName, String viewID, Map contextInfo) {
		m_links.put(dataName, viewID);
	}

	public void setNestedDataForSummaryData(String dataName, List nestedData) {
		m_nested.put(dataName, nestedData);
	}

	/**
	 * @return the view the row of that name links to, or null
	 */
	public String getLink(String dataName) {
		return (String) m_links.get(dataName);
	}

	public List getNestedData(String dataName) {
		return (List) m_nested.get(dataName);
	}

	/**
	 * @return the row's value as text, or null if there is no row of that name
	 */
	public String getRowValue(String dataName) {
		for (int i = 0; i < m_rows.size(); i++) {
			Property row = (Property) m_rows.get(i);
			if (row.getKey().equals(dataName))
				return String.valueOf(row.getValue());
		}
		return null;
	}
}
