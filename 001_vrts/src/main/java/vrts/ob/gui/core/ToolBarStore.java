/*
 * Keeps a fixed list of toolbars that holds only the one passed to the constructor; add and remove
 * never change the list and only log a message when debugging is on.
 */
package vrts.ob.gui.core;

import java.util.Vector;

import javax.swing.JToolBar;

import vrts.ob.gui.extension.IToolBarArea;
import vrts.ob.gui.utils.Debug;

/**
 * Holds the toolbars; adding or removing toolbars is not supported.
 */

public class ToolBarStore implements IToolBarArea
{
	private Vector m_toolbars = new Vector();

	public ToolBarStore(JToolBar initialToolbar)
	{
		m_toolbars.addElement(initialToolbar);
	}

	public void add(JToolBar toolbar)
	{
		if (Environment.debug)
			Debug.write("Adding new toolbar not supported");
	}

	public void remove(JToolBar toolbar)
	{
		if (Environment.debug)
			Debug.write("Removal of toolbar not supported");
	}

	/**
	 * Returns the stored vector itself, so callers see the same list.
	 */
	public Vector getToolBars()
	{
		return m_toolbars;
	}
}
