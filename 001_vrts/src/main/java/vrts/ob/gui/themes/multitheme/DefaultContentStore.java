/*
 * Keeps the set of perspectives shown by a multi-theme frame. Each supplier passed to
 * createConnectionPane gets a ConnectionPane. Its button goes into a vertical Quick Access Panel,
 * and its menu item goes into the perspective menu that a subclass supplies. The map from buttons
 * to panes links the two, so a panel position or a button can be traced back to its pane and
 * supplier. Reordering and removal keep the panel and menu in step, finding menu items by the
 * pane's title.
 */
package vrts.ob.gui.themes.multitheme;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.SwingConstants;

import vrts.common.ui.VMenu;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.ISISMenuBar;
import vrts.ob.gui.widgets.qap.QuickAccessPanel;

public abstract class DefaultContentStore implements IContentStore{

    /**
     * A hashtable whose keys are button-objects and values are objects of the class ConnectionPane.
     */
    protected Hashtable m_qapConnectionPaneMap = new Hashtable();

    /**
     * The Quick Access Panel that contains the buttons that the user clicks
     * to activate the different connection managers.
     */
    protected QuickAccessPanel m_qap = new QuickAccessPanel(SwingConstants.VERTICAL);

    /**
     * The currently active ConnectionPane object.
     */
    protected ConnectionPane m_currentlyActiveConnectionPane;

    /**
     * The perspective location handler
     */
    protected IQAPLocationHandler m_locationHandler;
    
    /**
     * The default ConnectionPane object.
     */
    protected ConnectionPane m_defaultConnectionPane;

 
    /**
     * The Menu of available perspectives.
     */
    protected VMenu m_perspectiveMenu;

    /**
     * Button group for the perspective menu items.
     */
    protected ButtonGroup m_perspectiveMenuButtonGroup;
    
    /**
     * Name of the theme used by default.
     */
    protected String m_defaultThemeName;


    /**
     * Array of IData objects representing the startup nodes.
     */
    protected IData[] m_startupNodes;
        
    /**
     * The location handler is kept for attaching and detaching the panel later. The button group
     * is created here so that every pane made by createConnectionPane can join it.
     */
    public DefaultContentStore(IQAPLocationHandler locationHandler, String defaultThemeName){
        m_locationHandler = locationHandler;
      m_defaultThemeName = defaultThemeName;
      m_perspectiveMenuButtonGroup = new ButtonGroup();
    }
    
    public void activate(){
        // The panel is attached before the current pane is activated, and deactivate undoes these
        // steps in reverse order. A current pane must already have been set through
        // setCurrentlyActiveConnectionPane.
        m_locationHandler.addQAP(m_locationHandler.getQAPPanel(), m_qap);
        m_currentlyActiveConnectionPane.activate();
    }

    public void deactivate(){
      m_currentlyActiveConnectionPane.deactivate();
        m_locationHandler.removeQAP(m_locationHandler.getQAPPanel(), m_qap);
    }
    
    public ConnectionPane createConnectionPane(IQAPSupplier qapSupplier){
        ConnectionPane connectionPane = new ConnectionPane(qapSupplier, m_locationHandler);
        m_qap.add(connectionPane.getQAPButton());
        getPerspectiveMenu().add(connectionPane.getQAPMenuItem());
        ISISMenuBar.setPersistent(connectionPane.getQAPMenuItem(), true);
        // Putting every perspective menu item in one button group means selecting one item clears
        // the others.
        m_perspectiveMenuButtonGroup.add(connectionPane.getQAPMenuItem());
        m_qapConnectionPaneMap.put(connectionPane.getQAPButton(), connectionPane);
      // The supplier fills the new pane's theme with its views before listeners are told about the
      // perspective.
      qapSupplier.addTopLevelNavigationView(connectionPane.getTheme());
      qapSupplier.addOtherViews(connectionPane.getTheme());

        // Notify the listeners that we added an additional perspective
        EventHelper.firePerspectiveAdded(this, qapSupplier);
        return connectionPane;   
    }

    public Enumeration getConnectionPanes() {
        // Hashtable enumeration order is unspecified, so panes do not come back in panel order.
        return m_qapConnectionPaneMap.elements();
    }
    
    public ConnectionPane getCurrentlyActiveConnectionPane(){
        return m_currentlyActiveConnectionPane;
    }

    public abstract JMenu getPerspectiveMenu();
    
    public QuickAccessPanel getQAP(){
        return m_qap;
    }
    
    public void setCurrentlyActiveConnectionPane(ConnectionPane connectionPane){
        m_currentlyActiveConnectionPane = connectionPane;
      // Selecting the menu item also clears the previously selected item, through the shared
      // button group.
      connectionPane.getQAPButton().setSelected(true);
      connectionPane.getQAPMenuItem().setSelected(true);
    }

