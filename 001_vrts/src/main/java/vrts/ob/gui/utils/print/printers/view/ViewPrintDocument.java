package vrts.ob.gui.utils.print.printers.view;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComponent;

/**
 * I am the Pageable for the ViewPrinter.  I wrap the ViewRenderer which
 * actually does the work of printing.  An instance of a ViewPrintDocument
 * can print pages of all the same size.
 */

public class ViewPrintDocument extends Book
{
	/**
	 * Every page is rendered by this single renderer; the book holds no per-page Printable.
	 */
	ViewRenderer     mRenderer  = null;
	ViewPrinter      mPrintable = null;
	
	/**
	 * Constructs a ViewPrintDocument
	 */
	public ViewPrintDocument(ViewPrinter printable)
	{
		mPrintable = printable;
		mRenderer  = new ViewRenderer();
	}
	
	/**
	 * @return the number of pages being printed for this document
	 */
	public int getNumberOfPages()
	{
		return mRenderer.getNumberOfPages();
	}
	
	/**
	 * @return the page format to use when printing the document
	 */
	public PageFormat getPageFormat(int index)
	{
		// The page index is ignored, so every page uses the printer's current format.
		return mPrintable.getPageFormat();
	}
	
	/**
	 * @return a Printable to use for printing
	 */
	public Printable getPrintable(int index)
	{
		return mRenderer;
	}
	
	/**
	 * Sets the title used on each page of the document
	 */
	public void setTitle(String title)
	{
		mRenderer.setTitle(title);
	}
	
	/**
	 * sets whether each page should have a border
	 */
	public void setPrintBorder(boolean printBorder)
	{
		mRenderer.setPrintBorder(printBorder);
	}
	
	/**
	 * Sets the component to be printed
	 */
	public void setComponent(JComponent comp)
	{
		mRenderer.setComponent(comp);
	}
	
	/**
	 * Calculates the page breaks of the component being printed
	 * given the current page format.  It does not take into account paper size.
	 */
	public void paginate()
	{
		// The page breaks depend on the printer's format at call time, so this must run again
		// after the format or title changes.
		mRenderer.paginate(mPrintable.getPageFormat());
	}
}
