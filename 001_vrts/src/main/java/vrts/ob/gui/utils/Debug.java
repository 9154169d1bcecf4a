/*
 * Redirects System.err into an in-memory buffer when the class loads, then routes debug text and
 * throwables to a logger, standard output, a shared Swing document and the error console.
 * write(Throwable) logs a throwable and its cause and prints their stack traces, which land in
 * that buffer. Once the primary frame is initialized it calls displayFrame, which copies the
 * buffer into the console and clears it. log appends to a document created on first use, which
 * getDebugComponent shows in read-only views. write(Object) and log drop their input when the
 * environment's debug flag is off.
 */
package vrts.ob.gui.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import vrts.common.ui.VScrollPane;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.VIPErrorConsole;
import vrts.ob.gui.core.frame.PrimaryFrame;

public class Debug 
{
	// Section: Variables
	//
	private static Logger logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
	private static PlainDocument debugDoc = null;

	// section: Static initialization/Configurations
	//
	static {
		// Runs at class load, so stack traces printed through this class reach the buffer from the
		// first call.
		setError();
  }

  public static void setError()
  {
    // Each call replaces the buffer and stream, so text held in the previous buffer is dropped.
    // With autoflush on, printed traces reach the buffer at once.
    errorDevice = new ByteArrayOutputStream();
    errorStream = new PrintStream( errorDevice, true );
    System.setErr( errorStream );
  }

  // Section: Debug dump configuration methods.

  public static final void configureDebugDump(int lastn)
  {
  }
  // Section: Exception Tracing methods
  //

  private static void displayFrame(Throwable te)
  {
    m_traceFrame = VIPErrorConsole.getInstance();

    if(te instanceof XError)
    {
      XError xe = (XError)te;
      // only XErrors with this error code get their trace shown in the console
      if(xe.getErrorCode() == -805306369)
      {
        // Clearing the buffer first means the console gets only this error's trace, followed by
        // the base exception's trace, and no earlier stderr text.
        errorDevice.reset();
        xe.printStackTrace();

        Throwable t = xe.getBaseException();
        t.printStackTrace();

        m_traceFrame.addText( "--------------Error/Exception Trace------------\n" );
        m_traceFrame.addText( errorDevice.toString() );
        m_traceFrame.addText( "\n" );
        errorDevice.reset();
        m_traceFrame.setErrorIcon();
      }
      else
      {
        // XErrors with any other code are not shown, and their buffered traces are discarded.
        errorDevice.reset();
      }
    }
    else
    {
      // Non-XError traces were already printed by write(Throwable), so the buffer is shown as it
      // stands, with any other stderr text written since the last reset.
      m_traceFrame.addText( "--------------Error/Exception Trace------------\n" );
      m_traceFrame.addText( errorDevice.toString() );
      m_traceFrame.addText( "\n" );
      errorDevice.reset();
      m_traceFrame.setErrorIcon();
    }
  }


public static void dumpExceptions(Exception e)
{
}


  public final static void write(Object x)
  {
    if (!Environment.debug)
      return;


    logger.log(Level.INFO, x.toString());
  }

  public final static void log(Object x)
  {
    if(!Environment.getDebug())
      return;

    try {
        // Each entry goes at the end of the document, prefixed with "Log: " and ended by a
        // newline.
        getDebugDocument().insertString(getDebugDocument().getLength(), "Log: " +  x.toString() + "\n", null);
    } catch ( javax.swing.text.BadLocationException ble )
    {
        logger.log(Level.WARNING, "BadLocationException", ble);
    }
  }

  public final static void write(Throwable x)
  {
		Throwable cause = x.getCause();
        // always print to console if debug is on
        if (Environment.debug) {
                x.printStackTrace(System.out);
                if (cause != null)
                    cause.printStackTrace(System.out);
        }

        // XErrors are logged at WARNING and every other throwable at SEVERE.
        if(x instanceof XError) {
            logger.log(Level.WARNING, "XError occurred:", x);
            if (cause != null)
                logger.log(Level.WARNING, "caused by", cause);
        } else {
            logger.log(Level.SEVERE, "Error occurred:", x);
            if (cause != null)
                logger.log(Level.SEVERE, "caused by", cause);
        }

		// always to go to the console, it is the last resort for us
        x.printStackTrace();
        if (cause != null)
            cause.printStackTrace();
        
        // it may happen before client is really initialized
        if (PrimaryFrame.isInitialized()) {
            // displayFrame reads the traces printed just above from the redirected System.err
            // buffer.
            displayFrame(x);
        }
  }

	public static JComponent getDebugComponent()
	{
		// Every call makes a new text area over the same document, so all views show the same log.
		JTextArea textArea = new JTextArea( getDebugDocument() );
		textArea.setEditable(false);

		return new VScrollPane( textArea );
	}

	private static PlainDocument getDebugDocument() 
	{
		if(debugDoc == null)
			debugDoc = new PlainDocument();
		return debugDoc;
	}
  
	public static void setDebug(boolean debug) {
	}

    private static ByteArrayOutputStream errorDevice;
    private static PrintStream errorStream;

  private static VIPErrorConsole m_traceFrame;
}
