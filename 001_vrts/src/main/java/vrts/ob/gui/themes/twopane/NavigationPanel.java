/*
 * Extends the additional-view pane with a single behavior: the first time its m_jtp component
 * gains focus, it passes focus to the tree of the current skin's navigational view when that view
 * is an ISISNavigationalView.
 */
package vrts.ob.gui.themes.twopane;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.isis.ISISNavigationalView;

public class NavigationPanel extends AdditionalViewPanel {
	
	/**
	 * Held in a field so the listener can remove itself from m_jtp.
	 */
	FocusListener m_focusListener = null;
	
	public NavigationPanel(){
		// On the first focus gain, hands focus to the navigation tree and stops listening
		m_focusListener = new FocusAdapter(){
			private boolean m_firstTime = true;
			public void focusGained(FocusEvent e){
				if (m_firstTime){
				IView view = Environment.getCurrentSkinObject().getNavigationalView();
				if (view instanceof ISISNavigationalView){
					((ISISNavigationalView)view).getTreeComponent().grabFocus();
					}
				// The flag stays false even if other focus events are already queued, so the tree
				// gets focus only once.
				m_firstTime = false;
				m_jtp.removeFocusListener(m_focusListener);
				}
			}
		};
			
		m_jtp.addFocusListener(m_focusListener);
	}	
	
}
