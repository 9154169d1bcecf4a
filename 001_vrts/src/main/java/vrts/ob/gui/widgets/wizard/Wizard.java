/*
 * Runs a multi-page dialog: pages sit as cards in a CardLayout panel above a ControlBar, and
 * buttons, keys and callers move between them. Each page is registered under an ID in an ordered
 * inner list, and the first page added becomes the current page. Every move first lets the current
 * page veto leaving through hiding(). The target comes from the page (actOnNext, actOnPrevious,
 * actOnSkip) or, when that returns null, from the neighbouring list position. The new page then
 * gets showing(), the page-showing listeners are told its ID, and its card is flipped in. The
 * dialog size only grows, and width is capped.
 */
package vrts.ob.gui.widgets.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.ObjectUtility;

/**
 * Help, cancel, finish and custom actions are passed straight to the current page, so page
 * behaviour lives in IWizardPage implementations.
 */
public class Wizard extends JDialog
{
    /**
     * Card container holding every added page under its page ID, which is the same key used in
     * m_wpList.
     */
    private JPanel m_wpc;
    private CardLayout m_cardLayout;
    /**
     * Ordered ID/page pairs; insertion order decides where Next and Previous go when a page names
     * no target.
     */
    private WizardPageList m_wpList;
    private ControlBar m_cb;
    /**
     * Current page and its ID are set together by the navigation methods and stay null until the
     * first page is added.
     */
    private IWizardPage m_currentPage;
    private String m_currentPageID;
    private GridBagLayout m_gridBagLayout;
    private EtchedBorder m_etchedBorder;
    /**
     * IPageShowing listeners, called in insertion order with the ID of each page as it is shown.
     */
    private Vector m_PageShowListeners = new Vector();
    private Frame m_parentFrame;
    public static final int DEFAULT_MIN_WIDTH = 600;
    public static final int DEFAULT_MIN_HEIGHT = 425;
    /**
     * Widths of MAX_WIDTH or more are ignored rather than clamped by addWizardPage and both
     * setSize methods.
     */
    private static final int MAX_WIDTH = 1000;
    /**
     * Grow-only size fields used by the setSize overrides; addWizardPage raises them, but they
     * take effect only at the next setSize call.
     */
    private int width = DEFAULT_MIN_WIDTH;
    private int height = DEFAULT_MIN_HEIGHT;

    public Wizard(String title)
    {
        this(Environment.getParentFrame(), title, false);
    }

    public Wizard(String title, boolean ismodal)
    {
        this(Environment.getParentFrame(), title, ismodal);
    }

    public Wizard(Frame parent, String title, boolean isModal)
    {
        super(parent,title,isModal);
        
        // Goes through the overridden setTitle so the server-name prefix from getWizardContext is
        // applied.
        this.setTitle(title);
        m_parentFrame = parent;

		if (OS.isLinux()) {
			this.setResizable(true);
		} else {
			this.setResizable(false);
		}			
		
        m_etchedBorder = new EtchedBorder();
        m_cb = new ControlBar(this);
        m_currentPage = null;
        m_currentPageID = null;
        m_wpc = new JPanel();
        // Gives the card panel a 600x425 floor, so pack() never shrinks the page area below the
        // defaults, even with no pages.
        m_wpc.setPreferredSize(new Dimension(DEFAULT_MIN_WIDTH,DEFAULT_MIN_HEIGHT));
        m_wpc.setMinimumSize(new Dimension(DEFAULT_MIN_WIDTH,DEFAULT_MIN_HEIGHT));
        m_cardLayout = new CardLayout();
        m_wpc.setLayout(m_cardLayout);
        m_wpList = new WizardPageList();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(m_wpc, BorderLayout.CENTER);
        getContentPane().add(m_cb, BorderLayout.SOUTH);
        // Routed to the grow-only setSize override below, which records 600x425 as the floor
        // before pack() resizes to preferred sizes.
        setSize(DEFAULT_MIN_WIDTH,DEFAULT_MIN_HEIGHT);
        pack();
        // Window focus is forwarded to the current page's actOnFocus once a page exists.
        addFocusListener(new WizardFocusListener());
        rectifyFocus();
        // m_escListener is already set here because field initializers run before the constructor
        // body that follows super().
        addKeyListener(m_escListener);
        m_cb.addKeyListener(m_escListener);
        
        // Same cancel path as CancelAction, but bound to the Escape key; failures are logged
        // rather than thrown out of the key handler.
        AbstractAction escapeAction= new AbstractAction() {
        	public void actionPerformed(ActionEvent e) {
                    try {
                        cancel();
                    } catch (Exception e1) {
                        if (Environment.debug) {
                            Debug.write("Cancel failed - " +e1.getMessage());  
                        }
                        Debug.write(e1);
                    }
        	}
        };
        //Escape key anywhere in the window triggers cancel
        ((JComponent)getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
        	put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"cancel");
        ((JComponent)getContentPane()).getActionMap().put("cancel",escapeAction);

		setLocationRelativeTo(parent);
		DialogUtility.ensureFitToScreen(this);

    }
    
