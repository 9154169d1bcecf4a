package vrts.ob.common.utils.logger;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/**
 * This class provides services to fetch logs from central.
 * 
 * 
 */

public class CentralizedLoggerUtility
{
    //Log types
    public static final String TIMESTAMPSECONDS = "TimeStampSeconds";
    /**
     * The values must match the log objects' Name property exactly, because getLogs compares them
     * with equals.
     */
    public static final String ALERT_LOG 	 = "AlertLog";
    public static final String TASK_LOG	     = "TaskLog";
    
    //Property keys for Cursor methods
    public static final String NITEMS 		 = "nitems";
    public static final String TERMINUS 	 = "terminus";
    public static final String CURSORID 	 = "cursorid";
    public static final String FIRSTTOLAST   = "firsttolast";
	public static final String FILTER		 = "filter";
	public static final String SORTBY		 = "sortby";

	//Log interface id
	public static final String LOG_INTERFACE_ID = "{a00e07ae-1dd1-11b2-8e0b-080020a6b427}";
	public static final String LOG_OBJECT_TYPE = "vea_log";
	
	//Local static variables
    private static int MILLIS_IN_DAY = 86400000;
    
    /**
     * Method which returns logs given retrieval parameters.
     * Encapsulate the low-level commands to get the cursor, cursor
     * operations on it and close the cursor.
     * @param IContainer cmdEx
     * @param String logType
     * @param int lowerRange
     * @param int upperRange
     * @param String filterValue
     * @return LogResult object 
     * @throws Exception in case of error 
     */
    public static LogResult getLogs(IContainer cmdEx, String logType, int lowerRange, int upperRange,
									String filterValue)
	throws Exception
    {
    	return getLogs(cmdEx, logType, lowerRange, upperRange, filterValue,true);
    }
    
    /** 
     * Method which returns logs given retrieval parameters.
     * Encapsulate the low-level commands to get the cursor, cursor
     * operations on it and close the cursor.
     * @param IContainer cmdEx
     * @param String logType
     * @param int lowerRange
     * @param int upperRange
     * @param String filterValue
     * @param boolean firstToLast
     * @return LogResult object 
     * @throws Exception in case of error 
     */
    public static LogResult getLogs(IContainer cmdEx, String logType, int lowerRange, int upperRange,
									String filterValue, boolean firstToLast)
	throws Exception
    {
    	if(cmdEx == null )
    	{
    		throw new Exception("IContainer is null");
    	}
    	
		// A null logType throws NullPointerException here instead of this exception.
		if(!(logType.equals(ALERT_LOG) || logType.equals(TASK_LOG)))
		{
			throw new Exception("Unknown log type requested");
		}
		
		IData logObject = null;

		Vector logObjects = cmdEx.getObjects(LOG_OBJECT_TYPE);

		int size = logObjects.size();

		for(int index=0; index < size; index++)
		{
			IData obj = (IData) logObjects.elementAt(index);

			// The first vea_log object whose Name equals logType is used. A Name property that is
			// missing would throw NullPointerException.
			if(obj.getProperty("Name").getValue().toString().equals(logType))
			{
				logObject = obj;
				break;
			}
		}

		if(logObject == null)
        {
			throw new Exception("Requested log object of type " + logType + "could not be " +
								"found");
        }
	
		//Create the cursor with filter conditions and sort-by condition
		ISISOperation op = new ISISOperation(0, 10);
		
		op.setOperationValue("ObjectId", logObject.getId());
	
		GUID guid = new GUID(LOG_INTERFACE_ID);
		
		op.setOperationValue("InterfaceId", guid);
		
		PropertySet inPS = new PropertySet();
		
		Property filter = new Property(7, 0L);
		filter.setKey(FILTER);
		filter.setValue(new UnicodeString(filterValue));
		
		Property sortby = new Property(6, 0L);
		sortby.setKey(SORTBY);
		sortby.setValue(new SimpleString(""));
		
		Property firsttolast = new Property(1, 0L);
		firsttolast.setKey(FIRSTTOLAST);
		firsttolast.setValue(new Bool(firstToLast));
		
		inPS.insert(filter);
		inPS.insert(sortby);
		inPS.insert(firsttolast);
		
		op.setOperationValue("InputPropertySet", inPS);
		
		OperationResponse or1 = logObject.callDispatch(op);
		
		//Get cursor id and the terminus flag
		VxObjID cursorid = (VxObjID) or1.getPropertySet()
						        .getProperty(CURSORID)
						        .getValue();
		Bool terminus = (Bool)or1.getPropertySet()
							     .getProperty(TERMINUS)
							     .getValue();
        
        // With terminus set, the result is built from the open response with a count of 0. The
        // cursor is not closed on this path.
        if(terminus.booleanValue() == true)
        {
            return new LogResult(cmdEx, or1, 0);
        }
		
		//Set up the cursor
		ISISOperation fetch = new ISISOperation(0, 20);
		
		fetch.setOperationValue("ObjectId", cursorid);
		fetch.setOperationValue("InterfaceId",(GUID) guid);
		inPS = new PropertySet();
		Property nitems = new Property(3, 0L);
		nitems.setKey(NITEMS);
		
		OperationResponse or2 = null;
		
		// Starting at 0, one fetch reads upperRange items. Otherwise the first fetch only advances
		// the cursor past lowerRange items, and its response is overwritten.
		if(lowerRange == 0)
		{
		    nitems.setValue(new Uint32(upperRange));
		    
		    inPS.insert(nitems);
		    
		    fetch.setOperationValue("InputPropertySet", inPS);
		    or2 = logObject.callDispatch(fetch);
		}
		else
		{
		    //Skip over the records below lowerRange
		    nitems.setValue(new Uint32(lowerRange));
		    inPS.insert(nitems);
		    fetch.setOperationValue("InputPropertySet", inPS);
		    or2 = logObject.callDispatch(fetch);
		    
		    //Fetch the rest of the batch
		    fetch = new ISISOperation(0, 20);
		    fetch.setOperationValue("ObjectId", cursorid);
		    fetch.setOperationValue("InterfaceId",(GUID) guid);
		    
		    inPS = new PropertySet();
		    nitems = new Property(3, 0L);
		    nitems.setKey(NITEMS);
		    // The second fetch asks for upperRange minus lowerRange items. For lowerRange 50 and
		    // upperRange 100 that is 50 records, covering positions 50 to 99.
		    nitems.setValue(new Uint32(upperRange - lowerRange));
		    inPS.insert(nitems);
		    fetch.setOperationValue("InputPropertySet", inPS);
		    
		    or2 = logObject.callDispatch(fetch);
		}
		
		//Now close the cursor
		closeCursor(logObject, cursorid, guid);
		
		Uint32 recCount = (Uint32) or2.getPropertySet()
						        .getProperty(NITEMS)
						        .getValue();
										
        return new LogResult(cmdEx, or2, recCount.intValue());
    }

