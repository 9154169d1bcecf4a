/*
 * A scroll pane that swaps both scroll bars for VScrollPaneBar instances when the os.name system
 * property contains Windows. The UI delegate of those bars depends on the OS version and the
 * system look and feel. Every constructor runs vInit after the superclass has built its default
 * bars.
 */
package vrts.common.ui;

import com.sun.java.swing.plaf.windows.WindowsScrollBarUI;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.plaf.metal.MetalScrollBarUI;

import vrts.ob.gui.plaf.VLookAndFeel;
import vrts.ob.gui.plaf.common.VScrollBarUI;
import vrts.ob.gui.utils.OS;

// On Windows the scroll bars are replaced by ones with a custom UI.
public class VScrollPane extends JScrollPane {
    public VScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
        vInit();
    }
    public VScrollPane(Component view) {
        super(view);
        vInit();
    }
    public VScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
        vInit();
    }
    public VScrollPane() {
        super();
        vInit();
    }
    private void vInit() {
      String osName = System.getProperty("os.name");
      if (osName.indexOf("Windows") != -1) {
        VScrollPaneBar horizontal = new VScrollPaneBar(this, ScrollBar.HORIZONTAL);
        VScrollPaneBar vertical = new VScrollPaneBar(this, ScrollBar.VERTICAL);
        setHorizontalScrollBar(horizontal);
        setVerticalScrollBar(vertical);
      }
    }
	static class VScrollPaneBar extends JScrollPane.ScrollBar {
      private final VScrollPane scrollPane;
  		public VScrollPaneBar(VScrollPane scrollPane, int orientation) {
        // ScrollBar is an inner class of JScrollPane, so its constructor must be called through
        // the enclosing pane instance.
        scrollPane.super(orientation);
  			this.scrollPane = scrollPane;
        if (!OS.isXP()) {
          setUI(new VScrollBarUI(this));
  			} else if (VLookAndFeel.getSystemLookAndFeelClassName().toLowerCase().indexOf("metal") != -1) {
  				setUI(new MetalScrollBarUI());
  			} else {
  				setUI(new WindowsScrollBarUI());
  			}
      }
      /**
       * Overridden so that a look-and-feel change reapplies the same choice: VScrollBarUI when
       * OS.isXP() is false, MetalScrollBarUI when the system look-and-feel class name contains
       * metal, and WindowsScrollBarUI otherwise.
       */
      public void updateUI() {
        if (!OS.isXP()) {  
          setUI(new VScrollBarUI(this));
        } else if (VLookAndFeel.getSystemLookAndFeelClassName().toLowerCase().indexOf("metal") != -1) {
          setUI(new MetalScrollBarUI());
        } else {
          setUI(new WindowsScrollBarUI());
        }
      }
	}
}
