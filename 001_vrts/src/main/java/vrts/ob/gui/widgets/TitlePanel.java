/*
 * Paints a title strip: the outer panel holds the text, colors, icon names and insets, and an
 * InsidePanel reads them through its titlePanel reference each time it paints. The inside panel
 * draws either a background image or a striped pattern with an arc. It then draws an object icon
 * and four text pieces in sequence: view name, object name, "on" label and system name. Setters
 * store new values and ask the inside panel to repaint. An optional check box sits to the east,
 * and every constructor sets the fields before calling init, which uses them to build the layout.
 */
package vrts.ob.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import vrts.ob.gui.widgets.imagetools.IconTable;

public class TitlePanel extends JPanel
{

     protected String m_bgIconName;  // masthead background
     protected String m_iconName;    // object icon
     protected Color m_bgColor;   
     protected Color m_fgColor;   
     protected String m_viewName;    // view name:  view
     protected String m_objName;     // obj name:   objName
     protected String m_onLabel;     // fixed label: "on"
     protected String m_sysName;     // system name

     /**
      * The background gray (0.9) is lighter than the foreground gray (0.8); in the striped pattern
      * the foreground fills everything first and the background is laid over it in bands.
      */
     protected static final Color defaultBgColor =  new Color( .9f, .9f, .9f ); 
     protected static final Color defaultFgColor =  new Color( .8f, .8f, .8f ); 

     /** separator after the view name */
     protected static final String colon = ": ";
     /** separator after the object name */
     protected static final String spaces = "  ";

     /* The height of the horizontal stripes */
     static final int BAND_HEIGHT = 2;
     /* The space between horizontal stripes */
     static final int BAND_DISTANCE = 1;

     // inset values
     protected int m_top;
     protected int m_bottom;
     protected int m_left;
     protected int m_right;

     /**
      * Created by init; the text and icon setters repaint only this panel, not the outer one.
      */
     InsidePanel insidePanel;
     /**
      * Stays null unless the seven-argument constructor ran; setButtonVisible dereferences it.
      */
     public JCheckBox button = null; 

    // indexed color displays always get the default colors
    static boolean in8BitMode;
    /**
     * Evaluated once, when the class loads, from the default toolkit's color model; setColor
     * consults the result.
     */
    static  
    {
	ColorModel cm = Toolkit.getDefaultToolkit().getColorModel();
	in8BitMode = cm instanceof IndexColorModel;
    }
 
    /**
     * Placeholders are single spaces rather than null, because paint passes every string straight
     * to drawString.
     */
    public TitlePanel()
    { 
	      m_bgColor = defaultBgColor;
	      m_fgColor = defaultFgColor;
	      m_bgIconName = null;
	      m_iconName = null;
	      m_viewName = " ";
	      m_objName = " ";
	      m_onLabel = " ";
	      m_sysName = " ";
	      init( );
     }

     public TitlePanel( String iconName, String viewName )
     {
	      m_bgColor = defaultBgColor;
	      m_fgColor = defaultFgColor;
	      m_bgIconName = null;
	      m_iconName = iconName;
	      // A view name such as "Volumes" is stored as "Volumes: ", so paint needs no separator
	      // logic.
	      m_viewName = new StringBuffer().append( viewName ).append(colon).toString();
	      m_objName = " ";
	      m_onLabel = " ";
	      m_sysName = " ";
	      init( );
     }

