package vrts.ob.gui.views.icon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JViewport;

/**
 * Lays children out on a grid of equal cells in index order, row by row. The cell size comes from
 * the constructor if one was given. Otherwise it is the largest child preferred size when
 * setUseMaxComponentSize(true) is set, or else the first child's preferred size. With no children
 * the cell is 75x50.
 */
public class IconViewLayout implements LayoutManager {
	private static int DEFAULT_COLUMNS = 4;
	private static int DEFAULT_HGAP = 5;
	private static int DEFAULT_VGAP = 5;
	private static Dimension DEFAULT_COMPONENT_SIZE = new Dimension(75,50);
	
	private Dimension m_compDim	= null;
	private int m_hgap;
	private int m_vgap;
	private int m_preferredColumns;
	private boolean m_useMaxComponentSize = false;

	public IconViewLayout(Dimension componentDimension, int hgap, int vgap) {
		this(componentDimension, hgap, vgap, DEFAULT_COLUMNS);
	}

	public IconViewLayout(Dimension componentDimension) {
		this(componentDimension, DEFAULT_HGAP, DEFAULT_VGAP, DEFAULT_COLUMNS);
	}

	public IconViewLayout(Dimension componentDimension, int hgap, int vgap, int numColumns) {
		m_compDim			= componentDimension;
		m_hgap				= hgap;
		m_vgap				= vgap;
		m_preferredColumns	= numColumns;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component c) {
	}

	public Dimension preferredLayoutSize(Container target) {
		// The tree lock keeps the child count and sizes stable while the size is worked out.
		synchronized (target.getTreeLock()) {
			// get the number of components
			int numComponents = target.getComponentCount();
			// get the dimension of the target container
			Dimension tDim = target.getSize();
			// get the target insets
			Insets tInsets = target.getInsets();
			
			Dimension cDim;
			Component parent = null;
			if (target instanceof JComponent) {
				parent = ((JComponent)target).getParent();
			}
			// Inside a JViewport, the visible extent sets the column count. Icons then wrap to the
			// visible width and the preferred height grows for vertical scrolling.
			if (parent != null && parent instanceof JViewport){
				JViewport viewport = (JViewport)parent;
				// get the extent size if the parent is a JViewport
				cDim = viewport.getExtentSize();
			}
			else {
				int numColumns = 
					(m_preferredColumns == 0)
						? DEFAULT_COLUMNS
						: m_preferredColumns;
				
				cDim = tDim;
			}
			
			// calculate the number of columns based on the space available
			// along the horizontal axis
			int numColumns = calculateNumberOfColumns(target, cDim, tInsets);
			
			// calculate the number of rows based on the number of columns
			// the number of components
			int numRows = calculateNumberOfRows(numColumns, numComponents);
			
			// calculate the preferred size
			return calculatePreferredSize(target, tInsets, numRows, numColumns);
		}
	}

