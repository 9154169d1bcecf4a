/*
 * A Swing action that lets the user change a bulb's Brightness property through a modal slider
 * dialog and sends the new value to the object. The constructor disables the action when the
 * object's State equals BulbIcon.BULB_OFF. When the action fires, it reads the current Brightness
 * and finds a parent frame. It then blocks on the dialog and, only if the chosen value differs,
 * dispatches an operation whose input property set holds the value as a Uint32.
 */
package vrts.ob.gui.bulb.extension;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.XErrorHelper;

public class BrightnessAction extends AbstractAction {

	private IData obj;

	public BrightnessAction(IData object) {
		super(BulbUtility.getLocalString("BRIGHTNESS.TITLE"));
		obj = object;
		putValue(SMALL_ICON,BulbEntryPoint.TUBE_ON_ICON);

		// disable for Bulb OFF
		String state = object.getProperty("State").getValue().toString();
		// State must be a numeric string, or the constructor throws NumberFormatException. Later
		// enable changes come from BulbActionMenuCustomizer's listener.
		int numericState = Integer.parseInt(state);
		if ( numericState == BulbIcon.BULB_OFF ) {
			setEnabled(false);
		}
	}

	public void actionPerformed(ActionEvent e) {
		PropertySet pSet = new PropertySet();
		Property p = new Property();
		p.setKey("Brightness");
		p.setPropertyType(3);

		String valString = obj.getProperty("Brightness").getValue().toString();
		int bright = Integer.parseInt(valString);

		JFrame parentFrame = null;
		try {
			parentFrame = (JFrame) FrameManager.getInstance().getActiveFrame();
		} catch (NoClassDefFoundError err) {
			if (Environment.debug)
				Debug.write("No class definition for FrameManager was found.\n  Defaulting to environment.getParentFrame()");
			parentFrame = (JFrame) Environment.getParentFrame();
		}

		// A loaded FrameManager can still report no active frame, so the same fallback applies.
		if ( parentFrame == null ) {
			parentFrame = (JFrame) Environment.getParentFrame();
		}

		BrightnessDialog bd = new BrightnessDialog(bright, parentFrame );
		// Passing null centres the dialog on the screen rather than over the parent frame.
		bd.setLocationRelativeTo(null);

		if ( OS.isLinux() ) {
			bd.setResizable(true);
		} else {
				bd.setResizable(false);
		}

		// The dialog is modal, so this call returns only after OK, Cancel or close hides it.
		// Cancel keeps the old value, so the check below skips dispatch; for example, old 40 and
		// OK at 60 sends 60.
		bd.setVisible(true);
		if ( bright == bd.getBrightness() ) return;

		ISISOperation brightnessOp = new ISISOperation(0,1);
		try {
			brightnessOp.setOperationValue("ObjectId", obj.getId());
			// getGUIDObject returns null when the object does not list the brightness interface.
			brightnessOp.setOperationValue("InterfaceId", BulbCommon.getGUIDObject(obj,BulbCommon.brightnessInterface));

			p.setValue(new Uint32(bd.getBrightness()));
			pSet.insert(p);
			brightnessOp.setOperationValue("InputPropertySet", pSet);
			obj.callDispatch(brightnessOp);
		} catch (XError err) {
			XErrorHelper.processXError(
				BulbUtility.getLocalString("BRIGHTNESS.FAILED"),
				err,
				parentFrame );
		}
	}
}
