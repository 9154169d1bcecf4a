/*
 * Lays out two panes side by side in a JSplitPane, a navigation pane on the left and an
 * additional-view pane on the right, and routes each view to one of them by its resolved location
 * preference (0 left, 1 right). The left pane's share of the width is kept as a proportion:
 * resizing the component reapplies it, and dragging the divider updates it. The public add methods
 * set the persistence type in a field before calling the private addView, which passes it to
 * addInitialView. deactivate records the active views and activate replays an event for them.
 */
package vrts.ob.gui.themes.twopane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.VIPViewEvent;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.IViewRestrictor;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.themes.LocationPreferences;
import vrts.ob.gui.utils.Debug;

public class GUIContentPanel extends JPanel implements ITheme {

	private NavigationPanel m_np;
	private AdditionalViewPanel m_ap;
	private float heightProportion;
	/**
	 * Fraction of the width, after the divider, given to the left pane; starts at 0.25, written by
	 * ResizeListener and read by resizeSplitters.
	 */
	private float widthProportion;
	private JSplitPane splitter;
	private int DividerLocation;
	
	private boolean firstInvoke = true;
	private boolean secondInvoke = true;
	private boolean applyResize = false;
	static final int NON_PERSISTENT = 0;
	static final int EXT_PERSISTENT = 1;
	static final int APP_PERSISTENT = 2;
	/**
	 * Stays -1 until the first add; each public add method sets it just before the private addView
	 * reads it.
	 */
	private int m_currentViewPersistenceType = -1;
	
	private IFrame m_parentFrame;

	/**
	 * Non-null only between a deactivate call and the next activate.
	 */
	private Vector m_allActiveViews;

	public GUIContentPanel(){
		
		widthProportion = (float)0.25;
		
		splitter = new JSplitPane();
		splitter.setOneTouchExpandable(true);
		m_np = new NavigationPanel();
		m_ap = new AdditionalViewPanel();
		splitter.setLeftComponent(m_np);
		splitter.setRightComponent(m_ap);
		// Only divider location changes are watched, so the proportion follows user drags.
		splitter.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new ResizeListener());
				