    public abstract void addInitialPerspectives();

    public void setDefaultPerspective(IQAPSupplier qapSupplier){
    }

    /**
     * Moves the supplier's button in the Quick Access Panel and its item in the
     * perspective menu to the given position.
     */
    public void setSupplierIndex(IQAPSupplier qapSupplier, int index){
        QuickAccessPanel qapPanel = getQAP();
        // This snapshot is taken before removeAll, and the loops below rebuild the panel from it.
        Component[] comp = qapPanel.getComponents();
       
       int oldIndex  = -1;
        
       ConnectionPane connPane = null;
                
       // Each button is looked up in the map, and suppliers are compared by identity. The first
       // match gives the old position.
       for(int i  = 0; i < comp.length; i++){
            connPane = (ConnectionPane)m_qapConnectionPaneMap.get(comp[i]);
            if(connPane.m_qapSupplier == qapSupplier){
                oldIndex = i;
                break;
            }
        }
       
       // If the supplier has no button in the panel, the panel is left as it is.
       if(oldIndex == -1)
         return;
        qapPanel.removeAll();
                      
        boolean shifted = false;
        
        // The moved button is added ahead of whatever stood at index in the old order. For [A,B,C]
        // with C at oldIndex 2 and index 0, the result is [C,A,B].
        for(int i=0; i < comp.length; i++){
            if(i == index && !shifted){
                qapPanel.add(comp[oldIndex]);
                shifted = true;
                // Stepping i back makes the next pass revisit the same original component, which
                // is then added after the moved one.
                i--;
            }
            else if(i != oldIndex)
                qapPanel.add(comp[i]);
        }
        
        JMenu perspMenu = getPerspectiveMenu();
        comp = perspMenu.getMenuComponents();
        perspMenu.removeAll();
        
        Object obj;
        oldIndex = -1;
        shifted = false;
        
        // The first menu item whose text equals the title of the pane found above is taken as the
        // item to move.
        for(int i = 0; i < comp.length; i++){ 
            obj = comp[i];
            if( ((AbstractButton)obj).getText().compareTo(connPane.getTitle()) == 0 ){
                oldIndex = i;
                break;
            }
        }
		
        // This uses the same rebuild as the panel, so the menu item lands ahead of the item that
        // was at index.
        for(int i = 0; i < comp.length; i++){ 
            if(i == index && !shifted){
               perspMenu.add(comp[oldIndex]);
                shifted = true;
                i--;
            }
            else if(i != oldIndex){
                perspMenu.add(comp[i]);
            }
        }
        
       
    }
    
    public void removePerspective(IQAPSupplier qap) {
        // The pane to remove is the first one whose supplier is the same object as the argument.
        Enumeration enumeration = m_qapConnectionPaneMap.elements();
        ConnectionPane connPane;
        ConnectionPane remCp = null;
        
        while(enumeration.hasMoreElements()){
            connPane = (ConnectionPane)enumeration.nextElement();
            if(connPane.m_qapSupplier == qap){
                remCp = connPane;
                break;
            }
        }
        
        if(remCp != null){
            // Because the map is keyed by button, the keys are scanned to find the button
            // belonging to that pane. It is then dropped from both the panel and the map.
            enumeration = m_qapConnectionPaneMap.keys();
            Object obj;
            AbstractButton qapButtonComp;
            while(enumeration.hasMoreElements()){
                qapButtonComp = (AbstractButton)enumeration.nextElement();
                obj = m_qapConnectionPaneMap.get(qapButtonComp);
                if(obj == remCp){
                    m_qap.remove(qapButtonComp);
                    m_qapConnectionPaneMap.remove(qapButtonComp);
                    break;
                }
            }
            
            
            // The menu item is found by comparing its text with the pane's title, using
            // m_perspectiveMenu directly.
            Component[] buttons = m_perspectiveMenu.getMenuComponents();
            for(int i = 0; i < buttons.length; i++){
                if(((AbstractButton)buttons[i]).getText().equals(remCp.getTitle())){
                    m_perspectiveMenu.remove(buttons[i]);
                    break;
                }
            }
        }
    }
   
    
    public void removePerspective(int index){
        // An index outside the panel, or a component with no pane, does nothing. Otherwise removal
        // goes through the supplier-based overload.
        if(index < 0 || index >= m_qap.getComponentCount())
            return;
        
        Object comp = m_qap.getComponent(index);
        
        ConnectionPane connPane = (ConnectionPane)m_qapConnectionPaneMap.get(comp);
        
        if(connPane == null)
            return;
           
        removePerspective(connPane.m_qapSupplier);
    }
}
