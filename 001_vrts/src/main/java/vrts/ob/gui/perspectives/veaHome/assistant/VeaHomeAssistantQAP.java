/*
 * Supplies the Assistant quick-access entry to the theme framework: a delimited title, an icon
 * chosen by size, a tooltip and the SinglePaneTheme name. Its only view comes from addOtherViews,
 * which adds a fresh VeaTaskView; the top-level navigation view, ID and view restrictor are all
 * null. Frame properties are created once and cached.
 */
package vrts.ob.gui.perspectives.veaHome.assistant;

import javax.swing.Icon;

import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.frame.FrameConfiguration;
import vrts.ob.gui.core.frame.IViewRestrictor;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.perspectives.ResourceUtility;
import vrts.ob.gui.themes.multitheme.IQAPSupplier;
import vrts.ob.gui.utils.ImageLoader;

public class VeaHomeAssistantQAP implements IQAPSupplier {

    private FrameConfiguration m_config;

    /**
     * Joins the label and the mnemonic's first character with ##DELIMITER##; an empty mnemonic
     * string makes substring throw.
     */
    public String getTitle() {
    	return ResourceUtility.getString("assistant.qapButton") +
    			"##DELIMITER##" +
    			ResourceUtility.getString("assistant.qapButton.mnemonic").substring(0,1);
    }

    /**
     * Size code 3 gives the 24-pixel file, 4 gives the 32-pixel file, and any other value gives
     * the 16-pixel file.
     */
    public Icon getIcon(int size) {
	String filename = null;
	switch(size) {
	case 3:
	    filename = "VIP_assistant_24.gif";
	    break;

	case 4:
	    filename = "VIP_assistant_32.gif";
	    break;

	default:
	    filename = "VIP_assistant_16.gif";
	    break;
	}
	Icon icon = ImageLoader.getImageIcon(getClass(), filename);
	return icon;
    }

    public String getToolTip() {
	return ResourceUtility.getString("assistant.tooltip");
    }

    public String getThemeName() {
	return "SinglePaneTheme";
    }

    public void addTopLevelNavigationView(IViewStore store) {
    }

    public void addOtherViews(IViewStore store) {
	VeaTaskView taskView=new VeaTaskView();
	store.add(taskView);

    }   

    public INavigationView getTopLevelNavigationView() {
	return null;
    }
    public String getID() {
	return null;
    }
    
    public IViewRestrictor getViewRestrictor() {
	return null;
    }

    /**
     * The configuration is built on the first call with all six listen flags false; later calls
     * return the same object.
     */
    public FrameConfiguration getProperties() {
	if(m_config == null){
            m_config = new FrameConfiguration();
            m_config.putFlag("MenuBarListenForSelection", false);
            m_config.putFlag("MenuBarListenForCurrent", false);
    
            m_config.putFlag("ToolBarListenForSelection", false);
            m_config.putFlag("ToolBarListenForCurrent", false);
    
            m_config.putFlag("ThemeListenForSelection", false);
            m_config.putFlag("ThemeListenForCurrent", false);
        }
        return m_config;
    }
}
