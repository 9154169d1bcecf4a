/*
 * Hosts a set of views as tabs of one JTabbedPane and reports their lifecycle through EventHelper
 * view events. Each tab component carries a FIXED_MENU client property: addView marks it
 * NonPersistent and also lists the view in m_extraViews, while addInitialView marks it
 * AppPersistent or ExtPersistent. resetUIComponents drops the NonPersistent tabs and re-adds the
 * AppPersistent views that remove had taken out. Callers bracket a change with deaf, which
 * snapshots the open views, their disabled states and the selected view, and listen, which
 * compares that snapshot with the current tabs to fire closed, new, enabled, disabled and focus
 * events. Between those calls TabListener fires focus events on plain tab switches, muted by the
 * resetUI, removeView and setDefault flags.
 */
package vrts.ob.gui.themes.threepane;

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
 * Shows additional views - add, remove views to this class Only the top most
 * is shown
 *
 */
public class AdditionalViewPanel extends JPanel {



    /**
     * Stores the previous focus to determine which view is focus get lost.
     */
    private int prevFocusOn = 0;

    /**
     * Stores the focus of the view currently in focus.
     */
    private int currentFocusOn = 0;

    /**
     * A flag to synchronize the firing of the add initial views on reset ui.
     */
    private boolean fireAddInitialViews = true;

    /**
     * Vector which keeps a reference to the removed views.
     */
    private Vector removedViews;

    /**
     * HashMap that keeps a reference to the additional views and its tab
     * component
     */
    private HashMap deafTimeViews;
    /**
     * HashMap that keeps a reference to the additional views and its tab
     * component
     */
    private HashMap currentViews;

    /**
     * Keeps reference of currently shown tab and view component.
     */
    private IView deafShown;

    /**
     * Used to supress FOCUSGAINEDLOST
     */
    private boolean resetUI;

    /**
     * Used to supress FOCUSGAINEDLOST
     */
    private boolean removeView;

    /**
     * Used to supress FOCUSGAINEDLOST
     */
    private boolean setDefault;

    /**
     * Used to store the earlier disabled status.
     */
    private boolean[] disableViewStatus;



    /**
     * The only child of this panel; each tab's component is an IView's view component, and that
     * same component is the key into currentViews.
     */
    protected JTabbedPane m_jtp;
    /**
     * multiple views(handled by tabs)
     *
     * @supplierCardinality *
     */
    Vector m_views;
    /**
     * list of removed views
     */
    private Vector m_hiddenViews;
    /**
     * list of stray views fixed used for CM etc
     */
    private Vector m_extraViews;
    /**
     * list of disabled views - unused
     */
    private Vector m_disabledViews;

    /**
     * The tab index of the default view which was earlier visible
     */
    private int oldDefault = -1;

    /**
     * class that listens to tab changes
     */
    private class TabListener implements ChangeListener {

