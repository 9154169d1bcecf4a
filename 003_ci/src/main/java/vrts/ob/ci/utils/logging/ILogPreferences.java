package vrts.ob.ci.utils.logging;

/**
 * The handlers an application wants its loggers to have; a null HandlerInfo means no
 * handler of that kind.
 */
public interface ILogPreferences
{
        /**
         * A file handler is also skipped when its HandlerInfo has no file name.
         */
        public HandlerInfo getFileHandlerInfo();

        public HandlerInfo getConsoleHandlerInfo();

        /**
         * A memory handler is made only if the memory target info yields a handler.
         */
        public HandlerInfo getMemoryHandlerInfo();

        /**
         * The handler a memory handler pushes its records to.
         */
        public HandlerInfo getMemoryTargetHandlerInfo();
}
