/*
 * Abstract holder of three capability key strings; being abstract, it cannot be instantiated
 * directly.
 */
package vrts.ob.gui.extension;

public abstract class CapabilitiesConstants {
    public final static String INTERFACE_ENABLED = "InterfaceEnabled";
    public final static String PERSISTENT_OBJECT_TYPE =
        "PersistentObjectType";
    public final static String ACTION_ENABLED = "ActionEnabled";
}
