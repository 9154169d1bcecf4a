package vrts.ob.common.assistant;

import java.util.List;
import java.util.Locale;

/**
 * Base Adapter class for the ITaskSupplier interface. If you 
 * do not need to implement all methods from the interface,
 * extend this class and only override the method you need.
 * 
 */
public class TaskSupplierAdapter implements ITaskSupplier
{
    // Updates the given list of Keywords to display
    public void updateKeywords( List keywordList, Locale locale )
    {
    }
    
    // Updates the given list of Tasks to display.
    public void updateTasks( List taskList, Locale locale )
    {
    }
    
}
