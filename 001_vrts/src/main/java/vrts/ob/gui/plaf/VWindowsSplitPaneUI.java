/*
 * Windows split pane UI whose only change is that createDefaultDivider returns a
 * VWindowsSplitPaneDivider, and createUI hands each split pane a new instance.
 */
package vrts.ob.gui.plaf;

import com.sun.java.swing.plaf.windows.WindowsSplitPaneUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

public class VWindowsSplitPaneUI extends WindowsSplitPaneUI {

	public VWindowsSplitPaneUI() {
		super();
	}

	public BasicSplitPaneDivider createDefaultDivider() {
		BasicSplitPaneDivider retValue = new VWindowsSplitPaneDivider(this);
		return retValue;
	}

	public static ComponentUI createUI(JComponent x) {
		return new VWindowsSplitPaneUI();
	}

}
