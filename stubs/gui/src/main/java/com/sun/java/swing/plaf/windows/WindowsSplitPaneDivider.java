/*
 * Stand-in for the Windows look and feel's WindowsSplitPaneDivider, which the
 * JDK ships only on Windows. It is the basic split pane divider under the
 * Windows name, so the program's subclass compiles and runs on every platform.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class WindowsSplitPaneDivider extends BasicSplitPaneDivider {

    public WindowsSplitPaneDivider(BasicSplitPaneUI splitPaneUI) {
        super(splitPaneUI);
    }
}