        /**
         * Runs after every selection change of m_jtp. prevFocusOn and currentFocusOn hold tab
         * indexes, not views, so the views are looked up through currentViews when the event
         * arrives. While resetUI is set nothing is done, not even index tracking, so after a reset
         * prevFocusOn starts from the index stored before it.
         */
        public void stateChanged(ChangeEvent changeEvent) {
            JTabbedPane tab = (JTabbedPane) changeEvent.getSource();
            if(!resetUI) {
                // An empty pane reports -1; both indexes fall back to 0 and no event is fired.
                if(tab.getSelectedIndex() == -1) {
                     prevFocusOn = currentFocusOn = 0;
                     return;
                }
                 // Example: moving from tab 2 to tab 0 leaves prevFocusOn 2 and currentFocusOn 0,
                 // so the view at index 2 gets the lost-focus event and the view at 0 the focus
                 // event.
                 prevFocusOn = currentFocusOn;
                 currentFocusOn = tab.getSelectedIndex();
                
              // The tab count check skips the lost-focus event when the old index no longer
              // exists, for example after the last tab was removed. While remove or setDefault
              // runs, both events are skipped; after a removal the old index can point at a
              // different tab.
              if ((tab.getTabCount()>prevFocusOn) && !removeView && !setDefault)  {
			     if (currentFocusOn!=prevFocusOn) {
				    // A tab whose component has no entry in currentViews yields null and fires
				    // nothing; addView and addInitialView put the entry only after addTab, so a
				    // selection change raised during addTab finds none.
				    IView view = (IView)  currentViews.get(m_jtp.getComponentAt(prevFocusOn));
                     if (view!=null){
                         // lost focus
                         EventHelper.fireViewEvent(this, view,6);
                         WaitCursorUtility.hideWaitCursor(AdditionalViewPanel.this); 
                         WaitCursorUtility.hideWaitCursor(Environment.getParentComponent());
                     }
			     }
             }
             if (tab.getTabCount()>currentFocusOn && !setDefault && !removeView){
                 IView view = (IView)  currentViews.get(m_jtp.getComponentAt(currentFocusOn));
                 if (view!=null){
                     // focus on
                     EventHelper.fireViewEvent(this, view,7);
                     WaitCursorUtility.hideWaitCursor(AdditionalViewPanel.this); 
                     WaitCursorUtility.hideWaitCursor(Environment.getParentComponent());
                 }
             }
          }            
        }

    }


    /**
     * Values of the FIXED_MENU client property: NonPersistent tabs are dropped by
     * resetUIComponents, AppPersistent views are brought back after remove, and ExtPersistent tabs
     * survive a reset but are not re-added after remove.
     */
    private static final String APP_PERSISTENT = "AppPersistent";
    private static final String EXT_PERSISTENT = "ExtPersistent";
    private static final String NON_PERSISTENT = "NonPersistent";
    /**
     * constructor - init containers and layouts
     */
    public AdditionalViewPanel() {
        // The listener is attached before any tab exists, so it also sees the selection change
        // caused by the first addTab.
        m_jtp = new JTabbedPane();
        m_jtp.addChangeListener(new TabListener());

        setLayout(new BorderLayout());

        m_views = new Vector();
        m_hiddenViews = new Vector();
        m_extraViews = new Vector();
       
        m_disabledViews = new Vector();
       

        removedViews = new Vector();
        currentViews  = new HashMap();

        add(m_jtp);
    }

    /**
     * add a view and update the UI
     */
    public void addView(IView newView) {
        // Null views, views already in m_views by equals and views without a component are
        // ignored, with no tab and no event.
        if (newView == null) {
            return;
        }

        if (m_views.contains(newView)) {
            if(Environment.debug) {
                Debug.write("Adding duplicate view... rejecting");
            }
            return;
        }

        JComponent jc = newView.getViewComponent();
        if (jc == null) {
            return;
        }
        // NonPersistent marks the tab for removal by the next resetUIComponents.
        jc.putClientProperty("FIXED_MENU", NON_PERSISTENT);
        SwingUtilities.updateComponentTreeUI(jc);
        Image img = newView.getIcon();

        // m_views is updated before addTab, so the view is already listed while the pane fires its
        // change event.
        m_views.addElement(newView);

        if (img == null) {
            m_jtp.addTab(newView.getTitle(), null, jc);
        } else {
            m_jtp.addTab(newView.getTitle(), new ImageIcon(img), jc);
        }
        // The component just added sits at the last index, so it becomes the key that links the
        // tab back to its view.
        currentViews.put(m_jtp.getComponentAt(m_jtp.getTabCount()-1),newView);
        // m_extraViews lets resetUIComponents take these views out of m_views again.
        m_extraViews.addElement(newView);

        if(Environment.debug) {
            Debug.write(
                    "Successfully added view: "
                    + newView.getTitle()
                    + " to "
                    + getClass());
        }
	 // The selected tab's component is forced visible, since setDefault may have hidden every tab
	 // component.
	 Component comp = null;
	     comp = m_jtp.getSelectedComponent();
	 if (comp!=null) {
	     if(Environment.debug)
		 Debug.write("1comp visibility is "+comp.isVisible());
	     comp.setVisible(true);
	 }
	 if(Environment.debug)
	   Debug.write("IN ADD VIEW, SELECTED INDEX :"+m_jtp.getSelectedIndex());
    }

