/*
 * Prints the current document of an ActionManager from a Swing menu action. actionPerformed
 * fetches the IPrintable, skips documents without pages, binds the Pageable to the shared
 * PrinterJob and warns when the job has no print service. Depending on blockingCodeExists, it
 * either runs the dialog and the print inline on the calling thread, or blocks frame input and
 * hands the job to PrintThread. PrintThread then posts UnblockInputThread and, on failure,
 * PrintErrorThread back to the event thread, in that order.
 */
package vrts.ob.gui.utils.print.printController;

import java.awt.event.ActionEvent;
import java.awt.print.Pageable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import vrts.ob.gui.core.Controller;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.WaitCursorUtility;
import vrts.ob.gui.utils.print.IPrintable;
import vrts.ob.gui.utils.print.PrintResources;
import vrts.ob.gui.utils.print.printers.PrintOptionsStore;
import vrts.ob.gui.utils.print.printers.PrinterManager;

public class PrintAction extends AbstractAction {

	/**
	 * Set only by the single-argument constructor; getPrintable reads it.
	 */
	ActionManager mActionMgr =null;

	public PrintAction(ActionManager actionManager) {
		mActionMgr = actionManager;
		init();
	}	

	public PrintAction() {
		init();
	}	

	public void actionPerformed(ActionEvent e) {

		IPrintable printable = getPrintable();
		if(printable != null) {			

			Pageable doc = printable.getPrintDocument();
			// Also returns for Pageable.UNKNOWN_NUMBER_OF_PAGES (-1), so only documents with a
			// known page count of at least one are printed.
			if (doc.getNumberOfPages()<1) {
				return;
			}

			// Set the Pageable to be printed.
			PrinterJob job = PrinterManager.getInstance().getPrinterJob();
			// Set before either print path runs, since both paths call print on this same job.
			job.setPageable(doc);
	        // Initiate printing, but only if the pageable actually has a
			// default printer to print to.
			if (job.getPrintService() == null) {
				// ERROR! there's no default printer, so put up an error dialog.				
				String msg = PrintResources.getString("errorMsg.noPrinterInstalled");				
				String title = PrintResources.getString("title.noPrinterInstalled");
				JOptionPane.showMessageDialog(Environment.getParentFrame(), msg, title, JOptionPane.WARNING_MESSAGE);				
				return;
			}

			// The wait cursor is hidden at the end of this method, so on the threaded path it
			// disappears as soon as PrintThread has started, while on the inline path it stays up
			// through the dialog and the print.
			WaitCursorUtility.showWaitCursor(Environment.getParentFrame());

			// True picks the threaded path: frame input is blocked here and is only unblocked by
			// UnblockInputThread after PrintThread finishes.
			if(blockingCodeExists()) {
				blockInput();
				Thread printThread = new PrintThread(this, job);
				printThread.start();
			} else {			
				if (job.printDialog()) {			
					// PrinterAbortException is caught before PrinterException because it is a
					// subclass; any other exception falls to the last handler with a fixed
					// message.
					try {				
						job.print();					
					} catch (PrinterAbortException pae) {					
						String title = PrintResources.getString("title.PrintAborted");
						String msg = PrintResources.getString("msg.PrintAborted");
						JOptionPane.showMessageDialog(Environment.getParentFrame(), msg, title, JOptionPane.ERROR_MESSAGE);					
					} catch (PrinterException pe) {					
						String title = PrintResources.getString("title.PrintError");
						String msg = PrintResources.getString("errorMsg.PrintError");					
						JOptionPane.showMessageDialog(Environment.getParentFrame(), msg, title, JOptionPane.ERROR_MESSAGE);					
					} catch (Exception ex) {				
						String title = PrintResources.getString("title.PrintError");
						String msg = "Printing support is not fully implemented in this release.";
						JOptionPane.showMessageDialog(Environment.getParentFrame(), msg, title, JOptionPane.ERROR_MESSAGE);
					}
				}			
			}
			WaitCursorUtility.hideWaitCursor(Environment.getParentFrame());
		}
	}

