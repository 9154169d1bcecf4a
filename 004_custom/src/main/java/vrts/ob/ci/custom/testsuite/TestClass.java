/*
 * Runs an interactive console menu for exercising containers and their data objects. test() loops,
 * prints a numbered menu, reads a choice through readFromConsole and calls one private action
 * method for that choice. Containers are created by reflection and kept in m_containers under the
 * name typed at the prompt. Every other action looks its container up there first and returns with
 * a message if the name is unknown. The instance is also the listener for each container it
 * creates, printing change, event and connection-break notifications, and exceptions an action
 * does not handle reach the catch in test(), which prints them and shows the menu again.
 */
package vrts.ob.ci.custom.testsuite;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

import vrts.ob.ci.custom.dom.CIObjectFactory;
import vrts.ob.ci.custom.dom.CustomDatabase;
import vrts.ob.ci.custom.dom.CustomTypeObject;
import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertyTypeFactory;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;

public class TestClass
    implements IDatabaseListener
{
    private final static int ISIS_PORT_NUMBER = 2148;

    /**
     * Reads one line from standard input one byte at a time, casting each byte straight to a char,
     * so only single-byte characters come through unchanged. It returns an empty string if reading
     * throws; callers use the empty string as the end marker of their list prompts, and test()
     * treats it as no choice.
     */
    private String readFromConsole(String stringToRead)
    {
        char toRead = ' ';

        StringBuffer buffer =
            new StringBuffer();

        System.out.print("Enter " + stringToRead + ": ");
        do {
            try {
                int read = System.in.read();
                // -1 means end of input; breaking keeps whatever was read before it, so input
                // "abc" with no trailing newline returns "abc", and end of input with nothing
                // typed returns "".
                if (read == -1) {
                    break;
                }
                toRead = (char) read;

                // Carriage return and newline are dropped so the result is the same for CRLF and
                // LF input; the loop ends on newline or at end of input.
                if (toRead != '\r' && toRead != '\n') {
                    buffer.append(toRead);
                }
            }
            catch (Exception e) {
                System.out.println("Exception while reading input.");
                return "";
            }
        } while (toRead != '\n');

        return buffer.toString();
    }

    /**
     * Reads a container name, an object type and a count, then hands them to TestObjectCreate. The
     * count must parse as an int, so "10" gives 10, while "ten" prints "Invalid Number format" and
     * returns without constructing anything.
     */
    private void testObjectCreate()
        throws Exception
    {

        String databaseName = readFromConsole("Database Name");
                              
                              
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        String objectType = readFromConsole("Object Type");

        String objectCount = readFromConsole("Number of Objects to create");
        int count = 0;
        try {
            count = Integer.parseInt(objectCount);
        }
        catch (Exception e) {
            System.out.println("Invalid Number format");
            return;
        }
        System.out.println("\n\n");
        try {


            // Only the construction is performed here; the reference is not used afterwards.
            TestObjectCreate test = new TestObjectCreate(customDatabase, objectType, count);

        } catch (Exception e) {
            System.out.println("Objects creation test failed.");
            e.printStackTrace();
            // The failure is printed here and then rethrown, so test() catches it and reports it a
            // second time as "CI activity failed.".
            throw e;
        }
    }

    /**
     * Looks up one object by its GUID text and prints its toString form. A null result from
     * getObject is reported as a message rather than an error, and an XError from the container
     * prints its description; other exceptions go up to test().
     */
    private void testFetchById()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        String objId = readFromConsole("Object Id");

        try {
            IData obj = customDatabase.getObject(new VxObjID(new GUID(objId)));
            if (obj == null) {
                System.out.println("\n\ngetObject returned null fo given ID!\n");
            }

            else {
                System.out.println(obj.toString());
            }
        }
        catch (XError err) {
            System.out.println("Error while getting object");
            System.out.println(err.getErrorDescription());
        }
    }

    /**
     * Collects IDs one per prompt until an empty line, then fetches them all with a single
     * getObjects call and prints each result's id, type and properties. An empty first entry still
     * calls getObjects, with an empty vector.
     */
    private void testFetchByMultipleIds()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        Vector ids = new Vector();
        VxObjID vxobjid;

        System.out.println("\n please enter the ids. In the end press enter");
        String objId = readFromConsole("Object Id");
        // The empty string is the terminator, which also covers end of input and read errors in
        // readFromConsole.
        while (!objId.equals("")) {
            vxobjid = new VxObjID(new GUID(objId));
            ids.addElement(vxobjid);
            objId = readFromConsole("Object Id");
        }

        try {
            Vector objects = customDatabase.getObjects(ids);
            if (objects == null) {
                System.out.println("\n\n getObjects(ids) returned null fo given ID!\n");
            }
            else {
                for (int i = 0; i < objects.size(); i++) {
                    // Each element is cast to IData; an element of another class would raise
                    // ClassCastException, which is not an XError and so goes up to test().
                    IData obj = (IData)objects.elementAt(i);
                    System.out.println("------ Object " + (i + 1));
                    System.out.println("Object Id " + obj.getId());
                    System.out.println("Object type " + obj.getType());
                    System.out.println("Object properties" + obj.getProperties());
                    System.out.println("-----------------");
                }
            }
        }
        catch (XError err) {
            System.out.println("Error while getting object using getObjects(Vector)");
            System.out.println(err.getErrorDescription());
        }
    }

    /**
     * Creates a container under a new name by reflection and registers this object for all of its
     * events. A name already present in m_containers is refused, and the existing entry is left
     * untouched.
     */
    private void testCreateContainer()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        if (m_containers.get(databaseName) != null)
        {
            System.out.println("\n\n Container with this name already exitsts");
            System.out.println("\n\n no new Container created");
        }
        else
        {
            try {

                // create the custom Database object.
                CIObjectFactory factory = CIObjectFactory.getInstance();

                // The factory maps the numeric type code to the class to instantiate; that class
                // must have a public constructor taking a single String, or getConstructor throws.
                Class newObjectClass = factory.getClassForType(2001);

                // get the constructor taking the database name.
                Class[] paramClasses = new Class[1];
                // The String class object is resolved once through classForName and cached in the
                // static stringClass for later calls.
                paramClasses[0] = (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);

                Constructor newObjectConstructor = newObjectClass.getConstructor(paramClasses);

                Object[] paramObjects = new Object[1];
                paramObjects[0] = databaseName;

                // The new container is registered for "*" events with this listener and stored
                // only after construction and registration succeed, so a failure at any step
                // leaves m_containers unchanged.
                IContainer customDatabase = (IContainer) newObjectConstructor.newInstance(paramObjects);

                // register for events...
                customDatabase.registerForEvent(this, "*");

                // put database in m_containers.
                m_containers.put(databaseName, customDatabase);

                System.out.println("\n\n Container " + databaseName + " Created\n");

            }
            catch (Exception e) {
                // Exceptions are reported here and not rethrown. A NoClassDefFoundError from
                // classForName is an Error, not an Exception, so it passes both this catch and the
                // one in test().
                e.printStackTrace();
                System.out.println("Container creation failed");
            }
        }
    }

    /**
     * Fetches all objects of the entered type and chooses the printout by type name.
     * "VRTS_Provider" prints Provider ids, "VRTS_Type" prints the id and type name, and any other
     * type prints the object's full toString.
     */
    private void testFetchByType()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        String type = readFromConsole("Object type");

        try {
            Vector objects = customDatabase.getObjects(type);
            if (objects == null) {
                System.out.println("\n\n getObjects(type) returned null fo given ID!\n");
            }
            else {
                for (int i = 0; i < objects.size(); i++) {
                    // The cast follows the requested type name, so it depends on getObjects
                    // returning elements of the matching class; a mismatch raises
                    // ClassCastException, which goes up to test().
                    if ( type.equals("VRTS_Provider")) {
                        Provider obj = (Provider)objects.elementAt(i);
                        System.out.println(obj.getId());
                    }
                    else if ( type.equals("VRTS_Type")) {
                        CustomTypeObject obj = (CustomTypeObject)objects.elementAt(i);
                        System.out.println(obj.getId() + " " + obj.getTypeName());
                    }
                    else {
                        IData obj = (IData)objects.elementAt(i);
                        System.out.println(obj);
                    }
                }
            }
        }
        catch (XError err) {
            System.out.println("Error while getting object");
            System.out.println(err.getErrorDescription());
        }
    }

    /**
     * Adds the child ID to the parent object, then prints both objects to show the result. The two
     * VxObjIDs are built before the try, so any non-XError exception from building them goes up to
     * test().
     */
    private void makeRelation()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        String objId = readFromConsole("Parent Id");
        VxObjID parentID = new VxObjID(new GUID(objId));

        objId = readFromConsole("Child Id");
        VxObjID childID = new VxObjID(new GUID(objId));

        try {
            IData parentObject = customDatabase.getObject(parentID);
            if (parentObject == null) {
                System.out.println("Parent object not found");
                return;
            }

            // make the relation
            parentObject.addChild(childID);

            // check for relationship
            IData childObject = customDatabase.getObject(childID);
            // The child is looked up only after addChild, so the relation is requested even when
            // no object exists for the child ID; only this printout reports the missing child.
            if (childObject == null) {
                System.out.println("Child object not found");
            }
            else {
                System.out.println("Parent Object");
                System.out.println(parentObject);
                System.out.println("Child Object");
                System.out.println(childObject);
            }
        }
        catch (XError err) {
            System.out.println("Error while getting object");
            System.out.println(err.getErrorDescription());
        }
    }

    /**
     * Mirror of makeRelation using removeChild: the parent must exist, and the child is fetched
     * afterwards only to print both objects.
     */
    private void breakRelation()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        String objId = readFromConsole("Parent Id");
        VxObjID parentID = new VxObjID(new GUID(objId));

        objId = readFromConsole("Child Id");
        VxObjID childID = new VxObjID(new GUID(objId));

        try {
            IData parentObject = customDatabase.getObject(parentID);
            if (parentObject == null) {
                System.out.println("Parent object not found");
                return;
            }

            // break the relation
            parentObject.removeChild(childID);

            // check for relationship
            IData childObject = customDatabase.getObject(childID);
            if (childObject == null) {
                System.out.println("Child object not found");
            }
            else {
                System.out.println("Parent Object");
                System.out.println(parentObject);
                System.out.println("Child Object");
                System.out.println(childObject);
            }
        }
        catch (XError err) {
            System.out.println("Error while getting object");
            System.out.println(err.getErrorDescription());
        }
    }

    /**
     * Prints the parent IDs of an object, filtered by the entered type name; the local parentID
     * holds the ID of the object being queried, not of a parent.
     */
    private void testGetParents()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        String objId = readFromConsole("Object Id");
        VxObjID parentID = new VxObjID(new GUID(objId));

        String type = readFromConsole("parent type");

        try {
            IData dataObject = (IData)customDatabase.getObject(parentID);
            if (dataObject == null) {
                System.out.println("object not found");
                return;
            }

            // A null vector from getParents gives its own message, while an empty vector prints
            // only the header line.
            Vector parentIds = dataObject.getParents(type);
            if (parentIds == null) {
                System.out.println("GetParents returned null");
            }
            else {
                System.out.println("Parent Ids are:");
                for (int i = 0; i < parentIds.size(); i++) {
                    System.out.println(parentIds.elementAt(i));
                }
            }
        }
        catch (XError err) {
            System.out.println("Error while getting parents");
            System.out.println(err.getErrorDescription());
        }
    }

    /**
     * Same flow as testGetParents but through getChildren; a null vector and an empty one again
     * give different output.
     */
    private void testGetChildren()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        String objId = readFromConsole("Object Id");
        VxObjID parentID = new VxObjID(new GUID(objId));

        String type = readFromConsole("children type");

        try {
            IData dataObject = (IData)customDatabase.getObject(parentID);
            if (dataObject == null) {
                System.out.println("object not found");
                return;
            }

            Vector childrenIds = dataObject.getChildren(type);
            if (childrenIds == null) {
                System.out.println("GetChildren returned null");
            }
            else {
                System.out.println("Children Ids are:");
                for (int i = 0; i < childrenIds.size(); i++) {
                    System.out.println(childrenIds.elementAt(i));
                }
            }
        }
        catch (XError err) {
            System.out.println("Error while getting children");
            System.out.println(err.getErrorDescription());
        }
    }

    /**
     * Builds a typed property from three console entries and sets it on an existing object of the
     * named container.
     */
    private void doSetProperty()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        String objId = readFromConsole("Object Id");
        VxObjID parentID = new VxObjID(new GUID(objId));

        int proptype = 0;
        // The menu repeats until the entry parses to a value from 1 to 9. "12", "0" or "x" all
        // leave proptype at 0 and show the menu again, while "7" ends the loop with proptype 7.
        while (proptype == 0) {
            System.out.println("Supported properties");
            System.out.println("TYPE_BOOLEAN                = 1");
            System.out.println("TYPE_INT32                = 2");
            System.out.println("TYPE_UINT32                = 3");
            System.out.println("TYPE_INT64                = 4");
            System.out.println("TYPE_UINT64                = 5");
            System.out.println("TYPE_SIMPLE_STRING        = 6");
            System.out.println("TYPE_UNICODE_STRING        = 7");
            System.out.println("TYPE_BINARY                = 8");
            System.out.println("TYPE_GUID                    = 9");
            String propertyType = readFromConsole("Property Type");

            try {
                proptype = Integer.parseInt(propertyType);
                if (proptype <= 0 || proptype > 9) {
                    proptype = 0;
                }
            }
            catch (Exception e) {}
        }

        String propertyName = readFromConsole("Property Name");
        String propertyValue = readFromConsole("Property Value");
        Property propertyToSet = null;
        try {
            // The property is built before the object is fetched, so a value the factory rejects
            // for the chosen type ends the action without any container call.
            propertyToSet = PropertyTypeFactory.createProperty(proptype, propertyName, propertyValue);
        }
        catch (Exception e) {
            System.out.println("Invalid Value");
            return;
        }

        try {
            IData dataObject = (IData)customDatabase.getObject(parentID);
            if (dataObject == null) {
                System.out.println("object not found");
                return;
            }

            // setProperty is the only change made; an XError from it or from getObject prints its
            // description.
            dataObject.setProperty(propertyToSet);
        }
        catch (XError err) {
            System.out.println("Error while Setting Property");
            System.out.println(err.getErrorDescription());
        }
    }

    /**
     * Registers an interface GUID on an object against a provider object ID. The three IDs are
     * read in the order object, interface, provider, and the object must exist in the container.
     */
    private void doRegisterInterface()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        String objId = readFromConsole("Object Id");
        VxObjID parentID = new VxObjID(new GUID(objId));

        objId = readFromConsole("Interface Id");
        GUID Interface = new GUID(objId);

        objId = readFromConsole("Provider Id");
        VxObjID providerID = new VxObjID(new GUID(objId));

        try {
            IData dataObject = (IData)customDatabase.getObject(parentID);
            if (dataObject == null) {
                System.out.println("object not found");
                return;
            }

            dataObject.registerInterface(Interface, providerID);
        }
        catch (XError err) {
            System.out.println("Error while registering interface");
            System.out.println(err.getErrorDescription());
        }
    }

    /**
     * Counterpart of doRegisterInterface; it needs only the object ID and the interface ID.
     */
    private void doDeRegisterInterface()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        String objId = readFromConsole("Object Id");
        VxObjID parentID = new VxObjID(new GUID(objId));

        objId = readFromConsole("Interface Id");
        GUID Interface = new GUID(objId);

        try {
            IData dataObject = (IData)customDatabase.getObject(parentID);
            if (dataObject == null) {
                System.out.println("object not found");
                return;
            }

            dataObject.deregisterInterface(Interface);
        }
        catch (XError err) {
            System.out.println("Error while deregistering interface");
            System.out.println(err.getErrorDescription());
        }
    }

    /**
     * Creates a named group node whose contained types are read one per prompt until an empty
     * line, so the type list may be empty.
     */
    private void testCreateGroupNode()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        String groupName = readFromConsole("New Group Name");

        Vector containedTypes = new Vector();
        System.out.println("\n please enter the contained types. In the end press enter");
        String typeName = readFromConsole("Container Type");
        while (!typeName.equals("")) {
            containedTypes.addElement(typeName);
            typeName = readFromConsole("Container Type");
        }

        try {

            IData dataObject = null;

            // create the group node through IContainer
            dataObject = customDatabase.createGroupNode(new UnicodeString(groupName), containedTypes);

            // A null return from createGroupNode is reported and the action ends; otherwise the
            // new node's id is printed.
            if (dataObject == null) {
                System.out.println("object not found");
                return;
            }

            System.out.println(dataObject.getId());
        }
        catch (XError err) {
            System.out.println("Error while creating Group Node");
            System.out.println(err.getErrorDescription());
        }
    }

    /**
     * Deletes the group node with the given name; the id of the returned object is printed, and a
     * null return is reported instead.
     */
    private void testDeleteGroupNode()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        String groupName = readFromConsole("Group Node Name");

        try {
            IData dataObject = null;

            // delete the group node through IContainer.
            dataObject = customDatabase.deleteGroupNode(new UnicodeString(groupName));

            if (dataObject == null) {
                System.out.println("object not found");
                return;
            }

            System.out.println(dataObject.getId());
        }
        catch (XError err) {
            System.out.println("Error while deleting Group Node");
            System.out.println(err.getErrorDescription());
        }
    }

    /**
     * Calls updateSequenceStart on the container, which must be a CustomDatabase; a container of
     * another class raises ClassCastException, caught below with every other exception.
     */
    private void doUpdateSequenceStart()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        try {
            ((CustomDatabase)customDatabase).updateSequenceStart();
        }
        catch (Exception err) {
            System.out.println("Error starting update sequence");
            err.printStackTrace();
        }
    }

    /**
     * Ends the sequence with updateSequenceEnd(false); nothing here checks that a start was issued
     * first, so menu items 16 and 17 can be chosen in any order.
     */
    private void doUpdateSequenceEnd()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        try {
            ((CustomDatabase)customDatabase).updateSequenceEnd(false);
        }
        catch (Exception err) {
            System.out.println("Error starting update sequence");
            err.printStackTrace();
        }
    }

    /**
     * Disconnects this listener from the named container; the entry stays in m_containers, so
     * later actions can still find it by name.
     */
    private void doDisconnect()
        throws Exception
    {
        String databaseName = readFromConsole("Database Name");
        IContainer customDatabase = (IContainer)m_containers.get(databaseName);
        if (customDatabase == null)
        {
            System.out.println("\n\nNo such Container \n\n");
            return;
        }

        try {
            ((CustomDatabase)customDatabase).disconnect(this);
        }
        catch (Exception err) {
            System.out.println("Error in disconnecting");
            err.printStackTrace();
        }
    }

    /**
     * Prints the requested number of GUIDs from the shared GUIDGenerator instance; "3" prints
     * three, and zero or a negative number prints none.
     */
    private void testGenerateGUID()
        throws Exception
    {
        String numGUIDS = readFromConsole("number of GUIDs to generate");
        int count = 0;
        try {
            count = Integer.parseInt(numGUIDS);
        }
        catch (Exception e) {
            System.out.println("Invalid Number format");
            return;
        }

        GUIDGenerator instance = GUIDGenerator.getInstance();

        for (int i = 0; i < count; i++) {
            System.out.println(instance.generateGUID());
        }
    }

    /**
     * Maps each container name typed at the prompt to its IContainer; every action reads it, and
     * only testCreateContainer adds entries.
     */
    private Hashtable m_containers;
    /**
     * When true, option 21 is shown and returns from test() to the caller. Only the Hashtable
     * constructor sets it, so a suite started from main cannot use it.
     */
    private boolean m_flag;

    /**
     * Used when another suite passes in its containers. The table itself is stored, so containers
     * created here are visible to that caller, and m_flag enables returning to it.
     */
    public TestClass(Hashtable databases)
    {
        m_containers = databases;
        m_flag = true;
    }

    /**
     * Sets debugging from the command line: only a first argument equal to "debug" turns it on,
     * while null, empty or any other first argument turns it off. m_flag keeps its default of
     * false.
     */
    public TestClass(String [] args)
    {
        //Init debugging, if it is asked
        if (args == null) {
            //No options, make insure it is turned off
            Debug.initDebug(false);
        }
        else if (args.length >= 1) {
            //We have options, try to parse them
            if (args[0].equals("debug")) {
                Debug.initDebug(true);
            }
            else {
                Debug.initDebug(false);
            }
        }
        else {
            //Arguments was not null, but no args, thus now options and
            //make insure it is turned off.
            Debug.initDebug(false);
        }

        m_containers = new Hashtable();
    }

    /**
     * Loops until option 20 exits the JVM, or until option 21 returns when m_flag is set; each
     * action's unhandled exception is printed and the menu shown again.
     */
    public void test()
    {

        while (true) {
            System.out.println("\n\n\nTestSuite for Custom CI implementation.");
            System.out.println("\n1. Create Container");
            System.out.println("\n2. Objects Creation");
            System.out.println("\n3. Fetch Object By Id");
            System.out.println("\n4. Fetch Objects By Multiple Ids");
            System.out.println("\n5. Fetch Objects By Type");
            System.out.println("\n6. Make Relation");
            System.out.println("\n7. Break Relation");
            System.out.println("\n8. Get Parents");
            System.out.println("\n9. Get Children");
            System.out.println("\n10. Set Property");
            System.out.println("\n12 Register Interface");
            System.out.println("\n13 DeRegister Interface");
            System.out.println("\n14. Create Group Node");
            System.out.println("\n15. Delete Group Node");
            System.out.println("\n16. Update sequence start");
            System.out.println("\n17. Update sequence end");
            System.out.println("\n18. Disconnect");
            System.out.println("\n19. Generate GUID");
            System.out.println("\n20. Exit\n");
            if (m_flag) {
                System.out.println("\n21. Return to previous suite\n");
            }

            try {
                // This starting value matches no case, so an empty choice simply shows the menu
                // again. Text that is not a number throws NumberFormatException, which the catch
                // below prints before the loop repeats.
                int testCase = 99999;
                String testCaseString = readFromConsole("Choice");
                if (testCaseString.length() != 0) {
                    testCase = Integer.parseInt(testCaseString);
                }

                switch (testCase) {
                case 1:
                    testCreateContainer();
                    break;
                case 2:
                    testObjectCreate();
                    break;
                case 3:
                    testFetchById();
                    break;
                case 4:
                    testFetchByMultipleIds();
                    break;
                case 5:
                    testFetchByType();
                    break;
                case 6:
                    makeRelation();
                    break;
                case 7:
                    breakRelation();
                    break;
                case 8:
                    testGetParents();
                    break;
                case 9:
                    testGetChildren();
                    break;
                case 10:
                    doSetProperty();
                    break;
                case 12:
                    doRegisterInterface();
                    break;
                case 13:
                    doDeRegisterInterface();
                    break;
                case 14:
                    testCreateGroupNode();
                    break;
                case 15:
                    testDeleteGroupNode();
                    break;
                case 16:
                    doUpdateSequenceStart();
                    break;
                case 17:
                    doUpdateSequenceEnd();
                    break;
                case 18:
                    doDisconnect();
                    break;
                case 19:
                    testGenerateGUID();
                    break;
                case 20:
                    // System.exit does not return, so the missing break never falls into case 21.
                    System.exit(0);
                case 21:
                    if (m_flag) {
                        return;
                    }
                    // Without m_flag, 21 is ignored like any unlisted number such as 11, and the
                    // menu is shown again.
                    break;
                }
            }
            catch (Exception e) {
                System.out.println("CI activity failed.");
                e.printStackTrace();
            }
        }


    }

    /**
     * Starts a top-level suite from the command line; only args[0] is examined, for the debug
     * switch.
     */
    public static void main(String[] args)
    {
        TestClass testClass = new TestClass(args);
        testClass.test();
    }

    /**
     * Prints the server name of the container that sent the change and the notification id; only
     * containers created in testCreateContainer have this object registered.
     */
    public void onChange(ChangeNotification notification)
    {
        System.out.println("\n ChangeNotification recieved ");
        System.out.println("For :" + notification.getParentContainer().getServerName());
        System.out.println("\n" + notification.getNotificationId());
    }

    public void onEvent(EventNotification notification)
    {
        System.out.println("Event Notification recieved " + notification.getNotificationId());
    }

    /**
     * Every instance reports the same id, 1.
     */
    public long getId()
    {
        return 1;
    }

    public void onConnectionBreak(IContainer container)
    {
        System.out.println("Notification : Connection break recieved for :" + container.getServerName());
    }

    /**
     * Cache for the String class object used to find the container constructor; filled on first
     * use in testCreateContainer.
     */
    static Class stringClass = null;

    /**
     * Resolves a class by name, turning the checked ClassNotFoundException into
     * NoClassDefFoundError so callers need no catch clause.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
