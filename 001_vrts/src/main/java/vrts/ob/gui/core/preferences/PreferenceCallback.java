/*
 * Receives the completion of the task that builds the preferences dialog and shows that dialog on
 * the Swing event thread. taskCompleted takes the dialog from processId without checking error,
 * and DisplayDialog packs it, places it over the active frame or else the main frame, fits it to
 * the screen and shows it.
 */
package vrts.ob.gui.core.preferences;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.task.ITaskResultCallback;

public class PreferenceCallback implements ITaskResultCallback{
	 PreferencesDialog prefDialog;
    
	public void statusUpdated(Object processId,String progressMsg )
	{
	}

    
	public void taskCompleted(Object processId,java.lang.Exception error,Object result)
	{
		prefDialog = (PreferencesDialog)processId;
		SwingUtilities.invokeLater(DisplayDialog);
    	}

	Runnable DisplayDialog = new Runnable() {
		public void run(){
			prefDialog.pack();
			IFrame parentFrame = FrameManager.getInstance().getActiveFrame();
			if(parentFrame == null)
				parentFrame = FrameManager.getInstance().getMainFrame();
			prefDialog.setLocationRelativeTo((Frame)parentFrame);
			DialogUtility.ensureFitToScreen(prefDialog);
			prefDialog.setVisible(true);
		}
	};
    
}
