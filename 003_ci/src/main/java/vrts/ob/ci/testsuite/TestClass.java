/*
 * A console menu that runs checks against an ISIS server, one numbered case at a time. test()
 * prints the menu forever, reads a choice through readFromConsole and calls one private case
 * method. Most case methods prompt for server, port, user and password, plus any values of their
 * own, and pass them to the constructor of a Test... or Pounder class. That constructor call is
 * their only use of it. A case that fails prints its own message and rethrows, and test() then
 * reports "CI activity failed." and shows the menu again. The constructor sets the debug mode from
 * the command line before main starts the loop.
 */
package vrts.ob.ci.testsuite;

import java.util.Vector;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.Debug;

/**
 * This class tests the various functionality that can be done using
 *COM service interface.
 *This demoes the scenarios while talking to the isis.
 *that provides
 *various types of objects.
 */


public class TestClass {

	/**
	 * Default constant for ISIS port value.
	 */
	private static final int ISIS_PORT_NUMBER = 2148;

	/**
	 * Reads the string from the command line
	 * and returns the same.
	 * @param stringToRead Tag of the string to
	 * be read.
	 * @return String.
	 */
	private String readFromConsole( String stringToRead ) {

		// Any value but '\n' would do, because the loop body sets it or returns before the
		// condition is first tested.
		char toRead = ' ';
		StringBuffer buffer = new StringBuffer();

		System.out.print( "Enter " + stringToRead + ": " );

		do {

			try {

				// System.in.read returns one byte (0 to 255) or -1, and each byte becomes one char
				// with no charset decoding.
				int readChar = System.in.read();

				// At end of stream the text read so far is returned as the line.
				if( readChar == -1 ) {

					return buffer.toString();

				}

				toRead = (char) readChar;

				// Dropping both CR and LF makes "\r\n" and "\n" endings give the same text: typing
				// abc then Enter as a,b,c,\r,\n returns "abc". The loop stops only on '\n'.
				if( toRead != '\r' && toRead != '\n' ) {

					buffer.append( toRead );

				}

			} catch( Exception e ) {

				// An IOException gives back an empty string, which every prompt in this class
				// treats as a blank entry and so takes its default.
				System.out.println( "Exception while reading input." );

				return "";

			}

		} while( toRead != '\n' );

		return buffer.toString();

	}

	/**
	 * Tests fetching the objects of the given type.
	 */
	private void testFetchObjects() throws Exception {

		TestObjectsFetch objectFetch;
		// Every prompt reads from the same System.in, so piped input must give its lines in
		// exactly this order.
		String serverName = readFromConsole( "Server Name" );
		String serverPortString = readFromConsole( "Server Port [Default:" +
			ISIS_PORT_NUMBER + "]");
		// A blank entry keeps 2148. A non-numeric entry such as "21x" throws
		// NumberFormatException, which this method does not catch, so test() prints "CI activity
		// failed." and shows the menu again. The other case methods, apart from startPounder,
		// parse the port the same way.
		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {
			serverPort = Integer.parseInt( serverPortString );
		}

		String userName = readFromConsole( "User Name" );
		String userPasswd = readFromConsole( "User Passwd" );
		String objectType = readFromConsole( "Object Type" );

		System.out.println( "\n\n" );

		try {

			// The object type is passed exactly as typed, and may be the empty string if the
			// prompt was left blank.
			objectFetch = new TestObjectsFetch( serverName, serverPort,
				userName, userPasswd, objectType );

		} catch( Exception e ) {

			System.out.println( "Fetch objects failed." );

			e.printStackTrace();

			// Rethrowing after printing lets test() also report the failure. This message and
			// stack trace come first, then "CI activity failed." and a second trace.
			throw e;

		}

	}

