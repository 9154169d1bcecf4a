/*
 * Static, switchable diagnostic output to System.err. Each category (test, stack, command, array,
 * trace, thread, observer, i18n, finalize, warn) has a public boolean flag, an enable setter and
 * an is getter, and its print method writes only when that flag is set. DEBUGTHREAD also works as
 * a modifier: test, trace and observer append the current thread and its priority when it is on.
 * The flags are plain shared static fields that any caller can change at any time. fail,
 * getStackTrace, sleep and debugToFile ignore every flag.
 */
package vrts.common.util;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;

public class Bug{
    public static boolean DEBUGSTACK = false;
    public static boolean DEBUGTEST = false;
    public static boolean DEBUGCOMMAND = false;
    public static boolean DEBUGARR = false;
    public static boolean DEBUGTRACE = false;
    public static boolean DEBUGTHREAD = false;
    public static boolean DEBUGOBSERVER = false;
    public static boolean DEBUGI18N = false;
    public static boolean DEBUGFINALIZE = false;
    /**
     * Only startup and warnings default to on; every other category starts off.
     */
    public static boolean DEBUGSTARTUP = true;
    public static boolean DEBUGWARN = true;

    /**
     * Threshold for trace: a message prints only when its level is at most this value, so with the
     * default 5, trace(5, ...) prints and trace(6, ...) does not.
     */
    public static int traceLevel = 5;

    public static void fail(String s){
	System.err.println(s);
    }

    public static void test(String s){
	if(DEBUGTEST){
	    // With thread info on, a tab and the thread's toString and priority follow the message,
	    // e.g. priority 5 gives a suffix ending in "(5)>-".
	    if(DEBUGTHREAD){
		Thread currentT = Thread.currentThread();
		System.err.println(s + "\t-<" + currentT + "(" + currentT.getPriority() + ")" + ">-");
	    }else
		System.err.println(s);
	}
    }

    public static void enableTest(boolean state){
	DEBUGTEST = state;
    }

    public static boolean isTest(){
	return DEBUGTEST;
    }


    /**
     * Static and taking a String, so this is an ordinary logging call, not an override of
     * Object.finalize; it wraps the message in parentheses.
     */
    public static void finalize(String s){
	if(DEBUGFINALIZE)
	    System.err.println("(" + s + ")");
    }

    public static void enableFinalize(boolean state){
	DEBUGFINALIZE = state;
    }

    public static boolean isFinalize(){
	return DEBUGFINALIZE;
    }

    public static void warn(String s){
	if(DEBUGWARN)
	    System.err.println("WARNING: " + s);
    }

    public static void enableWarn(boolean state){
	DEBUGWARN = state;
    }

    public static boolean isWarn(){
	return DEBUGWARN;
    }

    public static void i18n(String s){
	if(DEBUGI18N)
	    System.err.println(s);
    }

    public static void enableI18n(boolean state){
	DEBUGI18N = state;
    }

    public static boolean isI18n(){
	return DEBUGI18N;
    }


    // given an array of parameters, concatenate them into one parameter seperated by whitespace. 
    public static String printArray(Object argv[]){
	// When array logging is off, the argument is never read, so a null array is dereferenced only
	// when DEBUGARR is set.
	if(DEBUGARR){
	    StringBuffer sb = new StringBuffer();
	    for(int i = 0; i<argv.length; i++){
		// Every element, the last included, is followed by a space: {"a", 2} gives "a 2 ", and a
		// null element prints as "null".
		sb.append(argv[i] + " ");
	    }

	    return sb.toString();
	}else
	    return "[...]";
    }

    public static void enableArr(boolean state){
	DEBUGARR = state;
    }

    public static boolean isArr(){
	return DEBUGARR;
    }

    public static void stackTrace(String msg) {
	if(DEBUGSTACK) {
	    System.err.println(msg);
	    (new Exception()).printStackTrace();
	}
    }

    public static void stackTrace(Throwable t){
	if(DEBUGSTACK)
	    t.printStackTrace();
    }

    public static boolean isStack(){
	return DEBUGSTACK;
    }

