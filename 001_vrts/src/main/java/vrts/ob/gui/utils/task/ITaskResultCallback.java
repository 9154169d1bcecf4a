package vrts.ob.gui.utils.task;

/**
 * Receives the outcome of a SchedulableTask: progress messages while it runs, and its result or
 * saved exception once it has finished.
 */
public interface ITaskResultCallback {
	public void statusUpdated(Object source, String status);
	public void taskCompleted(Object returnValue, Exception exception, Object parameters);
}