	/**
	 * Creates group nodes holding two object types,
	 * repeating until the user answers no.
	 */
	private void testGroupNode() throws Exception {

		TestGroupNode groupNodeTest;
		String serverName = readFromConsole( "Server Name" );
		String serverPortString = readFromConsole( "Server Port [Default:" +
			ISIS_PORT_NUMBER + "]");
		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {
			serverPort = Integer.parseInt( serverPortString );
		}

		String userName = readFromConsole( "User Name" );
		String userPasswd = readFromConsole( "User Passwd" );

		// Login details are asked once and reused for each group node created in this loop.
		boolean flag = true;
		do {

			String groupName = readFromConsole( "Group Name" );
			String objectType1 = readFromConsole( "Object Type 1" );
			String objectType2 = readFromConsole( "Object Type 2" );

			// The two type names are stored in the order they were entered, even if they are blank
			// or the same.
			Vector types = new Vector( 2 );
			types.addElement( objectType1 );
			types.addElement( objectType2 );

			System.out.println( "\n\n" );

			try {

				groupNodeTest = new TestGroupNode( serverName, serverPort,
					userName, userPasswd, groupName, types );

			} catch( Exception e ) {

				System.out.println( "Group node testing failed." );

				e.printStackTrace();

				// An exception ends the loop at once, so group nodes already made in earlier
				// passes are not revisited.
				throw e;

			}

			System.out.println( "\n\n" );
			String ans = readFromConsole( "Do you want to create one more group node" );
			// Only answers that begin with a lowercase "n" stop the loop. "no" ends it, but "No",
			// "N" or a blank answer asks for another group node.
			if ( ans.startsWith( "n" ) ) {
				flag = false;
			}

		} while( flag );

	}

	/**
	 * Runs the bulb/tube operation with the given brightness.
	 */
	private void testBulbTubeOperation() throws Exception {

		TestBulbTubeOperation tubeOperation;
		String serverName = readFromConsole( "Server Name" );
		String serverPortString = readFromConsole( "Server Port [Default:" +
			ISIS_PORT_NUMBER + "]");
		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {
			serverPort = Integer.parseInt( serverPortString );
		}

		String userName = readFromConsole( "User Name" );
		String userPasswd = readFromConsole( "User Passwd" );
		String birgtnessString = readFromConsole( "Brightnessof the tube [5]" );
		// A blank brightness entry uses 5. A non-numeric one throws before any connection is
		// attempted.
		int tubeBrightness = 5;
		
		if( birgtnessString.length() != 0 ) {

			tubeBrightness = Integer.parseInt( birgtnessString );

		}

		System.out.println( "\n\n" );

		try {

			tubeOperation = new TestBulbTubeOperation( serverName,
				serverPort, userName, userPasswd, tubeBrightness );

		} catch( Exception e ) {

			System.out.println( "Tube operation failed." );

			e.printStackTrace();

			throw e;

		}

	}

	/**
	 * Runs the alert operation.
	 */
	private void testAlertOperation() throws Exception {

		TestAlertOperation alertOperation;
		String serverName = readFromConsole( "Server Name" );
		String serverPortString = readFromConsole( "Server Port [Default:" +
			ISIS_PORT_NUMBER + "]");
		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {

			serverPort = Integer.parseInt( serverPortString );

		}

		String userName = readFromConsole( "User Name" );
		String userPasswd = readFromConsole( "User Passwd" );

		System.out.println( "\n\n" );

		try {

			alertOperation = new TestAlertOperation( serverName,
				serverPort, userName, userPasswd );

		} catch( Exception e ) {

			System.out.println( "Alert operation failed." );

			e.printStackTrace();

			throw e;

		}

	}
	/**
	 * Creates an object of type vrts:isis:harness:type1.
	 */
	private void testCreateObjectOperation() throws Exception {

		TestCreateObjectOperation createObjectOperation;
		String serverName = readFromConsole( "Server Name" );
		String serverPortString = readFromConsole( "Server Port [Default:" +
			ISIS_PORT_NUMBER + "]");
		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {

			serverPort = Integer.parseInt( serverPortString );

		}

		String userName = readFromConsole( "User Name" );
		String userPasswd = readFromConsole( "User Passwd" );
		
		// The type is fixed here rather than prompted, so this case always creates
		// vrts:isis:harness:type1.
		System.out.println( "Object is being created of type " +
			"[vrts:isis:harness:type1]" );
		System.out.println( "\n\n" );

		try {

			createObjectOperation =
				new TestCreateObjectOperation( serverName,
				serverPort, userName, userPasswd, "vrts:isis:harness:type1" );

		} catch( Exception e ) {

			System.out.println( "Object create operation failed." );
			e.printStackTrace();
			throw e;

		}

	}

	/**
	 * Runs the asynchronous operation.
	 */
	private void testAsynchOperation() throws Exception {

		TestAsynchOperation asynchOperation;
		String serverName = readFromConsole( "Server Name" );
		String serverPortString = readFromConsole( "Server Port [Default:" +
			ISIS_PORT_NUMBER + "]");
		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {

			serverPort = Integer.parseInt( serverPortString );

		}

		String userName = readFromConsole( "User Name" );
		String userPasswd = readFromConsole( "User Passwd" );
		System.out.println( "\n\n" );

		try {

			// Needs only the connection details, with no operation-specific input.
			asynchOperation =
				new TestAsynchOperation( serverName, serverPort,
					userName, userPasswd );

		} catch( Exception e ) {

			System.out.println( "Asynch operation failed." );

			e.printStackTrace();

			throw e;

		}

	}

