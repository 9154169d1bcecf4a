/*
 * Holds one search criterion, made of a search type, a property, a comparator and one or more
 * values with parallel display strings, and renders it in four forms: a query-language clause from
 * getStatement, an SQL-style condition from getStatementForDB, a list of Criteria objects from
 * getCriterias, and localized text from getDisplay. Both clause builders choose a clause for each
 * value from the property type code and the comparator type code, then join the clauses with
 * and/or through the shared group field. Values are added one at a time by append, and
 * equalsPrefix, equalsAny and equalsPostfix compare statements by their parts. The localized
 * resource is not serialized, so a deserialized statement needs setResource before getDisplay, and
 * through it equals and toString, can format text.
 */
package vrts.ob.common.search;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.ob.common.i18n.I18NUtility;
import vrts.ob.common.search.util.resource.VLocalizedResource;

/**
 * Serialized through its own writeObject and readObject, so a new field that must survive
 * serialization has to be added to both methods in the same order.
 */
public class SearchStatement implements Serializable
{
    // search type
    private SearchType             type;

    // property
    private SearchProperty         property;

    // comparator
    private Comparator             comparator;

    // actual value
    private Vector                 strvalue;

    // displayed value
    private Vector                 strdisplay;

    // logical group
    private static final int       NONE           = 0;

    private static final int       AND            = 1;

    private static final int       OR             = 2;

    /**
     * Connective placed between clauses, overwritten by each matching comparator branch and read
     * by the joining step after the whole branch chain, so the last branch that matched wins; NONE
     * writes no connective. It is instance state, so it keeps its previous value whenever no
     * branch sets it.
     */
    private int                    group          = NONE;

    // maximum additional elements (OR, AND) in search criteria
    private static final int       MAX_ADDITIONAL = 16;

    // Localized resource
    private VLocalizedResource     m_resource;

    /* Ensure version compatibility during serialization */
    static final long              serialVersionUID = -3015610456450921248L;

    /**
     * construct an instance of search statement
     * 
     * @param t
     *            SearchType
     * @param prop
     *            SearchProperty
     * @param comp
     *            Comparator
     * @param val
     *            value
     * @param resource
     *            Locale Resource
     */
    public SearchStatement( SearchType t, SearchProperty prop, Comparator comp, 
                            String val, VLocalizedResource resource  )
    {
        // The raw value doubles as its own display text, so the display shown to users is the
        // value wrapped in single quotes.
        this(t, prop, comp, val, val, resource);
    }


    /**
     * construct an instance of search statement
     * 
     * @param t
     *            SearchType
     * @param prop
     *            SearchProperty
     * @param comp
     *            Comparator
     * @param val
     *            value
     * @param display
     *            display value
     * @param resource
     *            Locale Resource
     */
    public SearchStatement( SearchType t, SearchProperty prop, Comparator comp,                          
                            String val, String display, VLocalizedResource resource  )
    {
        // Each constructor creates fresh vectors so that strvalue and strdisplay stay parallel:
        // element i of strdisplay is the display text of element i of strvalue.
        strvalue   = new Vector();
        strdisplay = new Vector();

        type       = t;
        property   = prop;
        comparator = comp;
        strvalue.add(val);
        // The display text is stored wrapped in single quotes, e.g. abc becomes 'abc';
        // getCriterias strips the first and last character to undo this, and its size-name parsing
        // relies on the closing quote as well.
        strdisplay.add("'"+display+"'");
        m_resource = resource;
    }

    /**
     * construct
     * 
     * @param t
     *            SearchType
     * @param prop
     *            SearchProperty
     * @param comp
     *            Comparator
     * @param val
     *            Vector of values
     * @param display
     *            vector of display values
     * @param resource
     *            Locale Resource
     */
    public SearchStatement( SearchType t, SearchProperty prop, 
                      Comparator comp, Vector val, Vector display, VLocalizedResource resource )
    {
        strvalue   = new Vector();
        strdisplay = new Vector();

        // initialize fields
        type       = t;
        property   = prop;
        comparator = comp;
        // The given vectors are copied element by element, so later changes to the caller's
        // vectors don't reach this statement; unlike the string constructors, display values are
        // stored exactly as given, so they must already be quoted for getCriterias to strip them
        // correctly.
        strvalue.addAll( val );
        strdisplay.addAll( display );
        m_resource = resource;
    }
    
