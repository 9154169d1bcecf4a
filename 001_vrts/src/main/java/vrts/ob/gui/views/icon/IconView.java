/*
 * Builds an icon view: a panel of LargeIconButtons laid out by IconViewLayout, shown through an
 * AdjustableViewport inside a scroll pane, all wrapped in a border-layout panel that serves as the
 * view component. Buttons made from data objects or from a name, icon, tooltip and menu are
 * registered with one shared FocusedTextManager and inserted in collator order by name. A
 * preferences listener registered in the constructor re-applies the background colours, and
 * shutdown detaches it along with the manager's window listener. Printing and page setup go
 * through a ViewPrinter on the button panel, created on first use.
 */
package vrts.ob.gui.views.icon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.print.Pageable;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import vrts.common.ui.VScrollPane;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;
import vrts.ob.gui.utils.print.IPrintable;
import vrts.ob.gui.utils.print.printers.view.ViewPrinter;

/**
 *	The base class for creating Icon views.
 *
 */

public class IconView implements IView, IPrintable {
    
    /**
     * Returned by getLocationPreference.
     */
    static int LOCATION_PREF = 1;

    String			m_viewID = null;
    String			m_viewTitle = null;
    ImageIcon		m_viewIcon = null;
    JPanel			m_viewPanel = null;
    JPanel			m_buttonPanel = null;
    JScrollPane		m_scrollPane = null;
    /**
     * Assigned as a side effect of createScrollPaneFor, which the constructor calls before
     * applyUserPreferences needs it.
     */
    AdjustableViewport		m_viewport = null;
    FocusedTextManager	m_mgr = null;
    IconPreferencesEventListener	m_listener = null;
    ViewPrinter                 m_printer = null;

    public IconView(String viewID, String viewTitle, ImageIcon icon) {
        m_viewID = viewID;
        m_viewTitle = viewTitle;
        m_viewIcon = icon;
        
        // Create the buttonPanel, the JPanel for all the JButtons    
        m_buttonPanel = new JPanel();
        
        // Sets the layout to IconViewLayout
        m_buttonPanel.setLayout(new IconViewLayout(null));

        // Create the scrollPane
        m_scrollPane = createScrollPaneFor(m_buttonPanel);
        
        // Create the viewPanel
        m_viewPanel = new JPanel();
        m_viewPanel.setLayout(new BorderLayout());
        m_viewPanel.add(m_scrollPane, BorderLayout.CENTER);	

	// Created after the scroll pane because setScrollpane reads its viewport and attaches
	// listeners to both scroll bars.
	m_mgr = new FocusedTextManager();
	m_mgr.setScrollpane(m_scrollPane);

	// Create the font and color preferences event listener
	applyUserPreferences();
	m_listener = new IconPreferencesEventListener(); 
	PreferenceManager.getPreferenceManager().addPreferencesListener(m_listener);
    }
    
    private class IconPreferencesEventListener implements PreferencesEventListener {
        
        public void preferencesChanged() {
            applyUserPreferences();
        }
    }
    
    /**
     * Every element must be an IData, or the cast throws. All buttons are built first and then
     * inserted one by one through the sorted add.
     */
    public void add(Vector data) {
        Enumeration enumeration = data.elements();
        LargeIconButton[] buttons = new LargeIconButton[data.size()];
        int i = 0;
        while (enumeration.hasMoreElements()) {
            IData dataObj = (IData)enumeration.nextElement();
            buttons[i] = new LargeIconButton(dataObj);
            i++;
        }
        add(buttons);
    }

    public void add(String displayName, ImageIcon icon, String tooltip, JPopupMenu popupMenu) {
        LargeIconButton button =
            new LargeIconButton(displayName, icon, tooltip, popupMenu);
        add(button);
    }    
    
    /**
     * Matches by reference identity and removes every button whose data object is this exact
     * instance. It iterates over a snapshot array, so removing inside the loop does not skip
     * children.
     */
    public void remove(IData data) {
        Component[] components = m_buttonPanel.getComponents();
        for (int i=0; i<components.length; i++) {
            if (components[i] instanceof LargeIconButton) {
                LargeIconButton button = (LargeIconButton) components[i];
                if (button.getDataObject() == data) {
                    m_buttonPanel.remove(button);
                }
            }
        }
    }

    public void removeAll() {
        m_buttonPanel.removeAll();
    }
    
    /**
     * Besides returning the scroll pane, this sets m_viewport to the AdjustableViewport it
     * installs.
     */
    protected JScrollPane createScrollPaneFor(JPanel panel) {
        JScrollPane scrollPane = new VScrollPane();
        
        // The ScrollPane's Viewport sizes the panel to fit the visible extent
        m_viewport = new AdjustableViewport(panel, scrollPane);

        scrollPane.setViewport(m_viewport);
		
        // Set ScrollPane's policies
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        // Set scroll unit increments of the ScrollPane
        scrollPane.getVerticalScrollBar().setUnitIncrement(32);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(32);
        
        return scrollPane;
    }


    // methods required by the IView interface
    public String getID() {
        return m_viewID;
    }
    
    public String getTitle() {
        return m_viewTitle;
    }
        
    public JComponent getViewComponent() {
        return m_viewPanel;
    }
    
    // this is a non persistent view
    public boolean isPersistent() {
        return false;
    }
    
    public Image getIcon() {
        return m_viewIcon.getImage();
    }
    
    public int getLocationPreference() {
        return LOCATION_PREF;
    }

