package vrts.ob.gui.utils.print.printers.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JComponent;

import vrts.ob.gui.utils.print.PrintResources;

/**
 * I print a JComponent according to the PageFormat.  The view can span multiple pages.
 * I can print whatever the JComponent is made of.
 */

public class ViewRenderer implements Printable
{
	protected static final Font HEADER_FONT = new Font("sans serif", Font.PLAIN, 11);
	protected static final Font FOOTER_FONT = new Font("sans serif", Font.PLAIN, 10);
	
	String     mTitle       = null;
	JComponent mComponent   = null;
	Vector     mPageBreaks  = null;
	int        mHeaderHeight = 0;
	int        mFooterHeight = 0;
	boolean    mPrintBorder = true;
	Dimension mClip = null;
	
	
	/**
	 * For the specified page index, print a meaningful portion of the JComponent on a Graphics
	 * object.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		// The page breaks must have been computed before printing; otherwise this throws a
		// NullPointerException.
		if(pageIndex >= mPageBreaks.size())
    {
			return Printable.NO_SUCH_PAGE;
    }
		
		// translate to the imageableX, imageableY location
    // can't forget to handle that
		Graphics2D g2 = (Graphics2D)g;
    // Everything below draws relative to the imageable origin, so the header sits at 0,0 and the
    // footer at the imageable bottom.
    g2.translate(pf.getImageableX(), pf.getImageableY());
		
		printHeader(g2, pf, pageIndex);
		printFooter(g2, pf, pageIndex);
		printBorder(g2, pf, pageIndex);
		// The component is drawn last, so it paints over the border and inside it.
		printComponent(g2, pf, pageIndex);
		
		return Printable.PAGE_EXISTS;
	}
	
	/**
	 * Set the JComponent being printed.
	 */
	public void setComponent(JComponent comp)
	{
		mComponent = comp;
	}
	
	/**
	 * Sets the title used on each page of the document
	 */
	public void setTitle(String title)
	{
		mTitle = title;
	}
	
	/**
	 * Sets whether to print a border around each page of the document
	 */
	public void setPrintBorder(boolean printBorder)
	{
		mPrintBorder = printBorder;
	}
	
	/**
	 * @return the number of pages being printed for this document
	 */
	public int getNumberOfPages()
	{
		// Before paginate has run this reports zero pages rather than failing.
		return mPageBreaks == null ? 0 : mPageBreaks.size();
	}
	
	/**
	 * Calculates the page breaks of the component being printed
	 * given the current page format.  It does not take into account paper size.
	 */
	public void paginate(PageFormat pagefmt)
	{
		mHeaderHeight = calculateHeaderHeight();
		mFooterHeight = calculateFooterHeight();
		
		mClip = new Dimension();
		// Two pixels are taken off each axis so the content fits inside the one-pixel border line
		// on both sides.
		mClip.width  = (int)(pagefmt.getImageableWidth() - 2);
		// For example, an imageable height of 500 with a header of 14 and a footer of 13 leaves a
		// clip height of 471.
		mClip.height = (int)(pagefmt.getImageableHeight() - mHeaderHeight - mFooterHeight - 2);
		// If the header and footer leave no room, the document has zero pages instead of looping
		// forever.
		if(mClip.width < 1 || mClip.height < 1)
		{
			mPageBreaks = new Vector();
			return;
		}
		mPageBreaks = calculatePageBreaks(mClip);
	}
	
	// Utilities
	
	/**
	 * Calculates the header height in pixels using the HEADER_FONT
	 */
	protected int calculateHeaderHeight()
	{
		// Without a title no header space is reserved. The component must be set, because its font
		// metrics are used.
		return mTitle == null ? 0 : mComponent.getFontMetrics(HEADER_FONT).getHeight();
	}
	
	/**
	 * Calculates the footer height in pixels using the FOOTER_FONT
	 */
	protected int calculateFooterHeight()
	{
		return mComponent.getFontMetrics(FOOTER_FONT).getHeight();
	}
	
