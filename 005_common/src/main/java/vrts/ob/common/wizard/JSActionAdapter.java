/*
 * Gives a Swing action that also meets JSAction, with every JSAction method returning null and
 * actionPerformed doing nothing, so a subclass overrides only what it needs.
 */
package vrts.ob.common.wizard;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

public class JSActionAdapter extends AbstractAction implements JSAction {
	
	/**
	 * AbstractAction keeps the given name as the action's NAME value.
	 */
	public JSActionAdapter(String name){
            super(name);
	}
	public String getName() {
		return null;
		
	}
	public List getParameters() {
		return null;
	}
	public String getScriptForEvent(String param) {
		return null;
	}
	public List getScriptInformation() {
		return null;
	}
	public String onChange() {
		return null;
	}
	public String onClick() {
		return null;
	}
	public String onDblClick() {
		return null;
	}
        public void actionPerformed(ActionEvent e) {
        }

}