    /** Set the resource */
    public void setResource( VLocalizedResource resource )
    {
        // Needed after deserialization, because readObject doesn't restore the resource.
        m_resource = resource;
    }

    /**
     * Builds the search expression for this statement.
     * 
     * @return java.lang.String e.g. " and (\"name\" != \"*.htm*\")"
     */
    public String getStatement()
    {
        // The clause group opens with " and (" so the result can be appended directly after an
        // existing expression; the closing parenthesis is added after the loop.
        String master_statement = " and (";
        String statement = null;
        
        // One clause per value; the bound is the display vector's size while the value is read
        // from strvalue at the same index, so strdisplay must not be longer than strvalue.
        for (int i=0; i<strdisplay.size(); i++) 
        {
            statement = "";
            // Property type 4 with comparator 5 builds an & expression against the value itself,
            // e.g. param flags with value 8 gives "flags" & 8 != 8; these clauses are always
            // joined with " and " and skip the group field, the template and the type-9 steps.
            if ( property.getType() == 4 &&
                 comparator.getType() == 5) 
            {                  
                statement = "\""+property.getParam()+"\" & "+strvalue.elementAt(i)+" != "+ strvalue.elementAt(i);
                if ( i > 0 )
                    master_statement += " and ";
                master_statement += statement;
            }                
            else
            {
                // Comparators 1 and 5 are handled before the type-4 test, so their clause applies
                // to every other property type, and later steps may still wrap it in a template;
                // e.g. comparator 1, param name, value foo gives "name" matches ".*foo.*".
                if(comparator.getType() == 1) {
                    statement = "\""+property.getParam()+"\" matches \".*"+strvalue.elementAt(i)+".*\"";
                    group = AND;
                }
                if(comparator.getType() == 5) {
                    statement = "\""+property.getParam()+"\" != \""+strvalue.elementAt(i)+"\"";
                    group = AND;
                }
                // The == form of the & test is joined with " or " and, like the != branch,
                // bypasses the template and type-9 steps.
                if ( property.getType() == 4 &&
                     comparator.getType() == 4 ) 
                {
                    statement = "\""+property.getParam()+"\" & "+strvalue.elementAt(i)+" == "+ strvalue.elementAt(i);
                    if ( i > 0 )
                        master_statement += " or ";
                    master_statement += statement;
                }
                else
                {                    
                    // Comparators 2 and 3 anchor the pattern at one end: value ab gives matches
                    // "ab.*" for 2 and matches ".*ab" for 3.
                    if ( comparator.getType() == 2) {
                        statement = "\""+property.getParam()+"\" matches \""+strvalue.elementAt(i)+".*\"";
                        group = OR;
                    }
                    if ( comparator.getType() == 3)  {
                        statement = "\""+property.getParam()+"\" matches \".*"+strvalue.elementAt(i)+"\"";
                        group = OR;
                    }
                
                    // For property type 0 comparator 4 builds an exact pattern match on the quoted
                    // value; for other property types it builds a quoted == comparison.
                    if ( property.getType() == 0 ) 
                    {
                        if (comparator.getType() == 4) {
                            statement = "\""+property.getParam()+"\" matches \""+strvalue.elementAt(i)+"\"";
                            group = OR;
                        }
                    }
                    else if (comparator.getType() == 4) 
                    {
                        statement = "\""+property.getParam()+"\" == \""+strvalue.elementAt(i)+"\"";
                        group = OR;
                    }
              
                    // Comparators 6, 11, 7, 12 and 8 insert the value without quotes, so it must
                    // already be in a form the query accepts; e.g. param size, value 100 and
                    // comparator 6 give "size" > 100.
                    if(comparator.getType() == 6) {
                        statement = "\""+property.getParam()+"\" > "+strvalue.elementAt(i);
                        group = OR;
                    }
                    if(comparator.getType() == 11) {
                        statement = "\""+property.getParam()+"\" >= "+strvalue.elementAt(i);
                        group = OR;
                    }
                    if(comparator.getType() == 7) {
                        statement = "\""+property.getParam()+"\" < "+strvalue.elementAt(i);
                        group = OR;
                    }
                    if(comparator.getType() == 12) {
                        statement = "\""+property.getParam()+"\" <= "+strvalue.elementAt(i);
                        group = OR;
                    }
                    if(comparator.getType() == 8) {
                        statement = "\""+property.getParam()+"\" == "+strvalue.elementAt(i);
                        group = OR;
                    }
                    // Comparators 9 and 10 ignore the value and set group to NONE, so no
                    // connective is written between their clauses.
                    if(comparator.getType() == 9) {
                        statement = "\""+property.getParam()+"\" == true";
                        group = NONE;
                    }
                    if(comparator.getType() == 10) {
                        statement = "\""+property.getParam()+"\" == false";
                        group = NONE;
                    }
                    
                    // embed the statement into the property's query template
                    if ( property.getType() == 6 ||
                         property.getType() == 7 ||
                         property.getType() == 8) 
                    {
                        // Property types 6, 7 and 8 carry a query template containing the
                        // REPLACE_STATEMENT marker; the marker is cut out and the clause inserted
                        // in its place, prefixed with " and " unless the comparator is 0. A
                        // template without the marker gives index -1, and delete then throws
                        // StringIndexOutOfBoundsException.
                        StringBuffer query = new StringBuffer( property.getQuery() );
                        int index = query.toString().indexOf( "REPLACE_STATEMENT" );
                        query.delete( index, index + "REPLACE_STATEMENT".length() );

                        if ( comparator.getType() != 0 )
                        {
                            query.insert( index, " and " + statement );
                        } 
                        else
                        {
                            query.insert( index, statement );
                        }

                        statement = query.toString();
                    }
                    // For property type 9, comparators 4 and 5 replace whatever clause was built
                    // above with a type clause; with comparator 5 the type not clauses are joined
                    // with and, with 4 the type clauses with or.
                    if ( property.getType() == 9 ) {
                        if(comparator.getType() == 4) {
                            statement = "type \"" + strvalue.elementAt(i)+"\"";
                            group = OR;
                        }

                        if(comparator.getType() == 5)
                        {
                            statement = "type not \"" + strvalue.elementAt(i)+"\"";
                            group = AND;
                        }
                    }
                    // The first clause gets no connective and later ones get " and " or " or "
                    // from group, e.g. values a and b with comparator 2 give "p" matches "a.*" or
                    // "p" matches "b.*".
                    if (i>0) {
                        if (group == AND) {
                            master_statement += " and ";
                        } else if (group == OR) {
                            master_statement += " or ";
                        } // else nothing to do!
                    }
                    master_statement += statement;
                }
            }
        }
        // Comparator 0 returns an empty string even though the loop has run, so it adds no
        // condition at all.
        if ( comparator.getType() == 0 )
            return "";
        master_statement += ")";
        return master_statement;
    } // end of getStatement()

