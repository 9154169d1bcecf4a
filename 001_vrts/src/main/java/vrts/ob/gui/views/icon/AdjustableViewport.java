/*
 * A viewport that resizes its view whenever the visible extent changes size. The view gets its
 * layout manager's preferred size, grown to at least the extent in each direction, and the owning
 * scroll pane is then asked to revalidate and repaint later on the event thread. The change
 * listener is attached in the constructor, and one Runnable is built there and reused for every
 * resize.
 */
package vrts.ob.gui.views.icon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AdjustableViewport extends JViewport {
    JScrollPane mScrollpane;
    RepaintScrollpane mRepaintSP;

    public AdjustableViewport(JComponent view, JScrollPane sp) {
        super();
        this.setView(view);
        this.addChangeListener(new ViewportListener(this));
        this.mScrollpane = sp;

        // Built once here so each extent change queues the same Runnable instead of allocating a
        // new one.
        this.mRepaintSP = new RepaintScrollpane(sp);
    }

    protected class ViewportListener implements ChangeListener {
        JViewport m_viewport;
        /**
         * Starts at 0x0, so the first non-empty extent always triggers a resize.
         */
        Dimension m_lastExtentSize = new Dimension(0, 0);

        public ViewportListener(JViewport vp) {
            m_viewport = vp;
        }

        public void stateChanged(ChangeEvent e) {
            // Find out if the viewport needs to be revalidated
            Dimension vpSize = m_viewport.getExtentSize();

            // Scrolling also fires change events but leaves the extent size unchanged, so those
            // events end here.
            if (m_lastExtentSize.equals(vpSize)) return;

            m_lastExtentSize = vpSize;

            // Get the preferred size of the view
            Component c = m_viewport.getView();

            if (c instanceof Container) {
                Container target = (Container)c;
                LayoutManager cLayoutMgr = target.getLayout();
                Dimension pSize = cLayoutMgr.preferredLayoutSize(target);
                    
                // Example: preferred 300x900 in a 500x400 extent gives 500x900, so the view fills
                // the width and only scrolls vertically.
                pSize.width = Math.max(pSize.width, vpSize.width);
                pSize.height = Math.max(pSize.height, vpSize.height);

                // Resize the viewport
                m_viewport.setViewSize(pSize);

                // Notify the scrollpane it needs to validate AND repaint
                // its views
                SwingUtilities.invokeLater(mRepaintSP);
            }
        }
    }

    protected class RepaintScrollpane implements Runnable {
        JScrollPane m_sp;

        public RepaintScrollpane(JScrollPane scrollpane) {
            m_sp = scrollpane;
        }

        public void run() {
            m_sp.revalidate();
            m_sp.repaint();
        }
    }
}
