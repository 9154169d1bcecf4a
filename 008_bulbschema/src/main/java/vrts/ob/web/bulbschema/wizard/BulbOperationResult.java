/*
 * Holds the outcome of a bulb operation: a message string, an optional error and the server
 * response. It picks a success or an error icon depending on whether an error is set.
 */
package vrts.ob.web.bulbschema.wizard;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.wizard.OperationResultAdapter;

public class BulbOperationResult extends OperationResultAdapter{
	String m_result;
	XError m_error;
	OperationResponse m_response;
	
	public BulbOperationResult(String result){
		this.m_result = result;
	}
	public BulbOperationResult(String result,XError err){
		this.m_result = result;
		this.m_error = err;
	}
	public BulbOperationResult(XError err){
		this.m_error = err;
	}
	
	public String getResult(){
		return m_result;
	}
	
	public XError getError(){
		return m_error;
	}
	public void setOperationResponse(OperationResponse response){
		m_response = response;
	}
	public OperationResponse getOperationResponse(){
		return m_response;
	}
	
	public ImageIcon getIcon(){
		ImageIcon icon = null;
		// A result built with only a message has no error and gets the success icon. Either
		// constructor that takes an error gives the error icon.
		if(m_error == null){
			icon = new ImageIcon(getClass().getResource("/success.gif")); //$NON-NLS-1$
		}
		else{
			icon = new ImageIcon(getClass().getResource("/error.gif")); //$NON-NLS-1$
		}
		
		return icon;
	}

}
