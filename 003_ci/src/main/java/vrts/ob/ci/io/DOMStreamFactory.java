package vrts.ob.ci.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Iterator;

import vrts.ob.ci.utils.Debug;

/**
 * This class is the central class for JNIVMASDK to handle different streaming
 * technologies and implementations.  JNIVMASDK holds all internal structures
 * for all available technologies and all defaults to access or modify them.
 *
 * Each streaming implementation can define its own parameter set which can be
 * passed via the setter methods in this class.  They each have an equivalent
 * for the default implementation.
 *
 * <p>
 * There are two types of implementations.  The one that performs stream
 * read/write operations is always an instance of <code>DOMInputStream</code>
 * or <code>DOMOutputStream</code>, respectively.  
 * Thus, for instance, for input stream implementations we do NOT use an
 * extended or modified version of Java's <code>FileOutputStream</code>.
 *
 * <p>
 * In addition to these standardized serialization implementations, a different
 * object is always needed to handle data-access to the general data type
 * handlers.  This object is a <code>DOMInputStreamImplementation</code> or
 * <code>DOMOutputStreamImplementation</code>, respectively.
 *
 * <p>
 * Further implementations can be registered for available technologies.
 * Any implementation is associated with a unique type number for addressing
 * from outside JNIVMASDK.
 *
 * <p>
 * Unregistering a stream type is possible even if the type is still assigned
 * as default for the input or output stream.
 *
 * @see vrts.ob.ci.io.DOMInputStream
 * @see vrts.ob.ci.io.DOMOutputStream
 */

public  class DOMStreamFactory {

	// All registered stream technologies and their
	// stream-associated implementation classes
	private static Hashtable m_streamObjectTypes = new Hashtable();
	// The default input stream
	private static int m_defaultInputStreamType;
	// The default output stream
	private static int m_defaultOutputStreamType;

	/**
	 * Cached Class for java.io.InputStream, filled on first use by getDOMInputStreamForType and
	 * used to look up the one-argument constructor.
	 */
	static Class inputStreamClass;

	/**
	 * Cached Class for java.io.OutputStream, filled lazily the same way for output stream
	 * construction.
	 */
	static Class outputStreamClass;


	/**
	 * Only static members; no instances are meant to exist.
	 */
	private DOMStreamFactory() {
	}

	/**
	 * Defines an input stream technology as default for JNIVMASDK's default
	 * input implementation.
	 * All internal deserialization functions use a streaming technology and
	 * the default implementations.
	 *
	 * @param type Type the associated type
	 */
	public static void setDefaultDOMInputStreamType(int type) {
		// No check that the type is registered; an unknown type only fails when a default stream
		// is requested.
		m_defaultInputStreamType=type;
	}

	/**
	 * Defines an output stream technology as default for JNIVMASDK's default
	 * output implementation.
	 * All internal serialization functions use a streaming technology and the
	 * default implementations.
	 *
	 * @param type Type the associated type
	 */
	public static void setDefaultDOMOutputStreamType(int type) {
		// Same as the input default: stored as given and checked only when a stream is created.
		m_defaultOutputStreamType=type;
	}

	/**
	 * Registers a new stream technology with JNIVMASDK.
	 *
	 * @param type Type the associated type
	 * @param aClass name of the <code>InputStream</code> or
	 *           <code>OutputStream</code> implementation class
	 *
	 * @throws Exception if such a stream technology is already registered
	 */
	public static void registerClass(int type, String aClass) throws Exception {
		// Keys are boxed ints, so each type number maps to at most one class name; re-registering
		// requires unRegisterClass first.
		if (m_streamObjectTypes.containsKey(new Integer(type)) == true) {
			throw new Exception("Type is already registered.");
		}
		else  m_streamObjectTypes.put(new Integer(type), aClass);
	}

	/**
	 * Unregisters a stream technology.
	 *
	 * @param type Type the associated type
	 *
	 * @throws Exception if such an streaming technology is not registered
	 */
	public static void unRegisterClass(int type) throws Exception {
		// Removing a type does not clear the defaults, so a default pointing at a removed type
		// fails at the next stream request.
		if (m_streamObjectTypes.containsKey(new Integer(type)) == false) {
			throw new Exception("Type is not registered.");
		}
		else {
			m_streamObjectTypes.remove(new Integer(type));
		}
	}

