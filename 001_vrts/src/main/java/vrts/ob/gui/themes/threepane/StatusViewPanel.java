package vrts.ob.gui.themes.threepane;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import vrts.common.ui.VScrollPane;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.EventDebugger;
import vrts.ob.gui.utils.ImageLoader;

/** The status pane. In debug mode it adds the debug and event debugger tabs,
	both marked with the FIXED_MENU client property.
*/
public class StatusViewPanel extends AdditionalViewPanel {
	public StatusViewPanel() {
		super();
        // Status tabs sit at the bottom, unlike the other panes.
        m_jtp.setTabPlacement(JTabbedPane.BOTTOM);
		if(Environment.getDebug()) {
			JComponent dbgFrame = Debug.getDebugComponent();
			JComponent evnFrame =  new EventDebugger();
			JScrollPane eventSCP = new VScrollPane(evnFrame);
			// Both debug tabs carry the FIXED_MENU client property; its value is empty, only its
			// presence marks them.
			dbgFrame.putClientProperty("FIXED_MENU", "");
			eventSCP.putClientProperty("FIXED_MENU", "");
			ImageIcon img = ImageLoader.getImageIcon(getClass(), "VIP_producticon_16.gif");
			// These tabs go straight onto m_jtp, bypassing addView, so they are not in m_views and
			// getViews never returns them.
			m_jtp.addTab("Debug", img, dbgFrame);
			m_jtp.addTab("Event Debugger", img, eventSCP);
		} // if
	} // constructor StatusViewPanel
 }
