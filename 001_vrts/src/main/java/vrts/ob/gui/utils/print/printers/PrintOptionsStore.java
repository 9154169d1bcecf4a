/*
 * Holds print options for the running session in a single, lazily created store, keyed by the
 * string constants below. Values go in through saveOption and come back as plain Objects that
 * callers cast. getPageFormat is the one typed getter: the first time it is asked, it creates a
 * PageFormat, has the shared PrinterJob check it, and stores the result.
 */
package vrts.ob.gui.utils.print.printers;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Hashtable;

/**
 * This class keeps tracks of the user's page setup and
 * printer options for this session of OB.
 */
public class PrintOptionsStore {

    public final static String PAGE_FORMAT         = "pageFormat";
    public final static String PRINT_SELECTION     = "printSelection";
    public final static String PRINT_BORDER        = "printBorder";
    public final static String MEDIA_TRAY          = "mediaTray";
    public final static String MEDIA_SIZE_NAME     = "mediaSizeName";
    public final static String TITLE               = "title";
    public final static String USE_CUSTOM_TITLE    = "useCustomTitle";
   
    static PrintOptionsStore mInstance = null;

    /**
     * Hashtable rejects null keys and values, so saveOption with a null value throws
     * NullPointerException; removeOption clears an entry instead.
     */
    Hashtable mPrintOptions;
  
    private PrintOptionsStore() {
        mPrintOptions = new Hashtable();
    }

    public static PrintOptionsStore getInstance() {
        if (mInstance == null) {
		    mInstance = new PrintOptionsStore();
        }
		return mInstance;
	}

    public PageFormat getPageFormat() {
		PageFormat pageFormat;
        PrinterJob pJob = PrinterManager.getInstance().getPrinterJob();
        pageFormat = (PageFormat)getOption(PAGE_FORMAT);
		if (pageFormat == null) {
            pageFormat = new PageFormat();
            // validatePage adjusts the default format to what the current printer job supports
            // before it is stored.
            pageFormat = pJob.validatePage(pageFormat);
			PrintOptionsStore.getInstance().saveOption(PAGE_FORMAT, pageFormat);
		}
        return pageFormat;
    }

    public Object getOption(String keyword) {
        return mPrintOptions.get(keyword);
    }

    /** 
     * Save an option in the printOptionsStore.
     */
    public void saveOption(String keyword, Object obj) {
        mPrintOptions.put(keyword, obj);
    }
	
	public void removeOption(String keyword) {
        mPrintOptions.remove(keyword);
	}
}
