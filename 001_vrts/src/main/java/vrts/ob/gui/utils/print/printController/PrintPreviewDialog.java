/*
 * Shows a modal preview of the Pageable document that an IPrintable supplies: a toolbar for
 * printing, page setup, page navigation and zoom sits above a scrollable PrintPreviewCanvas that
 * draws the current page. The dialog holds the shared state (the document, the canvas, the zoom
 * factor array and the input-block flag), and the nested actions and listeners read and change it
 * directly. Each navigation or zoom control first moves the canvas, then calls updateButtonStates
 * so the buttons, the page field and the page-count label match the canvas's zero-based page and
 * its zoom index. Double buffering on the current RepaintManager is switched off while the dialog
 * is open and switched back on by a window listener.
 */
package vrts.ob.gui.utils.print.printController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Pageable;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.WaitCursorUtility;
import vrts.ob.gui.utils.print.IPrintable;
import vrts.ob.gui.utils.print.PrintResources;

/**
 * This class presents the user with a dialog that displays
 * pages from the document supplied by the IPrintable.
 *
 * It also includes all the controls necessary to navigate
 * through the document, change the zoom level, change the page
 * layout, and initiate the print process.
 */
public class PrintPreviewDialog extends JDialog
{
   /**
    * Selectors for updateButtonStates: ALL refreshes both groups of controls, ZOOM only the zoom
    * buttons, and PAGE only the navigation buttons and the page number controls.
    */
   private static final int ALL = 0;
   private static final int ZOOM = 1;
   private static final int PAGE = 2;

   /**
    * Ordered from largest to smallest. A higher index therefore means a smaller page, and the
    * combo box and the canvas share this array, so an index means the same factor in both.
    */
   private static final Float[] DEFAULT_ZOOM_FACTORS=
   {new Float(5f), new Float(3.5f), new Float(2f),
    new Float(1.5f), new Float(1f), new Float(0.75f),
    new Float(0.5f), new Float(0.25f), new Float(0.1f)};
   /**
    * Index 4 selects the factor 1, which ZoomRenderer shows as 100%.
    */
   private static final int DEFAULT_ZOOM_INDEX = 4;

   JButton mFirstPageButton;
   JButton mPreviousPageButton;
   JButton mNextPageButton;
   JButton mLastPageButton;
   JButton mZoomInButton;
   JButton mZoomOutButton;

   JComboBox mZoomCB;
   JTextField mPageTF;
   JLabel mPageOfLabel;

   //Used to block user input while printing is in progress
   boolean mBlockInput = false;

   JToolBar mToolbar = null;
   IPrintable mPrintable = null;
   /**
    * Replaced after page setup, because the printable may return a different document. Page counts
    * are always read from this field, so they follow the reload.
    */
   Pageable mDoc = null;
   /**
    * Set in createToolBar and read by createPreviewPanel, so the toolbar must be built first.
    */
   Float[] mZoomFactors = null;
   PrintPreviewCanvas mCanvas = null;

   public PrintPreviewDialog(Frame parent, IPrintable printable)
   {
       // The third argument makes the dialog modal.
       super(parent, PrintResources.getString("title.printPreview"), true);

       //Turn off double buffering while the preview is shown
       RepaintManager currentManager = RepaintManager.currentManager(this);
       // The manager from currentManager is shared by the other Swing components, so this setting
       // affects them too until PrintPreviewWindowListener turns buffering back on.
       currentManager.setDoubleBufferingEnabled(false);

       //When the dialog is closed, restore double buffering
       this.addWindowListener(new PrintPreviewWindowListener(this));

       mPrintable = printable;
       // The document must be loaded before createPreviewPanel, because the canvas is built with
       // it.
       mDoc = mPrintable.getPrintDocument();

       Container contentPane = getContentPane();
       contentPane.setLayout(new BorderLayout());
       mToolbar = createToolBar();
       contentPane.add(mToolbar, BorderLayout.NORTH);

       JPanel previewPanel = createPreviewPanel();
       contentPane.add(previewPanel, BorderLayout.CENTER);

       // Runs last because it needs both the toolbar buttons and mCanvas. Calling it any earlier
       // would dereference null fields.
       updateButtonStates(ALL);
   }

