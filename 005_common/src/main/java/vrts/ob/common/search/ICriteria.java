/*
 * Read-only view of a search condition: its name, comparator code and value.
 */
package vrts.ob.common.search;

public interface ICriteria 
{   
    public String getName();
    public int    getComparator();
    public String getValue();
}
