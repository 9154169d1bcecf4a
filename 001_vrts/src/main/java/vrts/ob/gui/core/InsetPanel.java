package vrts.ob.gui.core;

import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A JPanel that reports fixed insets, so that all of its children
 * are offset from its edges.
 */

class InsetPanel extends JPanel {

    private int m_Left = 0;
    private int m_Top = 0;
    private int m_Bottom = 0;
    private int m_Right = 0;

    private Insets m_Insets = null;

    public InsetPanel(int left, int top, int bottom, int right) {
	//construct a panel with offsets (in pixels) from
	//each of the edges
	
	super();

	m_Left = left;
	m_Top = top;
	m_Bottom = bottom;
	m_Right = right;

	// The Insets object is built once and the same instance is returned on every call, so layout
	// code must not modify it.
	m_Insets = new Insets(m_Top, m_Left, m_Bottom, m_Right);
    }

    public Insets getInsets() {
    	return m_Insets;
    }

}