   JToolBar createToolBar()
   {
       JToolBar toolbar = new JToolBar();

       toolbar.add(new BorderlessButton(new DialogPrintAction(this)));
       toolbar.addSeparator();
       toolbar.add(new BorderlessButton(new PageSetupAction(this)));
       toolbar.addSeparator();

       mFirstPageButton = new BorderlessButton(new FirstPageAction(this));
       mLastPageButton = new BorderlessButton(new LastPageAction(this));
       mNextPageButton = new BorderlessButton(new NextPageAction(this));
       mPreviousPageButton = new BorderlessButton(new PreviousPageAction(this));

       // Capping the maximum size at the preferred size keeps the toolbar from stretching the
       // three-column field across the free width.
       mPageTF = new IntegerTextField(3);
       Dimension d = mPageTF.getPreferredSize();
       mPageTF.setMaximumSize(d);
       mPageTF.addActionListener(new PageTFListener());
       JLabel pageLabel = new JLabel(PrintResources.getString("label.preview.page"));
       // With setLabelFor below, pressing the label's mnemonic moves focus into the page field.
       pageLabel.setDisplayedMnemonic(PrintResources.getMnemonicKeyCode("mnemonic.preview.page").intValue());
       pageLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
       pageLabel.setLabelFor(mPageTF);
       mPageOfLabel = new JLabel();
       mPageOfLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

       toolbar.add(mFirstPageButton);
       toolbar.add(mPreviousPageButton);
       toolbar.add(pageLabel);
       toolbar.add(mPageTF);
       toolbar.add(mPageOfLabel);
       toolbar.add(mNextPageButton);
       toolbar.add(mLastPageButton);
       toolbar.addSeparator();

       mZoomFactors = DEFAULT_ZOOM_FACTORS;
       mZoomCB = new JComboBox(mZoomFactors);
       mZoomCB.setRenderer(new ZoomRenderer(this));
       // The default index is selected before the listener is added. Otherwise ZoomCBListener
       // would fire here and call setZoomIndex on a canvas that does not exist yet.
       mZoomCB.setSelectedIndex(DEFAULT_ZOOM_INDEX);
       mZoomCB.addActionListener(new ZoomCBListener());
       Dimension minSize = mZoomCB.getMinimumSize();
       // The combo box may grow at most 15 pixels beyond its minimum width, so the toolbar does
       // not widen it.
       minSize.width+=15;
       mZoomCB.setMaximumSize(minSize);

       mZoomOutButton = new BorderlessButton(new ZoomOutAction(this));
       mZoomInButton = new BorderlessButton(new ZoomInAction(this));

       toolbar.add(mZoomOutButton);
       toolbar.add(mZoomCB);
       toolbar.add(mZoomInButton);
       toolbar.addSeparator();
       toolbar.add(new BorderlessButton(new CloseAction(this)));

       return toolbar;
   }

   JPanel createPreviewPanel()
   {
       JPanel panel = new JPanel();

       // The canvas gets the same factor array and starting index as the combo box, so their
       // indices stay aligned.
       mCanvas = new PrintPreviewCanvas(this, mZoomFactors, DEFAULT_ZOOM_INDEX,
           false, mDoc);
       JScrollPane scrollPane = new JScrollPane(mCanvas);
       panel.setLayout(new BorderLayout());
       panel.add(scrollPane, BorderLayout.CENTER);
       return panel;
   }

