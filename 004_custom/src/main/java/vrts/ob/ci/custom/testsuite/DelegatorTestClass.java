/*
 * Runs a console-driven test menu for delegator (symbolic link) operations on containers. test()
 * loops printing a menu, reads a choice through readFromConsole and dispatches to handlers that
 * prompt for names and act on containers kept in m_containers under the name typed. Containers
 * enter that map through option 1 (a container built reflectively) or option 2 (a server
 * connection), and later options find them by that name. The same instance is passed to
 * DatabaseManager.getContainer as listener and as credential source, so connectServer stores user,
 * password and port in fields before connecting. Option 7 hands the whole map to TestClass.
 */
package vrts.ob.ci.custom.testsuite;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

import vrts.ob.ci.custom.dom.CIObjectFactory;
import vrts.ob.ci.custom.dom.CustomDatabase;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.dom.TypeObject;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;

public class DelegatorTestClass implements IDatabaseListener, IAuthorisable{

	/**
	 * Port used when the port prompt is answered with an empty line.
	 */
	private final static int ISIS_PORT_NUMBER = 2148;
	/**
	 * Maps each container name typed at a prompt to its IContainer; shared by every menu handler
	 * and by TestClass, and created in the constructor.
	 */
	private Hashtable m_containers;	
	/**
	 * User name, password and port are set by connectServer and read back through the
	 * IAuthorisable getters; they stay null until the first connect.
	 */
	private String m_userName;
	private String m_password;
	private Integer m_serverPort;

	/**
	 * Reads standard input one byte at a time and casts each byte to a char, so only single-byte
	 * text comes through as typed. It stops at '\n' and drops '\r' and '\n', so "abc\r\n" yields
	 * "abc". At end of stream it returns the text read so far; on a read error it returns an empty
	 * string.
	 */
	private String readFromConsole(String stringToRead)
	{
			char toRead=' ';			
			StringBuffer buffer = new StringBuffer();
			System.out.print("Enter "+stringToRead+": ");			
			do{
				try{
					int readValue = System.in.read();
					if(readValue == -1)
						return buffer.toString();
					toRead=(char)readValue;
				}catch (Exception e) {
					System.out.println("Exception while reading input.");
					return "";
				}
				if(toRead!='\r' && toRead!='\n')//skip carriage returns
					buffer.append(toRead);
			}while(toRead!='\n');
			return buffer.toString();
	}
	/**
	 * The credential fields are filled before getContainer because this object is passed as the
	 * IAuthorisable for the connection. A non-numeric port throws NumberFormatException before the
	 * try, so nothing is attempted. Failures inside the try are printed and not rethrown, and the
	 * map changes only after a non-null container is returned.
	 */
	private void connectServer()throws Exception{
		
		String serverName = readFromConsole("Server Name");
		String serverPortString = readFromConsole("Server Port [Default:2148]");
		int serverPort = ISIS_PORT_NUMBER;
		if(serverPortString.length()!=0)
			serverPort = Integer.parseInt(serverPortString);
		m_serverPort = new Integer(serverPort);
		m_userName = readFromConsole("User Name");
		m_password = readFromConsole("User Passwd");
				
		try{
			DatabaseManager dbManager = DatabaseManager.getInstance();			
			IContainer container = dbManager.getContainer(serverName, this, this);
			if(container == null){
				if(Debug.debug)
					Debug.write(this,"Failed to connect to the server");
				throw new IllegalArgumentException("Cannot fetch object from the server ");
			}
			m_containers.put(serverName, container);			
			System.out.println("\nConnected to the server.");			
		}catch (Exception e) {
			System.out.println("Error in connecting to server");
			e.printStackTrace();			
		}
	}
	/**
	 * The entry is removed only when disconnect returns without an exception, so after a failed
	 * disconnect the container is still in the map and can be tried again.
	 */
	private void disconnectServer()throws Exception{
		String databaseName = readFromConsole("Server Name");
		IContainer database = (IContainer)m_containers.get(databaseName);
		if(database == null){
			System.out.println("\n\n"+databaseName+":No such Container \n\n");
			return;
		}
		try{
			database.disconnect(this);
			m_containers.remove(databaseName);
		}catch(Exception e){
			System.out.println("Error  while disconnecting");
			e.printStackTrace();			
		}
	}
	/**
	 * The delegator container must be a CustomDatabase. If the name maps to another kind of
	 * container, the cast throws ClassCastException, which test() catches and reports.
	 */
	private void createSymbolicLink()throws Exception{
		String databaseName = readFromConsole("Source Server Name");
		String objectId = readFromConsole("Delegated object");
		String customDatabaseName = readFromConsole("Delegator container");

		CustomDatabase customDatabase = (CustomDatabase)m_containers.get(customDatabaseName);
		if(customDatabase == null){
			System.out.println("\n\n"+customDatabaseName+"No such Container \n\n");
			return;
		}
		IContainer database = (IContainer)m_containers.get(databaseName);
		if(database == null){
			System.out.println("\n\n"+databaseName+":No such Container \n\n");
			return;
		}
		// The typed text is parsed as a GUID and wrapped in a VxObjID to fetch the source object
		// from the source container.
		VxObjID vxobjid = new VxObjID(new GUID(objectId));
		try{
			IData delegatee = database.getObject(vxobjid);
			if(delegatee == null){
				System.out.println("Source object not found");
				return;
			}
			IData delegator = (IData)customDatabase.createSymbolicLink( (vrts.ob.ci.dom.IData)delegatee);
			System.out.println("Delegator Created");
			System.out.println(delegator);
		
		}catch(Exception e){
			System.out.println("Unable to create symbolic link");
			e.printStackTrace();		
		}
	}