    /**
     * Builds the database condition for this statement.
     * 
     * @return java.lang.String
     */
    public String getStatementForDB()
    {
        // Follows the same structure as getStatement but emits SQL-style conditions: upper-case
        // AND/OR joins, values in single quotes passed through escapeLiteral, and LIKE with % in
        // place of pattern matching.
        String master_statement = " AND (";
        String statement = null;
        for (int i=0; i<strdisplay.size(); i++) 
        {
            statement = "";
            // For example comparator 1, param name and value O'Neil give name LIKE '%O''Neil%',
            // the quote doubled by escapeLiteral.
            if(comparator.getType() == 1) {
                statement = " " + property.getParam()+ " LIKE '%" + escapeLiteral( strvalue.elementAt(i) )+ "%'";
                group = AND;
            }

            if(comparator.getType() == 5) {
                statement = " " + property.getParam()+ " != '" + escapeLiteral( strvalue.elementAt(i) ) + "'";
                group = AND;
            }                    

            // Property types 4 and 5 with comparator 4 test each value for equality, always joined
            // with OR and bypassing the group field, template and type-9 steps; unlike
            // getStatement, type 4 with comparator 5 falls through to the general != clause joined
            // with AND.
            if ( property.getType() == 4 &&
                 comparator.getType() == 4 ) 
            {
                statement = " " + property.getParam()+ " ='"+ escapeLiteral( strvalue.elementAt(i) ) + "'";
                if ( i > 0 )
                    master_statement += " OR ";
                master_statement += statement;
            }
            else if ( property.getType() == 5 &&
                 comparator.getType() == 4)
            {
                statement = " " + property.getParam()+ " ='"+ escapeLiteral( strvalue.elementAt(i) ) + "'";
                if ( i > 0 )
                    master_statement += " OR ";
                master_statement += statement;
            }
            else
            {
                if(comparator.getType() == 2) {
                    statement = " " + property.getParam()+ " LIKE '" + escapeLiteral( strvalue.elementAt(i) ) + "%'";
                    group = OR;
                }
                if(comparator.getType() == 3) {
                    statement = " " + property.getParam()+ " LIKE '%" + escapeLiteral( strvalue.elementAt(i) ) + "'";
                    group = OR;
                }
                // Both branches build the same = clause, so property type 0 gets no separate
                // treatment in this form.
                if ( property.getType() == 0 && 
                     comparator.getType() == 4 ) 
                {
                    statement = " " + property.getParam()+ " = '" + escapeLiteral( strvalue.elementAt(i) ) + "'";
                    group = OR;
                }
                else
                    if(comparator.getType() == 4) {
                        statement = " " + property.getParam()+ " = '" + escapeLiteral( strvalue.elementAt(i) )  + "'";
                        group = OR;
                    }
                // Unlike getStatement, the ordering and equality comparators quote the value, e.g.
                // size with 100 and comparator 6 gives size > '100'.
                if(comparator.getType() == 6)
                {
                    statement = " " + property.getParam()+ " > '" + 
                        escapeLiteral( strvalue.elementAt(i) ) + "'";
                    group = OR;
                }
                if(comparator.getType() == 11)
                {
                    statement = " " + property.getParam()+ " >= '" + 
                        escapeLiteral( strvalue.elementAt(i) ) + "'";
                    group = OR;
                }
                if(comparator.getType() == 7)
                {
                    statement = " " + property.getParam()+ " < '" + 
                        escapeLiteral( strvalue.elementAt(i) ) + "'";
                    group = OR;
                }
                if(comparator.getType() == 12)
                {
                    statement = " " + property.getParam()+ " <= '" + 
                        escapeLiteral( strvalue.elementAt(i) ) + "'";
                    group = OR;
                }
                if(comparator.getType() == 8)
                {
                    statement = " " + property.getParam()+ " = '" + 
                        escapeLiteral( strvalue.elementAt(i) ) + "'";
                    group = OR;
                }
                // The value is ignored and compared against the string 'true'; NONE means
                // consecutive clauses get no connective between them.
                if(comparator.getType() == 9)
                {
                    statement = " "+property.getParam()+ " = 'true'";
                    group = NONE;
                }

                if(comparator.getType() == 10)
                {
                    // Like the true case, this clause starts with a single space, so the result
                    // reads " AND ( p = 'false')".
                    statement = " "+ property.getParam()+ " = 'false'";
                    group = NONE;
                }

                // embed the statement into the property's query template
                if ( property.getType() == 6  ||
                     property.getType() == 7 ||
                     property.getType() == 8) 
                {
                    // The template joiner stays lower-case " and " although the surrounding
                    // conditions use AND, and the REPLACE_STATEMENT marker must again be present.
                    StringBuffer query = new StringBuffer( property.getQuery() );
                    int index = query.toString().indexOf( "REPLACE_STATEMENT" );
                    query.delete( index, index + "REPLACE_STATEMENT".length() );

                    if ( comparator.getType() != 0 )
                    {
                        query.insert( index, " and " + statement );
                    } 
                    else
                    {
                        query.insert( index, statement );
                    }

                    statement = query.toString();
                }
                // The type clause quotes the value in double quotes, so a double quote in it is
                // doubled.
                if ( property.getType() == 9 ) 
                {
                    if(comparator.getType() == 4)
                    {
                        // For example, the value a"b becomes type "a""b".
                        statement = "type \"" + String.valueOf( strvalue.elementAt(i) ).replace( "\"", "\"\"" ) +  "\"" ;
                        group = OR;
                    }

                    if(comparator.getType() == 5)
                    {
                        statement = "type not \"" + String.valueOf( strvalue.elementAt(i) ).replace( "\"", "\"\"" ) +  "\"" ;
                        group = AND;
                    }
                }

                // Joining works as in getStatement, only with upper-case connectives.
                if (i>0) {
                    if (group == AND) {
                        master_statement += " AND ";
                    } else if (group == OR) {
                        master_statement += " OR ";
                    }
                }
                master_statement += statement;
            }
        }
        // Comparator 0 again yields an empty string regardless of the values.
        if ( comparator.getType() == 0 )
            return "";
        master_statement += ")";
        return master_statement;
    } // end of getStatementForDB()

