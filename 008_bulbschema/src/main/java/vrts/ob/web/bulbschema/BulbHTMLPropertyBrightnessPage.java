/*
 * Renders an HTML property page for one bulb, showing its state read-only and its brightness as
 * editable text, and applies the posted brightness on confirm. The constructor snapshots State as
 * "On" or "Off" together with Brightness, and toString writes the form. setParameters overwrites
 * the fields from the posted TXTSTATE and TXTBRIGHTNESS values, and onConfirm then parses and
 * applies the brightness, so setParameters must run before onConfirm for an edit to take effect.
 * The page also supplies JavaScript for OK and Apply that refuses a brightness of exactly '0' in
 * the browser.
 */
package vrts.ob.web.bulbschema;

import java.io.IOException;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspWriter;

import vrts.ob.bulb.common.BulbOperationUtility;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.utils.UMIException;
import vrts.ob.common.utils.UMIHelper;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.property.HTMLPropertyPage;

public class BulbHTMLPropertyBrightnessPage extends HTMLPropertyPage {
	IData object;

	/**
	 * Kept as text so it can hold the posted input until onConfirm parses it.
	 */
	String brightness;

	String state;
	Environment m_env;

	public BulbHTMLPropertyBrightnessPage(IData obj, Environment env) {
        
		m_env = env;
		object = obj;
		state = object.getProperty("State").getValue().toString();
		if (state.equals("1")) {
			state = "On";
		} else {
			state = "Off";
		}
		brightness = object.getProperty("Brightness").getValue().toString();

	}

	/**
	 * Writes a two-row table. Both values pass through escapeAttribute, so quotes or angle
	 * brackets in them cannot close the single-quoted value attribute.
	 */
	public void toString(JspWriter out) throws IOException {

		/* For ON/OFF Values. */
		out.write("<TABLE border=0>\r\n");
		out.write("<TR>\r\n");
		out.write("<TD>\r\n");
		out.write("<font face='Arial' size='2'><b>\r\n");
		out.write("State");
		out.write("</b></font>\r\n");
		out.write("</TD><TD>");
		// The state input is disabled, and browsers do not submit disabled fields, so TXTSTATE is
		// normally absent from the post and the constructor's state stays.
		out.write("<INPUT type=text size='10' name='TXTSTATE' value='" + escapeAttribute(state)
				+ "' disabled>\r\n");
		out.write("</TD>\r\n");
		out.write("</TR>\r\n");

		/* For Brightness Values. */

		out.write("<TR>\r\n");
		out.write("<TD>\r\n");
		out.write("<font face='Arial' size='2'><b>\r\n");
		out.write("Brightness");
		out.write("</b></font>\r\n");
		out.write("</TD><TD>");
		out.write("<INPUT type=text size='10'  name='TXTBRIGHTNESS' value='"
				+ escapeAttribute(brightness) + "'> \r\n");
		out.write("</TD>\r\n");
		out.write("</TR>\r\n");
		out.write("</TABLE>\r\n");

	}

	/**
	 * A missing key leaves its field unchanged; only the first value of a multi-valued parameter
	 * is used.
	 */
	public void setParameters(Map parameterMap) {
		String[] retVal = (String[]) parameterMap.get("TXTSTATE");

		if (retVal != null)
			state = retVal[0];

		retVal = (String[]) parameterMap.get("TXTBRIGHTNESS");
		if (retVal != null)
			brightness = retVal[0];

	}

	/**
	 * Replaces &, <, >, " and ' with entities, so O'Brien becomes O&#39;Brien. A null value
	 * becomes the text "null" through String.valueOf.
	 */
	private static String escapeAttribute(String value) {
		String s = String.valueOf(value);
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	public String getID() {
		return "BulbHTMLBrightnessPropertyPage";
	}

	public String getTitle() {
		return "Bulb Brightness Property";
	}

	public void onConfirm() throws UMIException {

        ResourceBundle.getBundle("BulbSchema",m_env.getCurrentLocaleID());

        // Non-numeric input is rejected with the invalid-input error before any change is made.
        int intensity;
        try {
            // parseInt does not trim, so " 5" is rejected while "-3" parses.
            intensity = Integer.parseInt(brightness);
        } catch (NumberFormatException e) {
            throw new UMIException("V-5-1-22", 3, "Invalid Input Provided");
        }
        // Zero returns without any change, matching the scripts that block '0' in the browser;
        // negative values are passed on.
        if(intensity == 0) 
            return;
        
        
        try 
		{
			    BulbOperationUtility.setBrightness(object, intensity);
		} 
		catch (XError e)
		{	
			// Backend errors become a locale-specific UMI code that keeps the error's severity and
			// description.
			String umiCode = UMIHelper.getUMI(m_env.getCurrentLocaleID(), e);
			throw new UMIException(umiCode, e.getSeverity(), e.getErrorDescription());
		}
	}

	/**
	 * Names the function defined by getScriptForOnOk, which is called with the form as its
	 * argument.
	 */
	public String getFunctionSignatureForOnOK()
	{
		return "onOKEvent(this.form)";
	}
	/**
	 * The generated function alerts and returns false only when the value is exactly the string
	 * '0'. Values such as '00' or ' 0' pass the check and the function returns nothing.
	 */
	public String getScriptForOnOk()
	{
		StringBuffer jscript = new StringBuffer();
		jscript.append("function ");
		jscript.append("onOKEvent(var1){\r\n");
		jscript.append("if(var1.TXTBRIGHTNESS.value == '0')");
		jscript.append("{\r\n");
		jscript.append("alert(\"");
		jscript.append("getScriptForOnOk - Brightness value cannot be set to 0.\");");
		jscript.append("\r\n");
		jscript.append("return false;");
		jscript.append("\r\n");
		jscript.append("}\r\n");
		jscript.append("}\r\n");
		
		return jscript.toString();
	}

	public String getFunctionSignatureForOnApply()
	{
		return "onApplyEvent(this.form)";
	}
	/**
	 * Runs the same check for Apply, but first calls onPageStart. That function comes from
	 * getScriptForPage, so that script must also be on the page.
	 */
	public String getScriptForOnApply()
	{
		StringBuffer jscript = new StringBuffer();
		jscript.append("function ");
		jscript.append("onApplyEvent(var1){\r\n");
		jscript.append("if(var1.TXTBRIGHTNESS.value == '0')");
		jscript.append("{\r\n");
		jscript.append("onPageStart(var1);");
		jscript.append("\r\n");		
		jscript.append("alert(\"");
		jscript.append("getScriptForOnApply - Brightness value cannot be set to 0.\");");
		jscript.append("\r\n");
		jscript.append("return false;");
		jscript.append("\r\n");
		jscript.append("}\r\n");
		jscript.append("}\r\n");
		
		return jscript.toString();		
	}
	
	/**
	 * Defines onPageStart, which only shows an alert.
	 */
	public String getScriptForPage()
	{
		StringBuffer jscript = new StringBuffer();
		jscript.append("function onPageStart(var1){\r\n");
		jscript.append("alert(\"");
		jscript.append("getScriptForPage called.\");");
		jscript.append("\r\n");
		jscript.append("}\r\n");
		
		return jscript.toString();		
	}

	
}
