/*
 * Runs background work on the shared Scheduler and keeps the GUI in step with it. Callers wrap
 * work in a SchedulableTask, which scheduleAsynchronousTask hands to the scheduler. The task's
 * schedule method then calls makeTaskActive before its work, updateProgress through postStatus
 * during it, and makeTaskPassive after it. The two must pair up: the first blocks the controller's
 * wait queue and puts wait cursors and a status image on every stored frame, and the second undoes
 * each step. Tasks share one ProgressDialog, held in a static field of SchedulableTask.
 */
package vrts.ob.gui.utils.task;

import java.awt.Component;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IOperation;
import vrts.ob.ci.utils.scheduler.Scheduler;
import vrts.ob.gui.core.Controller;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.FrameStore;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.ISISStatusBar;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.WaitCursorUtility;

/**
 * This is a utility class for making asynchronous task.
 */

public class AsynchUtility
{
	private static Scheduler m_scheduler = Scheduler.getInstance();
	/**
	 * Class used to look up the status image, filled on the first makeTaskActive and reused after
	 * that.
	 */
	static Class asynchUtilityClass;
	
	public static void callDispatch(ITaskResultCallback callBack, IData dataObject, IOperation operation)
	{
		CallDispatch cd = new CallDispatch(dataObject, operation);
		scheduleAsynchronousTask(callBack, cd);
	}
	
	public static void updateViews(ITaskResultCallback callBack, IViewStore viewStore, IData selectedObject, IClientExtension ice)
	{
		ControllerUpdate cu = new ControllerUpdate(viewStore, selectedObject, ice);
		scheduleAsynchronousTask(callBack, cu);
	}
	
	/**
	 * The callback is set before attaching so that it is in place when the scheduler runs the
	 * task. Any exception from attach is only logged and is not passed back to the caller.
	 */
	public static void scheduleAsynchronousTask(ITaskResultCallback callBack, SchedulableTask task)
	{
		try
		{
			task.setCallbackHandler(callBack);
			m_scheduler.attach(task, null);
		}
		catch(Exception e)
		{
			Debug.write(e);
		}
	}
	
	/**
	 * Sets a blocking wait cursor on all the frames currently managed by the controller class.
	 */
	protected static void makeTaskActive(SchedulableTask task)
	{
		Controller.getController().waitQueue.blockFrame();
		// Parent for a newly built dialog: the active frame, or the main frame if there is none;
		// either one is cast to JFrame.
		JFrame frame = (JFrame)FrameManager.getInstance().getActiveFrame();
		if(frame == null)
				frame = (JFrame)FrameManager.getInstance().getMainFrame();
		ProgressDialog progressDialog = task.getProgressDialog();
		if(progressDialog == null)
		{
			progressDialog = new ProgressDialog(frame);
		}
		
		// This stores the dialog in SchedulableTask's static field, so later tasks reuse it
		// instead of building another.
		task.setProgressDialog(progressDialog);
		progressDialog.setTaskObject(task);
		// Frame store slots can be null, so only filled slots get a wait cursor; makeTaskPassive
		// walks the same range to remove them.
		for(int count = 0; count < FrameStore.ms_arraySize; count++)
		{
			if(FrameStore.getFrameArrayStorageAt(count) != null)
			{
				WaitCursorUtility.showWaitCursor((Component) FrameStore.getFrameArrayStorageAt(count));
			}
		}
		
		ImageIcon theImage = ImageLoader.getImageIcon(asynchUtilityClass == null ? asynchUtilityClass = classForName("vrts.ob.gui.utils.task.AsynchUtility") : asynchUtilityClass, "VIP_asynch_status.gif");
		ISISStatusBar.setAsynchTaskImageAcrossFrames(theImage, false);
		// Shows nothing when setTaskObject found no progress image, so such tasks run with only
		// cursors and status bar.
		progressDialog.showDialog();
	}
	
	/**
	 * The caller picks the parent for a new dialog here, and that dialog is not passed to
	 * setProgressDialog.
	 */
	protected static void makeTaskActive(SchedulableTask task, JFrame frame)
	{
		Controller.getController().waitQueue.blockFrame();
		ProgressDialog progressDialog = task.getProgressDialog();
		if(progressDialog == null)
		{
			progressDialog = new ProgressDialog(frame);
		}
		
		progressDialog.setTaskObject(task);
		for(int count = 0; count < FrameStore.ms_arraySize; count++)
		{
			if(FrameStore.getFrameArrayStorageAt(count) != null)
			{
				WaitCursorUtility.showWaitCursor((Component) FrameStore.getFrameArrayStorageAt(count));
			}
		}
		ImageIcon theImage = ImageLoader.getImageIcon(asynchUtilityClass == null ? asynchUtilityClass = classForName("vrts.ob.gui.utils.task.AsynchUtility") : asynchUtilityClass, "VIP_asynch_status.gif");
		ISISStatusBar.setAsynchTaskImageAcrossFrames(theImage, false);
		progressDialog.showDialog();
	}
	