     /**
      * Adds a view whose tab survives resetUIComponents. Type 0 goes through addView and so is
      * non-persistent; type 2 is tagged AppPersistent and any other value ExtPersistent. Unlike
      * addView it does not record the view in m_extraViews and refreshes the UI only after the tab
      * is added.
      */
     public void addInitialView(IView newView, int persistenceType) {
        if(persistenceType == 0) {
            addView(newView);
            return;
        }
        if (m_views.contains(newView)) {
            if(Environment.debug) {
                Debug.write("Adding duplicate view... rejecting");
            }
            return;
        }
        JComponent jc = newView.getViewComponent();
        if (jc == null) {
            return;
        }

        if(persistenceType == 2) {
            jc.putClientProperty("FIXED_MENU", APP_PERSISTENT);
        } else {
            jc.putClientProperty("FIXED_MENU", EXT_PERSISTENT);
        }

        Image img = newView.getIcon();

        m_views.addElement(newView);

        if (img == null) {
            m_jtp.addTab(newView.getTitle(), null, jc);
        } else {
            m_jtp.addTab(newView.getTitle(), new ImageIcon(img), jc);
        }

        // Refresh the component's UI
        SwingUtilities.updateComponentTreeUI(jc);
        currentViews.put(m_jtp.getComponentAt(m_jtp.getTabCount()-1),newView);
        if(Environment.debug) {
            Debug.write(
                    "Successfully added initial view: "
                    + newView.getTitle()
                    + " to "
                    + getClass());
        }
    }
     
     /**
      * Before freezing the User interface.
      * Save the current tabs.
      * Save the now selected view. 
      */
     public void deaf() {
	// Starts a deaf/listen bracket. The snapshot is a new map holding the same entries, so later
	// changes to currentViews don't alter it.
	deafTimeViews = new HashMap();
	deafTimeViews.putAll(currentViews);

        // With no views open the snapshot is an empty map; disableViewStatus and deafShown are
        // left as they were, and listen then walks no snapshot entries.
        if(currentViews.size()==0)
            return;
        
        // disableViewStatus[i] belongs to the i-th element of deafTimeViews.values(); listen
        // rebuilds that array from the same unchanged map, so positions still match. Example: if
        // the second value's tab is disabled, disableViewStatus[1] is true. A view with no tab
        // keeps false.
        disableViewStatus = new boolean[deafTimeViews.size()];
        Object[] deafTimeViewArray = (Object[])deafTimeViews.values().toArray();
        for(int i=0;i<deafTimeViewArray.length;i++) {
            IView view = (IView)deafTimeViewArray[i];
            int indexOfComponent = m_jtp.indexOfComponent(view.getViewComponent());
            if(indexOfComponent != -1) {
            	if(m_jtp.isEnabledAt(indexOfComponent)) {
                    disableViewStatus[i] = false;
                } else {
                    disableViewStatus[i] = true;
                }
            }
        }
	 // deafShown is the view of the selected tab, or null when the pane has no selection.
	 int selectedIndex = m_jtp.getSelectedIndex();
	 if(selectedIndex!=-1)
	    deafShown = (IView)currentViews.get(m_jtp.getComponentAt(selectedIndex));
	 else
	    deafShown = null;
     }
     /**
      * Reselect the tab of the view that was selected before the reset,
      * keeping the keyboard focus owner.
      */
    private void preListen() {
     	// m_lastSelectedView is set by resetUIComponents to the view selected before the reset;
     	// when it is no longer in m_views nothing changes.
     	int indexOfLastSelectedView = m_views.indexOf(m_lastSelectedView);
     	if (indexOfLastSelectedView==-1)
     		return;
     	 Component selectedComponent = m_jtp.getSelectedComponent();
     	 JComponent lastSelectedComponent = m_lastSelectedView.getViewComponent();
     	 int indexInTabbedPane = m_jtp.indexOfComponent(lastSelectedComponent);
     	 if(indexInTabbedPane == -1)
     	     return;
     	 // A disabled tab is not reselected. selectedComponent is not null here, since the pane
     	 // holds at least the tab found above.
     	 if(m_jtp.isEnabledAt(indexInTabbedPane)) {
     		 // Save focus owner
     		 KeyboardFocusManager kfm 
     		 = KeyboardFocusManager.getCurrentKeyboardFocusManager();
     		 // The focus owner is read before the tab switch, which can move focus, and handed
     		 // back afterwards.
     		 Component lastFocusedComp = kfm.getFocusOwner();

     		 // The current component is hidden before the switch and the earlier one shown after
     		 // it, the same visibility handling setDefault uses.
     		 selectedComponent.setVisible(false);
     		 m_jtp.setSelectedIndex(indexInTabbedPane);
     		 lastSelectedComponent.setVisible(true);

     		 // Restore focus owner
     		 if(lastFocusedComp != null) {
     			 if(lastFocusedComp instanceof JComponent) {
     				 JComponent jComp = (JComponent) lastFocusedComp;
     				 // grabFocus is used for Swing components and requestFocus for other AWT
     				 // components.
     				 jComp.grabFocus();
     			 }
     			 else {
     				 lastFocusedComp.requestFocus();
     			 }
     			 // After focus is restored, an ACTION_PERFORMED event with command
     			 // AdditionalViewPanel and this panel as source is posted to the system event
     			 // queue, so it is delivered later on the event thread.
     			 AWTEvent event = new ActionEvent(this, 
     					 ActionEvent.ACTION_PERFORMED, "AdditionalViewPanel");

     			 Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(event);
     		 }
     	 }
     	 
    }

