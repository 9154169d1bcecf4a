package vrts.ob.common.assistant;

/**
 * Class that represents the data for a task keywords that is shown in the
 * Web Assistant.
 * 
 * Each keyword has a unique ID, a display string, and a type. The 
 * display string is displayed in the web since this naturally must be localized.
 * 
 */
public class Keyword {

    /**
     * The ID is the stable identity; the display string is the localized text.
     */
    String mKeywordID;
    String mDisplayString;
    String mType;

    /**
     * Values for mType; the constructor and setType accept any string, so neither value is
     * enforced.
     */
    public static final String OBJECT_TYPE = "objectType";
    public static final String ACTIVITY_TYPE = "activityType";

    public Keyword( String id, String displayString, String type )
    {
        mKeywordID = id;
        mDisplayString = displayString;
        mType = type;
    }
    
    public void setID( String id )
    {
        mKeywordID = id;
    }
    
    public String getID()
    {
        return mKeywordID;
    }
    
    public void setDisplayString( String s )
    {
        mDisplayString = s;
    }
    
    public String getDisplayString()
    {
        return mDisplayString;
    }
    
    public String getType()
    {
        return mType;
    }
    
    public void setType( String t )
    {
        mType = t;
    }

}
