package vrts.ob.gui.core.preferences;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Contract for one page of the preference dialog; the dialog calls these for its buttons and to
 * show the page.
 */
public interface IPreferencePage
{
/**
 * Callback for the OK button on Preference Dialog.
 */
	public void onOk();
	
	/**
 * Callback for the Reset button on Preference Dialog.
 */
	public void onReset();
	
	/**
 * Callback for the Help button on Preference Dialog.
 */
	public void onHelp();

        /**
         * Callback for the System Defaults button on Preference Dialog.
         */
	public void onSystemDefaults();
	
	/**
 * Get title of the panel.
 *
 */
	public String getTitle();

	/**
 * Get tooltip specific to the panel.
 *
 */
	public String getTooltip();

	/**
 * Get Icon for the panel.
 *
 */
	public Icon getIcon();

	/**
 * Get the component.
 *
 */
	public JComponent getComponent();
	

}
