/*
 * Stands in for the management server (port 2148), which can't be had: the objects it holds in
 * memory (system group, this host's agent, Control Panel, providers, types, extensions, sample
 * bulbs and tubes, the test harness provider's objects, alert log) and the answers to fetches,
 * queries and operations, all computed from those objects.
 */
package vrts.ob.stub.server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.Uint64;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/**
 * The objects of the stand-in server. Every answer is built from the nodes held here; operations
 * change them. All public work is synchronized, as several client sessions share one store.
 */
class ObjectStore {

	/** Result codes (HRESULTs) of failed requests; 0 is success. */
	static final int E_ACCESSDENIED = 0x80070005;
	static final int E_INVALIDARG = 0x80070057;
	static final int E_NOTIMPL = 0x80004001;
	static final int E_NOTFOUND = 0x80070490;
	static final int E_FILENOTFOUND = 0x80070002;

	static final GUID ON_OFF_INTERFACE = new GUID("{3B4E39F0-86F8-11D3-AB8E-00C04F87C098}");
	static final GUID BRIGHTNESS_INTERFACE = new GUID("{3B4E39F1-86F8-11D3-AB8E-00C04F87C098}");

	/** Refresh (minor 1) and rescan (minor 2) of a system group, offered by the system provider. */
	static final GUID REFRESH_INTERFACE = new GUID("{E89E2FD0-07FB-11D2-A7C4-00A0C9249029}");

	/**
	 * New object ids (minor 2, input GUIDCount, answer GUIDs) from a system group, offered by the
	 * system provider: the program asks for them before it makes a group node or other object of
	 * its own (ISISProvider.getNextID).
	 */
	static final GUID ID_INTERFACE = new GUID("{3A998F90-0AF5-11D4-ABB5-00C04F87C098}");

	/** Operations of the test harness provider (major 1): create, delete, modify and relate its objects. */
	static final GUID HARNESS_INTERFACE = new GUID("{3A936BF0-6780-11D3-AB82-00C04F87C098}");

	/** Put on the objects the harness creates; its operation (major 1, minor 0) takes it off again. */
	static final GUID SUPPORT_INTERFACE = new GUID("{C288B2E0-105A-11D4-ABB6-00C04F87C098}");

	/** Type of the harness provider's sample objects, on which the console test suite runs its operations. */
	static final String DISK_PATH_TYPE = "vrts:isis:sample:disk_path";

	/** Types of which the harness creates objects. */
	static final String[] HARNESS_TYPES = { "vrts:isis:harness:type1", "vrts:isis:harness:type2" };

	/** Name under which the program looks up the system provider, which creates its group nodes. */
	static final String SYSTEM_PROVIDER = "system";

	/** Id of the bulb extension: the bulb provider names it, and both extension objects carry it. */
	static final String BULB_EXTENSION_ID = "{514CC9FD-A259-41D1-91E5-2D58E32AA3C7}";

	static final String BULB_TYPE = "VRTS_Sample_Bulb";
	static final String TUBE_TYPE = "VRTS_Sample_Tube";
	static final String EXTENSION_TYPE = "VRTS_Extension";
	static final String TASK_TYPE = "VRTS_Task";
	static final String GROUP_TYPE = "VRTS_GenericGroup";
	static final String CONFIGLET_TYPE = "VRTS_Configlet";
	static final String AGENT_TYPE = "VRTS_Agent";
	static final String DOMAIN_TYPE = "VRTS_Domain";
	static final String ASSISTANT_TYPE = "VRTS_Assistant";

	/**
	 * Interface of the assistant objects, offered by the bulb provider, whose AssistantCE names
	 * the extension that supplies its tasks.
	 */
	static final GUID ASSISTANT_INTERFACE = idFor("interface." + ASSISTANT_TYPE);

	/** Name of the agent that serves the bulbs and tubes in a domain. */
	static final String BULB_AGENT = "bulb";

	/** State bit of an agent that is up. */
	static final int AGENT_UP = 0x20000;

	/** Bulb State values. */
	static final int STATE_ON = 1;
	static final int STATE_OFF = 2;

	/** Task State of a finished task, as the task view reads it (1 started, 2 done). */
	static final int TASK_DONE = 2;

	/** A data object as the server holds it: the fields of a DBNode on the wire. */
	static class Node {
		final VxObjID m_id;
		final String m_type;
		final PropertySet m_data = new PropertySet();
		final Vector m_parents = new Vector();
		final Vector m_children = new Vector();
		final Vector m_interfaces = new Vector();
		/** Types of a group node's children (SimpleString); empty for other objects. */
		final Vector m_containedTypes = new Vector();
		VxObjID m_creator;
		/** TRANSIENT_ID of the agent that serves the object in a domain; null without a domain. */
		GUID m_agent;

		Node(String type, String key) {
			m_type = type;
			m_id = new VxObjID(idFor(key));
		}
	}

	/** Type name to its super type (null for the root type), in definition order. */
	private final Map m_superTypes = new LinkedHashMap();

	/** Type name to the interfaces the type itself adds. */
	private final Map m_typeInterfaces = new LinkedHashMap();

	/** Object id to node, in creation order. */
	private final Map m_nodes = new LinkedHashMap();

	/** Provider wire forms (ProviderId, Name, ExtensionId, Data). */
	private final Vector m_providers = new Vector();

	/** ImageFile name of an extension object to the file served for it. */
	private final Map m_files = new LinkedHashMap();

	private final VxObjID m_bulbProviderId = new VxObjID(idFor("provider.Bulb"));

	private final VxObjID m_systemProviderId = new VxObjID(idFor("provider." + SYSTEM_PROVIDER));

