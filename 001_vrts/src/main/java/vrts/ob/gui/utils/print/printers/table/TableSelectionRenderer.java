/*
 * Splits a JTable into a grid of printed pages and draws one page per print call. paginate must
 * run first: it measures the title, footer and table-header bands, derives the clip area left for
 * cells, and fills the column-break and row-break lists. Each list holds pages, and each page is a
 * Vector of ColumnSpec or RowSpec. A page index is split into a column band (division) and a row
 * page (remainder), so every row page of one column band prints before the next band. print then
 * draws the title, footer, grid edge, border, table-header slice and cells through a
 * CellRendererPane that is attached to the table only for that call.
 */
package vrts.ob.gui.utils.print.printers.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.print.PrintResources;

public class TableSelectionRenderer implements Printable {
    /**
     * The same fonts size the bands in paginate and draw the text in print, so changing one keeps
     * the layout and the drawing consistent.
     */
    protected static final Font HEADER_FONT = new Font("sans serif", Font.PLAIN, 11);
    protected static final Font FOOTER_FONT = new Font("sans serif", Font.PLAIN, 10);
    
    String mTitle=null ;
    JTable mTable=null ;
    boolean mPrintBorder=true ;
    boolean mRenderSelection=false ;
    /**
     * Column pages, each a Vector of ColumnSpec. It is null before paginate or when there are no
     * rows, and empty when the clip is too small.
     */
    Vector mColumnBreaks=null ;
    /**
     * Row pages, each a Vector of RowSpec, filled alongside the column pages and with the same
     * null and empty states.
     */
    Vector mRowBreaks=null ;
    /**
     * Cell area per page: the imageable size minus 2 px for the border, and the height also minus
     * the title, footer and table-header bands.
     */
    Dimension mClip=null ;
    /**
     * Band heights are stored by paginate so that print can offset its drawing without measuring
     * again.
     */
    int mHeaderHeight=0 ;
    int mFooterHeight=0 ;
    int mTableHeaderHeight=0 ;
    /**
     * Added to the table only while a page prints, so cell renderer components have a parent while
     * they paint.
     */
    CellRendererPane mRendererPane = new CellRendererPane() ;
    
