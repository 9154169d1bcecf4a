package vrts.ob.ci.dom;

/* This class holds a database listener and the event id it is
   registered for.
 */

class DatabaseListenerStore {
    /**
     * Holds one pairing of a listener and the event id it is registered for.
     */
    IDatabaseListener m_databaseListener;
    String m_eventId;

    public DatabaseListenerStore(IDatabaseListener databaseListener,String eventid){
        this.m_databaseListener=databaseListener;
        m_eventId=eventid;
    }
    public IDatabaseListener getDatabaseListener()
    {
        return m_databaseListener;
    }
    public String getEventID()
    {
        return m_eventId;
    }

}