   /**
    * Builds a separate panel with a plain page field and a fixed "of N" label. Calling it
    * reassigns mPageTF, so after that the field wired to PageTFListener is no longer the one the
    * dialog updates.
    */
   JPanel createPageEditPanel()
   {
       JPanel panel = new JPanel();
       panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
       mPageTF = new JTextField(3);

       JLabel pageLabel = new JLabel(PrintResources.getString("label.preview.page"));

       Integer[] arg = new Integer[1];
       arg[0] = new Integer(mDoc.getNumberOfPages());
       String pageOfText = MessageFormat.format(PrintResources.getString("msgfmt.preview.pageOf"),
               arg);
       JLabel pageOfLabel = new JLabel(pageOfText);

       panel.add(pageLabel);
       panel.add(mPageTF);
       panel.add(pageOfLabel);
       return panel;
   }

   /**
    * How the enabled flags work out: page numbers are zero-based. With 12 pages on page 0, First
    * and Previous are disabled and Next and Last are enabled. On page 11, Next and Last are
    * disabled because 12 < 12 is false. In a one-page document all four are disabled.
    */
   public void updateButtonStates(int check)
   {
       if(check==ALL || check==ZOOM)
       {
           mZoomInButton.setEnabled(mCanvas.canZoomIn());
           mZoomOutButton.setEnabled(mCanvas.canZoomOut());
       }
       if(check==ALL || check==PAGE)
       {
           int numPages=mDoc.getNumberOfPages();

           boolean enablePreviousControls =
                   (mCanvas.getPage()!=0);

           mFirstPageButton.setEnabled(enablePreviousControls);
           mPreviousPageButton.setEnabled(enablePreviousControls);

           boolean enableNextControls =
                   (((mCanvas.getPage()+1) < numPages));

           mNextPageButton.setEnabled(enableNextControls);
           mLastPageButton.setEnabled(enableNextControls);

           updatePageNumberControls();
       }
   }

   private void updatePageNumberControls()
   {
       // The field shows the page one-based, so canvas page 0 is shown as 1.
       mPageTF.setText(String.valueOf(mCanvas.getPage()+1));
       Integer[] arg = new Integer[1];
       arg[0] = new Integer(mDoc.getNumberOfPages());
       // The count is read again from mDoc on each call, so it stays correct after page setup
       // swaps the document.
       String pageOfText = MessageFormat.format(PrintResources.getString("msgfmt.preview.pageOf"),
               arg);
       mPageOfLabel.setText(pageOfText);
   }

   private void changeFocus(JComponent c)
   {
       try
       {
           // The focus request is queued to run after the current event, once the button states
           // from this action have been applied.
           SwingUtilities.invokeLater(new FocusShifter(c));
       }
       catch (Exception e)
       {
           Debug.write(e);
       }
   }

   /**
    * Runs the printable's page setup, then reloads the preview so it reflects any change in page
    * layout.
    */
   public static class PageSetupAction extends AbstractAction
   {
       private final PrintPreviewDialog dialog;

       public PageSetupAction(PrintPreviewDialog dialog)
       {
           super(PrintResources.getString("menuItem.pageSetup"));
           this.dialog = dialog;

           putValue(AbstractAction.MNEMONIC_KEY,
                   PrintResources.getMnemonicKeyCode("mnemonic.pageSetup"));
           putValue(AbstractAction.SHORT_DESCRIPTION,
                   PrintResources.getString("tooltip.pageSetup"));
       }

       public void actionPerformed(ActionEvent e)
       {

           // Page setup is refused while a print job has input blocked, because it would replace
           // the document being printed.
           if (dialog.mBlockInput)
           {
               //Ignore page setup while input is blocked
               Toolkit.getDefaultToolkit().beep();
               return;
           }

           WaitCursorUtility.showWaitCursor(dialog);

           ActionListener action;

           if (dialog.mPrintable instanceof IPrintable)
           {
               // The dialog is passed in, so the printable can parent its page setup UI on the
               // preview.
               action =
                       dialog.mPrintable.getPageSetupActionListener(dialog);
           }
           else
           {
               action =
                       dialog.mPrintable.getPageSetupActionListener();
           }

           // A printable may offer no page setup listener. The document is still reloaded and the
           // controls refreshed.
           if (action != null)
           {
               action.actionPerformed(e);
           }

           //Reload the document after page setup
           dialog.mDoc = dialog.mPrintable.getPrintDocument();

           // The canvas must receive the new document, because it keeps its own reference. The
           // controls are then refreshed with ALL, since the page count may have changed.
           dialog.mCanvas.setDoc(dialog.mDoc);

           dialog.updateButtonStates(ALL);

           WaitCursorUtility.hideWaitCursor(dialog);
       }
   }