	/**
	 * Returns an instance of the input stream of the associated technology
	 * type.
	 *
	 * @param type the associated streaming technology type
	 * @return input stream instance
	 */
	public static DOMInputStream getDOMInputStreamForType(int type,
				InputStream inStream) throws Exception {
		// An unregistered type gives a null name here, and Class.forName(null) then throws instead
		// of returning null.
		String streamName = (String)m_streamObjectTypes.get(new Integer(type));
		DOMInputStream domInputStream = null;
		Class[] params = new Class[1];
		// The registered class must declare a public constructor taking exactly
		// java.io.InputStream, or getConstructor throws NoSuchMethodException.
		params[0] = inputStreamClass != null ?
			inputStreamClass : (inputStreamClass =
				loadClass("java.io.InputStream"));
		Class streamClass=Class.forName(streamName);
		Constructor streamConstructor=streamClass.getConstructor(params);
		Object[] paramObjects=new Object[1];
		paramObjects[0]=inStream;

		// The cast throws ClassCastException if the registered class is not a DOMInputStream
		// subclass.
		domInputStream=(DOMInputStream)streamConstructor.newInstance(paramObjects);
		return domInputStream;
	}

	/**
	 * Returns an instance of the output stream of the associated technology
	 * type.
	 *
	 * @param type the associated streaming technology type
	 * @return output stream instance
	 */
	public static DOMOutputStream getDOMOutputStreamForType(int type,
			OutputStream outStream)throws Exception {
		// An unregistered type yields a null name and the lookup below throws.
		String streamName = (String) m_streamObjectTypes.get(new Integer(type));
		DOMOutputStream domOutputStream = null;
		Class[] params = new Class[1];
		// The registered class needs a public constructor taking exactly java.io.OutputStream.
		params[0] = outputStreamClass != null ?
			outputStreamClass :
			(outputStreamClass = loadClass("java.io.OutputStream"));

		Class streamClass = Class.forName(streamName);
		Constructor streamConstructor = streamClass.getConstructor(params);
		Object[] paramObjects = new Object[1];
		paramObjects[0] = outStream;
		// The cast fails if the registered class is not a DOMOutputStream subclass.
		domOutputStream = (DOMOutputStream)streamConstructor.newInstance(paramObjects);
		return domOutputStream;
	}

	/**
	 * Returns the present default input stream instance.
	 *
	 * @return the input stream instance for the default technology
	 * @see getDOMInputStreamForType()
	 */
	public static DOMInputStream getDefaultDOMInputStream(InputStream inStream)
																		throws Exception {
		// Uses whatever type was last set as default; it starts at 0 until
		// setDefaultDOMInputStreamType is called.
		return getDOMInputStreamForType(m_defaultInputStreamType,inStream);
		}


	/**
	 * Returns the present default output stream instance.
	 *
	 * @return the output stream instance for the default technology
	 * @see getDOMOutputStreamForType()
	 */
	public static DOMOutputStream getDefaultDOMOutputStream(
			OutputStream outStream) throws Exception {
		// Like the input default, the type starts at 0 until set.
		return getDOMOutputStreamForType(m_defaultOutputStreamType,outStream);
	}


	/**
	 * This method returns a class instance for a given stream type.
	 *
	 * @param streamType type of stream to get implementer class
	 * @return Class instance of the implementer for the given stream, or null
	 */
	public static  Class getStreamClassForType(int streamType){

			// Unlike the stream getters, lookup failures here, including an unregistered type, are
			// swallowed and reported as null.
			String streamClassName = (String) m_streamObjectTypes.get(
				new Integer(streamType));

			try{
				return  Class.forName(streamClassName);

			}catch(Exception ex){
				return null;
			}

	}

	/**
	 * This utility method loads all stream workers in the vm.This is to avoid
	 * runtime class loading during operations.
	 */
	public static void findAndInitializeClasses() {
		// Loads each registered class once; a missing class is only logged so the rest still get
		// loaded.
		Iterator iter = m_streamObjectTypes.values().iterator();

		while (iter.hasNext()) {
			try {
				Class.forName((String)iter.next());
			} catch (ClassNotFoundException cnfe) {
				Debug.write("DOMStreamFactory", cnfe);
			}
		}
	}

	/**
	 * Utility method loadClass.
	 *
	 * @param anIn name of the class to load
	 *
	 * @return Class
	 */
	static Class loadClass(String anIn) {
		try {
			return Class.forName(anIn);
		}
		catch (ClassNotFoundException e) {
			// Rethrown as an Error, so callers declaring only Exception still see the failure.
			throw new NoClassDefFoundError(e.getMessage());

		}
	}
}
