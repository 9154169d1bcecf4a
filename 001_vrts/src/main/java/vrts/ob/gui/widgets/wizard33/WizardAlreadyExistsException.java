package vrts.ob.gui.widgets.wizard33;

import java.util.Vector;

import vrts.ob.gui.core.XErrorOBGUI;

/**
 * Thrown by WizardRegistry.addWizardAction when an operation ID is registered a second time.
 */
public class WizardAlreadyExistsException extends XErrorOBGUI 
{
    /**
     * Error code passed to XErrorOBGUI by the registry on a duplicate operation ID.
     */
    public static final int WIZARD_DUP_ERROR = 0xCFFC0006;

	/******************************************************************************************
	 * Constructs a new WizardAlreadyExistsException with given code.
	 * 
	 * @param code int.
	 *****************************************************************************************/
	public WizardAlreadyExistsException(int code)
	{
		super(code);
	}
	
	/******************************************************************************************
	 * Constructs a new WizardAlreadyExistsException with given code and excpetion.
	 * 
	 * @param code int.
	 * @param exception Throwable.
	 *****************************************************************************************/
	public WizardAlreadyExistsException(int code, Throwable exception)
	{
		super(code, exception);
	}

	/******************************************************************************************
	 * Constructs a new WizardAlreadyExistsException with given code and a vector
	 * containing all the context parameters.
	 * 
	 * @param code int.
	 * @param contextParameters Vector.
	 *****************************************************************************************/
	public WizardAlreadyExistsException(int code, Vector contextParameters)
	{
		super(code,contextParameters);
	}
}
