/*
 * Switches a bulb on at once, with no confirmation. The constructor labels the action for a tube
 * or a bulb and disables it when State already equals BulbIcon.BULB_ON. actionPerformed builds an
 * operation naming the object, its on/off interface GUID and a fresh property set, then dispatches
 * it through the object.
 */
package vrts.ob.gui.bulb.extension;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.XErrorHelper;

/** Switches on an object that has the bulb on/off interface.
 */
public class BulbOnAction extends AbstractAction {

	private IData obj;
	private ISISOperation m_onOperation;
	private OperationResponse m_op;

	public BulbOnAction(IData object) {
		super("");

		obj = object;

		if (obj.isA("VRTS_Sample_Tube"))
			putValue(Action.NAME, BulbUtility.getLocalString("TUBE.ON"));
		else
			putValue(Action.NAME, BulbUtility.getLocalString("BULB.ON"));

		putValue(Action.SMALL_ICON, BulbEntryPoint.BULB_ON_ICON);

		String state = object.getProperty("State").getValue().toString();
		// A non-numeric State makes parseInt throw NumberFormatException out of the constructor.
		int numericState = Integer.parseInt(state);

		if (numericState == BulbIcon.BULB_ON)
			setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {

		try {
			m_onOperation  = new ISISOperation(0, 1);
			m_onOperation.setOperationValue("ObjectId", obj.getId());
			m_onOperation.setOperationValue("InterfaceId", BulbCommon.getGUIDObject(obj, BulbCommon.onOffInterface));
			PropertySet pSet = new PropertySet();
			m_onOperation.setOperationValue("InputPropertySet", pSet);
			m_op = obj.callDispatch(m_onOperation);
		}
		catch ( XError err ) {
			// The active frame is looked up only on failure, so that it can own the error dialog;
			// without one, the error is reported with no parent.
			IFrame frame = FrameManager.getInstance().getActiveFrame();

			if (frame == null)
				XErrorHelper.processXError(BulbUtility.getLocalString("BULB.SWITCH.FAILED"), err);
			else
				XErrorHelper.processXError(BulbUtility.getLocalString("BULB.SWITCH.FAILED"), err, (JFrame)frame);
		}
	}

}
