package vrts.ob.common.assistant;

/**
 * This interface defines a callback that a registered component extender
 * can implement in order to update the enabler values for a given task.
 * 
 */
public interface ITaskEnabler
{    
    /**
     * Method that is called to update a task's enabler results.
     * 
     * @param task the task for which the enablers should be updated
     * @param resultsContainer the container that receives the enabler results
     */
    public void updateTaskState( AssistantTask task, EnablerResults resultsContainer );    
}
