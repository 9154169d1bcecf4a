/*
 * Row of three buttons, previous, next and close, that send their clicks to one shared
 * ActionListener. When the listener is non-null, each button's name and action command are set to
 * its localized label. The listener can then tell the buttons apart by comparing the event's
 * command with the three get...ActionCommand methods. killWindow detaches the listener again.
 */
package vrts.ob.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.widgets.imagetools.IconTable;

public class NextPrevWidget extends JPanel {
    private JButton m_closeButton 	 = new JButton(I18NUtility.getLocalString("BTN.CLOSE.NORMAL")); //$NON-NLS-1$
    private JButton m_nextButton		 = new JButton();
    private JButton m_previousButton	 = new JButton();
    private java.awt.event.ActionListener m_actListener = null;
    
   
    public NextPrevWidget(java.awt.event.ActionListener listener)
    {
		super();
		m_actListener=listener;  
		layoutWidget();
		
		// With a null listener the buttons are still laid out, sized and given icons, but no name,
		// action command or listener is set.
		if (null!=listener)
		{
			m_nextButton.setName(I18NUtility.getLocalString("BTN.NEXT.NORMAL")); //$NON-NLS-1$
			m_previousButton.setName(I18NUtility.getLocalString("BTN.PREV.NORMAL")); //$NON-NLS-1$
			m_closeButton.setName(I18NUtility.getLocalString("BTN.CLOSE.NORMAL")); //$NON-NLS-1$
				
			m_closeButton.setActionCommand(m_closeButton.getName());
			m_nextButton.setActionCommand(m_nextButton.getName());
			m_previousButton.setActionCommand(m_previousButton.getName());
				
			m_closeButton.addActionListener(m_actListener);
			m_nextButton.addActionListener(m_actListener);
			m_previousButton.addActionListener(m_actListener);
		} 
		  	
		Dimension dim1 = new Dimension (100, 25);
	    Dimension dim2 = new Dimension (50, 25);
	    m_closeButton.setPreferredSize(dim1);	
	    
	    m_nextButton.setPreferredSize(dim2);
	    m_previousButton.setPreferredSize(dim2);
	    
	    m_closeButton.setContentAreaFilled(false);
	    m_nextButton.setContentAreaFilled(false);
	    m_previousButton.setContentAreaFilled(false);	    
		
		
		IconTable iconTable = IconTable.getIconTable();		
		m_nextButton.setIcon(iconTable.getImageIcon("DownArrow"));  //$NON-NLS-1$
		m_previousButton.setIcon(iconTable.getImageIcon("UpArrow")); //$NON-NLS-1$
    }
    
    /**
     * Removes the constructor's listener from all three buttons so that they no longer call it or
     * hold a reference to it.
     */
    public void killWindow() {
    	m_closeButton.removeActionListener(m_actListener);
    	m_nextButton.removeActionListener(m_actListener);
    	m_previousButton.removeActionListener(m_actListener);
        
    }
    
    
    

    private void layoutWidget()
	{
		// All buttons are laid out on the top of their respective panes.
		
		InsetPanel    closePanel =null;	
		InsetPanel    nextPanel =null;
		InsetPanel    prevPanel =null;

		int heightWidth = 5;
		int YPos = 5;
		int XPos = 10;
		
	    // InsetPanel takes left, top, bottom, right, so the close button gets 10 pixels on the
	    // left, 5 above and below, and 15 on the right.
	    closePanel = new InsetPanel (XPos, YPos, heightWidth, 15);
	    closePanel.setLayout(new BorderLayout());
        closePanel.add("Center", m_closeButton);  	 //$NON-NLS-1$
        
        
        nextPanel = new InsetPanel (heightWidth, YPos, heightWidth, 10);
        nextPanel.setLayout(new BorderLayout());
        // The next button sits at the left edge of the middle cell and the previous button at the
        // right edge of the first cell. The two arrows therefore meet at the border between those
        // cells.
        nextPanel.add("West", m_nextButton);  	 //$NON-NLS-1$
			
        
        
        prevPanel = new InsetPanel (XPos, YPos, heightWidth, heightWidth);
        prevPanel.setLayout(new BorderLayout());	
        prevPanel.add("East", m_previousButton);  	 //$NON-NLS-1$
        
        
        // A one-row grid gives the three cells equal widths, filled from left to right as
        // previous, next, close.
        this.setLayout(new GridLayout (1, 3));
        
        this.add(prevPanel);
        this.add(nextPanel);
        this.add(closePanel);    
	}
    
    /*
	 * @return The Action ID associated with the Close Button
	 */
	public String getCloseButtonActionCommand()
	{
		return m_closeButton.getActionCommand();
	}

	/*
	 * @return The Action ID associated with the Next Button
	 */
	public String getNextButtonActionCommand()
	{
		return m_nextButton.getActionCommand();
	}

	/*
	 * @return The Action ID associated with the Previous Button
	 */
	public String getPreviousButtonActionCommand()
	{
		return m_previousButton.getActionCommand();
	}

    
   
}
