/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: a property page shown as a
 * Swing component, which the console turns into a form.
 */
package vrts.ob.web.schema.property;

import javax.swing.JComponent;

import vrts.ob.common.utils.UMIException;

public class DefaultPropertyPage implements IPropertyPage {
	public String getID() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	/**
	 * @return the page's fields, which the console shows as a form
	 */
	public JComponent getComponent() {
		return null;
	}

	public void onConfirm() throws UMIException {
	}
}
