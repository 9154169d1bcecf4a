package vrts.ob.gui.utils.print.printers;

import java.awt.GridLayout;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.Attribute;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import vrts.ob.common.graphics.layoutManagers.SingleColumnLayout;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;
import vrts.ob.gui.utils.print.PrintResources;

/**
 * The single page-setup page combining paper, orientation and margin panels.
 */
public class PageOptions extends JPanel implements IPageFormatPage
{
    PaperPanel mPaper;
    OrientationPanel mOrientation;
    MarginPanel mMargin;
    PreferenceUpdater mPrefUpdater = null;

  public PageOptions()
  {
      setLayout( new SingleColumnLayout() );
      mPaper = new PaperPanel();
      this.add( mPaper );
      mOrientation = new OrientationPanel();
      mMargin = new MarginPanel();
      JPanel lomPanel = new JPanel();
      lomPanel.setLayout( new GridLayout( 1, 2, 6, 6 ) );
      lomPanel.add( mOrientation );
      lomPanel.add( mMargin );
      this.add( lomPanel );
      setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
      mPrefUpdater= new PreferenceUpdater();
      // The listener is registered on the shared preference manager and never removed here, so
      // this page stays referenced by it.
      PreferenceManager.getPreferenceManager().addPreferencesListener(mPrefUpdater);
  }

  public JComponent getComponent()
  {
    return this;
  }

  public String getTitle()
  {
    return PrintResources.getString( "setupPanel.title" );
  }

    /**
     * Apply the default attributes from all prior property pages.
     *
     * @param aPrinter The printer being used in this page setup dialog.
     */

    public void update( PrintService aPrinter, PageFormat aDefaultPageFormat )
    {
      // Paper values are refreshed first, from the printer alone; margins come only from the
      // default format.
      mPaper.updateValues( aPrinter );
      mOrientation.updateValues( aPrinter, aDefaultPageFormat );
      mMargin.updateValues( aDefaultPageFormat );
    }

/**
 * Apply the values in the fields as hints to Print Job (validatePage())
 * and update the value in MarginPane accordingly.
 */

    public void onConfirm()
    {
      mPaper.onConfirm();
      mOrientation.onConfirm();
      mMargin.onConfirm();

      PageFormat lpf = getPageFormat();
      PrinterJob lpj = PrinterManager.getInstance().getPrinterJob();
      // The printer job may adjust the margins to what the printer can print, so the fields are
      // refilled with the validated values.
      lpf = lpj.validatePage( lpf );
      mMargin.updateValues( lpf );
    }

    /**
     * Return the PageFormat collected on all the property pages managed by
     * the property dialog.
     * @return PageFormat The selected page format
     */

    public PageFormat getPageFormat()
    {
      // Margins are in points as stored by MarginPanel after onConfirm.
      Paper lpaper = mPaper.getPaper( mMargin.getTop(),
                                      mMargin.getLeft(),
                                      mMargin.getBottom(),
                                      mMargin.getRight(),
                                      mOrientation.getOrientation());
      PageFormat lpf = new PageFormat();
      lpf.setPaper( lpaper );
      lpf.setOrientation ( mOrientation.getOrientation() );
      return lpf;
    }

    /**
     * Return the attribute of the type requested.
     * @param aAttributeType The type of PrintService attribute to return.
     */

    public Attribute getAttribute( Attribute aAttributeType )
    {
      // Only MediaTray and MediaSizeName are answered; the argument is used solely for its type
      // and anything else yields null.
      Attribute lattribute = null;
      if ( aAttributeType instanceof MediaTray )
        lattribute = mPaper.getPaperTray();
      else if ( aAttributeType instanceof MediaSizeName )
        lattribute = mPaper.getMediaSizeName();

      return lattribute;
    }

    public void applyUserPreferences()
    {
      mPaper.applyUserPreferences();
      mMargin.applyUserPreferences();
    }

    public class PreferenceUpdater implements PreferencesEventListener
    {
      public void preferencesChanged()
      {
        applyUserPreferences();
      }
    }// PreferenceUpdater
}
