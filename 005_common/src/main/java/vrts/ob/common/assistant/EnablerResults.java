/*
 * Collects enabler outcomes as an ordered list of name and integer pairs, appended by addResult
 * and read back by name, by position, or through an iterator. Reads return -1 or null when nothing
 * matches.
 */
package vrts.ob.common.assistant;

import java.util.Iterator;
import java.util.Vector;

/**
 * Class that represents the results from the task enablers.
 * 
 */
public class EnablerResults
{
    Vector mResults = new Vector();
    
    public EnablerResults()
    {
    }
    
    public void addResult( String ceSymbolicName, int result )
    {
        Result r = new Result( ceSymbolicName, result );
        mResults.add( r );
    }
    
    public int getResult( String ceName )
    {
        int result = -1;
        Iterator it = mResults.iterator();
        while( it.hasNext() )
        {
            Result r = (Result) it.next();
            // Stops at the first matching name, so if a name was added twice the earlier value
            // wins; a stored -1 looks the same as a miss.
            if( r.ceName.equals( ceName ) )
            {
                result = r.enableValue;
                break;
            }
        }
        return result;
    }
    
    public int getNumberResults()
    {
        return mResults.size();
    }
    
    public int getResult( int index )
    {
        int result = -1;
        // Only the upper bound is checked: an index past the end gives -1, but a negative index
        // makes elementAt throw.
        if( index < mResults.size() )
        {
            Result r = (Result) mResults.elementAt( index );
            result = r.enableValue;
        }
        return result;
    }
    
    public String getCeName( int index )
    {
        String ceName = null;
        if( index < mResults.size() )
        {
            Result r = (Result) mResults.elementAt( index );
            ceName = r.ceName;
        }
        return ceName;
    }
    
    public Iterator getIterator()
    {
        return mResults.iterator();
    }
    
    public static class Result
    {
        public int enableValue;
        public String ceName;
        
        public Result( String aName, int aValue )
        {
            enableValue = aValue;
            ceName = aName;
        }
    }

}