	/**
	 * Closes a cursor by sending the close operation to the
	 * cursor
	 * @param IData logObject
	 * @param VxObjID cursorid
	 * @param GUID guid
	 * @throws XError in case of exception
	 */
	
	private static void closeCursor(IData logObject, VxObjID cursorid, GUID guid)
	throws XError 
	{
		//Release the cursor
		ISISOperation release;
		PropertySet inPS;
		// Operation 30 on the same object id and interface releases the cursor. It is sent with an
		// empty input property set.
		release = new ISISOperation(0, 30);
		release.setOperationValue("ObjectId", cursorid);
		release.setOperationValue("InterfaceId",(GUID) guid);
		
		inPS = new PropertySet();
		
		release.setOperationValue("InputPropertySet", inPS);
		logObject.callDispatch(release);
	}
        
    /**
     * Returns a vector of properly formatted timestamps based on a 
     * date and Operator selected.
     * @param date
     * @param operator
     * @param currentLocale
     * @return Vector dates
     */
    public static Vector formatDateForLog(String date, String operator, Locale currentLocale)
	throws Exception
    {
		Vector dates = new Vector();
		DateFormat dateFormat = getDateFilterFormat(currentLocale);
		
		if(date != null)
		{
		    // EQUAL_TO returns two values: index 0 is the date plus one day and index 1 is the
		    // date minus one day, in epoch seconds. FilterCondition.toString relies on that order.
		    if(operator.equals(FilterCondition.EQUAL_TO))
		    {
				//Need to set both bounds
				//Upper bound is 00:00 HRS on the following day
				Date d = new Date(dateFormat.parse(date).getTime()+MILLIS_IN_DAY);
				// Dividing by 1000 turns milliseconds into whole epoch seconds to match the
				// seconds-based time fields. A null date gives an empty Vector.
				long dateVal = d.getTime()/1000;
				dates.add(Long.toString(dateVal));
		
				//Lower bound is 00:00 HRS on the previous day
				d = new Date(dateFormat.parse(date).getTime() - MILLIS_IN_DAY);
				dateVal = d.getTime()/1000;
				dates.add(Long.toString(dateVal));	
		    }
		    else
		    {
				Date d = null;
				if(operator.equals(FilterCondition.GREATER_THAN))
				{
		    		//Set to 00:00 HRS on the next day
		    		d = new Date(dateFormat.parse(date).getTime() + MILLIS_IN_DAY);	
				}
				else
				{
		    		//Set to 00:00 HRS on the previous day
		    		d = new Date(dateFormat.parse(date).getTime() - MILLIS_IN_DAY);	
				}
				
				long dateVal = d.getTime()/1000;
				dates.add(Long.toString(dateVal));
		
		    }
		}
	
			return dates;
    }



