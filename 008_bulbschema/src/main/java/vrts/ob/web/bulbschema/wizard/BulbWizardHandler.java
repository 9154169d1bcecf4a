/*
 * Sets up the bulb wizard's pages and transitions and, on Finish, carries out what the pages
 * stored in the session map. updateWizardData picks the first page from the context object's name,
 * registers five pages, and links them with the codes the pages' commit methods return.
 * doOperation reads "Operation" to choose between two paths. One switches bulbs on and off from
 * the "ONBULBS" and "OFFBULBS" lists; the other sets tube brightness from "TubeList" and
 * "ValueList". Each bulb call goes through BulbOperationUtility or setBrightness, and the first
 * error stops the run.
 */
package vrts.ob.web.bulbschema.wizard;

import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import vrts.ob.bulb.common.BulbOperationUtility;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.WizardController;
import vrts.ob.common.wizard.WizardHandlerAdapter;
import vrts.ob.web.utils.ContextUtility;

public class BulbWizardHandler extends WizardHandlerAdapter {

    /**
     * ON_OFF and BRIGHTNESS equal the values FirstWizardPage.commit returns, 1 and 2. Both final
     * codes are 0, which is what the brightness page's commit returns on success.
     */
    static final int ON_OFF = 1;

    static final int BRIGHTNESS = 2;

    static final int BRIGHTNESS_FINAL = 0;

    static final int ON_OFF_FINAL = 0;

    ResourceBundle m_rb = null;

    private IData context;

    public void init(List containersForSession, List contextInformation, CommonEnvironment commonEnvironment) {
        m_rb = ResourceBundle.getBundle("BulbSchema", commonEnvironment.getCurrentLocaleID()); //$NON-NLS-1$

        // Only the first context entry is used.
        if (contextInformation != null && !contextInformation.isEmpty()) {
            context = ContextUtility.getIData((String) contextInformation.get(0), containersForSession);
        }
    }

    public IOperationResult doOperation(HashMap sessionData) {
        // FirstWizardPage stores "OnOff" or "BrightNess". Any other value takes the brightness
        // branch, including no entry at all when the wizard starts on the brightness page.
        String operation = (String) sessionData.get("Operation"); //$NON-NLS-1$
        BulbOperationResult bulbOperationResult = null;
        if (operation != null && operation.equals("OnOff")) //$NON-NLS-1$
        {
            Vector onBulbs = (Vector) sessionData.get("ONBULBS"); //$NON-NLS-1$
            // Bulbs are switched on one by one. The first XError returns a result holding that
            // error, so later bulbs are not switched and the off list is never reached.
            for (int i = 0; i < onBulbs.size(); i++) {
                OperationResponse response = null;
                IData bulb = (IData) onBulbs.get(i);
                try {
                    response = BulbOperationUtility.turnOnBulb(bulb);
                } catch (XError err) {
                    bulbOperationResult = new BulbOperationResult(err);
                    return bulbOperationResult;
                }
                // Each success replaces the result, so the returned result carries the response
                // for the last bulb handled; when both lists are empty, null is returned.
                bulbOperationResult = new BulbOperationResult(m_rb.getString("BULB_ON_SUCCESSFULLY")); //$NON-NLS-1$
                bulbOperationResult.setOperationResponse(response);
            }
            Vector offBulbs = (Vector) sessionData.get("OFFBULBS"); //$NON-NLS-1$
            for (int i = 0; i < offBulbs.size(); i++) {
                OperationResponse response = null;
                IData bulb = (IData) offBulbs.get(i);
                try {
                    response = BulbOperationUtility.turnOffBulb(bulb);
                } catch (XError err) {
                    bulbOperationResult = new BulbOperationResult(err);
                    return bulbOperationResult;
                }

                bulbOperationResult = new BulbOperationResult(m_rb.getString("BULB_OFF_SUCCESSFULLY")); //$NON-NLS-1$
                bulbOperationResult.setOperationResponse(response);

            }

            return bulbOperationResult;
        } else {

            List tubeList = (List) sessionData.get("TubeList"); //$NON-NLS-1$
            List valueList = (List) sessionData.get("ValueList"); //$NON-NLS-1$
            OperationResponse response = null;
            // TubeList and ValueList are parallel, so value i belongs to tube i.
            for (int i = 0; i < tubeList.size(); i++) {
                IData tube = (IData) tubeList.get(i);
                String value = (String) valueList.get(i);
                // Values come straight from the text fields, so non-numeric input throws
                // NumberFormatException here; its message is returned as the result.
                int brightness;
                try {
                    brightness = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    bulbOperationResult = new BulbOperationResult(e.getMessage());
                    return bulbOperationResult;
                }
                try {
                    // An XError stops the loop, and tubes handled before it keep their new
                    // brightness.
                    response = setBrightness(tube, brightness);
                } catch (XError err) {
                    bulbOperationResult = new BulbOperationResult(err);
                    return bulbOperationResult;
                }

                bulbOperationResult = new BulbOperationResult(m_rb.getString("SET_BRIGHTNESS")); //$NON-NLS-1$
                bulbOperationResult.setOperationResponse(response);

            }

            return bulbOperationResult;
        }


    }