   /**
    * Turns what was typed into a valid page. Text that is not a number becomes 1, values below 1
    * become 1, and values above the page count become the last page. With 12 pages, "abc" goes to
    * page 1, "0" to page 1, "99" to page 12, and "5" to page 5, which is set on the canvas as
    * zero-based index 4.
    */
   public class PageTFListener implements ActionListener
   {
       public void actionPerformed(ActionEvent e)
       {
           int page;
           int userPage;

           try
           {
               userPage = Integer.valueOf(mPageTF.getText()).intValue();
           } catch (NumberFormatException exception)
           {
               userPage = 1;
           }
           if (userPage < 1)
           {
               page = 1;
           }
           else if (userPage > mDoc.getNumberOfPages())
           {
               page = mDoc.getNumberOfPages();
           }
           else
           {
               page = userPage;
           }
           mCanvas.setPage(page - 1);
           // Rewrites the field with the page actually chosen, so a clamped entry such as 99 is
           // shown as 12.
           updateButtonStates(PAGE);
       }
   }

   /**
    * Print action for the preview toolbar that also sets the dialog's mBlockInput flag while
    * printing, which both this action and page setup check.
    */
   public static class DialogPrintAction extends PrintAction
   {
       private final PrintPreviewDialog dialog;

       public DialogPrintAction(PrintPreviewDialog dialog)
       {
           this.dialog = dialog;
       }

       /**
        * Supplies the name, mnemonic and tooltip that this subclass shows for the inherited print
        * action.
        */
       protected void init()
       {
           putValue(Action.NAME, PrintResources.getString("menuItem.print"));
           putValue(Action.MNEMONIC_KEY,
                   PrintResources.getMnemonicKeyCode("mnemonic.print"));
           putValue(Action.SHORT_DESCRIPTION,
                   PrintResources.getString("tooltip.print"));
       }

       protected IPrintable getPrintable()
       {
           return dialog.mPrintable;
       }

       public void blockInput()
       {
           // The flag is set before the inherited blocking runs, so the dialog's own checks refuse
           // input as soon as printing starts.
           dialog.mBlockInput = true;
           super.blockInput();
       }

       public void unblockInput()
       {
           dialog.mBlockInput = false;
           super.unblockInput();
       }

       public void actionPerformed(ActionEvent e)
       {
           // A second print request while one is running only beeps.
           if (dialog.mBlockInput)
           {
               Toolkit.getDefaultToolkit().beep();
               return;
           }

           super.actionPerformed(e);
       }
   }

   public static class CloseAction extends AbstractAction
   { 
       private final PrintPreviewDialog dialog;

       public CloseAction(PrintPreviewDialog dialog)
       {
           super(PrintResources.getString("button.close"));
           this.dialog = dialog;
           putValue(AbstractAction.MNEMONIC_KEY,
                   PrintResources.getMnemonicKeyCode("mnemonic.close"));
           putValue(AbstractAction.SHORT_DESCRIPTION,
                   PrintResources.getString("tooltip.close"));
       }

       public void actionPerformed(ActionEvent e)
       {
           // Dispose fires windowClosed but not windowClosing, which is why the window listener
           // handles both.
           dialog.dispose();
       }
   }

   public static class NextPageAction extends AbstractAction
   { 
       private final PrintPreviewDialog dialog;

