package vrts.ob.common.core.integration;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This class implements the org.xml.sax.ErrorHandler.
 * Whenever the parser encounter syntactical or format errors it calls the appropriate method declared in this
 * interface.
 *
 */
class JValidatorErrorHandler implements ErrorHandler {
	//we get a handle on the log manager
	private Logger m_logger = VEALogManager.getLogManager().getLogger("vrts.ob.ci.utils");

	/**
	 * Default constructor of the class.
	 */
	public JValidatorErrorHandler() {
	}

	/**
	 * Method which gets called whenever any the SAX parser
	 * encouners some syntactical warnings while parsing the xml file.
	 *
	 * @param exception the exception which was encountered.
	 *
	 * @exception 	SAXException.
	 *
	 */
	public void warning(SAXParseException exception) throws SAXException {
		// Warnings are logged only at FINE and then turned into an exception. Any parse warning
		// therefore aborts parsing just like an error.
		String strerror = "**Parsing Warning**\n"
				+ "  Line:    " + exception.getLineNumber() + "\n"
				+ "  URI:     " + exception.getSystemId() + "\n"
				+ "  Message: " + exception.getMessage();
		//redirect the message to the logging framework
		m_logger.log(Level.FINE, strerror);
		// The thrown exception carries only a generic message. The line and URI details reach the
		// log only.
		throw new SAXException(" Error encountered");
	}

	/**
	 * Method which gets called whenever any the SAX parser
	 * encouners syntactical erros while parsing the xml file.
	 *
	 * @param exception the exception which was encountered.
	 *
	 * @exception 	SAXException.
	 *
	 */
	public void error(SAXParseException exception) throws SAXException {
		String strerror = "**Parsing Error**\n"
				+ "  Line:    " + exception.getLineNumber() + "\n"
				+ "  URI:     " + exception.getSystemId() + "\n"
				+ "  Message: " + exception.getMessage();
		//log it using the OB loggind frameowk
		m_logger.log(Level.FINE, strerror);
		// Recoverable validation errors are also made fatal, so an invalid document is rejected.
		throw new SAXException(" Error encountered");
	}

	/**
	 * Method which gets called whenever any the SAX parser
	 * encouners some critical error while parsing the xml file.
	 *
	 * @param exception the exception which was encountered.
	 *
	 * @exception 	SAXException.
	 *
	 */
	public void fatalError(SAXParseException exception) throws SAXException {
		String strerror = "**Parsing Fatal Error**\n"
				+ "  Line:    " + exception.getLineNumber() + "\n"
				+ "  URI:     " + exception.getSystemId() + "\n"
				+ "  Message: " + exception.getMessage();
		//redirect this massage to the appropriate logging framework
		m_logger.log(Level.FINE, strerror);
		// Rethrowing is required here because SAX does not guarantee that parsing can continue
		// after a fatal error.
		throw new SAXException("Fatal Error encountered");
	}
}
