/*
 * No-op IToolBarCustomizer for both update forms, with and without an interfaces Vector.
 */
package vrts.ob.gui.extension;

import java.util.Vector;

import vrts.ob.ci.dom.IData;

public class ToolBarCustomizerAdapter implements IToolBarCustomizer {

public void update(IData data, IToolBarArea area) {
}


public void update(IData data, IToolBarArea area, Vector interfaces) {
}

}
