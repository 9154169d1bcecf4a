/*
 * Stand-in for the Windows look and feel's WindowsScrollBarUI, which the JDK ships only on
 * Windows. It is the basic scroll bar UI under the Windows name, so the program's
 * scroll panes compile and run on every platform.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicScrollBarUI;

public class WindowsScrollBarUI extends BasicScrollBarUI {
}