    /**
     * Doubles single quotes so the value stays within an SQL string literal.
     */
    private static String escapeLiteral( Object value )
    {
        // String.valueOf turns a null value into the text null instead of failing.
        String text = String.valueOf( value );
        StringBuffer quoted = new StringBuffer( text.length() );
        for ( int k = 0; k < text.length(); k++ )
        {
            char c = text.charAt( k );
            // Each single quote is written twice, e.g. it's becomes it''s; every other character,
            // double quotes included, is copied unchanged.
            if ( c == '\'' )
                quoted.append( '\'' );
            quoted.append( c );
        }
        return quoted.toString();
    }
    
    /**
     * Converts the values of this statement into Criteria objects.
     * 
     * @return java.util.List
     */
    public List getCriterias()
    {
        // Returns a Vector typed as List, holding one Criteria per value in the same order as the
        // values.
        List criterias = new Vector();
        int comp = 0;
        String name = property.getParam();
        // Maps this comparator code onto the Criteria comparator code: 1 to 8, 2 to 6, 3 to 7, 4
        // and 8 to 0, 5 to 1, 6 to 2, 7 to 3, 11 to 4 and 12 to 5. Codes 0, 9, 10 and any other
        // fall to the default and keep 0, the same code that 4 and 8 produce.
        switch( comparator.getType() )
        {
            case 1:
               comp = 8; 
               break;
            case 2:                
               comp = 6; 
               break;
            case 3:
               comp = 7;
               break;
            case 4:
            case 8:
               comp = 0;
               break;
            case 5:
               comp = 1;
               break;
            case 6:
               comp = 2;
               break;
            case 7:
                comp = 3;
                break;
            case 11:                
                comp = 4;
                break;
            case 12:
                comp = 5;
                break;
            default: // do nothing    
         }
        
        // The loop is bounded by strvalue, so strdisplay needs at least as many entries, and every
        // element of both vectors must be a String or the casts throw ClassCastException.
        int size = strvalue.size();
        for( int i = 0; i < size; ++i )
        {
            String value = (String) strvalue.elementAt(i);
            String displayValue = (String) strdisplay.elementAt(i);
            // Strips the single quotes added by the string constructors; a display string shorter
            // than two characters makes substring throw.
            displayValue = displayValue.substring( 1, displayValue.length() - 1 );
            Criteria c = new Criteria( name, comp, value );
            // For property type 1 the quoted display text must hold at least two
            // whitespace-separated tokens: the second, minus its last character, becomes the size
            // name. E.g. '10 KB' splits into '10 and KB', giving KB; fewer tokens make nextToken
            // throw NoSuchElementException.
            if( property.getType() == 1 )
            {
                String dispval = (String) strdisplay.elementAt( i );
                StringTokenizer tok = new StringTokenizer( dispval );
                tok.nextToken();
                String sizename = tok.nextToken();
                sizename  = sizename.substring( 0, sizename.length() -1 );
                
                c.setSizeName( sizename );
            }
            // The display name comes from the property, not from the search type.
            c.setDisplayName( property.getName() );
            c.setDisplayValue( displayValue );
            criterias.add ( c );
        }
        
        return criterias;
    }

