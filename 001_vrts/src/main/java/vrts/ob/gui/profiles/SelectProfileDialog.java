/*
 * Shows a SelectProfilePanel in a non-resizable dialog, titled from the profiles bundle, with the
 * panel's OK button as the root pane default. The Frame constructor keeps its parent, so closing
 * the window disposes that frame and ends the JVM. The Dialog constructor leaves the frame null,
 * so closing the window only disposes this dialog. A null lastObBridge builds the panel without an
 * initial selection.
 */
package vrts.ob.gui.profiles;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Dialog implementation for SelectProfilePanel
 */  
public class SelectProfileDialog extends JDialog {
    private Frame   m_parentFrame;

    public SelectProfileDialog(Frame parent, boolean modal) {
        this(parent, modal, null);
    }

    public SelectProfileDialog(Frame parent, boolean modal, String lastObBridge) {
        super(parent, modal);

        // Assigned only here. A null Frame parent also leaves it null, so closing will not call
        // System.exit.
        m_parentFrame = parent;
        
        initComponents();
    	SelectProfilePanel selectProfilePanel = null;
        if (lastObBridge == null) {
            selectProfilePanel = new SelectProfilePanel();
        } else {
            selectProfilePanel = new SelectProfilePanel(lastObBridge);
        }
        getContentPane().add(selectProfilePanel, BorderLayout.CENTER);
        getRootPane().setDefaultButton(selectProfilePanel.getDefaultButton());
        
        // Packing after the panel is added sizes the dialog to the panel before it is centred on
        // the parent.
        pack();
	setLocationRelativeTo(parent);
        setResizable(false);
	this.setTitle(ProfilesUtility.getLocalString("TITLE.SELECT_PROFILE"));
    }

    public SelectProfileDialog(Dialog parent, boolean modal, String lastObBridge) {
        super(parent, modal);
        initComponents();

    	SelectProfilePanel selectProfilePanel = new SelectProfilePanel(lastObBridge);
        getContentPane().add(selectProfilePanel, BorderLayout.CENTER);
        getRootPane().setDefaultButton(selectProfilePanel.getDefaultButton());
        
        pack();
	setLocationRelativeTo(parent);
        setResizable(false);
	this.setTitle(ProfilesUtility.getLocalString("TITLE.SELECT_PROFILE"));
    }
    
    final void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
        if (m_parentFrame != null) {
            m_parentFrame.dispose();
            System.exit(0);
        }
    }
    
    private void initComponents() {
        // <editor-fold defaultstate="collapsed" desc=" UI Initialization ">
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    closeDialog(evt);
                }
            });
        // </editor-fold>
    }
}
