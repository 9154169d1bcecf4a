/*
 * Change event taken by EventInfrastructure.postChangeEvent; it holds an arbitrary data object and
 * a pending-listen count, both fixed at construction and only read afterwards.
 */
package vrts.ob.gui.core.event;

public class OBGUIChangeEvent extends OBGUIEvent {
    private Object additionalData;
    private int pendingListenCount = 0;

    public OBGUIChangeEvent(Object source, int type, Object data, int pendingListenCount) {
        super(source, type);
        this.additionalData = data;
        this.pendingListenCount = pendingListenCount;
    }
    public Object getAdditionalData() {
        return additionalData;
    }

    public int getPendingListenCount() {
        return pendingListenCount;
    }
}
