/*
 * Opens a non-modal Assistant dialog for the object currently selected in the GUI. It first finds
 * the frame that owns the event source, then needs the selected object, that object's parent
 * container and the container's first VRTS_Assistant object. A null at any of these steps shows
 * one information message and stops. Otherwise it shows a wait cursor on the main frame, builds an
 * AssistantView into the dialog, shows it, logs the start-up time in seconds and removes the
 * cursor.
 */
package vrts.ob.gui.perspectives.assistant;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.perspectives.ResourceUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.ObjectUtility;
import vrts.ob.gui.utils.WaitCursorUtility;

public class AssistantAction extends AbstractAction
{
    /**
     * The action name "Assistant" is a literal, while icon, tooltip and mnemonic come from
     * resources; an empty mnemonic string gives key code 0.
     */
    public AssistantAction()
    {
        super("Assistant");
        putValue(SMALL_ICON, ImageLoader.getImageIcon(this.getClass(),
                                                      "VIP_assistant_16.gif"));
        putValue(SHORT_DESCRIPTION, ResourceUtility.getString(
                                     "assistant.tooltip"));
        putValue(MNEMONIC_KEY, ResourceUtility.getMnemonicKeyCode(
                                     "assistant.mnemonic"));
    }

    public void actionPerformed(ActionEvent e)
    {
        IFrame isisFrame = null;

	    // Timing starts before frame lookup, so the logged time includes every step up to showing
	    // the dialog.
	    Date startTime = new Date();
        try {
            Component source = (Component)e.getSource();
            isisFrame = FrameManager.getInstance().getFrameForComponent(source);
        } catch(ClassCastException exception)
        {
            // Source is not a component; fall back to the main frame
            isisFrame = FrameManager.getInstance().getMainFrame();
        }

        Vector assistantObjects = null;

        // Get selected object and container for the object.
        IData selectedObject = ObjectUtility.getSelectedObject();
        if(selectedObject == null)
        {
            showErrorMessage();
            return;
        }

        IContainer container = selectedObject.getParentContainer();
        if(container == null)
        {
            showErrorMessage();
            return;
        }

        IData assistantObject = Assistant.getAssistantObject(container);
        if(assistantObject == null)
        {
            showErrorMessage();
            return;
        }

        // The wait cursor goes on the main frame, not on isisFrame, whichever frame the event came
        // from.
        Component cursorComponent =
                (Window)FrameManager.getInstance().getMainFrame();
        WaitCursorUtility.showWaitCursor(cursorComponent);

        AssistantView view = new AssistantView();
        view.init(isisFrame, assistantObject);
        JDialog dialog = new JDialog(
                             Environment.getParentFrame(),
                             ResourceUtility.getString("assistantWindow.title"),
                             false);
        dialog.getContentPane().setLayout( new BorderLayout() );
        dialog.getContentPane().add( view.getViewComponent(), BorderLayout.CENTER );

        // pack is followed by setBounds, so the dialog opens at (200, 200) with size 800 by 600
        // whatever the packed size was; ensureFitToScreen then adjusts it to the screen.
        dialog.pack();
        dialog.setBounds(200, 200, 800, 600);
        DialogUtility.ensureFitToScreen(dialog);
        // Because the dialog is created non-modal, setVisible returns at once, so the measured
        // time covers building and showing, not the user's session; 1500 ms is logged as 1.5.
        dialog.setVisible(true);
        Date endTime = new Date();
        long startUpTime = endTime.getTime() - startTime.getTime();
        float diffTime = startUpTime/1000f;
        Debug.log("Time for Assistant to load = " + diffTime);

        WaitCursorUtility.hideWaitCursor(cursorComponent);
    }

    /**
     * The same "noTaskForSelection.msg" text is shown for a missing selection, a missing container
     * and a missing assistant object.
     */
    private void showErrorMessage()
    {
        JOptionPane.showMessageDialog(Environment.getParentFrame(),
            ResourceUtility.getString("noTaskForSelection.msg"),
            ResourceUtility.getString("assistantWindow.title"),
            JOptionPane.INFORMATION_MESSAGE);
    }
}
