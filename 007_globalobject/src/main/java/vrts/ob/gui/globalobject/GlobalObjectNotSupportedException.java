package vrts.ob.gui.globalobject;

public class GlobalObjectNotSupportedException extends java.lang.Exception
{
    private static final String FEATURE = "Global Tree Node feature not supported: ";

	/**
	 When the Global Tree Node feature is not available and the method invocation needs it to be supported
	*/
    public GlobalObjectNotSupportedException( String message )
    {
		// Every message gets this prefix, so callers see which feature failed.
		super( FEATURE + message );
    }
}
