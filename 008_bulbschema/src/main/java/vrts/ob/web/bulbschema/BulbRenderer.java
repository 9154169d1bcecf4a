/*
 * Turns bulb and tube properties into web values, chosen by property key. Agent becomes the agent
 * name, and Name becomes a plain string or a link to Detail2. Switch becomes a link whose action
 * depends on State, Brightness becomes an operation for tubes, and any other key gets the
 * customizer's text. Each link or operation carries the object's context info in a map under
 * ContextInfo, so the target page or action can find the object.
 */
package vrts.ob.web.bulbschema;

import java.util.HashMap;

import vrts.ob.bulb.common.BulbPropertyCustomizer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.web.core.Environment;
import vrts.ob.web.extension.DefaultRenderer;
import vrts.ob.web.utils.ContextUtility;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;

/**
 * BulbRenderer class is used to display WebString.
 */

class BulbRenderer extends DefaultRenderer {
    public BulbRenderer() {
    }

    public WebString getRenderedWebValue(Property prop, IData obj, Environment env) {
        WebString retVal = null;

        // Agent has no stored value; it comes from the server name of the object's parent
        // container.
        if (prop.getKey().equals("Agent")) {
            /* Render the agent the bulb or tube is associated with */
            /* Property doesn't exist for this so we get it using IData */
            return TypeUtility.getStringType(obj.getParentContainer().getServerName());
        } else if (prop.getKey().equals("Name")) {
            // The name becomes a link to Detail2 only on the Detail1 page; every other page shows
            // plain text.
            if (env.getCurrentPageID().equals("Detail1")) {
                String contextInfo = ContextUtility.getContextInfo(obj);
                HashMap map = new HashMap();
                map.put("ContextInfo", contextInfo);
                return TypeUtility.getViewIDType("Detail2", prop.getValue().toString(), map);

            } else {
                return TypeUtility.getStringType(prop.getValue().toString());
            }
        } else if (prop.getKey().equals("Switch")) {
            String contextInfo = ContextUtility.getContextInfo(obj);
            HashMap map = new HashMap();
            map.put("ContextInfo", contextInfo);
            String className = null;
            String link = null;
            Property property = obj.getProperties().getProperty("State");
            // Any State other than 1 offers Switch On through SwitchOnAction. State 1 offers
            // Switch Off through SwitchOffAction, and the two calls differ only in their final
            // boolean flag.
            if (!property.getValue().toString().equals("1")) {
                className = "vrts.ob.web.bulbschema.SwitchOnAction";
                link = "Switch On";
                return TypeUtility.getSingleClickOperationType(className, map, link, false);

            } else {
                className = "vrts.ob.web.bulbschema.SwitchOffAction";
                link = "Switch Off";
                return TypeUtility.getSingleClickOperationType(className, map, link, true);

            }
        } else {
            /* Get the customized value from the customizer */
            String customizeVal = BulbPropertyCustomizer.getCustomizedValue(obj,
                                                                            prop);

            /**
                             *  If current Object is a VRTS_Sample_Tube and
                             *  Property key is Brightness, Tube1 gets a
                             *  single-click operation and any other tube
                             *  gets a wizard.
                             *
                             */
            if (prop.getKey().equals("Brightness") &&
                    obj.isA("VRTS_Sample_Tube")) {
                String contextInfo = ContextUtility.getContextInfo(obj);
                HashMap map = new HashMap();
                map.put("ContextInfo", contextInfo);

                // A tube named exactly Tube1 gets a one-click SetBrightnessAction labelled with
                // the customized value. Any other tube opens the Bulb and Tube Operations wizard
                // instead.
                if (obj.getProperty("Name").getValue().toString().equals(
                            "Tube1")) {
                    return TypeUtility.getSingleClickOperationType("vrts.ob.web.bulbschema.SetBrightnessAction",
                                                                   map,
                                                                   customizeVal,
                                                                   true);
                } else {
                    return TypeUtility.getWizardOperationType("Bulb and Tube Operations",
                                                              "vrts.ob.web.bulbschema.wizard.BulbOperationHandler",
                                                              map, customizeVal);
                }

            } else {
                // When the customizer returns null, retVal stays null and the property renders
                // with no value.
                if (customizeVal != null) {
                    /* It's a valid value. Render it */
                    retVal = TypeUtility.getStringType(customizeVal);
                }
            }
        }

        return retVal;
    }
}