	/**
	 * Shared key listener; nextPage moves it from the page being left to the page being entered.
	 */
	private EscapeKeyListener m_escListener = new EscapeKeyListener(this);

	private static class EscapeKeyListener extends KeyAdapter {

		private final Wizard wizard;

		private EscapeKeyListener(final Wizard wizard) {
			this.wizard = wizard;
		}

		/**
		 * Typed Escape arrives as the ESC character, so comparing the char with VK_ESCAPE works;
		 * clicking the Cancel button runs whatever listener the control bar attached to it.
		 */
		public void keyTyped(KeyEvent p) {
			if (p.getKeyChar() == KeyEvent.VK_ESCAPE) {
				wizard.m_cb.getCancelButton().doClick();
			}
		}
	};

    /**
     * Deferred with invokeLater so it sees button states changed during the current event, e.g. by
     * a page's showing(); priority is Finish, then Next, then Previous, and nothing is focused if
     * none is both visible and enabled.
     */
    private void rectifyFocus() {
        final JButton nextButton = m_cb.getNextButton();
        final JButton finishButton = m_cb.getFinishButton();
        final JButton previousButton = m_cb.getPreviousButton();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (finishButton.isVisible() && finishButton.isEnabled()) {
                    finishButton.requestFocusInWindow();
                } else if (nextButton.isVisible() && nextButton.isEnabled()) {
                    nextButton.requestFocusInWindow();
                } else if (previousButton.isVisible() && previousButton.isEnabled()) {
                    previousButton.requestFocusInWindow();
                }
            }
        });
    }

    /**
     * With a selection whose connection server name is S, title T becomes "S - T"; an empty or
     * null context leaves T unchanged.
     */
    public void setTitle(String title) {
        String wizardContext = getWizardContext();

        if (wizardContext != null && wizardContext.length() > 0) {
            super.setTitle(getWizardContext() + " - " + title);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * True only while one of the six control-bar buttons owns keyboard focus.
     */
    public boolean buttonHasFocus() {
		if (m_cb.getCancelButton().hasFocus()) {
			return true;
		}
		if (m_cb.getNextButton().hasFocus()) {
			return true;
		}
		if (m_cb.getPreviousButton().hasFocus()) {
			return true;
		}
		if (m_cb.getSkipButton().hasFocus()) {
			return true;
		}
		if (m_cb.getHelpButton().hasFocus()) {
			return true;
		}
		if (m_cb.getFinishButton().hasFocus()) {
			return true;
		}
        return false;
    }
    //Override the show method called while the wizard opens to make it pack before opening
    public void show(){
        //Skip an optional first page that is hiding.
        try{
            // A first page that is optional and reports itself hiding is passed over once with
            // nextPage before display; any failure is logged, and the dialog still opens on
            // whatever page is current.
            if(m_currentPage instanceof DefaultSFWizardPage && 
                    ((DefaultSFWizardPage)m_currentPage).isFirstPage() &&
                    ((DefaultSFWizardPage)m_currentPage).isOptional() &&
                        ((DefaultSFWizardPage)m_currentPage).isHiding()){
				nextPage();
			}
        }catch(Exception e){
            Debug.write(e.getMessage());
        }
        // setVisible(true) reaches this method through Component.show(boolean), so pages added
        // after construction are always packed and re-centred before display.
        pack();
        setLocationRelativeTo(m_parentFrame);
        DialogUtility.ensureFitToScreen(this);
        super.show();
    }
    public void addPageShowingListener(IPageShowing ipage)
    {
        m_PageShowListeners.addElement(ipage);
    }

    public void removePageShowingListener(IPageShowing ipage)
    {
        m_PageShowListeners.removeElement(ipage);
    }

    private void notifyPageShowListeners(String page_id)
    {
        IPageShowing tmpipage;
        // The update clause calls showingPage after the body fetches the element, so each listener
        // is called exactly once; an empty vector calls nothing.
        for(Enumeration e = m_PageShowListeners.elements(); e.hasMoreElements(); tmpipage.showingPage(page_id))
            tmpipage = (IPageShowing)e.nextElement();

    }
    /**
     * Only the first page added is shown automatically; failures of that gotoPage call are
     * swallowed.
     */
    public void addWizardPage(IWizardPage page, String pageID)
    {
        boolean gotoPage;
        gotoPage = false;
        if(m_wpList.getSize() == 0)
            gotoPage = true;
        m_wpList.addPage(pageID, page);
        m_wpc.add((Component)page, pageID);
        int controlbarSize;
        Container c = (Container)page;
        // DefaultWizardPage lays out its children before being measured, so its preferred size is
        // meaningful.
        if(c instanceof DefaultWizardPage)
        {
            DefaultWizardPage pg = (DefaultWizardPage)c;
            pg.layoutComponents();
        }
        // Example: a 700-wide page raises width to 710, while a 1000-wide page leaves width
        // unchanged because 1000 is not below MAX_WIDTH.
        if(width < c.getPreferredSize().width && c.getPreferredSize().width < MAX_WIDTH)
            width = c.getPreferredSize().width +10;
        //height
        controlbarSize = m_cb.getPreferredSize().height;
        // Example: a 500-high page with a 40-high control bar gives 540 > 425, so height becomes
        // 550.
        if(height < c.getPreferredSize().height + controlbarSize)
            height = c.getPreferredSize().height + 10 + controlbarSize;
        if(gotoPage)
            try
            {
                gotoPage(page);
            }
            catch(Exception e) { }
    }

    /**
     * Removes the page from both the list and the card panel; m_currentPage and m_currentPageID
     * are left as they are even if this page was current.
     */
    public void removeWizardPage(String pageID) throws WizardPageNotFoundException
    {
        try
        {
            IWizardPage page = m_wpList.getWPForID(pageID);
            m_wpList.removePage(pageID);
            m_wpc.remove((Component)page);
        }
        catch(WizardPageNotFoundException e)
        {
            // The exception is unchecked; rethrowing only swaps the message for one naming the
            // page ID.
            throw new WizardPageNotFoundException((new StringBuffer()).append("Could not Remove Page:").append(pageID).toString());
        }
    }

    public void removeWizardPage(IWizardPage page)
      throws Exception
    {
        // Matches by equals on the page object; an unknown page throws WizardPageNotFoundException
        // before the panel is touched.
        m_wpList.removePage(page);
        m_wpc.remove((Component)page);
    }

    public IWizardPage getPage(String pageID)
      throws WizardPageNotFoundException
    {
        IWizardPage page = null;
        try
        {
            page = m_wpList.getWPForID(pageID);
        }
        catch(WizardPageNotFoundException e)
        {
            throw new WizardPageNotFoundException((new StringBuffer()).append("WizardPageList.getWPForID not found for Page :").append(pageID).toString());
        }
        return page;
    }

    /**
     * Reverse lookup from page to ID; the first matching entry wins if a page was added twice.
     */
    public String getPage(IWizardPage page)
      throws WizardPageNotFoundException
    {
        return m_wpList.getIDForWP(page);
    }

    /**
     * Jumps to any registered page by ID, bypassing actOnNext/actOnPrevious; unlike nextPage it
     * neither moves the Escape listener nor refocuses buttons.
     */
    public void gotoPage(String pageID)
      throws WizardPageNotFoundException
    {
        try
        {
            if(m_currentPage != null)
            {
                // hiding() runs before the lookup, so a page that allows leaving has already been
                // told it is hiding even if pageID turns out to be unknown.
                boolean bAllowed = m_currentPage.hiding();
                if(!bAllowed)
                    return;
            }
            // A null pageID fails the equals test on every entry and surfaces as
            // WizardPageNotFoundException.
            m_currentPage = m_wpList.getWPForID(pageID);
            m_currentPageID = pageID;
            
            
        }
        catch(WizardPageNotFoundException e)
        {
            throw new WizardPageNotFoundException((new StringBuffer()).append("WizardPageList.getWPForID not found for Page :").append(pageID).toString());
        }
        m_currentPage.showing();
        notifyPageShowListeners(m_currentPageID);
        m_cardLayout.show(m_wpc, m_currentPageID);
    }

    /**
     * The ID is taken from m_wpList, so the page must have been added with addWizardPage first.
     */
    public void gotoPage(IWizardPage page)
      throws WizardPageNotFoundException
    {
        
        if(m_currentPage != null)
        {
            boolean bAllowed = m_currentPage.hiding();
            if(!bAllowed)
                return;
        }
        m_currentPage = page;
        m_currentPageID = m_wpList.getIDForWP(page);
        m_currentPage.showing();
        notifyPageShowListeners(m_currentPageID);
        m_cardLayout.show(m_wpc, m_currentPageID);
    }

    /**
     * actOnNext runs before hiding(), so the page can act on Next and still veto the move.
     */
    public void nextPage()
      throws WizardPageNotFoundException
    {
        String newPageID = null;
        Component c = null;
        try
        {
            newPageID = m_currentPage.actOnNext();
            boolean bAllowed = m_currentPage.hiding();
            c = (Component) m_currentPage;
            c.removeKeyListener(m_escListener);
            if(!bAllowed)
                return;
            // Null target means sequential order: with pages A, B, C and B current, index 1
            // becomes 2 and C is shown.
            if(newPageID == null)
            {
                int index = m_wpList.getIndexForWPID(m_currentPageID);
                index++;
                // Past the last page getIDForIndex throws, the current page is kept, and the
                // rethrown message reads "...for Page:null".
                m_currentPageID = m_wpList.getIDForIndex(index);
            } else
            {
                m_currentPageID = newPageID;
            }
            m_currentPage = m_wpList.getWPForID(m_currentPageID);
            
        }
        catch(WizardPageNotFoundException e)
        {
            throw new WizardPageNotFoundException((new StringBuffer()).append("Next Page not found for Page:").append(newPageID).toString());
        }
        m_currentPage.showing();
        c = (Component) m_currentPage;
        // The Escape key listener follows the newly shown page, matching the removal from the
        // outgoing page above.
        c.addKeyListener(m_escListener);
        notifyPageShowListeners(m_currentPageID);
        m_cardLayout.show(m_wpc, m_currentPageID);
        // Refocuses after the card switch because the new page may have changed which buttons are
        // enabled.
        rectifyFocus();
    }

    /**
     * Mirrors nextPage using actOnPrevious and index - 1, but it does not move the Escape listener
     * or refocus buttons.
     */
    public void previousPage()
      throws WizardPageNotFoundException
    {
        String newPageID = null;
        try
        {
            newPageID = m_currentPage.actOnPrevious();
            boolean bAllowed = m_currentPage.hiding();
            if(!bAllowed)
                return;
            if(newPageID == null)
            {
                int index = m_wpList.getIndexForWPID(m_currentPageID);
                index--;
                // On the first page the index becomes -1, Vector.elementAt throws
                // ArrayIndexOutOfBoundsException, and getIDForIndex turns that into
                // WizardPageNotFoundException.
                m_currentPageID = m_wpList.getIDForIndex(index);
            } else
            {
                m_currentPageID = newPageID;
            }
            m_currentPage = m_wpList.getWPForID(m_currentPageID);
            
        }
        catch(WizardPageNotFoundException e)
        {
            throw new WizardPageNotFoundException((new StringBuffer()).append("Previous page not found for Page:").append(newPageID).toString());
        }
        m_currentPage.showing();
        notifyPageShowListeners(m_currentPageID);
        m_cardLayout.show(m_wpc, m_currentPageID);
    }

    public void skipPage()
      throws Exception
    {
        // actOnSkip must return a registered ID, since there is no sequential fallback; null ends
        // in WizardPageNotFoundException from gotoPage, and the hiding veto still applies.
        String newPageID = m_currentPage.actOnSkip();
        gotoPage(newPageID);
    }

    public void help()
      throws Exception
    {
        // Before any page is added m_currentPage is null, so this and the following delegating
        // methods throw NullPointerException, which the action wrappers log.
        m_currentPage.actOnHelp();
    }

    public void cancel()
      throws Exception
    {
        m_currentPage.actOnCancel();
    }

    public void finish()
      throws Exception
    {
        m_currentPage.actOnFinish();
    }

    public void doCustomAction(Object componentID)
      throws Exception
    {
        // componentID is passed through untouched; its meaning is agreed between the page and
        // whoever calls this.
        m_currentPage.actOnCustomAction(componentID);
    }

    public ControlBar getControlBar()
    {
        return m_cb;
    }

    /**
     * Despite its name, this replaces the control bar. The new bar is added at the
     * BorderLayout SOUTH position, like the original bar.
     */
    public void getControlBar(ControlBar cb)
    {
        // The Escape key listener from the constructor stays on the old bar; the content-pane
        // Escape binding still covers the new one.
        getContentPane().remove(m_cb);
        m_cb = cb;
        getContentPane().add(m_cb, BorderLayout.SOUTH);
    }

	/**
	 * Each action wrapper turns one control-bar button into a navigation call and logs any
	 * exception instead of letting it escape the Swing event handler.
	 */
	static class NextAction extends AbstractAction {

		private final Wizard wizard;

		NextAction(Wizard wizard) {
			this.wizard = wizard;
		}

		public void actionPerformed(ActionEvent e) {
			try {
				wizard.nextPage();
			} catch (Exception exp) {
				if (Environment.debug) {
					Debug.write("nextPage failed - " + exp.getMessage());
				}
				Debug.write(exp);
			}
		}
	}

	public ActionListener getActionForNext() {
		// A new listener instance is returned on every call, so removing it later needs the same
		// returned object.
		return new NextAction(this);

	}

	/**
	 * Same logging pattern as NextAction, wrapping previousPage.
	 */
	static class PreviousAction extends AbstractAction {

		private final Wizard wizard;

		PreviousAction(Wizard wizard) {
			this.wizard = wizard;
		}

		public void actionPerformed(ActionEvent e) {
			try {
				wizard.previousPage();
			} catch (Exception exp) {
				if (Environment.debug) {
					Debug.write("previousPage failed - " + exp.getMessage());
				}
				Debug.write(exp);
			}
		}
	}

	public ActionListener getActionForPrevious() {
		return new PreviousAction(this);

	}

	/**
	 * Wraps skipPage; a page that returns no skip target ends up here as a logged
	 * WizardPageNotFoundException.
	 */
	static class SkipAction extends AbstractAction {

		private final Wizard wizard;

		SkipAction(final Wizard wizard) {
			this.wizard = wizard;
		}

		public void actionPerformed(ActionEvent e) {
			try {
				wizard.skipPage();
			} catch (Exception exp) {
				if (Environment.debug) {
					Debug.write("skipPage failed - " + exp.getMessage());
				}
				Debug.write(exp);
			}
		}
	}

	public ActionListener getActionForSkip() {
		return new SkipAction(this);

	}

	/**
	 * Wraps help; any exception from the page's actOnHelp is only logged.
	 */
	static class HelpAction extends AbstractAction {

		private final Wizard wizard;

		HelpAction(final Wizard wizard) {
			this.wizard = wizard;
		}

		public void actionPerformed(ActionEvent e) {
			try {
				wizard.help();
			} catch (Exception exp) {
				if (Environment.debug) {
					Debug.write("Help failed - " + exp.getMessage());
				}
				Debug.write(exp);
			}
		}
	}

	public ActionListener getActionForHelp() {
		return new HelpAction(this);

	}

	/**
	 * Wraps cancel; the Escape bindings reach the same method through the Cancel button or
	 * escapeAction.
	 */
	static class CancelAction extends AbstractAction {

		private final Wizard wizard;

		CancelAction(final Wizard wizard) {
			this.wizard = wizard;
		}

		public void actionPerformed(ActionEvent e) {
			try {
				wizard.cancel();
			} catch (Exception exp) {
				if (Environment.debug) {
					Debug.write("Cancel failed - " + exp.getMessage());
				}
				Debug.write(exp);
			}
		}
	}

	public ActionListener getActionForCancel() {
		return new CancelAction(this);

	}

	/**
	 * Wraps finish; the page's actOnFinish decides what finishing means.
	 */
	static class FinishAction extends AbstractAction {

		private final Wizard wizard;

		FinishAction(Wizard wizard) {
			this.wizard = wizard;
		}

		public void actionPerformed(ActionEvent e) {
			try {
				wizard.finish();
			} catch (Exception exp) {
				if (Environment.debug) {
					Debug.write("Finish failed - " + exp.getMessage());
				}
				Debug.write(exp);
			}
		}
	}

	public ActionListener getActionForFinish() {
		return new FinishAction(this);
	}

    /**
     * Inner class so it can live inside the dialog; lookups scan linearly with equals, and the
     * first match wins when an ID or page was added more than once.
     */
    class WizardPageList {
        private Vector m_pageList;

        public int getSize() {
            return m_pageList.size();
        }

        public void addPage(String pageID, IWizardPage page) {
            m_pageList.addElement(new WizardPageData(pageID, page));
        }

        public void removePage(IWizardPage page) throws WizardPageNotFoundException {
            try {
                int index = getIndexForWPObj(page);
                m_pageList.removeElementAt(index);
            }
            catch (WizardPageNotFoundException e) {
                throw new WizardPageNotFoundException("WizardPageList:removePage");
            }
        }

        public void removePage(String id) throws WizardPageNotFoundException {
            try {
                int index = getIndexForWPID(id);
                m_pageList.removeElementAt(index);
            } catch (WizardPageNotFoundException e) {
                throw new WizardPageNotFoundException("WizardPageList:removePage");
            }
        }

        /**
         * Vector.removeElementAt throws ArrayIndexOutOfBoundsException for negative or too-large
         * indices, and that is reported as page not found.
         */
        public void removePage(int index) throws WizardPageNotFoundException {
            try {
                m_pageList.removeElementAt(index);
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new WizardPageNotFoundException("WizardPageList: remove page");
            }
        }

        private String getIDForWP(IWizardPage page) throws WizardPageNotFoundException {
            try {
                int index = getIndexForWPObj(page);
                return ((WizardPageData) m_pageList.elementAt(index)).getID();
            } catch (WizardPageNotFoundException e) {
                throw new WizardPageNotFoundException("WizardPageList:getIDForWP: ");
            }
        }

        private IWizardPage getWPForID(String pageID) throws WizardPageNotFoundException {
            try {
                int index = getIndexForWPID(pageID);
                return ((WizardPageData) m_pageList.elementAt(index)).getPage();
            } catch (WizardPageNotFoundException e) {
                throw new WizardPageNotFoundException("WizardPageList:getWPForID");
            }
        }

        public int getIndexForWPObj(IWizardPage page) throws WizardPageNotFoundException {
            WizardPageData wpdata;
            for (Enumeration e = m_pageList.elements(); e.hasMoreElements();) {
                wpdata = (WizardPageData) e.nextElement();
                if (wpdata.getPage().equals(page)) {
                    // indexOf compares WizardPageData by identity, so it returns the position of
                    // the entry just found.
                    return m_pageList.indexOf(wpdata);
                }
            }

            throw new WizardPageNotFoundException("WizardPageList:getIndexForWPObj");
        }

        public int getIndexForWPID(String pageID) throws WizardPageNotFoundException {
            WizardPageData wpdata;
            for (Enumeration e = m_pageList.elements(); e.hasMoreElements();) {
                wpdata = (WizardPageData) e.nextElement();
                if (wpdata.getID().equals(pageID)) {
                    return m_pageList.indexOf(wpdata);
                }
            }
            throw new WizardPageNotFoundException("WizardPageList:getIndexForWPID");
        }

        /**
         * Out-of-range indices such as -1 or getSize() become WizardPageNotFoundException, which
         * nextPage and previousPage rely on at the list ends.
         */
        public String getIDForIndex(int index) throws WizardPageNotFoundException {
            WizardPageData wpdata;
            wpdata = null;
            try {
                wpdata = (WizardPageData) m_pageList.elementAt(index);
                if (wpdata == null) {
                    throw new WizardPageNotFoundException("WizardPageList:getIDForIndex");
                }
                return wpdata.getID();
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new WizardPageNotFoundException("WizardPageList:getIDForIndex");
            }
        }

        /**
         * Immutable pairing of a page with the ID it was registered under.
         */
        class WizardPageData {
            String m_ID;
            IWizardPage m_page;

            public WizardPageData(String id, IWizardPage wpage) {
                m_ID = id;
                m_page = wpage;
            }

            public String getID() {
                return m_ID;
            }

            public IWizardPage getPage() {
                return m_page;
            }
        }

        public WizardPageList() {
            m_pageList = new Vector();
        }
    }

    /**
     * Only gained focus matters; before the first page is added, focus events are ignored.
     */
    class WizardFocusListener
      implements FocusListener {
        public void focusGained(FocusEvent fe) {
            if (m_currentPage != null) {
                m_currentPage.actOnFocus();
            }
        }

        public void focusLost(FocusEvent fe) {
        }
    }

    /**
     * Acts like a default button: Next wins over Finish, and only enabled state is checked, not
     * visibility.
     */
    public void doClick() {

        JButton nextBtn = getControlBar().getNextButton();
        if (nextBtn.isEnabled()) {
            nextBtn.doClick();
            return;
        }
        JButton FinishBtn = getControlBar().getFinishButton();
        if (FinishBtn.isEnabled()) {
            FinishBtn.doClick();
            return;
        }
    }

    public Dimension getTopPanelSize() {
        // Reports the card panel's current laid-out size, not the wizard's recorded width and
        // height.
        return m_wpc.getSize();
    }

    public Dimension getButtonPanelSize() {
        return m_cb.getSize();
    }

    /**
     * Grow-only: from 600x425, a request of 800x400 gives 800x425, and 1200x500 keeps width 600
     * (not below MAX_WIDTH) but raises height to 500.
     */
    public void setSize(Dimension d) {
        if (width < d.width && d.width < MAX_WIDTH) {
            width = d.width;
        }
        if (height < d.height) {
            height = d.height;
        }
        super.setSize(width,height);
    }

    /**
     * Parameters shadow the fields, hence this.width and this.height; same grow-only rule as
     * setSize(Dimension).
     */
    public void setSize(int width, int height) {
        if (this.width < width && width < MAX_WIDTH) {
            this.width = width;
        }
        if (this.height < height) {
            this.height = height;
        }
        super.setSize(this.width,this.height);
    }

    /**
     * Uses the server name of the connection that owns the parent container of the globally
     * selected object; with no selection or no connection the result is "".
     */
    protected String getWizardContext() {
        IData currentSelection = ObjectUtility.getSelectedObject();
        String hostName = "";

        if (currentSelection != null) {
            IConnectionHandler ich = ISISUtility.getConnectionData(currentSelection.getParentContainer());

            if (ich == null) {
                hostName = "";
            } else {
                hostName = ich.getServerName();
            }
        }

        return hostName;
    }

    /**
     * Disposal is queued for the event dispatch thread, so the dialog is still undisposed when
     * this returns.
     */
    public void dispose() {
        //This is to ensure that the dispose happens in the dispatch thread
        SwingUtilities.invokeLater(new Disposer());
    }
    private class Disposer implements Runnable{
        public void run() {
             // Calls JDialog's dispose directly; calling this class's dispose here would only
             // queue another Disposer.
             Wizard.super.dispose();
        }
    }
}
