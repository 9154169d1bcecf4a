/*
 * Maps integer purger type codes to class names and creates IPurger instances by reflection.
 * Classes can be built through a no-arg constructor or a constructor taking three ints. One code
 * can be stored as the default, and the getDefaultPurger overloads forward it to the matching
 * getPurger. Every creation failure returns null instead of throwing.
 */
package vrts.ob.ci.dom;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Iterator;

import vrts.ob.ci.utils.Debug;

public class PurgerFactory {

    /**
     * Keys are Integer codes and values are class names; a name is loaded only when a purger is
     * requested.
     */
    private static Hashtable m_purgerTypes = new Hashtable();
    /**
     * Stays 0 until setDefaultPurger is called.
     */
    private static int m_defaultPurger;

    /**
     * These names match the three int arguments taken by the getPurger and getDefaultPurger
     * overloads.
     */
    public final static int
         DEFAULT_TIMETOLIVE = 30,
         DEFAULT_SHORT_SLEEP = 20,
         DEFAULT_LONG_SLEEP = 50;



    private PurgerFactory() {

    }

    public static void registerClass(int type,
        String className) throws Exception
    {
        if(m_purgerTypes.containsKey(new Integer(type)))
            throw new Exception("Message type is already registered.");

        m_purgerTypes.put(new Integer(type),className);
    }

    public static void unRegisterClass(int type)
        throws Exception {
        if(!m_purgerTypes.containsKey(new Integer(type)))
            throw new Exception("Type is not registered.");

        m_purgerTypes.remove(new Integer(type));
    }

    /**
     * An unregistered code, a missing class, a failing no-arg constructor or a class that does not
     * implement IPurger all end in the catch and return null.
     */
    public static IPurger getPurger(int type) {
        Object object;
        Class purgerClass;
        String className = (String)m_purgerTypes.get(new Integer(type));

        try {
            purgerClass = Class.forName(className);
            object = purgerClass.newInstance();
            return (IPurger) object;
    }
        catch(Throwable t) {
            return null;
        }
    }

   /**
    * getConstructor finds only a public constructor declared with exactly (int, int, int). The
    * arguments are passed in the order time to live, short sleep, long sleep.
    */
   public static IPurger getPurger(int type , int timetoLive,
      int sleepShort,
      int sleepLong) {
        Object object;
        Class purgerClass;
        String className = (String)m_purgerTypes.get(new Integer(type));

        try {
            purgerClass = Class.forName(className);
             Class parmType[] =  new Class[3];
            parmType[0] = Integer.TYPE;
            parmType[1] = Integer.TYPE;
            parmType[2] = Integer.TYPE;

            Constructor ct = purgerClass.getConstructor(parmType);

                  Object argsList[] = new Object[3];
            argsList[0] = new Integer (timetoLive);
            argsList[1] = new Integer (sleepShort);
            argsList[2] = new Integer (sleepLong);

            object = ct.newInstance(argsList);
            return (IPurger) object;
    }
        catch(Throwable t) {
            return null;
        }
    }

   /**
    * The code is not checked against the table, so an unregistered code makes both
    * getDefaultPurger overloads return null.
    */
   public static void setDefaultPurger(int type) {
      m_defaultPurger = type;
   }

   /**
    * Before setDefaultPurger is called this looks up code 0, which returns null unless 0 is
    * registered.
    */
   public static IPurger getDefaultPurger() {
           return getPurger(m_defaultPurger);
   }

   public static IPurger getDefaultPurger(int timetoLive,
      int sleepShort,
      int sleepLong
   ) {
           return getPurger(m_defaultPurger , timetoLive, sleepShort, sleepLong);
   }

   // Loads every registered class to check that it is installed.
   public static void findAndInitializeClasses() {
      // A class that cannot be found is only written out through Debug.write, and the loop
      // continues with the next name.
      Iterator iter =  m_purgerTypes.values().iterator();
      while(iter.hasNext()) {
         try {
                Class.forName( (String)iter.next());
         }
         catch(ClassNotFoundException cnfe) {
            Debug.write("PurgerFactory",cnfe);
         }
      }
   }
}
