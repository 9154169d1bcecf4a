/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: a property page that
 * writes its own HTML form and scripts.
 */
package vrts.ob.web.schema.property;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspWriter;

import vrts.ob.common.utils.UMIException;

public class HTMLPropertyPage implements IPropertyPage {
	public String getID() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	/**
	 * Writes the page's form fields.
	 */
	public void toString(JspWriter out) throws IOException {
	}

	/**
	 * @param parameterMap the posted form: field name to its values (String[])
	 */
	public void setParameters(Map parameterMap) {
	}

	public void onConfirm() throws UMIException {
	}
}
