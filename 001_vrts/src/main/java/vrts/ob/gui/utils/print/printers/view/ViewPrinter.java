package vrts.ob.gui.utils.print.printers.view;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;

import javax.swing.JComponent;
import javax.swing.JFrame;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.WaitCursorUtility;
import vrts.ob.gui.utils.print.PrintableAdapter;
import vrts.ob.gui.utils.print.printers.PageSetupDialog;
import vrts.ob.gui.utils.print.printers.PrintOptionsStore;
import vrts.ob.gui.utils.print.printers.PrinterManager;
import vrts.ob.gui.utils.print.printers.TitlePrintOptions;

/**
 * Printer component for simple JComponents.
 */

public class ViewPrinter extends PrintableAdapter implements IViewPrinter
{
	protected ViewPrintDocument mRenderer       = null;
	protected PageFormat        mPageFormat     = null;
	protected String            mTitle          = null;
	protected JComponent        mComponent      = null;
	protected TitlePrintOptions mPrintOptions   = null;
	protected ViewPageSetupListener mViewSetupListener;
	
	/**
	 * Default no argument constructor
	 */
	public ViewPrinter()
	{
		mPrintOptions = new TitlePrintOptions(false);
		mViewSetupListener = new ViewPageSetupListener();
		// This must be created last, because the document keeps a reference back to this printer.
		mRenderer = new ViewPrintDocument(this);
	}
	
	/**
	 * Sets the component to be printed
	 */
	public void setComponent(JComponent comp)
	{
		mComponent = comp;
		mRenderer.setComponent(comp);
	}
	
	/**
	 * Sets the title used on each page of the document
	 */
	public void setTitle(String title)
	{
		mTitle = title;
		mRenderer.setTitle(title);
		mPrintOptions.setStandardTitle(title);
	}
	
	/**
	 * @returns the ActionListener that is responsible for implementing page setup
	 */
	public ActionListener getPageSetupActionListener()
	{
		return mViewSetupListener;
	}
	
	/**
	 * @returns the ActionListener that is responsible for implementing page setup
	 */
	public ActionListener getPageSetupActionListener(Window visualOwner)
	{
		return new ViewPageSetupListener(visualOwner);
	}
	
	/**
	 * @return the Pageable to use for printing
	 */
	public Pageable getPrintDocument()
	{
		// The stored format is re-read on every print request, which replaces any format chosen in
		// page setup earlier.
		mPageFormat = PrintOptionsStore.getInstance().getPageFormat();
		mRenderer.paginate();
		return mRenderer;
	}
	
	/**
	 * @return the page format to use for printing
	 */
	public PageFormat getPageFormat()
	{
		// The first request without a stored format builds a landscape page and lets the printer
		// job adjust it to its paper.
		if (mPageFormat == null)
		{
			mPageFormat = new PageFormat();
			mPageFormat.setOrientation(PageFormat.LANDSCAPE);
			mPageFormat = PrinterManager.getInstance().getPrinterJob().validatePage(mPageFormat);
		}
		return mPageFormat;
	}
	
	/**
	 * Returns whether page setup is enabled
	 */
	public boolean enablePageSetup()
	{
		return true;
	}
	
	/**
	 * Returns whether print is enabled
	 */
	public boolean enablePrint()
	{
		return true;
	}
	
	
	/**
	 * Responsible for implementing page setup
	 */
	public class ViewPageSetupListener implements ActionListener
	{
		/**
		 * A null owner is allowed; the no-argument listener is built this way.
		 */
		Window mOwner = null;
		
		public ViewPageSetupListener(){}
		
		public ViewPageSetupListener(Window comp)
		{
			setVisualOwner(comp);
		}
		
		public void setVisualOwner(Window owner)
		{
			mOwner = owner;
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			IFrame frame = FrameManager.getInstance().getActiveFrame();
			if(frame == null)
					frame = FrameManager.getInstance().getMainFrame();
			PageSetupDialog dlg = new PageSetupDialog((JFrame)frame);
			dlg.addPropertyPage(mPrintOptions);
			dlg.setVisualOwner(mOwner);
			// The wait cursor is shown before the options are refreshed and the dialog is packed,
			// then hidden after the dialog returns.
			WaitCursorUtility.showWaitCursor(Environment.getParentFrame());
			mPrintOptions.updateValues();
			dlg.pack();
			
			// The format returned by the dialog replaces the printer's format; the title and
			// border are then copied to the renderer from the options page.
			mPageFormat = dlg.showDialog();
			mRenderer.setTitle(mPrintOptions.getTitleText());
			mRenderer.setPrintBorder(mPrintOptions.printPageBorder());
			WaitCursorUtility.hideWaitCursor(Environment.getParentFrame());
		}
	}
}
