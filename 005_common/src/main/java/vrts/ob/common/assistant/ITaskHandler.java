package vrts.ob.common.assistant;

import java.awt.Window;

import vrts.ob.ci.dom.IContainer;

/**
 * The interface that must be implemented by any CE
 * that needs to handle Task operations in OB product
 * 
 */
public interface ITaskHandler
{
    /**
     * Called to carry out the named task on the given container; win may be used as a parent
     * window.
     */
    void doAssistantTask( String taskSymbolicName, IContainer container, Window win );
    
}
