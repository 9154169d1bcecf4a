package vrts.ob.gui.utils;

import java.math.BigInteger;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import vrts.ob.ci.lang.dom.Uint64;
import vrts.ob.gui.core.Environment;

/**
 * Class <CODE>TimeHelper</CODE> Time Conversion Helper Utility
 *
 * Helper Utility with primarily static methods for date/time functions
 * */
public class TimeHelper
{
	
	/**
	 * Converts Uint64 object to Date object
	 * */
	 public static Date parseDate(Uint64 object)
	 {
		byte[] bArray = object.toByteArray();
		// The bytes are read as a signed two's complement value, and longValue keeps only the low
		// 64 bits. The value is taken as seconds and multiplied by 1000 for milliseconds, e.g.
		// 86400 becomes 2 January 1970 UTC.
		BigInteger bi  = new BigInteger(bArray);
		long longValue = bi.longValue();
		Date d = new Date(longValue*1000);
		return d;
	}
	
	public static final int SHORT = DateFormat.SHORT;
	public static final int MEDIUM = DateFormat.MEDIUM;
	public static final int LONG = DateFormat.LONG;
	public static final int FULL = DateFormat.FULL;


	/**
	 * Converts a date object into a local formatted string
	 * Defaults to the local long date format.
	 *
	 * @param date	the date to be converted
	 *
	 * @return locale formatted string representation
	 */
	public static String getLocalString(Date date)
	{
		return getLocalString(date, LONG, LONG);
	}

	/**
	 * Converts a date object into a local formatted string
	 *
	 * Can use this method for a more
	 * granular conversion if needed.
	 *
	 * @param date	the date to be converted
	 * @param dateStyle the style for the date
	 * @param timeStyle the style for the time
	 * 
	 * value must be one of:
	 *		{@link #SHORT}
	 *		{@link #MEDIUM}
	 *		{@link #LONG}
	 *		{@link #FULL}
	 *
	 * @return locale formatted string representation
	 */
	public static String getLocalString(Date date, int dateStyle, int timeStyle)
	{

		// If formatting fails, the result falls back to Date.toString(). A null date throws here,
		// before the try block.
		String str = date.toString();
		try
		{
			// Uses the JVM default locale, not Environment.getCurrentLocale() as the other helpers
			// in this package do.
			DateFormat formater = DateFormat.getDateTimeInstance(dateStyle,
														timeStyle,
														Locale.getDefault()
														);

			str = formater.format(date);
		}catch(Exception e){
			if (Environment.debug)
			{
		  		Debug.write("Time Exception ");
		  	}
			// The exception is always logged; only the label above depends on the debug flag.
			Debug.write(e);
		}
		return str;
	}
}
