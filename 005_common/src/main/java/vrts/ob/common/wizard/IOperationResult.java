/*
 * Describes the outcome that WizardController.onFinish returns from the operation handler's
 * actOnFinish: result text, icon, error and response element.
 */
package vrts.ob.common.wizard;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.utils.XError;

public interface IOperationResult {
	
        public String getResult();
        public ImageIcon getIcon();
        public XError getError();
        public OperationResponse getOperationResponse(); //returns the Operation response element.
}
