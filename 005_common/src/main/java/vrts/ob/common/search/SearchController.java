/*
 * Creates and wires the shared SearchCommon for a locale; getCommonHandler returns null until init
 * has run, and each init call replaces it.
 */
package vrts.ob.common.search;

import java.util.Locale;

import vrts.ob.common.search.util.resource.VLocalizedResource;

public class SearchController
{
	SearchCommon common;
	public static final String SEARCH_PROV_GUID_STR="{d092496a-1dd1-11b2-be85-080020a6b427}";
	
	//Constructor to create a SearchController
	public SearchController()
	{
	}
	
	//One time initialization
	public void init(Locale locale)
	{

		common = new SearchCommon();

		common.resource        = new VLocalizedResource(locale,
												 "SearchResourceBundle",
												 this.getClass().getClassLoader());

		common.locale = locale;
		// Must follow the resource setup, since the factory constructor reads every label from
		// common.resource.
		common.comparators = new ComparatorFactory(common.resource);
	}
	
	public SearchCommon getCommonHandler()
	{
		return common;
	}
}
