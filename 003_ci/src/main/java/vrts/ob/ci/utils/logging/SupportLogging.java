package vrts.ob.ci.utils.logging;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import vrts.ob.ci.utils.SystemDirectory;

/**
 * The support log: a small file (SupportLog.txt in the log directory) that records what a
 * support person needs to know about a run (version, command line, extensions loaded ...).
 */
public class SupportLogging
{
        public static final String LOGGER_NAME = "vrts.ob.ci.utils.logging.SupportLogging";

        private static final int SUPPORT_LOG_SIZE = 100000;

        private static boolean m_initialized = false;

        /**
         * Registers the support logger and points it at the support log file. Later calls do
         * nothing.
         */
        public static synchronized void initialize()
        {
                // The flag is set before the file is opened, so a missing log directory or a
                // failed open is not tried again.
                if( m_initialized )
                        return;
                m_initialized = true;
                Logger logger = VEALogManager.getInstance().getLogger( LOGGER_NAME );
                logger.setLevel( Level.INFO );
                // With no log directory, the logger exists but has no handler, so its records go
                // nowhere.
                String logDir = SystemDirectory.getInstance().getLogDir();
                if( logDir == null )
                        return;
                try
                {
                        // Up to 100000 bytes in each of two files, which FileHandler names
                        // SupportLog.txt.0 and SupportLog.txt.1. Append is false, so each run
                        // starts these files over.
                        FileHandler handler = new FileHandler( logDir + File.separator + "SupportLog.txt",
                                                               SUPPORT_LOG_SIZE, 2, false );
                        handler.setFormatter( new SimpleFormatter() );
                        handler.setLevel( Level.INFO );
                        logger.addHandler( handler );
                }
                catch( IOException e )
                {
                        // No support log then; the logger stays without a handler.
                }
        }
}