	/**
	 * Runs the object delete operation.
	 */
	private void testDeleteObjectOperation() throws Exception {

		TestDeleteObjectOperation deleteObjectOperation;
		String serverName = readFromConsole( "Server Name" );
		String serverPortString = readFromConsole( "Server Port [Default:" +
			ISIS_PORT_NUMBER + "]");
		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {

			serverPort = Integer.parseInt( serverPortString );

		}

		String userName = readFromConsole( "User Name" );
		String userPasswd = readFromConsole( "User Passwd" );

		System.out.println( "\n\n" );

		try {

			// No object or type is asked for here, so the constructor works from the connection
			// details alone.
			deleteObjectOperation =
				new TestDeleteObjectOperation( serverName, serverPort,
					userName, userPasswd );

		} catch( Exception e ) {

			System.out.println( "Object delete operation failed." );

			e.printStackTrace();

			throw e;

		}

	}

	/**
	 * Creates an object of type vrts:isis:harness:type2
	 * and sets the given property on it.
	 */
	private void testCreateModifyObjectOperation() throws Exception {

		TestCreateModifyObjectOperation createModifyObjectOperation;
		String serverName = readFromConsole( "Server Name" );
		String serverPortString = readFromConsole( "Server Port [Default:" +
			ISIS_PORT_NUMBER + "]");

		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {

			serverPort = Integer.parseInt( serverPortString );

		}

		String userName = readFromConsole( "User Name" );
		String userPasswd = readFromConsole( "User Passwd" );
		
		// Only printed for information: the type argument below is fixed and is not read from the
		// console.
		System.out.println( "Type of the object to create " +
			"[vrts:isis:harness:type2]" );

		// The property text is passed as typed, and may be empty.
		String propertyToSet = readFromConsole( "Property String to be set" );

		System.out.println( "\n\n" );

		try {

			createModifyObjectOperation =
				new TestCreateModifyObjectOperation( serverName, serverPort,
					userName, userPasswd, "vrts:isis:harness:type2", propertyToSet );

		} catch( Exception e ) {

			System.out.println( "Object create/modify operation failed." );

			e.printStackTrace();

			throw e;

		}

	}

	/**
	 * Runs host discovery with the given or default timeout and flags.
	 */
	public void testHostDiscovery() {

		// Unlike the other cases, host discovery asks for no server or login, only a timeout and
		// flags.
		String stimeout = readFromConsole( "Timeout [Default 20 seconds]" );
		String sflags = readFromConsole( "Flags [Default 0]" );

		// The timeout is kept in milliseconds. A blank entry gives 20000, and "30" gives 30000. An
		// entry of 2147484 or more seconds overflows the int product into a negative value.
		final int DEFAULT_TIMEOUT = 20000;
		int timeout = DEFAULT_TIMEOUT;

		final long DEFAULT_FLAGS = 0;
		long flags = DEFAULT_FLAGS;

		if( stimeout.length() != 0 ) {
			// An entered timeout is taken in seconds, as the prompt says, and scaled to the
			// milliseconds used by DEFAULT_TIMEOUT.
			timeout = Integer.parseInt( stimeout ) * 1000;
		}

		if( sflags.length() != 0 ) {
			// Flags are parsed as a long, so values beyond the int range are accepted. A blank
			// entry keeps 0.
			flags = Long.parseLong( sflags );
		}


		// There is no try block here, so only unchecked exceptions can leave this constructor, and
		// they go straight to the catch in test().
		TestHostDiscovery hostDiscoveryTest =
			new TestHostDiscovery( timeout, flags );

	}


	/**
	 * Demoes the fetch extensions.
	 */
	private void testExtensions() throws Exception {

		TestExtensions extensions;
		String serverName = readFromConsole( "Server Name" );
		String serverPortString = readFromConsole( "Server Port [Default:" +
			ISIS_PORT_NUMBER + "]");
		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {

			serverPort = Integer.parseInt( serverPortString );

		}

		String userName = readFromConsole( "User Name" );
		String userPasswd = readFromConsole( "User Passwd" );
		System.out.println( "\n" );

		try {

			// The stack trace is printed before the failure message here, the reverse of most
			// other cases.
			extensions = new TestExtensions( serverName, serverPort,
				userName, userPasswd );

		} catch( Exception e ) {

			e.printStackTrace();

			System.out.println( "Extensions loading failed." );

			throw e;

		}

	}