    /**
     * Fire the events for changeing the tabs
     */
    public void listen(){
        // Ends a deaf/listen bracket: first reselects the view selected before the last reset,
        // then compares the snapshot with currentViews. If deaf was never called the snapshot is
        // empty, so every open view is reported new and the selected view gets the focus event.
        preListen();
        boolean matchFound=false;
     	Object[] deafTimeViewArray = new IView[0];
	    if(deafTimeViews!=null)
		    deafTimeViewArray = (Object[])(deafTimeViews.values().toArray());
     	Object[] currentViewsArray = new IView[0];
	    if(currentViews!=null)
		    currentViewsArray = (Object[])(currentViews.values().toArray());
	    
        // Collects snapshot views that are gone, so the last step does not send a lost-focus event
        // to a closed view.
        Vector removed = new Vector();
        // retainedView[j] marks current views also found in the snapshot; those left false are
        // reported as new.
        boolean[] retainedView = new boolean[currentViewsArray.length];
     	for (int i=0;i<deafTimeViewArray.length;i++) {
     		for(int j=0;j<currentViewsArray.length;j++) {
     			// Views are matched by reference, not by equals.
     			if(deafTimeViewArray[i] == currentViewsArray[j]) {
     				matchFound = true;
                    retainedView[j]=true;

                    IView currView = (IView)currentViewsArray[j];
                        int indexOfComponent = m_jtp.indexOfComponent(currView.getViewComponent());
                        // A retained view whose component has no tab gets no enabled or disabled
                        // event but still counts as retained.
                        if(indexOfComponent == -1)
                            break;
                    // disableViewStatus holds whether the tab was disabled, so the test is true
                    // only when the enabled state changed. Example: was disabled (true) and now
                    // enabled gives true != false, and the enabled event fires.
                    if( disableViewStatus[i] != !m_jtp.isEnabledAt(indexOfComponent)) {
	     				if(m_jtp.isEnabledAt(indexOfComponent)){
                            // enabled
                            EventHelper.fireViewEvent(this, currView,14);
	     				}else {
                            // disabled
                            EventHelper.fireViewEvent(this, currView,15);
	     				}
                    }
	     			break;
	     		}
	     			
	     	}
            if(!matchFound) {
		// closed
		EventHelper.fireViewEvent(this, (IView)deafTimeViewArray[i], 9);
                removed.add((IView)deafTimeViewArray[i]);
	     	}else {
	     		// matchFound is reset for the next snapshot entry.
	     		matchFound = false;
	     	}
	     		
	     }
        // Nothing is open now, so no new-view or focus events are fired; the snapshot is still
        // cleared and the wait cursor hidden.
        if(currentViewsArray.length == 0) {
            deafShown = null;
            deafTimeViews = null;
            WaitCursorUtility.hideWaitCursor(this);
            WaitCursorUtility.hideWaitCursor(Environment.getParentComponent());
            return;
        }
        for(int i=0;i<retainedView.length;i++) {
	     	IView view = (IView)currentViewsArray[i];


            // Only views added since deaf reach this branch; a new view whose tab is already
            // disabled also gets the disabled event, since the snapshot has no state for it.
            if(!retainedView[i]) {
                // new
                EventHelper.fireViewEvent(this, view,8);
                int indexOfComponent = m_jtp.indexOfComponent(view.getViewComponent());
                if(indexOfComponent != -1 && !m_jtp.isEnabledAt(indexOfComponent)) {
                    // disabled
                    EventHelper.fireViewEvent(this, view,15);
                }
            }
    	}
	    // Focus events fire only when the selected view differs by reference from the one saved by
	    // deaf. A view closed since deaf gets no lost-focus event, as it was already reported
	    // closed.
	    int selectedIndex = m_jtp.getSelectedIndex();
	    IView currentShown = null;
        if(selectedIndex!=-1)
	 	    currentShown = (IView)currentViews.get(m_jtp.getComponentAt(selectedIndex));

        if(deafShown != currentShown) {
            if(currentShown!=null)
                EventHelper.fireViewEvent(this, currentShown,7); // focus on
            if(deafShown!=null && !removed.contains(deafShown))
                EventHelper.fireViewEvent(this, deafShown,6); // lost focus
	 	}

        // With the snapshot cleared, a later listen without a new deaf treats all open views as
        // new.
        deafShown = null; //Getting rid of it
        deafTimeViews = null;
	 	WaitCursorUtility.hideWaitCursor(this);
	 	WaitCursorUtility.hideWaitCursor(Environment.getParentComponent());
     }
    
    
    /**
     * Reset the UI by removing the components
     */
    protected void _resetUIComponents() {
        resetUIComponents();
    }
    
