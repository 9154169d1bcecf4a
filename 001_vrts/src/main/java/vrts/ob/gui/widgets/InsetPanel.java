/*
 * Panel whose insets are fixed at construction. The constructor takes left, top, bottom, right and
 * reorders them into the top, left, bottom, right order that Insets uses.
 */
package vrts.ob.gui.widgets;

import java.awt.Insets;

import javax.swing.JPanel;

public class InsetPanel extends JPanel {
  private int m_Left = 0;
  private int m_Top = 0;
  private int m_Bottom = 0;
  private int m_Right = 0;
  private Insets m_Insets = null;

    public InsetPanel()
    {
	this(0,0,0,0);
    }

    public InsetPanel(int left, int top, int bottom, int right)
    {
	super();
	m_Left = left;
	m_Top = top;
	m_Bottom = bottom;
	m_Right = right;

	m_Insets = new Insets(m_Top, m_Left, m_Bottom, m_Right);
    }

    public Insets getInsets()
    {
	return m_Insets;
    }



}
