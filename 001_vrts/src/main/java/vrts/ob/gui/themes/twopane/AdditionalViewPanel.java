/*
 * Hosts a set of views as tabs in a JTabbedPane and reports their life cycle through
 * EventHelper.fireViewEvent with numeric codes. Views come in through addView, which marks them
 * non-persistent so resetUIComponents drops them, or through addInitialView, which marks them
 * persistent with the "FIXED_MENU" client property. currentViews maps each tab component to its
 * view and is the lookup that every event path uses. A deaf() call snapshots the tabs, their
 * enabled state and the selected view; a later listen() compares the live tabs with that snapshot
 * and fires codes for the differences. TabListener fires codes on single selection changes, but
 * the resetUI, removeView and setDefault flags mute it while those operations move tabs.
 */
package vrts.ob.gui.themes.twopane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.WaitCursorUtility;

/**
  * Panel showing additional views as tabs
  */
public class AdditionalViewPanel extends JPanel
{
    protected JTabbedPane m_jtp;
    /**
     * Every view currently added, in insertion order; both add methods check it for duplicates,
     * and getActiveView and getViewForIndex scan it.
     */
    Vector m_views;
    /**
     * APP_PERSISTENT views taken out by remove(IView); resetUIComponents adds them back as initial
     * views and then empties this list.
     */
    private Vector m_hiddenViews;
    /**
     * Holds only views that came through addView, so a reset can drop them from m_views while
     * initial views stay.
     */
    private Vector m_extraViews; // used by resetUIComponents()
    /**
     * Tab index appended by setEnabled on every call, whether it enables or disables the tab.
     */
    private Vector m_disabledViews;
    /**
     * Selection index that setDefault saw before it reselected; a reset puts it back to -1.
     */
    private int oldDefault = -1;
    /**
     * Tab indexes that TabListener shifts on each selection change, so it knows both the new and
     * the previous tab.
     */
    private int prevFocusOn = 0;
    private int currentFocusOn = 0;
    private boolean fireAddInitialViews = true;
    private Vector removedViews;
    /**
     * Copy of currentViews made by deaf() and set to null by listen(); because it is not changed
     * in between, its values come back in the same order, which keeps disableViewStatus indexes
     * aligned.
     */
    private HashMap deafTimeViews;
    /**
     * Key is the component returned by getComponentAt for the tab, value is the view it belongs
     * to; entries are removed whenever their tab is removed.
     */
    private HashMap currentViews;
    /**
     * View selected when deaf() ran, compared with the current selection in listen().
     */
    private IView deafShown;
    /**
     * Each flag is true only while its method runs and stops TabListener from firing events for
     * the tab changes that method makes.
     */
    private boolean resetUI, removeView,setDefault;
    /**
     * Entry i is true when the tab of the i-th snapshot view was disabled at deaf() time; a view
     * with no tab keeps false.
     */
    private boolean disableViewStatus[];
    /**
     * Values of the "FIXED_MENU" client property; resetUIComponents removes only NON_PERSISTENT
     * tabs and re-adds only APP_PERSISTENT hidden views.
     */
    private static final String APP_PERSISTENT = "AppPersistent";
    private static final String EXT_PERSISTENT = "ExtPersistent";
    private static final String NON_PERSISTENT = "NonPersistent";

    /**
     *  AdditionalViewPanel constructor.
     */
    public AdditionalViewPanel() {
        super();

        m_jtp = new JTabbedPane();
        // The listener is registered before any tab exists, so it also sees the selection that the
        // first addTab makes.
        m_jtp.addChangeListener(new TabListener());
        setLayout(new BorderLayout());

        m_views = new Vector();
        m_hiddenViews = new Vector();
        m_extraViews = new Vector();

        m_disabledViews = new Vector();
        // Views removed during the last reset
        removedViews = new Vector();

        currentViews = new HashMap();    

        // m_jtp is not an IView, so this resolves to Container.add and places the tab pane in the
        // BorderLayout centre rather than calling add(IView).
        add(m_jtp);

    }

    /**
     * Selected view recorded at the start of resetUIComponents; preListen tries to reselect it.
     */
    private IView m_lastSelectedView = null;