	protected boolean blockingCodeExists() {

		boolean codeExists = false;

		String ver = Environment.getCurrentVersion();		
		int idxA = ver.indexOf('.');		
		if(idxA == -1)
			return false;		
		int idxB = ver.indexOf('.', idxA+1);		
		if(idxB == -1)
			return false;		
		int idxC = ver.indexOf('.', idxB+1);		
		if(idxC == -1)
			return false;

		int major=0;
		int minor=0;
		int build=0;

		try {
			major = Integer.parseInt(ver.substring(0, idxA));
			minor = Integer.parseInt(ver.substring(idxA+1, idxB));
			build = Integer.parseInt(ver.substring(idxB+1, idxC));
		} catch (Exception ex) {
			// Invalid version string format.
			return false;			
		}

		// Compares field by field: a higher major wins outright, and minor and build are only
		// consulted when the fields before them are equal.
		if(major > 3)
			codeExists = true;		
		else if(major < 3)
			codeExists = false;		
		else {
			// major == 3
			if(minor < 2)
				codeExists = false;			
			else if(minor > 2)
				codeExists = true;						
			else {
				// minor == 2
				if(build >= 504)
					codeExists = true;
				else
					codeExists = false;				
			}						
		}

		return codeExists;
	}

	/**
	 * Sets the menu label, mnemonic and icon from PrintResources; both constructors call it, so
	 * every instance is labelled.
	 */
	protected void init() {
		putValue(Action.NAME,PrintResources.getString("menuItem.print"));
		putValue(Action.MNEMONIC_KEY,new Integer(PrintResources.getMnemonicKeyCode("mnemonic.print")));
		putValue(Action.SMALL_ICON,PrintResources.getImage("print_16.gif"));
	}

	protected IPrintable getPrintable()
    {
		IPrintable printable = mActionMgr.getPrintable();
		return printable;
	}

	/**
	 * Called on the event thread before PrintThread starts; it must be paired with unblockInput or
	 * the frame stays blocked.
	 */
	public void blockInput() {		
		Controller.getController().waitQueue.blockFrame();
	}
	
	public void unblockInput() {		
		Controller.getController().waitQueue.unBlockFrame();
	}

	//************************************************************************
	// Nested Classes
	//************************************************************************

	public static class PrintThread extends Thread {

		PrinterJob mJob;
		/**
		 * Holds the exception caught during the last run, or null on success or when the dialog is
		 * cancelled; it decides whether an error dialog is posted.
		 */
		Exception mPrintResults;

		private final PrintAction owner;

		public PrintThread(PrintAction owner, PrinterJob job) {
			this.owner = owner;
			mJob = null;
			mPrintResults = null;
			mJob = job;
		}

		/**
		 * Runs off the event thread, so the dialog and the print do not stall the UI. The unblock
		 * request is queued before the error request, so invokeLater runs them in that order and
		 * input is restored before the error dialog appears.
		 */
		public void run() {

			// Clear any current error.
			mPrintResults = null;

			if (mJob.printDialog()) {
				try {
					// Built inside the try, so a stored option that fails its cast is also caught
					// and reported.
					HashPrintRequestAttributeSet attrs = getPrintAttributes();
					mJob.print(attrs);
				} catch (Exception ex) {
					mPrintResults = ex;
				}
			}
			SwingUtilities.invokeLater(this.owner.new UnblockInputThread());

			if(mPrintResults == null)
				return;

			// An error occurred, so display some type of error dialog...
			SwingUtilities.invokeLater(this.owner.new PrintErrorThread(mPrintResults));
		}

		/**
		 * Copies the stored mediaTray and mediaSizeName options into a fresh attribute set,
		 * skipping any that are unset; with neither stored, the set is empty.
		 */
		private HashPrintRequestAttributeSet getPrintAttributes() {

			PrintOptionsStore pos = PrintOptionsStore.getInstance();
			HashPrintRequestAttributeSet attrs = new HashPrintRequestAttributeSet();

			MediaTray media = (MediaTray)pos.getOption("mediaTray");
			if(media != null) {
                attrs.add(media);
			}

			MediaSizeName name = (MediaSizeName)pos.getOption("mediaSizeName");
			if (name != null) {
                attrs.add(name);
			}

			return attrs;
		}
	}

	public class UnblockInputThread implements Runnable {
		public void run() {
			unblockInput();
		}
	}

	public class PrintErrorThread implements Runnable {
		Exception mException;
		public PrintErrorThread(Exception printException) {
			mException = printException;
		}
		public void run() {
			String title, msg;
			// PrinterAbortException is tested first because it extends PrinterException; any other
			// exception gets the same generic error text as PrinterException.
			if (mException instanceof PrinterAbortException) {
				title = PrintResources.getString("title.PrintAborted");
				msg = PrintResources.getString("msg.PrintAborted");
			}
			else if (mException instanceof PrinterException) {
				title = PrintResources.getString("title.PrintError");
				msg = PrintResources.getString("errorMsg.PrintError");
			}
			else {
				title = PrintResources.getString("title.PrintError");
				msg = PrintResources.getString("errorMsg.PrintError");
			}
			JOptionPane.showMessageDialog(Environment.getParentFrame(), msg, title, JOptionPane.ERROR_MESSAGE);
		}
	}

}