	private final VxObjID m_harnessProviderId = new VxObjID(idFor("provider.harness"));

	/** Reparse point (VxObjID) under the host to the system group (Node) of an agent. */
	private final Map m_reparsePoints = new LinkedHashMap();

	private final AlertLog m_alerts = new AlertLog();

	/** Data of the system provider, whose VERSION names the version served. */
	private final PropertySet m_systemData = new PropertySet();

	/** Number of tasks recorded, which keeps their ids apart. */
	private int m_taskCount;

	/** Number of objects the harness created, which keeps their names apart. */
	private int m_createdCount;

	/** TRANSIENT_ID of the domain's manager agent; null until {@link #serveDomain()}. */
	private GUID m_rootAgentId;

	/**
	 * Builds the objects of this host.
	 *
	 * @param bulbExtension the bulb extension jar served to the program (skin IsisSkin), or null
	 * @param webExtension the web plug-in jar served to the web console (skin WebSchema), or null
	 */
	ObjectStore(File bulbExtension, File webExtension) throws IOException, XError {
		defineType("VRTS_Object", null);
		defineType("VRTS_SystemGroup", "VRTS_Object", REFRESH_INTERFACE, ID_INTERFACE);
		defineType(GROUP_TYPE, "VRTS_Object");
		defineType(CONFIGLET_TYPE, "VRTS_Object");
		defineType("VRTS_HostAgent", "VRTS_Object");
		defineType(EXTENSION_TYPE, "VRTS_Object");
		defineType(TASK_TYPE, "VRTS_Object");
		defineType(BULB_TYPE, "VRTS_Object", ON_OFF_INTERFACE);
		defineType(TUBE_TYPE, BULB_TYPE, BRIGHTNESS_INTERFACE);
		defineType(AlertLog.LOG_TYPE, "VRTS_Object", AlertLog.LOG_INTERFACE);

		String os = System.getProperty("os.name");
		m_systemData.insert(version(ClientSession.SERVER_VERSION));
		VxObjID systemProviderId = addProvider(SYSTEM_PROVIDER, new GUID().toString(), m_systemData);
		PropertySet bulbData = new PropertySet();
		bulbData.insert(new Property(6, 0L, "AssistantCE", new SimpleString(BULB_EXTENSION_ID)));
		addProvider("Bulb", BULB_EXTENSION_ID, bulbData);
		addProvider("harness", new GUID().toString(), new PropertySet());
		// the system provider names the providers that loaded, every one held here; none failed
		StringBuilder loaded = new StringBuilder();
		for (Iterator it = m_providers.iterator(); it.hasNext();) {
			Object name = ((PropertySet) it.next()).getProperty("Name").getValue();
			loaded.append(loaded.length() == 0 ? "" : ",").append(name);
		}
		m_systemData.insert(new Property(7, 0L, "LOADED_PROVIDERS", new UnicodeString(loaded.toString())));
		m_systemData.insert(new Property(7, 0L, "FAILED_PROVIDERS", new UnicodeString("")));

		String hostName = "localhost";
		try {
			hostName = InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
		}
		Node group = addNode("VRTS_SystemGroup", "System", null);
		group.m_creator = systemProviderId;
		// the group nodes the program creates go under it
		group.m_containedTypes.addElement(new SimpleString(GROUP_TYPE));
		Node host = addNode("VRTS_HostAgent", hostName, group);
		host.m_creator = systemProviderId;
		host.m_data.insert(new Property(7, 0L, "Host", new UnicodeString(hostName)));
		host.m_data.insert(new Property(9, 0L, "HostGuid", idFor("host." + hostName)));
		host.m_data.insert(new Property(7, 0L, "OS_NAME", new UnicodeString(os)));
		host.m_data.insert(new Property(3, 0L, "State", new Uint32(AGENT_UP)));

		addBulb(BULB_TYPE, "Bulb1", host, STATE_ON, 0, 710, 60, 230, "Lumen Works");
		addBulb(BULB_TYPE, "Bulb2", host, STATE_OFF, 0, 1380, 100, 230, "Lumen Works");
		addBulb(TUBE_TYPE, "Tube1", host, STATE_ON, 50, 3350, 36, 230, "Glow Tubes");
		addBulb(TUBE_TYPE, "Tube2", host, STATE_OFF, 80, 5200, 58, 230, "Glow Tubes");
		// the Control Panel: a group of configlets the program shows as icons, named by their
		// DisplayName, whose default text stands as this server has no message catalog
		Node controlPanel = addNode(GROUP_TYPE, "Control Panel", group);
		controlPanel.m_creator = systemProviderId;
		controlPanel.m_containedTypes.addElement(new SimpleString(CONFIGLET_TYPE));
		String[][] configlets = { { "Users", "User Accounts" }, { "Extensions", "Extensions" },
				{ "Tasks", "Task Settings" } };
		for (int i = 0; i < configlets.length; i++) {
			Node configlet = addNode(CONFIGLET_TYPE, configlets[i][0], controlPanel);
			configlet.m_creator = systemProviderId;
			configlet.m_data.insert(new Property(16, 0L, "DisplayName",
					new I18N(new GUID(), new Uint32(0), new SimpleString(configlets[i][1]))));
		}

		// the test harness provider's objects, outside the host's tree
		defineType(DISK_PATH_TYPE, "VRTS_Object", HARNESS_INTERFACE);
		for (int i = 0; i < HARNESS_TYPES.length; i++)
			defineType(HARNESS_TYPES[i], "VRTS_Object");
		for (int i = 1; i <= 3; i++)
			addNode(DISK_PATH_TYPE, "DiskPath" + i, null).m_creator = m_harnessProviderId;
		addNode(AlertLog.LOG_TYPE, "Alerts", null).m_creator = systemProviderId;

		// The program takes the bulb extension for the objects of the bulb provider and its
		// interfaces; a persistent one (flag 1) it would apply to every object.
		if (bulbExtension != null)
			addExtension("IsisSkin", bulbExtension, 0);
		if (webExtension != null)
			addExtension("WebSchema", webExtension, 1);
	}