    /**
     * Returns the localized display text of this statement.
     * 
     * @return java.lang.String
     */
    public String getDisplay()
    {
        String display = "";
        // Comparators 0, 9 and 10 format their message with only the type and property as
        // arguments, while every other listed comparator also passes the display values; an
        // unlisted code returns an empty string. Every path that formats text dereferences
        // m_resource, so it must be set.
        if(comparator.getType() == 0)
        {
            Object[] args = { type, property };
            display = MessageFormat.format(
                            I18NUtility.getLocalizedString( "SearchStatement_ANY", 
                                                            m_resource.getResourceBundle()), args );
        }
        else if(comparator.getType() == 9)
        {
            Object[] args = { type, property };
            display = MessageFormat.format(
                            I18NUtility.getLocalizedString( "SearchStatement_TRUE", 
                                                            m_resource.getResourceBundle()), args );
        } else if(comparator.getType() == 10)
        {
            Object[] args = { type, property };
            display = MessageFormat.format(
                            I18NUtility.getLocalizedString( "SearchStatement_FALSE", 
                                                            m_resource.getResourceBundle()), args );
        } else if(comparator.getType() == 6)
        {
            display = createDisplayString( type, property, strdisplay, 
                                  "SearchStatement_GREATER_THAN" );
        } else if(comparator.getType() == 11)
        {
            display = createDisplayString( type, property, strdisplay, 
                                  "SearchStatement_GREATER" );
        } else if(comparator.getType() == 7)
        {
            display = createDisplayString( type, property, strdisplay, 
                                  "SearchStatement_LESS_THAN" );
        } else if(comparator.getType() == 12)
        {
            display = createDisplayString( type, property, strdisplay, 
                                  "SearchStatement_LESS" );
        } else if(comparator.getType() == 8)
        {
            display = createDisplayString( type, property, strdisplay, 
                                  "SearchStatement_EQUAL" );
        } else if(comparator.getType() == 1)
        {
            display = createDisplayString( type, property, strdisplay, 
                                  "SearchStatement_CONTAINS" );
        } else if(comparator.getType() == 2)
        {
            display = createDisplayString( type, property, strdisplay, 
                                  "SearchStatement_STARTS_WITH" );
        } else if(comparator.getType() == 3)
        {
            display = createDisplayString( type, property, strdisplay, 
                                  "SearchStatement_ENDS_WITH" );
        } else if(comparator.getType() == 4)
        {
            display = createDisplayString( type, property, strdisplay, 
                                  "SearchStatement_IS" );
        } else if(comparator.getType() == 5)
        {
            display = createDisplayString( type, property, strdisplay, 
                                  "SearchStatement_IS_NOT" );
        }

        return display;
    } // end of getDisplay()
    
    
    /**
     * Formats the localized message for the given key and display values.
     * 
     * @param t
     *            SearchType
     * @param p
     *            SearchProperty
     * @param dis
     *            displayed value vector
     * @param key
     *            message key
     * @return java.lang.String
     */
    private String createDisplayString( SearchType t, SearchProperty p, 
                                        Vector dis, String key ) 
    {
        String display = "";
        
        // Message arguments are the type at index 0, the property at index 1 and the display
        // values from index 2 onward, so a pattern refers to the first value as {2}.
        int size = dis.size();
        Object[] args = new Object[ size + 2 ];
        args[0] = t;
        args[1] = p;
        
        for( int i=0; i < size; i++)
            args[i+2] = dis.elementAt(i);
                    
        // With more than one value the key takes the count as a suffix, e.g. three values under
        // SearchStatement_IS look up SearchStatement_IS_3, so each count up to the 16 that append
        // allows reads its own pattern; zero or one value uses the bare key.
        if( size > 1 )
            display = MessageFormat.format(
                          I18NUtility.getLocalizedString( key + "_" + size, 
                                                      m_resource.getResourceBundle()), args );
        else
            display = MessageFormat.format(
                          I18NUtility.getLocalizedString( key, 
                                                       m_resource.getResourceBundle()), args );

        return display;
    } // end of createDisplayString()
    

