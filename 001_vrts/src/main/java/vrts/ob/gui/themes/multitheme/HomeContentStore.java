/*
 * Builds the home content: a persistent perspective menu, created once and reused, and a single
 * assistant perspective that becomes the active connection pane. At construction the store's quick
 * access panel is registered with the location handler. On activation the panel is re-styled on
 * systems other than Windows.
 */
package vrts.ob.gui.themes.multitheme;

import javax.swing.JMenu;

import vrts.common.ui.VMenu;
import vrts.ob.gui.core.frame.ISISMenuBar;
import vrts.ob.gui.perspectives.veaHome.assistant.VeaHomeAssistantQAP;
import vrts.ob.gui.utils.ExtensionUtility;
import vrts.ob.gui.utils.I18NUtility;

public class HomeContentStore extends DefaultContentStore {

  public HomeContentStore(IQAPLocationHandler locationHandler, String defaultThemeName){
    super(locationHandler, defaultThemeName);
    // Runs after super, because the inherited handler and quick access panel used here are only
    // usable once the superclass constructor has finished.
    m_locationHandler.addQAP(locationHandler.getQAPPanel(), m_qap);
  }

  public JMenu getPerspectiveMenu(){
    // Built on first call and cached, so every later call returns the same persistent menu.
    if (m_perspectiveMenu == null){
      m_perspectiveMenu = new VMenu(I18NUtility.getLocalString("MENU.PERSPECTIVE.NAME"));
      m_perspectiveMenu.setMnemonic(I18NUtility.getMnemonic("MENU.PERSPECTIVE.MNEMONIC"));
      ExtensionUtility.setIdentity(m_perspectiveMenu, "VIEW_PERSPECTIVE_MENU");
      ISISMenuBar.setPersistent(m_perspectiveMenu, true);
    }
    return m_perspectiveMenu;
  }

  public void addInitialPerspectives(){
    IQAPSupplier assistantQAP = new VeaHomeAssistantQAP();
    // The assistant pane becomes the only initial perspective and is immediately set as the active
    // pane.
    ConnectionPane assistantConnectionPane = createConnectionPane(assistantQAP);
    setCurrentlyActiveConnectionPane(assistantConnectionPane);
  }
  public void activate(){
    super.activate();
    // Only on systems other than Windows is the QAP panel's component tree refreshed after
    // activation, so it picks up the current look and feel.
    if(!vrts.ob.gui.utils.OS.isWindows( ) )
      javax.swing.SwingUtilities.updateComponentTreeUI(m_locationHandler.getQAPPanel());
  }
}
