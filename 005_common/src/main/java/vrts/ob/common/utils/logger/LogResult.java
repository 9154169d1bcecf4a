package vrts.ob.common.utils.logger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.I18NFormattedString;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.TimeTicks;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.common.i18n.InsertionStringParser;
import vrts.ob.common.utils.UMIHelper;

/**
 * Description: LogResult class represents the Log information returned by
 * an operation. The log entries are held in the property whose key is
 * "logdata".
 */

public class LogResult
{
	private OperationResponse m_operationResponse;
	private IContainer m_container = null;
	private int m_nItems;
	private DateFormat m_formater;

	public LogResult(OperationResponse operationResponse, int nItems)
	{
		this.m_operationResponse = operationResponse;
		this.m_nItems = nItems;
		// Timestamps are turned into text with this format, and getAlertLogData parses that text
		// back, so both must use the same formatter.
		m_formater = CentralizedLoggerUtility.getDateFormat();
	}

	public LogResult(IContainer container, OperationResponse operationResponse,
					 int nItems)
	{
		this.m_operationResponse = operationResponse;
		this.m_nItems = nItems;
		this.m_container = container;
		m_formater = CentralizedLoggerUtility.getDateFormat();
	}

	/**
	 * Returns total no of items in the result.
	 */
	public int getNItems()
	{
		return this.m_nItems;
	}

	/**
	 * Returns the OperationResponse object in the LogResult container.
	 */
	public OperationResponse getOperationResponse()
	{
		return this.m_operationResponse;
	}

	public Object getColumnValue(String key,
								 PropertySet alertPSet,
								 IContainer container,
								 Locale locale)
	{
		String retVal = null;
		boolean bTimeStampSeconds = false;
		Vector v = alertPSet.getProperties();
	
		// For these keys the raw value is a millisecond count that is returned as formatted date
		// text.
		if(key.equals("TimeStampSeconds") ||
		   key.equals("starttime") ||
		   key.equals("endtime"))
		{
			bTimeStampSeconds = true;
		}

		for (int i = 0; i < v.size(); i++)
		{
			Property temp = (Property) v.get(i);
			Object value = temp.getValue();

			if (value instanceof PropertySet)
			{
				PropertySet ps = (PropertySet) value;
				Vector props = ps.getProperties();
				for (int j = 0; j < props.size(); j++)
				{
					Property p = (Property) props.get(j);

					// When a nested set's own key matches, each child value is replaced in place
					// with its converted string and the set itself is returned below.
					if (key.equals(temp.getKey()))
					{
						retVal = getValue(p.getKey(), p, container, locale);
						p.setValue(retVal);
					}
					else
					{
						// Returns the first child in a nested set that yields a value for the key.
						retVal = getValue(key, p, container, locale);
						if (retVal != null)
						{
							if(bTimeStampSeconds)
							{
								retVal = m_formater.format(
														new Date(
														Long.parseLong(retVal)));
								return retVal;
							}
							return retVal;
						}
					}
				}

				if (key.equals(temp.getKey()))
				{
					return ps;
				}
			}
			else
			{
				retVal = getValue(key, temp, container, locale);
				if (retVal != null)
				{
					if(bTimeStampSeconds)
					{
						retVal = m_formater.format(
												new Date(
												Long.parseLong(retVal)));
						return retVal;
					}
					return retVal;
				}
			}
		}
        // Reached only when no property matched, so retVal is null here and is returned as null
        // for the timestamp keys.
        if(bTimeStampSeconds && retVal != null)
        {
            retVal = m_formater.format(
                                    new Date(
                                    Long.parseLong(retVal)));
            return retVal;
        }
		return retVal;
	}

