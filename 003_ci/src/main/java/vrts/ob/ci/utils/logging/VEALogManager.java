/*
 * Hands out one Logger per name from a lazily built shared manager and gives it handlers on
 * request. The one-argument getLogger creates each logger once, cuts it off from parent handlers
 * and starts an empty record of applied HandlerInfos; the two-argument form adds a handler for
 * each enabled file, console or memory info not yet recorded and lowers the logger's level to
 * match. Both methods are synchronized on the manager, so the two tables always change together.
 */
package vrts.ob.ci.utils.logging;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.MemoryHandler;
import java.util.logging.SimpleFormatter;

/**
 * Keeps the application's named loggers (VEALogger) and gives them the handlers that an
 * ILogPreferences asks for.
 */
public class VEALogManager
{
        /**
         * Created on the first getInstance call under the class lock, then kept for the life of
         * the class.
         */
        private static VEALogManager m_instance = null;

        /**
         * Logger name to Logger.
         */
        private Hashtable m_loggers = new Hashtable();

        /**
         * Logger name to the Vector of HandlerInfo already turned into handlers of that logger.
         */
        private Hashtable m_appliedInfos = new Hashtable();

        protected VEALogManager()
        {
        }

        public static synchronized VEALogManager getInstance()
        {
                if( m_instance == null )
                        m_instance = new VEALogManager();
                return m_instance;
        }

        public static VEALogManager getLogManager()
        {
                return getInstance();
        }

        /**
         * The logger of the given name, created (without handlers) if there is none yet.
         */
        public synchronized Logger getLogger( String name )
        {
                Logger logger = (Logger) m_loggers.get( name );
                if( logger == null )
                {
                        // With parent handlers off, a record reaches only the handlers this
                        // manager adds, not those of the root logger.
                        logger = VEALogger.getLogger( name );
                        logger.setUseParentHandlers( false );
                        m_loggers.put( name, logger );
                        m_appliedInfos.put( name, new Vector() );
                }
                return logger;
        }

        /**
         * The logger of the given name, with a handler for each HandlerInfo of the preferences
         * that it does not have yet. The logger's level is the finest level of its handlers.
         */
        public synchronized Logger getLogger( String name, ILogPreferences preferences )
        {
                Logger logger = getLogger( name );
                if( preferences == null )
                        return logger;
                Vector applied = (Vector) m_appliedInfos.get( name );
                HandlerInfo infos[] = { preferences.getFileHandlerInfo(),
                                        preferences.getConsoleHandlerInfo(),
                                        preferences.getMemoryHandlerInfo() };
                for( int i = 0; i < infos.length; i++ )
                {
                        HandlerInfo info = infos[ i ];
                        // An info counts as applied by Vector.contains, that is by equals, so
                        // asking again with the same preferences adds no second handler.
                        if( info == null || !info.isEnabled() || applied.contains( info ) )
                                continue;
                        Handler handler = createHandler( info, preferences );
                        if( handler == null )
                                continue;
                        // Recorded only after a handler was built, so an info whose handler could
                        // not be made is tried again on the next call.
                        applied.addElement( info );
                        logger.addHandler( handler );
                        // A lower intValue is finer: a logger at INFO (800) given a FINE (500)
                        // handler drops to FINE, while a later SEVERE (1000) handler leaves it at
                        // FINE.
                        if( logger.getLevel() == null
                                || info.getLevel().intValue() < logger.getLevel().intValue() )
                                logger.setLevel( info.getLevel() );
                }
                return logger;
        }

        private Handler createHandler( HandlerInfo info, ILogPreferences preferences )
        {
                Handler handler = null;
                try
                {
                        // Type 1 builds a file handler, 2 a console handler and 3 a memory
                        // handler; any other type gives no handler.
                        switch( info.getType() )
                        {
                                case 1:
                                        // Without a file name no handler is made; otherwise a
                                        // negative size becomes 0, which FileHandler takes as no
                                        // size limit, and true appends to existing files instead
                                        // of truncating them.
                                        if( info.getFileName() == null )
                                                return null;
                                        // Two generations: <name>.0 and <name>.1
                                        handler = new FileHandler( info.getFileName(),
                                                                   Math.max( info.getSize(), 0 ), 2, true );
                                        handler.setFormatter( new SimpleFormatter() );
                                        break;
                                case 2:
                                        handler = new ConsoleHandler();
                                        break;
                                case 3:
                                        // The target is built fresh from its own info, so it gets
                                        // that info's level, and it is not recorded as applied.
                                        HandlerInfo targetInfo = preferences.getMemoryTargetHandlerInfo();
                                        Handler target = targetInfo == null ? null
                                                : createHandler( targetInfo, preferences );
                                        if( target == null )
                                                return null;
                                        // MemoryHandler needs a size above 0, hence the floor of
                                        // 1; it buffers that many records and pushes them all to
                                        // the target when a SEVERE one arrives.
                                        handler = new MemoryHandler( target, Math.max( info.getSize(), 1 ),
                                                                     Level.SEVERE );
                                        break;
                                default:
                                        return null;
                        }
                }
                catch( IOException e )
                {
                        // A file that cannot be opened yields no handler rather than an exception
                        // for the caller.
                        return null;
                }
                handler.setLevel( info.getLevel() );
                return handler;
        }
}
