/*
 * A preference page that does nothing. Its four button callbacks are empty, its title, tooltip and
 * icon are null, and the panel itself serves as its component.
 */
package vrts.ob.gui.core.preferences;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class DefaultPreferencePage extends JPanel implements IPreferencePage {
	
	
	public void onOk() {
	}	
	
	public void onReset() {		
	}	
	
	public void onSystemDefaults() {		
	}	
	
	public void onHelp() {		
	}			

	public String getTitle() {
	  return null;
	}
	
	public String getTooltip() {
	  return null;
	}
	
	public Icon getIcon() {
	  return null;
	}
	
	public JComponent getComponent() {
		return(this);
	}	
    
}
