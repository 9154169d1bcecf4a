/*
 * Contract for a store that keeps one connection pane per perspective supplier and one active pane
 * at a time. It also exposes its perspective menu and quick access panel. Implementations are
 * activated and deactivated as a whole and fill in their starting panes through
 * addInitialPerspectives.
 */
package vrts.ob.gui.themes.multitheme;

import java.util.Enumeration;

import javax.swing.JMenu;

import vrts.ob.gui.widgets.qap.QuickAccessPanel;

public interface IContentStore{

  public void activate();
  public void deactivate();
  /**
   * The stores shown here pass the pane returned by this method to
   * setCurrentlyActiveConnectionPane.
   */
  public ConnectionPane createConnectionPane(IQAPSupplier qapSupplier);
  public Enumeration getConnectionPanes();
  public ConnectionPane getCurrentlyActiveConnectionPane();
  public JMenu getPerspectiveMenu();
  public QuickAccessPanel getQAP();
  public void setCurrentlyActiveConnectionPane(ConnectionPane currentlyActiveConnectionPane);
  public void setDefaultPerspective(IQAPSupplier qapSupplier);
  public void setSupplierIndex(IQAPSupplier qapSupplier, int index);
  public void removePerspective(IQAPSupplier qapSupplier);
  public void removePerspective(int index);
  public void addInitialPerspectives();
}