	/**
	 * Retrieves value of key from property or formatted localized string
	 * if the value of key is an I18N type.
	 */
	private	String getValue(String key, Property property,
							IContainer container,
							Locale locale)
	{
		String retVal = null;
		String tempColName = key;

		// "UmiCode" is read from the "Description" property; tempColName keeps the requested name
		// so the UMI path below is chosen.
		if (key.equals("UmiCode"))
		{
			key = "Description";
		}
		if (key.equals(property.getKey()))
		{
			if (property.getValue() instanceof I18N)
			{
				if (property.getValue() instanceof I18NFormattedString)
				{
					I18NFormattedString localisedStr =
					 (I18NFormattedString) property.getValue();

					retVal =
						InsertionStringParser.getFormattedString(
							localisedStr,
							container,
							locale,
							"IsisSkin");

					return retVal;
				}
				I18N i18n = (I18N) property.getValue();

				if (tempColName.equals("UmiCode"))
				{
					try
					{
						retVal = UMIHelper.getUMI(
												locale,
												(I18N)i18n.clone(),
												container);
					}
					catch(CloneNotSupportedException cne)
					{
						retVal = UMIHelper.getUMI(locale, i18n, container);
					}
				}
				else
				{
					// Format the message in the given locale.
					retVal = InsertionStringParser.getFormattedString(
										new I18NFormattedString(
												i18n.getCatalogId(),
												i18n.getMessageId(),
												new SimpleString(i18n.getMessageString())
										),
									container, locale,
								"IsisSkin");
				}
				return retVal;
			}
			else if (property.getValue() instanceof TimeTicks)
			{
				TimeTicks time = (TimeTicks) property.getValue();

				//Convert time ticks to milliseconds
				long timeValue = time.getTimeTicks();
				// The high 32 bits hold seconds and the low 32 bits hold microseconds; for
				// example, 5 seconds and 250000 microseconds give 5000 + 250 = 5250 ms.
				timeValue = ((timeValue & 0xFFFFFFFF00000000L) >> 32) * 1000 +
					((timeValue & 0xFFFFFFFFL) / 1000);
				return Long.toString(timeValue);
			}
			else if(key.equals("TimeStampSeconds"))
			{
				// Uint32 seconds become milliseconds, for example 2 becomes 2000.
				long dateInSeconds =
						((Uint32) property.getValue()).longValue() * 1000;
				return Long.toString(dateInSeconds);
			}
			retVal = property.getValue().toString();
			retVal = property.getValue().toString();
		}
		return retVal;
	}

	/**
	 * This method accepts a locale through which the log result can be
	 * processed and retrieves the task data for the logs and returns this
	 * in the form of an array list of task objects.
	 * @param locale Locale in which the log result is to be processed.
	 * @return Task ArrayList
	 * @throws Exception if the log data cannot be processed
	 */
	public ArrayList getTaskLogData(Locale locale) throws Exception
	{
		OperationResponse opr = getOperationResponse();
		ArrayList taskLogData = new ArrayList();
		// A count of zero or less returns an empty list without touching the response.
		if(getNItems() > 0)
		{
			Vector logData =
				(Vector)opr.getPropertySet().getProperty("logdata").getValue();
			taskLogData = new ArrayList();
			Iterator itr = logData.iterator();

			//Add logs to the table
			while(itr.hasNext())
			{
				PropertySet pSet = (PropertySet)itr.next();
				Task task = new Task(this.m_container);

				String taskName =
					(String)getColumnValue("taskname", pSet,
										   this.m_container,locale);
				task.setTaskName(taskName);

				String target =
					(String)getColumnValue("target", pSet,
										   this.m_container, locale);
				task.setTarget(target);

				String user =
					(String)getColumnValue("user", pSet,
										   this.m_container,locale);
				task.setUser(user);

				String starttime =
					(String)getColumnValue("starttime", pSet,
										   this.m_container, locale);
				task.setStartTime(starttime);

				String endttime =
					(String)getColumnValue("endtime", pSet,
										   this.m_container, locale);
				task.setEndTime(endttime);

				String hostComputer =
					(String)getColumnValue("host", pSet,
										   this.m_container, locale);
				// Throws when the entry has no host value.
				hostComputer = hostComputer.toLowerCase();
				task.setHost(hostComputer);

				String thread =
					(String)getColumnValue("thread", pSet,
										   this.m_container, locale);
				task.setThread(thread);

				String successful =
					(String)getColumnValue("successful", pSet,
										   this.m_container, locale);
				task.setSuccessful(successful);

				String command =
					(String)getColumnValue("command", pSet,
										   this.m_container, locale);
				task.setCommand(command);

				String output =
					(String)getColumnValue("output", pSet,
										   this.m_container, locale);
				task.setOutput(output);

				String description =
					(String)getColumnValue("description", pSet,
										   this.m_container, locale);
				task.setDescription(description);

				String level =
					(String)getColumnValue("level", pSet,
										   this.m_container, locale);
				task.setLevel(level);

				taskLogData.add(task);
			}
		}
		return taskLogData;
	}

