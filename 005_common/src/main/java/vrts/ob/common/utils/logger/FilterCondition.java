package vrts.ob.common.utils.logger;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * This class represents a single filter condition used for
 * filtering alert/task logs.
 * 
 */
public class FilterCondition
{
	String 	m_property;
	String 	m_operator;
	String	m_value;
	
	Vector  m_dateValues;
	
	//Value as typed by the user, used for display only
	String 	m_inputValue;
	
	boolean m_dateField = false;
	boolean m_equalToOperator = false;
	
	/** Defines the EQUAL_TO operator constant */
	public static final String EQUAL_TO 		= "==";
	/** Defines the GREATER_THAN operator constant */
	public static final String GREATER_THAN	 	= ">";
	/** Defines the LESS_THAN operator constant */
	public static final String LESS_THAN 		= "<";

	/**
	 * Constructor for the FilterCondition class
	 *
	 * @param property name of the property
	 * @param operator filter operator
	 * @param value	filter value
	 */
	public FilterCondition(String property, String operator, String value)
	{
		m_property = property;
		m_operator = operator;
		// USER values are wrapped in double quotes before storage. getConditionValue and the
		// display string therefore include the quotes.
		if (m_property.equals(CentralizedLoggerUtility.USER))
			value='"'+value+'"'; //$NON-NLS-1$
		m_value = value;
	}

	/**
	 * Constructor for the FilterCondition class
	 *
	 * @param property
	 * @param operator
	 * @param dateVector
	 * @param equalOperator
	 * @param dateField
	 */
	public FilterCondition(String property, String operator, Vector dateVector,
						   boolean equalOperator, boolean dateField)
	{
		m_property = property;
		m_operator = operator;
		m_dateValues = dateVector;
		m_equalToOperator = equalOperator;
		m_dateField = dateField;
	}

	/**
	 * Returns the filter expression for this condition
	 * @return a string representation of the filter condition
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		// An equal-to date condition becomes a range: property below element 0, the upper bound,
		// and above element 1, the lower bound, joined with "and". Both elements have to be
		// present.
		if(m_dateField && m_equalToOperator)
		{
			buffer.append(m_property).append(LESS_THAN).append(m_dateValues.elementAt(0));
			buffer.append(" ").append(LogFilter.AND).append(" ");
			buffer.append(m_property).append(GREATER_THAN).append(m_dateValues.elementAt(1));
		}
		else
		{
			// m_value is null in a condition built with the date-vector constructor, so a
			// non-equal date condition prints "null" here.
			buffer.append(m_property).append(m_operator).append(m_value);
		}
		return buffer.toString();
	}

	/**
	 * Returns the name of filter property
	 * @return String filter property
	 */
	public String getConditionName()
	{
		return this.m_property;
	}

	/**
	 * Returns the filter value
	 * @return String filter value
	 */
	public String getConditionValue()
	{
		return this.m_value;
	}

	/**
	 * Returns the filter operator
	 * @return String filter operator
	 */
	public String getConditionOperator()
	{
		return this.m_operator;
	}

