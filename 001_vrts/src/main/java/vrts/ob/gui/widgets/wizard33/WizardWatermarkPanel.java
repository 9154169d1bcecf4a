/*
 * Paints a black panel with a watermark image anchored at its bottom-left corner and, when both
 * images are present, a second image placed near the watermark's top-right edge. Its preferred
 * size is fixed.
 */
package vrts.ob.gui.widgets.wizard33;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class WizardWatermarkPanel extends JPanel
{
	
	/******************************************************************************************
	 * Constructor.
	 * 
	 *****************************************************************************************/
	WizardWatermarkPanel(ImageIcon image, ImageIcon specificImage)
	{
		m_watermarkImage = image;
		m_wizardSpecificImage = specificImage;
		setBackground(Color.black);
		
	}
	
	/******************************************************************************************
	 * Paints the components.
	 * 
	 *****************************************************************************************/
	public void paintComponent(Graphics g)
	{
		g.setColor(Color.black);
		g.fillRect(0,0,getSize().width,getSize().height);
    
        // Without a watermark nothing else is drawn, even if a specific image was supplied,
        // because that image's position comes from the watermark's width.
        if (m_watermarkImage == null)
        {
        	return;
        }
        
        // draw the watermark at the bottom left
        g.drawImage(m_watermarkImage.getImage(), 0, this.getHeight()-m_watermarkImage.getIconHeight(), this);
        
        if (m_wizardSpecificImage == null)
        {
        	return;
        }
        
        // draw the wizard specific image inset from the watermark's top right corner
        int specificImageOffset = m_watermarkImage.getImage().getWidth(this);
        // Example: a 164-pixel-wide watermark and a 40-pixel-wide image give x = 164 - 40 - 14 =
        // 110, so the image's right edge sits INSET pixels inside the watermark's right edge.
        specificImageOffset = specificImageOffset - m_wizardSpecificImage.getImage().getWidth(this);
        specificImageOffset = specificImageOffset - INSET;
        g.drawImage(m_wizardSpecificImage.getImage(),  specificImageOffset, INSET, this);
	}
	
	public Dimension getPreferredSize()
	{
		// The preferred size ignores the sizes of both images.
		Dimension d= new Dimension(DEFAULT_PANEL_WIDTH,DEFAULT_PANEL_HEIGHT);
		
		return d;
	}
	
	private ImageIcon m_watermarkImage;
    private ImageIcon m_wizardSpecificImage;
    private static final int INSET = 14;
    private static final int DEFAULT_PANEL_WIDTH= 164;
    private static final int DEFAULT_PANEL_HEIGHT= 313;
}