     public TitlePanel( String iconName, String viewName, 
			String objName, String sysName )
     {
	      m_bgColor = defaultBgColor;
	      m_fgColor = defaultFgColor;
	      m_bgIconName = null;
	      m_iconName = iconName;
	      m_viewName = new StringBuffer().append( viewName ).append(colon).toString();
	      // "disk1" becomes "disk1  ", leaving a gap before the "on " label.
	      m_objName = new StringBuffer().append( objName ).append(spaces).toString();
	      m_onLabel = "on ";
	      // Stored without a suffix because it is the last piece drawn.
	      m_sysName = sysName;
	      init( );
     }
     public TitlePanel( String iconName, String viewName, 
			String objName, String sysName, 
			String buttonOnName, 
			String buttonOffName,
			String buttonToolTip )
     {
	      m_bgColor = defaultBgColor;
	      m_fgColor = defaultFgColor;
	      m_bgIconName = null;
	      m_iconName = iconName;
	      m_viewName = new StringBuffer().append( viewName ).append(colon).toString();
	      m_objName = new StringBuffer().append( objName ).append(spaces).toString();
	      m_onLabel = "on ";
	      m_sysName = sysName;

              // The unselected state shows buttonOnName's image; buttonOffName's image appears
              // when the box is selected.
              IconTable it = IconTable.getIconTable();
	      button = new JCheckBox( 
	              it.getImageIcon(buttonOnName));

	      button.setSelectedIcon( 
                      it.getImageIcon(buttonOffName));

	      button.setBorder( BorderFactory.createRaisedBevelBorder() );
              button.setBorderPainted( true );
	      // Fixed 20x20, the same height InsidePanel prefers.
	      button.setPreferredSize( new Dimension(20,20) );
	      button.setMinimumSize( new Dimension(20,20) );
	      button.setMaximumSize( new Dimension(20,20) );
	      button.setToolTipText(buttonToolTip);
	      init( );
     }

     /**
      * Must run after the fields are set, since it adds the button only if a constructor already
      * created it.
      */
     protected void init( ) // common init code
     {
             insidePanel = new InsidePanel( this );
	     setLayout( new BorderLayout() );
             add( "Center", insidePanel );
	     if ( button != null) add("East", button );

	     // Three-pixel margins on all sides; BorderLayout reads them through the getInsets
	     // override below.
	     m_top = 3;
	     m_left = 3;
	     m_bottom = 3;
	     m_right = 3;
     }

     /**
      * Stores an icon name, not a Color; paint uses that image instead of the stripes whenever
      * IconTable resolves it.
      */
     public void setBackground( String bgName )
     {
	     m_bgIconName = bgName;
	     insidePanel.repaint();
     }

     /**
      * On an indexed-color display the arguments are ignored in favor of the default grays. No
      * repaint is requested, so the change appears at the next paint.
      */
     public void setColor( Color bgColor, Color fgColor )
     {
         if ( in8BitMode )
	 {
	     m_bgColor = new Color( .9f, .9f, .9f );
	     m_fgColor = new Color( .8f, .8f, .8f );
         }
         else
	 {
	     m_bgColor = bgColor;
	     m_fgColor = fgColor;
         }
     }
     public void setIcon( String iconName )
     {
	     m_iconName = iconName;
	     insidePanel.repaint();
     }
     public void setViewName( String viewName )
     {
	     m_viewName = new StringBuffer().append( viewName ).append(colon).toString();
	     insidePanel.repaint();
     }
     public void setObjName( String objName )
     {
	     m_objName = new StringBuffer().append( objName).append(spaces).toString();
	     insidePanel.repaint();
     }
     public void setOnLabel( String onLabel )
     {
	     // Appends two spaces, unlike the constructors' literal "on ".
	     m_onLabel = new StringBuffer().append( onLabel).append(spaces).toString();
	     insidePanel.repaint();
     }
     public void setSysName( String sysName )
     {
	     m_sysName = sysName;
	     insidePanel.repaint();
     }

     /**
      * Nothing is revalidated here; the values take effect at the next layout, when getInsets is
      * read.
      */
     public void setInsets( int top, int left, int bottom, int right )
     {
	     m_top = top;
	     m_left = left;
	     m_bottom = bottom;
	     m_right = right;
     }

     /**
      * Returns a new Insets object on every call, built from the fields.
      */
     public Insets getInsets()
     {
	     return new Insets( m_top, m_left, m_bottom, m_right);
     }


     static class InsidePanel extends JPanel
     {
         private final TitlePanel titlePanel;

         InsidePanel( TitlePanel titlePanel )
         {
             this.titlePanel = titlePanel;
         }