    public TableSelectionRenderer() {
    }
    public void setTable(JTable table) {
        mTable = table ;
    }
    public void setTitle(String s) {
        mTitle = s ;
    }
    public void setPrintBorder(boolean printBorder) {
        mPrintBorder = printBorder;
    }
    public void setRenderSelection(boolean renderSelected) {
        mRenderSelection = renderSelected;
    }
    /**
     * Returns 0 when paginate has not run, there are no rows or the clip is too small. Otherwise,
     * for example, 2 column pages and 3 row pages give 6.
     */
    public int getNumberOfPages() {
        if ((mColumnBreaks == null) ||
            (mRowBreaks == null) ||
            (mColumnBreaks.isEmpty()) ||
            (mRowBreaks.isEmpty())) {
            debug("Nothing to print!!");
            return 0 ;
        } else {
            int numPages = mColumnBreaks.size() * mRowBreaks.size() ;
            return numPages;
        }
 	}
    /**
     * Requires the table to be set and to have a table header. Example: imageable 500x700, title
     * 14, footer 13, header 20 gives a clip of 498x651.
     */
    public void paginate(PageFormat pf, boolean printSelection) {
        debug("Paginating....");
        int[] rows = getRowsToPrint(printSelection);
        debug("Number of Rows to Print = " + rows.length);
        for (int i = 0; i < rows.length; i++) {
            debug("\trow = " + rows[i]);
        }
        // These dumps and the row listing only feed debug(), which logs nothing while its flag is
        // off, but they still loop over every cell.
        dumpTableProfile(true);
        debug("-------------------------------");
        dumpTableProfile(false);
        mHeaderHeight = calculateHeaderHeight();
        mFooterHeight = calculateFooterHeight();
        mTableHeaderHeight = mTable.getTableHeader().getSize().height ;
        mClip = new Dimension() ;
        mClip.width = (int)(pf.getImageableWidth() - 2);
        mClip.height = (int)(pf.getImageableHeight() - mHeaderHeight - mFooterHeight - mTableHeaderHeight - 2);        
 
        // Empty lists make getNumberOfPages return 0, so print reports no pages when the bands
        // leave no room.
        if ((mClip.width < 1) || (mClip.height < 1)) {
            mColumnBreaks = new Vector() ;
            mRowBreaks = new Vector() ;
        } else {
            // Returning before the break calculation keeps calculateColumnBreaks from reading
            // rows[0] of an empty array.
            if (rows.length == 0) {
                mColumnBreaks = null;
                mRowBreaks = null;
                return;
            } else {
                mColumnBreaks = calculateColumnBreaks(rows, mClip);
                mRowBreaks = calculateRowBreaks(rows, mClip);
            }
        }
    }
    /**
     * Packs columns greedily into pages, using each column's width as measured on the first
     * printed row including spacing. Example with clip 300 and widths 120, 150, 200: columns 0 and
     * 1 fit (270). Column 2 does not fit the remaining 30 but would fit a whole page, so the page
     * closes and column 2 starts the next one.
     */
    public Vector calculateColumnBreaks(int[] rows, Dimension clip) {
        Vector colBreaks = new Vector() ;
        Vector columnsInPage=new Vector() ;
        int row = rows[0] ;
        int numColumns = mTable.getColumnCount() ;
        boolean pageBreak=true ;
        
        int xClip=0 ;
        int xCol=0 ;
        
        debug("Calculating Column Breaks:  Clip Width = " + clip.width) ;
        // xCol tracks how far into the current column the slices have reached. It restarts at 0
        // for each column.
        for (int col = 0; col < numColumns; col++) {
            xCol = 0;
            if (pageBreak) {
                columnsInPage = new Vector();
                pageBreak = false;
                xClip=0 ;
            }
            Rectangle cellRect = mTable.getCellRect(row,col,true) ;
            // A column that fits the remaining width is added whole, and isClip false marks that
            // its offset and width are unused.
            if (cellRect.width <= (clip.width - xClip)) { // always add columns that fit in the clip
                ColumnSpec cSpec = new ColumnSpec(col, 0, 0, false) ;
                columnsInPage.add(cSpec) ;
                xClip += cellRect.width ;
            } else if ((!columnsInPage.isEmpty()) && (cellRect.width <= clip.width)) { // make sure a column's clip is never more than it minimally needs in case the column in its entirety will fit on the next page.
                pageBreak=true ;
                colBreaks.add(columnsInPage) ;
                // Stepping back makes the loop retry the same column on the fresh page that the
                // pageBreak flag opens.
                col-- ;
            } else {
                // Reached when a column is wider than a whole page, or when the page is empty. The
                // first slice fills whatever width remains on the current page. Example: a 700 px
                // column on an empty page with clip 300 gives slices at 0 (300), 300 (300) and 600
                // (100).
                int colClipWidth = clip.width - xClip ;
                ColumnSpec cSpec = new ColumnSpec(col, xCol, colClipWidth, true) ;
                xCol += colClipWidth ;
                columnsInPage.add(cSpec) ;
                colBreaks.add(columnsInPage) ;
                boolean done=false;
                // Each pass starts a new page and adds slices until the rest of the column fits on
                // one page.
                while (!done) {
                    columnsInPage = new Vector() ;
                    xClip = 0 ;
                    // The last slice stays on an open page with xClip set to its width, so the
                    // following columns can share that page.
                    if ((cellRect.width - xCol) <= (clip.width)) {
                        int remainingColWidth = cellRect.width - xCol ;
                        cSpec = new ColumnSpec(col, xCol, remainingColWidth, true);
                        columnsInPage.add(cSpec) ;
                        xClip += remainingColWidth ;
                        done=true ;
                    } else {
                        cSpec = new ColumnSpec(col, xCol, clip.width, true);
                        columnsInPage.add(cSpec) ;
                        colBreaks.add(columnsInPage) ;
                        xCol += clip.width ;
                    }
                }
            }
        }
        // The page still open when the loop ends is added here, unless it is empty or an equal
        // Vector is already listed.
        if (!columnsInPage.isEmpty() && (!colBreaks.contains(columnsInPage))) {
            colBreaks.add(columnsInPage) ;
        }
        dumpColumnBreaks(colBreaks) ;
        return colBreaks ;
    }
    /**
     * Breaks the rows with the same greedy slicing as the columns, but vertically. Heights come
     * from column 0 of each listed row, so non-contiguous selected rows work. Example: clip 651
     * and 20 px rows put 32 rows (640) on a page, and the 33rd starts the next.
     */
    public Vector calculateRowBreaks(int[] rows, Dimension clip) {
        int yClip=0 ;
        int yRow=0 ;
        Vector rowBreaks = new Vector() ;
        Vector rowsInPage = new Vector() ;
        boolean pageBreak=true ;
        
        debug("Clip Height = " + clip.height) ;
        int numRows = rows.length ;
        for (int i=0; i<numRows; i++) {
            int row = rows[i] ;
            yRow=0 ;
            if (pageBreak) {
                rowsInPage = new Vector() ;
                pageBreak = false ;
                yClip=0 ;
            }            
            // Column 0 is enough here because every cell in a JTable row has the same height.
            Rectangle cellRect = mTable.getCellRect(row,0,true) ; // only the height is of importance
            if (cellRect.height <= (clip.height - yClip)) { // always add rows that fit in the clip
                RowSpec rSpec = new RowSpec(row, 0, 0, false) ;
                rowsInPage.add(rSpec) ;
                yClip += cellRect.height ;
            } else if ((!rowsInPage.isEmpty()) && (cellRect.height <= clip.height)) { // make sure a row's clip is never more than it minimally needs in case the row in its entirety will fit on the next page.
                pageBreak=true ;
                rowBreaks.add(rowsInPage) ;
                // Stepping back retries this row at the top of the new row page.
                i-- ;
            } else {
                int rowClipHeight = clip.height - yClip ;
                RowSpec rSpec = new RowSpec(row, yRow, rowClipHeight, true) ;
                yRow += rowClipHeight ;
                rowsInPage.add(rSpec) ;
                rowBreaks.add(rowsInPage) ;
                boolean done=false ;
                while (!done) {
                    rowsInPage = new Vector() ;
                    yClip = 0 ;
                    // yClip was just reset to 0, so this compares the remaining row height with a
                    // full page height.
                    if ((cellRect.height - yRow) <= (clip.height - yClip)) {
                        int remainingRowHeight = cellRect.height - yRow ;
                        rSpec = new RowSpec(row, yRow, remainingRowHeight, true);
                        rowsInPage.add(rSpec) ;
                        yClip += remainingRowHeight ;
                        done=true ;
                    } else {
                        // A slice in the middle of a row fills the whole page height and closes
                        // that page at once.
                        rSpec = new RowSpec(row, yRow, clip.height, true);
                        rowsInPage.add(rSpec);
                        rowBreaks.add(rowsInPage) ;
                        yRow += clip.height ;
                    }
                }
            }
        }
        if (!rowsInPage.isEmpty() && (!rowBreaks.contains(rowsInPage))) {
            rowBreaks.add(rowsInPage) ;
        }
        debug("Number of Row Page Breaks = " + rowBreaks.size()) ;
        return rowBreaks ;
    }
    /**
     * Uses the selected view rows when asked and some are selected. Otherwise it uses every row
     * from 0 to getRowCount() - 1, so an empty selection prints the whole table.
     */
    protected int[] getRowsToPrint(boolean printSelection) {
        int[] rows = null ;
        if ((! printSelection) || (mTable.getSelectedRowCount() == 0)) {
            int numRows = mTable.getRowCount() ;
            rows = new int[numRows] ;
            for (int i=0; i < numRows; i++) {
                rows[i] = i ;
            }
        } else {
            rows = mTable.getSelectedRows() ;
        }
        return rows ;
    }
    protected int calculateHeaderHeight() {
        // Without a title no band is reserved, so the border and table start at the top of the
        // imageable area.
        int height = (mTitle == null) ? 0 : mTable.getFontMetrics(HEADER_FONT).getHeight();
        return height;
    }
    /**
     * Always reserved, because printFooter draws the page number on every page.
     */
    protected int calculateFooterHeight() {
        return mTable.getFontMetrics(FOOTER_FONT).getHeight();
    }
    /**
     * Lists each column page and, for slices, their offset and width.
     */
    private void dumpColumnBreaks(Vector colBreaks) {
        int numColPages = colBreaks.size() ;
        debug("Number of Column Pages = " + numColPages);
        Enumeration pages = colBreaks.elements();
        int pageCount=0 ;
        while (pages.hasMoreElements()) {
            Vector page = (Vector)pages.nextElement() ;
            debug("Columns on Page #" + pageCount + ":");
            Enumeration pageEnum = page.elements() ;
            while (pageEnum.hasMoreElements()) {
                ColumnSpec cSpec = (ColumnSpec)pageEnum.nextElement() ;
                String text = "\tcol = " + cSpec.col;
                if (cSpec.isClip) {
                    text += ", x = " + cSpec.xStart + ", width = " + cSpec.width ;
                }
                debug(text);
            }
            pageCount++ ;
        }
    }
    /**
     * One column on one page. When isClip is false, the whole column is drawn and xStart and width
     * are 0. When it is true, only the slice starting xStart px into the column and width px wide
     * is drawn.
     */
    public class ColumnSpec {
        public int col;
        public int xStart;
        public int width;
        public boolean isClip;
        public ColumnSpec(int aCol, int startingX, int aWidth, boolean partialColumn) {
            col = aCol ;
            xStart = startingX ;
            width = aWidth ;
            isClip = partialColumn ;
        }
    }
    /**
     * One row on one page, with yStart and height meaning the same as the ColumnSpec fields, but
     * vertically.
     */
    public class RowSpec {
        public int row;
        public int yStart;
        public int height;
        public boolean isClip;
        public RowSpec(int aRow, int startingY, int aHeight, boolean partialRow) {
            row = aRow ;
            yStart = startingY ;
            height = aHeight ;
            isClip = partialRow ;
        }
    }
    
