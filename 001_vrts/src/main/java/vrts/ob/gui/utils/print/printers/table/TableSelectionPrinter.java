package vrts.ob.gui.utils.print.printers.table;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;

import javax.swing.JFrame;
import javax.swing.JTable;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.WaitCursorUtility;
import vrts.ob.gui.utils.print.PrintableAdapter;
import vrts.ob.gui.utils.print.printers.PageSetupDialog;
import vrts.ob.gui.utils.print.printers.PrintOptionsStore;
import vrts.ob.gui.utils.print.printers.TitlePrintOptions;

/**
 * Handles printing of tables, optionally limited to the selected rows.
 */

public class TableSelectionPrinter
	extends
	    PrintableAdapter implements ITablePrinter
{

	/**
	 * Renderer for table data.
	 * Has knowledge of pagination.
	 */
	protected TableSelectionDocument mRenderer = null;

	/**
	 * Page setup used for print dialog.
	 */
	protected TablePageSetupListener mPageSetupListener = null;

	/**
	 * Page format retrieved from the page setup dialog or the options store.
	 * This is used to determine the pagination in order to render
	 * the content correctly.
	 */
	protected PageFormat mPageFormat = null;

	/**
	 * Report title
	 */
	protected String mTitle = null;
	
	/**
	 * The populated table passed in from the instantiating
	 * agent. The data from this table is rendered to the 
	 * printed output.
	 */
	protected JTable mTable = null;
	
	protected TitlePrintOptions mPrintOptions = null;
	
	/**
	 * Constructor for a TableSelectionPrinter. 
	 */
	public TableSelectionPrinter()
	{
		mRenderer = new TableSelectionDocument(this);
		// True makes the options page offer the print-selection checkbox.
		mPrintOptions = new TitlePrintOptions(true);
		mPageSetupListener = new TablePageSetupListener();
	}

	/**
	 * Sets the table to the viewer.
	 * 
	 * @param table the currently populated JTable display in a gui component
	 * that will be used as the print source.
	 */
	public void setTable(JTable table)
	{
		mTable = table;
		this.mRenderer.setTable( table );
	}

	/**
	 * Sets the title for this table.
	 * 
	 * @param s title
	 */
	public void setTitle(String s)
	{
		mTitle = s;
		this.mRenderer.setTitle(s);
		/* Set the standard title for dialog/doc */
		mPrintOptions.setStandardTitle(s);
	}

	public String getTitle()
	{
		return mTitle;
	}

	public void setRenderSelection(boolean renderSelected)
	{
		mRenderer.setRenderSelection( renderSelected );
	}
	
	/**
	 * Return a generic Action to handle visualisation of the page setup dialog.
	 * 
	 * This listener assumes no visual parent is required.
	 * 
	 * @return ActionListener for page setup
	 */
	public ActionListener getPageSetupActionListener()
	{
		return mPageSetupListener;
	}

	/**
	 * Return a generic Action to handle visualisation of the page setup dialog.
	 * 
	 * @param owner a visual parent to render dialog as part of
	 * @return ActionListener for page setup
	 */
	public ActionListener getPageSetupActionListener(Window owner)
	{
		// A fresh listener per call, unlike the shared owner-less one built in the constructor.
		return new TablePageSetupListener( owner );
	}

	/**
	 * Return document to be previewed/printed.
	 * 
	 * @return Pageable printing document
	 * @see vrts.ob.gui.utils.print.IPrintable#getPrintDocument()
	 */
	public Pageable getPrintDocument()
	{
		// Title and border are reapplied from the options page on every request so that choices
		// confirmed in the dialog take effect.
		mRenderer.setTitle(mPrintOptions.getTitleText());
		mRenderer.setPrintBorder(mPrintOptions.printPageBorder());
		
		// The format is taken from the options store, replacing any format held from the page
		// setup dialog, and it is kept so TableSelectionDocument.getPageFormat returns the same
		// one used to paginate.
		mPageFormat = PrintOptionsStore.getInstance().getPageFormat();
		this.mRenderer.paginate( mPageFormat, mPrintOptions.printSelection());
		
		return mRenderer;
	}

	/**
	 * Get resolved page format for this report.
	 * 
	 * @return the current page format
	 */
	public PageFormat getPageFormat()
	{
		return mPageFormat;
	}

	/**
	 * @return true
	 */
	public boolean enablePageSetup()
	{
		return true;
	}

	/**
	 * @return true
	 */
	public boolean enablePrint()
	{
		return true;
	}


	/**
	 * Dialog handling class for page setup.
	 * This particular implementation assumes that the print dialog is displayed
	 * pertaining to a table display. 
	 */
	public class TablePageSetupListener implements ActionListener
	{
				
		Window  mOwner;
		
		/**
		 * Constructor for TablePageSetupListener.
		 */
		public TablePageSetupListener() 
		{
		}
		
		/**
		 * Creates page setup listener for table.
		 * 
		 * @param owner the Window which this dialog will be visualised for
		 */
		public TablePageSetupListener( Window owner )
		{
			setVisualOwner( owner );
		}
		
		/**
		 * Set dialog rendering window owner.
		 * 
		 * @param owner the visual parent for the page setup dialog
		 */
		public void setVisualOwner(Window owner)
		{
			mOwner  = owner;
		}
		
		public void actionPerformed(
			ActionEvent e)
		{
			IFrame frame = FrameManager.getInstance().
										getActiveFrame();
			if (frame == null)
			{
				frame = FrameManager.getInstance().getMainFrame();
			}
			// The frame is cast to JFrame, so the active or main frame must be one.
			PageSetupDialog setupDialog = new PageSetupDialog((JFrame) frame);

			setupDialog.addPropertyPage(mPrintOptions);

			setupDialog.setVisualOwner(mOwner);

			WaitCursorUtility.showWaitCursor(Environment.getParentFrame());

			/* Updates the print options page values. 		 */
			mPrintOptions.updateValues(mTable);
			
			setupDialog.pack();
			// showDialog blocks until the dialog closes; its returned format replaces mPageFormat.
			mPageFormat = setupDialog.showDialog();
			/* Set the title and border print options for the Renderer.*/
			mRenderer.setTitle(mPrintOptions.getTitleText());
			mRenderer.setPrintBorder(mPrintOptions.printPageBorder());
			
			// Hidden only after the dialog returns, so an exception before this point leaves the
			// wait cursor showing.
			WaitCursorUtility.hideWaitCursor(Environment.getParentFrame());
		}
	}
	
}
