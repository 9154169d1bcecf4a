/*
 * Modal property dialog for page setup, built around one IPageFormatPage: either a page passed to
 * the constructor or a PageOptions created by init. The chosen PageFormat is kept in
 * PrintOptionsStore under "pageFormat", with the media tray and media size name stored beside it.
 * showDialog reads the stored format, passes it and the default print service to the page, blocks
 * while the dialog is visible, then writes the page's values back to the store and returns the
 * page's PageFormat.
 */
package vrts.ob.gui.utils.print.printers;

import java.awt.Frame;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Enumeration;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.swing.JOptionPane;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.utils.print.PrintResources;
import vrts.ob.gui.widgets.property.IPropertyPage;
import vrts.ob.gui.widgets.property.PropertyDialog;

public class PageSetupDialog extends PropertyDialog
{
  protected IPageFormatPage mVeaPageFormatOptions;
  /**
   * The page that showDialog updates and reads; clearPages keeps it while removing the others.
   */
  protected IPageFormatPage mDefaultPageFormatPage = null;

  protected Window mVisualOwner = null;

  public PageSetupDialog( Frame aVisualOwner )
  {
    super( aVisualOwner );
    init(null, aVisualOwner);
  }

  public PageSetupDialog( Frame aVisualOwner, IPageFormatPage aDefaultPFPage )
  {
    super( aVisualOwner );
    init( aDefaultPFPage, aVisualOwner );
  }

  /**
   * When no page is supplied, a PageOptions page is created; whichever page is used becomes the
   * startup page and is added to the dialog.
   */
  protected void  init(IPageFormatPage aDefaultPFPage, Window aVisualOwner)
  {

    setApplyButtonFlags( 1 );
    setTitle( PrintResources.getString( "pageSetupDialog.title" ) );
    setModal( true );
    setVisualOwner( aVisualOwner );
    if ( aDefaultPFPage == null)
      initPageOptions();
    IPageFormatPage lpfPage =  aDefaultPFPage == null ? mVeaPageFormatOptions : aDefaultPFPage;
    setDefaultPageFormatPage( lpfPage );
    addPropertyPage( lpfPage );
  }

  protected void initPageOptions()
  {
    // Keeps a repeated call from replacing a PageOptions page that already exists.
    if ( mVeaPageFormatOptions == null )
      mVeaPageFormatOptions = new PageOptions();
  }

  public void setDefaultPageFormatPage( IPageFormatPage aDefaultPage )
  {
    mDefaultPageFormatPage = aDefaultPage;
    setStartupPropertyPage( aDefaultPage );
  }

  public IPageFormatPage getDefaultPFPage()
  {
    return mDefaultPageFormatPage;
  }

  public void clearPages()
  {
    // Removes every page except the default page format page; clearAllPages below removes that one
    // too.
    Enumeration lE = getPropertyPages();
    while ( lE.hasMoreElements() )
    {
      IPropertyPage lPage = (IPropertyPage)lE.nextElement();
      if ( lPage != mDefaultPageFormatPage )
        removePropertyPage( lPage );
    }
  }

  public void clearAllPages()
  {
    Enumeration lE = getPropertyPages();
    while ( lE.hasMoreElements() )
    {
      IPropertyPage lPage = (IPropertyPage)lE.nextElement();
        removePropertyPage( lPage );
    }
  }

  public void setVisualOwner( Window aVisualOwner )
  {
    mVisualOwner = aVisualOwner;
  }

  public PageFormat getPageFormat()
  {
      // Get PageFormat from store
      PageFormat lpf =
                 (PageFormat) PrintOptionsStore.getInstance().getOption( "pageFormat" );
      // On first use the store holds no format, so the printer job's default page is stored and
      // returned; later calls return the stored object.
      if ( lpf == null )
      {
      // Get PageFormat from printer job if not already defined in
      // the store.
        lpf =  PrinterManager.getInstance().getPrinterJob().defaultPage();
        PrintOptionsStore.getInstance().saveOption( "pageFormat", lpf );
      }
      return lpf;
  }

  public void setPageFormat( PageFormat  aPageFormat )
  {
    PrintOptionsStore.getInstance().saveOption( "pageFormat", aPageFormat );
  }

  public PageFormat showDialog()
  {
    // The print service comes from PrinterJob.getPrinterJob() here, while getPageFormat takes its
    // default page from PrinterManager's job.
    PrinterJob lpj = PrinterJob.getPrinterJob();
    PrintService lps = lpj.getPrintService();
    // Without a print service, the dialog is not shown and the stored or default format is
    // returned.
    if ( lps == null )
    {
      JOptionPane.showMessageDialog(
                  mVisualOwner,
                  PrintResources.getString( "noPrinterInstalled.msg"),
                  PrintResources.getString( "pageSetupDialog.title"),
                  JOptionPane.WARNING_MESSAGE
                                  );
      return getPageFormat();
    }
    mDefaultPageFormatPage.update( lps, getPageFormat() );
    setLocationRelativeTo ( mVisualOwner );
    vrts.common.ui.util.DialogUtility.ensureFitToScreen ( this );
    // setVisible blocks because the dialog is modal, so the following lines run only once the
    // dialog closes.
    setVisible( true );
    saveChangesInStore();
    PageFormat lpf = mDefaultPageFormatPage.getPageFormat();
    return lpf;
  }

  private void saveChangesInStore()
  {
      PrintOptionsStore lpStore = PrintOptionsStore.getInstance();

      PageFormat lpf = mDefaultPageFormatPage.getPageFormat();
      lpStore.saveOption( "pageFormat", lpf );

      // MediaTray.TOP only names the attribute type being requested; PageOptions answers by type
      // with its selected tray.
      MediaTray lmt = (MediaTray)mDefaultPageFormatPage.getAttribute(
                                                               MediaTray.TOP
                                                                    );
      // A null tray removes any stored tray, while a null size name below leaves any earlier
      // stored size in place.
      if ( lmt == null )
        lpStore.removeOption( "mediaTray" );
      else
        PrintOptionsStore.getInstance().saveOption( "mediaTray", lmt );

      MediaSizeName lmsn = (MediaSizeName)mDefaultPageFormatPage.getAttribute(
                                                               MediaSizeName.A
                                                                             );
      if ( lmsn != null )
        lpStore.saveOption( "mediaSizeName", lmsn );
  }

}