    public static String getDateFilterPattern()
    {
	String dateFilterPattern = LoggerUtility.getLocalString("FILTER.DATE.FORMAT").trim();
	return dateFilterPattern;
    }

    public static String getDateFilterPattern(Locale locale)
    {
	String dateFilterPattern = LoggerUtility.getLocalString("FILTER.DATE.FORMAT.TRANSLATION." +
	locale.getLanguage().toUpperCase()).trim();
	return dateFilterPattern;
    }

    public static String getLocalizedDateFilterPattern()
    {
		String translatedPattern = LoggerUtility.getLocalString("FILTER.DATE.FORMAT.TRANSLATION");
		return translatedPattern;
    }
	  
    public static String getLocalizedDateFilterPattern(Locale locale)
    {
		String translatedPattern =
		LoggerUtility.getLocalString("FILTER.DATE.FORMAT.TRANSLATION." +
		locale.getLanguage().toUpperCase()).trim();
		return translatedPattern;
    }

    /**
     * Parsing is strict. The count of '/' must match the localized pattern, and the whole string
     * has to be consumed, so trailing text makes the date invalid.
     */
    public static boolean isValid(String filterDate,Locale locale)
    {
	boolean valid = true;
	// setLenient changes the shared cached formatter, so formatDateForLog also becomes strict
	// after this call.
	DateFormat debug = getDateFilterFormat(locale);
	debug.setLenient(false);
	if(debug instanceof SimpleDateFormat)
	    {
		SimpleDateFormat sdf = (SimpleDateFormat)debug;
		String pattern = sdf.toLocalizedPattern();
		if(getOccurrencesOfCharInString('/', pattern) != getOccurrencesOfCharInString('/',filterDate))
			return false;
	    }
	ParsePosition pos = new ParsePosition(0);
	Date d = debug.parse(filterDate, pos);
	if (d == null || pos.getIndex() != filterDate.length())
	    valid = false;
	return valid;
    }
	
    protected static int getOccurrencesOfCharInString(char seperator, String pattern)

    {
			char[] chars = pattern.toCharArray();
			int numSlashes = 0;
			for (int i=0; i<chars.length; i++)
			{
			if(chars[i]==seperator)
			numSlashes++;
		}
		
		return numSlashes;
    
	}

    public static DateFormat getDateFilterFormat()
    {
        // This lazy cache is shared by both overloads. Whichever pattern is built first is kept,
        // so a later call with a different locale still gets the first format. The check is not
        // synchronized.
        if(m_dateFilterFormat == null) 
        {
            String DATE_FORMAT = getDateFilterPattern();
            m_dateFilterFormat = new SimpleDateFormat(DATE_FORMAT);
        }
        return m_dateFilterFormat;
    }
    
    public static DateFormat getDateFilterFormat(Locale locale)
    {
			
		if(m_dateFilterFormat == null)
		{
	   		String DATE_FORMAT = getDateFilterPattern(locale);
	    	m_dateFilterFormat = new SimpleDateFormat(DATE_FORMAT);
		}
		
		return m_dateFilterFormat;		
    }
	
    public static DateFormat getDateFormat()
    {
        // The default-locale full date-time format is cached on first use.
        if(m_dateFormat == null)
            m_dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL,DateFormat.FULL);
		
        return m_dateFormat;
    }


    private static DateFormat m_dateFilterFormat;
    private static DateFormat m_dateFormat;
    public static final String LEVEL = "level";
    public static final String ALERT_SEVERITY_KEY = "AlertSeverity";
    public static final String TIME_STAMP_SECONDS_KEY = "TimeStampSeconds";
    public static final String ALERT_MSG_KEY = "AlertMsg";
    public static final String GENERIC_ALERT_KEY = "GenericAlertPropset";
    public static final String USER_PROP_KEY = "UserDefinedPropset";
    public static final String END_OF_ALERT_KEY = "EndOfAlerts";
    public static final String ALERT_COKIE_KEY = "AlertLogCokie";
    public static final String ALERT_COUNT_KEY = "ArrayOfAlertsCount";
    public static final String ARRAY_OF_ALERT_KEY = "ArrayOfAlerts";
    
   public static final String CLASSIFY_NAME_KEY =  "ClassificationName";
    public static final String DESCRIPTION_KEY =  "Description";
    public static final String UMICODE_KEY =  "UmiCode";
    public static final String RECOMMEND_KEY =  "RecommendedAction";
     public static final String AlertSeverity =  GENERIC_ALERT_KEY+ "." +ALERT_SEVERITY_KEY;
    public static final String TimeStampSeconds =  GENERIC_ALERT_KEY+ "." +TIME_STAMP_SECONDS_KEY;
	//Source column for the alert log and user column for the task log
	public static final String SourceProvider ="SourceProvider";
	public static final String SourceComputer ="SourceComputer";
	public static final String Host ="host";
	public static final String STARTTIME ="starttime";
	public static final String ENDTIME ="endtime";
	public static final String USER ="user";
	
}
