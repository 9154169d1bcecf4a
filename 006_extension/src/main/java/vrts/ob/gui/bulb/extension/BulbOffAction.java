/*
 * Menu or toolbar action that switches a bulb off after the user confirms. The constructor picks a
 * tube or bulb label and disables the action when the object's State already equals
 * BulbIcon.BULB_OFF. actionPerformed finds a parent frame and asks a yes/no question; on yes it
 * dispatches an off operation through the object and reports any XError against that frame.
 */
package vrts.ob.gui.bulb.extension;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.XErrorHelper;

public class BulbOffAction extends AbstractAction
{

	private IData obj;
	private ISISOperation m_offOperation;
	private PropertySet m_pSet;

	public BulbOffAction(IData object)
	{
		super("");

		obj = object;

		if (obj.isA("VRTS_Sample_Tube"))
		{
			putValue(Action.NAME, BulbUtility.getLocalString("TUBE.OFF"));
		}
		else
		{
			putValue(Action.NAME, BulbUtility.getLocalString("BULB.OFF"));
		}

		obj = object;
		putValue(Action.SMALL_ICON, BulbEntryPoint.BULB_OFF_ICON);

		String state = object.getProperty("State").getValue().toString();
		// State must be a decimal integer; otherwise parseInt throws NumberFormatException out of
		// the constructor.
		int numericState = Integer.parseInt(state);

		if(numericState == BulbIcon.BULB_OFF)
		{
			setEnabled(false);
		}

		// One property set is made here and passed as the input of every off operation this action
		// dispatches.
		m_pSet = new PropertySet();
	}

	public void actionPerformed(ActionEvent e)
	{
		int value;
		JFrame parentFrame = null;

		try
		{
			// If the frame manager class cannot be loaded, the application's parent frame is used
			// instead, and it is also used when no frame is active.
			parentFrame = (JFrame)FrameManager.getInstance().getActiveFrame();
		}catch ( NoClassDefFoundError err ) {
			if ( Environment.debug )
			{
				Debug.write("No class definition for FrameManager was found.\n  Defaulting to environment.getParentFrame()");
			}
			parentFrame = (JFrame)Environment.getParentFrame();
		}


		// If no frame handle has been found then use the main frame
		value = 1;
		if (parentFrame==null)
		{
			parentFrame= (JFrame)Environment.getParentFrame();
		}

		value = JOptionPane.showConfirmDialog(parentFrame,BulbUtility.getLocalString("BULB.CONFIRM.MSG"),BulbUtility.getLocalString("BULB.CONFIRM"),JOptionPane.YES_NO_OPTION);

		// Any answer other than yes, including closing the dialog, dispatches nothing.
		if (value==JOptionPane.YES_OPTION)
		{
			m_offOperation  = new ISISOperation(0, 2);

			try
			{
				m_offOperation.setOperationValue("ObjectId", obj.getId());
				m_offOperation.setOperationValue("InterfaceId", BulbCommon.getGUIDObject(obj, BulbCommon.onOffInterface));
				m_offOperation.setOperationValue("InputPropertySet", m_pSet);
				obj.callDispatch(m_offOperation);
			}
			catch ( XError err )
			{
				if (parentFrame==null)
				{
					XErrorHelper.processXError(BulbUtility.getLocalString("BULB.SWITCH.FAILED"), err);
				}
				else
				{
					XErrorHelper.processXError(BulbUtility.getLocalString("BULB.SWITCH.FAILED"), err, parentFrame);
				}
			}
		}
	}
}
