/*
 * Interactive console test that times how long a fetch of objects takes. The constructor first
 * prompts for server, port, user and password, then calls performTest(true). That call connects,
 * registers for every event, fetches VRTS_Sample_Bulb objects and blocks until Enter is pressed,
 * then unregisters and disconnects. While it waits, each change notification calls
 * performTest(false) through onChange. This second path reuses the stored container to find the
 * "Bulbs" group node, fetches its children or all VRTS_Object objects, prints the elapsed
 * milliseconds and disconnects. m_container is shared state: only the registration path assigns
 * it, so the other path depends on that having run first.
 */
package vrts.ob.ci.testsuite;

import java.util.Vector;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;

/**
* Measures the time taken to fetch objects from the server
* once a change notification is received.
*/

public class TestFetchTime 
	implements	IDatabaseListener, IAuthorisable {

	/**
	 * Appears only inside OPERATION_MESSAGE_1.
	 */
	private static final String VXAPI_OBJECT_PATH			=  
											"vrts:isis:sample:disk_path";
	private static final String OPERATION_MESSAGE_1		=
		"\nTo execute the operation it requires test harness"+
		"\nprovider loaded supporting object type: "+VXAPI_OBJECT_PATH	+".";

	private static final String OPERATION_MESSAGE_2		=
		"\nThis object type is not available and"+
			"\nhence operation cannot be executed.";

	private static final String HARNESS_INTERFACE			=
		"{3a936bf0-6780-11d3-ab82-00c04f87c098}";

	private static final String BULB_INTERFACE			=
		"{3b4e39f0-86f8-11d3-ab8e-00c04f87c098}";

	/**
	 * Used as the port when the port prompt is answered with an empty line.
	 */
	private static final int ISIS_PORT_NUMBER				= 2148;

	private String 		m_serverName		= null;
	private Integer 	m_serverPort		= null;
	private String		m_userName			= null;
	private String		m_userPasswd		= null;
	private String		m_domainType		= null;
	private String		m_objectType		= null;

	/**
	 * Assigned in the registration branch and read later by the notification-driven branch and its
	 * error handling.
	 */
	private IContainer  m_container			= null;

	/**
	 * Does not return until performTest(true) finishes, which is after Enter is pressed or an
	 * error is caught.
	 */
	public TestFetchTime() throws Exception {
		// Read the parameters.
		readParameters();

		performTest(true);
	}

	protected void performTest(boolean isRegistration) throws Exception{
		// Get the instance of database manager.
		DatabaseManager dbManager = DatabaseManager.getInstance();
				
		System.out.println("Using :" + m_serverName);

		// True means connect and wait for notifications; false means measure a fetch on the
		// already-open container.
		if(isRegistration) {
			try{
				 // Get the container.
				m_container = dbManager.getContainer(m_serverName, 
													this, this);

				// Exit if connection is not established.
				if(m_container == null){			
					throw new IllegalArgumentException(
							"Cannot execute an operation on the server "+
												m_serverName);
				}

				// Connected to the server.
				System.out.println("\nConnected to the server.");

				if(Debug.debug){
					Debug.write(this, "Got the container for server: "+
									m_container.getServerName());
				}

				// Register for all events.
				
				m_container.registerForEvent(this, "*");
				// Registration happens before the wait so that notifications arriving during it
				// reach onChange.
				System.out.println("\nRegistered for an event: *");
				
				Vector objects = m_container.getObjects("VRTS_Sample_Bulb");
				System.out.println("Fetched bulb objects: " + objects.size());
				System.out.println("Press Enter...");
				// Blocks on a single byte from standard input, which keeps the connection open for
				// notifications meanwhile.
				System.in.read();
				
				m_container.unRegisterForEvent(this, "*");
				m_container.disconnect(this);
			} catch(Throwable t){
				t.printStackTrace();
			}
		} else { 
			System.out.println("Doing other processing ....");
			try{		
				Vector groups = m_container.getObjects("VRTS_GenericGroup");
				System.out.println("Gourps are :" + groups.size());
				// Assumes the container is a Database; if it is not, the ClassCastException is
				// caught below.
				IData group = ((Database)m_container).getGroupNode(new
										UnicodeString("Bulbs"));
			
				// Starting with an empty vector means a missing group falls through to the fetch
				// by type.
				Vector children =  new Vector();
									
				if(group == null ) {
					System.out.println("Shout!!!");
				} else {
					children = group.getChildren("VRTS_Object");
					System.out.println("Children size :" + children.size());
				}					
			
				System.out.println("Going to fetch objects from server");		

				Vector dataObjects = new Vector();
				long current = 0;
				long diff = 0;
				
				// No children selects a fetch of every VRTS_Object by type; otherwise only the
				// listed children are requested. In both cases the timing wraps just the fetch
				// call.
				if(children.size() == 0) {
					System.out.println("Fetching by type");
					current = System.currentTimeMillis();
					dataObjects = m_container.getObjects("VRTS_Object");
					diff = System.currentTimeMillis() - current;
					
				} else {
					System.out.println("Fetching children");
					current = System.currentTimeMillis();
					dataObjects = m_container.getObjects(children);
					diff = System.currentTimeMillis() - current;
				}

				System.out.println("Objects Fetched *****************");
				System.out.println("Time to fetch " + dataObjects.size() + " objects :" + diff);
				
				// Disconnect from container.
				m_container.disconnect(this);

				System.out.println("\nDisconnected from the server");

			} catch(Exception foe){
				System.out.println("TestAPI failed.");
				foe.printStackTrace();
				if(m_container != null && m_container.isConnectedToServer()){
					try{
						m_container.disconnect(this);
						System.out.println("\nDisconnected from server.");
					} catch(Exception dde){}
				}
				if(Debug.debug){
					Debug.write(this, "Operation failed.");
				}
			}
		}
	}


	public String getUserName(){
		return(m_userName);
	}

	public String getPasswd(){
		return(m_userPasswd);
	}

	/**
	 * Follows the same lookup rules as a plain value table, and "DCOMAUTH" always answers Boolean
	 * false.
	 */
	public Object getValue(String name){

	    if(name.equals("PORT")){
			return(m_serverPort);
		}

		if(name.equals("DOMAIN")){
			return("");
		}

		if(name.equals("SYSTEM")){
			return("");
		}

		if(name.equals("DCOMAUTH")){
			return(new Boolean(false));
		}

		if(name.equals("DOMAINTYPE")){
			return(m_domainType);
		}

		return(null);
	}

	public void setValue(String name, Object value){
		if(name.equals("DOMAINTYPE")){
			m_domainType = (String)value;
	    }
		return;
	}

	/**
	 * Each change notification triggers a complete fetch-and-disconnect pass through
	 * performTest(false).
	 */
	public void onChange(ChangeNotification notification) {
		System.out.println("End user received the change notification from: "+ 
							notification.getParentContainer().getServerName());
		
		if(Debug.debug){
			Debug.write(this, "End user received the change notification from: "+
									notification.getParentContainer().getServerName());
		}
		
		// Fetch the objects.
		try {
			System.out.println("Received the notifications.");
			System.out.println("Fetching objects from the server.");
			performTest(false);
		} catch(Throwable t) {
			t.printStackTrace();
		}
			
	}

	public void onEvent(EventNotification notification) {
		System.out.println("End user received an event notification from: "+ 
							notification.getParentContainer().getServerName());
		
		if(Debug.debug){
			Debug.write(this, "End user received an event notification from: "+ 
								notification.getParentContainer().getServerName());
		}
	}

	public void onConnectionBreak(IContainer container) {
		
		if(Debug.debug){
			Debug.write(this, "Connection is broken for: "+
						container.getServerName());			
		}
		System.out.println("Connection is broken for: "+
						container.getServerName());			
		return;
	}

	public long getId() {
		return(3000);
	}

	/**
	 * Prompts run in a fixed order: server, port, user, password. A non-numeric port throws
	 * NumberFormatException, which ends up in main's handler.
	 */
	private void readParameters() throws Exception{

		// Read server name.
		m_serverName = readFromConsole("Server Name");

		// Read server port.
		String serverPortString = readFromConsole("Server Port [Default:"+
											ISIS_PORT_NUMBER+"]");
		int serverPort = ISIS_PORT_NUMBER;
		if(serverPortString.length() != 0){
			serverPort = Integer.parseInt(serverPortString);
		}
		m_serverPort = new Integer(serverPort);

		// Read the user name.
		m_userName = readFromConsole("User Name");

		// Read the user password.
		m_userPasswd = readFromConsole("User Passwd");
			
		System.out.println("\n\n");

		return;
	}

	/**
	 * Collects bytes up to and including '\n', keeping neither CR nor LF, so "abc\r\n" yields
	 * "abc". End of input returns what was read so far, and a read error returns an empty string.
	 * Each byte becomes one char, so multi-byte characters are split.
	 */
	private String readFromConsole(String stringToRead){
		char toRead = ' ';
		StringBuffer buffer = new StringBuffer();

		System.out.print("Enter "+stringToRead+": ");

		do {
			try {
				int readChar = System.in.read();
				// Stop at the end of input.
				if (readChar == -1) {
					break;
				}
				toRead = (char)readChar;
				if ((toRead != '\r') && (toRead != '\n')) {
					buffer.append(toRead);
				}
			}
			catch (Exception e) {
				System.out.println("Exception while reading input.");
				return("");
			}
		} while(toRead != '\n');

		return(buffer.toString());
	}

	/**
	* test driver
	*/
	public static void main(String[] args) {
		try {
			// Debug output is switched on before the constructor runs, so every Debug.debug branch
			// in both paths is active.
			Debug.initDebug(true);
			new TestFetchTime();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Exits with status 0 whether the test succeeded or threw.
		System.exit(0);
	}

}