       public NextPageAction(PrintPreviewDialog dialog)
       {
           super(null, PrintResources.getImage("nextPage_16.gif"));
           this.dialog = dialog;
           putValue(AbstractAction.SHORT_DESCRIPTION,
                   PrintResources.getString("tooltip.nextPage"));
       }

       /**
        * Moves one page forward and refreshes the page controls. When the move reaches the last
        * page, Next and Last have just been disabled, so focus is moved on to the next usable
        * control.
        */
       public void actionPerformed(ActionEvent e)
       {
           //move to the next page
           dialog.mCanvas.nextPage();
           int page = dialog.mCanvas.getPage()+1;
           dialog.mPageTF.setText(String.valueOf(page));
           dialog.updateButtonStates(PAGE);

           //reposition focus
           if(dialog.mCanvas.getPage()==(dialog.mDoc.getNumberOfPages()-1))
           {
               // The zoom-out button is skipped when it is disabled at the smallest factor, and
               // focus goes to the zoom combo box instead.
               if(dialog.mZoomOutButton.isEnabled())
               {
                   dialog.changeFocus(dialog.mZoomOutButton);
               }
               else
               {
                   dialog.changeFocus(dialog.mZoomCB);
               }
           }
       }
   }

   public static class LastPageAction extends AbstractAction
   { 
       private final PrintPreviewDialog dialog;

       public LastPageAction(PrintPreviewDialog dialog)
       {
           super(null, PrintResources.getImage("lastPage_16.gif"));
           this.dialog = dialog;
           putValue(AbstractAction.SHORT_DESCRIPTION,
                   PrintResources.getString("tooltip.lastPage"));
       }

       /**
        * Jumps to the last page and refreshes the page controls.
        */
       public void actionPerformed(ActionEvent e)
       {
           dialog.mCanvas.lastPage();
           int page = dialog.mCanvas.getPage()+1;
           dialog.mPageTF.setText(String.valueOf(page));
           dialog.updateButtonStates(PAGE);
       }
   }

   public static class PreviousPageAction extends AbstractAction
   { 
       private final PrintPreviewDialog dialog;

       public PreviousPageAction(PrintPreviewDialog dialog)
       {
           super(null, PrintResources.getImage("previousPage_16.gif"));
           this.dialog = dialog;
           putValue(AbstractAction.SHORT_DESCRIPTION,
                   PrintResources.getString("tooltip.previousPage"));
       }

       /**
        * Moves back one page and refreshes the page controls.
        */
       public void actionPerformed(ActionEvent e)
       {
           dialog.mCanvas.previousPage();
           int page = dialog.mCanvas.getPage()+1;
           dialog.mPageTF.setText(String.valueOf(page));
           dialog.updateButtonStates(PAGE);
       }
   }

   public static class FirstPageAction extends AbstractAction
   { 
       private final PrintPreviewDialog dialog;

       public FirstPageAction(PrintPreviewDialog dialog)
       {
           super(null, PrintResources.getImage("firstPage_16.gif"));
           this.dialog = dialog;
           putValue(AbstractAction.SHORT_DESCRIPTION,
                   PrintResources.getString("tooltip.firstPage"));
       }

       public void actionPerformed(ActionEvent e)
       {
           dialog.mCanvas.firstPage();
           int page = dialog.mCanvas.getPage()+1;
           dialog.mPageTF.setText(String.valueOf(page));
           dialog.updateButtonStates(PAGE);

           // At page one, First and Previous are now disabled, so focus moves to the page field.
           if(page==1)
           {
               dialog.changeFocus(dialog.mPageTF);
           }
       }
   }

   public static class ZoomInAction extends AbstractAction
   { 
       private final PrintPreviewDialog dialog;

       public ZoomInAction(PrintPreviewDialog dialog)
       {
           super(null, PrintResources.getImage("zoomIn_16.gif"));
           this.dialog = dialog;
           putValue(AbstractAction.SHORT_DESCRIPTION,
                   PrintResources.getString("tooltip.zoomIn"));
       }

