/*
 * A thread that drains a child process's stdout and stderr into two PrintStreams. When started, it
 * starts one ReadThread per stream. It finishes only after both have read to end of stream, so
 * joining it waits for all output. Each copied line can be prefixed with the description and ": ".
 * setDescriptionDumping switches the prefix, and the readers check the flag before every line.
 */
package vrts.common.runtime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class ProcessTracker extends Thread {
    private String m_description;
    /**
     * Prefixing is on by default; a change affects only lines written after it is seen.
     */
    private boolean m_prefixDump = true;
    /**
     * The reader threads exist only while run is executing; they are null before start and after
     * both finish.
     */
    private ReadThread m_outputThread;
    private ReadThread m_errorThread;
    private InputStream m_processOutputStream;
    private InputStream m_processErrorStream;
    private PrintStream m_outputStream;
    private PrintStream m_errorStream;
    

    public ProcessTracker(String description, PrintStream outputStream,
			  PrintStream errorStream, 
			  InputStream processOutputStream, 
			  InputStream processErrorStream) {
	m_description = description;
	m_processOutputStream = processOutputStream;
	m_processErrorStream = processErrorStream;
	m_outputStream = outputStream;
	m_errorStream = errorStream;
    }

    public void setDescriptionDumping(boolean enable) {
	m_prefixDump = enable;
    }

    /* tracks a given process running the specified command.  Launches two
     * threads. One for the error stream and another for the input stream.
     */
    public void run() {
	// Each stream gets its own reader so a child that fills one pipe while the other is unread
	// cannot stall the copying.
	try {
	    m_outputThread = new ReadThread(this, m_outputStream, 
					    m_description, 
					    m_processOutputStream);
	    m_errorThread = new ReadThread(this, m_errorStream, 
					   m_description, 
					   m_processErrorStream);
	    m_outputThread.start();
	    m_errorThread.start();
	    // Joining both means run ends only when stdout and stderr have each hit end of stream,
	    // whichever closes first.
	    m_outputThread.join();
	    m_errorThread.join();
	    m_outputThread = null;
	    m_errorThread = null;
	} catch (Throwable t) {
	    System.err.println(
		     "Error while tracking the process " +
		 		      m_description);
	    t.printStackTrace();
	}
	return;
    }

    public String getDescription() {
        return m_description;
    }

    /**
     * Copies one input stream to one print stream line by line until end of stream.
     */
    static class ReadThread extends Thread { 

	PrintStream m_printStream;
	InputStream m_stream;
	String m_prefix;
	/**
	 * Kept so the shared prefix flag is read from the owning tracker on each line, not copied at
	 * construction.
	 */
	private final ProcessTracker tracker;

	ReadThread(ProcessTracker tracker, PrintStream outputStream, 
		   String prefix, InputStream inputStream) {
            this.tracker = tracker;
	    m_printStream = outputStream;
	    m_prefix = prefix;
	    m_stream = inputStream;
	}

	public void run() {
	    String line;
	    InputStreamReader inputReader; 
	    BufferedReader buffer;
	    // Decodes bytes with the platform default charset.
	    inputReader = new InputStreamReader(m_stream); 
	    buffer = new BufferedReader(inputReader);
	    try {
		while (true) {
		    // readLine returns null once the child closes this pipe, which ends the loop and the
		    // thread.
		    line = buffer.readLine();
		    if (line == null)
			break;

		    // instead of dumping the command as part of line fetched
		    // from the stream, we provide enable and disable routine
		    // and respect that setting here.
		    if (tracker.m_prefixDump)
			m_printStream.print(m_prefix + ": ");
		    // Example: description "ls" with prefixing on turns the line "a.txt" into "ls: a.txt";
		    // println re-adds the platform line separator that readLine stripped.
		    m_printStream.println(line);
		}
	    } catch (IOException ioe) {
		// A read error ends only this reader after its stack trace is printed; the other stream's
		// reader is unaffected.
		ioe.printStackTrace();
	    }
	}
    }
}
