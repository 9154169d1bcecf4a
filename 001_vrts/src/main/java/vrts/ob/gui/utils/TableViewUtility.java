/*
 * Builds a scroll pane for a JTable: the table sits in a BackgroundPanel inside a VScrollPane
 * viewport, the panel's header goes in a separate column-header viewport, and Tab and Shift+Tab
 * are rebound so they move keyboard focus out of the table instead of between cells.
 */
package vrts.ob.gui.utils;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import vrts.common.ui.VScrollPane;

public class TableViewUtility
{
	/**
	 * Read once at class load from the current look-and-feel; the actions it names for Tab and
	 * Shift+Tab are the ones overridden.
	 */
	static InputMap s_imap = (InputMap)UIManager.get("Table.ancestorInputMap");
    static KeyStroke s_tabStroke = 
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false);
    static KeyStroke s_shiftTabStroke = 
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK, false);

	public static JScrollPane getViewScrollPane(JTable table)
	{

    	BackgroundPanel backPanel = new BackgroundPanel(table);
	    JScrollPane pane = new VScrollPane();
    	JViewport tableViewport = pane.getViewport();
	    tableViewport.add(backPanel);
    	tableViewport.setBackground((Color)
		    UIManager.getDefaults().get("TextField.background"));
			   	
	    JViewport header = new JViewport();
    	header.setView(backPanel.getHeader());
	    pane.setColumnHeader(header);
		
		ShiftFocusAction previousFocusAction = new 
								ShiftFocusAction(table, ShiftFocusAction.PREVIOUS);
		ShiftFocusAction nextFocusAction = new 
									ShiftFocusAction(table, ShiftFocusAction.NEXT);


		ActionMap amap = table.getActionMap();
		// The action name bound to Tab is replaced in this table's own action map, so other tables
		// keep the default behaviour.
		amap.put(s_imap.get(s_tabStroke), nextFocusAction);
		amap.put(s_imap.get(s_shiftTabStroke), previousFocusAction);
    	return pane;
	}

	static class ShiftFocusAction extends AbstractAction
	{
		static final int PREVIOUS = -1;
		static final int NEXT = 1;

		int m_direction;
		JTable m_table;

		ShiftFocusAction(JTable table, int direction)
		{
			m_table = table;
			m_direction = direction;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Focus moves relative to the table; a direction other than PREVIOUS or NEXT does
			// nothing.
			if(m_direction == PREVIOUS)
			{
				KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent(
					m_table);
			}
			else if(m_direction == NEXT)
			{
				KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(
					m_table);
			}
		}
	}
}
