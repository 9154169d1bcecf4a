package vrts.ob.gui.core.frame;

import vrts.ob.ci.dom.IData;

/**
 * 
 * This interface defines the contract for objects internal to the application that need 
 * to be updated after a certain action is performed.
 */
public interface IUpdatable {
	
	
	/**
	 * updates on the basis of event fired. The event is actually the object which fired
	 * the update call.
	 * @param d2s
	 * @param event
	 */
	public void update(IData d2s, Object event);

}