	/**
	 * Hides the blocking wait cursor on all the frames currently managed by the controller class.
	 */
	protected static void makeTaskPassive(SchedulableTask task)
	{
		// This undoes makeTaskActive. The task must hold a dialog by now, or dispose fails.
		Controller.getController().waitQueue.unBlockFrame();
		for(int count = 0; count < FrameStore.ms_arraySize; count++)
		{
			if(FrameStore.getFrameArrayStorageAt(count) != null)
			{
				WaitCursorUtility.hideWaitCursor((Component) FrameStore.getFrameArrayStorageAt(count));
			}
		}
		ISISStatusBar.setAsynchTaskImageAcrossFrames(null, false);
		ISISStatusBar.setAsynchTaskTextAcrossFrames("", false);
		final ProgressDialog progressDialog = task.getProgressDialog();
		// Tasks share one dialog, so two that end together dispose it at once. Called from this
		// thread, dispose waits for an event that the other dispose drops, and never returns; on
		// the event thread the two run one after the other.
		try
		{
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					progressDialog.dispose();
				}
			});
		} catch(Exception e) {Debug.write(e);}
	}
	
	/**
	 * Called through postStatus; the dialog may be absent, but the status bar text is updated
	 * either way.
	 */
	protected static void updateProgress(SchedulableTask task, String status)
	{
		ProgressDialog progressDialog = task.getProgressDialog();
		if(progressDialog != null)
				progressDialog.statusUpdated(status);
		ISISStatusBar.setAsynchTaskTextAcrossFrames(status, false);
	}
	
	/**
	 * Turns ClassNotFoundException into an error, so the call needs no try block inside the
	 * expression that fills asynchUtilityClass.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * Generic class for showing task progress. Can accept images.
	 */
	protected static class ProgressDialog extends JDialog
	{
		private JLabel m_label;
		/**
		 * Static and shared by all dialogs: set at class load, then overwritten by each
		 * constructor, so the no-argument constructor and setLocationRelativeTo use the last
		 * parent passed in.
		 */
		private static JFrame m_parentFrame = null;
		
		static
		{
			IFrame tempFrame = FrameManager.getInstance().getActiveFrame();
			if(tempFrame != null)
			{
				m_parentFrame = (JFrame)tempFrame;
			}
			else
			{
				m_parentFrame = (JFrame)Environment.getParentFrame();
			}
		}
		
		public ProgressDialog()
		{
			this(m_parentFrame);
		}
		
		public ProgressDialog(JFrame parent)
		{
			// Non-modal, so setVisible in showDialog returns at once and the task goes on to
			// execute.
			super(parent, false);
			m_parentFrame = parent;
			
			if(OS.isLinux())
			{
				setResizable(true);
			}
			else
			{
				setResizable(false);
			}
			
			m_label = new JLabel();
			getContentPane().add(m_label);
			m_label.setHorizontalTextPosition(JLabel.CENTER);
			m_label.setVerticalTextPosition(JLabel.BOTTOM);
			// Closing the window does nothing by default; in the code shown, the dialog goes away
			// only through makeTaskPassive's dispose.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		}
		
		public void showDialog()
		{
			if(m_label.getIcon() == null)
			{
				return;
			}
			pack();
			setVisible(true);
		}
		
		public void setTaskObject(SchedulableTask task)
		{
			if(task.getProgressImage() != null)
			{
				// Waits until the image is fully loaded so that pack sizes the dialog to the
				// image's real dimensions; if the wait fails, it is logged and layout goes on.
				MediaTracker mt = new MediaTracker(this);
				mt.addImage(task.getProgressImage().getImage(), 0);
				try
				{
					mt.waitForID(0);
				} catch(Exception e) {Debug.write(e);}
				
				m_label.setIcon(task.getProgressImage());
				m_label.setText("Status");
				setTitle(task.getTaskName());

				pack();
				setLocationRelativeTo(m_parentFrame);
				DialogUtility.ensureFitToScreen(this);
			}
			else
			{
				// The dialog is shared, so the icon must be cleared; otherwise showDialog would
				// still show a previous task's image.
				m_label.setIcon(null);
				m_label.setText("");
			}
		}
		
		public void statusUpdated(String status)
		{
			m_label.setText(status);
		}
	}
}
