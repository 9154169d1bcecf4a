/*
 * Supplies the browse-domain tree with its event listener and holds the domain container it was
 * made for. getObTreeEventListener returns a new BrowseDomainEventListener bound to the given view
 * on each call.
 */
package vrts.ob.gui.widgets.browsedomain;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.isis.ISISTreeObjectFactory;
import vrts.ob.gui.views.tree.ObTreeView;

/**
 * 
 * This class is used to create BrowseDomainWidget
 * 
 * 
 */

class BrowseDomainWidgetFactory extends ISISTreeObjectFactory {
	
    public OBGUIEventListener getObTreeEventListener(ObTreeView treeView) {
		ObTreeView finalView = treeView;
		BrowseDomainEventListener listener = new BrowseDomainEventListener(finalView);
		return listener;
	}
	

    /**
     * Null after the no-argument constructor until setDomainContainer is called.
     */
    IContainer m_domainContainer = null;
	/**Default Constructor*/
    BrowseDomainWidgetFactory(){
    	
    }
    
    public BrowseDomainWidgetFactory(IContainer domainContainer){
	this.m_domainContainer = domainContainer;
    }
    
    /**
	 * Returns IContainer
	 */
    public IContainer getDomainContainer() {
	return this.m_domainContainer;
    }

    public void setDomainContainer(IContainer container) {
	 this.m_domainContainer= container;
    }
   
   
    
}
