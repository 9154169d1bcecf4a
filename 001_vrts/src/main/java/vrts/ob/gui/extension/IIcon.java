package vrts.ob.gui.extension;

import javax.swing.ImageIcon;

/**
 * Icon an extension gives for one data object.
 */
public interface IIcon {
/**
 * A raw ImageIcon plus an int overlay and an override flag, all for one data object.
 */
public ImageIcon getIcon();

public int getOverlay();

public boolean isOverrideable();
}
