/*
 * Keeps one process-wide table from integer message type to class name, filled through
 * registerClass, and resolves a type by reflection into a Class or a new instance when asked.
 */
package vrts.ob.ci.dom;

import java.util.Hashtable;
import java.util.Iterator;

import vrts.ob.ci.utils.Debug;

/**
 * Maps message types to the names of the classes that implement them.
 */
public class MessageObjectFactory {

  /**
   * Integer keys compare by value, so the new Integer(type) built in each method finds the entry
   * stored under the same type.
   */
  private static Hashtable m_messageObjectTypes = new Hashtable();

  private MessageObjectFactory() {
  }

  /**
   * A duplicate registration throws instead of replacing the entry, so a type keeps one class name
   * until unRegisterClass removes it.
   */
  public static void registerClass(int type, String className) throws Exception {
    if (m_messageObjectTypes.containsKey(new Integer(type))) {
      throw new Exception("Message type is already registered.");
    }

    m_messageObjectTypes.put(new Integer(type), className);
  }

  public static void unRegisterClass(int type) throws Exception {
    if (!m_messageObjectTypes.containsKey(new Integer(type))) {
      throw new Exception("Type is not registered.");
    }

    m_messageObjectTypes.remove(new Integer(type));
  }

  public static String getClassNameForType(int type) {
    return (String) (m_messageObjectTypes.get(new Integer(type)));
  }

  /**
   * For an unregistered type the name is null, Class.forName then throws, and the catch returns
   * null; a name that cannot be loaded also returns null.
   */
  public static Class getClassForType(int type) {
    String className = (String) (m_messageObjectTypes.get(new Integer(type)));
    Class messageClass;
    try {
      messageClass = Class.forName(className);
      return messageClass;
    } catch (Exception e) {
    }

    return null;
  }

  /**
   * Needs an accessible no-argument constructor; any failure, even an error thrown while
   * initializing the class, is caught as Throwable and gives null.
   */
  public static Object getMessageObjectForType(int type) {
    String className = (String) (m_messageObjectTypes.get(new Integer(type)));
    Class messageClass;
    Object result = null;
    try {
      messageClass = Class.forName(className);
      result = messageClass.newInstance();
    } catch (Throwable e) {
    }
    return result;
  }

  /**
   * Loads each registered class so that its static initializer runs before first use; a
   * ClassNotFoundException is written to Debug and the loop goes on.
   */
  public static void findAndInitializeClasses() {
    Iterator iter = m_messageObjectTypes.values().iterator();
    while (iter.hasNext()) {
      try {
        Class.forName((String) (iter.next()));
      } catch (ClassNotFoundException cnfe) {
        Debug.write("MessageObjectFactory", cnfe);
      }
    }
  }

} // end of class
