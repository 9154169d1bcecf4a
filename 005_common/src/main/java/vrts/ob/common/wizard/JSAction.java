package vrts.ob.common.wizard;

import java.util.List;

/**
 * Script hooks attached to a rendered control, giving the script body per event and its function
 * signatures.
 */
public interface JSAction {
	
	/**
	 * Script for the click event.
	 */
	public String onClick();
	public String onChange();
	public String onDblClick();
	public String getName();
	
	/**
	 * Returns the parameters for the function. The parameters are returned as list of objects.
	 * 
	 */
	public List getParameters();
	
	
	
	/**
	 * @return A list of script information. 
	 * This information has the event and the function signature.  
	 * For eg--If the contents of this script have to  be assigned to the 
	 * onchange of an object create a ScriptInfo object like this
	 * ScriptInfo(CHANGE_EVENT, JS Fuction signature);
	 * @see vrts.ob.common.wizard.ScriptInfo 
	 */
	public List getScriptInformation();
	
	
	/**
	 * This event needs to be implemented by the implementor of the interface.
	 * This is action is called when the event specified by param is performed on the 
	 * javascript object that this action is attached to.
	 * @param <b>param</b> The event. eg--onClick, onChange
	 * @return	This function should return the java script to be written. Only the contents of the script need to be returned.
	 * The function signature and formatting of the function will be done automatically.
	 */
	public String getScriptForEvent(String param);
	

}
