/*
 * Contract for where a quick access panel lives: the container panel that holds it, adding and
 * removing a panel there, and the frame that QAP actions switch.
 */
package vrts.ob.gui.themes.multitheme;

import javax.swing.JPanel;

import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.widgets.qap.QuickAccessPanel;

public interface IQAPLocationHandler{

  public JPanel getQAPPanel();
  public void addQAP(JPanel containerPanel, QuickAccessPanel qap);
  public IFrame getDestinationFrame();
  public void removeQAP(JPanel containerPanel, QuickAccessPanel qap);
}