    /**
     * Logs each cell's bounds per row, either with or without the intercell spacing.
     */
    public void dumpTableProfile(boolean includeSpacing) {
        StringBuffer rowBuffer=null ;
        int numCols = mTable.getColumnCount() ;
        int numRows = mTable.getRowCount() ;
        debug("Table Size = [" + numCols + ", " + numRows + "]");
        debug("Intercell Spacing = " + mTable.getIntercellSpacing()) ;
        debug("Dumping Table Profile, includeSpacing = " + includeSpacing);
        for (int row = 0; row < numRows; row++) {
            rowBuffer = new StringBuffer(500);
            for (int col = 0; col < numCols; col++) {
                Rectangle r = mTable.getCellRect(row, col, includeSpacing);
                rowBuffer.append("[" + r.x + "," + r.y + "," + r.width + "," + r.height + "] ") ;
            }
            debug("   " + rowBuffer);
        }
    }
    public int print(Graphics g, PageFormat pf, int pageIndex) {
        // Any index at or beyond the page count returns NO_SUCH_PAGE, including when paginate
        // never ran and the count is 0.
        if (pageIndex >= getNumberOfPages()) {
            return NO_SUCH_PAGE;
        }
        
        mTable.add(mRendererPane) ;
        
        Graphics2D g2 = (Graphics2D) g ;
        // Moving to the imageable origin lets every later draw use coordinates from 0 up to the
        // imageable size.
        g2.translate(pf.getImageableX(), pf.getImageableY());
        
        // printTableHeader and printTable restore the transform and clip they change. The other
        // helpers only change the font or paint.
        printHeader(g2, pf, pageIndex);
        printFooter(g2, pf, pageIndex);
        printLeftGrid(g2, pf, pageIndex);
        printBorder(g2, pf, pageIndex);
        printTableHeader(g2,pf,pageIndex) ;
        printTable(g2,pf,pageIndex) ;

        // Detaching the pane undoes the add above, so the table keeps no extra child between
        // prints.
        mRendererPane.removeAll() ;
        mTable.remove(mRendererPane) ;
        return PAGE_EXISTS ;
    }
    protected void printHeader(Graphics2D g2, PageFormat pf, int pageIndex) {
        if (mTitle == null) {
            return;
        }
        g2.setFont(HEADER_FONT);
        LineMetrics lineMetrics = HEADER_FONT.getLineMetrics(mTitle, g2.getFontRenderContext());
        
        // Placing the baseline at the ascent puts the top of the title at y 0, inside the title
        // band.
        g2.drawString(mTitle, 0, lineMetrics.getAscent());
    }
    protected void printFooter(Graphics2D g2, PageFormat pf, int pageIndex) {
        String format = PrintResources.getString("table.footer.label.msgFormat");
        // Page numbers are 1-based, so page index 0 prints as 1 of the total.
        Object[] args = { String.valueOf(pageIndex + 1), String.valueOf(getNumberOfPages()) };
        String footerText = MessageFormat.format(format,args);
        
        g2.setFont(FOOTER_FONT);
        Rectangle2D   textRect = FOOTER_FONT.getStringBounds(footerText, g2.getFontRenderContext());
        LineMetrics   lm = FOOTER_FONT.getLineMetrics(footerText, g2.getFontRenderContext());
        
        // The text is right-aligned, and its baseline is raised by the descent so the glyphs end
        // at the bottom of the imageable area.
        g2.drawString(footerText, (int)(pf.getImageableWidth() - textRect.getWidth()), (int)(pf.getImageableHeight() - lm.getDescent()));
    }
    protected void printBorder(Graphics2D g2, PageFormat pf, int pageIndex) {
        if (! mPrintBorder) {
            return;
        }
        // The outline spans the area between the title and footer bands. The 1 px offsets used
        // when drawing and the 2 px removed from the clip leave room for it.
        Rectangle2D outline =
        new Rectangle2D.Double(0, mHeaderHeight,
        pf.getImageableWidth(),
        pf.getImageableHeight() - mHeaderHeight - mFooterHeight);
        g2.setPaint(Color.darkGray);
        g2.draw(outline);
    }
    protected void printLeftGrid(Graphics2D g2, PageFormat pf, int pageIndex) {
        // Cells draw their vertical grid line on their right edge, so without the border the left
        // edge of the table needs this line.
        if (!mPrintBorder && mTable.getShowVerticalLines()) {
            int height = mTable.getTableHeader().getSize().height ;
            // Sums the table-header height and each row's height on this row page, using only the
            // slice height for a sliced row.
            Vector rowVector = (Vector)mRowBreaks.get(getRowIndex(pageIndex)) ;
            Enumeration rows = rowVector.elements() ;
            while (rows.hasMoreElements()) {
                RowSpec rSpec = (RowSpec)rows.nextElement() ;
                Rectangle rHasGrid = mTable.getCellRect(rSpec.row, 0, true) ;
                if (!rSpec.isClip) {
                    height += rHasGrid.height ;
                } else {
                    height += rSpec.height ;
                }
            }
            g2.setPaint(mTable.getGridColor());
            g2.drawLine(0, mHeaderHeight + 1, 0, mHeaderHeight + height);
        }
    }
    /**
     * Finds where this column band starts in header coordinates and how wide it is. Example: a
     * band holding columns at header x 270 with widths 200 and 100 gives x 270 and width 300.
     */
    protected void printTableHeader(Graphics2D g2, PageFormat pf, int pageIndex) {
        int colIndex = getColumnIndex(pageIndex) ;
        int x=0 ;
        int width=0 ;
        
        AffineTransform originalTransform = g2.getTransform() ;
        Shape savedClip = g2.getClip() ;

        JTableHeader tableHeader = mTable.getTableHeader() ;
        Vector columnsInPage = (Vector)mColumnBreaks.elementAt(colIndex) ;
        Enumeration columns = columnsInPage.elements() ;
        
        boolean firstColumn=true ;
        while (columns.hasMoreElements()) {
            ColumnSpec cSpec = (ColumnSpec)columns.nextElement() ;
            Rectangle r = tableHeader.getHeaderRect(cSpec.col) ;
            if (firstColumn) {
                // Only the first column sets the start, and a sliced first column starts xStart px
                // into its header cell.
                x = cSpec.isClip ? r.x + cSpec.xStart : r.x ;
                firstColumn=false ;
            }
            int cellWidth = cSpec.isClip ? cSpec.width : r.width ;
            width += cellWidth ;
        }
        debug("Printing Header, Page " + pageIndex + " -> x = " + x + ", width = " + width) ;

        // Translating by -x + 1 brings header x to page x 1, just inside the border. The clip is
        // then given in header coordinates to cut off neighbouring columns.
        g2.translate(-x+1, mHeaderHeight + 1);
        g2.clip(new Rectangle(x, 0, width, tableHeader.getSize().height));
        renderComponent(tableHeader, g2);
        
        g2.setTransform(originalTransform);
        g2.setClip(savedClip);
    }

