/*
 * Task that asks a client extension to refresh views for the selected object, and supplies a title
 * and an image so the shared progress dialog is shown.
 */
package vrts.ob.gui.utils.task;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.utils.ImageLoader;

/**
 * This task updates the Views in the VIP.
 */

public class ControllerUpdate extends SchedulableTask
{
	private IData m_selectedObject;
	private IViewStore m_viewStore;
	private IClientExtension m_ice;
	/**
	 * Loaded once for each task, relative to getClass(), so a subclass looks for the image beside
	 * itself; when it loads, makeTaskActive shows the dialog.
	 */
	private ImageIcon m_animImage = ImageLoader.getImageIcon(getClass(), "VIP_view_animation.gif");
	
	public ControllerUpdate(IViewStore viewStore, IData selectedObject, IClientExtension ice)
	{
		m_selectedObject = selectedObject;
		m_viewStore = viewStore;
		m_ice = ice;
	}
	
	public void execute()
	{
		postStatus("Updating views...");
		m_ice.updateViews(m_selectedObject, m_viewStore);
	}
	
	public String getTaskName()
	{
		return "Updating views...";
	}
	
	public ImageIcon getProgressImage()
	{
		return m_animImage;
	}
}
