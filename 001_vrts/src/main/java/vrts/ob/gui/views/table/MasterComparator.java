/*
 * Orders table rows (IData) by their values in one column. A column with its own comparator
 * decides alone; otherwise IData values become display names, Property values are unwrapped, two
 * IDataType values use their own compareTo, and everything else is compared as strings with a
 * Collator for the current locale. With m_order -1 each result is negated, so in ascending order
 * IData values and nulls come first and in descending order they come last.
 */
package vrts.ob.gui.views.table;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.IDataType;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;

class MasterComparator implements Comparator {
    
    ObTableColumn m_columnToSort;
    Comparator m_childComparator;
    int m_order = 1;

    public MasterComparator() {
        super();
    }    
    
    public void setOrder(int order) {
        this.m_order=order;
    }
    
    public void setSortColumn(ObTableColumn col) {
        this.m_columnToSort = col;
        // Requires a non-null column, since its comparator is fetched immediately.
        m_childComparator=m_columnToSort.getComparator();
    }
    
    public int compare(Object o1, Object o2) {
        
        // With no column set, every pair compares as -1.
        if(m_columnToSort==null) {
			if (Environment.debug)
            Debug.write("Error: Column to sort is null");
			return -1;
        }
        Object propValue1 = m_columnToSort.getValue((IData) o1);
        Object propValue2 = m_columnToSort.getValue((IData) o2);        
        // Check if the Column has a child comparator other than default
        if(m_childComparator != null) {
            int customResult = (m_childComparator.compare(propValue1,propValue2));
            if(m_order==-1) customResult=customResult*(-1);
            return customResult;
        }
        // Utility objects are named through ISISUtility and others through Integrator; when only
        // the first value is IData it returns -1 ascending, so IData values sort ahead of plain
        // ones.
        if ((propValue1 instanceof IData)) {
            IData data1 = (IData) propValue1;
            // Get name of the object (for ISIS objects... check for name of the object)
            if (DatabaseUtility.isUtilityObject(data1)) {
                propValue1 = ISISUtility.getName(data1);
            } else {
                propValue1 = Integrator.getInstance().getDisplayName(data1);
            }
            if ( ! (propValue2 instanceof IData) ) {
                if(m_order==-1) return 1;
                else return -1;
            }

            IData data2 = (IData) propValue2;
            if (DatabaseUtility.isUtilityObject(data2)) {
                propValue2 = ISISUtility.getName(data2);
            } else {
                propValue2 = Integrator.getInstance().getDisplayName(data2);
            }
        } else if (propValue2 instanceof IData) {
            if(m_order==-1) return -1;
            else return 1;
        }
	
	/*****************************************************************
	 * if both are nulls then they are equal
	******************************************************************/
	if((propValue1 == null) && (propValue2 == null))
		return 0;
	/*****************************************************************
	 * if one of them is null then the null one is smaller
	******************************************************************/
	if((propValue1 == null) && (propValue2 != null))
	{
		// The null side ranks lowest ascending and highest descending, so nulls sort first or last
		// respectively.
		if(m_order==-1) return 1;
		else return -1;
	}
	if((propValue1 != null) && (propValue2 == null))
	{
		if(m_order==-1) return -1;
		else return 1;
	}

			
	
        // If only the first value is a Property with a non-null inner value, both sides are
        // compared as strings with String.compareTo, not the Collator; a null inner value falls
        // through to the null check below.
        if (propValue1 instanceof Property) {
            if (propValue2 instanceof Property) {
                propValue1 = ((Property)propValue1).getValue();            
                propValue2 = ((Property)propValue2).getValue();            
            } else {
                propValue1 = ((Property)propValue1).getValue();            
                if(propValue1 != null)
                {
			propValue1 = propValue1.toString();            
			propValue2 = propValue2.toString();            
			int result = ((String)propValue1).compareTo((String)propValue2);            
  			if(m_order==-1) result=result*(-1);            
			return result;
		}
            }
        }
        int result = -1;        
        if ((propValue1 == null) || (propValue2 == null)) {
            // Unwrapping can yield null again; example: first null, second not, gives -1 ascending
            // and 1 descending.
            int nullResult = (propValue1 == propValue2) ? 0 : ((propValue1 == null) ? -1 : 1);
            if(m_order==-1) nullResult=nullResult*(-1);
            return nullResult;
        }
        if (propValue1 instanceof IDataType) {
            if (propValue2 instanceof IDataType) {

                IDataType comparable1 = (IDataType) propValue1;
                IDataType comparable2 = (IDataType) propValue2;
                result = comparable1.compareTo(comparable2);
                if(m_order==-1) result=result*(-1);
                
            } else {
				// A mixed IDataType and non-IDataType pair falls back to locale collation of
				// toString(), as the final branch does for all other types.
				String compare1 = propValue1.toString();
				String compare2 = propValue2.toString();
				Locale locale =Environment.getCurrentLocale();
				Collator coll = Collator.getInstance( locale );
				result = coll.compare(compare1, compare2);
				if(m_order==-1) result=result*(-1);
            }
            
            return result;
            
        } else {
			Locale locale =Environment.getCurrentLocale();
			Collator coll = Collator.getInstance( locale );
			String compare1 = propValue1.toString();
			String compare2 = propValue2.toString();
			result = coll.compare(compare1, compare2);
			if(m_order==-1) result=result*(-1);
			return result;
        }
        
    }
    
    public boolean equals(Object obj) {
        return false;   
    }
    
    public int hashCode() {
        return 0;   
    }    

}
