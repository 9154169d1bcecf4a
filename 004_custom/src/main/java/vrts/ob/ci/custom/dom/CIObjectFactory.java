/*
 * Singleton front for DOMObjectFactory that maps integer type codes to class names and builds
 * instances of those classes. The first getInstance call registers five type codes against the
 * custom DOM classes. Register and unregister failures are logged and rethrown as XError, while
 * the lookups pass straight through. getDOMObjectForType with a parameter vector picks the public
 * constructor whose parameter types match the runtime classes of the arguments.
 */
package vrts.ob.ci.custom.dom;

import java.lang.reflect.Constructor;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.DOMObjectFactory;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

public class CIObjectFactory
{

    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static CIObjectFactory m_ciObjectFactory;
    private static Logger m_logger;

    /**
     * One logger, obtained when the class loads from the shared log preferences, serves every
     * method.
     */
    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }

    //Private Constructor
    private CIObjectFactory()
    {
        // registerClass logs and throws on the first failure, and the empty catch ends
        // registration there, so types listed after a failing one stay unregistered while the
        // instance is still created.
        try
        {
            registerClass(2001, "vrts.ob.ci.custom.dom.CustomDatabase");
            registerClass(2002, "vrts.ob.ci.custom.dom.CustomProvider");
            registerClass(2003, "vrts.ob.ci.custom.dom.CustomTypeObject");
            registerClass(2004, "vrts.ob.ci.custom.dom.CustomNode");
            registerClass(2005, "vrts.ob.ci.custom.dom.SLNode");
        } catch(XError x)
        {
        }
    }

    /**
     * Synchronized so that two concurrent first calls cannot both run the constructor and register
     * the classes twice.
     */
    public static synchronized CIObjectFactory getInstance()
    {
        if(m_ciObjectFactory == null)
            m_ciObjectFactory = new CIObjectFactory();
        return m_ciObjectFactory;
    }

    /**
     * Any Throwable from DOMObjectFactory, including errors, is logged at SEVERE and wrapped as
     * the cause of an XError, so callers see a single checked exception type.
     */
    public void registerClass(int type, String className)
        throws XError
    {
        try
        {
            DOMObjectFactory.registerClass(type, className);
        } catch(Throwable e)
        {
            if(m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Exception ", e);
            throw new XError(-805306370, false, e);
        }
    }

    public void unRegisterClass(int type)
        throws XError
    {
        try
        {
            DOMObjectFactory.unRegisterClass(type);
        } catch(Throwable e)
        {
            if(m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Exception ", e);
            throw new XError(-805306370, false, e);
        }
    }

    public String getClassNameForType(int type)
    {
        return DOMObjectFactory.getClassNameForType(type);
    }

    public Class getClassForType(int type)
    {
        return DOMObjectFactory.getClassForType(type);
    }

    public Object getDOMObjectForType(int type)
    {
        return DOMObjectFactory.getDOMObjectForType(type);
    }

    /**
     * A null vector falls back to the no-argument lookup, while an empty vector makes the
     * reflective path below look up the public no-argument constructor.
     */
    public Object getDOMObjectForType(int type, Vector param)
        throws XError
    {
        if(param == null)
            return getDOMObjectForType(type);
        Object objectToReturn = null;
        try
        {
            // Each argument contributes its runtime class, and getConstructor requires an exact
            // match of declared parameter types. A constructor declared with a supertype,
            // interface or primitive is therefore not found. For example, a vector holding one
            // CustomDatabase selects CustomProvider(CustomDatabase).
            Class newObjectClass = getClassForType(type);
            Class paramClasses[] = new Class[param.size()];
            Object paramObjects[] = new Object[param.size()];
            for(int i = 0; i < param.size(); i++)
            {
                Object obj = param.elementAt(i);
                // A null element fails here with a NullPointerException, which the catch turns
                // into an XError like any lookup or constructor failure.
                paramClasses[i] = obj.getClass();
                paramObjects[i] = obj;
            }

            Constructor newObjectConstructor = newObjectClass.getConstructor(paramClasses);
            objectToReturn = newObjectConstructor.newInstance(paramObjects);
        } catch(Throwable e)
        {
            if(m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "exception ", e);
            throw new XError(-805306370, false, e);
        }
        return objectToReturn;
    }

}
