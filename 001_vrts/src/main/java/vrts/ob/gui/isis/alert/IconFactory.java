/*
 * Hands out Swing labels for alert priorities 1 to 4 and for hosts through one lazily created
 * shared instance. Each label is built once by getNewLabel, then cached in its field, so every
 * caller gets the same JLabel object for a given priority.
 */
package vrts.ob.gui.isis.alert;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import vrts.ob.gui.utils.ImageLoader;

public class IconFactory
{
	static IconFactory m_instance;
	
	JLabel m_lbl1; 
	JLabel m_lbl2;
	JLabel m_lbl3;
	JLabel m_lbl4;
	JLabel m_hstlbl;
	
	public static IconFactory getInstance()
	{
		if(m_instance == null)
		{
			m_instance = new IconFactory();
		}
		return(m_instance); 
	}

	public JLabel getLabel(int priority)
	{
		switch(priority)
		{
			case 1: if (m_lbl1 == null)
					{
						m_lbl1 = getNewLabel("VIP_1.gif");
					}
					return(m_lbl1);
					
			case 2: if (m_lbl2 == null)
					{
						m_lbl2 = getNewLabel("VIP_2.gif");
					}
					return(m_lbl2);
			case 3: if (m_lbl3 == null)
					{
						m_lbl3 = getNewLabel("VIP_3.gif");
					}
					return(m_lbl3);
			case 4: if (m_lbl4 == null)
					{
						m_lbl4 = getNewLabel("VIP_4.gif");
					}
					return(m_lbl4);
			// Any other priority, such as 0 or 5, gets a new empty label on each call, and it is
			// never cached.
			default: return(new JLabel(""));
		}
	}
	
	public JLabel getHostLabel()
	{
		if (m_hstlbl == null)
		{
			m_hstlbl = getNewLabel("VIP_host_16.gif");
		}
		return(m_hstlbl);
	}
	
	private JLabel getNewLabel(String name)
	{
		ImageIcon img = ImageLoader.getImageIcon(getClass(), name);
		// The file name is the label text, so if the image fails to load the label still shows
		// that name without an icon.
		JLabel lbl = new JLabel(name);
		if (img != null)
		{
			lbl.setIcon(img);
		}
		return(lbl);
	}
}
