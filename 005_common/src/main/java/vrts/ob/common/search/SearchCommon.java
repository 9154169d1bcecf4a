/*
 * Shared per-session search state: locale, localized resource, comparator factory, the latest
 * results and a map of help ids to titles, filled in by SearchController.init and released by
 * cleanup. Static helpers classify data objects as generic or query groups and wrap the VRTS_Query
 * objects of an object's parent container in SearchQuery instances.
 */
package vrts.ob.common.search;

import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.search.util.resource.VLocalizedResource;

public class SearchCommon
{
	public Locale 		locale;
	public VLocalizedResource 		resource;
	private HashMap 				helpids			= new HashMap();
	public vrts.ob.common.search.ComparatorFactory	comparators;
	public Vector 					results;
	public static final String REPLACE_STATEMENT		= "REPLACE_STATEMENT";
	
	public SearchCommon()
    {
	}
	
	public void cleanup()
	{
		locale = null;
		// The null checks let cleanup run before init or more than once; the help id map is left
		// as is.
		if (resource != null)
		{
			resource.cleanup();
			resource = null;
		}
		if (comparators != null)
		{
			comparators.cleanup();
			comparators = null;
		}
	    results = null;
	}

	public void addHelpID(String id, String title)
	{
		// The first title stored for an id wins; later calls with the same id are ignored.
		if (!helpids.containsKey(id))
		{
			helpids.put(id, title);
		}
	}
	
	public HashMap getHelpIDs()
	{
		return helpids;
	}

	public static boolean isGenericGroup(IData obj)
	{
		if (obj.isA("VRTS_GenericGroup"))
		{
			return true;
		}
		return false;
	}

    public static Vector getQueries(IData object ) throws XError
	{
		Vector objects      = null;
		Vector new_objects  = null;

		try {
       		objects = object.getParentContainer().getObjects("VRTS_Query"); 
    	}
    	catch(XError e)
    	{
    		throw (e);
    	}

		// Returns null, not an empty Vector, when the container yields no list.
		if (objects != null)
		{
			new_objects = new Vector();
			for (int i = 0; i < objects.size(); i++)
			{
			    SearchQuery q = new SearchQuery((IData)objects.elementAt(i));
            	new_objects.add(q);
            }
        }
		return new_objects;
	}

	public static boolean isQueriesGroup(IData obj)
	{
		// A generic group counts as a queries group if one of its
		// contained types is a query
		if (isGenericGroup(obj))
		{
			Vector types = obj.getContainedTypes();
			for (int count = 0; count < types.size(); count++)
			{
				String type = (String) types.elementAt(count);
				if (type.equals("VRTS_Query"))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Needs resource to be set, which SearchController.init does; any object that is not a queries
	 * group gets null.
	 */
	public String getName(IData obj)
	{
		if (isQueriesGroup(obj))
		{
			return resource.getString("QUERIES_FOLDER");
		}
		return null;
	}

    
    public void setSearchResult(Vector searchResult)
    {
    	results = searchResult;
    }
    
}
