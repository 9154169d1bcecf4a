/*
 * Holds registered client extensions as InterfacesForExtension entries, each pairing an extension
 * object with interface GUIDs, in an ArrayList created on first add. getInterfaceIterator exposes
 * the entries directly. getNoInterfaceIterator returns each distinct extension object once, in
 * first-seen order. A master-extension flag and reference are kept apart from the collection and
 * are not checked against it.
 */
package vrts.ob.gui.core.integration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.gui.extension.IClientExtension;

public class ExtensionArray
{
    private boolean m_hasMaster = false;
    private IClientExtension m_masterExtension = null;
    /**
     * Shared by all instances; returned when nothing has been added yet.
     */
    private static EmptyIterator empty = new EmptyIterator();
    
    private Collection collection ;
    
    /**
     * Entries match by identity. If the extension already has an entry and the interface is
     * enabled, the GUID joins that entry only when it is the last one. For example, [E1(g1)] plus
     * (E1,g2,true) gives [E1(g1,g2)]. But [E1(g1),E2] plus (E1,g3,true) appends a new E1(g3). A
     * matching entry with interface disabled returns false without adding. The very first add
     * skips these checks.
     */
    private boolean add(Object extension, GUID interfaceGUID, boolean isInterfaceEnabled)
    {
        if(extension != null)
        {
            if(collection == null)
                collection = new ArrayList();
            else
            {
                Iterator iter = collection.iterator();
                while(iter.hasNext())
                {
                    InterfacesForExtension existing = (InterfacesForExtension)iter.next();
                    if(existing.getExtensionObject() == extension && isInterfaceEnabled)
                    {                        
                     if(!iter.hasNext())
                        {
                            if(interfaceGUID != null)
                                existing.addInterface(interfaceGUID);
                            return true;
                        }
                    }
                    else if(existing.getExtensionObject() == extension && !isInterfaceEnabled)
                        return false;
                }
            }
            
            InterfacesForExtension ife = new InterfacesForExtension(extension);
            if(isInterfaceEnabled)
                ife.addInterface(interfaceGUID);
            return collection.add(ife);
        }
        else
            return false;
    }    
    
    /**
     * Registers an extension with no interfaces; repeating it for an object already present adds
     * nothing.
     */
    public void addElement(Object obj)
    {
        if(obj != null)
            add(obj, null , false);
    }
    
    public void addElement(Object extension, GUID interfaceGUID, boolean isInterfaceEnabled)
    {
        if(extension != null)
            add(extension, interfaceGUID , isInterfaceEnabled);
    }
    
    /**
     * Appends the given entry as-is, with no duplicate check; a null argument throws.
     */
    public void addInterfaceObject(InterfacesForExtension ife)
    {
        if(ife.getExtensionObject() == null)
            return;
        
        if(collection == null)
            collection = new ArrayList();
        collection.add(ife);    
    }
    
    public boolean isEmpty()
    {
        if(collection == null)
            return true;
        else
            return collection.isEmpty();
    }
    
    public Iterator getNoInterfaceIterator()
    {
        if(collection == null)
            return empty;
        else
        {
            Vector extensions = new Vector();
            InterfacesForExtension ife;
            Iterator iter = collection.iterator();
            while(iter.hasNext())
            {
                ife = (InterfacesForExtension)iter.next();
                // Vector.contains compares with equals, so extensions equal but not identical are
                // merged here, unlike in add.
                if(!extensions.contains(ife.getExtensionObject()))
                    extensions.addElement(ife.getExtensionObject());
            }
            return extensions.iterator();
        }
    }

    public Iterator getInterfaceIterator()
    {
        // Returns a live iterator over the entries, so changing the collection while iterating
        // fails fast in the usual ArrayList way.
        if(collection == null) 
            return empty;
        else
            return collection.iterator();
    }
    
    public static class EmptyIterator implements Iterator 
    {
        public void remove() {}

        /**
         * Never reached in normal use since hasNext is always false; returns null instead of
         * throwing.
         */
        public Object next()
        {
            return null;
        }

        public boolean hasNext()
        {
            return false;
        }
    }
    
    /**
     * Only records the flag; it is independent of whether a master extension object has been set.
     */
    public void setHasMasterExtension(boolean hasMaster) {
        m_hasMaster = hasMaster;
    }
    
    public boolean hasMasterExtension() {
        return m_hasMaster;
    }
    
    public IClientExtension getMasterExtension() {
        return m_masterExtension;
    }
    
    public void setMasterExtension(IClientExtension ice) {
        m_masterExtension = ice;
    }
}