    public static void stackTrace(){
	if(DEBUGSTACK)
	    (new Exception()).printStackTrace();
    }

    public static void enableStack(boolean state){
	DEBUGSTACK = state;
    }

    public static void command(String s){
	if(DEBUGCOMMAND)
	    System.err.println(s);
    }

    public static void enableCommand(boolean state){
	DEBUGCOMMAND = state;
    }

    public static boolean isCommand(){
	return DEBUGCOMMAND;
    }

    public static void trace(int level, String s){
	if(DEBUGTRACE){
	    if(level <= traceLevel){
		if(DEBUGTHREAD){
		    Thread currentT = Thread.currentThread();
		    // This branch prints "++>" with no space before the message, while the plain branch
		    // prints "++> ".
		    System.err.println("++>" + s + "\t-<" + currentT + "(" + currentT.getPriority() + ")" + ">-");
		}else
		    System.err.println("++> " + s);
	    }
	}
    }

    public static void enableTrace(boolean state){
	DEBUGTRACE = state;
    }

    public static boolean isTrace(){
	return DEBUGTRACE;
    }

    public static void setTraceLevel(int level){
	traceLevel = level;
    }

    public static String getStackTrace(Throwable t){
	ByteArrayOutputStream os = new ByteArrayOutputStream();
	PrintWriter out = new PrintWriter(os);
	t.printStackTrace(out);
	// Closing flushes the PrintWriter's buffer into the byte stream; reading os before this could
	// miss part of the trace.
	out.close();
	return os.toString();
    }


    public static void thread(String s){
	if(DEBUGTHREAD){
	    Thread currentT = Thread.currentThread();
	    System.err.println("-<" + currentT + "(" + currentT.getPriority() + ")" + ">-\t" + s);
	}
    }

    public static void enableThread(boolean state){
	DEBUGTHREAD = state;
    }

    public static boolean isThread(){
	return DEBUGTHREAD;
    }


    public static void observer(String s){
	if(DEBUGOBSERVER){
	    if(DEBUGTHREAD){
		Thread currentT = Thread.currentThread();
		System.err.println(s + "\t-<" + currentT + "(" + currentT.getPriority() + ")" + ">-");
	    }else
		System.err.println(s);
	}
    }

    public static void enableObserver(boolean state){
	DEBUGOBSERVER = state;
    }

    public static boolean isObserver(){
	return DEBUGOBSERVER;
    }


    public static void sleep(int time){
	try{
	    // An interruption is swallowed, so the call can return before the time is up, and the
	    // thread's interrupt status stays cleared.
	    Thread.sleep(time);
	}catch(Exception e){
	    // Do nothing
	}
    }

    public static void debugToFile (String filename,
                    String msg) {

	try {

	    // Opened in append mode and closed on each call, so each message goes to the end of the
	    // file and no handle is kept between calls.
	    FileWriter f =
		new FileWriter (filename, true);

	    f.write (msg + '\n');
	    f.close();

	} catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void debugToFile (FileWriter f,
                    String msg) {

	try {
	    f.write (msg + '\n');
            // The caller owns this writer: it is flushed so the line reaches the file now, but
            // left open for later calls.
            f.flush();
	} catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * enable and disable all debugging 
     */
    
    public static void enableDebugging() {
        // DEBUGWARN and DEBUGI18N are set by neither this method nor disableDebugging, so they
        // keep their current values.
        DEBUGTEST = true;
        DEBUGSTACK = true;
        DEBUGCOMMAND = true;
        DEBUGARR = true;
        DEBUGTRACE = true;
        DEBUGTHREAD = true;
        DEBUGOBSERVER = true;
        DEBUGFINALIZE = true;
        DEBUGSTARTUP = true;
    }

    public static void disableDebugging() {
        DEBUGTEST = false;
        DEBUGSTACK = false;
        DEBUGCOMMAND = false;
        DEBUGARR = false;
        DEBUGTRACE = false;
        DEBUGTHREAD = false;
        DEBUGOBSERVER = false;
        DEBUGFINALIZE = false;
        DEBUGSTARTUP = false;
    }

}
