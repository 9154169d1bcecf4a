/*
 * Renders an HTML property page for one bulb showing state, voltage and wattage, and switches the
 * bulb on or off on confirm. The constructor snapshots State as "On" or "Off" together with
 * Voltage and Wattage, and toString writes the form. setParameters copies posted values back into
 * the fields, and onConfirm acts on state alone, so setParameters must run before onConfirm for an
 * edited state to count.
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

public class BulbHTMLPropertyPage extends HTMLPropertyPage {
    IData object;
    /**
     * Holds "On" or "Off" after construction, and the posted text after setParameters.
     */
    String state;
    String voltage;
    String wattage;
    Environment m_env;
    
    
    public BulbHTMLPropertyPage(IData obj, Environment env) {
        object = obj;
        m_env = env;
        // "1" maps to "On"; every other value maps to "Off".
        state = object.getProperty("State").getValue().toString();
        if (state.equals("1")){
            state = "On";
         } 
         else {
            state = "Off";
        }
        
        voltage = object.getProperty("Voltage").getValue().toString();
        wattage = object.getProperty("Wattage").getValue().toString();
        
    }
    
    public void toString(JspWriter out) throws IOException{
      
    	out.write("<TABLE border=0>\r\n");
		out.write("<TR>\r\n");
		out.write("<TD>\r\n");
		out.write("<font face='Arial' size='2'><b>\r\n");
		out.write("State");
		out.write("</b></font>\r\n");
		out.write("</TD><TD>");
		// The state input is editable here, so the typed text reaches onConfirm through
		// setParameters.
		out.write("<INPUT type=text size='10' name='TXTSTATE' value='"+escapeAttribute(state)+"'>\r\n");
		out.write("</TD>\r\n");
		out.write("</TR>\r\n");  
		out.write("<TR>\r\n");
		out.write("<TD>\r\n");
		out.write("<font face='Arial' size='2'><b>\r\n");
		out.write("Voltage");
		out.write("</b></font>\r\n");
		out.write("</TD><TD>");
		// Voltage is disabled, so browsers do not post TXTVOLTAGE and the loaded value normally
		// stays.
		out.write("<INPUT type=text size='10' disabled name='TXTVOLTAGE' value='"+escapeAttribute(voltage)+"'> \r\n");
		out.write("</TD>\r\n");
		out.write("</TR>\r\n");
		out.write("<TR>\r\n");
		out.write("<TD>\r\n");
		out.write("<font face='Arial' size='2'><b>\r\n");
		out.write("Wattage");
		out.write("</b></font>\r\n");
		out.write("</TD><TD>");
		out.write("<INPUT type=text size='10'  name='TXTWATTAGE' value='"+escapeAttribute(wattage)+"'>\r\n");
		out.write("</TD>\r\n");
		out.write("</TR>\r\n");
		out.write("</TABLE>\r\n");        
    }

    /**
     * A missing key leaves its field unchanged; only the first value of each parameter is taken.
     */
    public void setParameters(Map parameterMap){
        
        String [] retVal;
       
        retVal = (String [])parameterMap.get("TXTSTATE");
       
        if(retVal!=null) 
            state = retVal[0];
        
        retVal = (String [])parameterMap.get("TXTVOLTAGE");
                
        if(retVal!=null) 
            voltage = retVal[0];
        
        retVal = (String [])parameterMap.get("TXTWATTAGE");
             
        if(retVal!=null) 
            wattage = retVal[0];
    }
    
    /**
     * Replaces &, <, >, " and ' with entities, so 5<6 becomes 5&lt;6. A null value becomes the
     * text "null".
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
        return "BulbHTMLPropertyPage";
    }
    
    public String getTitle() {
        return "Bulb HTML";
    }
    
    
    /**
     * Acts on state alone; voltage and wattage play no part in the call made here.
     */
    public void onConfirm() throws UMIException 
    {
        ResourceBundle.getBundle("BulbSchema",m_env.getCurrentLocaleID());
        
        
		try 
		{
			// Matching is exact and case-sensitive: "On" turns the bulb on and "Off" turns it off,
			// while "on" or "ON " is rejected as invalid input. The call is made even when the
			// bulb is already in that state.
			if (state.equals("On"))
				BulbOperationUtility.turnOnBulb(object);
			else if(state.equals("Off"))
				BulbOperationUtility.turnOffBulb(object);
			else
			{
				throw new UMIException("V-5-1-22",3,"Invalid Input Provided");
			}
		} 
		catch (XError e) 
		{
			// Backend errors become a locale-specific UMI code that keeps the error's severity and
			// description.
			String umiCode = UMIHelper.getUMI(m_env.getCurrentLocaleID(), e);			
			throw new UMIException(umiCode, e.getSeverity(), e.getErrorDescription());
		}
    }
}
