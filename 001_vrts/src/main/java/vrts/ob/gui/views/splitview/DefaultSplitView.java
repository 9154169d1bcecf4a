/*
 * A split view whose top pane is a SubsidaryTableView. It takes its title and icon from that view
 * and passes context events on to SplitView only when they come from that view's table.
 */
package vrts.ob.gui.views.splitview;

import java.awt.Image;

import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.views.subsidary.SubsidaryTableView;

public class DefaultSplitView extends SplitView
{
    /**
     * Field initializers run after the super constructor, so getTopView already returns the table
     * view passed there.
     */
    SubsidaryTableView m_tableView = (SubsidaryTableView) super.getTopView();
    
    public DefaultSplitView ()
    {
        super (new SubsidaryTableView());
    }

    public String getTitle() {return m_tableView.getTitle();}
    public Image getIcon() {return m_tableView.getIcon();}
    
    public Object clone() throws CloneNotSupportedException
    {
        return this;
    }
    
    public void currentContextChanged(ContextChangeEvent evt) {
        if(evt.getSource()!=m_tableView.getTable())
	    return;

        super.currentContextChanged(evt);
    }
    
    public void selectionContextChanged(ContextChangeEvent evt) {
        if(!FrameManager.getInstance().isPertinentEvent(evt, m_tableView.getTable()))
            return;
    
        super.selectionContextChanged(evt);
    }
}
