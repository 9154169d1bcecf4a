package vrts.ob.ci.utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.CIDatabaseManager;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.ci.utils.scheduler.CITimer;
import vrts.ob.ci.utils.scheduler.ITimer;

/**
 * This class contains code to stay alive with the connected servers.
 * Each connected server is pinged through UDP to determine if it is alive.
 */

public final class UDPPing implements ITimer, Runnable
{
	public final static int UDP_PING_PORT=2148;
	
	/**
	 * The default time interval(Milliseconds) to send UDP PING to the servers
	 */
	public final static int DEFAULT_PING_DURATION = 120000;
		
	private final static int HOST_PING_OPCODE = 0x00000002;
	private final static int MAX_SIZE_DATA_TO_RECEIVE = 4;

    // --- Class attributes ---
    private static Logger m_logger;
	
	/**
	 * Only servers connected on this port are pinged; servers on other ports are skipped by
	 * doPing.
	 */
	private static int DEFAULT_CONNECTION_PORT = UDPPing.UDP_PING_PORT;

	private DatagramSocket   m_socket;
	private int				m_port;
	private Uint32            m_dataToSend;
	private CITimer			m_timer;
	private Thread			m_receiveThread;

	//Number of DatagramPackets sent by this object.
	//This number is incremented every time doPing() sends a packet
	//and is decremented when a response is obtained or the receive times out.
	//Resetting this value to zero whenever decremented below zero handle
	//any condition where, number of packets sent are more than number received.
	private int numServerPacketSent = 0;

	static {
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
	}
	
	/**
	 * Creates a new UDPPing object with default ping duration.
	 */
	public UDPPing()
	{
		this(DEFAULT_PING_DURATION);
	}
	
	/**
	 * Creates a new UDPPing object with the specified ping duration.
	 * @param frequency The time interval(Milliseconds) to send UDP PING to the servers
	 */
	public UDPPing(int frequency)
	{
		m_port = UDP_PING_PORT;
		m_dataToSend = new Uint32( HOST_PING_OPCODE);
		
		// The receive thread starts before the timer, so the first tick's send cannot precede a
		// waiting receiver; m_socket is still set in run, and a tick before that fails in doPing
		// and is only logged.
		m_receiveThread = new Thread( this);
		m_receiveThread.start();
		m_timer = new CITimer( frequency, this);
		if(m_logger.isLoggable(Level.INFO)){
			m_logger.log(Level.INFO, "UDP Ping started...");
		}	

	}
	
