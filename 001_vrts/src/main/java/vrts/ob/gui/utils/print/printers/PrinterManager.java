/*
 * Keeps one PrinterJob per session behind a lazily created singleton; getPrinterJob creates the
 * job on its first call, and resetPrinterJob discards it so the next call gets a new one.
 */
package vrts.ob.gui.utils.print.printers;

import java.awt.print.PrinterJob;

/**
 * A wrapper class for PrinterJob.
 */
public class PrinterManager {
    static PrinterManager mPrinterManager = null;
	PrinterJob mPrinterJob = null;
	private PrinterManager() {
	}

    public static PrinterManager getInstance() {
        if (mPrinterManager == null) {
		    mPrinterManager = new PrinterManager();
        }
		return mPrinterManager;
	}

	public PrinterJob getPrinterJob() {
		if (mPrinterJob == null) {
			mPrinterJob = PrinterJob.getPrinterJob();
		}
		return mPrinterJob;
	}

	public PrinterJob resetPrinterJob() {
		mPrinterJob = null;
		return getPrinterJob();
	}
}