    /**
     * m_listener is cleared after removal, so a second call does not unregister again, though the
     * manager's shutdown runs each time.
     */
    public void shutdown() {
	if (m_mgr != null) {
	    m_mgr.shutdown();
	}
	if (m_listener != null) {
	    PreferenceManager.getPreferenceManager().removePreferencesListener(m_listener);
	    m_listener = null;
	}
    }

    public void	applyUserPreferences() {
	Color backgroundColor = PreferenceManager.getPreferenceManager().getViewColor();

	// Rebuilding from RGB alone gives the panel a fully opaque copy of the colour, while the
	// viewport and scroll pane get the original value.
	m_buttonPanel.setBackground(new Color(backgroundColor.getRed(),
		  				backgroundColor.getGreen(),
	    					backgroundColor.getBlue()));
	m_viewport.setBackground(backgroundColor);
	m_scrollPane.setBackground(backgroundColor);
    }

    /**
     * Components that are not LargeIconButtons are skipped silently, neither registered nor added.
     */
    protected void add(JComponent[] components) {
        for (int i=0; i<components.length;i++) {
            if (components[i] instanceof LargeIconButton) {
                LargeIconButton button = (LargeIconButton) components[i];
                m_mgr.registerButton(button);
                addInSortedOrder(m_buttonPanel, button);
            }
        }
    }
    
    protected void add(JComponent component) {
        if (component instanceof LargeIconButton) {
            LargeIconButton button = (LargeIconButton)component;
            m_mgr.registerButton(button);
            addInSortedOrder(m_buttonPanel, button);
        }
    }

    // This method adds the button so that it is inserted
    // in alphabetical order
    protected void addInSortedOrder(Container c, LargeIconButton button) {
        // A linear scan inserts the button before the first existing button whose name compares
        // greater than or equal to the new name. Example: with apple and cherry present, banana
        // falls after apple and is placed at index 1. A name equal to an existing one goes before
        // it.
        Collator collator = Collator.getInstance();
        
        // Get the name of the button in sequence
        String buttonName = button.getText();
        
        boolean insertedButton = false;
        
        int numComponents = c.getComponentCount();
        int i = 0;
        
        while (i < numComponents && !insertedButton) {
            // Every child is cast, so the container must hold only LargeIconButtons.
            LargeIconButton currentButton = (LargeIconButton)c.getComponent(i);
            String currentButtonName = currentButton.getText();
            
            if (collator.compare(currentButtonName, buttonName) >= 0) {
                insertedButton = true;
                c.add(button, i);
            }
            i++;
        }
        
        if (!insertedButton) {
            // When no name sorted after the new one, i equals the component count here, so the
            // button is appended.
            c.add(button, i);
        }
    }

    // Returns a duplicate of this view
    public Object clone() throws CloneNotSupportedException {
        // The copy has its own focus manager, scroll pane and preferences listener.
        IconView view = 
            new IconView(getID(), 
                         getTitle(), 
                         new ImageIcon(getIcon()));
        
        // Find all the LargeIconButtons within m_buttonPanel
        Component[] comps = m_buttonPanel.getComponents();
        // Vector of IDataObjects for the ViewController to add to the duplicate.
        Vector objects = new Vector();
        
        for (int i = 0; i < comps.length; ++i) {
            Component component = comps[i];
            if (component instanceof LargeIconButton) {
                LargeIconButton button = (LargeIconButton)component;
                // Buttons created from a display name and icon have no data object; they are
                // copied from their own name, icon, tooltip and menu.
                if (button.getDataObject() == null) {
                    // Buttons without data are rebuilt from their own fields. Data-backed buttons
                    // are gathered and recreated from their data below; both paths use sorted
                    // insertion, so the copy ends up in name order.
                    view.add(button.getText(), button.m_icon, button.m_tooltip, button.m_popup);
                } else {
                    objects.add(button.getDataObject());
                }
            }
        }
        
        // Update the cloned view object with the icons
        view.add(objects);
        
        return view;
    }

    // IView interface extensions
    public Object getProperty(Object key) {
        // Keys are matched by their string form, and any other key yields null.
        if (key.toString().equals("HAS_OBJECT_CONTEXT")) {
            return Boolean.TRUE;
        }

        if (key.toString().equals("IS_PERSISTENT")) {
            return Boolean.TRUE;
        }

        return null;

    }

    /**** IPrintable interface ****/

    // Lazy instantiation of printer so that it gets current buttonPanel
    private ViewPrinter getPrinter() {
        // The component and title are captured only once, on the first call. Later calls reuse the
        // same printer.
        if (m_printer == null) {
            m_printer = new ViewPrinter();
            m_printer.setComponent(m_buttonPanel);
            m_printer.setTitle(getTitle());
        }
        return m_printer;
    }

    public boolean enablePageSetup() { return true; }

    public boolean enablePrint() { return true; }

    public ActionListener getPageSetupActionListener() {
        ViewPrinter printer = getPrinter();
        // Page setup is owned by the window holding the panel. getWindowAncestor gives null when
        // the panel is not in a window, and that null is passed on.
        Window window = SwingUtilities.getWindowAncestor(m_buttonPanel);
        return printer.getPageSetupActionListener(window);
    }
    public ActionListener getPageSetupActionListener(Window owner) {
        ViewPrinter printer = getPrinter();
        return printer.getPageSetupActionListener(owner);
    }
    public Pageable getPrintDocument() {
        ViewPrinter printer = getPrinter();
        return printer.getPrintDocument();
    }

}
