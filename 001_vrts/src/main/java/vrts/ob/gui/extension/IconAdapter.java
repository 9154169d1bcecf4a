/*
 * Default IIcon with no image, overlay 0 and overriding allowed; getIcon(int) ignores the size and
 * returns getIcon().
 */
package vrts.ob.gui.extension;

import javax.swing.ImageIcon;

public class IconAdapter implements IIcon {


public ImageIcon getIcon() {
    return null;
}

public ImageIcon getIcon(int size) {
    return getIcon();
}

public int getOverlay() {
    return 0;
}

public boolean isOverrideable() {
    return true;
}

}
