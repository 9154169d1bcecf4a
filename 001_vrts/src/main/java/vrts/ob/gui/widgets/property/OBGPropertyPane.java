/*
 * Tab pane for property dialogs that accepts only components implementing IPropertyPage; inserting
 * any other component throws UnsupportedOperationException.
 */
package vrts.ob.gui.widgets.property;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

class OBGPropertyPane extends JTabbedPane {

	public OBGPropertyPane() {
	}

	public void insertTab(String title, Icon icon, Component Component, String tip, int index) {
		// JTabbedPane sends its add and addTab calls through insertTab, so this check covers those
		// too.
		if (Component instanceof IPropertyPage) {
			super.insertTab(title, icon, Component, tip, index);
		}

		else
			throw new UnsupportedOperationException("Can add only PropertyPages");
	}
}
