package vrts.ob.gui.widgets;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/** JPanel ScrollableTracksViewportWidth = true */

public class ScrollablePanel extends JPanel implements Scrollable {
	int m_rows;
	int m_rowHeight;

	/**
	 * Constructor
	 *
	 * @param rows
	 *            The number of rows on the panel
	 * @param rowHeight
	 *            The height of each row which we assume is constant
	 */
	public ScrollablePanel(int rows, int rowHeight) {
		super();
		m_rows = rows;
		m_rowHeight = rowHeight;
	}

	/**
	 * Constructor
	 *
	 * @param layout
	 *            The panel LayoutManager
	 * @param rows
	 *            The number of rows on the panel
	 * @param rowHeight
	 *            The height of each row which we assume is constant
	 */
	public ScrollablePanel(LayoutManager layout, int rows, int rowHeight) {
		super(layout);
		m_rows = rows;
		m_rowHeight = rowHeight;
	}

	/**
	 * Tells the viewport to stretch the height of the JPanel so that it
	 * fills the viewports height if the JPanel is smaller than the viewport.
	 *
	 * @return Overriden to return false.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	/**
	 * Tells the viewport to stretch the width of the JPanel so that it
	 * fills the viewports width if the JPanel is smaller than the viewport.
	 *
	 * @return Overriden to return true.
	 */
	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	/**
	 * Calculates the preferred size of the viewport based on the number
	 * of rows visible and their height. Currently assumes that all panel
	 * rows are of equal height.
	 *
	 * @return Overriden to return calculated Dimension object.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		Dimension d = new Dimension();
		d.width  = getPreferredSize().width;
		// The preferred viewport height is the number of rows times the row height; for 5 rows of
		// 20 px it is 100.
		d.height = m_rows * m_rowHeight;
		return d;
	}

	/**
	 * Returns the distance to scroll the view if the user hits the Page
	 * Up or Page Down arrow keys.
	 *
	 * @param visibleRect
	 *            The visible rectangle area of the view.
	 * @param orientation
	 *            Not used.
	 * @param direction
	 *            Not used.
	 * @return The amount to scroll the view.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// Integer division runs first: a 100 px view with 20 px rows and 5 rows gives 100/20*5/2 =
		// 12 px. A zero row height throws ArithmeticException.
		return visibleRect.height / m_rowHeight * m_rows / 2;
	}

	/**
	 * Returns the distance to scroll the view if the user clicks on an
	 * arrow or presses the Arrow keys.
	 *
	 * @param visibleRect
	 *            The visible rectangle area of the view.
	 * @param orientation
	 *            Not used.
	 * @param direction
	 *            Not used.
	 * @return The amount to scroll the view.
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// Returns the count of visible rows, not a pixel amount; a 100 px view with 20 px rows
		// scrolls 5 px per click.
		return  visibleRect.height / m_rowHeight;
	}

	// Automatic scrolling to a rectangle is suppressed.
	public void scrollRectToVisible(Rectangle aRect) {
	}

}