    /**
     * Append the value from the given search statement
     * 
     * @param s
     *            SearchStatement
     */
    public void append( SearchStatement s )
        throws ArrayIndexOutOfBoundsException
    {
        // Only the first value and display text of s are taken, and s must hold at least one or
        // elementAt(0) throws. The limit counts all values, this statement's own included: at 15
        // values an append brings it to 16 and the next one throws. The type, property and
        // comparator of s are not checked here.
        if( strvalue.size() < MAX_ADDITIONAL )
        {
            strvalue.add( s.strvalue.elementAt(0) );
            strdisplay.add( s.strdisplay.elementAt(0) );
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException( 
              "Only " + MAX_ADDITIONAL + " elements can be specified" );
        }
    }

    /**
     * Returns true when both statements are boolean statements, or when
     * type, property and comparator match (either side being ANY counts
     * as a matching comparator).
     * 
     * @param statement
     *            SearchStatement
     * @return boolean
     */
    public boolean equalsPrefix( SearchStatement statement )
    {
	if ( statement == null ) 
	    return false;
        // Any two statements whose comparators are both 9 or 10 match whatever their type and
        // property, e.g. a true test and a false test on different properties.
        if ( ((comparator.getType()==10) ||
               (comparator.getType()==9)) && 
             ((statement.comparator.getType()==10) ||
              (statement.comparator.getType()==9)) )
            return true;
	// A comparator of 0 on either side matches when type and property are equal, the same test
	// equalsAny makes.
	if ( ((comparator.getType()==0) || 
              (statement.comparator.getType()==0)) &&
             type.equals( statement.type ) &&
             property.equals( statement.property ) )
	    return true;
	// Otherwise type, property and comparator must all be equal by their equals methods; values
	// are never compared here, which is what equalsPostfix does.
	if ( type.equals( statement.type ) &&
	     property.equals( statement.property ) &&
	     comparator.equals( statement.comparator ) ) 
	    return true;
 	return false;
    }
    
