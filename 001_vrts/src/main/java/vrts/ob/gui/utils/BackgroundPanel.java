package vrts.ob.gui.utils;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import vrts.ob.gui.core.preferences.PreferenceManager;

/**
 *
 * A JPanel with just a JTable. The background of the panel
 * has the background color of the table.
 */
class BackgroundPanel extends JPanel
{

	JTable m_table;

	public BackgroundPanel(JTable table)
	{
		setLayout(new BorderLayout());
		m_table = table;
		add(table,BorderLayout.CENTER);
		// Matching the table background hides the panel behind any area the table does not cover.
		Color backgroundColor = table.getBackground();
		
		setBackground(backgroundColor);
	}

	public JTableHeader getHeader()
	{
		return m_table.getTableHeader();	
	}

	public void updateUI()
	{
		super.updateUI();
		// On a look-and-feel change the colour comes from the preferences, not from the table as
		// in the constructor.
		Color backgroundColor = PreferenceManager.getPreferenceManager().getViewColor();
		setBackground(backgroundColor);
	}
}
