/*
 * Base event for the GUI event system: an EventObject plus an integer type from the constants
 * below, which handlers such as OBGUIEventHandler and PerspectiveEventHandler compare against to
 * pick a listener callback. The type is set once in the constructor and read through getType, and
 * getEventName turns it into readable text for toString. Subclasses add their own payloads and can
 * read m_type directly, as OBGUIConnectionEvent does.
 */
package vrts.ob.gui.core.event;

import java.util.EventObject;

/**
 * Base class for all OBGUIEvents.
 */

public class OBGUIEvent extends EventObject {
    // set the event types

    public final static int OBJECT_SELECTED = 0;

    public final static int OBJECT_DBL_CLICKED = 1;

    public final static int OBJECT_CHANGED = 2;

    public final static int REFRESH_VIEWS = 3;

    public final static int CONTAINER_CONNECT = 4;

    public final static int CONTAINER_DISCONNECT = 5;

    public final static int VIEW_HIDDEN = 6;

    public final static int VIEW_SHOWN = 7;

    public final static int VIEW_ADDED = 8;

    public final static int VIEW_REMOVED = 9;

    public final static int VIEW_RESIZED = 10;

    public final static int VIEW_FOCUS_GAINED = 11;

    public final static int VIEW_FOCUS_LOST = 12;

    public final static int VIEW_REFRESHED = 13;

    public final static int VIEW_ENABLED = 14;

    public final static int VIEW_DISABLED = 15;
    
    public final static int INITIAL_CONTEXT_CHANGED = 16;
    
    public final static int SELECTION_CONTEXT_CHANGED = 17;
    
    public final static int CURRENT_CONTEXT_CHANGED = 18;

    /**
     * Types 19 to 21 have no case in getEventName, so their name comes out as "Unknown Type of
     * Event".
     */
    public final static int CONNECTION_BROKEN = 19;

    public final static int DOM_EVENT = 20;

    public final static int DOM_CHANGE = 21;

    /**
     * Set by every OBGUICacheInvalidationEvent constructor call.
     */
    public final static int CACHE_INVALIDATE = 22;

    /**
     * Types 23 to 26 are the four that PerspectiveEventHandler maps to PerspectiveListener
     * callbacks.
     */
    public final static int PERSPECTIVE_ADDED = 23;

    public final static int PERSPECTIVE_REMOVED = 24;

    public final static int PERSPECTIVE_SHOWN = 25;

    public final static int PERSPECTIVE_HIDDEN = 26;

    /**
     * Protected so subclasses can test the type without calling getType; no shown code changes it
     * after construction.
     */
    protected int m_type;

    /**
     * Function to get the name corresponding to an event type
     * @param type , type of the event whose name has to generated
     * @return , String representing the event using the type
     */
    public static String getEventName (int type) {
	// Matches the type exactly against each constant, e.g. 25 returns "Perspective Shown"; any
	// value without a case, including negatives and numbers above 26, falls through to the
	// fallback string below.
	switch (type) {
	case OBGUIEvent.OBJECT_SELECTED:
	    return "Object Selected";
	case OBGUIEvent.OBJECT_DBL_CLICKED:
	    return "Object DoubleClicked";
	case OBGUIEvent.OBJECT_CHANGED:
	    return "Object Changed";
	case OBGUIEvent.REFRESH_VIEWS:
	    return "Refresh Event";
	case OBGUIEvent.CONTAINER_CONNECT:
	    return "Container Connected";
	case OBGUIEvent.CONTAINER_DISCONNECT:
	    return " Container Disconnected";
	case OBGUIEvent.VIEW_HIDDEN:
	    return "View Hidden";
	case OBGUIEvent.VIEW_SHOWN:
	    return "View Shown";
	case OBGUIEvent.VIEW_ADDED:
	    return "View Added";
	case OBGUIEvent.VIEW_REMOVED:
	    return "View Removed";
	case OBGUIEvent.VIEW_RESIZED:
	    return "View Resized";
	case OBGUIEvent.VIEW_FOCUS_GAINED:
	    return "View Focus Gained";
	case OBGUIEvent.VIEW_FOCUS_LOST:
	    return "View Focus Lost";
	case OBGUIEvent.VIEW_REFRESHED:
	    return "View Refreshed";
	case OBGUIEvent.VIEW_ENABLED:
	    return "View Enabled";
	case OBGUIEvent.VIEW_DISABLED:
	    return "View Disabled";
	case OBGUIEvent.INITIAL_CONTEXT_CHANGED:
	    return "Initial Context Changed";
	case OBGUIEvent.SELECTION_CONTEXT_CHANGED:
	    return "Selection Context Changed";
	case OBGUIEvent.CURRENT_CONTEXT_CHANGED:
	    return "Current Context Changed";
    case OBGUIEvent.CACHE_INVALIDATE:
        return "Action Menu Cache Invalidate";
    case OBGUIEvent.PERSPECTIVE_ADDED:
        return "Perspective Added";
    case OBGUIEvent.PERSPECTIVE_REMOVED:
        return "Perspective Removed";
    case OBGUIEvent.PERSPECTIVE_SHOWN:
        return "Perspective Shown";
    case OBGUIEvent.PERSPECTIVE_HIDDEN:
        return "Perspective Hidden";
	}
	return "Unknown Type of Event";
    }

    /**
     * Constructor
     * 
     * @param source
     *            object firing event
     * @param type
     *            type of the event
     */

    public OBGUIEvent (Object source, int type) {
	super (source);
	m_type = type;
    }

    /**
     * Make the printable string for event
     * 
     * @return String of type
     */

    public String toString () {
	// Names the class of the source, not the source itself; for example type 3 gives "Refresh
	// Event Event occuring on: " followed by that class. source is the protected field inherited
	// from EventObject.
	return getEventName (m_type) + " Event occuring on: "
		+ source.getClass ();
    }

    /**
     * Accessor for the event's type
     * 
     * @return type of event
     */
    public int getType () {
	return m_type;
    }

}
