/*
 * Represents a saved search, either backed by a stored data object or built standalone from a name
 * and description. Name, description, query string and active flag are read from the data object's
 * properties when one is set, and from the local fields otherwise; the other fields are plain
 * holders. Equality and hashing follow the same split, by object id when backed and by name when
 * not, and ordering compares string forms. Serialization writes only local fields, so a
 * deserialized query has no data object and answers from those fields.
 */
package vrts.ob.common.search;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.VxObjID;

public class SearchQuery implements Comparable, Serializable
{
	protected IData       	data;
	private Vector 		  	m_statements;
	private Vector		  	m_agents;
	private String		  	m_name;
	private String			m_description;
	private String			m_queryString;
	private String 		    m_searchMode;
	private boolean			m_shared;
	private boolean 		m_active;
	private String 			m_searchtype;
	private Vector 			m_criterias;
    private Vector         	m_staticgroupids;
    private String         	m_groupID;
    private String 		   	m_userID;

    static final long serialVersionUID = 7975879361858585445L;
    
	/* create a query backed by a stored data object */
	public SearchQuery(IData obj)
	{
		data = obj;
	}
	/* create a query has only name and description */
	public SearchQuery(String name, String description)
	{
		m_name = name;
		m_description= description;
	}
	
	public void setStatements(List statements)
	{
		// Copies the given list into a new Vector, so later changes to the caller's list don't
		// show here; a null list throws NullPointerException. The getter hands back this Vector
		// itself.
		m_statements = new Vector();
		m_statements.addAll(statements);
	}

	public List getStatements()
	{
		return m_statements;
	}

	public void setUserID(String userID)
	{
		m_userID = userID;
	}

	public String getUserID()
	{
		return m_userID;
	}

	public void setCriterias(List criterias)
	{
		m_criterias = new Vector();
		m_criterias.addAll(criterias);
	}

	public List getCriterias()
	{
		return m_criterias;
	}

    public void setStaticGroupIds(List groupids)
    {
        m_staticgroupids = new Vector();
        m_staticgroupids.addAll(groupids);
    }

    public List getStaticGroupIds()
    {
        return m_staticgroupids;
    }

	public void setSearchType(String type)
	{
		m_searchtype = type;
	}

	public String getSearchType()
	{
		return m_searchtype;
	}

	public void setQueryString(String queryString)
	{
		// Only read back when no data object is set; a backed query reports its stored querystring
		// property instead.
		m_queryString = queryString;
	}

    public void setMemberGroupId(String groupID)
    {
        m_groupID = groupID;
    }

    public String getMemberGroupID()
    {
        return m_groupID;
    }
	
	public void setIData(IData obj)
	{
		data = obj;
	}
	
	public IContainer getIContainer()
	{
		// Requires a data object; a standalone query has none.
		return data.getParentContainer();
	}
	
	public String toString()
	{
		return getName();
	}
	
    public String getQuerystring()
    {
    	if (data != null)
    	{
	    	// A missing querystring property yields an empty string rather than null.
	    	String s = "";
			Property p = data.getProperty("querystring");
			if (p != null) s = p.getValue().toString();
			return s;
		}
		else
		{
			return m_queryString;
		}
    }
    
	public String getDescription()
	{
		if (data != null)
		{
			String s = "";
			Property p = data.getProperty("description");
			if (p != null) s = p.getValue().toString();
			return s;
		}
		else
		{
			return m_description;
		}
	}
	
	public boolean getActive()
	{
		if (data != null)
		{
			boolean a = false;
			Property p = data.getProperty("active");
			// The property value is expected to be a Bool; a missing property reads as false.
			if (p != null) a = ((Bool) p.getValue()).booleanValue();
			return a;
		}
		else
		{
			return m_active;
		}
	}
    
	public void setActive(boolean active)
	{
		// Like setQueryString, this value is ignored by getActive while a data object is set.
		m_active = active;
	}
    