    public String getHandlerId() {
        return "BulbWizard"; //$NON-NLS-1$
    }

    public void updateWizardData(WizardController controller) {
        try {
            // A context named Tube1 or Tube2 starts on the brightness page and adds "SPEC_ONES" =
            // "TRUE", which BrightnessWizardPage reads to disable Previous. Any other context, or
            // no context, starts on the first page.
            if (context != null && (context.getProperty("Name").getValue().toString().equals("Tube1") || context.getProperty("Name").getValue().toString().equals("Tube2"))) //$NON-NLS-1$ //$NON-NLS-2$
            {
                controller.setFirstPage(BrightnessWizardPage.BRIGHTNESS_PAGE);
                HashMap configData = new HashMap();
                configData.put("SPEC_ONES", "TRUE"); //$NON-NLS-1$ //$NON-NLS-2$
                controller.addConfigData(configData);

            } else {
                controller.setFirstPage(FirstWizardPage.FIRST_PAGE);
            }

            // Each page id is paired with the class name the controller uses for that page.
            controller.addPage(FirstWizardPage.FIRST_PAGE, "vrts.ob.web.bulbschema.wizard.FirstWizardPage"); //$NON-NLS-1$
            controller.addPage(BrightnessWizardPage.BRIGHTNESS_PAGE, "vrts.ob.web.bulbschema.wizard.BrightnessWizardPage"); //$NON-NLS-1$
            controller.addPage("OnOffWizardPage", "vrts.ob.web.bulbschema.wizard.OnOffWizardPage"); //$NON-NLS-1$ //$NON-NLS-2$
            controller.addPage(OnOffFinalPage.ON_OFF_FINAL_PAGE, "vrts.ob.web.bulbschema.wizard.OnOffFinalPage"); //$NON-NLS-1$
            controller.addPage(BrightnessFinalPage.BRIGHTNESS_FINAL_PAGE, "vrts.ob.web.bulbschema.wizard.BrightnessFinalPage"); //$NON-NLS-1$


            // From the first page, code 1 leads to OnOffWizardPage and code 2 to the brightness
            // page. From each operation page, code 0 leads to its final page.
            controller.addPageTransition(FirstWizardPage.FIRST_PAGE, ON_OFF, "OnOffWizardPage"); //$NON-NLS-1$
            controller.addPageTransition(FirstWizardPage.FIRST_PAGE, BRIGHTNESS, BrightnessWizardPage.BRIGHTNESS_PAGE);
            controller.addPageTransition(BrightnessWizardPage.BRIGHTNESS_PAGE, BRIGHTNESS_FINAL, BrightnessFinalPage.BRIGHTNESS_FINAL_PAGE);
            controller.addPageTransition("OnOffWizardPage", ON_OFF_FINAL, OnOffFinalPage.ON_OFF_FINAL_PAGE); //$NON-NLS-1$

        } catch (Exception e) {
            // Any exception, for example from a context object with no Name property, is printed
            // and the rest of the setup is skipped.
            e.printStackTrace();
        }
    }


    /**
     * Builds one operation aimed at the bulb's id and at the interface found by getInterfaceID.
     * Its input is a property set holding a single "Brightness" property as a Uint32. The
     * operation is sent through the bulb's callDispatch, and any XError from that call reaches the
     * caller.
     */
    private OperationResponse setBrightness(IData bulb, int brightness) throws XError {
        ISISOperation operation = new ISISOperation(0, 1);
        operation.setOperationValue("ObjectId", bulb.getId()); //$NON-NLS-1$
        operation.setOperationValue("InterfaceId", getInterfaceID(bulb, "{3B4E39F1-86F8-11D3-AB8E-00C04F87C098}")); //$NON-NLS-1$ //$NON-NLS-2$

        PropertySet propertySet = new PropertySet();
        Property property1 = new Property();

        property1.setKey("Brightness"); //$NON-NLS-1$
        property1.setPropertyType(3);

        property1.setValue(new Uint32(brightness));
        propertySet.insert(property1);

        operation.setOperationValue("InputPropertySet", propertySet); //$NON-NLS-1$
        OperationResponse response = bulb.callDispatch(operation);

        return response;
    }

    /**
     * Scans the bulb's interface ids in order and returns the first whose string form equals the
     * given text, or null when none matches.
     */
    private GUID getInterfaceID(IData bulb, String string) {
        Vector interfaceIDs = bulb.queryInterfaces();
        GUID guid = null;
        for (int i = 0; i < interfaceIDs.size(); i++) {
            guid = (GUID) interfaceIDs.get(i);
            if (guid.toString().equals(string)) return guid;
        }
        return null;
    }
}
