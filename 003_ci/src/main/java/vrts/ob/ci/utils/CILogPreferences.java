package vrts.ob.ci.utils;

import java.io.File;
import java.util.logging.Level;

import vrts.ob.ci.utils.logging.HandlerInfo;
import vrts.ob.ci.utils.logging.ILogPreferences;

/**
* This class is used for logging.
*/
public class CILogPreferences implements ILogPreferences
{
        /**
        * Logger class needs to know about the handlers and their associated log levels.
        */
        HandlerInfo m_hFileInfo = null;
        /**
         * Handler types used here: 1 is file, 2 is console and 3 is memory.
         */
        HandlerInfo m_hConsoleInfo = null;
        HandlerInfo m_hMemoryInfo = null;
        /**
         * Created lazily on the first getInstance call; there is no locking.
         */
        private static CILogPreferences m_Instance = null;

        /**
        * Default Sizes for the logger
        */
        public static final int DEFAULT_FILE_SIZE = 5000;
        /**
         * Used for Level.FINE, which gives ten times the default size.
         */
        public static final int DETAILED_LOG_FILE_SIZE = 50000;
        /**
         * Passed as the size of the memory handler's buffer.
         */
        public static final int MEMORY_BUFFER_SIZE = 25;

        /**
        * Handler info for the target of the memory handler.
        */
        HandlerInfo m_hMemoryTargetHandlerInfo = null;

    /**
     * Return a singleton object of the class
     * @return instance of applications`s log preferences
     */
    public static CILogPreferences getInstance()
    {
        // Every caller shares this one instance, so handler settings are application-wide.
        if( m_Instance == null )
        {
                m_Instance = new CILogPreferences();
        }
        return m_Instance;
    }


        /**
        * Get the File Handler info class
        */
        public HandlerInfo getFileHandlerInfo()
        {
                return m_hFileInfo;
        }


        /**
        * Get the Console Handler info class
        */
        public HandlerInfo getConsoleHandlerInfo()
        {
                return m_hConsoleInfo;
        }


        /**
        * Get the Memory Handler info class
        */
        public HandlerInfo getMemoryHandlerInfo()
        {
                return m_hMemoryInfo;
        }

        /**
        *  Set the absolute file path for the input string
        */
         private  String setFilePath(String strFileName)
         {
            String fileSeparator = System.getProperty("file.separator");
            // Example: "DebugLog.txt" becomes the log directory, then the file separator, then
            // "DebugLog.txt".
            String debugFileName = (new StringBuffer().append(SystemDirectory.getInstance().getLogDir())).
                                                       append(fileSeparator).append(strFileName).toString();
            return debugFileName;

         }

        /**
        * Delete any pre-existing files.
        */
        public static void deleteFileIfExists(String strFileName )
        {
                // Checks the ".0" and ".1" generations. The ".1" file is deleted only when a ".0"
                // file also existed.
                File f = new File( strFileName + ".0" );
                if( f.exists() == true )
                {
                        f.delete();
                        f = new File( strFileName + ".1" );
                        if( f.exists() == true )
                                f.delete();
                }
        }

        /**
        * Set the log parameters for a specified handler type and logging level
        */
        public void setLogParams(int nHandlerType, Level nLogLevel, String strFileName )
        {
            HandlerInfo hHanderType = null;
            String strDebugFile = null;
            //No need to set the log params for Log Level  =  OFF
            if(nLogLevel == Level.OFF)
                return;

            //Create the filename
            hHanderType = new HandlerInfo( 1,true);
            // A path is built only for handler type 1. In every other case strDebugFile stays null.
            if( nHandlerType == 1 )
            {
                if( strFileName == null )
                    strDebugFile = setFilePath("DebugLog.txt");
                else
                    strDebugFile = setFilePath(strFileName);
            }

            // The caller's strFileName is replaced here only when a path was built above.
            if( strDebugFile != null )
                strFileName = strDebugFile;
            deleteFileIfExists( strFileName );
            //Max file size depends on the log level
            if( nLogLevel == Level.FINE )
                hHanderType.setSize( DETAILED_LOG_FILE_SIZE );
            else
                hHanderType.setSize( DEFAULT_FILE_SIZE );

            hHanderType.setFileName( strFileName );
            hHanderType.setLevel( nLogLevel );
            // Types other than 1 and 3 build the info object but do not keep it.
            if( nHandlerType == 1 )
                m_hFileInfo = hHanderType;
            else if( nHandlerType == 3 )
                m_hMemoryTargetHandlerInfo = hHanderType;
        }


        /**
        * Enables console handlers with the specified log level
        */
        public void logToConsole( Level nLogLevel )
        {

                // Only the first call with a level other than OFF takes effect; later calls are
                // ignored.
                if( m_hConsoleInfo == null && nLogLevel != Level.OFF )
                {
                        m_hConsoleInfo = new HandlerInfo( 2 ,true);
                        m_hConsoleInfo.setLevel( nLogLevel );
                }
        }


        /**
        * Enables memory handlers with the specified log level
        */
        public void logToMemory( Level nLogLevel )
        {

                // As with the console, only the first call with a level other than OFF configures
                // memory logging.
                if( m_hMemoryInfo == null &&
                        nLogLevel != Level.OFF )
                {
                        m_hMemoryInfo = new HandlerInfo( 3,true );
                        m_hMemoryInfo.setLevel( nLogLevel );

                        m_hMemoryInfo.setSize( MEMORY_BUFFER_SIZE );
                        // The memory handler flushes into a file target, which is set up by the
                        // next call.
                        m_hMemoryInfo.setTargetHandler( 1 );
                        //Set the memory target handler so that a file is created
                        setMemoryTargetHandlerInfo( 1 );
                }
        }


        /**
        *   Set the memory target handler
        */
        private void setMemoryTargetHandlerInfo( int nHandlerType )
        {
            if( nHandlerType == 1 )
            {
                 String  strDebugFilePath = setFilePath("MDebugLog.txt");
                 // Handler type 3 stores the result as the memory target's info, always at INFO
                 // level.
                 setLogParams(3, Level.INFO, strDebugFilePath );
            }
            else if( nHandlerType == 2 )
            {
                // The console target takes no file or size, only a level.
                m_hMemoryTargetHandlerInfo = new HandlerInfo( 2 ,true);
                m_hMemoryTargetHandlerInfo.setLevel( Level.INFO );
            }
        }

        public HandlerInfo getMemoryTargetHandlerInfo()
        {
            return m_hMemoryTargetHandlerInfo;
        }

}