	/**
	 * Calculates the location for each page of the component being printed. doesn't take
	 * into account header or footer.
	 *
	 * The component being printed is broken down into pages and the pages are printed
	 * in this order:
	 * <ol>
	 *<li>top to bottom</li>
	 *<li>left to right</li>
	 *</ol>
	 *
	 * Changes in printing order can be implemented here.
	 */
	protected Vector calculatePageBreaks(Dimension clip)
	{
		// The component is sliced into clip-sized rectangles, column by column: y grows first, and
		// x grows only after a column reaches the bottom.
		int x = 0;
		int y = 0;
		Rectangle r 	  = null;
		boolean  done  	  = false;
		Vector   pageBreaks = new Vector();
		Dimension cSize = mComponent.getSize();
		while(!done)
		{
			r = new Rectangle(x, y, clip.width, clip.height);
			// At least one rectangle is always added, even for an empty component. The last row or
			// column may extend past the component's edge.
			if(cSize.height > y + clip.height)
			{
				y += r.height;
			}
			else if(cSize.width > x + clip.width)
			{
				y = 0;
				x += r.width;
			}
			else
			{
				done = true;
			}
			pageBreaks.addElement(r);
		}
		return pageBreaks;
	}
	
	/**
	 * Print the header
	 */
	protected void printHeader(Graphics2D g2, PageFormat pf, int pageIndex)
	{
		// no title, no header
		if(mTitle == null)
		{
			return;
		}
		
		// measure the text
		g2.setFont(HEADER_FONT);
		LineMetrics lm = HEADER_FONT.getLineMetrics(mTitle, g2.getFontRenderContext());
		
		float y1 = lm.getAscent();
		// print the header at 0, 0
		g2.drawString(mTitle, 0, y1);
	}
	
	/**
	 * Print the footer
	 */
	protected void printFooter(Graphics2D g2, PageFormat pf, int pageIndex)
	{
		// format the footer message
		String msgFormat = PrintResources.getString("table.footer.label.msgFormat");
		// The footer message gets a one-based page number and the total page count, for example
		// "1" and "3".
		String[] args = {String.valueOf(pageIndex + 1), String.valueOf(getNumberOfPages())};
		String msg = MessageFormat.format(msgFormat, args);
		
		// measure the text
		g2.setFont(FOOTER_FONT);
		Rectangle2D r = FOOTER_FONT.getStringBounds(msg, g2.getFontRenderContext());
		LineMetrics lm = FOOTER_FONT.getLineMetrics(msg, g2.getFontRenderContext());

		double x = pf.getImageableWidth() - r.getWidth();
		// The baseline is raised by the descent so the text ends at the bottom of the imageable
		// area.
		double y = pf.getImageableHeight() - lm.getDescent();
		
		// print the footer right-aligned in the lower row
		g2.drawString(msg, (int)x, (int)y);
	}
	
	/**
	 * Print the border depending on the PageFormat.
	 */
	protected void printBorder(Graphics2D g2, PageFormat pf, int pageIndex)
	{
		if(!mPrintBorder)
		{
			return;
		}
		
		// The outline spans from below the header to above the footer, which matches the band the
		// clip is cut from.
		Rectangle2D outline = new Rectangle2D.Double(0, mHeaderHeight, pf.getImageableWidth(), pf.getImageableHeight() - mHeaderHeight - mFooterHeight);
		g2.setPaint(Color.black);
		g2.draw(outline);
	}
	
	/**
	 * Print a portion of the component being printed. Set the clipping area to the component
	 * bounds for the specified page.
	 */
	protected void printComponent(Graphics2D g2, PageFormat pf, int pageIndex)
	{
		Rectangle r = (Rectangle)mPageBreaks.elementAt(pageIndex);
		
		AffineTransform originalTransform = g2.getTransform();
		// The page's slice is moved to just inside the border, one pixel right and one pixel below
		// the header.
		g2.translate((-r.x + 1), (mHeaderHeight + 1 - r.y));
		// Clipping uses the component's own coordinates, because it is applied after the
		// translate.
		g2.clipRect(r.x, r.y, r.width, r.height);
		renderComponent(mComponent, g2);
		g2.setClip(null);
		// Restoring the transform keeps later drawing on this Graphics at the imageable origin.
		g2.setTransform(originalTransform);
	}
	
	/**
	 * Rendering component.  Disable double buffering in order to print.
	 * When double buffering is used, the contents of the buffer is printed
	 * not the actual component.
	 */
	private void renderComponent(JComponent comp, Graphics2D g2)
	{
		boolean doubleBuf = comp.isDoubleBuffered();
		// Double buffering is turned off during paint and then restored to its earlier setting.
		comp.setDoubleBuffered(false);
		comp.paint(g2);
		comp.setDoubleBuffered(doubleBuf);
	}
	
}