    /**
     * <b>This is special!</b><br>
     * Returns true when this SearchStatement has the same
     * property type (type and name) as the given SearchStatement and 
     * if either SearchStatement is an ANY search statement
     * 
     * @param statement
     *            SearchStatement
     * @return boolean
     */
    public boolean equalsAny( SearchStatement statement )
    {
        if ( statement == null ) 
            return false;
        if ( ((comparator.getType()==0) || 
                (statement.comparator.getType()==0)) &&
             type.equals( statement.type ) &&
             property.equals( statement.property ) )
        {
            return true;
        }
        return false;
    }
    
    /**
     * <b>This is very special!</b><br>
     * Returns true when the given SearchStatement has 
     * a value element in common.
     * 
     * @param statement
     *            SearchStatement
     * @return boolean
     */
    public boolean equalsPostfix( SearchStatement statement )
    {
	if ( statement == null ) 
	    return false;
	
	// Vector.contains compares with equals, so a shared value is found at any position; both value
	// vectors must hold Strings, and an empty strvalue gives false.
	for ( int i=0; i<strvalue.size(); i++ )
	{
	    String value = (String) strvalue.elementAt(i);
	    if ( statement.strvalue.contains( value ) ) 
		return true;
	}
	return false;
    }
    
    /**
     * Two statements are equal when their display texts are equal.
     * 
     * @param obj
     *            Object
     * @return boolean
     * @see vrts.ob.common.search.SearchStatement#getDisplay
     */
    public boolean equals( Object obj )
    {
	if( !( obj instanceof SearchStatement ) )
	    return false;
	
	SearchStatement statement = (SearchStatement) obj;
	// Equality follows the localized display text, so both statements need their resource set, and
	// two statements built from different parts but formatting to the same text count as equal.
	if ( getDisplay().equals( statement.getDisplay() ) )
	    return true;
	return false;
    }
    
    /**
     * @return int
     */
     public int hashCode()
     {
	 // Uses only the type, so all statements with the same type share one hash code.
	 return type.hashCode();
     } 

    /**
     * @return java.lang.String
     * @see vrts.ob.common.search.SearchStatement#getDisplay
     */
    public String toString( )
    {
        // Needs m_resource just as getDisplay does.
        return( getDisplay() );
    }

    /**
     * @return java.util.Vector
     */
    public Vector getValue()
    {
	// Returns the internal Vector rather than a copy, so a caller's changes alter this statement's
	// values directly.
	return strvalue;
    }

    /**
     * @return java.util.Vector
     */
    public Vector getDisplayValue()
    {
	// Also the internal Vector; adding to it without adding to the value vector breaks the pairing
	// the clause builders and getCriterias rely on.
	return strdisplay;
    }

    /**
     * Reads the fields in exactly the order writeObject writes them; m_resource and group are not
     * read, so after deserialization m_resource is null and group is NONE.
     */
    private void readObject( ObjectInputStream in )
	throws IOException, ClassNotFoundException
    {
	type       = (SearchType) in.readObject();
	property   = (SearchProperty) in.readObject();
	comparator = (Comparator) in.readObject();
	strvalue   = (Vector) in.readObject();
	strdisplay = (Vector) in.readObject();
    }
    
    /**
     * Writes only these five parts, and this order must stay identical to the one readObject
     * reads.
     */
    private void writeObject( ObjectOutputStream out ) throws IOException
    {
	out.writeObject( type );
	out.writeObject( property );
	out.writeObject( comparator );
	out.writeObject( strvalue );
	out.writeObject( strdisplay );
    }
} // end of SearchStatement
