/*
 * Takes a snapshot of the process environment once, when the class loads, by running a shell
 * listing command and parsing each variable=value line into a map. Values from Java system
 * properties then overwrite some entries, and off Windows a DISPLAY value is normalized. The
 * finished map is also turned into a variable=value array. Both are cached in static fields and
 * handed out as they are. parseIntoMap and mapToStringArray convert between the two forms, and
 * mergeEnv uses them to combine two arrays.
 */
package vrts.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class EnvHelper
{
    final static String[] m_envArray;
    final static Map m_envMap;
    
    static
    {
        m_envMap = getEnvFromProcess();
        // The array is built from the finished map, so it already holds the overrides; later
        // changes made through getEnvMap do not reach it.
        m_envArray = mapToStringArray(m_envMap);
    }
    
    
    /**
     * Gets the environment variables by running the env command
     * ("cmd /c set" on Windows) and parsing its output.
     */     
    private static Map getEnvFromProcess()
    {
        ArrayList envList = new ArrayList();
        String command;
        if (Helper.isWindows())
        {
            command = "cmd /c set";
        }
        else
        {
            command = "env";
        }
        BufferedReader bufferedReader = null;
        try
        {
            Process envProcess 
                = Runtime.getRuntime().exec(command);
            InputStream processInputStream 
                = envProcess.getInputStream();
            InputStreamReader reader 
                = new InputStreamReader(processInputStream);
            bufferedReader 
                = new BufferedReader(reader);
            String line = null;
            // Each output line is kept on its own, so a value with a newline becomes several
            // entries, the later lines parsed separately.
            while ((line = bufferedReader.readLine()) != null)
            {
                envList.add(line);
            }
        }
        catch (IOException ioe)
        {
            // On failure the lines read so far are still parsed and the overrides below still run,
            // so the map is never empty.
            System.err.println("Unable to fetch the System environment");
            ioe.printStackTrace();
        }
        finally
        {
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException ioe)
                {
                    ioe.printStackTrace();
                }
            }
        }
        HashMap envMap = new HashMap();
        Iterator iter = envList.iterator();
        while (iter.hasNext())
        {
            parseIntoMap(iter.next().toString(), envMap);
        }
        unixEnvPreprocess(envMap);
        // This runs on every platform, so USERNAME and HOMEPATH are present on Unix as well.
        winEnvPreprocess(envMap);
        commonEnvPreprocess(envMap);
        return envMap;
    }
    
    private static void commonEnvPreprocess(Map map)
    {
        // These replace whatever the listing reported. HOME was already set from the same property
        // by unixEnvPreprocess.
        map.put("HOME", System.getProperty("user.home"));
        map.put("CLASSPATH", System.getProperty("java.class.path"));
        map.put("JAVA_HOME", System.getProperty("java.home"));
    }
    
    /**
     * Sets the Windows user variables USERNAME and HOMEPATH.
     */
    private static void winEnvPreprocess(Map map)
    {
        map.put("USERNAME", System.getProperty("user.name"));
        map.put("HOMEPATH", System.getProperty("user.home"));
    }
    
    /**
     * Does the necessary preprocessing of the env's obtained using the env
     * command on Unix boxes
     */
    private static void unixEnvPreprocess(Map map)
    {
        // Set before the Windows check, so these are added on every platform.
        map.put("USER_NAME", System.getProperty("user.name"));
        map.put("HOME", System.getProperty("user.home"));
        
        if (Helper.isWindows())
        {
            return;
        }
        // Let's set our own default DISPLAY variable
        String localHost = "127.0.0.1";
        try
        {
            localHost 
                = InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException uhe)
        {
            System.err.println("Can't get host name for local host");
            uhe.printStackTrace();
        }     
        String display = (String) map.get("DISPLAY");
        // Check that the DISPLAY var makes sense we always use
        // DISPLAY=<hostname>:0.0
        if (display == null)
        {
            display = localHost + ":0.0";
        }
        // Examples: no DISPLAY gives host:0.0; "myhost" has no colon and becomes "myhost:0.0";
        // ":1" has its colon at index 0 and is replaced by host:0.0; "remote:1" is kept.
        int index = display.indexOf(':');
        if (index == -1)
        {
            display += ":0.0";
        }
        else
        {
            if (index < 1)
            {
                display = localHost + ":0.0";
            }
        }
        map.put("DISPLAY", display);
    }
        
    /** 
     * Get the environment  as an array of { variable=value } strings.
     */
    public static String[] getEnvArray()
    {
        // Returns the cached array itself, not a copy, so a caller that modifies it changes it for
        // every later caller.
        return m_envArray;
    }
    
    /**
     * Get the environment variables as a map we can use to fetch environment
     * variable values.
     */
    public static Map getEnvMap()
    {
        return m_envMap;
    }
    
    /**
     * Parse the variable=value string into a map so that the variable name
     * is the key and the variable value is the value.
     */
    public static void parseIntoMap(String str, Map map)
    {
        if (str == null)
        {
            return;
        }
        // Splits on the first '=', so "A=b=c" maps A to "b=c". A line with no '=' or starting with
        // '=' is stored whole as a key with a null value. A repeated key overwrites the earlier
        // value.
        int index = str.indexOf('=');
        if (index < 1)
        {
            map.put(str, null);
        }
        else
        {
            String key 
                = str.substring(0, index);
            String value 
                = str.substring(index + 1); 
            map.put(key, value);
        }
    }
        
    public static String[] mapToStringArray(Map map)
    {
        ArrayList envList = new ArrayList();
        Set mapValues = map.entrySet();
        Iterator iter = mapValues.iterator();
        while (iter.hasNext())
        {
            Object obj
                = iter.next();
            Map.Entry entry 
                = (Map.Entry) obj;
            // A null value becomes "KEY=", which parseIntoMap reads back as KEY mapped to the
            // empty string, not null.
            String strEntry = entry.getKey().toString() + "=";    
            if (entry.getValue() != null)
            {
                strEntry += entry.getValue();
            }
            envList.add(strEntry);
        }
        // Element order follows the HashMap's iteration order, which is not fixed.
        String[] envArray 
            = new String[envList.size()];
        envList.toArray(envArray);
        return envArray;
    }
    
    public static String[] mergeEnv(String[] first, String[] second)
    {
        // Entries from second overwrite those in first with the same name: {"A=1","B=2"} merged
        // with {"A=3"} gives A=3 and B=2, in no fixed order. Null arrays are skipped.
        HashMap map = new HashMap();
        
        if (first != null) 
        {
            for (int arrIndex = 0; arrIndex < first.length; arrIndex++)
            {
                parseIntoMap(first[arrIndex], map);
            }
        }
        if (second != null) 
        {
            for (int arrIndex = 0; arrIndex < second.length; arrIndex++)
            {
                parseIntoMap(second[arrIndex], map);
            }
        }

        String[] envArr = mapToStringArray(map);
        return envArr;
    }
}
