/*
 * Discovers servers on the network by broadcasting a host-discovery opcode over UDP, collecting
 * every reply that arrives within a time window, and turning each reply into a Host.
 * sendBroadcastAndDetectHosts does the whole exchange on the calling thread. It records that
 * thread and the socket in fields, so shutdown from another thread can interrupt it and close the
 * socket. Replies are stored raw first and parsed only after the socket is closed, so a malformed
 * reply is logged and skipped without affecting the others.
 */
package vrts.ob.ci.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.ci.utils.scheduler.ITimer;

/*
 * The class which encapsulates code to send out the UDP broadcast messages to find
 * out all veritas servers running in the network. Users of this class
 * just need to invoke the method sendBroadcastAndDetectHosts for finding
 * hosts running CB server on them.
 *
 */

public class UDPBroadcast implements ITimer
{
	/**
	 * Default destination port; the two-argument constructor falls back to it for any port of zero
	 * or less.
	 */
	public static final int UDP_BROADCAST_PORT=2148;
	/**
	 * Lower bound applied by the two-argument constructor; setTimeOut does not enforce it.
	 */
	public static final int RECEIVE_TIMEOUT = 10 * 1000;// 10 seconds

	private final static int HOST_DISCOVERY_OPCODE = 0x00000001;
	/**
	 * Size of each reply buffer; DatagramSocket.receive truncates longer datagrams to this length.
	 */
	private final static int MAX_SIZE_DATA_TO_RECEIVE = 3 * 1024; // 3K Max
	private static final int MINIMUM_HOSTS = 10;

    // --- Class attributes ---
    private static Logger m_logger;

	private DatagramSocket   m_socket;
	private int				m_timeOut;
	private int				m_port;
	private Uint32            m_dataToSend;
	/**
	 * Thread currently running sendBroadcastAndDetectHosts, kept so shutdown can interrupt it;
	 * null when no discovery is in progress.
	 */
	private Thread			m_thread;
	
	static {
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
	}
	
	public UDPBroadcast()
	{
		m_timeOut = RECEIVE_TIMEOUT;
		m_port = UDP_BROADCAST_PORT;
		m_dataToSend = new Uint32( HOST_DISCOVERY_OPCODE);

	}
	
	/**
	 * Example: (4000, 0) yields a 10000 ms timeout on the default port.
	 */
	public UDPBroadcast( int port, int timeOut)
	{
		m_port = port;
		m_timeOut = timeOut;

		if( m_timeOut < RECEIVE_TIMEOUT)
			m_timeOut = RECEIVE_TIMEOUT;
		if( m_port <= 0)
			m_port = UDP_BROADCAST_PORT;

		m_dataToSend = new Uint32( HOST_DISCOVERY_OPCODE);
	}

	/**
	 * Unlike the constructor, this stores any value, including ones below RECEIVE_TIMEOUT. A value
	 * of zero makes setSoTimeout wait without limit.
	 */
	public void setTimeOut(int timeOut)
	{
		m_timeOut = timeOut; 
	}

