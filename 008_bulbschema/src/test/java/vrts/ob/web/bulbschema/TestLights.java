/*
 * Fake server objects built with java.lang.reflect.Proxy. Each handler matches a call on the
 * method name only, so all overloads of one name share one branch. Any name not matched falls to
 * identity, which throws for anything but equals, hashCode and toString. add makes one proxy per
 * object; its PropertySet and interface Vector live in the handler and are returned by reference,
 * so tests can change them. Both handlers share the objects Vector: the container searches it, and
 * an object's callDispatch goes to dispatch, which counts the call and updates that object's
 * properties.
 */
package vrts.ob.web.bulbschema;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/**
 * Bulbs and tubes of one agent ("bulb" on host "host1") for the tests, without a server: the
 * container and its objects are proxies of IContainer and IData holding real PropertySets, and an
 * operation changes State or Brightness as the server does.
 */
public class TestLights {
	/**
	 * Interface ids that dispatch compares an operation's InterfaceId with. Every object lists
	 * ON_OFF, and tubes also list BRIGHTNESS.
	 */
	public static final String ON_OFF = "{3B4E39F0-86F8-11D3-AB8E-00C04F87C098}";
	public static final String BRIGHTNESS = "{3B4E39F1-86F8-11D3-AB8E-00C04F87C098}";
	static final GUID AGENT_ID = new GUID("{11111111-2222-3333-4444-555555555555}");

	/**
	 * Objects in the order add created them. getObjects and getObject search in this order, so
	 * results follow it.
	 */
	final Vector objects = new Vector();
	public final IContainer container = (IContainer) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { IContainer.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					String name = m.getName();
					// Every object whose isA matches is returned. Asking for VRTS_Sample_Bulb
					// therefore returns tubes as well.
					if (name.equals("getObjects")) {
						Vector found = new Vector();
						for (int i = 0; i < objects.size(); i++)
							if (((IData) objects.get(i)).isA((String) args[0]))
								found.add(objects.get(i));
						return found;
					}
					// Drops the first 12 characters of the query text and uses the rest as a type:
					// "SELECT FROM VRTS_Sample_Tube" becomes "VRTS_Sample_Tube". That type is then
					// fed back into the getObjects branch. A query in any other shape yields a
					// wrong type.
					if (name.equals("getObjectsByQuery")) // SELECT FROM type
						return invoke(proxy, getObjects, new Object[] { args[0].toString().substring(12) });
					// Matches on the id's string form and gives null when no object has that id.
					if (name.equals("getObject")) {
						for (int i = 0; i < objects.size(); i++)
							if (((IData) objects.get(i)).getId().toString().equals(args[0].toString()))
								return objects.get(i);
						return null;
					}
					if (name.equals("getAgentIdsInDomain"))
						return new Object[] { AGENT_ID };
					// The same container proxy stands for both the agent container and the domain
					// container.
					if (name.equals("getAgentContainerFromDomain") || name.equals("getDomainContainer"))
						return proxy;
					if (name.equals("getAgentId"))
						return AGENT_ID;
					if (name.equals("getServerName"))
						return "bulb";
					if (name.equals("getHostName"))
						return "host1";
					return identity(proxy, m, args);
				}
			});
	/**
	 * Counts callDispatch calls on every object since this TestLights was built; nothing resets
	 * it.
	 */
	public int dispatched;
	private static Method getObjects;

	static {
		try {
			// Looked up once, so the query branch can call invoke with a real Method. If the
			// lookup fails, the class cannot initialise.
			getObjects = IContainer.class.getMethod("getObjects", new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Adds an object with Name and State (1 on, 2 off); a tube also gets Brightness and the
	 * brightness interface.
	 */
	public IData add(String type, String objectName, int state) throws XError {
		final String objType = type;
		final PropertySet props = new PropertySet();
		final Vector interfaces = new Vector();
		// The id ends in 10 plus the object's index: the first object gets ...000010, the second
		// ...000011.
		final VxObjID id = new VxObjID(new GUID("{00000000-0000-0000-0000-0000000000" + (10 + objects.size()) + "}"));
		props.insert(new Property(7, 0L, "Name", new UnicodeString(objectName)));
		props.insert(new Property(3, 0L, "State", new Uint32(state)));
		props.insert(new Property(3, 0L, "Voltage", new Uint32(220)));
		props.insert(new Property(3, 0L, "Wattage", new Uint32(60)));
		interfaces.add(new GUID(ON_OFF));
		// Only a tube gets Brightness, starting at 50, and the brightness interface.
		if (type.equals("VRTS_Sample_Tube")) {
			props.insert(new Property(3, 0L, "Brightness", new Uint32(50)));
			interfaces.add(new GUID(BRIGHTNESS));
		}
		IData data = (IData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IData.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						String name = m.getName();
						if (name.equals("getType"))
							return objType;
						if (name.equals("getId"))
							return id;
						if (name.equals("getProperty"))
							return props.getProperty((String) args[0]);
						if (name.equals("getProperties"))
							return props;
						if (name.equals("queryInterfaces"))
							return interfaces;
						// A type matches itself, and a tube also matches VRTS_Sample_Bulb; a bulb
						// never matches VRTS_Sample_Tube.
						if (name.equals("isA"))
							return Boolean.valueOf(objType.equals(args[0])
									|| (objType.equals("VRTS_Sample_Tube") && args[0].equals("VRTS_Sample_Bulb")));
						if (name.equals("getParentContainer") || name.equals("getDomainContainer"))
							return container;
						if (name.equals("callDispatch"))
							return dispatch(props, (ISISOperation) args[0]);
						return identity(proxy, m, args);
					}
				});
		objects.add(data);
		return data;
	}

	/**
	 * For ON_OFF, minor code 1 sets State to 1 and any other code sets it to 2 (minor 0 gives 2).
	 * For BRIGHTNESS, the Brightness property of the operation's InputPropertySet replaces the
	 * stored one. Any other interface id still counts as a dispatch and changes nothing, and every
	 * call returns an empty OperationResponse.
	 */
	private OperationResponse dispatch(PropertySet props, ISISOperation op) throws XError {
		dispatched++;
		String iface = op.getOperationValue("InterfaceId").toString();
		int minor = op.getMinorOperationCode().intValue();
		if (iface.equals(ON_OFF))
			props.update(new Property(3, 0L, "State", new Uint32(minor == 1 ? 1 : 2)));
		else if (iface.equals(BRIGHTNESS))
			props.update(((PropertySet) op.getOperationValue("InputPropertySet")).getProperty("Brightness"));
		return new OperationResponse();
	}

	/**
	 * Returns the property value's string form; tests compare it with strings such as "1" or "70".
	 */
	public static String value(IData data, String key) {
		return data.getProperty(key).getValue().toString();
	}

	/**
	 * equals and hashCode go by proxy identity, so two objects are equal only when they are the
	 * same proxy.
	 */
	private static Object identity(Object proxy, Method m, Object[] args) {
		if (m.getName().equals("equals"))
			return Boolean.valueOf(proxy == args[0]);
		if (m.getName().equals("hashCode"))
			return Integer.valueOf(System.identityHashCode(proxy));
		if (m.getName().equals("toString"))
			return "TestLights object";
		throw new UnsupportedOperationException(m.getName());
	}
}
