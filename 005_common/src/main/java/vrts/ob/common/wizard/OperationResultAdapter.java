/*
 * Implements IOperationResult with every accessor returning null, so a subclass overrides just the
 * parts of the outcome it fills in.
 */
package vrts.ob.common.wizard;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.utils.XError;

public class OperationResultAdapter implements IOperationResult{

	public String getResult() {
		return null;
	}

	public ImageIcon getIcon() {
		return null;
	}

	public XError getError() {
		return null;
	}

	public OperationResponse getOperationResponse() {
		return null;
	}
	
}
