/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: a node of the
 * navigation graph that a schema may rename or give another icon.
 */
package vrts.ob.web.core.utils;

import javax.swing.ImageIcon;

public class NavTreeNode {
	private String m_nodeName;
	private String m_detailPageID;
	private ImageIcon m_nodeIcon;

	public NavTreeNode(String nodeName, String detailPageID) {
		m_nodeName = nodeName;
		m_detailPageID = detailPageID;
	}

	public String getDetailPageID() {
		return m_detailPageID;
	}

	public String getNodeName() {
		return m_nodeName;
	}

	public void setNodeName(String nodeName) {
		m_nodeName = nodeName;
	}

	public void setNodeIcon(ImageIcon icon) {
		m_nodeIcon = icon;
	}
}
