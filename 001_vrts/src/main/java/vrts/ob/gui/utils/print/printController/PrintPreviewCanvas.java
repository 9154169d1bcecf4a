package vrts.ob.gui.utils.print.printController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
 * This is the drawing canvas for the PrintPreview Dialog.
 */
public class PrintPreviewCanvas extends JPanel {
    
	PrintPreviewDialog mOwner = null;

	Pageable mDoc = null;
	Float[] mZoomValues = null;
    int mZoomIndex = 0;
	boolean mIncreasingScale = false;
	int mPage = 0;

	/**********************************************************************
	 *
     * PrintPreviewCanvas - Makes a print canvas for the given Pageable
     * document.
	 */
    public PrintPreviewCanvas(PrintPreviewDialog owner, Float[] scaleValues, int defaultIndex, boolean increasingScale, Pageable doc)
    {
		mOwner = owner;
		mDoc = doc;
		mZoomValues = scaleValues;
        mZoomIndex = defaultIndex;
		mIncreasingScale = increasingScale;

		setScale(mZoomValues[mZoomIndex]);
    }

	/**
	 * The size is taken from the current page's format. For example, a 612 by 792 point page at
	 * scale 0.5 gives a preferred size of 308 by 398, which includes the 2-pixel border.
	 */
	public void setScale(Float scale) {
	
		float scaleFactor = scale.floatValue();

		PageFormat pf = mDoc.getPageFormat(mPage);

		// Calculate the scaled page size plus a small border
		int width = (int)(pf.getWidth() * scaleFactor)+2;
		int height = (int)(pf.getHeight() * scaleFactor)+2;

		// Resize the canvas to fit the paging component.
		setPreferredSize(new Dimension(width, height));
		
		// We have changed the amount of drawing area for this component, so
		// re-layout the component.
		revalidate();
        
		// Repaint the currently visible component.
		repaint();
	}
    
	public float getScale() {
		return mZoomValues[mZoomIndex].floatValue();
	}

	public int getZoomIndex() {
		return mZoomIndex;
	}

	public void setZoomIndex(int index) {
		if(index >= 0 && index < mZoomValues.length) {
			mZoomIndex = index;
			setScale(mZoomValues[mZoomIndex]);
		}
	}

	public void zoomIn() {
		if(canZoomIn()) {
			// Moves toward larger scales, which is up the array if scales increase and down it
			// otherwise; canZoomIn keeps the index in range.
			mZoomIndex = mIncreasingScale ? mZoomIndex+1 : mZoomIndex-1;
			setScale(mZoomValues[mZoomIndex]);
		}
	}

	public void zoomOut() {
		if(canZoomOut()) {
			mZoomIndex = mIncreasingScale ? mZoomIndex-1 : mZoomIndex+1;
			setScale(mZoomValues[mZoomIndex]);
		}
	}

	public boolean canZoomIn() {
		boolean canZoomIn = false;

		if(mIncreasingScale) {
			if(mZoomIndex<(mZoomValues.length-1))
				canZoomIn = true;
		} else {
			if(mZoomIndex>0)
				canZoomIn = true;
		}
		
		return canZoomIn;
	}

	public boolean canZoomOut() {
		boolean canZoomOut = false;

		if(mIncreasingScale) {
			if(mZoomIndex>0)
				canZoomOut = true;
		} else {
			if(mZoomIndex<(mZoomValues.length-1))
				canZoomOut = true;
		}
		
		return canZoomOut;
	}

	public void nextPage() {
		if(mPage < (mDoc.getNumberOfPages()-1)) {
			setPage(getPage()+1);
		}
	}

	public void previousPage() {
		if(mPage > 0) {
			setPage(getPage()-1);
		}
	}

	public void firstPage() {
		if(mPage != 0) {
			setPage(0);
		}
	}

	public void lastPage() {
		int lastPage = mDoc.getNumberOfPages()-1;
		if(mPage != lastPage) {
			setPage(lastPage);
		}
	}

	public int getPage()
	{
		return mPage;
	}

	/**
	 * The page is not range-checked here; callers keep it between 0 and the page count minus 1.
	 * The size is not recalculated when the page changes.
	 */
	public void setPage(int page)
	{
		mPage = page;
		revalidate();
		repaint();
	}

	/**
	 * Resets to the first page, because the old page number may not exist in the new document.
	 */
	public void setDoc(Pageable doc)
	{
	    mDoc = doc;
	    setPage(0);
	}
    
	/**********************************************************************
	 *
	 * paintComponent - paints the current page of the document.
	 */
    public void paintComponent(Graphics g)
    {
		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D) g;
		Printable renderer = mDoc.getPrintable(mPage);
		PageFormat pf = mDoc.getPageFormat(mPage);
		double pf_width = pf.getWidth();
		double pf_height = pf.getHeight();
		
        // determine any horizontal of vertical offsets necessary to center
        // the page in the component boundary.
        int componentWidth = getWidth();
        int componentHeight = getHeight();

		float scaleFactor = mZoomValues[mZoomIndex].floatValue();

        // Centers the scaled page when it fits in the component; otherwise the page is pinned to
        // the top-left edge.
        double offsetX = componentWidth >= (pf_width * scaleFactor)
                            ? (componentWidth - (pf_width * scaleFactor)) / 2
                            : 0;
        double offsetY = componentHeight >= (pf_height * scaleFactor)
                            ? (componentHeight - (pf_height * scaleFactor)) / 2
                            : 0;

        g2.translate((float)offsetX, (float)offsetY);

		// Scaling comes after the translate, so the offsets stay in device pixels and everything
		// drawn next is in page units.
		g2.scale(scaleFactor, scaleFactor);

        // Make a rectangle just a little bigger than the page.
		Rectangle2D r2 = new Rectangle2D.Double(0, 0, pf_width+2, pf_height+2);
		
        g2.setPaint(Color.white);
		
        g2.fill(r2);
        g2.setPaint(Color.blue);
		g2.draw(r2);
		g2.setPaint(Color.black);

		try {
            // we actually want to print it at location (1,1) to give the appearance
            // of a margin
			g2.translate(1, 1);
			renderer.print(g2, pf, mPage);
		} catch (PrinterException pe) {
		}
	}
}