	/**
	 * This method accepts a locale through which the log result can be
	 * processed and retrieves the alert data for the logs and returns this
	 * in the form of an array list of alert objects.
	 * @param locale Locale in which the log result is to be processed.
	 * @return Alert ArrayList
	 * @throws Exception if the log data cannot be processed
	 */
	public ArrayList getAlertLogData(Locale locale) throws Exception
	{
		ArrayList alertData = new ArrayList();
		OperationResponse opr = getOperationResponse();

		// Each missing level of the response yields an empty list instead of an error.
		if(opr == null)
		{
			return alertData;
		}

		PropertySet pSet = opr.getPropertySet();

		if(pSet == null)
		{
			return alertData;
		}

		Property property = pSet.getProperty("logdata");

		if(property == null)
		{
			return alertData;
		}

		Vector logData = (Vector)property.getValue();

		if(logData == null)
		{
			logData = new Vector();
		}

		Iterator itr = logData.iterator();

		//Add logs to the table
		while(itr.hasNext())
		{
			PropertySet element = (PropertySet)itr.next();
			Alert alert = new Alert();
			Object dummy;
			//AlertMsg
			String msg =
				(String)getColumnValue("AlertMsg", element,
									   this.m_container, locale);
			//TimeStampSeconds
			String TimeStampSeconds =
				(String)getColumnValue("TimeStampSeconds", element,
									   this.m_container , locale );
			//AlertSeverity
			String severity =
				(String)getColumnValue("AlertSeverity", element,
									   this.m_container, locale );
			//SourceComputer
			String host =
				(String)getColumnValue("SourceComputer", element,
									   this.m_container, locale );
			// Throws when the entry has no source computer value.
			host = host.toLowerCase();
			//ClassificationName
			String classification =
				(String)getColumnValue("ClassificationName", element,
									   this.m_container, locale );
			//SourceProvider
			String source =
				(String)getColumnValue("SourceProvider", element,
									   this.m_container, locale );
			//RecommendedAction
			String recommendedAction =
				(String)getColumnValue("RecommendedAction", element,
									   this.m_container, locale );
			//Description
			String details =
				(String)getColumnValue("Description", element,
									   this.m_container, locale );
			//UserDefinedPropset
			dummy = getColumnValue("UserDefinedPropset", element,
									   this.m_container, locale );
			//UmiCode
			String umiString =
				(String)getColumnValue("UmiCode", element,
									   this.m_container, locale );
			alert.setRecommendedAction(recommendedAction);
			alert.setDetails(details);
			alert.setHostName(host);
			alert.setBriefDescription(msg);
			alert.setSource(source);
			alert.setTimeStampString(TimeStampSeconds);
			alert.setClassification(classification);
			// Throws NumberFormatException unless the severity text is an integer.
			alert.setSeverity(Integer.valueOf(severity));
			alert.setUserProperty(dummy);
			alert.setUmiCode(umiString);
			// Parses the text produced by m_formater; a format that drops fields would change the
			// stored Date.
			Date dt = m_formater.parse(TimeStampSeconds);
			alert.setTimeStamp(dt);

			alertData.add(alert);
		}
		return alertData;
	}
}
