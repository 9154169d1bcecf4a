/*
 * Holds one search condition, a property name, a comparator code and a value, plus optional size
 * and display strings, and renders it as an SQL condition fragment through toString. The
 * comparator codes here are their own numbering (GREATER is 2), separate from the Comparator class
 * constants (where GREATER is 6).
 */
package vrts.ob.common.search;

import java.io.Serializable;

public class Criteria implements Serializable, ICriteria
{
	static final long serialVersionUID = -7274785541695354730L;

    private String m_name;
    private int m_comparator;
    private String m_value;
    private String m_sizeName;
    private String m_displayName;
    private String m_displayValue; 
    
    // quote char used when building statement string
    private static final String m_quote = "'";
    
    public static final int EQUALS     = 0;
    public static final int NOT_EQUALS = 1;
    public static final int GREATER 	= 2;
    public static final int LESS 		= 3;
    public static final int GREATER_OR_EQUAL 	= 4;
    public static final int LESS_OR_EQUAL 	= 5;
    public static final int STARTS_WITH = 6;
    public static final int ENDS_WITH 	= 7;
    public static final int CONTAINS	= 8;
    
    // SQL comparators, indexed by the comparator constants above;
    // '$' stands for a quote in the LIKE patterns
    private static final String[] SQL_COMPARATORS = {
    	"=",
    	"<>",
    	">",
    	"<",
    	">=",
    	"<=",
    	" LIKE ${0}%$",
    	" LIKE $%{0}$",
    	" LIKE $%{0}%$"
    };
    
    public Criteria(String     name, 
                    int        comparator, 
                    String     value)
    {
    	m_name       = name;
    	m_comparator = comparator;
    	m_value      = value; 
    }
	
    public String getName() 
    {
    	return m_name;
    }
    
    public int getComparator()
    {
    	return m_comparator;
    }
    
    public String getValue()
    {
    	return m_value;
    }
    
    public String getSizeName() 
    {
    	return m_sizeName;
    }
    
    public void setSizeName(String sizename) 
    {
    	m_sizeName = sizename;
    }
    
    public String getDisplayName() 
    {
    	return m_displayName;
    }
    
    public void setDisplayValue(String displayValue)
    {
    	m_displayValue = displayValue;
    }
    
    public String getDisplayValue()
    {
    	return m_displayValue;
    }
    
    
    public void setDisplayName(String displayName)
    {
    	m_displayName = displayName;
    }

    public String toString()
    {
    	// The three LIKE kinds carry the value inside the pattern, so they substitute into it; any
    	// other code gets the operator followed by a quoted value. For example, name size, code
    	// GREATER and value 10 give size>'10'. A code outside 0 to 8 makes the array lookup throw
    	// ArrayIndexOutOfBoundsException.
    	if (m_comparator == STARTS_WITH || m_comparator == ENDS_WITH || m_comparator == CONTAINS)
    	{
    		// Worked example for CONTAINS with value it's: the pattern becomes LIKE '%{0}%', then
    		// {0} becomes it''s, giving name LIKE '%it''s%'.
    		String comparator = SQL_COMPARATORS[m_comparator].replace('$', '\'');
    		String insertion = comparator.replace("{0}", quoteLiteral(m_value));
    		return m_name + insertion;
    	}
    	else
    	{
    		return m_name + SQL_COMPARATORS[m_comparator] + m_quote + quoteLiteral(m_value) + m_quote;
    	}
    }

    // doubles quote chars so the value stays inside its SQL string literal
    private static String quoteLiteral(String value)
    {
    	// A null value is rendered as the text null by String.valueOf.
    	return String.valueOf(value).replace(m_quote, m_quote + m_quote);
    }
}