	/**
	 * Demoes the parent/child change notification.
	 */
	private void testParentChildChangeNotification() throws Exception {

		TestParentChildChangeNotification parentChildChangeNotification;
		String serverName = readFromConsole( "Server Name" );
		String serverPortString = readFromConsole( "Server Port [Default:" +
			ISIS_PORT_NUMBER + "]");
		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {
			serverPort = Integer.parseInt( serverPortString );
		}

		String userName = readFromConsole( "User Name" );
		String userPasswd = readFromConsole( "User Passwd" );
		System.out.println( "\n" );

		try {

			// Only the connection details are gathered. Any rethrown failure is reported again by
			// test().
			parentChildChangeNotification =
				new TestParentChildChangeNotification( serverName,
					serverPort, userName, userPasswd );

		} catch( Exception e ) {

			System.out.println( "Parent/child change notification test " +
				"failed." );

			e.printStackTrace();

			throw e;

		}

	}


	/**
	 * Demoes the interface change notification.
	 */
	private void testInterfaceChangeNotification() throws Exception {

		TestInterfaceChangeNotification interfaceChangeNotification;

		String serverName = readFromConsole( "Server Name" );
		String serverPortString = readFromConsole(
			"Server Port [Default:" +
			ISIS_PORT_NUMBER +
			"]" );

		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {

			serverPort = Integer.parseInt( serverPortString );

		}

		String userName = readFromConsole( "User Name" );
		String userPasswd = readFromConsole( "User Passwd" );
		System.out.println( "\n" );

		try {

			// The same connection-only prompt sequence as the parent/child case. The trace is
			// printed before the message.
			interfaceChangeNotification =
				new TestInterfaceChangeNotification( serverName, serverPort,
					userName, userPasswd );

		} catch( Exception e ) {

			e.printStackTrace();

			System.out.println( "Interface change notification test " +
				"failed." );

			throw e;

		}

	}


	/**
	 * Demoes the fetch objects by query.
	 */
	private void testFetchObjectsByQuery() throws Exception {
		TestObjectsFetchByQuery objectsFetchByQuery;
		String serverName = readFromConsole(
			"Server Name" );
		String serverPortString = readFromConsole(
			"Server Port [Default:" +
			ISIS_PORT_NUMBER + "]"
		);
		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {
			serverPort = Integer.parseInt( serverPortString );
		}

		String userName = readFromConsole(
			"User Name" );
		String userPasswd = readFromConsole(
			"User Passwd" );
		// The query string is handed over unchanged, with no parsing or checks in this class.
		String query = readFromConsole	( "Query" );

		System.out.println( "\n" );

		try {
			objectsFetchByQuery =
				new TestObjectsFetchByQuery(
					serverName, serverPort,
					userName, userPasswd, query );

		} catch( Exception e ) {
			e.printStackTrace();
			System.out.println( "Interface change notification test " +
				"failed." );
			throw e;
		}
	}


	/**
	 * Demoes the fetch objects by interface.
	 */
	private void testFetchObjectsByInterface() throws Exception {

		TestObjectsFetchByInterface objectsFetchByInterface;

		String serverName = readFromConsole(
			"Server Name" );
		String serverPortString = readFromConsole(
			"Server Port [Default:" +
			ISIS_PORT_NUMBER + "]"
		);
		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {
			serverPort = Integer.parseInt( serverPortString );
		}

		String userName = readFromConsole(
			"User Name" );
		String userPasswd = readFromConsole(
			"User Passwd" );

		String id = readFromConsole( "Interface id" );
		String type = readFromConsole( "Object Type" );
		System.out.println( "\n" );

		try {
			// new GUID(id) is evaluated inside the try as a constructor argument, so a GUID that
			// cannot be built is reported and rethrown in the same way as a fetch failure.
			objectsFetchByInterface =
				new TestObjectsFetchByInterface(
					serverName, serverPort,
					userName, userPasswd, type, new GUID( id ) );

		} catch( Exception e ) {
			e.printStackTrace();
			System.out.println( "Interface change notification test " +
				"failed." );
			throw e;
		}

	}