		setLayout(new BorderLayout());
		add(splitter, BorderLayout.CENTER);
		// Each resize reapplies the stored proportion to the new width; any exception from it is
		// swallowed.
		addComponentListener( 
				new ComponentAdapter() {
				    public void componentResized(ComponentEvent e) {
				    	try{
				    		resizeSplitters();
				    	}
				    	catch(Exception exp){
				    	}
				    }        
				}
			     );
		
		
	}


	/**
	 * Divides the available width between the two panes according to
	 * the current width proportion and moves the divider accordingly.
	 */
	final void resizeSplitters(){
		int splitterSize = splitter.getDividerSize();	
		Dimension size = getSize();
		// Example: width 1000 and divider size 8 leave 992, so the left pane gets (int)(992 *
		// 0.25) = 248 and the right pane 744.
		int width = size.width - splitterSize;  
		int npWidth = (int)(width * widthProportion);
		int apWidth = width - npWidth;
		m_np.setPreferredSize(new Dimension(npWidth, size.height));
		m_ap.setPreferredSize(new Dimension(apWidth, size.height));
		splitter.setDividerLocation(npWidth);
		splitter.revalidate();
	}

	/**
	 * Listens for the changes in divider location to record the
	 * proportion of the width taken by the left pane
	 */
	private class ResizeListener implements PropertyChangeListener{
		public void propertyChange(PropertyChangeEvent e){
				if (e.getSource() == splitter){
					// The panes are laid out only after this event, so the new divider location is
					// used, over the width resizeSplitters divides. Its own move is not recorded, nor
					// the first placement from no location.
					int width = getWidth() - splitter.getDividerSize();
					int leftWidth = ((Integer) e.getNewValue()).intValue();
					// Example with width 992 and proportion 0.25: an old value of -1 is skipped, a
					// new value of 248 equals the computed split and is skipped, and a drag to 400
					// sets the proportion to 400 / 992, about 0.403.
					if (((Integer) e.getOldValue()).intValue() >= 0 && leftWidth >= 0 && leftWidth < width
							&& leftWidth != (int) (width * widthProportion))
						widthProportion = (float) leftWidth / (float) width;
				}
		}
	}

	/**
	 * Add views to the viewstore
	 */
	public void addNavigationView(IView view){
		if (Environment.debug) Debug.write("Adding the navigation view");
		if (view == null){
			if (Environment.debug)Debug.write("Trying to add a null view.. rejecting");
			return;
		}
		m_np.addView(view);
	}
	
	public void addInitialNavigationView(IView view, final int persistenceType){
		if (Environment.debug) Debug.write("Adding the navigation view");
		if (view == null){
			if (Environment.debug)Debug.write("Trying to add a null view.. rejecting");
			return;
		}
		m_np.addInitialView(view, persistenceType);
	}

	public void addAdditionalView(IView view){
		if (Environment.debug) Debug.write("Adding the additional view");
		if (view == null){
			if (Environment.debug)Debug.write("Trying to add a null view.. rejecting");
			return;
		}
		m_ap.addView(view);
	}
	
	public void addInitialAdditionalView(IView view, final int persistenceType){
		if (Environment.debug) Debug.write("Adding the additional view");
		if (view == null){
			if (Environment.debug)Debug.write("Trying to add a null view.. rejecting");
			return;
		}
		m_ap.addInitialView(view, persistenceType);
	}
	


	/**
	 * Reset the UI Components for the viewstore
	 */
	public void resetUIComponents(){
		m_ap.resetUIComponents();
		m_np.resetUIComponents();
	}
	
	public void deaf(){
		m_ap.deaf();
		m_np.deaf();
	}
	
	public void listen(){
		m_ap.listen();
		m_np.listen();
	}
	
	
	/*
	 * ITheme methods
	 */
	public IViewStore getViewStore(){
		return this;	
	}
	
	public JComponent getViewComponent(){
		return this;
	}
	
	public void add(IView view ){
		if (view == null) return;
		// The restrictor registered with FrameManager for this panel can veto a view, which is
		// then dropped silently.
		IViewRestrictor restrictor = FrameManager.getInstance().getViewRestrictor(this);
		if (restrictor != null && !restrictor.isAllowedView(view))
			return;
		// Only a persistent view that resolves to the left pane is marked EXT_PERSISTENT; a
		// persistent view resolving to the right pane still goes to addInitialView, but with
		// NON_PERSISTENT.
		if (view.isPersistent() && resolve(view.getLocationPreference()) == 0){
			m_currentViewPersistenceType = EXT_PERSISTENT;
		} else {
			m_currentViewPersistenceType = NON_PERSISTENT;
		}
		addView(view, view.isPersistent());
	}
	
	public void addView(IView view){
		m_currentViewPersistenceType = NON_PERSISTENT;
		addView(view, false);
	}
	
	public void addPersistentView(IView view){
		m_currentViewPersistenceType = APP_PERSISTENT;
		addView(view, true);
	}
	
	private void addView(IView view, boolean persistent){
		if (view == null)	{
			if (Environment.debug) Debug.write("Not adding null view");
			return;
		}
		// A preference that resolves to neither 0 nor 1 leaves the view unplaced, and no message
		// is logged.
		int locPref = resolve(view.getLocationPreference());
		if (locPref == 1){
			if(persistent){
				m_ap.addInitialView(view, m_currentViewPersistenceType);
			}
			else{
				m_ap.addView(view);
			}
		}
		else if (locPref == 0){
			if(persistent)
				m_np.addInitialView(view, m_currentViewPersistenceType);
			else
				m_np.addView(view);
		}
	}
	
	public void remove(IView view){
		if (view == null) return;
		int locPref = resolve(view.getLocationPreference());
		if (locPref == 1){
			m_ap.remove(view);
		}
		else if (locPref == 0){
			m_np.remove(view);
		}
	}
	
	/*
	 * Returns the list of views currently added
	 */
	public Enumeration getViews(){
		// Left-pane views come first, then right-pane views, copied from each pane's m_views into
		// a new Vector.
		Vector allViews = new Vector();
			allViews.addAll(m_np.m_views);
			allViews.addAll(m_ap.m_views);
		return allViews.elements();
		
	}

	public void setEnabled(IView view, boolean enabled){
		if (view == null) return;
		int locPref = resolve(view.getLocationPreference());
		if (locPref == 1){
			m_ap.setEnabled(view, enabled);
		}
		else if (locPref == 0){
			m_np.setEnabled(view, enabled);
		}
		
	}
	
	public void setDefault(IView view){
		if (view == null) return;
		int locPref = resolve(view.getLocationPreference());

		if (locPref == 1){
			m_ap.setDefault(view);
		}
		else if (locPref == 0){
			m_np.setDefault(view);
		}
	}
	/*
	 * Methods from JComponent
	 */
	
	public void updateUI(){
		super.updateUI();
		// The JPanel constructor calls updateUI before the fields here are set, so splitter is
		// still null on that first call.
		if (splitter != null)
			resizeSplitters();
	}

		
	/*
	 * ITheme methods
	 */
		
	public void initializeThemeMenus(){
	}
	
	public JMenu[] getThemeMenus(){
		return new JMenu[0];
	}

	public String getName(){
		return "TwoPaneTheme";
	}

	public int getId(){
		return 2;
	}



	/*
	 * Maps docked views onto the tabbed pane
	 */
	public int resolve(int locPref){
		// A generic preference of 2 is folded onto 1, so those views land in the right pane.
		int lp = LocationPreferences.getGenericLP(locPref);
		if (lp == 2)
			lp = 1;
		return lp;
	}

	
	public void loadViews(
			Enumeration enumeration)
	{
		
	}

	
	public IView getActiveView(int locPref)
	{
		
		IView view = null;
		// A preference that does not resolve to 0 or 1 yields null.
		switch(resolve(locPref)){
			case 0:
				view = m_np.getActiveView();
				break;
				
			case 1:
				view = m_ap.getActiveView();
				break;
				
			default:
				view = null;
				break;
		}
		return view;
	}

	
	public Enumeration getViews(int locPref)
	{
		// Returns null for a preference resolving to neither pane; otherwise it enumerates that
		// pane's own m_views.
		Enumeration enumeration = null;
		switch(resolve(locPref)){
		case 0:
			enumeration = m_np.m_views.elements();
			break;
			
		case 1:
			enumeration = m_ap.m_views.elements();
			break;
			
		default:
			enumeration = null;
			break;
		}
		return enumeration;
	}
	
	
	public Enumeration getActiveViews(){
		// The right pane's active view is listed before the left pane's; a pane with no active
		// view adds nothing.
		Vector allActiveViews = new Vector();
		IView view = getActiveView(1);
		if (view != null)
			allActiveViews.add(view);
		view = getActiveView(0);
		if (view != null)
			allActiveViews.add(view);
		return allActiveViews.elements(); 
	}
	
	
	public void activate(){
		// Replays event code 7 for each view that deactivate recorded, then clears the list so a
		// second activate fires nothing.
		if (m_allActiveViews != null){
			Enumeration enumeration = m_allActiveViews.elements();
			while(enumeration.hasMoreElements()){
				IView view = (IView)enumeration.nextElement();
				EventHelper.fireViewEvent(this, view, 7);
			}
		}
		m_allActiveViews = null;
	}
	
	public void deactivate(){
		// Fires event code 6 for each currently active view and records it for the next activate.
		m_allActiveViews = new Vector();
		Enumeration enumeration = getActiveViews();
		while(enumeration.hasMoreElements()){
			IView view = (IView)enumeration.nextElement();
			EventHelper.fireViewEvent(this, view, 6);
			m_allActiveViews.addElement(view);
		}
	}
	
	public void setParentFrame(IFrame frame){
		m_parentFrame = frame;		
	}
	
	public IFrame getParentFrame(){
		return m_parentFrame;
	}
	
	public void _fireViewShownEventForActiveView(){
		// Fires code 6 and then code 7 for the same active view, which is looked up once for each
		// event.
		EventHelper.fireViewEvent(new VIPViewEvent(this, getActiveView(resolve(1)), 6));
		EventHelper.fireViewEvent(new VIPViewEvent(this, getActiveView(resolve(1)), 7));
	}
}
