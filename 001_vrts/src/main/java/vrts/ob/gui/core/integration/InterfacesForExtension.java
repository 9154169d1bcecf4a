/*
 * Pairs an extension object with a Vector of interface GUIDs and a processed flag. The Vector is
 * created only on the first addInterface call, so getInterfaces returns null until then unless
 * setInterfaces supplied one. setInterfaces replaces the stored reference directly.
 */
package vrts.ob.gui.core.integration;

import java.util.Vector;

import vrts.ob.ci.lang.dom.GUID;

public class InterfacesForExtension
{

    public InterfacesForExtension(Object extensionObject)
    {
        flag = false;
        this.extensionObject = extensionObject;
    }

    public void addInterface(GUID interfaceGUID)
    {
        if(interfaceList == null)
            interfaceList = new Vector();
        // Duplicates are not filtered; adding the same GUID twice stores it twice.
        interfaceList.addElement(interfaceGUID);
    }

    public Vector getInterfaces()
    {
        return interfaceList;
    }

    public Object getExtensionObject()
    {
        return extensionObject;
    }

    public void setProcessed(boolean f)
    {
        flag = f;
    }

    public boolean isProcessed()
    {
        return flag;
    }

    public void setInterfaces(Vector v)
    {
        interfaceList = v;
    }

    private Object extensionObject;
    private Vector interfaceList;
    private boolean flag;
}
