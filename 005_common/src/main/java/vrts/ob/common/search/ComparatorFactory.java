/*
 * Builds one Comparator for each kind constant, taking each label from the given localized
 * resource under a "Comparator_" key, and exposes them as public fields for callers such as
 * SearchProperty.getComparators. Because labels come from the resource, factories made for
 * different locales yield comparators that are not equal to each other, even for the same kind.
 */
package vrts.ob.common.search;

import vrts.ob.common.search.util.resource.VLocalizedResource;

public class ComparatorFactory
{
      public Comparator ANY;
	  public Comparator CONTAINS;
	  public Comparator STARTS_WITH;
	  public Comparator ENDS_WITH;
	  public Comparator IS;
	  public Comparator IS_NOT;
	  public Comparator GREATER;
	  public Comparator GREATER_OR_EQUAL;
	  public Comparator LESS;
	  public Comparator LESS_OR_EQUAL;
	  public Comparator EQUAL;
	  public Comparator TRUE;
	  public Comparator FALSE;
	
	public ComparatorFactory(VLocalizedResource resource)
	{
		ANY = new Comparator( resource.getText("Comparator_ANY"), Comparator.ANY);
		CONTAINS = new Comparator( resource.getText("Comparator_CONTAINS"), Comparator.CONTAINS);
		STARTS_WITH = new Comparator( resource.getText("Comparator_STARTS_WITH"), Comparator.STARTS_WITH);
		ENDS_WITH = new Comparator( resource.getText("Comparator_ENDS_WITH"), Comparator.ENDS_WITH);
		IS = new Comparator( resource.getText("Comparator_IS"), Comparator.IS);
		IS_NOT = new Comparator( resource.getText("Comparator_IS_NOT"), Comparator.IS_NOT);
		// Label keys for the ordering kinds carry a THAN suffix (for example
		// Comparator_GREATER_THAN) that the kind constants lack, so keys and constant names don't
		// match one to one.
		GREATER = new Comparator( resource.getText("Comparator_GREATER_THAN"), Comparator.GREATER);
		GREATER_OR_EQUAL = new Comparator( resource.getText("Comparator_GREATER_THAN_OR_EQUAL"), Comparator.GREATER_OR_EQUAL);
		LESS = new Comparator( resource.getText("Comparator_LESS_THAN"), Comparator.LESS);
		LESS_OR_EQUAL = new Comparator( resource.getText("Comparator_LESS_THAN_OR_EQUAL"), Comparator.LESS_OR_EQUAL);
		EQUAL = new Comparator( resource.getText("Comparator_EQUAL_TO"), Comparator.EQUAL);
		TRUE = new Comparator( resource.getText("Comparator_TRUE"), Comparator.TRUE);
		FALSE = new Comparator( resource.getText("Comparator_FALSE"), Comparator.FALSE);
	}
	
	/**
	 * Clears the fields listed here so their comparators can be released; a caller reading a
	 * cleared field afterwards gets null.
	 */
	public void cleanup()
	{
		ANY = null;
	    CONTAINS = null;
	    STARTS_WITH = null;
	    ENDS_WITH = null;
	    IS = null;
	    IS_NOT = null;
		GREATER = null;
		LESS = null;
		EQUAL = null;
		TRUE = null;
		FALSE = null;
	}
	
}
