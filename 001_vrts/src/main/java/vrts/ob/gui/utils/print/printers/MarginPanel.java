/*
 * Edits four page margins. Values are kept in points (1/72 inch) and shown in four decimal fields
 * in centimetres or inches, chosen once in the constructor from a resource flag. updateValues
 * derives the margins from a PageFormat and writes them to the fields, onConfirm parses the fields
 * back into points, and the getters return the stored points, so edits reach the getters only
 * after onConfirm. applyUserPreferences restyles the fields from the preference manager.
 */
package vrts.ob.gui.utils.print.printers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.print.PageFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.print.PrintResources;
import vrts.ob.gui.widgets.StandardPropertyPanel;

public class  MarginPanel extends JPanel
{
  protected static final double POINTS_PER_INCH = 72.0;
  /**
   * 72 points per inch divided by 2.54 cm per inch, about 28.346.
   */
  protected static final double POINTS_PER_CM = 28.346;

  /**
   * Margins in points, one inch each until updateValues or onConfirm replaces them.
   */
  double mTop = POINTS_PER_INCH;
  double mLeft = POINTS_PER_INCH;
  double mRight = POINTS_PER_INCH;
  double mBottom = POINTS_PER_INCH;

  JTextField mTopTF;
  JTextField mLeftTF;
  JTextField mRightTF;
  JTextField mBottomTF;
  boolean mUseMetric = false;
  /**
   * Divisor from points to display units, fixed at construction; with metric units, 72 points
   * shows as 72 / 28.346 = 2.54.
   */
  double mPointsPerUnit;

  public MarginPanel()
  {
    setLayout( new BorderLayout() );
    StandardPropertyPanel lpanel = new StandardPropertyPanel();
    mTopTF = new DecimalTextField( 6 );
    mLeftTF = new DecimalTextField( 6 );
    mRightTF = new DecimalTextField( 6 );
    mBottomTF = new DecimalTextField( 6 );

    mUseMetric = useMetricUnits();
    mPointsPerUnit = mUseMetric ? POINTS_PER_CM : POINTS_PER_INCH;

    lpanel.addProperty( PrintResources.getString( "pageSetup.margins.top" ),
                        PrintResources.getMnemonicKeyCode(
                                          "pageSetup.mnemonic.margins.top"
                                                        ).intValue(),
                        mTopTF );
     lpanel.addProperty( PrintResources.getString( "pageSetup.margins.bottom" ),
                        PrintResources.getMnemonicKeyCode(
                                       "pageSetup.mnemonic.margins.bottom"
                                                        ).intValue(),
                        mBottomTF );
     lpanel.addProperty( PrintResources.getString( "pageSetup.margins.left" ),
                        PrintResources.getMnemonicKeyCode(
                                          "pageSetup.mnemonic.margins.left"
                                                        ).intValue(),
                        mLeftTF );
     lpanel.addProperty( PrintResources.getString( "pageSetup.margins.right" ),
                        PrintResources.getMnemonicKeyCode(
                                           "pageSetup.mnemonic.margins.right"
                                                        ).intValue(),
                        mRightTF );

    String lmt = PrintResources.getString( "pageSetup.title.margins" );
    String lmu = mUseMetric ? PrintResources.getString( "pageSetup.margin.units.cm" ) :
                              PrintResources.getString( "pageSetup.margin.units.inches" );
    Object[] largs = new Object[] {lmu};
    // The units label fills argument 0 of the title pattern.
    String lmargsh = MessageFormat.format( lmt, largs );

    setBorder( BorderFactory.createCompoundBorder(
                               BorderFactory.createTitledBorder( lmargsh ),
                               BorderFactory.createEmptyBorder( 6, 6, 6, 6 )));

    this.add( lpanel, BorderLayout.WEST );
  }

  protected boolean useMetricUnits()
  {
    boolean lreturn = false;
    String lstr = PrintResources.getString( "pageSetup.useMetric" );
    // Metric is chosen when the resource's first character is 'y' or 'Y'; any other first
    // character means inches.
    char lchr = Character.toLowerCase( lstr.charAt( 0 ) );
    lreturn = lchr == 'y';
    return lreturn;
  }

  public void updateValues( PageFormat aPageFormat )
  {
    // A null PageFormat keeps the stored margins and only redisplays them in the fields.
    if ( aPageFormat != null )
    {
      mTop = aPageFormat.getImageableY();
      mLeft =  aPageFormat.getImageableX();
      // Bottom and right are the space left after the imageable area and the opposite margin; for
      // a 612 x 792 page with imageable area at 72, 72 of size 468 x 648, bottom = 792 - 648 - 72
      // = 72 and right = 612 - 468 - 72 = 72, shown as 1.0 inch.
      mBottom =  aPageFormat.getHeight() - aPageFormat.getImageableHeight() - mTop;
      mRight =  aPageFormat.getWidth() - aPageFormat.getImageableWidth() - mLeft;
    }
    mTopTF.setText( formatNumber( mTop / mPointsPerUnit ) );
    mLeftTF.setText( formatNumber( mLeft / mPointsPerUnit ) );
    mBottomTF.setText( formatNumber( mBottom / mPointsPerUnit ) );
    mRightTF.setText( formatNumber( mRight / mPointsPerUnit ) );
  }

  /**
   * Store current field values as field values to use for PageFormat.
   */

  public void onConfirm()
  {
    // A field that fails to parse becomes 0, so a cleared field sets a zero margin.
    mTop = parseMarginField( mTopTF );
    mLeft = parseMarginField( mLeftTF );
    mBottom = parseMarginField( mBottomTF );
    mRight = parseMarginField( mRightTF );
  }

  public double getTop()
  {
    return mTop;
  }

  public double getBottom()
  {
    return mBottom;
  }

  public double getLeft()
  {
    return mLeft;
  }

  public double getRight()
  {
    return mRight;
  }

  protected double parseMarginField( JTextField aField )
  {
    String ltext = aField.getText();
    double lreturn = 0;
    try
    {
      // NumberFormat.parse reads the longest leading number, so "1.5.2" gives 1.5; text with no
      // leading number throws ParseException, and the method returns 0.
      Number lnum = NumberFormat.getNumberInstance().parse( ltext );
      lreturn = lnum.doubleValue() * mPointsPerUnit;
    }
    catch ( ParseException pe )
    {
      // do nothing - number not formatted correctly
    }

    return lreturn;
  }

  protected String formatNumber( double aNum )
  {
    // Pattern 0.0# gives one or two decimals and rounds anything beyond that: 1 shows as 1.0 and
    // 2.5401 as 2.54.
    DecimalFormat lnumForm = new DecimalFormat( "0.0#" );
    String lreturn = lnumForm.format( aNum );
    return lreturn;
  }

  public void applyUserPreferences()
  {
    // All four fields get the same view font and background color.
    Font lfont = PreferenceManager.getPreferenceManager().getViewFont();
    Color lc = PreferenceManager.getPreferenceManager().getViewColor();

    mTopTF.setFont(lfont);
    mLeftTF.setFont(lfont);
    mBottomTF.setFont(lfont);
    mRightTF.setFont(lfont);

    mTopTF.setBackground(lc);
    mLeftTF.setBackground(lc);
    mBottomTF.setBackground(lc);
    mRightTF.setBackground(lc);
  }

}