    /**
     * Runs with resetUI set, so TabListener fires nothing while tabs are removed and re-added.
     * Steps: remember the selected view for preListen, take addView views out of m_views, drop
     * NonPersistent tabs, re-add AppPersistent views that remove had hidden, then enable every
     * tab.
     */
    synchronized void resetUIComponents() {
        // Remove  non-persistent menus
	oldDefault = -1;
	int selIndex = m_jtp.getSelectedIndex();
	m_lastSelectedView = getViewForIndex(selIndex);

	resetUI = true;
        if(removedViews.size()!=0)
            removedViews.removeAllElements();

        // Each view added by addView moves from m_views into removedViews; their tabs are removed
        // in the next step.
        for(int count = 0; count < m_extraViews.size(); count++) {
            IView viewToRemove = (IView) m_extraViews.elementAt(count);

            m_views.removeElement(viewToRemove);
            removedViews.add(viewToRemove);

            // The debug title lookup is wrapped so a failing getTitle does not stop the reset.
            if(Environment.debug && viewToRemove != null) {
                try {
                    Debug.write("Removing extra view: "
                            + viewToRemove.getTitle());
                } catch (Throwable th) {
                	
                }
            }
        }

        m_extraViews.removeAllElements();

        // comp is the selection before any tab is removed, used to tell whether the selected tab
        // went away.
        Component comp = m_jtp.getSelectedComponent();
        // The component array is taken before the loop, so removing tabs inside it does not skip
        // entries.
        Component[] tabComponents = m_jtp.getComponents();

        try {
            boolean selectedRemoved = false;

            for (int count = 0; count < tabComponents.length; count ++) {
                if (tabComponents[count] instanceof JComponent) {
                    JComponent jc = (JComponent) tabComponents[count];
                    // Each tab added by addView carries NonPersistent; its currentViews entry goes
                    // with it and the component is made visible again.
                    if (jc.getClientProperty("FIXED_MENU").equals(NON_PERSISTENT)) {
                        m_jtp.remove(jc);
                        currentViews.remove(jc);
                        if (comp == jc)
                            selectedRemoved = true;
                        jc.setVisible(true);
                    }
                }
            }
            
            // When the selected tab was removed the first remaining tab is selected; with no tabs
            // left the selection stays empty.
            if(selectedRemoved) {
                int tabCount = m_jtp.getTabCount();
                if(tabCount > 0)
                    m_jtp.setSelectedIndex(0);
            }
        } catch (ArrayIndexOutOfBoundsException aex) {
            // Ignore
        }
        
        // Only AppPersistent views are re-added, each through addInitialView with type 2, which
        // tags it AppPersistent again; the hidden list is then emptied whatever it held.
        if(m_hiddenViews.size() > 0) {
            if(Environment.debug) {
                Debug.write("Re-adding initial hidden views for: "
                        + getClass());
            }

            for(int count = 0; count < m_hiddenViews.size(); count++) {
                fireAddInitialViews = false;

                IView hiddenView = (IView) m_hiddenViews.elementAt(count);
                if (hiddenView.getViewComponent().getClientProperty("FIXED_MENU").equals(APP_PERSISTENT)) {
                    addInitialView(hiddenView, 2);
                }
            }
            fireAddInitialViews = true;
            m_hiddenViews.removeAllElements();
        }

        // Every tab is enabled again, so states set through setEnabled do not survive a reset.
        for(int count = 0; count < m_jtp.getComponentCount(); count++) {
            m_jtp.setEnabledAt(count, true);
        }
       
        Component selComp = m_jtp.getSelectedComponent();
        int selectedIndex = m_jtp.getSelectedIndex();
	if(Environment.debug)
	    Debug.write("Selected Tab in Reset UI components "+selectedIndex);

	 // The selected component is forced visible only when there was also a selection before the
	 // reset.
	 if (comp!=null && selComp!=null) {
	     if(Environment.debug)
		 Debug.write("comp visibility is "+selComp.isVisible());
	     selComp.setVisible(true);
	 }

         // From here TabListener tracks selection again; the changes above fired no view events.
         resetUI = false;  



    }

