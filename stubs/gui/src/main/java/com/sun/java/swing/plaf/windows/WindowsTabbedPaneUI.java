/*
 * Stand-in for the Windows look and feel's WindowsTabbedPaneUI, which the JDK ships only on
 * Windows. It is the basic tabbed pane UI under the Windows name, so the program's
 * subclasses compile and run on every platform.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class WindowsTabbedPaneUI extends BasicTabbedPaneUI {
}
