/*
 * Checks that OperationDialog sends parameter values beyond the int range unchanged. An IData
 * proxy is the target node: getId and queryInterfaces return new empty objects, while callDispatch
 * stores the sent ISISOperation in a one-element array and answers with a response whose private
 * m_result is set to Uint32 0 by reflection. The test fills the dialog, adds three typed
 * parameters, presses OK and reads the InputPropertySet back from the captured operation.
 */
package vrts.ob.gui.isis.extension;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.gui.utils.ImageLoader;

/**
 * Parameters typed in the operation dialog reach the sent operation with their values.
 */
public class OperationDialogTest {

    @Test
    public void valuesBeyondTheIntRangeAreSent() throws Exception {
        ImageLoader.initIcons();
        final ISISOperation[] sent = new ISISOperation[1];
        final OperationResponse ok = new OperationResponse();
        Field result = OperationResponse.class.getDeclaredField("m_result");
        result.setAccessible(true);
        result.set(ok, new Uint32(0));
        IData node = (IData) Proxy.newProxyInstance(IData.class.getClassLoader(),
            new Class[] {IData.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getId": return new VxObjID();
                    case "queryInterfaces": return new Vector();
                    case "callDispatch": sent[0] = (ISISOperation) args[0]; return ok;
                    default: return null;
                }
            });
        OperationDialog dialog = new OperationDialog(null, "Operations", false, node,
            new DefaultTreeModel(null));
        dialog.majorCode.setText("1");
        dialog.minorCode.setText("2");
        // Each value lies outside int: 5000000000 is above 2147483647, 18446744073709551615 is
        // 2^64-1, and 4294967295 is 2^32-1.
        String[][] params = {{"Int64", "5000000000"}, {"UInt64", "18446744073709551615"},
            {"UInt32", "4294967295"}};
        for (String[] param : params) {
            dialog.parameterTypes.setSelectedItem(param[0]);
            // The parameter name is set to its type name, so the property can later be looked up
            // by param[0].
            dialog.parameterName.setText(param[0]);
            dialog.parameterValue.setText(param[1]);
            dialog.addParameter.doClick();
        }
        dialog.okButton.doClick();

        PropertySet properties = (PropertySet) sent[0].getOperationValue("InputPropertySet");
        for (String[] param : params) {
            // Values are compared as text, so a value that was cut or wrapped on the way fails,
            // for example 4294967295 read back as -1.
            assertEquals(param[1], properties.getProperty(param[0]).getValue().toString());
        }
        dialog.dispose();
    }
}
