package vrts.common.preferences.event;

import java.awt.Dimension;

import vrts.common.preferences.VHashMap;

/**
 * Besides the typed event, this class carries static helpers that read and write Dimension
 * preferences in a VHashMap.
 */
public class VDimensionEvent extends PreferenceEvent {

 /**
     * Initializes a Dimension Event with the source, name, oldvalue, and
     * new value for the preference.
     * @param source the source of the change
     * @param prefname the name of the preference that is changing
     * @param oldDim the old dimension value
     * @param dim the new dimension value
     */
    public VDimensionEvent(Object source, String prefname,
		      Dimension oldDim, Dimension dim) {
	super(source, prefname, oldDim, dim);
    }

    /**
     * Returns the dimension value for this preference change
     * @return the Dimension value
     */
    public Dimension getDimensionValue() { return (Dimension)getValue(); }
    
    /**
     * Returns the old dimension value for this preference change
     * @return the old Dimension value
     */  
    public Dimension getOldDimensionValue() { return (Dimension)getOldValue(); }
    
    
    //	static helper methods for fetching Dimension prefrences
    public static void setDimensionPreference( VHashMap vup, Object src, String pref, Dimension value ) {
	// The source argument is not used; only the key and value reach the map.
	vup.put( pref, value );		
    }


    /** If the prefence has not been set, the default is set
	in the VHashmap and returned.
    */ 
    public static Dimension getDimensionPreference(VHashMap vup, String pref,Dimension def) {
	// A stored value of another type fails here with a ClassCastException.
	Dimension d = (Dimension) vup.get( pref );
	if( d == null ) {
	    // The default goes into the defaults map of the VHashMap, not the map itself, so later
	    // reads through this method still find no set value.
	    vup.getDefaults().put(pref, def);
	    return def;
	}
	return d;
    }


    /** If the prefence has not been set, an IllegalArgumentException 
	will be thrown.
    */ 
    public static Dimension getDimensionPreference(VHashMap vup, String pref) {
	Dimension d = (Dimension) vup.get( pref );
	// A missing key and a key stored with a null value both end up here.
	if( d == null ) {
	    throw new IllegalArgumentException("Value for " + pref + " not found.");
	}
	return d;
    }
    

}
