/*
 * Starts external commands and hands their output to a ProcessTracker that copies it to
 * caller-supplied print streams. One shared instance is created when the class loads, and callers
 * reach it through getInstance. Both fireCommand overloads build the child's environment with
 * EnvHelper.mergeEnv, using the system variables and the caller's list. They return the tracker
 * already started, or null if the launch fails. Nothing is written to the child's standard input,
 * and the tracker does not wait for the process to exit.
 */
package vrts.common.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import vrts.common.util.EnvHelper;

public final class ProcessRepository {

    /**
     * The only instance, since the constructor is private; it exists before getInstance is first
     * called.
     */
    final static ProcessRepository m_repository = new ProcessRepository();

    private ProcessRepository() {
    }

    public static ProcessRepository getInstance() {
	return m_repository;
    }

    /* fires a given command as a process and returns the associated
     * ProcessTracker
     */
    public ProcessTracker fireCommand(String[] cmdArray, String[] envList,
				      PrintStream outputStream,
				      PrintStream errorStream) {
	try {
	    String[] sysEnvList = EnvHelper.getEnvArray();
	    // The array overload reuses its envList parameter to hold the merged list, so the caller's
	    // list is only read here.
	    envList = EnvHelper.mergeEnv(sysEnvList, envList);
	    // The array form passes each element to the child as one argument, and cmdArray[0] names
	    // the program.
	    Process process = Runtime.getRuntime().exec(cmdArray, envList);
	    // Only the program element becomes the description, so output from "ls -l" is prefixed
	    // "ls" and not the arguments.
	    return trackProcess(cmdArray[0], outputStream, errorStream,
				process.getInputStream(), 
				process.getErrorStream());
	} catch (Exception ioe) { 
	    System.err.println("Can't launch command ");
	    ioe.printStackTrace(); 
	    return null;
	}
    }

    public ProcessTracker fireCommand(String command, String[] envList,
				      PrintStream outputStream,
				      PrintStream errorStream) {
	Process process;
	try {
	    String[] sysEnvList = EnvHelper.getEnvArray();
	    String[] newEnvList = EnvHelper.mergeEnv(sysEnvList, envList);
	    // Runtime.exec(String) splits the command on whitespace, so a quoted argument holding
	    // spaces is not kept together.
	    process = Runtime.getRuntime().exec(command, newEnvList);
	} catch(IOException ioe) {
	    System.err.println("Unable to launch the process using command:");
	    ioe.printStackTrace();
	    return null;
	}
	// Here the whole command string, arguments included, becomes the output prefix.
	return trackProcess(command, outputStream, errorStream, 
			    process.getInputStream(), process.getErrorStream());
    }

    /**
     * Protected so a subclass can change how the two child streams are consumed.
     */
    protected ProcessTracker trackProcess(String description, 
					  PrintStream outputStream,
					  PrintStream errorStream,
					  InputStream processOutputStream,
					  InputStream processErrorStream) {
	ProcessTracker tracker = new ProcessTracker(description, outputStream,
						    errorStream, 
						    processOutputStream, 
						    processErrorStream);
	// The tracker is started before it is returned, so reading begins at once; a caller can join
	// the returned thread to wait until both streams reach end of stream.
	tracker.start();
	return tracker;
    }

}
