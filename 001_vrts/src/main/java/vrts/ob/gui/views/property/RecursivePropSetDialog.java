/*
 * Wraps a caller-built RecursivePropSetTree in a scroll pane inside a modeless dialog owned by the
 * given frame. The dialog gets a localized title and a single OK button that hides it. The caller
 * still has to call setVisible(true) to show it.
 */
package vrts.ob.gui.views.property;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import vrts.common.ui.VScrollPane;
import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.widgets.ActionPanel;

public class RecursivePropSetDialog extends JDialog {
    RecursivePropSetTree m_tree;

    Frame m_parentFrame;

    public RecursivePropSetDialog(Frame parentFrame, RecursivePropSetTree tree) {
        super(parentFrame);
        m_parentFrame = parentFrame;
        m_tree = tree;
        try {
            // Any exception while building the layout is only logged, so the constructor still
            // returns a dialog, possibly with parts missing.
            jbInit();
        } catch (Exception e) {
            Debug.write(e);
        }
    }

    private void jbInit() throws Exception {
        getContentPane().add(new VScrollPane(m_tree));

        pack();
        String title = I18NUtility.getLocalString("TITLE.RECURSIVE_PROPERTIES");
        setTitle(title);
        setLocationRelativeTo(m_parentFrame);
        DialogUtility.ensureFitToScreen(this);
        //Action panel add ok button
        ActionPanel ap = new ActionPanel(true, false, false, false, false);
        getContentPane().add(ap, BorderLayout.SOUTH);
        //Hide the dialog when ok is pressed
        ap.addOkActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RecursivePropSetDialog.this.setVisible(false);
            }

        });
    }
}
