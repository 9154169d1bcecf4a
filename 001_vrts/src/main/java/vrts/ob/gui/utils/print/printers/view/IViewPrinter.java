package vrts.ob.gui.utils.print.printers.view;

import javax.swing.JComponent;

import vrts.ob.gui.utils.print.IPrintable;

/**
 * An IViewPrinter extends IPrintable to provide capabilities to print a
 * JComponent in a meaningful way.
 */

public interface IViewPrinter extends IPrintable
{
	/**
	 * Sets the component to be printed
	 */
	public void setComponent(JComponent comp);
	
	/**
	 * Sets the title used on each page of the document
	 */
	public void setTitle(String title);
}