    /**
     * @param component JComponent which needs to be checked
     * @return true if component is internal component
     *         false otherwise
     */
    private boolean isFixedComponent(JComponent component) {
        // Any component passed through addView or addInitialView carries the property, whatever
        // its value.
        if (component.getClientProperty ("FIXED_MENU") != null)
            return true;

        return false;
    }

    /**
     * add a view to the views vector
     */
    public void add(IView view) {
        addView(view);
    }

    /**
     * removes a view
     */
    public synchronized void remove(IView view) {
        // removeView keeps TabListener quiet while removing the tab shifts indexes and changes the
        // selection.
        removeView = true;
        
        // AppPersistent views are kept in m_hiddenViews so the next resetUIComponents puts their
        // tab back; other kinds are not re-added.
        if (view.getViewComponent().getClientProperty("FIXED_MENU").equals(APP_PERSISTENT)) {
            m_hiddenViews.addElement(view);
        }

        int index = m_jtp.indexOfComponent(view.getViewComponent());
        // The tab component is used as the key because currentViews is keyed by it. A view not in
        // the pane gives index -1, so its own component is used as the key.
        Component key = (index != -1) ? m_jtp.getComponentAt(index) : view.getViewComponent();
        m_jtp.remove(view.getViewComponent());
        view.getViewComponent().setVisible(true);
        currentViews.remove(key);
        m_views.removeElement(view);
        Component comp = m_jtp.getSelectedComponent();
	if (comp!=null) {
	    if(Environment.debug)
		Debug.write("1comp visibility is "+comp.isVisible());
	    comp.setVisible(true);
	}

        removeView = false;
    }

