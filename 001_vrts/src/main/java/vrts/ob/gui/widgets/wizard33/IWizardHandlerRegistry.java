package vrts.ob.gui.widgets.wizard33;

/**
 *  Implemented by objects which register Wizard Handlers
 */
public interface IWizardHandlerRegistry
{
	/**
	 * Add a Wizard handler.
	 * @param wizardHandlerID Wizard Handler ID
	 * @param wizardTag Wizard tag
	 * @param helpID Help topic ID
	 */
	public void addWizardHandler( 
	    String wizardHandlerID,
	    String wizardTag, 
	    String helpID )
	;

}