	/**
	 * Returns the filter string that is displayed in the Filter Panel
	 * used for displaying the filter condition in a more readable
	 * user friendly format.
	 * @return	string representation of filter condition
	 */
	public String getDisplayString()
	{
	   String value = this.m_value;
	   MessageFormat msgFormat = null;
	   String[] filterInsertions;
	   // EQUAL_TO uses the two-slot template (subject, value). The other operators use three slots
	   // (subject, operator word, value).
	   if (m_operator.equals(EQUAL_TO))
	   {
		   filterInsertions = new String[2];
		   msgFormat = new MessageFormat(LoggerUtility.getLocalString("FILTER_CONDITION.FILTER_TEXT"));
	   }
	   else
	   {
		   filterInsertions = new String[3];
		   msgFormat = new MessageFormat(LoggerUtility.getLocalString("FILTER_CONDITION.FILTER_TEXT1"));
	   }
	   if (m_property.equals(CentralizedLoggerUtility.AlertSeverity))
	   {
		 filterInsertions[0] = LoggerUtility.getLocalString("FILTER_CONDITION.SEVERITY_IS");
		 // This expects a numeric severity string. Anything else throws NumberFormatException, and
		 // an unknown number is shown as the raw value.
		 int severity =  Integer.parseInt(this.m_value);
				 switch (severity)
				   {

					   case Alert.SEVERITY_CRITICAL:
					   		 value = LoggerUtility.getLocalString("FILTER_CONDITION.CRITICAL");					   			
					   		 break;
					   case Alert.SEVERITY_ERROR:
					   		 value = LoggerUtility.getLocalString("FILTER_CONDITION.ERROR");					   			
					   		 break;
					   case Alert.SEVERITY_WARNING:
					   		 value = LoggerUtility.getLocalString("FILTER_CONDITION.WARNING");					   			
					   		 break;
					   case Alert.SEVERITY_INFORMATION:
					   		 value = LoggerUtility.getLocalString("FILTER_CONDITION.INFORMATION");					   			
					   		 break;
					  default:
					  		 break;
					   
				   }
	   }
	   if (m_property.equals(CentralizedLoggerUtility.TimeStampSeconds))
	   {
	   	 filterInsertions[0] = LoggerUtility.getLocalString("FILTER_CONDITION.DATE_TIME_IS");
		 // Time fields show the user's typed text, not the epoch seconds, so setInputValue has to
		 // be called first or null is displayed.
		 value = m_inputValue;
   	   }
   	   if(m_property.equals(CentralizedLoggerUtility.SourceProvider))
	   {
	   	filterInsertions[0] = LoggerUtility.getLocalString("FILTER_CONDITION.SOURCE_IS");
	   	value = this.m_value;
	   }
	   if(m_property.equals(CentralizedLoggerUtility.STARTTIME))
	   {
	   	filterInsertions[0] = LoggerUtility.getLocalString("FILTER_CONDITION.START_DATE_TIME_IS");
   	   	value = m_inputValue;
	   }
   	   if(m_property.equals(CentralizedLoggerUtility.USER))
   	   {
   	   	filterInsertions[0] = LoggerUtility.getLocalString("FILTER_CONDITION.USER_IS");
		value = this.m_value;
	   }
	   if(m_property.equals(CentralizedLoggerUtility.ENDTIME))
	   {
	   	filterInsertions[0] = LoggerUtility.getLocalString("FILTER_CONDITION.END_DATE_TIME_IS");
   	   	value = m_inputValue;
	   }
   	   if(m_property.equals(CentralizedLoggerUtility.Host)||m_property.equals(CentralizedLoggerUtility.SourceComputer))
   	   {
   	   	filterInsertions[0] = LoggerUtility.getLocalString("FILTER_CONDITION.HOST_IS");
		value = this.m_value;
	   }
   	   // The operator is trimmed here but not in the EQUAL_TO checks, so " == " takes the
   	   // three-slot path.
   	   if(this.m_operator.trim().equals(GREATER_THAN))
	   	filterInsertions[1] = LoggerUtility.getLocalString("FILTER_CONDITION.GREATER_THAN");					   			
   	   if(this.m_operator.trim().equals(LESS_THAN))
	   	filterInsertions[1] = LoggerUtility.getLocalString("FILTER_CONDITION.LESS_THAN");					   			

		if (m_operator.equals(EQUAL_TO))
			filterInsertions[1] = value;
		else
			filterInsertions[2] = value;
	    String displayString = msgFormat.format(filterInsertions);	    
	    //To replace #SPACE32# with blank space in filter string.
	    displayString=displayString.replaceAll("#SPACE32#"," ");
	    return displayString;
	}

	  /**
	   * Returns the input given by the user for property value.
	   * @return string the user has input.
	   */
	  public String getInputValue()
	  {
	      return m_inputValue;
	  }

	  /**
	   * This method is to set user input value.
	   * This value is used by getDisplayString() method.
	   * @param inputValue the value typed by user
	   */
	  public void setInputValue(String inputValue)
	  {
	      m_inputValue = inputValue;
	  }
}
