package vrts.ob.gui.utils.print.printers.table;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JTable;

/**
 * Book printer to render a JTable.
 */
public class TableSelectionDocument extends Book
{
	/**
	 * Renderer for table data.
	 * Has knowledge of pagination.
	 */
	TableSelectionRenderer mRenderer = null;
	
	TableSelectionPrinter mPrintable = null;
	
	/**
	 * Constructor for a TableSelectionDocument. 
	 * 
	 * @param printable the printer supplying the page format
	 */
	public TableSelectionDocument(TableSelectionPrinter printable)
	{
		// The printer supplies the page format later through getPageFormat, so it must have set
		// one before pages are queried.
		mPrintable = printable;
		mRenderer = new TableSelectionRenderer();
	}

	/* (non-Javadoc)
	 * @see java.awt.print.Pageable#getNumberOfPages()
	 */
	@Override
	public int getNumberOfPages()
	{
		return mRenderer.getNumberOfPages();
	}

	/* (non-Javadoc)
	 * @see java.awt.print.Pageable#getPageFormat(int)
	 */
	@Override
	public PageFormat getPageFormat(int pageIndex)
	{
		// return current page format being applied to the content
		return mPrintable.getPageFormat();
	}

	/* (non-Javadoc)
	 * @see java.awt.print.Pageable#getPrintable(int)
	 */
	@Override
	public Printable getPrintable(int pageIndex)
	{
		// One renderer serves every page; it chooses what to draw from the page index it is asked
		// to print.
		return mRenderer;
	}

	public void setTitle(String s)
	{
		mRenderer.setTitle(s);
	}

	/**
	 * @param table
	 */
	public void setTable(JTable table)
	{
		mRenderer.setTable( table );
	}

	/**
	 * @param printBorder
	 */
	public void setPrintBorder(boolean printBorder)
	{
		mRenderer.setPrintBorder(printBorder);
	}

	public void setRenderSelection(boolean renderSelected)
	{
		mRenderer.setRenderSelection(renderSelected);
	}

	/**
	 * Must be called before printing so that getNumberOfPages reflects the current format and
	 * selection mode.
	 */
	public void paginate(PageFormat pf, boolean printSelection)
	{
		mRenderer.paginate(pf, printSelection);
	}
}
