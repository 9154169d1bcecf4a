/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: a property page that
 * writes its own HTML form and scripts; the form's values come back through setParameters.
 */
package vrts.ob.web.schema.property;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspWriter;

import vrts.ob.common.utils.UMIException;

public class HTMLPropertyPage implements IPropertyPage {
	/**
	 * Writes the page's form fields.
	 */
	public void toString(JspWriter out) throws IOException {
	}

	/**
	 * @param parameterMap the request parameters (String to String[])
	 */
	public void setParameters(Map parameterMap) {
	}

	public String getID() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public void onConfirm() throws UMIException {
	}

	public String getFunctionSignatureForOnOK() {
		return null;
	}

	public String getScriptForOnOk() {
		return null;
	}

	public String getFunctionSignatureForOnApply() {
		return null;
	}

	public String getScriptForOnApply() {
		return null;
	}

	public String getScriptForPage() {
		return null;
	}
}
