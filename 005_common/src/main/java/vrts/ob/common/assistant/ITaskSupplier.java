package vrts.ob.common.assistant;

import java.util.List;
import java.util.Locale;

/**
 * Implemented by a CI Extender that needs to add Keywords 
 * and Tasks to the displayed set.
 * 
 */
public interface ITaskSupplier
{
    // Updates the given list of Keywords to display
    public void updateKeywords( List keywordList, Locale locale );
    
    // Updates the given list of Tasks to display.
    public void updateTasks( List taskList, Locale locale );
}
