package vrts.ob.gui.utils.print.printers;

import java.awt.print.PageFormat;

import javax.print.PrintService;
import javax.print.attribute.Attribute;

import vrts.ob.gui.widgets.property.IPropertyPage;

/**
 * A property page that builds a PageFormat and print attributes for one printer from the defaults
 * of earlier pages.
 */
public interface IPageFormatPage extends IPropertyPage
{
  /**
   * Apply the default attributes from all prior property pages.
   *
   * @param aPrinter The printer being used in this page setup dialog.
   * @param aDefaultSelection The default Pageformat selected by the user
   *                          in a prior page.
   */

  public void update( PrintService aPrinter, PageFormat aDefaultSelection );

  /**
   * Return the PageFormat appropriate for this page.
   * @return PageFormat The selected page format
   */

  public PageFormat getPageFormat();

  /**
   * Return the attribute of the type requested.
   * @param aAttributeType The type of PrintService attribute to return.
   */

  public Attribute getAttribute( Attribute aAttributeType );

}
