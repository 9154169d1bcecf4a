package vrts.ob.common.assistant;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IContainer;

/**
 * Class that represents the data for a task that is shown in the
 * Web Assistant.
 * 
 */
public class AssistantTask
{
    /**
     * Task states; a new task starts as ENABLED.
     */
    public static final int ENABLED = 0;
    public static final int DISABLED = 1;
    public static final int NOT_SHOWN = 2;
    
    // Constants defining the web operation type that can
    // be defined for an assistant task.
    public static final int WIZARD_OPERATION_TYPE = 1;
    public static final int SINGLE_CLICK_OPERATION_TYPE = 2;
    public static final int SINGLE_CLICK_DIALOG_OPERATION_TYPE = 3;

    int mWebOperationType;
    String mWebHandlerClass;
    String mWebHandlerSchema = null;
    int mWindowHeight = 0;
    int mWindowWidth = 0;
    
    // The ID of the operation.
    String mTaskID;
    
    // The text that is displayed in the panel linking to the task
    String mTitle;
    
    // The description that is displayed next to the large icon
    String mDescription;
    
    // The icons used when displayed in the web pages
    ImageIcon mSmallIcon;
    ImageIcon mLargeIcon;
    
    // The container on which the operation is to be applied
    IContainer mContainer = null;
    
    // The current state of the task
    int mTaskState = ENABLED;

    // The name of the CE that handles the task.
    String mTaskHandler = null;
    
    // The enablers used to specify if this task should be enabled or hidden.
    Vector mTaskEnablers;
    
    //  A list of keywords that identify this task in the task list.
    Vector mKeywords;
    
    boolean mVisible = true;
    
    /**
     * The task ID is fixed here and has no setter; keyword and enabler lists start empty and no
     * handler is set.
     */
    public AssistantTask(String taskID, 
        String title, String description, ImageIcon largeIcon, ImageIcon smallIcon)
    {
        mTaskID = taskID;
        mTitle = title;
        mDescription = description;
        mSmallIcon = smallIcon;
        mLargeIcon = largeIcon;
        mTaskHandler = null;
        mKeywords = new Vector();
        mTaskEnablers = new Vector();
    }
    
    public String getTaskHandler()
    {
        return mTaskHandler;
    }
    
    public void setTaskHandler( String handlingCE )
    {
        mTaskHandler = handlingCE;
    }
    
    /**
     * Returns the live list, so changes made by callers alter this task's keywords.
     */
    public List getKeywords()
    {
        return mKeywords;
    }
    
    public void addKeyword( String keywordID )
    {
        mKeywords.add( keywordID );
    }
    
    /**
     * A null array throws NullPointerException.
     */
    public void addKeywords( String [] keywordIDs )
    {
        for( int i = 0; i < keywordIDs.length; i++ )
            mKeywords.add( keywordIDs[i] );
    }
    
    public void removeKeyword( String keywordID )
    {
        // Removes only the first equal keyword.
        mKeywords.remove( keywordID );
    }
    
    /**
     * Returns the live enabler list, in the order enablers were added.
     */
    public List getEnablers()
    {
        return mTaskEnablers;
    }
    
    public void addEnabler( String enablerName )
    {
        mTaskEnablers.add( enablerName );
    }
    
    public void setTaskState( int state )
    {
        mTaskState = state;
    }
    
    public int getTaskState()
    {
        return mTaskState;
    }
    
    /**
     * Index must be between 0 and the list size, or Vector throws.
     */
    public void addEnabler( int index, String enablerName )
    {
        mTaskEnablers.add( index, enablerName );
    }
    
    /**
     * Removes every equal entry, unlike removeKeyword; a null entry in the list throws
     * NullPointerException.
     */
    public void removeEnabler( String enablerName )
    {
        Iterator enablers = mTaskEnablers.iterator();
        while( enablers.hasNext() )
        {
            String ceName = (String) enablers.next();
            if( ceName.equals( enablerName ) )
                enablers.remove();
        }
    }
    
    public String getTitle()
    {
        return mTitle;
    }
    
    public void setTitle( String title )
    {
        mTitle = title;
    }
    
    public String getDescription()
    {
        return mDescription;
    }
    
    public void setDescription( String description )
    {
        mDescription = description;
    }
    
    public ImageIcon getSmallIcon()
    {
        return mSmallIcon;
    }
    
    public void setSmallIcon( ImageIcon anIcon )
    {
        mSmallIcon = anIcon;
    }
    
    public ImageIcon getLargeIcon()
    {
        return mLargeIcon;
    }

    public void setLargeIcon( ImageIcon anIcon )
    {
        mLargeIcon = anIcon;
    }
    
    public void setVisible( boolean visible )
    {
        mVisible = visible;
    }
    
    public boolean isVisible()
    {
        return mVisible;
    }
    
    public IContainer getContainer()
    {
        return mContainer;
    }
    
    public void setContainer( IContainer container )
    {
        mContainer = container;
    }

    public String getTaskID()
    {
        return mTaskID;
    }
    
    public void setWebOperationType( int type )
    {
        mWebOperationType = type;
    }
    
    public int getWebOperationType()
    {
        return mWebOperationType;
    }
    
    public void setWebHandlerClass( String handlerClass )
    {
        mWebHandlerClass = handlerClass;
    }
    
    public String getWebHandlerClass()
    {
        return mWebHandlerClass;
    }
    
    public String getWebHandlerSchema()
    {
        return mWebHandlerSchema;
    }
    
    public void setWebHandlerSchema( String schema )
    {
        mWebHandlerSchema = schema;
    }
    
    public void setWebHandler( String schema, String handlerClass, int opType )
    {
        mWebHandlerSchema = schema;
        mWebHandlerClass = handlerClass;
        mWebOperationType = opType;
    }
    
    /**
     * Returns the first task with an equal ID, or null; a task whose ID is null throws
     * NullPointerException.
     */
    public static AssistantTask getTaskInList(
        List list, String taskID )
    {
        Iterator it = list.iterator();
        while( it.hasNext() )
        {
            AssistantTask task = (AssistantTask) it.next();
            if( task.getTaskID().equals( taskID ) )
                return task;
        }
        return null;
    }

    /**
     * Height comes first here, while the getters are listed width first.
     */
    public void setWebWindowSize( int height, int width )
    {
        mWindowHeight = height;
        mWindowWidth = width;
    }
    
    public int getWebWindowWidth()
    {
        return mWindowWidth;
    }
    
    public int getWebWindowHeight()
    {
        return mWindowHeight;
    }    
}