    /**
     * Add a view to the desktop
    */
    public void addView(IView newView) {
        // Null views and views without a component are ignored quietly; no tab and no map entry is
        // created.
        if (newView == null) {
            return;
        }	
        
        // Duplicate detection goes through Vector.contains and therefore through the view's equals
        // method.
        if (m_views.contains(newView)) {
            if (Environment.debug)
                Debug.write("Adding duplicate view... rejecting");
            return;
        }
            
        JComponent jc = newView.getViewComponent();
        
        if (jc == null) {
            return;
        }
        
        // The NON_PERSISTENT marker is what lets resetUIComponents find and remove this tab later.
        jc.putClientProperty("FIXED_MENU", NON_PERSISTENT);

        // Applies the current look and feel to the view's component tree before it is shown.
        SwingUtilities.updateComponentTreeUI(jc);
        
        Image img = newView.getIcon();

        m_views.addElement(newView);
        if (img == null)
            m_jtp.addTab(newView.getTitle(), null, jc);
        else
            m_jtp.addTab(newView.getTitle(), new ImageIcon(img), jc);
            
        // Add view and the corresponding tab component to the HashMap
        Component compo = m_jtp.getComponentAt(m_jtp.getTabCount() - 1);
        // The key is read back from the tab pane instead of using jc, so remove and the listeners
        // look it up with the same object.
        this.currentViews.put(compo, newView);
        
        // save the view so we can remove it later (only used for reset)
        m_extraViews.addElement(newView);
        
        if (Environment.debug)
            Debug.write("Successfully added view: " + newView.getTitle()+" to "+this.getClass());
            // setDefault hides every tab component, so the selected one is made visible again
            // after a tab is added.
            Component comp = (Component)m_jtp.getSelectedComponent();

        if (comp != null){
            if(Environment.debug)Debug.write ("1"+"comp visibility is "+comp.isVisible());

            comp.setVisible(true);
        }
        if(Environment.debug)Debug.write("IN ADD VIEW, SELECTED INDEX :"+m_jtp.getSelectedIndex());

    }
    
    /**
     * Add an initial view, one that will not be destroyed during a reset()
    */
    public void addInitialView(IView newView, int persistenceType) {
        // Type 0 is treated as an ordinary view; type 2 becomes APP_PERSISTENT, and any other
        // non-zero value becomes EXT_PERSISTENT.
        if (persistenceType == 0) {
            addView(newView);
            return;
        }
        
        if (m_views.contains(newView)) {
            if (Environment.debug)
                Debug.write("Adding duplicate view... rejecting");
            return;
        }
            
        // Get the component
        JComponent jc = newView.getViewComponent();
        
        if (jc == null) {
            return;
        }
        
        // Mark it as persistent
        if (persistenceType == 2) {
            jc.putClientProperty("FIXED_MENU", APP_PERSISTENT);
        } else {
            jc.putClientProperty("FIXED_MENU", EXT_PERSISTENT);
        }
        
        Image img = newView.getIcon();

        // Unlike addView, the view is not put in m_extraViews, so a reset keeps it in m_views and
        // keeps its tab.
        m_views.addElement(newView);
        if (img == null)
            m_jtp.addTab(newView.getTitle(), null, jc);
        else
            m_jtp.addTab(newView.getTitle(), new ImageIcon(img), jc);

        // Add view and the corresponding tab component to the HashMap
        Component compo = m_jtp.getComponentAt(m_jtp.getTabCount() - 1);
        this.currentViews.put(compo, newView);        
            
        if (Environment.debug){
            Debug.write("Successfully added initial view: " + newView.getTitle()+" to "+this.getClass());	
        }
    }
   
    public void deaf() {
        /*
            Snapshot the current views, their enabled state and the shown view,
            so that listen() can fire events for what changed in between.
        */
        deafTimeViews = new HashMap();

        // Nothing to record without views
        if(currentViews.size() == 0){
            return;
        }

        // Backup the current tabs and the associated view
        deafTimeViews.putAll(currentViews);
        // Sized from the copied map, so there is one flag per snapshot view in the order that
        // values().toArray() returns.
        disableViewStatus = new boolean[deafTimeViews.size()];
        int selectedIndex, indexOfComponent;

        Object[] deafTimeViewArray = deafTimeViews.values().toArray();

        for(int i =0; i< deafTimeViewArray.length; i++){
            IView view = (IView)deafTimeViewArray[i];
            // A view whose component is not a tab keeps the default false, and listen() treats
            // that as enabled.
            indexOfComponent = m_jtp.indexOfComponent((JComponent)view.getViewComponent());
            if (indexOfComponent != -1){
                if(m_jtp.isEnabledAt(indexOfComponent))
                    disableViewStatus[i] = false;
                else
                    disableViewStatus[i] = true;
            }
        }

        selectedIndex = m_jtp.getSelectedIndex();

        if(selectedIndex != -1){
            // The shown view is found through the tab component key, so a selected tab that has no
            // map entry gives null.
            deafShown = (IView)currentViews.get(m_jtp.getComponentAt(selectedIndex));
        }else{
            deafShown = null;
        }
    }