    /**
     * Paints column by column. It walks down the rows of the current row page, then shifts right
     * by the width painted for that column and restarts at the top.
     */
    protected void printTable(Graphics2D g2, PageFormat pf, int pageIndex) {
        int x=0 ;
        int y=0 ;
        boolean paintVerticalGrid = mTable.getShowVerticalLines();
        boolean paintHorizontalGrid = mTable.getShowHorizontalLines();

        AffineTransform originalTransform = g2.getTransform() ;
        Shape savedClip = g2.getClip() ;
        
        Vector columnVector = (Vector)mColumnBreaks.get(getColumnIndex(pageIndex)) ;
        Enumeration columns = columnVector.elements() ;
        Vector rowVector = (Vector)mRowBreaks.get(getRowIndex(pageIndex)) ;
        JTableHeader tableHeader = mTable.getTableHeader() ;
        // The cell area starts below the title and the table header, 1 px in from the border.
        g2.translate(1,mHeaderHeight+tableHeader.getSize().height+1);

        AffineTransform pageTransform = g2.getTransform() ;
        
        // now loop thru each column
        int paintedWidth=0 ;
        while (columns.hasMoreElements()) {
            ColumnSpec cSpec = (ColumnSpec)columns.nextElement() ;
            Enumeration rows = rowVector.elements() ;
            int paintedHeight= 0;
            while (rows.hasMoreElements()) {
                RowSpec rSpec = (RowSpec)rows.nextElement() ;
                Rectangle rHasGrid = mTable.getCellRect(rSpec.row, cSpec.col, true) ;
                Rectangle rNoGrid = mTable.getCellRect(rSpec.row, cSpec.col, false) ;
                TableCellRenderer renderer = mTable.getCellRenderer(rSpec.row, cSpec.col) ;
                boolean selected = mTable.isCellSelected(rSpec.row, cSpec.col) ;
                // Selection colours show only when setRenderSelection(true) was called, and focus
                // is never painted.
                boolean renderSelected = (selected && mRenderSelection) ;
                Component c = renderer.getTableCellRendererComponent(mTable, mTable.getValueAt(rSpec.row,cSpec.col), renderSelected, false, rSpec.row, cSpec.col) ;
                
                // translate g2 for this row
                g2.translate(0, paintedHeight) ;
                
                // now paint the cell
                AffineTransform savedTransform=null ;
                
                int xGrid=0 ;
                int yGrid=0 ;
                int xClip=cSpec.isClip ? cSpec.xStart : 0 ;
                int yClip=rSpec.isClip ? rSpec.yStart : 0 ;
                int widthClip=cSpec.isClip ? cSpec.width : rHasGrid.width ;
                int heightClip=rSpec.isClip ? rSpec.height : rHasGrid.height ;
                
                boolean isClip = cSpec.isClip || rSpec.isClip ;
                if (isClip) {
                    savedTransform = g2.getTransform() ;
                    // the clip is per cell, so it has to be undone after painting
                    Shape cellClip = g2.getClip() ;
                    // Moves the slice's origin onto the current position and clips to the slice in
                    // cell coordinates. The whole cell is painted, but only the slice shows.
                    g2.translate(-xClip, -yClip) ;
                    g2.clip(new Rectangle(xClip, yClip, widthClip, heightClip)) ;
                    mRendererPane.paintComponent(g2,c,mTable,0,0,rNoGrid.width,rNoGrid.height,true) ;
                    g2.setTransform(savedTransform) ;
                    g2.setClip(cellClip) ;
                } else {
                    mRendererPane.paintComponent(g2,c,mTable,0,0,rNoGrid.width,rNoGrid.height,true) ;
                }
                                
                // paint grid
                debug("Painting Clip (" + rSpec.row + ", " + cSpec.col + ")") ;
                debug("\tx = " + xClip) ;
                debug("\ty = " + yClip) ;
                debug("\twidth = " + widthClip) ;
                debug("\theight = " + heightClip) ;
                debug(" ") ;
                g2.setPaint(mTable.getGridColor());
                // A grid line is drawn only when the slice reaches the cell's right edge. For
                // slices at 0, 300 and 600 of a 700 px column, only the slice at 600 with width
                // 100 gets the line.
                if (paintVerticalGrid && ((xClip+widthClip) == (rHasGrid.width))) {
                    debug("\tDrawing Vertical Line at x = " + (widthClip-1)) ;
                    g2.drawLine(widthClip - 1, 0, widthClip - 1, heightClip - 1);
                }
                // The bottom line works the same way: only the slice reaching the bottom of the
                // row draws it.
                if (paintHorizontalGrid && ((yClip+heightClip) == (rHasGrid.height))) {
                    debug("\tDrawing Bottom Line at y = " + (heightClip-1)) ;
                    g2.drawLine(0, heightClip - 1, widthClip - 1, heightClip - 1);
                }
                paintedWidth=widthClip ;
                paintedHeight=heightClip ;
                if (isClip) {
                    // For clipped cells this undoes the slice shift, so the next row's translation
                    // stacks on the row origin and not on the shifted one.
                    g2.setTransform(savedTransform) ;
                }
            }
            x += paintedWidth ;
            // Resets to the top-left of the cell area and moves right by the total width painted
            // so far.
            g2.setTransform(pageTransform) ;
            g2.translate(x, 0) ;
            debug("\tMoving X = " + x) ;
        }
        
        g2.setTransform(originalTransform);
        g2.setClip(savedClip);
    }
    private int getColumnIndex(int pageNumber) {
        // With 3 row pages, page 4 maps to column band 1, and getRowIndex maps it to row page 1.
        int colIndex = pageNumber / mRowBreaks.size() ;
        return colIndex;
    }
    private int getRowIndex(int pageNumber) {
        int rowIndex = pageNumber % mRowBreaks.size() ;
        return rowIndex;
    }
    private void renderComponent(JComponent c, Graphics2D g2) {
        // Double buffering is switched off so painting goes straight to the printer graphics, and
        // the previous setting is restored afterwards.
        boolean buffered = c.isDoubleBuffered() ;
        c.setDoubleBuffered(false) ;
        c.paint(g2);
        c.setDoubleBuffered(buffered) ;
    }
    private void debug(String text) {
        // Logging stays off while this local flag is false, so enabling the debug output means
        // editing it here.
        boolean debug=false ;
        if (debug) {
            Debug.log(text);
        }
    }
}
