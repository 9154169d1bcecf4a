/*
 * Adds nothing of its own to the toolbar: update hands the object and toolbar area unchanged to
 * the adapter's default handling.
 */
package vrts.ob.gui.isis.extension;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.IToolBarArea;
import vrts.ob.gui.extension.ToolBarCustomizerAdapter;

public class ISISExtensionToolbarHandler extends ToolBarCustomizerAdapter
{

    public void update(IData obj, IToolBarArea toolbars)
    {
        super.update(obj, toolbars);
    }
    
}
