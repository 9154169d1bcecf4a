package vrts.ob.ci.utils.logging;

import java.util.logging.Level;

/**
 * Describes one log handler for VEALogManager: its type (1 file, 2 console, 3 memory), its
 * level and, as the type needs, a file name, a size (bytes of a file, records of a memory
 * buffer) and the type of the handler a memory buffer is pushed to.
 */
public class HandlerInfo
{
        private int m_type;
        private boolean m_enabled;
        /**
         * Handlers use INFO unless setLevel changes it.
         */
        private Level m_level = Level.INFO;
        private String m_fileName = null;
        /**
         * For a file handler, 0 means the file has no size limit. A memory handler uses at least 1
         * record.
         */
        private int m_size = 0;
        private int m_targetHandler = 0;

        /**
         * VEALogManager makes no handler for a type other than 1, 2 or 3, or when bEnabled is
         * false.
         */
        public HandlerInfo( int nType, boolean bEnabled )
        {
                m_type = nType;
                m_enabled = bEnabled;
        }

        public int getType()
        {
                return m_type;
        }

        public boolean isEnabled()
        {
                return m_enabled;
        }

        public Level getLevel()
        {
                return m_level;
        }

        public void setLevel( Level nLevel )
        {
                m_level = nLevel;
        }

        public String getFileName()
        {
                return m_fileName;
        }

        public void setFileName( String strFileName )
        {
                m_fileName = strFileName;
        }

        public int getSize()
        {
                return m_size;
        }

        public void setSize( int nSize )
        {
                m_size = nSize;
        }

        /**
         * Takes a handler type code, using the same numbering as the type.
         */
        public void setTargetHandler( int nHandlerType )
        {
                m_targetHandler = nHandlerType;
        }
}
