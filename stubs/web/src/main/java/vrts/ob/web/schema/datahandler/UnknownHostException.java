/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: thrown by a schema when
 * the host it is asked about lacks what the schema needs; carries a UMI code, a severity
 * and a message.
 */
package vrts.ob.web.schema.datahandler;

import vrts.ob.common.utils.UMIException;

public class UnknownHostException extends UMIException {
	public UnknownHostException(String umiCode, int severity, String description) {
		super(umiCode, severity, description);
	}
}