	public Dimension minimumLayoutSize(Container target) {
		// The minimum is a single cell plus the insets, whatever the child count.
		Dimension d = new Dimension(0, 0);

		Dimension cDim = calculateComponentDimensions(target);
		Insets tInsets = target.getInsets();

		d.width = tInsets.left + tInsets.right + cDim.width;
		d.height = tInsets.top + tInsets.bottom + cDim.height;

		return d;
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			// get the dimension of the target container
			Dimension tDim = target.getSize();
			// get the target insets
			Insets tInsets = target.getInsets();
			// get the number of components
			int numberComponents = target.getComponentCount();
			// calculate the number of columns based on the space available
			// along the horizontal axis

			int numColumns = calculateNumberOfColumns(target, tDim, tInsets);

			// determine the orientation of the container
			boolean leftToRight =
				target
					.getComponentOrientation()
					.isLeftToRight();

			Dimension cDim = calculateComponentDimensions(target);
			
			//Get location of first component
			int x = 
				leftToRight
					? tInsets.left
					: tDim.width - tInsets.right - cDim.width;
			
			int y = tInsets.top;
					
			// Right-to-left starts at the right edge and steps left by one cell plus hgap.
			for (int i = 0; i < numberComponents; i++) {

				if (i != 0){
					// reset x and increment y when there is no room
					// left in the current row
					boolean startNextRow = (i % numColumns == 0);
					
					if (startNextRow) {
						x = 
							leftToRight
								? tInsets.left
								: tDim.width - tInsets.right - cDim.width;
							
						y += (cDim.height + m_vgap);
					}
					else {
						x = 
							leftToRight
								? x + cDim.width + m_hgap
								: x - m_hgap - cDim.width;
					}
				}
				
				Component c = target.getComponent(i);
				c.setBounds(x,y,cDim.width,cDim.height);
			}
		}
	}
	
	public void setUseMaxComponentSize(boolean useMaxValue) {
		m_useMaxComponentSize = useMaxValue;
	}

	public boolean getUseMaxComponentSize() {
		return m_useMaxComponentSize;
	}

	private int calculateNumberOfColumns(Container target, Dimension tDim, Insets tInsets) {
		Dimension cDim = calculateComponentDimensions(target);
		int numColumns = 0;
		// One hgap is added to the free width because n cells need only n-1 gaps. For example,
		// width 330, no insets, cell 75 and hgap 5 give (330+5)/80 = 4 columns, and 4*75+3*5 = 315
		// fits. The check avoids dividing by zero.
		if (cDim.width + m_hgap != 0) {
			numColumns =
				(tDim.width - tInsets.left - tInsets.right + m_hgap)
					/ (cDim.width + m_hgap);
		}
		
		// A container narrower than one cell still gets one column. This also keeps the later
		// divisions by numColumns valid.
		numColumns = (numColumns == 0) ? 1 : numColumns;
		
		return numColumns;
	}

	private int calculateNumberOfRows(int numColumns, int numberComponents) {
		
		// calculate the number of rows
		int numRows = numberComponents / numColumns;

		if (numberComponents % numColumns > 0) {
			numRows++;
		}

		return numRows;
	}

	private Dimension calculatePreferredSize(Container target, Insets insets, int numRows, int numColumns) {
		
		Dimension d = new Dimension(0, 0);

		// add up the row and column widths
		Dimension cDim = calculateComponentDimensions(target);
		
		// n cells with n-1 gaps between them. For example, 4 columns of 75 with hgap 5 give 315.
		d.width = (numColumns * cDim.width) + ((numColumns - 1) * m_hgap);

		d.height = (numRows * cDim.height) + ((numRows - 1) * m_vgap);

		// add container insets to the preferred dimension

		d.width += insets.left + insets.right;
		d.height += insets.top + insets.bottom;

		return d;
	}

	private Dimension calculateComponentDimensions(Container target) {

		// if the dimension was specified in the constructor then use
		// that value for the cell dimension
		if (m_compDim != null) {
			// The constructor's Dimension object is returned itself. Changing that object
			// elsewhere changes the cell size.
			return m_compDim;

		} 
		else if (target.getComponentCount() == 0) {
			return DEFAULT_COMPONENT_SIZE;
		}

		// Without the max option, only child 0 decides the cell size, and other children are
		// stretched or clipped to it.
		if (m_useMaxComponentSize) {
			return calculateMaxPreferredComponentSize(target);
		} 
		else {
			// use the first component preferred size
			return target.getComponent(0).getPreferredSize();
		}
	}

	private Dimension calculateMaxPreferredComponentSize(Container target) {

        Dimension d = new Dimension();
        int numComponents = target.getComponentCount();

        for (int i = 0; i < numComponents; i++) {
			Component comp = target.getComponent(i);
            Dimension cDim = comp.getPreferredSize();
            d.width = Math.max(d.width, cDim.width);
            d.height = Math.max(d.height, cDim.height);
        }
		
        return d;
    }
}