	/**
	 * Thread method that receives the ping responses. When a response matches the
	 * ping token of a connected server, the keep alive flag and ping time of that
	 * server are updated.
	 */ 
	public void run()
	{
		Thread.currentThread().setName  ("isis_"+UDPPing.class.getName() + "_" + Thread.currentThread().getName ());
		try {
			// Sends and receives share this one socket, so replies come back to the port the pings
			// were sent from.
			m_socket = new DatagramSocket();
			
			DatagramPacket recvpack=null;
			while(true)
			{
				synchronized(this) {
					if(m_socket.isClosed ()) {
						return;
					}
					// The counter is checked and waited on under the same lock that doPing holds
					// when incrementing and notifying, so a notify between the check and the wait
					// cannot be missed.
					if(numServerPacketSent <= 0) {
						// Atomicity of the blocks executed while synchronizing helps
						// prevent lost notifyAll
						numServerPacketSent = (numServerPacketSent < 0? 0: numServerPacketSent);
						
						// Synchronization lock released while wait is invoked
						this.wait();
					}
				}
				 
				recvpack = new DatagramPacket(
                                           new byte[UDPPing.MAX_SIZE_DATA_TO_RECEIVE],
					                             UDPPing.MAX_SIZE_DATA_TO_RECEIVE);	
				try {
					// Receive responses. If no response comes in 4 seconds,
					// acquire the lock of this object and decrement the 'numServerPacketSent'
					// to keep track of the packets still awaiting a response.
					m_socket.setSoTimeout(4000);
					m_socket.receive(recvpack);
				} catch(IOException e) {
					m_logger.log(Level.WARNING , e.getMessage());
					synchronized(this) {
						numServerPacketSent--;	
					}
					continue;
				}
				if(m_logger.isLoggable(Level.FINE))
				{
					m_logger.log(Level.FINE, "Received a ping response from: " + recvpack.getAddress());
				}	
				// The reply is read as a 32-bit token and matched against each connected server's
				// ping token; only the first match is marked alive.
				Uint32 response = new Uint32(recvpack.getData ());
				try
				{
					CIDatabaseManager m_dbManager = (CIDatabaseManager)DatabaseManager.getInstance();
					Vector databases = m_dbManager.getDatabaseList();
					
					for(int count =0; count < databases.size(); count++)
					{
						Database database = (Database) databases.elementAt(count);
						Uint32 serverPingToken = database.getConnectionObject().getServerCapabilities().getPingToken();
						// A token of zero means the server gave no ping token, so it is never
						// matched.
						if((serverPingToken.longValue() != 0) && database.isConnectedToServer())
						{
							if(m_logger.isLoggable(Level.FINE))
							{
								m_logger.log(Level.FINE, "Updating keepalive info for host: " + database.getServerName());
								m_logger.log(Level.FINE, "Host ping token: " + serverPingToken);
								m_logger.log(Level.FINE, "Server ping response: " + response);
							}
							if(response.equals(serverPingToken))
							{
								if(m_logger.isLoggable(Level.FINE))
								{
									m_logger.log(Level.FINE, database.getServerName() + " Alive!");
								}
								database.setAlive(true);
								database.setLastPingedTime(System.currentTimeMillis());
								break; //break the for loop after we found the guy that responded according to his 
								       //ping token
							}
						}
					}
					// Not reached when processing throws, so a failed reply leaves the counter one
					// higher and the thread keeps receiving until a timeout brings it down.
					synchronized(this) {
						numServerPacketSent--;	
					}					
				}
				catch(Throwable t)
				{
					if(m_logger.isLoggable(Level.SEVERE))
					{
						m_logger.log(Level.SEVERE, "Error while processing ping response ", t);
						m_logger.log(Level.SEVERE, "Ignoring the response and going for next available.");
					}
				}	
			}							
		} catch(Throwable e){
			if(m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.log(Level.SEVERE, "Exception while receiving data", e);
			}
		}
		
	}
	/** Ping the database host with Ping token	
	 */
	 private void doPing ()
	 {
		CIDatabaseManager m_dbManager = (CIDatabaseManager)DatabaseManager.getInstance();
		Vector databases = m_dbManager.getDatabaseList();
		try {
			if(m_logger.isLoggable(Level.FINE))
			{	
				m_logger.log(Level.FINE, "Sending UDP Ping requests to all connected servers.");
			}	
			for(int count =0; count < databases.size(); count++)
			{
				Database database = (Database) databases.elementAt(count);
			
				String serverName = database.getServerName();
				int nPort = database.getConnectionObject().getConnectionPort();
				// Servers on a non-default port are never pinged and keep their current alive
				// state.
				if(nPort == DEFAULT_CONNECTION_PORT)
				{
					Uint32 serverPingToken = database.getConnectionObject().getServerCapabilities().getPingToken();
					//Chances that for isAlive flag, it is false, since ping token is zero for old servers. So using
					// serverPingToken, as well as isAlive flag for asking the ping request. 
					if((serverPingToken.longValue() != 0) && database.isConnectedToServer())
					{
						if(m_logger.isLoggable(Level.FINE))
						{
							m_logger.log(Level.FINE, "Pinging server: " + serverName);
						}	
						byte[] dataToSend = m_dataToSend.toByteArray();
						DatagramPacket sendpack = new DatagramPacket(
									            dataToSend, 
										        dataToSend.length,
										        InetAddress.getByName(serverName),
										        m_port);
						m_socket.send(sendpack);
						synchronized(this) {
							numServerPacketSent ++;
							this.notifyAll ();
						}
					}
				}		
			}	
		}catch(Throwable e){			
			if(m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.log(Level.SEVERE, "Exception while doing UDP ping", e);
			}	
		}
	 }
	 
	/**
	 * UDP ping for DCB server.
	 */
	public void notifyTimerTick()
	{
		if(m_logger.isLoggable(Level.FINE))
		{	
			m_logger.log(Level.FINE, "Doing ping...");
		}	
		//doPing for CI Server
		doPing();
	}

	/**
	 * Shutdown the ping processing done by this object
	 */
	public void shutdown()
	{
		// The socket is closed before the interrupt because closing is what ends a blocked
		// receive; the next loop pass sees isClosed and returns. Failures are swallowed so
		// shutdown never throws.
		try 
		{
			m_timer.kill();
			if( m_socket != null && m_socket.isClosed() == false)
				m_socket.close();
			// Shutdown this thread.
			if(m_receiveThread  != null){
				m_receiveThread.interrupt();
				m_receiveThread = null;
			}
		}
		catch ( Throwable t)
		{}
	}
}
