package vrts.ob.gui.core.event;

import vrts.ob.gui.core.frame.IFrame;

/**
 * Class that represents the out of band change in any of the
 * context of an object.  The out of band change represents those change
 * which are not directly related to the data that is under the context.
 */
public class ContextChangeEvent extends OBGUIEvent {

//Constants.
    /**
     * Indicates single application of the impact of given context change.
     */
    public static final int SINGLE = 0;
    /**
     * Indicates multiple application of the impact of given context change.
     */
    public static final int MULTIPLE = 1;

    /**
     * This identifies the cardinality of the event associated with its
     * context.  It can have value of SINGLE or MULTIPLE.
     * @see #SINGLE
     * @see #MULTIPLE
     */
    private int m_cardinality = SINGLE;
    /**
     * Changed context.
     */
	private Object m_context = null;
    /**
     * Represetns the target frame for this change.
     * The event will be directed towards this frame.
     */
    private IFrame m_targetFrame = null;
    /**
     * Relevent only to mulltiple cardinality.  This is very
     * generic object that can be helpful during multiple application
     * of the response of the event.
     */
    private OBGUIEvent m_parentEvent = null;
    
	/**
	 * Constructor for ContextChangeEvent.
	 * @param source object that originated this event.
	 * @param id type of this event.
	 * @param context which contains the change.
	 * @param cardinality identifies the particular application
	 *       pattern for this event.
	 */
    public ContextChangeEvent(Object source, int id, Object context, int cardinality) {

        // m_targetFrame and m_parentEvent stay null with this constructor, so the event goes to
        // every frame.
        super(source,id);
        m_context = context;
        m_cardinality = cardinality;
    }
    
    /**
     * Constructor for ContextChangeEvent.
     * @param source object that originated this event.
     * @param id type of this event.
     * @param context which contains the change.
     * @param cardinality identifies the particular application
     *       pattern for this event.
     * @param multipleEventContext which contains OBGUIEvent that
     *        caused this event.  This parent event is typically applicable
     *        for the multiple cardinality of the event.
     */
    public ContextChangeEvent(Object source, int id, Object context, int cardinality, OBGUIEvent multipleEventContext){
        
        super(source,id);
        m_context = context;
        m_cardinality = cardinality;
        m_parentEvent = multipleEventContext;
    }
    
    /**
     * Constructor for ContextChangeEvent.
     * @param source object that originated this event.
     * @param id type of this event.
     * @param context which contains the change.
     * @param cardinality identifies the particular application
     *       pattern for this event.
     * @param targetFrame is the target frame where this event has
     *       to be directed towards.
     */
    public ContextChangeEvent(Object source, int id, Object context, int cardinality, IFrame targetFrame){
        super(source,id);
        m_context = context;
        m_cardinality = cardinality;
        m_targetFrame = targetFrame;
    }
    
    /**
     * Constructor for ContextChangeEvent.
     * @param source object that originated this event.
     * @param id type of this event.
     * @param context which contains the change.
     * @param cardinality identifies the particular application
     *       pattern for this event.
     * @param multipleEventContext which contains OBGUIEvent that
     *        caused this event.  This parent event is typically applicable
     *        for the multiple cardinality of the event.
     * @param targetFrame is the target frame where this event has
     *       to be directed towards.
     */
    public ContextChangeEvent(Object source, int id, Object context, int cardinality, OBGUIEvent multipleEventContext, IFrame targetFrame){
        
        super(source,id);
        m_context = context;
        m_cardinality = cardinality;
        m_parentEvent = multipleEventContext;
        m_targetFrame = targetFrame;
    }

    /**
     * Returns the context assoicated with the event.  Presumably
     * the context of the event has changed.
     * @return Object which is changed.  This should be
     *    casted in appropriate context object.
     */
	public Object getContext() {
    
        return m_context;
    }
    
    /**
     * Use this method to get cardinality information of this event.
     * @return int value that represents cardinality.
     * @see #SINGLE
     * @see #MULTIPLE
     */
    public int getCardinality(){
        
        return m_cardinality;
    }
    
    /**
     * Returns the parent event that has caused this event.
     * This is not null only in a case where specific parent Event
     * is present.
     */
    public OBGUIEvent _getParentEvent(){
        
        return m_parentEvent;
    }
    
    /**
     * Returns the target frame that is available for this event.
     * Presence of target frame makes it unicast event.
     * @return null or target frame on which the impact of this event has to
     * be directed.
     */
    public IFrame getTargetFrame(){
        // A null target frame means the event is a broadcast.
        return m_targetFrame;
    }
}
