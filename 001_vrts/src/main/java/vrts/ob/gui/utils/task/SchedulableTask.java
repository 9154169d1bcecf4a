package vrts.ob.gui.utils.task;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import vrts.ob.ci.utils.scheduler.ISchedulable;
import vrts.ob.gui.utils.Debug;

/**
 * This task is responsible for creating a generic process that can be run
 * in the background by the Scheduler. In creating a new SchedulableTask, override,
 * at a minimum, the execute method.
 */

public abstract class SchedulableTask implements ISchedulable
{
	protected ITaskResultCallback m_resultCallback;
	
	protected Exception m_taskException;
	protected Object m_taskResult;
	protected Object m_taskParameters;
	
	protected ImageIcon m_progressImage;
	
	/**
	 * Any nonzero value stops processing after preExecute or after execute, skipping postExecute
	 * and the callback.
	 */
	protected int _stopProcessing = 0;
	
	/**
	 * This is static, so every task shares one dialog; setting it for one task replaces it for
	 * all.
	 */
	private static AsynchUtility.ProgressDialog m_progressDialog;
	
	public SchedulableTask()
	{
	}
	
	public void setCallbackHandler(ITaskResultCallback callback)
	{
		m_resultCallback = callback;
	}
	
	public void preExecute()
	{
		AsynchUtility.makeTaskActive(this);
	}
	
	public void preExecute(JFrame parent)
	{
		AsynchUtility.makeTaskActive(this, parent);
	}
	
	/**
	 * The operation to be performed in an asynchronous manner.
	 */
	public abstract void execute();
	
	public void postExecute()
	{
		AsynchUtility.makeTaskPassive(this);
		if(m_resultCallback != null)
		{
			// The callback runs after the wait state is cleared, with either the result or the
			// saved exception.
			m_resultCallback.taskCompleted(m_taskResult, m_taskException, m_taskParameters);
		}
	}
	
	/**
	 * This method implements ISchedulable's schedule method.
	 */
	public final void schedule(Object scheduleData)
	{
		try
		{
			preExecute();
			
			// Here, set the _stopProcessing flag to a non-zero number to
			// stop further processing in this background event.
			if(_stopProcessing != 0)
			{
				return;
			}
			
			try
			{
				execute();
			}
			catch(Exception e)
			{
				m_taskException = e;
			}
			
			if(_stopProcessing != 0)
			{
				AsynchUtility.makeTaskPassive(this);
				return;
			}
			
			postExecute();
		}
		catch(Throwable t) {Debug.write(t);}
	}
	
	protected void postStatus(String status)
	{
		AsynchUtility.updateProgress(this, status);
		if(m_resultCallback != null)
		{
			m_resultCallback.statusUpdated(this, status);
		}
	}
	
	// optional
	public ImageIcon getProgressImage()
	{
		return m_progressImage;
	}
	
	public String getTaskName()
	{
		return "";
	}
	
	public void setProgressDialog(AsynchUtility.ProgressDialog dialog)
	{
		m_progressDialog = dialog;
	}
	
	public AsynchUtility.ProgressDialog getProgressDialog()
	{
		return m_progressDialog;
	}
}
