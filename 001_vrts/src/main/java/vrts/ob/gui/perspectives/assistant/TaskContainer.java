package vrts.ob.gui.perspectives.assistant;

import java.text.Collator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.common.assistant.AssistantTask;
import vrts.ob.common.assistant.Keyword;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.perspectives.ResourceUtility;

/**
 * This class provides an informational repository for a container which contains tasks,
 * keywords and all tasks that are associated with a particular keyword. View classes
 * use an instance of a <code>TaskContainer</code> to provide a structure of the
 * assistant tasks to the user. This class keeps the contained tasks in sync with the
 * information contained in the repository.
 */
public class TaskContainer
    {

    /**
     * A special meta keyword which represents all objects in the container.
     */
    public static final Keyword ALL_OBJECTS_KEYWORD = new Keyword( "allObjects",
            ResourceUtility.getString( "AllObjects.keyword" ), "objectType" );

    /**
     * A special meta keyword which represents all activies associated with objects
     * available in the container.
     */
    public static final Keyword ALL_ACTIVITIES_KEYWORD = new Keyword(
            "allActivities", ResourceUtility.getString( "AllActivities.keyword" ),
            "activityType" );

    /**
     * A vector of all tasks associated with this container.
     */
    Vector mTasks;

    /**
     * A vector of all keywords associated with this container.
     */
    Vector mKeywords;

    /**
     * A map of keyword's identification strings to a Vector of tasks which are
     * associated with that keyword.
     */
    Hashtable mKeywordToTaskTable;

    IFrame mIsisFrame;

    IData mAssistantObject;

    String mHostName;

    Vector mViews;

    /**
     * Create a new TaskContainer to associate a set of tasks and keywords with a
     * particular assistant object.
     * 
     * @param assistantObject
     *            a <code>IData</code> which is of type Assistant that
     *            this class represents.
     * @param isisFrame
     *            the Isis frame to which this container belongs.
     * @param hostName
     *            the name of the host on which the backend paths should be
     *            determined.
     */
    public TaskContainer( IData assistantObject, IFrame isisFrame, String hostName )
        {
        mHostName = hostName;
        mAssistantObject = assistantObject;
        mIsisFrame = isisFrame;

        mViews = new Vector();

        //
        // Get the task suppliers for this assistant object.
        //
        List suppliers = TaskChannel.createSupplierList( mAssistantObject, mIsisFrame );

        //
        // Update the keywords and tasks that these suppliers find.
        //
        Vector keywords = TaskChannel.updateKeywords( suppliers );
        // Tasks are gathered from the same supplier list as the keywords, so both reflect one
        // snapshot of the suppliers.
        Vector tasks = TaskChannel.updateTasks( suppliers, mAssistantObject );

        //
        // Store the keywords and tasks in a sorted order.
        //
        mTasks = sortTasks( tasks );
        // Keywords are sorted before the table is built so that every keyword ID already has an
        // entry when tasks are filed under them.
        mKeywords = sortKeywords( keywords );

        //
        // Determine the tasks for each keyword.
        //
        buildKeywordToTaskTable();

        //
        // Make sure the state of each task is up to date.
        //
        updateAllTasksState();
        }

    /**
     * Get the list of AssistantTask objects that are associated with this container.
     * 
     * @return a <code>java.util.List</code> of AssistantTasks associated with this
     *         container.
     */
    public List getTasks() {
        return mTasks;
    }

    /**
     * Returns the live sorted Vector, not a copy; callers that modify it change the container's
     * keyword order.
     */
    public List getKeywords() {
        return mKeywords;
    }

    public IContainer getContainer() {
        return mAssistantObject.getParentContainer();
    }

    /**
     * Builds a fresh list of keywords whose type matches exactly. The "objectType" and
     * "activityType" types also get their meta keyword at index 0, so it always leads the list.
     */
    public List getKeywordsForType( String keywordType ) {
        Vector v = new Vector();

        Iterator it = mKeywords.iterator();

        while (it.hasNext()) {
            Keyword kw = ( Keyword ) it.next();
            if (kw.getType().equals( keywordType )) {
                v.add( kw );
            }
        }

        if (keywordType.equals( "objectType")) {
            v.add( 0, ALL_OBJECTS_KEYWORD );
        }
        else {
            if (keywordType.equals( "activityType")) {
                v.add( 0, ALL_ACTIVITIES_KEYWORD );
            }
        }

        return v;
    }

    /**
     * Returns null for an ID that was never a keyword of this container, including the two meta
     * keywords, which are never put in the table.
     */
    public List getTasksAssociatedWithKeyword( String keywordID ) {
        List tasks = ( List ) mKeywordToTaskTable.get( keywordID );
        return tasks;
    }

    public void registerView( AssistantView view ) {
        mViews.add( view );
    }

    public void removeView( AssistantView view ) {
        mViews.remove( view );
    }

    /**
     * Linear search by task ID; returns the first match in title order, or null if none matches.
     */
    public AssistantTask getTaskWithID( String taskID ) {
        Iterator it = mTasks.iterator();

        while (it.hasNext()) {
            AssistantTask task = ( AssistantTask ) it.next();

            if (task.getTaskID().equals( taskID )) {
                return task;
            }
        }

        return null;
    }

    /**
     * Collects the activity keywords used by any task that carries the given object keyword, with
     * each keyword kept once and in display-string order. The all-activities keyword goes at the
     * front.
     */
    public List getActivityKeywordsAssociatedWith( String objectKeywordID ) {
        Vector activityKeywords = new Vector();
        /*
         * If we are using the all objects keyword then we should merely return the
         * total set of activity type keywords.
         */
        if (ALL_OBJECTS_KEYWORD.getID().equals( objectKeywordID )) {
            return getKeywordsForType( "activityType" );
        }

        // A keyword ID that is not in the table gives null here, and the iteration below then
        // throws a NullPointerException.
        Vector tasks = ( Vector ) mKeywordToTaskTable.get( objectKeywordID );
        Iterator itTasks = tasks.iterator();

        while (itTasks.hasNext()) {
            AssistantTask task = ( AssistantTask ) itTasks.next();
            List keywords = task.getKeywords();

            Iterator itKW = keywords.iterator();

            while (itKW.hasNext()) {
                String kwID = ( String ) itKW.next();
                Keyword keyword = getKeyword( kwID );
                if (( keyword != null )
                        && keyword.getType().equals( "activityType" )
                        && ( !activityKeywords.contains( keyword ) )) {
                    // The contains check above keeps duplicates out, so a keyword shared by
                    // several tasks appears once.
                    addInSortedOrder( activityKeywords, keyword );
                }
            }
        }

        activityKeywords.add( 0, ALL_ACTIVITIES_KEYWORD );
        return activityKeywords;
    }

    /**
     * Update the state of every task belonging to this container and notify the
     * registered views.
     */
    public void updateAllTasksState() {
        Iterator it = mTasks.iterator();
        IContainer container = mAssistantObject.getParentContainer();

        while (it.hasNext()) {
            AssistantTask task = ( AssistantTask ) it.next();

            // Only tasks whose container is the same instance (identity, not equality) as the
            // assistant object's parent container get their state refreshed.
            if (task.getContainer() == container)
            TaskChannel.updateTaskState( task, mIsisFrame );
        }

        notifyViews();
    }

    public void updateTaskState( String taskID ) {
        // An unknown task ID gives null, which is passed on to TaskChannel unchecked.
        AssistantTask task = getTaskWithID( taskID );
        TaskChannel.updateTaskState( task, mIsisFrame );

        notifyViews();
    }

    public String getHostName() {
        return mHostName;
    }

    public IFrame getIsisFrame() {
        return mIsisFrame;
    }

    public Keyword getKeyword( String kwID ) {
        Iterator it = mKeywords.iterator();

        // The meta keywords are checked first because they are never stored in mKeywords.
        if (kwID.equals( ALL_OBJECTS_KEYWORD.getID() )) {
            return ALL_OBJECTS_KEYWORD;
        }

        if (kwID.equals( ALL_ACTIVITIES_KEYWORD.getID() )) {
            return ALL_ACTIVITIES_KEYWORD;
        }

        while (it.hasNext()) {
            Keyword kw = ( Keyword ) it.next();
            if (kw.getID().equals( kwID )) {
                return kw;
            }
        }

        return null;
    }

    /**
     * Sort the vector of AssistantTasks that is passed in and return a new Vector
     * containing AssistantTasks in a sorted order.
     * 
     * @param tasks
     *            the java.util.Vector of AssistantTasks to be sorted.
     * 
     * @return a Vector of AssistantTasks sorted by title.
     */
    protected Vector sortTasks( Vector tasks )
        {
        Vector sortedVector = new Vector();

        //
        // Add each task in sorted order to the sortedVector.
        //
        Iterator it = tasks.iterator();

        while (it.hasNext()) {
            AssistantTask task = ( AssistantTask ) it.next();

            addInSortedOrder( sortedVector, task );
            }

        return sortedVector;
        }

    /**
     * Add the given <code>AssistantTask</code> into the Vector in a sorted order.
     */
    protected void addInSortedOrder( Vector v, AssistantTask task )
        {
        // The Collator uses the default locale, so title order follows locale rules rather than
        // raw character codes.
        Collator collator = Collator.getInstance();
        String taskTitle = task.getTitle();

        //
        // Add this task into the vector in a sorted fashion.
        //
        int numComponents = v.size();
        boolean insertedTask = false;

        for (int i = 0; i < numComponents && insertedTask == false; i++) {
            String currentTask = ((AssistantTask)v.elementAt(i)).getTitle();

            //
            // Insert this task into the vector in the correct location.
            //
            if (collator.compare( currentTask, taskTitle ) >= 0) {
                insertedTask = true;
                v.add( i, task );
                }

            }

        //
        // The task did not get inserted, so stick it at the end of the vector.
        //
        if (insertedTask == false) {
            v.add( task );
            }
        }

    protected Vector sortKeywords( Vector keywords ) {
        Vector sortedVector = new Vector();

        //
        // Add each keyword in sorted order to the sortedVector.
        //
        Iterator it = keywords.iterator();

        while (it.hasNext()) {
            Keyword kw = ( Keyword ) it.next();

            addInSortedOrder( sortedVector, kw );
        }

        return sortedVector;
    }

    /**
     * Add the given <code>Keyword</code> into the passed Vector in a sorted order.
     */
    protected void addInSortedOrder( Vector v, Keyword keyword ) {
        Collator collator = Collator.getInstance();
        String keywordName = keyword.getDisplayString();

        //
        // Add this keyword into the vector in a sorted fashion.
        //
        int numComponents = v.size();
        boolean insertedKeyword = false;

        for (int i = 0; i < numComponents && insertedKeyword == false; i++) {
            String currentKeyword = (( Keyword ) v.elementAt( i )).getDisplayString();

            //
            // Insert this keyword into the vector in the correct location.
            //
            if (collator.compare( currentKeyword, keywordName ) >= 0) {
                insertedKeyword = true;
                v.add( i, keyword );
            }
        }

        //
        // The keyword did not get inserted, so stick it at the end of the vector.
        //
        if (insertedKeyword == false) {
            v.add( keyword );
        }
    }

    /**
     * Tell every registered view that the container has changed.
     */
    private void notifyViews() {
        if (mViews == null)
            return;

        Iterator it = mViews.iterator();

        while (it.hasNext()) {
            AssistantView v = ( AssistantView ) it.next();
            v.containerChanged();
            }
        }

    private void buildKeywordToTaskTable() {
        mKeywordToTaskTable = new Hashtable();

        //
        // First put entries in the table for all keywords so that keywords which
        // are associated with no objects which are in the container can be shown.
        //
        Iterator itKW = mKeywords.iterator();

        while (itKW.hasNext()) {
            Keyword kw = ( Keyword ) itKW.next();

            mKeywordToTaskTable.put( kw.getID(), new Vector() );
        }

        Iterator it = mTasks.iterator();

        while (it.hasNext()) {
            AssistantTask task = ( AssistantTask ) it.next();
            List keywordsForTask = task.getKeywords();

            Iterator itKeywords = keywordsForTask.iterator();

            while (itKeywords.hasNext()) {
                String id = ( String ) itKeywords.next();

                if (mKeywordToTaskTable.containsKey( id )) {
                    Vector v = ( Vector ) mKeywordToTaskTable.get( id );

                    // A task is appended once for each of its keyword IDs, so a task that lists
                    // the same ID twice is stored twice under it.
                    v.add( task );
                    }
                }
            }
        }

    }
