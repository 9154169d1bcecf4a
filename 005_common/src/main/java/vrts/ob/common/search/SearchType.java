package vrts.ob.common.search;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * A search category identified by name and type together with the properties that can be searched
 * within it.
 */
public class SearchType implements Serializable
{	
    // Vector of available properties within type
    private Vector properties;
    // Type
    private String type;
    // Name
    private String name;
    
    /* Ensure version compatibility during serialization */
    static final long serialVersionUID = 937556463074562199L;
    
    /**
     * construct an instance of SearchType
     * 
     * @param n
     *            String as name
     * @param t
     *            String as type
     * @param props
     *            Vector as properties
     */
    public SearchType( String n, String t, Vector props )
    {
	name       = n;
	type       = t;
	properties = props;
    }
    
    /**
     * Set Name
     * 
     * @param n
     *            String as name
     */
    public void setName( String n )
    {
	name = n;
    }
    
    /**
     * Get name
     * 
     * @return java.lang.String
     */
    public String getName()
    {
	return name;
    }
    
    /**
     * Set type
     * 
     * @param t
     *            String as type
     */
    public void setType( String t )
    {
	type = t;
    }
    
    /**
     * Get type
     * 
     * @return java.lang.String
     */
    public String getType()
    {
	return type;
    }

    /**
     * Get properties
     * 
     * @return java.util.Vector
     */
    public Vector getProperties()
    {
	// Returns the vector held by this object, not a copy.
	return properties;
    }

    /**
     * Set properties
     * 
     * @param props
     *            Vector to set as Properties
     */
    public void setProperties( Vector props )
    {
	properties = props;
    }
    
    /**
     * @return java.lang.String
     * @see vrts.ob.common.search.SearchType#getName
     */
    public String toString()
    {
	return name;
    }

    /**
     * @param obj
     *            Object
     * @return boolean
     * @see vrts.ob.common.search.SearchType#getType
     * @see vrts.ob.common.search.SearchType#getName
     * @see vrts.ob.common.search.SearchType#getProperties
     */
    public boolean equals( Object obj )
    {
	if( !( obj instanceof SearchType ) )
	    return false;
	
	SearchType t = (SearchType) obj;
	// Any null field throws NullPointerException here. Properties are compared element by element
	// through Vector.equals.
	if ( type.equals( t.type ) &&
	     name.equals( t.name ) &&
	     properties.equals( t.properties ) )
	    return true;
	return false;
    }
    
    /**
     * @return int
     */
    public int hashCode()
    {
	// Hashes on the name only, which stays consistent with equals because equal objects have equal
	// names.
	return name.hashCode();
    }

    /**
     * Reads fields in the same order writeObject writes them; changing one without the other
     * breaks stored streams.
     */
    private void readObject( ObjectInputStream in )
	throws IOException, ClassNotFoundException
    {
	properties = (Vector) in.readObject();
	type       = (String) in.readObject();
	name       = (String) in.readObject();
    }
    
    private void writeObject( ObjectOutputStream out ) throws IOException
    {
	out.writeObject( properties );
	out.writeObject( type );
	out.writeObject( name );
    }
}
