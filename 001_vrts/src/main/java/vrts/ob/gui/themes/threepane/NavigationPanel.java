package vrts.ob.gui.themes.threepane;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.isis.ISISNavigationalView;

/**
 * Navigation pane. On the first focus it passes focus on to the navigation tree.
 */
public class NavigationPanel extends AdditionalViewPanel {

	FocusListener m_focusListener = null;
	public NavigationPanel() {
		// The listener removes itself after the first focus gain, so later focus on the tabbed
		// pane does not pull focus to the tree again.
		m_focusListener = new FocusAdapter() {
			private boolean m_firstTime = true;
			public void focusGained(FocusEvent e) {
				// make sure you only do this once.
				if(m_firstTime) {
					// give focus to the tree now..
					IView view = Environment.getCurrentSkinObject().getNavigationalView();
					// Only an ISISNavigationalView exposes a tree component; other navigational
					// views leave focus where it is.
					if(view instanceof ISISNavigationalView) {
						((ISISNavigationalView)view).getTreeComponent().grabFocus();
					}
					m_firstTime = false;
					m_jtp.removeFocusListener(m_focusListener);
				} // if
			}
		};
		m_jtp.addFocusListener(m_focusListener);
    }
} // Class NavigationPanel