    /**
     * Allow or Disable interaction with a tab
     */
    public void setEnabled(IView view, boolean enabled) {
        // Views without a tab are ignored. No event fires here; listen reports the change by
        // comparing with the state saved by deaf.
        int indexOfComponent = m_jtp.indexOfComponent(view.getViewComponent());
        if(indexOfComponent == -1) {
            return;
        }
        m_jtp.setEnabledAt(indexOfComponent,enabled);
        m_disabledViews.addElement(new Integer(indexOfComponent));
    }

    /**
     * Changes  the default view
     */
    public void setDefault(IView view) {
    	// The flag keeps TabListener from firing focus events for this switch and is cleared on
    	// both exits.
    	setDefault = true;
        int indexOfComponent = m_jtp.indexOfComponent(view.getViewComponent());
        if(indexOfComponent == -1) {
	    setDefault = false;
            return;
        }
        // oldDefault keeps the index selected before the switch; resetUIComponents sets it back to
        // -1.
        oldDefault = m_jtp.getSelectedIndex();
	    int noOfViews = m_jtp.getTabCount();
	      // Every tab component is hidden first, then only the chosen one is selected and shown.
	      for(int i=0 ; i < noOfViews; i++){
			Component comp = m_jtp.getComponentAt(i);		
		    comp.setVisible(false);
			m_jtp.getComponentAt(i);
			
		}

	m_jtp.setSelectedIndex(indexOfComponent);
	if(Environment.debug)
	    Debug.write("SET DEFAULT INDEX : "+indexOfComponent);
        view.getViewComponent().setVisible(true);

	setDefault = false;
    }

    /**
     * Sets the minimum width of the pane
     * to zero, to allow for arbitrary sized sash
     *
     * @return minimum size
     */
    public Dimension getMinimumSize() {
        // Only the width is forced to 0; the height keeps the value from the superclass.
        Dimension size = super.getMinimumSize();
        size.width = 0;
        return size;
    }

    /**
     *  Returns the currently visible view
     */
    IView getActiveView() {
        // Walks m_views in insertion order and returns the first view whose component is visible,
        // or null when none is.
        Enumeration enumeration = m_views.elements();
        while (enumeration.hasMoreElements()) {
            IView view = (IView) enumeration.nextElement();
            JComponent jc = view.getViewComponent();
            if(jc.isVisible())
                return view;
        }
        return null;
    }

     /**
      * Set by resetUIComponents and read by preListen at the start of listen.
      */
     private IView m_lastSelectedView = null;
    /**
     * Get the view corresponding to the tab
     * @param index The tab index. Zero based.
     */
    IView getViewForIndex(int index) {
        // Out-of-range indexes, including -1 for no selection, give null.
        if((index<0) || (index>=m_jtp.getTabCount())){
            return  null;
        }
        IView view = null;
        // The view is found by comparing its component with the tab's component by reference.
        JComponent c = (JComponent)m_jtp.getComponentAt(index);
        Enumeration enumeration = m_views.elements();
        while(enumeration.hasMoreElements()) {
            view = (IView)enumeration.nextElement();
            if( view.getViewComponent() == c ) {
                break;
            }
        }
        return  view;
    }

    // <<getter>>
    public Enumeration getViews() {
        // The enumeration reads m_views itself, not a copy.
        return m_views.elements();
    }

}
