/*
 * Downloads the file of every extension object on a server to the local directory. The constructor
 * does all of the work in one pass. It connects through the DatabaseManager singleton, passing
 * this instance as both the listener and the authorisable. It then fetches every VRTS_Extension
 * object, streams each one's ImageFile into a local file, checks the byte count against the
 * FileSize property, and disconnects. The remaining methods only answer credential and value
 * lookups or log the notifications they receive.
 */
package vrts.ob.ci.testsuite;

import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.io.ExtensionInputStream;
import vrts.ob.ci.lang.dom.Uint64;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;

public class TestExtensions 
	implements	IDatabaseListener, IAuthorisable {

	/**
	 * Kept as a boxed Integer so getValue can return it directly for "PORT".
	 */
	private String	m_serverName		= null;
	private Integer m_serverPort		= null;
	private String	m_userName			= null;
	private String	m_userPasswd		= null;
	/**
	 * Starts null and changes only through setValue("DOMAINTYPE", ...).
	 */
	private String	m_domainType		= null;

	public TestExtensions(String serverName, int serverPort, 
								String userName, String userPasswd)
		throws Exception {
		
		// The check runs before any connection attempt; a null user name or password is not
		// rejected here.
		if(serverName == null || serverPort <= 0){
			throw new IllegalArgumentException("Wrong arguments.");
		}

		m_serverName = serverName;
		m_serverPort = new Integer(serverPort);
		m_userName = userName;
		m_userPasswd = userPasswd;

		// Get the instance of database manager.
		DatabaseManager dbManager = DatabaseManager.getInstance();
		
		// Get the container.
		IContainer container = dbManager.getContainer(serverName, 
														this, this);

		// Exit if connection is not established.
		if(container == null){			
			throw new IllegalArgumentException("Could not connect to server "+
													m_serverName);
		}

		// Connected to the server.
		System.out.println("\nConnected to the server.\n");

		if(Debug.debug){
			Debug.write(this, "Got the container for server: "+
							container.getServerName());
		}

		// Get the extension objects.
		Vector dataObjects = container.getObjects("VRTS_Extension");

		// With no objects, nothing is written and control goes straight to disconnect.
		if(dataObjects == null || dataObjects.size() == 0){
			System.out.println("Extension objects are not available.");
			if(Debug.debug){
				Debug.write(this, "Extension objects are not available.");
			}
		}
		else{
			// Download the extension file of each extension object.
			System.out.println("Fetched "+dataObjects.size()+
									" extension objects.");
			System.out.println("Downloading extension file "+
							"for these extension objects.");
			if(Debug.debug){
				Debug.write(this, "Fetched "+dataObjects.size()+
										" extension objects.");
				Debug.write(this, "Downloading extension file "+
									"for these extension objects.");
			}
			Enumeration enumObjects = dataObjects.elements();
			IData dataObject = null;
			Property property = null;
			UnicodeString imageFile = null;
			ExtensionInputStream inputStream = null;
			FileOutputStream file		= null;
			// Shared by every object's read loop, but shrunk near the end of each file and so
			// reset before each one.
			byte[] byteArray			= new byte[1024];
			int byteCount				= 0;
			int status					= 0;
			int bytesToRead				= 0;
			int fileSize				= 0;
			long stime					= 0;			

			while(enumObjects.hasMoreElements()){
				dataObject = (IData)enumObjects.nextElement();
				property = dataObject.getProperty("ImageFile");
				// An object without ImageFile gets no local file and no stream, and the loop moves
				// to the next object.
				if(property == null){
					System.out.println("ImageFile property is not avialble "+
											"for: "+dataObject.getId());
					continue;
				}
				imageFile = (UnicodeString)property.getValue();
				System.out.println("\nExtension image file: "+
										imageFile);

				if(Debug.debug){
					Debug.write(this, "Extension image file: "+
										imageFile);
				}
	
				// The image file name from the object is what the container resolves to a readable
				// stream.
				inputStream = (ExtensionInputStream)container.
									getFileStream(imageFile);

				// The local name joins the Id, an underscore, the month (Calendar.MONTH is
				// zero-based, hence +1), day and year, an underscore, then hour, minute and
				// millisecond, followed by ".ext". Fields are not padded.
				String extensionFileName = 
					dataObject.getProperty("Id").getValue().toString();
				extensionFileName += "_";
				Calendar cal = Calendar.getInstance();
				extensionFileName += String.valueOf((cal.get(Calendar.MONTH) + 1));
				extensionFileName += String.valueOf(cal.get(Calendar.DATE));
				extensionFileName += String.valueOf(cal.get(Calendar.YEAR));
				extensionFileName += "_";
				extensionFileName += String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
				extensionFileName += String.valueOf(cal.get(Calendar.MINUTE));
				extensionFileName += String.valueOf(cal.get(Calendar.MILLISECOND));
				extensionFileName += ".ext";

				file = new FileOutputStream(extensionFileName);

				System.out.println("Extension id: "+
									dataObject.getProperty("Id").
									getValue());
				if(Debug.debug){
					Debug.write(this, "Extension id: "+
									dataObject.getProperty("Id").
									getValue());
				}

				// The Uint64 size is narrowed to an int, and the read loop measures its progress
				// against that value.
				fileSize = ((Uint64)dataObject.getProperty("FileSize").
										getValue()).intValue();

				System.out.println("Extension file size: "+fileSize);
				if(Debug.debug){
					Debug.write(this, "Extension file size: "+fileSize);
				}

				// Read the file.
				byteCount	= 0;
				status		= 0;
				// Reallocated because the previous file's last pass may have left a shorter array.
				byteArray	= new byte[1024];
				stime		= System.currentTimeMillis();
				
				// Reads until the stream reports -1, and a pass shrinks the array to the bytes
				// still expected once fewer than 1024 remain. If each read fills the array, a
				// FileSize of 2500 reads 1024, 1024 and then 452 bytes.
				while(status != -1){
					bytesToRead = fileSize - byteCount;
					if(bytesToRead < 1024){
						byteArray = new byte[bytesToRead];
					}
					status = inputStream.read(byteArray);
					if(status != -1){
						byteCount += status;
						file.write(byteArray, 0, status);
					}
				}

				// Get the time spent in read operation.
				stime = System.currentTimeMillis() - stime;
				// The elapsed time is in milliseconds and covers only the read loop.
				System.out.println("Time taken " + stime);
				
				// Receiving fewer bytes than FileSize counts as failure: both streams are closed
				// before the exception leaves the constructor.
				if(byteCount < fileSize){
					file.close();
					inputStream.close();
					throw new Exception("Reading extension file failed.");
				}

				file.close();
				inputStream.close();

				System.out.println("\nExtension is stored in: "+
										extensionFileName+".");
				if(Debug.debug){
					Debug.write(this, "\nExtension is stored in: "+
										extensionFileName+".");
				}
			}			
		}

		// Reached after every object has been handled, or at once when none were found.
		container.disconnect(this);

		System.out.println("\nDisconnected from the server");
	}

	public String getUserName(){
		return(m_userName);
	}

	public String getPasswd(){
		return(m_userPasswd);
	}

	/**
	 * "PORT" gives the Integer port, "DOMAIN" and "SYSTEM" give empty strings, and "DOMAINTYPE"
	 * gives the last value stored by setValue (null before that). Any other name gives null, and a
	 * null name throws NullPointerException.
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

		if(name.equals("DOMAINTYPE")){
			return(m_domainType);
		}

		return(null);
	}

	/**
	 * Only "DOMAINTYPE" is stored, and its value must be a String or the cast throws. Other names
	 * are ignored.
	 */
	public void setValue(String name, Object value){
		if(name.equals("DOMAINTYPE")){
			m_domainType = (String)value;
	    }
		return;
	}

	/**
	 * Notifications are only reported and change no state.
	 */
	public void onChange(ChangeNotification notification) {
		System.out.println("End user received the change notification.");
		if(Debug.debug){
			Debug.write(this, "End user received the change notification.");
		}
	}

	public void onEvent(EventNotification notification) {
		System.out.println("End user received the event notification.");
		if(Debug.debug){
			Debug.write(this, "End user received the event notification.");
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
		return(1000);
	}
}
