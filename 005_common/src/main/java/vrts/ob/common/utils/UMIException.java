package vrts.ob.common.utils;

/**
 * Exception carrying a UMI code, a severity and a description.
 */
 
 public class UMIException extends Exception
 {
 	public static final int SEVERITY_ERROR = 3;
 	public static final int SEVERITY_WARNING = 2;
 	public static final int SEVERITY_INFORMATIONAL = 1;
 	public static final int SEVERITY_SUCCESS = 0;
 
 	/** UMI Specific error code */
 	private String m_umiCode;
 	
 	/** Severity of the exception */
 	private int m_severity;
 	
 	/** Description */
 	private String m_desc;
 	
 	/**
 	 * Severity is meant to be one of the SEVERITY_ values from 0 to 3, but it is not checked. The
 	 * description is not passed to Exception, so getMessage does not return it.
 	 */
 	public UMIException(String umiCode,int severity,String desc)
 	{
 		m_umiCode = umiCode;
 		m_severity = severity;
 		m_desc = desc;
 	}
 	
 	/**
 	 * This method returns the UMI Code.
 	 */
	public String getUMICode()
	{
		return m_umiCode;
	}	
	
	
 	/**
 	 * The method returns the severity of the code.
 	 */
 	public int getSeverity()
 	{
 		return m_severity;
 	}
 	
 	
 	/**
 	 * This returns the description of the error.
 	 */
 	public String getDescription()
 	{
 		return m_desc;
 	}
 	
 }
