/*
 * Perspective event carrying the IQAPSupplier given at construction, for PerspectiveListener
 * callbacks to read.
 */
package vrts.ob.gui.core.event;

import vrts.ob.gui.themes.multitheme.IQAPSupplier;

public class PerspectiveEvent extends OBGUIEvent {
    private IQAPSupplier m_supplier;
    public PerspectiveEvent(Object source, int type, IQAPSupplier supplier) {
        super(source, type);
        m_supplier = supplier;
    }
    public IQAPSupplier getQAPSupplier() {
        return m_supplier;
    }
}