       /**
        * Zooms the canvas in, then copies its index into the combo box so the shown percentage
        * stays in step. Setting the index also fires ZoomCBListener, which applies that same index
        * to the canvas again.
        */
       public void actionPerformed(ActionEvent e)
       {
           dialog.mCanvas.zoomIn();
           dialog.mZoomCB.setSelectedIndex(dialog.mCanvas.getZoomIndex());
           dialog.updateButtonStates(ZOOM);
       }
   }

   public static class ZoomOutAction extends AbstractAction
   {
       private final PrintPreviewDialog dialog;

       public ZoomOutAction(PrintPreviewDialog dialog)
       {
           super(null, PrintResources.getImage("zoomOut_16.gif"));
           this.dialog = dialog;
           putValue(AbstractAction.SHORT_DESCRIPTION,
                   PrintResources.getString("tooltip.zoomOut"));
       }

       /**
        * Zooms the canvas out, then copies its index into the combo box so the two stay in step.
        */
       public void actionPerformed(ActionEvent e)
       {
           dialog.mCanvas.zoomOut();
           dialog.mZoomCB.setSelectedIndex(dialog.mCanvas.getZoomIndex());
           dialog.updateButtonStates(ZOOM);
       }
   }

   /**
    * Shows each zoom factor as a right-aligned whole percentage. 0.75 becomes 75% and 3.5 becomes
    * 350%. The cast to int drops any fraction instead of rounding it.
    */
   public static class ZoomRenderer extends DefaultListCellRenderer
   {
       private final PrintPreviewDialog dialog;

       public  ZoomRenderer(PrintPreviewDialog dialog)
       {
           this.dialog = dialog;
           setHorizontalAlignment(SwingConstants.RIGHT);
       }

       public Component getListCellRendererComponent(JList list,
           Object value, int index, boolean isSelected, boolean cellHasFocus)
       {
           super.getListCellRendererComponent(list, value, index, isSelected,
                   cellHasFocus);

           // Each value is a Float, because the combo box is filled from the zoom factor array.
           float zoomFactor = ((Float)value).floatValue();
           int zoomPercentage = (int)(zoomFactor*100);

           setText(new StringBuffer().append(zoomPercentage).append("%").toString());

           return this;
       }
   }

   /**
    * Applies the index chosen in the combo box to the canvas. This relies on the combo box and the
    * canvas sharing one factor array.
    */
   public class ZoomCBListener implements ActionListener
   {
       public void actionPerformed(ActionEvent e)
       {
           int index = mZoomCB.getSelectedIndex();
           mCanvas.setZoomIndex(index);
           updateButtonStates(ZOOM);
       }
   }

   public class FocusShifter implements Runnable
   {
       JComponent mComponent = null;
       public FocusShifter(JComponent c)
       {
           mComponent = c;
       }
       public void run()
       {
           // A null component is ignored, so changeFocus can be given null without error.
           if(mComponent!=null)
           {
               mComponent.requestFocus();
           }
       }
   }

   //When the dialog is closed, restore double buffering
   public static class PrintPreviewWindowListener extends WindowAdapter
   {
       private final PrintPreviewDialog dialog;

       public PrintPreviewWindowListener(PrintPreviewDialog dialog)
       {
           this.dialog = dialog;
       }

       /**
        * Runs when the dialog is disposed, for example by CloseAction.
        */
       public void windowClosed(WindowEvent e)
       {
           enableDoubleBuffering();
       }

       /**
        * Runs when the title bar close is used. A JDialog's default close operation only hides the
        * window, so windowClosed may never come.
        */
       public void windowClosing(WindowEvent e)
       {
           enableDoubleBuffering();
       }

       private void enableDoubleBuffering()
       {
           RepaintManager currentManager = RepaintManager.currentManager(dialog);
           currentManager.setDoubleBufferingEnabled(true);
       }
   }
}