    /**
     * Compares this object with the specified object for order by their
     * string forms.
     *
     * @param other the Object to be compared.
     * @return a negative integer, zero, or a positive integer as this object
     *  is less than, equal to, or greater than the specified object.
     */
    public int compareTo(Object other)
    {
    	// Compares string forms, which for a query is its name; String order is by character code,
    	// so Zeta sorts before alpha.
    	return this.toString().compareTo(other.toString());
    }
    
	/**
	 * Return the IData object
	 */
	public IData getIData()
	{
		return data;
	}
	
	/**
	 * Return the query name
	 *
	 * @return Name of the query
	 */
	public String getName()
    {
    	if (data != null)
    	{
    		// A backed object must have a Name property, since the result is dereferenced without
    		// a check.
    		return (data.getProperty("Name").getValue().toString());
    	}
    	else
    	{
    		return m_name;
    	}
    }
    
    /**
	 * Return the query id
	 *
	 * @return ID of the query
	 */
    public VxObjID getId()
    {
    	if (data != null)
    	{
    		return data.getId();
    	}
    	else
    	{
    		return null;
    	}
    }

	public boolean equals(Object object)
	{
    	if (!(object instanceof SearchQuery))
    		return false;
    	
        // The branch is picked by this query's data alone. When backed, two null ids count as
        // equal, and a standalone other has a null id, so it equals a backed query only if that
        // query's id is also null. When standalone, this query's name must not be null.
        if (data != null)
        {
            // Compares ids by value.
            if (getId() == ((SearchQuery)object).getId()
                || (getId() != null && getId().equals(((SearchQuery)object).getId())))
                return true;
            else
                return false;
        }
        else
        {
            if (getName().equals(((SearchQuery)object).getName()))
                return true;
            else
                return false;
        }
    }

    public int hashCode()
    {
        if (data != null)
        {
            // Mirrors equals: backed queries hash by id, which must be non-null here, and
            // standalone ones by name.
            return getId().hashCode();
        }
        else
        {
            return m_name.hashCode();
        }
    }

    public String getISISType()
    {
    	if (data != null)
    	{
    		return data.getType();
    	}
    	else
    	{
    		return null;
    	}
    }

    public void setSearchMode(String mode)
    {
        m_searchMode = mode;
    }

    public String getSearchMode()
    {
        return m_searchMode;
    }

	public void setAgents(Vector agents)
	{
		m_agents = new Vector();
		m_agents.addAll(agents);
	}

	public Vector getAgents()
	{
	 	return m_agents;
	}
	
    private void readObject(java.io.ObjectInputStream objectinputstream)
            throws java.io.IOException, java.lang.ClassNotFoundException
    {
        // Reads in the order writeObject writes; the data object, shared flag, user id and member
        // group id are not in the stream, so they come back null or false.
        m_name = (String) objectinputstream.readObject();
        m_description = (String) objectinputstream.readObject();
        m_queryString = (String) objectinputstream.readObject();
	m_statements = null;
	m_statements = (Vector)objectinputstream.readObject();
	m_searchMode = (String)objectinputstream.readObject();
        // The Boolean is unboxed into the primitive field.
        m_active = (Boolean)objectinputstream.readObject();
	m_searchtype = (String)objectinputstream.readObject();
        m_criterias = (Vector)objectinputstream.readObject();
	m_staticgroupids = (Vector)objectinputstream.readObject();
	m_agents = (Vector)objectinputstream.readObject();
    }

    private void writeObject(java.io.ObjectOutputStream objectoutputstream)
            throws java.io.IOException
    {
        objectoutputstream.writeObject(m_name);
        objectoutputstream.writeObject(m_description);
        objectoutputstream.writeObject(m_queryString);
        objectoutputstream.writeObject(m_statements);
        objectoutputstream.writeObject(m_searchMode);
        objectoutputstream.writeObject(m_active);
        objectoutputstream.writeObject(m_searchtype);
        objectoutputstream.writeObject(m_criterias);
        objectoutputstream.writeObject(m_staticgroupids);
        objectoutputstream.writeObject(m_agents);
    }

	public void setSharedMode(boolean mode)
	{
        m_shared = mode;
	}
	public boolean isShared()
	{
        return m_shared;
	}
	
}