	public Vector sendBroadcastAndDetectHosts()
	{
		Vector hosts = new Vector(MINIMUM_HOSTS);
		Vector receivedData = new Vector( MINIMUM_HOSTS);
		m_thread=Thread.currentThread();
		
		try {
			m_socket = new DatagramSocket();
			// send the broadcast packet
			byte[] dataToSend = m_dataToSend.toByteArray();
			// The destination comes from the vrts.ob.discovery.address system property and
			// defaults to the limited broadcast address. A directed subnet broadcast or a single
			// host can therefore be targeted without code changes.
			DatagramPacket sendpack = 
				new DatagramPacket(dataToSend, 
									dataToSend.length,
									InetAddress.getByName(System.getProperty("vrts.ob.discovery.address", "255.255.255.255")),
									m_port
								  );
			m_socket.send(sendpack);


			// adjust thread timer to time out from here
			// and receive responses
			int runTime = m_timeOut; 
			// All receives share one time window. With a 10000 ms timeout, a reply arriving after
			// 3000 ms leaves runTime at 7000 for the next receive. The loop usually ends when a
			// receive times out. That throws SocketTimeoutException, an IOException, so the
			// timeout is logged as a warning and collection stops.
			while(true){
				long currentTime = System.currentTimeMillis();
				DatagramPacket recvpack = 
					new DatagramPacket( new byte[MAX_SIZE_DATA_TO_RECEIVE],
										MAX_SIZE_DATA_TO_RECEIVE
									  );

				m_socket.setSoTimeout( runTime);
				
				m_socket.receive(recvpack);
				long timeAfterReceive = System.currentTimeMillis();
				
				receivedData.add( recvpack);
				
				// For efficiency reasons we check if the last
				// receive actually ran for more than the runTime.
				// If yes then break the receive loop.
				
				if(timeAfterReceive - currentTime >= runTime)
					break;
					
				runTime -= (timeAfterReceive - currentTime);
			}			

			// close and set socket to null
			if( m_socket != null && m_socket.isClosed() == false)
				m_socket.close();
			
			m_socket = null;
		}catch (UnknownHostException uhe) {
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "Unknown host excpetion while doing udp host discovery", uhe);
		}catch (SocketException se) {
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "Socket excpetion while doing udp host discovery", se);
		}catch (IOException ioe) {
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "IO excpetion while doing udp host discovery", ioe);
		}catch(Exception e){
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "Exception while doing udp host discovery", e);
		}
		
		// Runs after every exit path, including the timeout that usually ends the receive loop,
		// because the close inside the try is skipped in that case.
		if( m_socket != null && m_socket.isClosed() == false)
			m_socket.close();
		
        m_thread = null;
        
        // Now we have the list of hosts be unmarshalled
        // so unmarshall data and return a Vector containing host objects.
        int hostsLength = receivedData.size();
        for( int hostsCount=0; hostsCount < hostsLength; hostsCount++){
        	DatagramPacket recvpack = (DatagramPacket)
        	receivedData.elementAt( hostsCount);

            // The packet's full backing array is handed to the parser, not just getLength bytes,
            // so the parser also sees the zero-filled tail. Both Error and Exception are caught
            // per packet, so a reply that fails to unmarshal costs only that entry.
            try{
				byte[] recvData = recvpack.getData();
				ByteArrayInputStream bais = new ByteArrayInputStream( recvData);
				DOMInputStream dis = 
						DOMStreamFactory.getDefaultDOMInputStream(bais);
				dis.fillBuffer(recvData.length);
					
				PropertySet hostPropSet = new PropertySet();
				hostPropSet.fromInputStream(dis);
				
				if(m_logger.isLoggable(Level.FINE))
				{
					m_logger.log(Level.FINE, "Broadcast response is received from: " + recvpack.getAddress());
				}	
				Host host = new Host();
				host.unmarshall( hostPropSet);
				// Duplicate replies, such as one host answering twice, are dropped by Host
				// equality.
				if( hosts.contains( host) == false)
					hosts.addElement( host);
				if(m_logger.isLoggable(Level.FINE))
				{
					m_logger.log(Level.FINE, "Host object un-marshalled.");
				}	
			}
			catch( Error err)
			{
				if(m_logger.isLoggable(Level.SEVERE))
				{
					m_logger.log(Level.SEVERE, "Error while un-marshalling propset for host ", err);
					m_logger.log(Level.SEVERE, "Server: " + recvpack.getAddress() +" sent wrong data as a broadcast request.");
					m_logger.log(Level.SEVERE, "Ignoring the response and going for next available.");
				}	
			}
            catch( Exception e){
				if(m_logger.isLoggable(Level.SEVERE))
				{
					m_logger.log(Level.SEVERE, "Excpetion while un-marshalling propset for host ", e);
					m_logger.log(Level.SEVERE, "Server: " + recvpack.getAddress() +" sent wrong data as a broadcast request.");
					m_logger.log(Level.SEVERE, "Ignoring the response and going for next available.");
				}	
            }   	
        }
        
        return hosts;
	}

	/**
	 * Callback required by ITimer; discovery is not timer-driven, so it does nothing.
	 */
	public void notifyTimerTick() 
	{
	}
	/**
	 * Called from another thread to end a running discovery early. Closing the socket makes the
	 * pending receive throw SocketException, and the replies already collected are still parsed
	 * and returned.
	 */
	public void shutdown()
	{
		// Shutdown this thread.
		if(m_thread  != null){
			m_thread.interrupt();
			m_thread = null;
		}
		if( m_socket != null && m_socket.isClosed() == false)
			m_socket.close();
	}
}