    /**
     * Runs at the start of listen(): if the view selected before the last reset is still added,
     * still a tab and enabled, it becomes selected again and keyboard focus returns to the
     * component that held it.
     */
    private void preListen() {
        
        // m_lastSelectedView may be null or may have been removed by the reset; either case gives
        // -1 and nothing changes.
        int prevSelected = m_views.indexOf(m_lastSelectedView);
        
        if(prevSelected == -1){
            return;
        }
        
        Component currSelected =  m_jtp.getSelectedComponent();
        JComponent jc = m_lastSelectedView.getViewComponent();
        int prevJTabIndex = m_jtp.indexOfComponent(jc);
        
        if(prevJTabIndex == -1){
            return;
        }

        if(m_jtp.isEnabledAt(prevJTabIndex)) {
            KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            // The focus owner is captured before the selection changes, because switching tabs can
            // move focus.
            Component lastFocusedComp = kfm.getFocusOwner();
            
            // The current tab is hidden by hand before switching, in the same way as setDefault,
            // so only the restored tab shows.
            currSelected.setVisible(false);
            m_jtp.setSelectedIndex(prevJTabIndex);
            jc.setVisible(true);
            if (lastFocusedComp != null){
                if(lastFocusedComp instanceof JComponent) {
                    ((JComponent)lastFocusedComp).grabFocus();    
                } else{
                     lastFocusedComp.requestFocus();
                }
                
                // After focus is restored, an ActionEvent with this panel as its source is posted
                // to the system event queue.
                AWTEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "AdditionalViewPanel");
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
            }
        }
    }

    /**
     * Compares the live tabs with the deaf() snapshot. Example: deaf() saw A selected and B
     * disabled; after a reset B is gone and C was added disabled and selected. B gets 9, C gets 8
     * then 15, C gets 7 and A gets 6.
     */
    public void listen() {
        IView currShown;

        preListen();

        boolean matchFound = false;

        int selectedIndex, indexOfComponent;

        // Views recorded by deaf()
        Object[] deafTimeViewArray;
        // Without a preceding deaf() the snapshot is empty, so every current view is reported as
        // newly added.
        if(deafTimeViews != null && deafTimeViews.values()!= null){
           deafTimeViewArray = deafTimeViews.values().toArray();
        }else{
           deafTimeViewArray = new Object[0];
        }

        Object[] currentViewsArray = currentViews.values().toArray();
        Vector removed = new Vector();
        // retainedView[j] marks current views that also appear in the snapshot; views left
        // unmarked are the new ones.
        boolean retainedView[] = new boolean[currentViewsArray.length];
        for(int i =0; i< deafTimeViewArray.length; i++){

            for(int j =0; j<currentViewsArray.length; j++){

                if(deafTimeViewArray[i] == currentViewsArray[j]){
                    matchFound = true;
                    retainedView[j] = true;
                    // Control reaches here when a tab was present when DEAF() called and is still present
                    IView currView = (IView)currentViewsArray[j];
                    IView prevView = (IView)deafTimeViewArray[i];
                    indexOfComponent = m_jtp.indexOfComponent((JComponent)currView.getViewComponent());
                    if(indexOfComponent != -1){
                        // disableViewStatus[i] records the old disabled state, so its negation is
                        // the old enabled state; an event fires only when that differs from now,
                        // 14 for newly enabled and 15 for newly disabled.
                        if(!disableViewStatus[i] != m_jtp.isEnabledAt(indexOfComponent)){
                            if(m_jtp.isEnabledAt(indexOfComponent)){
                                EventHelper.fireViewEvent(this,currView,14);
                            }else{
                                EventHelper.fireViewEvent(this,currView,15);
                            }
                        }
                    }
                    // Done with current component check, break out
                    break;
                }
            }

            // Matching is by reference identity, so a view that is equal but not the same object
            // counts as removed.
            if(matchFound == false){
                // Control reaches here when a tab was present when DEAF() called and is currently absent
                EventHelper.fireViewEvent(this, (IView)deafTimeViewArray[i], 9);
                removed.add((IView)deafTimeViewArray[i]);
            }
            // Reset for next iteration
            else{
                matchFound = false;
            }
        }

        // Nothing more to report without views
        if(currentViewsArray.length == 0){
            deafShown = null;
            deafTimeViews = null;
            WaitCursorUtility.hideWaitCursor(this);
            WaitCursorUtility.hideWaitCursor(Environment.getParentComponent());
            return;
        }

        for(int i =0; i<retainedView.length; i++){
            IView view = (IView)currentViewsArray[i];
            // Control reaches here when a tab is newly added
            if(retainedView[i] == false){
                EventHelper.fireViewEvent(this, view, 8);
                indexOfComponent = m_jtp.indexOfComponent(view.getViewComponent());
                if(indexOfComponent != -1){
                    if(m_jtp.isEnabledAt(indexOfComponent) == false)
                        EventHelper.fireViewEvent(this, view, 15);
                }
            }
        }
  
        selectedIndex = m_jtp.getSelectedIndex();

        if(selectedIndex != -1){
            currShown = (IView)currentViews.get(m_jtp.getComponentAt(selectedIndex));
        }else{
            currShown = null;
        }

        // Selection events fire only when the shown view changed; code 6 is skipped for a
        // previously shown view that already got 9.
        if(deafShown != currShown){
            if(currShown != null){
                EventHelper.fireViewEvent(this, currShown, 7);
            }    
            if((deafShown != null) && (removed.contains(deafShown) == false)){
                EventHelper.fireViewEvent(this, deafShown, 6);
            }
        }

        // As soon as listen is successful, the respective backups are set to null
        deafShown = null;
        deafTimeViews = null;
        
        WaitCursorUtility.hideWaitCursor(this);
        WaitCursorUtility.hideWaitCursor(Environment.getParentComponent());
    }
    
    /**
     * Removes all extra views and any non-initial views associated with it

     */
    synchronized void resetUIComponents() 
    {

        // Removes every addView view and every NON_PERSISTENT tab, re-adds hidden APP_PERSISTENT
        // views, and re-enables every tab. The synchronized lock is the same one held by
        // remove(IView).
        oldDefault=-1;
        int selIndex=m_jtp.getSelectedIndex();
        // Saved so that preListen can reselect this view during the next listen().
        m_lastSelectedView = getViewForIndex(selIndex);
        
        // Stays true until the end of the method, so none of the removals or selections below
        // reach TabListener.
        resetUI=true;

        // Remove the views in m_extraViews
        if (removedViews.size() != 0 ) {
            removedViews.removeAllElements();
        }
        
        // Only the view lists change here; the tabs themselves are removed by the component loop
        // further down.
        for (int count = 0; count < m_extraViews.size(); count++) {
            IView viewToRemove = (IView)m_extraViews.elementAt(count);
            m_views.removeElement(viewToRemove);
            removedViews.add(viewToRemove);
            if (Environment.debug && viewToRemove != null) {
                try {
                    Debug.write("Removing extra view: " + viewToRemove.getTitle());
                } catch (Throwable th) {}
            }
        }
        m_extraViews.removeAllElements();

        // Did the selected tab get removed?
        Component comp = (Component)m_jtp.getSelectedComponent();
        boolean selectedRemoved = false;

        // Remove all the non-persistent components  
        Component c[] = m_jtp.getComponents();
        int count;
        for(count=0; count<c.length; count++) {
            if (c[count] instanceof JComponent) {
                JComponent jc = (JComponent)c[count];
                // Remove all the non-fixed ones
                if (jc.getClientProperty("FIXED_MENU").equals(NON_PERSISTENT)) {
                    m_jtp.remove(jc);

                    // Remove the entry for this view
                    this.currentViews.remove(jc);
                    if (comp == jc)
                        selectedRemoved = true;
                    // Visibility is restored because setDefault may have hidden the component, and
                    // it could be shown again later.
                    jc.setVisible(true);
                }
            }
        }
        
        // If the selected tab was removed and tabs remain, selection moves to the first tab.
        if (selectedRemoved) {
            int tabCount = m_jtp.getTabCount();
            if (tabCount > 0)
                m_jtp.setSelectedIndex(0);
           
        }
        if (m_hiddenViews.size() > 0) {
            if (Environment.debug)
                Debug.write("Re-adding initial hidden views for: " + this.getClass());
            for(count=0; count<m_hiddenViews.size(); count++) {
                fireAddInitialViews = false;
                IView hiddenView = (IView)m_hiddenViews.elementAt(count);
                // Re-adding with type 2 keeps the APP_PERSISTENT marker; only views with that
                // marker are re-added.
                if (hiddenView.getViewComponent().getClientProperty("FIXED_MENU").equals(APP_PERSISTENT)) {          
                    addInitialView(hiddenView, 2);
                }
            }
            fireAddInitialViews = true;
            m_hiddenViews.removeAllElements();
        } 
        
        // Re-enable all tabs
        for (count = 0; count < m_jtp.getComponentCount(); count++) {
            m_jtp.setEnabledAt(count, true);
        }

        // Make sure the selected tab is visible
        Component selComp =(Component) m_jtp.getSelectedComponent();
        int iSelected = m_jtp.getSelectedIndex();
        if(Environment.debug) Debug.write("Selected Tab in Reset UI components "+iSelected);
        if (comp != null && selComp != null) {
            if(Environment.debug) Debug.write ("comp visibility is "+selComp.isVisible());
            selComp.setVisible(true);
        }
 
       
        resetUI=false;
        
    }
    
    /**
     * Reports true for any value of the marker, so it holds for every tab that came through either
     * add method.
     */
    private boolean isFixedComponent(JComponent component) {
        boolean ret = false;
        
      if (component.getClientProperty("FIXED_MENU") != null)
            ret = true;
            
        return ret;
    }

    /**
     * Same as addView, including its rejection of null and duplicate views.
     */
    public void add(IView view) {
        addView(view);
    }
    
    /**
     * removeView suppresses TabListener events while the tab is taken out; a view not in the tab
     * pane gives index -1, so its own component is used as the key.
     */
    public synchronized void remove(IView view) {
        // Set before the tab is taken out, because removing a selected tab changes the selection
        // and would otherwise fire TabListener events.
        removeView = true ;
        // Only APP_PERSISTENT views are kept for re-adding at the next reset; all other views are
        // dropped for good.
        if (view.getViewComponent().getClientProperty("FIXED_MENU").equals(APP_PERSISTENT)) {
            m_hiddenViews.addElement(view);
        }    
        // Get the tab component at this location
        int x = m_jtp.indexOfComponent(view.getViewComponent());
        Component compo = (x != -1) ? m_jtp.getComponentAt(x) : view.getViewComponent();
        m_jtp.remove(view.getViewComponent());
        // Visibility is restored in case setDefault hid the component, so it shows if it is added
        // again.
        view.getViewComponent().setVisible(true);

        // Remove the entry for this view
        this.currentViews.remove(compo);

        m_views.removeElement(view);
        Component comp = (Component)m_jtp.getSelectedComponent();

        // The tab selected after the removal may have been hidden by setDefault, so it is made
        // visible.
        if (comp != null){
            if(Environment.debug)Debug.write ("1"+"comp visibility is "+comp.isVisible());

            comp.setVisible(true);
        }
        removeView = false ;
    }
   
    /**
     * Views that have no tab are ignored.
     */
    public void setEnabled(IView view, boolean enabled) {
        int index = m_jtp.indexOfComponent(view.getViewComponent());

        if (index == -1) {
            return;
        }

        m_jtp.setEnabledAt(index, enabled);
        
        m_disabledViews.addElement(new Integer(index));
    }
    
    /**
     *  Set the default view (or active view).
    */
    public void setDefault(IView view) {
// Set before the lookup so the selection change below fires no TabListener events; the early
// return clears it too.
setDefault=true;
        // Find the index for this view
        int index = m_jtp.indexOfComponent(view.getViewComponent());

        if (index == -1) {
setDefault = false ;
            return;
        }

        // Kept in oldDefault; resetUIComponents puts it back to -1.
        oldDefault = m_jtp.getSelectedIndex();
        
        // Hide all tab components before selecting the default one
        int noOfViews = m_jtp.getTabCount();
        // Every tab component is hidden first, so after the switch only the default view's
        // component is visible.
        for(int i=0;i<noOfViews;i++){
        
            Component comp = m_jtp.getComponentAt(i);
            comp.setVisible(false);
            m_jtp.getComponentAt(i);
        }

        m_jtp.setSelectedIndex(index);
        if (Environment.debug)
            Debug.write("SET DEFAULT INDEX : "+index);
            
        view.getViewComponent().setVisible(true);
        
setDefault = false; 
    }
    
    /**
     *  TabListener, to detect when individual tab has been selected.
     *  Fires shown/hidden events for the newly selected and the previous tab.
    */
    private class TabListener implements ChangeListener {
        /**
         * Updates the two focus indexes on every selection change except during a reset, then
         * fires code 7 for the view at the new index and 6 for the one at the old index unless
         * setDefault or removeView is running. Example: moving from tab 0 to tab 2 fires 7 for tab
         * 2 and 6 for tab 0.
         */
        public void stateChanged(ChangeEvent changeEvent) {
            JTabbedPane tab = (JTabbedPane)changeEvent.getSource(); 
            
                       if (!resetUI) { // ignore tab changes while resetting
            // No selection means the tab pane is empty; both indexes go back to 0 and no event
            // fires.
            if (tab.getSelectedIndex() == -1) {
                prevFocusOn = 0;
                currentFocusOn = 0;
                
                return;
            }

            
            // When both indexes are equal, for example on the first selection after the pane was
            // empty, codes 7 and 6 both go to the same view.
            prevFocusOn = currentFocusOn;
            currentFocusOn = tab.getSelectedIndex();
            // Each index is checked against the tab count before getComponentAt, because tabs may
            // have been removed since it was stored.
            if (tab.getTabCount() > currentFocusOn) {
                if(setDefault == false) {
                    if(removeView == false) {	            
                        IView view = (IView)currentViews.get(m_jtp.getComponentAt(currentFocusOn));
                        if(view != null){
                            EventHelper.fireViewEvent(this, view, 7);
                            WaitCursorUtility.hideWaitCursor(AdditionalViewPanel.this);
                            WaitCursorUtility.hideWaitCursor(Environment.getParentComponent());
                        }
                    }

                }
            }
            if (tab.getTabCount() > prevFocusOn ) {
                if(removeView == false) { 
                    if(setDefault == false){
                        IView view = (IView)currentViews.get(m_jtp.getComponentAt(prevFocusOn));
                        if(view != null){
                            EventHelper.fireViewEvent(this, view, 6);
                            WaitCursorUtility.hideWaitCursor(AdditionalViewPanel.this);
                            WaitCursorUtility.hideWaitCursor(Environment.getParentComponent());
                        }
                    }
                }
            }   
            
        }
    }
    }

    /**
     *  Function for when it is first placed in the desktop and needs to know how large to be.
    */
    public Dimension getMinimumSize() {
        // Setting the minimum width to zero lets the enclosing layout shrink the panel fully in
        // width, while the height stays as the superclass computes it.
        Dimension size = super.getMinimumSize();
        size.width = 0;
        return size;
    }
    
    /**
     * Returns the first view in m_views order whose component is visible, or null if the list is
     * empty or none is visible.
     */
    IView getActiveView()
    {
        Enumeration viewEnum = m_views.elements();
        
        while(viewEnum.hasMoreElements())
        {
            IView view = 	(IView)viewEnum.nextElement();
            JComponent jc = view.getViewComponent();
            if(jc.isVisible())
                return view;
        }
        
        return null;
     }

    /**
     * Finds the tab component at the index and scans m_views for the view that owns it; an index
     * outside 0 to tabCount-1 gives null.
     */
    IView getViewForIndex(int index)
    {
        IView view = null;
        
        if(index>=0 && index< m_jtp.getTabCount())
        {
            JComponent comp = (JComponent)m_jtp.getComponentAt(index);

            Enumeration enumeration = m_views.elements();
            while(enumeration.hasMoreElements())
            {
                view = (IView)enumeration.nextElement();
                if(view.getViewComponent() == comp)
                    break;
            }
        }
        return view;
    }

    /**
     * The enumeration comes directly from m_views, not from a copy.
     */
    public Enumeration getViews() {
        return m_views.elements();
    }
}
