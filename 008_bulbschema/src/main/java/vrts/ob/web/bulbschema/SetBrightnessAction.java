/*
 * Sets a bulb's brightness from a Swing dialog. init resolves the first context object and builds
 * the BrightnessPanel around it. getDialog wraps that panel, and actionPerformed reads the panel's
 * text field and dispatches a Brightness change through the object's brightness interface. init
 * must run first, since the other methods use the fields it sets.
 */
package vrts.ob.web.bulbschema;

import java.awt.FlowLayout;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;

import vrts.ob.bulb.common.BrightnessPanel;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.bulbschema.wizard.BulbOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;
import vrts.ob.web.utils.ContextUtility;

/**
 * Action for setting the brightness for a bulb.
 *
 */

public class SetBrightnessAction extends WebActionAdapter {

    IData m_obj ;

    ResourceBundle m_rb ;

    BrightnessPanel	 brightnessPanel ;

    //invoked the action
    public IOperationResult actionPerformed(int selectedOption) {

	// Only option 3 with the tube check box selected applies the value; every other path returns
	// null.
	if( selectedOption == 3) {
	    if(brightnessPanel.tubeChk.isSelected() == true) {
		String brightness = brightnessPanel.tubeTxt.getText();
		int brightnessValue = 0;

		try {
		    // A non-integer entry throws NumberFormatException, which is caught here, so nothing
		    // is dispatched and null is returned.
		    brightnessValue = Integer.parseInt(brightness);
		    setBrightness(m_obj,brightnessValue);
		} 

	        catch (Exception e) {
		    if (e instanceof XError ) {
			return new BulbOperationResult("Invalid Input" , (XError) e);
		    }
		}
	    }
	}
	return null;
    }


    /**
     * Returns the exposed interface GUID whose string form equals guidString, or null when none of
     * the object's interfaces matches.
     */
    private GUID getInterfaceID(IData object,String guidString) {

	Vector interfaceList = object.queryInterfaces();

	GUID guid = null ;

	for(int index = 0 ; index < interfaceList.size(); index++ ) {

	    guid = (GUID) interfaceList.get(index) ;

	    if(guid.toString().equals(guidString))
		return guid ;
	}	

	return null ;

    }

    private void setBrightness(IData object,int brightnessValue ) { 

        try {

	    // The operation carries the target ObjectId, the brightness InterfaceId and an
	    // InputPropertySet holding one Uint32 Brightness property, and is then run through the
	    // object's callDispatch.
	    ISISOperation isisOper = new ISISOperation( 0 , 1);

	    isisOper.setOperationValue("ObjectId", object.getId());

	    // If the object does not expose the interface, the InterfaceId value is set to null.
	    isisOper.setOperationValue("InterfaceId" , 
				       getInterfaceID(object,"{3B4E39F1-86F8-11D3-AB8E-00C04F87C098}"));

            PropertySet pSet=new PropertySet();

	    Property prop=new Property();

            prop.setKey("Brightness");

	    prop.setPropertyType (3);

	    prop.setValue (new Uint32 (brightnessValue));

            pSet.insert (prop);

	    isisOper.setOperationValue("InputPropertySet", pSet);	    

	    object.callDispatch(isisOper);

        } catch (XError err) 	{
	    // Dispatch errors are printed to standard output and not passed back, so actionPerformed
	    // still returns null.
	    System.out.println("Xerror:"+err.getErrorDescription());
	}


    }

  //GUI Constuction
 public  void init(List databasesForSession ,Map contextInfoMap,Environment env) {
	    List contextInformation = (List) contextInfoMap.get("ContextInfoList");

	    // Only the first entry of ContextInfoList is used.
	    m_obj = ContextUtility.getIData((String)contextInformation.get(0),databasesForSession);
	    
	    m_rb = ResourceBundle.getBundle("BulbSchema",env.getCurrentLocaleID());

	    this.brightnessPanel = new BrightnessPanel(m_obj);
	}

    //gets the dialog to be displayed
    public WebDialog getDialog() {


	JPanel panel = new JPanel();
	panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5 , 5));
	panel.add(brightnessPanel);

	WebDialog dialog = new WebDialog (panel,"Set Brightness" , 1) ;
	dialog.setHelpPage("Dialog.htm");
	return dialog ;

    }

    public void actOnId(String id) {

	// Writes a fixed string into the panel's temp field whatever id is passed.
	brightnessPanel.tempTxt.setText("Text from Server");
    }

}
