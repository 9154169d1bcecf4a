/*
 * Content store for a torn-off window. It holds a single tear-off perspective that is made the
 * active pane, an untitled perspective menu, and a link back to the supplier that created it. On
 * activation the QAP panel is re-styled on systems other than Windows.
 */
package vrts.ob.gui.themes.multitheme;

import javax.swing.JMenu;

public class TearOffContentStore extends DefaultContentStore {

  /**
   * Created with the store; it is package-visible, and getPerspectiveMenu creates a new one if it
   * is set to null.
   */
  JMenu m_menu = new JMenu();
  private TearOffContentSupplier m_contentSupplier;

  public TearOffContentStore(IQAPLocationHandler locationHandler, String defaultThemeName, TearOffContentSupplier contentSupplier){
    super(locationHandler, defaultThemeName);
    m_contentSupplier = contentSupplier;
  }

  public JMenu getPerspectiveMenu(){
    if ( m_menu == null ) {
      m_menu = new JMenu();
    }

    return m_menu;
  }

  public void addInitialPerspectives(){
    IQAPSupplier supplier = new TearOffQAPSupplier();
    // The only initial pane; it uses the "SinglePaneTheme" supplied by TearOffQAPSupplier.
    ConnectionPane tearOffConnectionPane = createConnectionPane(supplier);
    // set first QAP as active pane
    setCurrentlyActiveConnectionPane(tearOffConnectionPane);
  }

  public void activate(){
    super.activate();
    // Same refresh as the home store: it runs only on systems other than Windows.
    if(!vrts.ob.gui.utils.OS.isWindows( ) )
      javax.swing.SwingUtilities.updateComponentTreeUI(m_locationHandler.getQAPPanel());
  }

  public TearOffContentSupplier getContentSupplier(){
    return m_contentSupplier;
  }
}
