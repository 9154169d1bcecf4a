/*
 * Extra view that shows a label whose icon reflects one bulb object's state. The constructor
 * builds the label, sets the icon through setObject, and registers with the object's parent
 * container for bulb data-change events. onChange then fetches the changed object from the
 * notification's container and calls setObject again, so the icon follows the object. A clone is a
 * fresh view that registers on its own.
 */
package vrts.ob.gui.bulb.extension;

import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.JLabel;

import vrts.ob.ci.dom.DefaultDatabaseListener;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.utils.Debug;

class ExtraView extends DefaultDatabaseListener implements IView, Cloneable
{
	JLabel label = null;
	IData  m_obj = null;

	ExtraView(IData obj)
	{
		label = new JLabel(BulbUtility.getLocalString("BULB.EXTRAVIEW.ADDITIONALVIEW"));

		// The label must exist before this call, since setObject sets its icon.
		setObject(obj);

		// Register to get notifications of changes
		try
		{
			// If registration throws XError, the view still shows, but later changes do not update
			// its icon.
			IContainer currentContainer = obj.getParentContainer();
			currentContainer.registerForEvent(this,"event.vrts.dom.object.VRTS_Sample_Bulb.data.change.*");
		}
		catch (XError err)
		{

		}
	}


	public void setObject(IData obj)
	{
		m_obj = obj;
		String state = m_obj.getProperty("State").getValue().toString();
		int numericState = Integer.parseInt(state);

		// An object with the brightness interface gets a tube icon and any other object a bulb
		// icon; any State other than BULB_ON shows the off icon.
		if (numericState==BulbIcon.BULB_ON)
		{
			if (BulbCommon.hasInterface(obj,BulbCommon.brightnessInterface))
			{
				label.setIcon(BulbEntryPoint.TUBE_ON_ICON);
			}
			else
			{
				label.setIcon(BulbEntryPoint.BULB_ON_ICON);
			}
		}
		else
		{
			if (BulbCommon.hasInterface(obj,BulbCommon.brightnessInterface))
			{
				label.setIcon(BulbEntryPoint.TUBE_OFF_ICON);
			}
			else
			{
				label.setIcon(BulbEntryPoint.BULB_OFF_ICON);
			}
		}
	}


	public String getID()
	{
		return BulbUtility.getLocalString("BULB.EXTRAVIEW.TEST");
	}

	public String getTitle()
	{
		return BulbUtility.getLocalString("BULB.EXTRAVIEW.TITLE");
	}

	public JComponent getViewComponent()
	{
		return label;
	}

	public boolean isPersistent()
	{
		return false;
	}

	public Image getIcon()
	{
		return null;
	}

	public int getLocationPreference()
	{
		return 1;
	}

	public Object clone() throws CloneNotSupportedException
	{
		ExtraView view = new ExtraView(m_obj);
		return view;
	}

	public Object getProperty (Object key)
	{
		if (key.toString().equals("HAS_OBJECT_CONTEXT"))
		{
			return Boolean.TRUE;
		}

		if (key.toString().equals("IS_PERSISTENT"))
		{
			return Boolean.TRUE;
		}

		return null;
	}

	public long getId()
	{
		return 0;
	}

	public void onChange(ChangeNotification notification)
	{
		try
		{
			VxObjID objID = notification.getObjectId();
			IContainer parentContainer = notification.getParentContainer();

			IData object = parentContainer.getObject(objID);
			setObject(object);
		}
		catch (XError err)
		{
			if (Environment.debug)
			{
				Debug.write("Error processing onChange event: " + err.toString());
			}
		}
	}
}
