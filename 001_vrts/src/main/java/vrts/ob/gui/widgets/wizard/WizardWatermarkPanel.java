package vrts.ob.gui.widgets.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel for a welcome card of a wizard or to be used elsewhere with the same paper watermark image.
 */
class WizardWatermarkPanel extends JPanel
{

    /**
     * Place a paper watermark image on the wizard.
     */
    public void paintComponent(Graphics g)
    {
        g.setColor(Color.black);
        g.fillRect(0,0,getSize().width, getSize().height);
        if (m_watermarkImage == null) {
           return;
        }
        // The watermark is drawn aligned to the bottom-left corner. A panel taller than the image
        // shows black above it.
        g.drawImage(m_watermarkImage.getImage(), 0, getHeight() - m_watermarkImage.getIconHeight(), this);

        /**
         * This is to include an additional wizard-specific image on to the default wizard
         * watermark, placed near its top right corner.
         */
        if (m_wizardSpecificImage == null) {
            return;
        }
        // Right-aligns the extra image within the watermark's width, not the panel's, INSET pixels
        // in from the edge. For example, 164 - 40 - 14 = 110.
        int specificImageOffset = m_watermarkImage.getImage().getWidth(this);
        specificImageOffset -= m_wizardSpecificImage.getImage().getWidth(this);
        specificImageOffset -= INSET;
        g.drawImage(m_wizardSpecificImage.getImage(), specificImageOffset, INSET, this);
    }

    public Dimension getPreferredSize()
    {
        // A fixed size, whatever the images are.
        Dimension d = new Dimension(DEFAULT_PANEL_WIDTH, DEFAULT_PANEL_HEIGHT);
        return d;
    }

    /**
     * The paper watermark image to be placed on the wizard and its dimensions
     */

    private ImageIcon m_watermarkImage;
    private ImageIcon m_wizardSpecificImage;
    private static final int INSET = 14;
    private static final int DEFAULT_PANEL_WIDTH  = 164; 
    private static final int DEFAULT_PANEL_HEIGHT = 313;

    /**
     * Constructor takes in a swing ImageIcon object here to be used later.
     */
    WizardWatermarkPanel(ImageIcon image, ImageIcon specificImage)
    {
        m_watermarkImage = image;
        m_wizardSpecificImage = specificImage;
        this.setBackground(Color.black);
    }
}