	/**
	 * Starts the pounder class.
	 */
	private void startPounder() {

		String dataFile;
		String serverName = readFromConsole(
			"Server Name" );
		String serverPortString = readFromConsole(
			"Server Port [Default:" +
			ISIS_PORT_NUMBER + "]"
		);
		int serverPort = ISIS_PORT_NUMBER;

		if( serverPortString.length() != 0 ) {

			// Only this case falls back to the default port on a bad number instead of failing
			// back to the menu.
			try {
				serverPort = Integer.parseInt( serverPortString );
			} catch ( NumberFormatException nfex ) {
				System.out.println("default port assumed");
				serverPort = ISIS_PORT_NUMBER;
			}

		}

		String userName = readFromConsole(
			"User Name" );
		String userPasswd = readFromConsole(
			"User Passwd" );
		
		// A blank entry gives an empty string here, as every path of readFromConsole returns a
		// string.
		dataFile = readFromConsole ( "Data file " );
		
		if ( dataFile == null ) {
			PounderOperation pounder
				= new PounderOperation( serverName, serverPort, userName,
					userPasswd );
		} else {
			// There is no try block, so any unchecked exception from the pounder constructor
			// propagates to test().
			PounderOperation pounder
				= new PounderOperation( serverName, serverPort, userName,
					userPasswd, dataFile );
		}

	}

	/**
	 * Debug is on only when the first argument is exactly "debug", matched case-sensitively. A
	 * null or empty array, or any other first word, turns it off, and any arguments after the
	 * first are ignored.
	 */
	public TestClass( String[] args ){

		if ( args == null  )
			Debug.initDebug( false );

		else if ( args.length >= 1 ) {
			if ( args[ 0 ].equals( "debug" ) ) {
				Debug.initDebug( true );
			} else  {
				Debug.initDebug( false );
			}
		} else
			Debug.initDebug( false );

	}


	public void test() {

		int testCase;

		while ( true ) {
			System.out.println( "\n\n\nDemoing Client Infrastructure." );
			System.out.println( "\n1. Objects Fetch." );
			System.out.println( "\n2. Create Object Operation." );
			System.out.println( "\n3. Delete Object Operation." );
			System.out.println( "\n4. Create-Modify Object Operation." );
			System.out.println( "\n5. BulbProvider Operation." );
			System.out.println( "\n6. Fetch Extensions." );
			System.out.println( "\n7. Parent/Child change notification." );
			System.out.println( "\n8. Interface change notification." );
			System.out.println( "\n9. Asynchrnous operation." );
			System.out.println( "\n10. Fetch objects by query." );
			System.out.println( "\n11. Fetch objects by interface." );
			System.out.println( "\n12. Test Groupnode." );
			System.out.println( "\n13. Test Host Discovery." );
			System.out.println( "\n14. Test Alert Operation." );
			System.out.println( "\n15. Start Pounder." );
			System.out.println( "\n16. Exit\n" );

			try {

				// 99999 matches no case label, so a blank choice, like any number outside 1 to 16,
				// just prints the menu again.
				testCase = 99999;

				String testCaseString = readFromConsole( "Choice" );

				if( testCaseString.length() != 0 ) {

					// Non-numeric input such as "x" throws NumberFormatException, which the catch
					// below turns into "CI activity failed." before the next menu.
					testCase = Integer.parseInt( testCaseString );

				}

				switch( testCase ) {

					case 1:

						testFetchObjects();

						break;

					case 2:

						testCreateObjectOperation();

						break;

					case 3:

						testDeleteObjectOperation();

						break;

					case 4:

						testCreateModifyObjectOperation();

						break;

					case 5:

						testBulbTubeOperation();

						break;

					case 6:

						testExtensions();

						break;

					case 7:

						testParentChildChangeNotification();

						break;

					case 8:

						testInterfaceChangeNotification();

						break;

					case 9:

						testAsynchOperation();

						break;

					case 10:

						testFetchObjectsByQuery();

						break;

					case 11:

						testFetchObjectsByInterface();

						break;

					case 12:

						testGroupNode();

						break;
					case 13:

						testHostDiscovery();

						break;

					case 14:
						testAlertOperation();

						break;

					case 15:
						startPounder();

						break;

					case 16:

						// This is the only normal way out of the loop, and it ends the whole JVM
						// with status 0.
						System.exit( 0 );

						break;

				} // switch( testCase )

			} catch ( Exception e ) {

				// Catching Exception keeps the menu loop alive after any failed case, including
				// the ones rethrown by the case methods. An Error is not caught and ends test().
				System.out.println( "CI activity failed." );

				e.printStackTrace();
			}

		} // while for infinite

	} // test method


	// Main method of the entire exercise.
	public static void main( String[] args )
	{
		// Building the object first fixes the debug mode before any case runs. test() does not
		// return normally, since the loop ends only through System.exit or an uncaught Error.
		TestClass testClass = new TestClass( args );

		testClass.test();

	}
}