	/**
	 * The TestObjectCreate constructor does the work. Unlike the other handlers, its failure is
	 * rethrown after printing, so test() also reports it. A non-numeric count returns before
	 * anything is created.
	 */
	private void testObjectCreate()throws Exception{
		String databaseName = readFromConsole("Database Name");
	
		IContainer customDatabase = (IContainer)m_containers.get(databaseName);
		if(customDatabase == null){
			System.out.println("\n\nNo such Container \n\n");
			return;
		}
		String objectType = readFromConsole("Object Type");
		String objectCount = readFromConsole("Number of Objects to create");
		int count = 0;
		try{
			count = Integer.parseInt(objectCount );		
		}catch(Exception e){
			System.out.println("Invalid Number format");
			return;
		}
		System.out.println("\n\n");

		try{
			TestObjectCreate testClass = new TestObjectCreate(customDatabase, objectType, count);
		}catch(Exception e){
			System.out.println("Objects creation test failed.");
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * Refuses a name that is already in the map. Otherwise it looks up the class registered for
	 * type 2001 and calls its constructor that takes one String, passing the typed name. It
	 * registers this object for every event ("*") and stores the container under that name.
	 */
	private void testCreateContainer()throws Exception{

		String databaseName = readFromConsole("Database Name");
		if(m_containers.get(databaseName) != null){
			System.out.println("\n\n Container with this name already exitsts");
			System.out.println("\n\n no new Container created");
			return;
		}
		try{
			CIObjectFactory factory = CIObjectFactory.getInstance(); 
			// 2001 is the object type of a database container
			Class newObjectClass = factory.getClassForType(2001);			

			Constructor newObjectConstructor = 
				newObjectClass.getConstructor(new Class[]{(stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass)});

			IContainer customDatabase = (IContainer)newObjectConstructor.newInstance(new Object[]{databaseName});
			customDatabase.registerForEvent(this, "*");
			m_containers.put(databaseName ,customDatabase);
			System.out.println("\n\n Container "+databaseName+" Created\n");
		}catch (Exception e) {
			e.printStackTrace();			
			System.out.println("Container creation failed");
		}
	}
	/**
	 * Each element is cast according to the type name typed. Providers print their ID, type
	 * objects print ID and type name, and anything else prints ID and type. XError is handled
	 * here; other exceptions propagate to test().
	 */
	private void testFetchByType()throws Exception{
		String databaseName = readFromConsole("Database Name");
	
		IContainer customDatabase = (IContainer)m_containers.get(databaseName);
		if(customDatabase == null){
			System.out.println("\n\nNo such Container \n\n");
			return;
		}
		String type = readFromConsole("Object type");		
		Vector objects=null;		
		try{
			objects = customDatabase.getObjects(type);
			if(objects == null){
				System.out.println("\n\n getObjects(type) returned null fo given ID!\n");
			}else{
				for(int i = 0; i< objects.size();i++){
					if(type.equals("VRTS_Provider")){
						Provider obj = (Provider)objects.elementAt(i);
						System.out.println(obj.getId());

					}else if(type.equals("VRTS_Type")){
						TypeObject obj = (TypeObject)objects.elementAt(i);
						System.out.println(obj.getId()+" "+obj.getTypeName() );

					}else{
						IData obj = (IData)objects.elementAt(i);
						System.out.println(obj.getId()+" "+obj.getType() );

					}
				}
			}
		}catch(XError err){
			System.out.println("Error while getting object");
			System.out.println(err.getErrorDescription());
		}
		
	}
	/**
	 * Debug output is enabled only when the first argument is exactly "debug". Null, empty or
	 * other arguments disable it.
	 */
	public DelegatorTestClass(String[] args){

		if(args == null){
			Debug.initDebug(false);
		}
		else if(args.length >=1 ){
			if(args[0].equals("debug")){
				Debug.initDebug(true);
			}else{
				Debug.initDebug(false);
			}
		}else {
			Debug.initDebug(false);
		}
		m_containers = new Hashtable();
	}
	
	/**
	 * Loops until option 8. An empty choice keeps 99999, which matches no case, so the menu is
	 * shown again. A non-numeric choice throws; the catch reports it and the loop continues.
	 */
	public void test() {
		while(true){
			System.out.println("\n\n\nTestSuite for Delegator in CI");	
			System.out.println("\n1. Create Container");
			System.out.println("\n2. Connect to server ");
			System.out.println("\n3. Objects Creation - only in a custom datbase");
			System.out.println("\n4. GetObject by type");
			System.out.println("\n5. Create symbolic link");
			System.out.println("\n6. Disconnect server ");
			System.out.println("\n7. Detailed test suite");
			System.out.println("\n8. Exit\n");				
			try{
				int testCase = 99999;
				String testCaseString = readFromConsole("Choice");
				if(testCaseString.length() != 0)
					testCase = Integer.parseInt(testCaseString);

				switch(testCase){
					case 1 : testCreateContainer();
							 break;
					case 2 : connectServer();
							 break;	
					case 3 : testObjectCreate();
							 break;
					case 4 : testFetchByType();
							 break;
					case 5 : createSymbolicLink();
							 break;
					case 6 : disconnectServer();
							break;	
					case 7 : TestClass testClass = new TestClass(m_containers);									 
							 testClass.test();
							 break;
					case 8 : System.exit(0);
							 break;
				}
								
			}catch (Exception e) {
				System.out.println("CI activity failed.");
				e.printStackTrace();
			}	
		}
	}
	/**
	 * Starts test of the CI.
	 *
	 * @param	args	command line parameters
	 */
	public static void main(String [] args) {
		DelegatorTestClass testClass = new DelegatorTestClass(args);		
		testClass.test();		
	}
	/**
	 * Prints the server name of the container the notification came from and the notification ID.
	 */
	public void onChange(ChangeNotification notification)
	{	
		System.out.println("\n ChangeNotification recieved ");		
		System.out.println("For :"+notification.getParentContainer().getServerName());
		System.out.println("\n"+notification.getNotificationId());
	}
	/** Callback function on event notification from DOM of CI.
	 *
	 *	@param	notification	notification
	 */
	public void onEvent(EventNotification notification)
	{
		System.out.println("Event Notification recieved");
	}




	/**
	 * 	Gets the ID.
	 *
	 */
	public long getId()
	{
		// Returns 1 whichever container asks.
		return 1;
	}
	/**
	 * Only reports the break; the container stays in m_containers.
	 */
	public void onConnectionBreak(IContainer cont)
	{
		System.out.println("Notification : Connection break recieved for :"+ cont.getServerName());
	}

	public String getUserName()
	{
		return m_userName;
	}
	public String getPasswd()
	{
		return m_password;
	}
	/**
	 * Answers keys by exact, case-sensitive match. PORT gives the port stored by connectServer,
	 * DOMAIN and SYSTEM give empty strings, DCOMAUTH gives false and DOMAINTYPE gives whatever
	 * setValue last stored. Any other key gives null, and a null name throws NullPointerException.
	 */
	public Object getValue(String name)
	{
		if(name.equals("PORT"))
		{
			return m_serverPort;
		}
		else if(name.equals("DOMAIN"))
		{
			return "";
		}
		else if(name.equals("SYSTEM"))
		{
			return "";
		}
		else if(name.equals("DCOMAUTH"))
		{
			return new Boolean(false);
		}
		else if(name.equals("DOMAINTYPE"))
		{
			return m_domainType;
		}
		return null;
	}
	/**
	 * Only DOMAINTYPE is stored and other keys are ignored. A value that is not a String throws
	 * ClassCastException.
	 */
	public void setValue(String name,Object value)
	{
		if(name.equals("DOMAINTYPE"))
		{
			m_domainType = (String)(value);
		}
	}
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, an Error, so callers such as
	 * testCreateContainer need not handle a checked exception for the lookup.
	 */
	static Class loadClass(String className)
	{
		try
		{
		return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
		throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Null until setValue stores a DOMAINTYPE value.
	 */
	private String m_domainType;
	static Class stringClass;

}