         /**
          * The width is the parent's width minus the side insets (a 400-pixel parent with 3-pixel
          * insets gives 394x20). If there is no parent yet, the exception is caught and 20x20 is
          * returned.
          */
         public Dimension getPreferredSize()
         {
             try
             {
                 Dimension parentSize = (getParent()).getSize();
                 return new Dimension( parentSize.width - titlePanel.m_left - titlePanel.m_right, 20 );
             }
             catch ( Exception e )
             {
                 return new Dimension(20,20);
             }
         }
         /**
          * Overrides paint itself, so this method draws the entire area.
          */
         public void paint( Graphics g )
         {
             Font ft = null;
             FontMetrics fm = null;
             // Baseline of every text piece; each shadow sits at yPos+2.
             int yPos = 15;
	     IconTable it = IconTable.getIconTable();
         Image bkImg = it.getIcon( titlePanel.m_bgIconName );
	     if ( bkImg != null )
	     {
	          g.drawImage(bkImg, 0, 0, null);
	     }
	     else
	     {
                  Dimension size = this.getSize();
         
                  g.setColor(titlePanel.m_fgColor);
        
                  // Foreground fill first, then background bands 2 rows tall every 3 rows, which
                  // leaves rows 2, 5, 8… in the foreground color.
                  g.fillRect(0, 0, size.width, size.height);
        
                  int h1 = 0;
                  g.setColor(titlePanel.m_bgColor);
        
                  while (h1 < size.height)
                  {
                      g.fillRect(0, h1, size.width, BAND_HEIGHT);
                      h1 += BAND_HEIGHT + BAND_DISTANCE;
                  }
        
                  // The arc is a full ellipse from x=40 to width+140, with y running from -35 to
                  // 55. Only its curved left end and middle show in a 20-pixel strip, filled with
                  // the background color.
                  g.setColor(titlePanel.m_bgColor);
        
                    /* Draw the arc */
                  g.fillArc(40, -35, size.width + 100, 90, 0, 360);
        
                    /* Draw the narrow horizontal stripes */
        
                  h1 = 0;
                  // One-pixel foreground lines at rows 0, 3, 6…: outside the arc one row in three
                  // stays background, inside it two in three.
                  g.setColor(titlePanel.m_fgColor);
        
                  while (h1 < size.height)
                  {
                      g.fillRect(0, h1, size.width, BAND_DISTANCE);
                      h1 += BAND_HEIGHT + BAND_DISTANCE;
                  }
	    }
	     // The object icon is drawn at (16,3); text starts at x=60, to its right.
	     Image img = it.getIcon(titlePanel.m_iconName);
	     if ( img != null )
             {
                  g.drawImage(img, 16, 3, null); // draw at offset
             }
	     // view name: first draw a light gray shadow
             int lblx = 60;
             // Each piece is drawn twice: first a light gray shadow offset 2 pixels right and
             // down, then the colored text over it.
             g.setColor(Color.lightGray);
             ft = new Font("Helvetica", Font.BOLD, 16);
             g.setFont(ft);
             g.drawString(titlePanel.m_viewName, lblx+2, yPos+2);
             g.setColor(Color.black);
             g.drawString(titlePanel.m_viewName, lblx, yPos);
             // lblx advances by the width measured in this piece's own font, so the next piece,
             // drawn in a different font, starts where this one ends.
             lblx += getFontMetrics(ft).stringWidth(titlePanel.m_viewName);
	     // obj name: draw shadow
             ft = new Font("Helvetica", Font.BOLD + Font.ITALIC, 14);
             g.setFont(ft);
             g.setColor(Color.lightGray);
             g.drawString(titlePanel.m_objName, lblx+2, yPos+2);
             // Object and system names are blue bold italic; the view name and label are black
             // bold.
             g.setColor(Color.blue);
             g.drawString(titlePanel.m_objName, lblx, yPos);
             lblx += getFontMetrics(ft).stringWidth(titlePanel.m_objName);
     
             // on label: draw shadow
             ft = new Font("Helvetica", Font.BOLD, 14);
             g.setFont(ft);
             g.setColor(Color.lightGray);
             g.drawString(titlePanel.m_onLabel, lblx+2, yPos+2);
             g.setColor(Color.black);
             g.drawString(titlePanel.m_onLabel, lblx, yPos);
             lblx += getFontMetrics( ft ).stringWidth( titlePanel.m_onLabel );
     
             // system: draw shadow
             ft = new Font("Helvetica", Font.BOLD + Font.ITALIC, 14);
             g.setFont(ft);
             g.setColor(Color.lightGray);
             g.drawString(titlePanel.m_sysName, lblx+2, yPos+2);
             g.setColor(Color.blue);
             g.drawString(titlePanel.m_sysName, lblx, yPos );
         }
     }

     /**
      * Requires a panel built with the button constructor, since button is otherwise null.
      */
     public void setButtonVisible( boolean bSet )
     {
         button.setVisible(bSet);
     }
}
