/*
 * Extends java.util.logging.Logger so each record names the class and method that called it, found
 * by walking the current stack, and so XError values are logged as text with their stack frames.
 * Both log overloads take the caller from getSourceClassAndMethod and pass it to Logger.logp,
 * which uses the given source instead of inferring one.
 */
package vrts.ob.ci.utils.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.XError;

public class VEALogger extends Logger {
    protected VEALogger( String name, String resourceBundleName )
    {
        super( name, resourceBundleName );
    }
    
    /**
     * Builds a new VEALogger with no resource bundle on each call; nothing is looked up or cached,
     * so two calls with one name return distinct objects.
     */
    public static Logger getLogger( String name )
    {
        Logger logger = new VEALogger( name, null );
        
      
        return logger;        
    }    
    
    public void log( Level level, String msg, Object param )
    {
        String[] classAndMethod = getSourceClassAndMethod();        
        // An XError is replaced by one string: its toString and a newline, then for each stack
        // frame a tab and text such as "at Foo.bar(Foo.java:42)". Any other parameter goes to logp
        // unchanged.
        if ( param instanceof XError ) {
            StringBuffer str = new StringBuffer();
            str.append(param.toString() + "\n");
            StackTraceElement[] stackElements = ((XError)param).getStackTrace();
            for (int i=0;i<stackElements.length;i++) {                
                str.append("\t");
                str.append("at ");
                str.append(stackElements[i].getClassName());
                str.append(".");
                str.append(stackElements[i].getMethodName());
                str.append("(");
                str.append(stackElements[i].getFileName());
                str.append(":");
                str.append(stackElements[i].getLineNumber());
                str.append(")");
                str.append("\n");
            }
            
            super.logp( level, classAndMethod[0], classAndMethod[1], msg, str.toString() );
        } else {
            super.logp( level, classAndMethod[0], classAndMethod[1], msg, param );
        }
    }
    
    public void log( Level level, String msg, Throwable thrown )
    {
        String[] classAndMethod = getSourceClassAndMethod();        
        
        // Formats an XError the same way as the Object overload, with a leading ">" line, and
        // passes the text as a message parameter rather than as the record's throwable; other
        // throwables are attached as the record's thrown value.
        if ( thrown instanceof XError ) {
            StringBuffer str = new StringBuffer();            
            str.append(">\n");        
            str.append(thrown.toString() + "\n");
            StackTraceElement[] stackElements = ((XError)thrown).getStackTrace();
            for (int i=0;i<stackElements.length;i++) {                
                str.append("\t");
                str.append("at ");
                str.append(stackElements[i].getClassName());
                str.append(".");
                str.append(stackElements[i].getMethodName());
                str.append("(");
                str.append(stackElements[i].getFileName());
                str.append(":");
                str.append(stackElements[i].getLineNumber());
                str.append(")");
                str.append("\n");
            }
            
            super.logp( level, classAndMethod[0], classAndMethod[1], msg, str.toString() );
        } else {
            super.logp( level, classAndMethod[0], classAndMethod[1], msg, thrown );
        }
        
    }
    
    /**
     * Takes the stack from a new Throwable, advances to the first frame whose class name is
     * exactly VEALogger, then past any consecutive such frames, and returns the next frame's class
     * and method. Called from log, the stack reads getSourceClassAndMethod, log, caller, so the
     * caller is returned; with no match both entries stay empty strings.
     */
    private String[] getSourceClassAndMethod()
    {
        Throwable thr = new Throwable();        
        StackTraceElement[] stack = thr.getStackTrace();
        
        int ix = 0;
        
        int i;        
        for( i = 0; i < stack.length; i++ )
        {
            StackTraceElement frame = stack[ i ];
            String cname = frame.getClassName();    
            if( cname.equals( "vrts.ob.ci.utils.logging.VEALogger" ) )
            {
               break;
            }
        }
                    
        String str[] = { "", "" };                
        for( ; i < stack.length; i++ )
        {
            ix = i;
            StackTraceElement frame = stack[ ix ];
            String cname = frame.getClassName();        
    
            if( ! cname.equals( "vrts.ob.ci.utils.logging.VEALogger" ) )
            {
                str[ 0 ] = cname;
                str[ 1 ] = frame.getMethodName();
                return str;
            }
        }
        return str;
    }
}
