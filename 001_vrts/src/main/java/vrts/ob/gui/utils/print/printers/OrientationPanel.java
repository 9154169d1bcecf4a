/*
 * Offers portrait, landscape and reverse landscape as radio buttons in one ButtonGroup, so at most
 * one is selected. updateValues asks a print service which OrientationRequested values it
 * supports, enables only those buttons and selects the button for the given PageFormat's
 * orientation, or for the last stored one when none is given. onConfirm copies the selected button
 * into mOrientation as a PageFormat constant, which getOrientation returns.
 */
package vrts.ob.gui.utils.print.printers;

import java.awt.print.PageFormat;

import javax.print.PrintService;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vrts.ob.common.graphics.layoutManagers.SingleColumnLayout;
import vrts.ob.gui.utils.print.PrintResources;

public class OrientationPanel extends JPanel
{

  /**
   * Holds a PageFormat orientation constant, not an OrientationRequested value; updateValues and
   * onConfirm both overwrite it.
   */
  int mOrientation = PageFormat.PORTRAIT;
  ButtonGroup mGroup;
  JRadioButton portraitRB;
  JRadioButton landscapeRB;
  JRadioButton revLandscapeRB;
  /**
   * Cache for the OrientationRequested class, filled by loadClass the first time updateValues
   * runs.
   */
  static Class orientationRequestedClass;

  public OrientationPanel()
  {
    setLayout( new SingleColumnLayout() );
    mGroup = new ButtonGroup();

    portraitRB = addButton( PrintResources.getString( "pageSetup.orientation.portrait" ),
                            PrintResources.getMnemonicKeyCode( "pageSetup.mnemonic.orientation.portrait"
                                                             ).intValue() );
    landscapeRB = addButton( PrintResources.getString( "pageSetup.orientation.landscape" ),
                             PrintResources.getMnemonicKeyCode( "pageSetup.mnemonic.orientation.landscape"
                                                              ).intValue() );
    revLandscapeRB = addButton( PrintResources.getString( "pageSetup.orientation.reverseLandscape"),
                                PrintResources.getMnemonicKeyCode( "pageSetup.mnemonic.orientation.reverseLandscape"
                                                                 ).intValue() );
    portraitRB.setSelected( true );
    String loStr = PrintResources.getString( "pageSetup.title.orientation" );
    setBorder( BorderFactory.createCompoundBorder(
                               BorderFactory.createTitledBorder( loStr ),
                               BorderFactory.createEmptyBorder( 6, 6, 6, 6 )) );
  }

  public void updateValues( PrintService aPrintService, PageFormat aDefaultPF )
  {
  // Supported values are requested with a null flavor and null attributes, so the service reports
  // its support in general.
  OrientationRequested[] lor = (OrientationRequested[])aPrintService.getSupportedAttributeValues(
                                 orientationRequestedClass == null ?
                                 ( orientationRequestedClass = loadClass( "javax.print.attribute.standard.OrientationRequested")) :
                                 orientationRequestedClass
                                 ,
                                 null,
                                 null );
    // All buttons start disabled, so any orientation the service does not list keeps its button
    // disabled.
    disableAll();
    for ( int i = 0; i < lor.length; i++ )
    {
      if ( lor[i] == OrientationRequested.PORTRAIT )
        portraitRB.setEnabled( true );
      else if ( lor[i] == OrientationRequested.LANDSCAPE )
        landscapeRB.setEnabled( true );
      else if ( lor[i] == OrientationRequested.REVERSE_LANDSCAPE )
        revLandscapeRB.setEnabled( true );
    }
    // Select the given or last orientation, else fall back to portrait
    JRadioButton ldefaultRB = getRadioButton( PageFormat.PORTRAIT );
    // A null PageFormat keeps the previous mOrientation, so the last confirmed choice is
    // reselected even if the service left that button disabled.
    mOrientation = ( aDefaultPF == null ? mOrientation : aDefaultPF.getOrientation() );
    JRadioButton lrb = getRadioButton( mOrientation );

    // getRadioButton returns null for any value other than the three PageFormat constants, and
    // portrait is selected in that case.
    if (lrb != null)
      ldefaultRB = lrb;
    ldefaultRB.setSelected( true );
  }

  public void onConfirm()
  {
    // Portrait is the result when no button is selected.
    int lor = PageFormat.PORTRAIT;
    if ( portraitRB.isSelected() )
      lor = PageFormat.PORTRAIT;
    else if ( landscapeRB.isSelected() )
      lor = PageFormat.LANDSCAPE;
    else if ( revLandscapeRB.isSelected() )
      lor = PageFormat.REVERSE_LANDSCAPE;
    mOrientation = lor;
  }

  public int getOrientation()
  {
    return mOrientation;
  }

  private void disableAll()
  {
    portraitRB.setEnabled( false );
    landscapeRB.setEnabled( false );
    revLandscapeRB.setEnabled( false );
  }

  private JRadioButton addButton( String aS, int aMnemonic )
  {
    JRadioButton lrb = new JRadioButton( aS );
    lrb.setMnemonic( aMnemonic );
    mGroup.add( lrb );
    this.add ( lrb );
    return lrb;
  }

  private JRadioButton getRadioButton( int aOrientation )
  {
    JRadioButton lreturn = null;
    if ( aOrientation == PageFormat.PORTRAIT )
      lreturn = portraitRB;
    else if ( aOrientation == PageFormat.LANDSCAPE )
      lreturn = landscapeRB;
    else if ( aOrientation == PageFormat.REVERSE_LANDSCAPE )
      lreturn = revLandscapeRB;

    return lreturn;

  }

  /**
   * A missing class is rethrown as NoClassDefFoundError carrying the original message.
   */
  static Class loadClass( String className )
  {
	try
	{
	  return Class.forName( className );

	}
	catch( ClassNotFoundException e )
	{
	  throw new NoClassDefFoundError( e.getMessage() );
	}
  }
}
