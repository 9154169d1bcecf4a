package vrts.common.ui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Adds a component to a container laid out by a GridBagLayout, filling the
 * constraints in one call.
 */
public class GridBagUtil {

  /**
   * The constraints object is reused: every field set here is overwritten
   * on the next call.
   */
  public static void addComponent(GridBagLayout gridBag, GridBagConstraints gbc,
                                  Container container, Component comp,
                                  int gridWidth, int gridHeight, int gridX, int gridY,
                                  double weightX, double weightY, Insets insets,
                                  int anchor, int fill) {
    // Fields not set here, such as ipadx and ipady, keep whatever gbc held from an earlier call.
    gbc.gridwidth = gridWidth;
    gbc.gridheight = gridHeight;
    gbc.gridx = gridX;
    gbc.gridy = gridY;
    gbc.weightx = weightX;
    gbc.weighty = weightY;
    gbc.insets = insets;
    gbc.anchor = anchor;
    gbc.fill = fill;
    // setConstraints keeps its own copy of gbc, which is why the caller may reuse gbc for the next
    // component.
    gridBag.setConstraints(comp, gbc);
    container.add(comp);
  }
}
