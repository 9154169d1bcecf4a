package vrts.ob.gui.isis.alert;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the message details view scrolled to the top whenever the panel is resized.
 */
class ScrollToTopResizeListener extends ComponentAdapter
{
	private final ConsoleMessageDetailsPanel owner;

	/**
	 *
	 * @param owner the owning ConsoleMessageDetailsPanel
	 */
	ScrollToTopResizeListener(final ConsoleMessageDetailsPanel owner)
	{
		this.owner = owner;
	}
    /**
     * Scrolls the message details back to the top.
     *
     * @param e the component event
     */
	public void componentResized(ComponentEvent e)
	{
		// Value 0 is the minimum of the default scroll bar range, and setValue clamps anything
		// lower to the minimum.
		owner.m_messageDetailsScrollPane.getVerticalScrollBar().getModel().setValue(0);
	}
}
