package vrts.ob.gui.core.runtime;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.JMenuBar;

import vrts.ob.gui.core.ToolBarStore;

/**
 * Interface: RuntimeContainer
 * Description: The entity the OB GUI runs in (the primary frame of the
 * application, or an applet): it holds the title, icon, menu bar and
 * toolbars.
 */
public interface RuntimeContainer {

	public void setTitleText(String titleText);

	public void setContainerIcon(Image appIcon);

	public JMenuBar getAppMenuBar();

	public ToolBarStore getAppToolbars();

	/**
	 * Both forms are offered because an applet host is a Container but not a Frame.
	 */
	public Container getParentContainer();

	public Frame getParentFrame();
}
