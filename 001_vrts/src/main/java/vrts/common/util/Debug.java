/*
 * Optional file log and assertion checks, switched by static final constants. DEBUG, DEBUG_ALL and
 * m_logToFile are all false, so the static block opens no file, the write overloads build a
 * message and drop it, and every assert1 overload returns without failing. With the flags on, the
 * static block opens DebugLog.txt once, write appends lines to it prefixed with the caller's class
 * name, and a failed assert1 calls fail, which prints and throws. The public methods are
 * synchronized on the class, so they run one at a time.
 */
package vrts.common.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The Debug class provides some simplistic debugging tools - a 
 * logging write method and an assertion faciliy.
 */

public final class Debug
{
    public static final boolean DEBUG = false;

    public static final boolean DEBUG_ALL = false;

    private static final boolean m_logToFile = false;
    private static FileOutputStream m_log = null;
    
    static
    {
        if (DEBUG || DEBUG_ALL)
        {
            String tmp = "Debug log initialised at " + new Date();
            try
            {
                // Opened without append, so each run truncates any existing DebugLog.txt in the
                // working directory; an IOException leaves m_log null.
                m_log = new FileOutputStream("DebugLog.txt");
                tmp += "\r\n";
                m_log.write(tmp.getBytes());
            }
            catch (IOException ioe) {}                
        }
    }

    public static synchronized void write(Object object, String data) 
    {
        // The class name is read before the flag check, so object must be non-null even when
        // nothing is logged.
        String tmpStr = object.getClass().getName() 
                        + ": "
                        + data;
                
        if ((DEBUG || DEBUG_ALL) && m_logToFile)
        {
             try
            {
                tmpStr += "\r\n";
                // Lines end in CRLF and use the platform default charset; the flush after each
                // line keeps the file up to date.
                m_log.write(tmpStr.getBytes());
                m_log.flush();
            }
            catch (IOException ioe) {}
        }
    }

    public static synchronized void write(Object object, String variable, Object data)
    {
        String tmpStr = object.getClass().getName();
        tmpStr += ": ";
        tmpStr += "Variable: " + variable;
        tmpStr += " Value: " + data;
        
        if ((DEBUG || DEBUG_ALL) && m_logToFile)
        {
            try
            {
                tmpStr += "\r\n";
                m_log.write(tmpStr.getBytes());
                m_log.flush();
            }
            catch (IOException ioe) {}
        }
    }

    public static synchronized void write(Object object, Throwable t)
    {
        // Only the message is logged, not the stack; a throwable with no message logs "null".
        String tmpStr = object.getClass().getName() 
                        + ": "
                        + t.getMessage();
        
        if ((DEBUG || DEBUG_ALL) && m_logToFile)
        {
             try
            {
                tmpStr += "\r\n";
                m_log.write(tmpStr.getBytes());
                m_log.flush();
            }
            catch (IOException ioe) {}
        }
    }

    public static synchronized void assert1(boolean condition, String info) 
    {
        if ((DEBUG || DEBUG_ALL) && !condition)
            fail(info);
    }

    /**
     * An int argument widens to this overload, so assert1(0, info) fails and any nonzero value
     * passes.
     */
    public static synchronized void assert1(long longVal, String info) 
    {
        if ((DEBUG || DEBUG_ALL) && (longVal == 0))
            fail(info);
    }
    
    public static synchronized void assert1(double doubleVal, String info) 
    {
        // Exact comparison: only 0.0 or -0.0 fails, while a tiny value such as 1e-300 passes.
        if ((DEBUG || DEBUG_ALL) && (doubleVal == 0.0))
            fail(info);
    }
    
    public static synchronized void assert1(Object ref, String info) 
    {
        if ((DEBUG || DEBUG_ALL) && (ref == null))
            fail(info);
    }
    
    public static synchronized void assert1(boolean condition) 
    {
        if ((DEBUG || DEBUG_ALL) && !condition)
            fail("condition = false");
    }
    
    public static synchronized void assert1(long longVal) 
    {
        if ((DEBUG || DEBUG_ALL) && (longVal == 0))
            fail("longVal = 0L");
    }
    
    public static synchronized void assert1(double doubleVal) 
    {
        if ((DEBUG || DEBUG_ALL) && (doubleVal == 0.0))
            fail("doubleVal = 0.0");
    }
    
    public static synchronized void assert1(Object ref) 
    {
        if ((DEBUG || DEBUG_ALL) && (ref == null))
            fail("Unexpected null reference encountered");
    }
    
    private static void fail(String info)
    {
        RuntimeException re 
            = new RuntimeException("assertion failed:" + info);
        
        // Printed before the throw, so the trace shows even if a caller catches the exception.
        re.printStackTrace();
        if (m_logToFile)
            re.printStackTrace(new PrintWriter(m_log));

        throw re;
    }
}