	/** A stable id for a name, so the program's caches stay valid across restarts. */
	static GUID idFor(String key) {
		return new GUID("{" + UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)) + "}");
	}

	private void defineType(String type, String superType, GUID... interfaces) {
		m_superTypes.put(type, superType);
		m_typeInterfaces.put(type, interfaces);
	}

	/**
	 * The system provider's VERSION as the program splits it at '#': the OS name, its version
	 * (which a Windows other than NT leaves out), its type (the machine's architecture) and the
	 * version served, as major.minor.
	 */
	private static Property version(int served) throws XError {
		String os = System.getProperty("os.name");
		String name = os.toLowerCase();
		String osVersion = name.indexOf("windows") != -1 && name.indexOf("windowsnt") == -1 ? ""
				: "#" + System.getProperty("os.version");
		return new Property(7, 0L, "VERSION", new UnicodeString(os + osVersion + "#"
				+ System.getProperty("os.arch") + "#" + served / 10 + "." + served % 10));
	}

	private VxObjID addProvider(String name, String extensionId, PropertySet data) throws XError {
		VxObjID id = new VxObjID(idFor("provider." + name));
		PropertySet provider = new PropertySet();
		provider.insert(new Property(11, 0L, "ProviderId", id));
		provider.insert(new Property(7, 0L, "Name", new UnicodeString(name)));
		provider.insert(new Property(6, 0L, "ExtensionId", new SimpleString(extensionId)));
		provider.insert(new Property(10, 0L, "Data", data));
		m_providers.addElement(provider);
		return id;
	}

	private Node addNode(String type, String name, Node parent) throws XError {
		Node node = new Node(type, type + "." + name);
		node.m_data.insert(new Property(7, 0L, "Name", new UnicodeString(name)));
		if (parent != null) {
			node.m_parents.addElement(parent.m_id);
			parent.m_children.addElement(node.m_id);
		}
		for (String t = type; t != null; t = (String) m_superTypes.get(t)) {
			GUID[] interfaces = (GUID[]) m_typeInterfaces.get(t);
			for (int i = 0; i < interfaces.length; i++)
				node.m_interfaces.addElement(interfaces[i]);
		}
		m_nodes.put(node.m_id, node);
		return node;
	}

	private void addBulb(String type, String name, Node parent, int state, int brightness,
			int intensity, int wattage, int voltage, String vendor) throws XError {
		Node bulb = addNode(type, name, parent);
		bulb.m_creator = m_bulbProviderId;
		bulb.m_data.insert(new Property(3, 0L, "State", new Uint32(state)));
		if (TUBE_TYPE.equals(type))
			bulb.m_data.insert(new Property(3, 0L, "Brightness", new Uint32(brightness)));
		bulb.m_data.insert(new Property(3, 0L, "Intensity", new Uint32(intensity)));
		bulb.m_data.insert(new Property(3, 0L, "Wattage", new Uint32(wattage)));
		bulb.m_data.insert(new Property(3, 0L, "Voltage", new Uint32(voltage)));
		bulb.m_data.insert(new Property(7, 0L, "Vendor", new UnicodeString(vendor)));
	}

	/**
	 * An extension object for one skin; version and name come from the jar's manifest.
	 */
	private void addExtension(String skin, File jar, int flags) throws IOException, XError {
		String version = "1.0";
		String name = jar.getName();
		try (JarFile file = new JarFile(jar)) {
			Manifest manifest = file.getManifest();
			if (manifest != null) {
				Attributes attributes = manifest.getMainAttributes();
				if (attributes.getValue("ExtensionVersion") != null)
					version = attributes.getValue("ExtensionVersion");
				if (attributes.getValue("ExtensionName") != null)
					name = attributes.getValue("ExtensionName");
			}
		}
		String imageFile = skin + "/" + jar.getName();
		Node extension = addNode(EXTENSION_TYPE, skin + "." + jar.getName(), null);
		extension.m_data.update(new Property(7, 0L, "Name", new UnicodeString(name)));
		extension.m_data.insert(new Property(6, 0L, "Id", new SimpleString(BULB_EXTENSION_ID)));
		extension.m_data.insert(new Property(6, 0L, "Skin", new SimpleString(skin)));
		extension.m_data.insert(new Property(6, 0L, "Platform", new SimpleString("Java")));
		extension.m_data.insert(new Property(6, 0L, "Locale", new SimpleString("1033")));
		extension.m_data.insert(new Property(6, 0L, "Version", new SimpleString(version)));
		extension.m_data.insert(new Property(3, 0L, "Flags", new Uint32(flags)));
		extension.m_data.insert(new Property(5, 0L, "FileSize", new Uint64(jar.length())));
		extension.m_data.insert(new Property(7, 0L, "ImageFile", new UnicodeString(imageFile)));
		extension.m_data.insert(new Property(6, 0L, "SymbolicName", new SimpleString(name)));
		m_files.put(imageFile, jar);
	}

	/** Whether type is the wanted type or derives from it. */
	boolean isA(String type, String wanted) {
		for (String t = type; t != null; t = (String) m_superTypes.get(t)) {
			if (t.equals(wanted))
				return true;
		}
		return false;
	}

	/** The file served for an extension's ImageFile, or null. */
	synchronized File getFile(String imageFile) {
		return (File) m_files.get(imageFile);
	}

	synchronized Vector getProviders() {
		return new Vector(m_providers);
	}

	/** The objects with the given ids; unknown ids are left out. */
	synchronized Vector fetchByIds(Vector ids) throws XError {
		Vector objects = new Vector();
		for (int i = 0; i < ids.size(); i++) {
			Node node = (Node) m_nodes.get(ids.elementAt(i));
			if (node != null)
				objects.addElement(toWire(node));
		}
		return objects;
	}

	/** The objects of the type or of a type derived from it. */
	synchronized Vector fetchByType(String type) throws XError {
		Vector objects = new Vector();
		for (Iterator it = m_nodes.values().iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			if (isA(node.m_type, type))
				objects.addElement(toWire(node));
		}
		return objects;
	}

	/** The objects of the type (or derived) that carry the interface. */
	synchronized Vector fetchByInterface(GUID interfaceId, String type) throws XError {
		Vector objects = new Vector();
		for (Iterator it = m_nodes.values().iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			if (isA(node.m_type, type) && node.m_interfaces.contains(interfaceId))
				objects.addElement(toWire(node));
		}
		return objects;
	}

	/**
	 * Runs a query of the form the program sends:
	 * <code>SELECT FROM type [WHERE cond]</code>, where cond joins
	 * <code>property EQ value</code>, <code>property NE value</code> and
	 * <code>property matches regex</code> with AND, OR and parentheses.
	 *
	 * @exception IllegalArgumentException if the query can't be parsed.
	 */
	synchronized Vector fetchByQuery(String query) throws XError {
		List tokens = new ArrayList();
		for (String word : query.replace("(", " ( ").replace(")", " ) ").trim().split("\\s+"))
			tokens.add(word);
		if (tokens.size() < 3 || !"SELECT".equalsIgnoreCase((String) tokens.get(0))
				|| !"FROM".equalsIgnoreCase((String) tokens.get(1)))
			throw new IllegalArgumentException("Not a query: " + query);
		String type = (String) tokens.get(2);
		List condition = tokens.subList(3, tokens.size());
		if (!condition.isEmpty()) {
			if (!"WHERE".equalsIgnoreCase((String) condition.get(0)))
				throw new IllegalArgumentException("WHERE expected: " + query);
			condition = condition.subList(1, condition.size());
		}
		Vector objects = new Vector();
		for (Iterator it = m_nodes.values().iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			if (!isA(node.m_type, type))
				continue;
			int[] position = new int[1];
			boolean match = condition.isEmpty() || matchOr(condition, position, node);
			if (position[0] != condition.size())
				throw new IllegalArgumentException("Unexpected " + condition.get(position[0]));
			if (match)
				objects.addElement(toWire(node));
		}
		return objects;
	}

	private boolean matchOr(List tokens, int[] position, Node node) {
		boolean result = matchAnd(tokens, position, node);
		while (position[0] < tokens.size() && "OR".equalsIgnoreCase((String) tokens.get(position[0]))) {
			position[0]++;
			result = matchAnd(tokens, position, node) | result;
		}
		return result;
	}

	private boolean matchAnd(List tokens, int[] position, Node node) {
		boolean result = matchTerm(tokens, position, node);
		while (position[0] < tokens.size() && "AND".equalsIgnoreCase((String) tokens.get(position[0]))) {
			position[0]++;
			result = matchTerm(tokens, position, node) & result;
		}
		return result;
	}

	private boolean matchTerm(List tokens, int[] position, Node node) {
		if (position[0] >= tokens.size())
			throw new IllegalArgumentException("Incomplete condition");
		String first = (String) tokens.get(position[0]++);
		if ("(".equals(first)) {
			boolean result = matchOr(tokens, position, node);
			if (position[0] >= tokens.size() || !")".equals(tokens.get(position[0]++)))
				throw new IllegalArgumentException(") expected");
			return result;
		}
		if (position[0] + 1 >= tokens.size())
			throw new IllegalArgumentException("Incomplete condition");
		String operator = (String) tokens.get(position[0]++);
		String value = (String) tokens.get(position[0]++);
		Property property = node.m_data.getProperty(first);
		String actual = property == null ? null : property.getValue().toString();
		if (property != null && property.getValue() instanceof GUID) {
			actual = actual.toUpperCase();
			value = value.toUpperCase();
		}
		if ("EQ".equalsIgnoreCase(operator))
			return value.equals(actual);
		if ("NE".equalsIgnoreCase(operator))
			return actual != null && !value.equals(actual);
		if ("matches".equalsIgnoreCase(operator))
			return actual != null && actual.matches(value);
		throw new IllegalArgumentException("Unknown operator " + operator);
	}

	/**
	 * The type objects (VRTS_Type) in wire form: ObjectId, ObjectType, TypeName, Flags, Data
	 * (the properties objects of the type carry), SuperTypes and the type's own InterfaceList.
	 */
	synchronized Vector getTypes() throws XError {
		Vector types = new Vector();
		for (Iterator it = m_superTypes.keySet().iterator(); it.hasNext();) {
			String type = (String) it.next();
			PropertySet data = new PropertySet();
			for (Iterator nodes = m_nodes.values().iterator(); nodes.hasNext();) {
				Node node = (Node) nodes.next();
				if (!node.m_type.equals(type))
					continue;
				for (Iterator props = node.m_data.getProperties().iterator(); props.hasNext();) {
					Property property = (Property) props.next();
					if (data.getProperty(property.getKey()) == null)
						data.insert(new Property(property.getPropertyType(), 0L, property.getKey(),
								property.getValue()));
				}
			}
			Vector superTypes = new Vector();
			if (m_superTypes.get(type) != null)
				superTypes.addElement(new SimpleString((String) m_superTypes.get(type)));
			GUID[] interfaces = (GUID[]) m_typeInterfaces.get(type);
			PropertySet typeObject = new PropertySet();
			typeObject.insert(new Property(11, 0L, "ObjectId", new VxObjID(idFor("type." + type))));
			typeObject.insert(new Property(6, 0L, "ObjectType", new SimpleString("VRTS_Type")));
			typeObject.insert(new Property(6, 0L, "TypeName", new SimpleString(type)));
			typeObject.insert(new Property(3, 0L, "Flags", new Uint32(0)));
			typeObject.insert(new Property(10, 0L, "Data", data));
			typeObject.insert(new Property(6, 0L, "SuperTypes", superTypes), false);
			typeObject.insert(new Property(10, 0L, "InterfaceList", interfaceList(interfaces)), false);
			types.addElement(typeObject);
		}
		return types;
	}

	private Vector interfaceList(GUID[] interfaces) throws XError {
		Vector list = new Vector();
		for (int i = 0; i < interfaces.length; i++) {
			PropertySet entry = new PropertySet();
			entry.insert(new Property(9, 0L, "Interface", interfaces[i]));
			boolean system = REFRESH_INTERFACE.equals(interfaces[i]) || ID_INTERFACE.equals(interfaces[i])
					|| AlertLog.LOG_INTERFACE.equals(interfaces[i]);
			boolean harness = HARNESS_INTERFACE.equals(interfaces[i]) || SUPPORT_INTERFACE.equals(interfaces[i]);
			entry.insert(new Property(11, 0L, "Provider",
					system ? m_systemProviderId : harness ? m_harnessProviderId : m_bulbProviderId));
			if (!system && !harness)
				entry.insert(new Property(9, 0L, "Extension", new GUID(BULB_EXTENSION_ID)));
			list.addElement(entry);
		}
		return list;
	}

	/** A node in DBNode wire form. */
	private PropertySet toWire(Node node) throws XError {
		PropertySet object = new PropertySet();
		object.insert(new Property(11, 0L, "ObjectId", node.m_id));
		object.insert(new Property(6, 0L, "ObjectType", new SimpleString(node.m_type)));
		object.insert(new Property(3, 0L, "Flags", new Uint32(0)));
		if (node.m_creator != null)
			object.insert(new Property(11, 0L, "CreatorId", node.m_creator));
		object.insert(new Property(11, 0L, "ChildList", new Vector(node.m_children)), false);
		object.insert(new Property(11, 0L, "ParentList", new Vector(node.m_parents)), false);
		if (!node.m_containedTypes.isEmpty())
			object.insert(new Property(6, 0L, "ContainedTypes", new Vector(node.m_containedTypes)), false);
		GUID[] interfaces = (GUID[]) node.m_interfaces.toArray(new GUID[0]);
		object.insert(new Property(10, 0L, "InterfaceList", interfaceList(interfaces)), false);
		object.insert(new Property(10, 0L, "Data", (PropertySet) node.m_data.clone()));
		return object;
	}

	/**
	 * Runs an operation on an object: on the on/off interface minor 1 switches on and 2 off; on
	 * the brightness interface minor 1 sets Brightness (0..100) from the input; on the refresh
	 * interface minor 1 (refresh) and 2 (rescan) re-read nothing, as this store is the source; on
	 * the id interface minor 2 hands out GUIDCount new ids and changes nothing, and minor 4 (Finger)
	 * changes nothing, the server answering it from its sessions; on the alert log
	 * interface minor 1 answers the latest GetLatestAlertsCount alerts and changes nothing.
	 *
	 * @param changed receives the properties that were set
	 * @param output receives the answer's data: the properties that were set, the new ids (GUIDs)
	 * or the alerts
	 * @return 0, or the failure code
	 */
	synchronized int operate(VxObjID objectId, GUID interfaceId, int major, int minor,
			PropertySet input, PropertySet changed, PropertySet output) throws XError {
		Node node = (Node) m_nodes.get(objectId);
		if (node == null)
			return E_NOTFOUND;
		if (interfaceId == null || !node.m_interfaces.contains(interfaceId) || major != 0)
			return E_NOTIMPL;
		if (ON_OFF_INTERFACE.equals(interfaceId) && (minor == 1 || minor == 2)) {
			changed.insert(new Property(3, 0L, "State", new Uint32(minor == 1 ? STATE_ON : STATE_OFF)));
		} else if (BRIGHTNESS_INTERFACE.equals(interfaceId) && minor == 1) {
			Property brightness = input == null ? null : input.getProperty("Brightness");
			if (brightness == null || !(brightness.getValue() instanceof Uint32))
				return E_INVALIDARG;
			long value = ((Uint32) brightness.getValue()).longValue();
			if (value > 100)
				return E_INVALIDARG;
			changed.insert(new Property(3, 0L, "Brightness", new Uint32(value)));
		} else if (REFRESH_INTERFACE.equals(interfaceId) && (minor == 1 || minor == 2)) {
		} else if (ID_INTERFACE.equals(interfaceId) && minor == 4) {
			return 0;
		} else if (ID_INTERFACE.equals(interfaceId) && minor == 2) {
			Property count = input == null ? null : input.getProperty("GUIDCount");
			if (count == null || !(count.getValue() instanceof Uint32))
				return E_INVALIDARG;
			Vector ids = new Vector();
			for (long i = ((Uint32) count.getValue()).longValue(); i > 0; i--)
				ids.addElement(new GUID("{" + UUID.randomUUID() + "}"));
			output.insert(new Property(9, 0L, "GUIDs", ids), false);
			return 0;
		} else if (AlertLog.LOG_INTERFACE.equals(interfaceId) && minor == 1) {
			Property count = input == null ? null : input.getProperty("GetLatestAlertsCount");
			if (count == null || !(count.getValue() instanceof Uint32))
				return E_INVALIDARG;
			m_alerts.latest(((Uint32) count.getValue()).longValue(), output);
			return 0;
		} else {
			return E_NOTIMPL;
		}
		node.m_data.merge(changed);
		output.merge(changed);
		return 0;
	}

	/**
	 * Runs an operation of the test harness provider (major 1) with the input the console test
	 * suite sends: on the harness interface minor 1 creates an object of the harness type
	 * DATABASE_OBJECT_TYPE (answer ObjectId), 2 deletes the OBJECTCNT objects OBJECTID0.., 3 merges
	 * PropsetToSet into the object ObjectId, 4 makes ChildId a child of ParentId; on the support
	 * interface minor 0 takes that interface off the object.
	 *
	 * @param notices receives the change notices to push: NotificationId, ObjectId, ObjectType, Data
	 * @param output receives the answer's data
	 * @return 0, or the failure code
	 */
	synchronized int operateHarness(VxObjID objectId, GUID interfaceId, int minor, PropertySet input,
			Vector notices, PropertySet output) throws XError {
		Node node = (Node) m_nodes.get(objectId);
		if (node == null)
			return E_NOTFOUND;
		if (interfaceId == null || !node.m_interfaces.contains(interfaceId))
			return E_NOTIMPL;
		if (SUPPORT_INTERFACE.equals(interfaceId) && minor == 0) {
			node.m_interfaces.removeElement(SUPPORT_INTERFACE);
			PropertySet data = new PropertySet();
			data.insert(new Property(10, 0L, "InterfaceList",
					interfaceList((GUID[]) node.m_interfaces.toArray(new GUID[0]))), false);
			notices.addElement(notice(node, "interface.change", data));
			return 0;
		}
		if (!HARNESS_INTERFACE.equals(interfaceId) || input == null)
			return E_NOTIMPL;
		if (minor == 1) {
			Property type = input.getProperty("DATABASE_OBJECT_TYPE");
			String name = type == null ? null : type.getValue().toString();
			if (!Arrays.asList(HARNESS_TYPES).contains(name))
				return E_INVALIDARG;
			Node created = addNode(name, name.substring(name.lastIndexOf(':') + 1) + "-" + ++m_createdCount, null);
			created.m_creator = m_harnessProviderId;
			created.m_agent = node.m_agent;
			created.m_interfaces.addElement(HARNESS_INTERFACE);
			created.m_interfaces.addElement(SUPPORT_INTERFACE);
			notices.addElement(notice(created, "object.add", toWire(created)));
			output.insert(new Property(11, 0L, "ObjectId", created.m_id));
		} else if (minor == 2) {
			Property count = input.getProperty("OBJECTCNT");
			if (count == null || !(count.getValue() instanceof Uint32))
				return E_INVALIDARG;
			Vector targets = new Vector();
			for (long i = 0; i < ((Uint32) count.getValue()).longValue(); i++) {
				Node target = harnessNode(input, "OBJECTID" + i);
				if (target == null)
					return E_INVALIDARG;
				targets.addElement(target);
			}
			for (int i = 0; i < targets.size(); i++) {
				Node target = (Node) targets.elementAt(i);
				m_nodes.remove(target.m_id);
				notices.addElement(notice(target, "object.delete", (PropertySet) target.m_data.clone()));
				for (int j = 0; j < target.m_parents.size(); j++) {
					Node parent = (Node) m_nodes.get(target.m_parents.elementAt(j));
					if (parent != null && parent.m_children.removeElement(target.m_id))
						notices.addElement(relationNotice(parent, true));
				}
				for (int j = 0; j < target.m_children.size(); j++) {
					Node child = (Node) m_nodes.get(target.m_children.elementAt(j));
					if (child != null && child.m_parents.removeElement(target.m_id))
						notices.addElement(relationNotice(child, false));
				}
			}
		} else if (minor == 3) {
			Node target = harnessNode(input, "ObjectId");
			Property set = input.getProperty("PropsetToSet");
			if (target == null || set == null || !(set.getValue() instanceof PropertySet))
				return E_INVALIDARG;
			target.m_data.merge((PropertySet) set.getValue());
			notices.addElement(notice(target, "data.change", (PropertySet) set.getValue()));
		} else if (minor == 4) {
			Node child = harnessNode(input, "ChildId");
			Node parent = harnessNode(input, "ParentId");
			if (child == null || parent == null)
				return E_INVALIDARG;
			if (!parent.m_children.contains(child.m_id)) {
				parent.m_children.addElement(child.m_id);
				child.m_parents.addElement(parent.m_id);
			}
			notices.addElement(relationNotice(parent, true));
			notices.addElement(relationNotice(child, false));
		} else {
			return E_NOTIMPL;
		}
		return 0;
	}

	/** The object with the harness interface whose id the input holds under the key, or null. */
	private Node harnessNode(PropertySet input, String key) {
		Property id = input.getProperty(key);
		Node node = id == null ? null : (Node) m_nodes.get(id.getValue());
		return node != null && node.m_interfaces.contains(HARNESS_INTERFACE) ? node : null;
	}

	/** The change notice (message 11) event.vrts.dom.object.TYPE.CHANGE of the object, with the data. */
	private static PropertySet notice(Node node, String change, PropertySet data) throws XError {
		PropertySet notice = new PropertySet();
		notice.insert(new Property(3, 0L, "Message", new Uint32(11)));
		notice.insert(new Property(3, 0L, "Flags", new Uint32(0)));
		notice.insert(new Property(6, 0L, "NotificationId",
				new SimpleString("event.vrts.dom.object." + node.m_type + "." + change)));
		notice.insert(new Property(11, 0L, "ObjectId", node.m_id));
		notice.insert(new Property(6, 0L, "ObjectType", new SimpleString(node.m_type)));
		notice.insert(new Property(10, 0L, "Data", data));
		return notice;
	}

	/** The notice of the object's new child list (relation.child) or parent list (relation.parent). */
	private static PropertySet relationNotice(Node node, boolean children) throws XError {
		PropertySet data = new PropertySet();
		data.insert(new Property(11, 0L, children ? "ChildList" : "ParentList",
				new Vector(children ? node.m_children : node.m_parents)), false);
		return notice(node, children ? "relation.child" : "relation.parent", data);
	}

	/**
	 * Makes this host a domain (as a version 33 server has): the domain object "Root" (the
	 * manager agent), the host agent and the "bulb" agent that serves the bulbs and tubes. Every
	 * object then belongs to one agent; the manager sees the objects of all of them but the
	 * agents' own system groups, which the host leads to through reparse points. Each agent has
	 * an assistant object, and the log tells that each agent is up.
	 */
	synchronized void serveDomain() throws XError {
		defineType(AGENT_TYPE, "VRTS_Object");
		defineType(DOMAIN_TYPE, AGENT_TYPE);
		defineType(ASSISTANT_TYPE, "VRTS_Object", ASSISTANT_INTERFACE);
		m_systemData.merge(version(ClientSession.DOMAIN_VERSION));
		Node host = null;
		for (Iterator it = m_nodes.values().iterator(); host == null && it.hasNext();) {
			Node node = (Node) it.next();
			if (node.m_type.equals("VRTS_HostAgent"))
				host = node;
		}
		String hostName = host.m_data.getProperty("Host").getValue().toString();
		m_rootAgentId = idFor("agent.root");
		Node root = addAgent(DOMAIN_TYPE, "Root", hostName, m_rootAgentId);
		root.m_data.insert(new Property(7, 0L, "IpAddresses",
				new UnicodeString(InetAddress.getLoopbackAddress().getHostAddress())));
		GUID hostAgentId = idFor("agent." + hostName);
		GUID bulbAgentId = idFor("agent." + BULB_AGENT);
		Node hostAgent = addAgent(AGENT_TYPE, hostName, hostName, hostAgentId);
		Node bulbAgent = addAgent(AGENT_TYPE, BULB_AGENT, hostName, bulbAgentId);
		Vector types = new Vector();
		types.addElement(new SimpleString(BULB_TYPE));
		types.addElement(new SimpleString(TUBE_TYPE));
		bulbAgent.m_data.insert(new Property(6, 0L, "AGENT_TYPES", types), false);
		for (Iterator it = m_nodes.values().iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			if (isA(node.m_type, BULB_TYPE))
				node.m_agent = bulbAgentId;
			else if (node.m_type.equals("VRTS_HostAgent"))
				node.m_agent = hostAgentId;
			else
				node.m_agent = m_rootAgentId;
		}
		Node[] agents = { root, hostAgent, bulbAgent };
		for (int i = 0; i < agents.length; i++) {
			String name = agents[i].m_data.getProperty("Name").getValue().toString();
			GUID agentId = (GUID) agents[i].m_data.getProperty("TRANSIENT_ID").getValue();
			Node assistant = addNode(ASSISTANT_TYPE, name, null);
			assistant.m_creator = m_bulbProviderId;
			assistant.m_agent = agentId;
			if (agents[i] != root) {
				Node group = addNode("VRTS_SystemGroup", name, null);
				group.m_creator = m_systemProviderId;
				group.m_agent = agentId;
				VxObjID point = new VxObjID(idFor("reparse." + name));
				host.m_children.addElement(point);
				m_reparsePoints.put(point, group);
			}
			PropertySet agent = new PropertySet();
			agent.insert(new Property(11, 0L, "AgentOid", agents[i].m_id));
			m_alerts.add("event.alert.vrts.agent.up", m_systemProviderId, m_rootAgentId, "Agent",
					"Agent " + name + " is up", "The agent " + name + " on " + hostName + " is up.", agent);
		}
	}

	/** An agent object (VRTS_Agent or VRTS_Domain) of this host that is up. */
	private Node addAgent(String type, String name, String hostName, GUID transientId) throws XError {
		Node agent = addNode(type, name, null);
		agent.m_data.insert(new Property(9, 0L, "TRANSIENT_ID", transientId));
		agent.m_data.insert(new Property(6, 0L, "PERSISTENT_ID", new SimpleString(transientId.toString())));
		agent.m_data.insert(new Property(7, 0L, "Host", new UnicodeString(hostName)));
		agent.m_data.insert(new Property(9, 0L, "HostGuid", idFor("host." + hostName)));
		agent.m_data.insert(new Property(7, 0L, "OS_NAME", new UnicodeString(System.getProperty("os.name"))));
		agent.m_data.insert(new Property(3, 0L, "State", new Uint32(AGENT_UP)));
		return agent;
	}

	/** TRANSIENT_ID of the domain's manager agent, or null without a domain. */
	synchronized GUID getRootAgentId() {
		return m_rootAgentId;
	}

	/**
	 * Whether the agent serves the object: without a domain every object; otherwise the agent's
	 * own, and for the manager all but other agents' system groups.
	 */
	synchronized boolean serves(GUID agentId, VxObjID objectId) {
		Node node = (Node) m_nodes.get(objectId);
		return node != null && (node.m_agent == null || node.m_agent.equals(agentId)
				|| m_rootAgentId.equals(agentId) && !node.m_type.equals("VRTS_SystemGroup"));
	}

	/**
	 * The answers for the reparse points among the ids (FetchResponse30.unmarshall33): for each,
	 * an AgentData entry of the agent whose system group it leads to, with that group and the
	 * ReparseMap from the point to it.
	 */
	synchronized Vector fetchReparsed(Vector ids) throws XError {
		Vector entries = new Vector();
		for (int i = 0; i < ids.size(); i++) {
			Node group = (Node) m_reparsePoints.get(ids.elementAt(i));
			if (group == null)
				continue;
			PropertySet link = new PropertySet();
			link.insert(new Property(11, 0L, "SrcObjID", (VxObjID) ids.elementAt(i)));
			link.insert(new Property(11, 0L, "TrgObjID", group.m_id));
			Vector links = new Vector();
			links.addElement(link);
			Vector objects = new Vector();
			objects.addElement(toWire(group));
			PropertySet data = new PropertySet();
			data.insert(new Property(9, 0L, "AgentID", group.m_agent));
			data.insert(new Property(12, 0L, "Objects", objects), false);
			data.insert(new Property(10, 0L, "ReparseMap", links), false);
			PropertySet entry = new PropertySet();
			entry.insert(new Property(10, 0L, "Data", data));
			entries.addElement(entry);
		}
		return entries;
	}

	/** The objects (wire form) of the list that the agent serves. */
	Vector servedBy(GUID agentId, Vector objects) {
		Vector served = new Vector();
		for (int i = 0; i < objects.size(); i++) {
			PropertySet object = (PropertySet) objects.elementAt(i);
			if (serves(agentId, (VxObjID) object.getProperty("ObjectId").getValue()))
				served.addElement(object);
		}
		return served;
	}

	/**
	 * The agents whose views hold the object: its own agent and the manager; null (the one
	 * view) without a domain.
	 */
	synchronized GUID[] getViewsOf(VxObjID objectId) {
		Node node = (Node) m_nodes.get(objectId);
		if (node == null || node.m_agent == null)
			return new GUID[] { null };
		if (node.m_agent.equals(m_rootAgentId))
			return new GUID[] { m_rootAgentId };
		return new GUID[] { node.m_agent, m_rootAgentId };
	}

	/**
	 * Records an operation that has run as a finished task: its name, the object it ran on, the
	 * start and end time (seconds since 1970), state done, 100 percent, result 0 and the operation
	 * codes. It stays until {@link #removeTask(VxObjID)}.
	 *
	 * @return the task in DBNode wire form
	 */
	synchronized PropertySet addTask(VxObjID objectId, GUID interfaceId, int major, int minor)
			throws XError {
		Node task = addNode(TASK_TYPE, String.valueOf(++m_taskCount), null);
		task.m_data.update(new Property(7, 0L, "Name", new UnicodeString(taskName(interfaceId, minor))));
		Uint64 now = new Uint64(System.currentTimeMillis() / 1000);
		task.m_data.insert(new Property(11, 0L, "ObjectId", objectId));
		task.m_data.insert(new Property(5, 0L, "StartTime", now));
		task.m_data.insert(new Property(5, 0L, "EndTime", now));
		task.m_data.insert(new Property(3, 0L, "State", new Uint32(TASK_DONE)));
		task.m_data.insert(new Property(3, 0L, "PercentComplete", new Uint32(100)));
		task.m_data.insert(new Property(3, 0L, "Result", new Uint32(0)));
		task.m_data.insert(new Property(3, 0L, "MajorCode", new Uint32(major)));
		task.m_data.insert(new Property(3, 0L, "MinorCode", new Uint32(minor)));
		return toWire(task);
	}

	/**
	 * Removes a task.
	 *
	 * @return its last properties, which the delete notice carries, or null if it is gone
	 */
	synchronized PropertySet removeTask(VxObjID taskId) {
		Node task = (Node) m_nodes.remove(taskId);
		return task == null ? null : (PropertySet) task.m_data.clone();
	}

	/**
	 * Logs an operation that has run as an alert that names the object, what was done and by
	 * whom ("Bulb1 switched off by admin"), from the object's provider and agent.
	 *
	 * @return the event that tells it
	 */
	synchronized PropertySet logOperation(VxObjID objectId, GUID interfaceId, int minor,
			PropertySet changed, String user) throws XError {
		Node node = (Node) m_nodes.get(objectId);
		String name = node.m_data.getProperty("Name").getValue().toString();
		String done;
		if (ON_OFF_INTERFACE.equals(interfaceId))
			done = minor == 1 ? "switched on" : "switched off";
		else if (BRIGHTNESS_INTERFACE.equals(interfaceId))
			done = "set to brightness " + changed.getProperty("Brightness").getValue();
		else
			done = minor == 1 ? "refreshed" : "rescanned";
		return m_alerts.add("event.alert.vrts.operation", node.m_creator, node.m_agent, "Operation",
				name + " " + done + " by " + user, "The operation " + taskName(interfaceId, minor)
						+ " ran on " + name + " (" + node.m_type + ") for the user " + user + ".", null);
	}

	private static String taskName(GUID interfaceId, int minor) {
		if (ON_OFF_INTERFACE.equals(interfaceId))
			return minor == 1 ? "Switch on" : "Switch off";
		if (BRIGHTNESS_INTERFACE.equals(interfaceId))
			return "Set brightness";
		return minor == 1 ? "Refresh" : "Rescan";
	}

	/** The type of an object, or null. */
	synchronized String getType(VxObjID objectId) {
		Node node = (Node) m_nodes.get(objectId);
		return node == null ? null : node.m_type;
	}
}
