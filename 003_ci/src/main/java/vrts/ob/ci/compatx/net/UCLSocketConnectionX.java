package vrts.ob.ci.compatx.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compatx.dom.CapabilitiesX;
import vrts.ob.ci.compatx.dom.ExchangeCapabilitiesRequestX;
import vrts.ob.ci.compatx.dom.ExchangeCapabilitiesResponseX;
import vrts.ob.ci.compatx.dom.PacketDataX;
import vrts.ob.ci.dom.CIDatabaseManager;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.PacketData;
import vrts.ob.ci.dom.RequestContext;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.lang.dom.DOMUnsignedInteger;
import vrts.ob.ci.net.Connection;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.net.IConnectionListener;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/*
The UCLSocketConnectionX is a class that establishes a socket connection with 
the Unified Communication Layer (UCL) server. It extends the 
Connection class and is used to communicate with older ISIS servers.
 */
public class UCLSocketConnectionX extends Connection implements Runnable 
{
	/*
		Stores the client_to_server type packet.
	 */
	public static final int PACKET_SEND = 3;

	/*
		Stores the sync packet type used for synchronous communication with
		UCL server.
	 */
	public static final int PACKET_SENDRECV = 2;

	/*
		Stores the server_to_client type packet.
	 */
	public static final int PACKET_RECV = 1;

	/*
		Default time to wait for response.
	 */
	public static final long DEFAULT_TIME_OUT = 30 * 1000;

	/*
		Time to wait for the connection thread to connect.
	 */
	public static final long DEFAULT_CONNECT_TIME_OUT = 4 * 1000;

	/*
		Maximum time out can be of 10 minute.
	 */
	public static final long MAX_TIMEOUT = 10L * 60L * 1000L;

	/*
		Default retry count for sending a request.
	 */
	public static final int DEFAULT_RETTRY_COUNT = 1;

	/*
		Maximum retry count value.
	 */
	public static final int MAX_RETRY_COUNT = 3;

	/*
		Default no of contexts are 10.
	 */
	public static final int DEFAULT_CONTEXTS_NUM = 10;

	/*
		This method generates the message id for specific message identified
		by its context instance.
	 */
	private int getMessageId()
	{
		// A new generator is made on each call, so ids are not repeatable between calls;
		// uniqueness is only likely, not checked against ids already in the context lists.
		Random randomId = new Random();
		//Generates the message id.
		//The id is sent as an unsigned value, so it
		//must be a positive number.
		int messageId;
		// nextInt covers the whole int range, so about half of all draws are negative and get
		// rejected; zero is accepted. The accepted value always fits the unsigned id that
		// UCLPacketX carries.
		do
		{
			messageId = randomId.nextInt();
		}
		while (messageId < 0);

		return messageId;
	}//getMessageId

	/*
		This method is used for exchanging the capabilities with the 
		Server.
		@param capabilities the client capabilities to be exchange with server.
		@return boolean It returns true if capabilities exchanged are sucessful else false.
	 */
	private boolean exchangeCapabilities(CapabilitiesX capabilities) throws XError
	{

		// Sends the client capabilities as a PACKET_SENDRECV request and waits for the reply
		// through sendRecv. Because the request is an ExchangeCapabilitiesRequestX, it is the only
		// request type that sendRecv will retry on timeout.
		if (m_logger.isLoggable(Level.INFO))
		{
			m_logger.
				log(Level.INFO, "Exchanging the capabilities with ISIS server");
		}

		//Create ExchangeCabapabilities Request X object.
		ExchangeCapabilitiesRequestX exchangeCapabilitiesRequest =
			new ExchangeCapabilitiesRequestX(capabilities);

		//set request object in request context
		m_exchangeCapabilitiesContext.setRequest(exchangeCapabilitiesRequest);

		//create packet Data X
		PacketDataX request = new PacketDataX(exchangeCapabilitiesRequest.
											  getDOMObjectType(),
											  getConnectionId());
		//set the request object as data of the request.
		request.setData(exchangeCapabilitiesRequest);

		//store the request context in Request packet
		request.setRequestContext(m_exchangeCapabilitiesContext);

		// An XError from sendRecv is rethrown unchanged, so the caller sees the server or
		// connection error code. Any other exception, including a reply that is not an
		// ExchangeCapabilitiesResponseX, is logged and reported as false.
		try
		{
			//Exhange the capabilities messages with the server.
			ExchangeCapabilitiesResponseX exchangeCapabilitiesResponse =
				(ExchangeCapabilitiesResponseX) sendRecv(request);

			// If the Exchange Capabilities response from the server is null
			// then return.
			if (exchangeCapabilitiesResponse == null)
			{
				if (m_logger.isLoggable(Level.INFO))
				{
					m_logger.
						log(Level.INFO,
							"Exchanging capabilities response is null.");
				}
				return false;
			}

			//Getting the capabilities sent by server
			CapabilitiesX serverCapabilities =
				exchangeCapabilitiesResponse.getCapabilities();

			// If the capabilities are null then return
			if (serverCapabilities == null)
			{
				if (m_logger.isLoggable(Level.INFO))
				{
					m_logger.log(Level.INFO, "No capabilities received.");
				}
				return false;
			}

		}// try()
		catch (XError errorObject)
		{
			throw errorObject;
		}
		catch (Exception e)
		{
			if (m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.
					log(Level.SEVERE, "Exchange capabilities request failed.",
						e);
			}
			return false;
		}

		// The server capabilities are only checked for presence; their contents are not stored or
		// compared.
		return true;
	}//exchangeCapabilities

	/*
		This method iterates through whole the list of contexts for synch
		requestor's, sets the error code and notifies to the waiting
		threads. It is invoked locally when the connection between UCL and
		requestor has beem broken. This method sets the connection break
		error (or the timeout error if not terminating) to waiting threads.
		@param terminateFlag a boolean flag specifying whether to terminate
		the thread.
	 */
	private void notifyToAllSynchRequestors(boolean terminateFlag)
	{
		// Runs on the receive thread when reading fails. Every requestor still waiting in sendRecv
		// is woken here, so none has to sit out its full timeout after the socket is gone.
		// Contexts already in the timeout list are left alone.
		Enumeration enumContext = m_requestContextList.keys();
		while (enumContext.hasMoreElements())
		{
			String requestContextMessgaeId =
				(String) enumContext.nextElement();

			RequestContext requestContext =
				(RequestContext) m_requestContextList.
				get(requestContextMessgaeId);

			// The context lock must be held for notify. Taking it also means a requestor that is
			// still inside send, before its wait, finishes first, and the error code set here is
			// not overwritten by that requestor's own timeout code.
			synchronized (requestContext)
			{
				//set the response to null
				requestContext.setResponse(null);

				//check the connection break flag and set the error code.
				if (terminateFlag)
				{
					// The code for a broken connection. sendRecv matches on it to attach the
					// owning container to the thrown XError.
					requestContext.
						setErrorCode(-805371899);
				}
				else
				{
					requestContext.
						setErrorCode(-805306369);
				}

				//notify to waiting request (sendrecv)
				requestContext.notify();

				// The logged code is always the terminate code, whichever branch set the context.
				if (m_logger.isLoggable(Level.SEVERE))
				{
					m_logger.log(Level.SEVERE,
								 "Notified to the synch requestor of message id: " +
								 requestContextMessgaeId +
								 " with error code: " +
								 -805371899);
				}
			}//synchronized
		}//while

		//If thread is terminating then release the connection resources
		if (terminateFlag)
		{
			// Resources are released before the listener hears of the break, so a listener that
			// reconnects starts from a closed socket and a null receive thread.
			try
			{
				//Releases all the connection resources
				releaseConnectionResources();

				//notifies if any listner.
				if (getConnectionListener() != null)
				{
					getConnectionListener().
						onConnectionBreak(getServerName(), this);
				}
			}
			catch (Exception e)
			{
				// When release fails part way, the state is still forced to "disconnected" so
				// isConnected never reports a dead socket as live.
				m_isConnected = false;
				m_socket = null;
				if (m_logger.isLoggable(Level.SEVERE))
				{
					m_logger.log(Level.SEVERE, "exception ", e);
				}
			}//catch()
		}//if(terminateFlag)
	}//notifyToAllSynchRequestors()

	/*
		This method notify to synch requestor and sets the error code back to 
		the requestor. It is invoked when the response to synch request is
		arrived from server. This method sets the given error code
		for the waiting thread.
		@parma messageId specifying the identifier for response.
		@param response specifying the response received from server.
		@param errorCode Error code indicating whether request is successful
		on server.
		@return boolean returns true when a request context, current or timed
		out, exists for the message id.
	 */
	private boolean notifyToSynchReqeustor(String messageId,
										   PacketData response,
										   int errorCode)
	{

		//Checking if response and message id is not null
		if (messageId == null || response == null)
		{
			// A packet with no id cannot be matched to a requestor, so it is dropped.
			return false;
		}

		//check response stored in correct request context or timed out request context or not
		RequestContext requestContext =
			(RequestContext) m_requestContextList.get(messageId);

		if (requestContext != null)
		{
			// The response is stored before notify, and both happen under the context lock, so the
			// woken requestor never reads a half-set context.
			synchronized (requestContext)
			{
				//set the response object to request context
				requestContext.setResponse(response.getData());

				//set the received error code.
				requestContext.setErrorCode(errorCode);

				//notify on the waiting for that requestor
				requestContext.notify();

				if (m_logger.isLoggable(Level.FINE))
				{
					m_logger.
						log(Level.FINE,
							"Notified to the synchronous requestor:" +
							messageId +
							" Error code: " + requestContext.getErrorCode());
				}
			}//synchronized()

		}//if()
		else
		{
			// A reply to a request that has already given up is still recognised as known, through
			// the timeout list, and is then discarded. Entries are never removed from this list.
			requestContext =
				(RequestContext) m_timeoutRequestContextList.get(messageId);

			if (requestContext != null)
			{
				return true;
			}

			return false;
		}//else()
		return true;
	}//notifyToSynchReqeustor()

	/*
		This method is used to releases all the resouces connection that
		acquired during the connect to UCL.
	 */
	private synchronized void releaseConnectionResources() throws Exception
	{
		//stop the receving data thread.
		if (m_recevThread != null)
		{
			// The interrupt only flags the receive thread; a read blocked on the socket ends when
			// the socket is closed below, not because of the interrupt.
			m_recevThread.interrupt();
			m_recevThread = null;
		}

		if (m_socket != null)
		{
			// The streams are closed before the socket. The field is set to null so that send and
			// run cannot reuse a closed socket.
			InputStream in = m_socket.getInputStream();
			OutputStream out = m_socket.getOutputStream();

			if (in != null)
			{
				in.close();
			}

			if (out != null)
			{
				out.close();
			}

			m_socket.close();
			m_socket = null;
		}

		m_isConnected = false;
	}//releaseConnectionResources()

	/*
		This method is used to acquire all the resouces connection that
		required for connect to UCL.
	 */
	private synchronized void getConnectionResources() throws Exception
	{

		// Builds the socket on a separate thread so a slow or unreachable host costs at most
		// DEFAULT_CONNECT_TIME_OUT (4 seconds). An interrupt while waiting is ignored; only
		// conThread.isConnected decides success.
		m_socket = null;

		// creates the stream socket
		ConnectionThread conThread = new ConnectionThread(getServerName(),
			getConnectionPort());

		synchronized (conThread)
		{
			try
			{
				conThread.wait(DEFAULT_CONNECT_TIME_OUT);
			}
			catch (InterruptedException ie)
			{
			}
		}

		if (!conThread.isConnected())
                {
			if (m_logger.isLoggable(Level.INFO))
			{
				m_logger.
					log(Level.INFO,
						"Connection thread is not returned."
						+
						"Termintating the conncection thread.");
			}
                // The connecting thread is interrupted before the timeout is reported.
                conThread.interrupt();
                throw new SocketException("Connection is timed out/failed.");
            }
                m_socket = conThread.getSocket();
                conThread = null;
		if (m_socket == null)
		{
			if (m_logger.isLoggable(Level.INFO))
			{
				m_logger.log(Level.INFO, "Connection is failed.");
			}
			throw new SocketException("Connection is failed.");
		}
		else
		{
			if (m_logger.isLoggable(Level.INFO))
			{
				m_logger.log(Level.INFO, "Connected to the server.");
			}
		}

		//Initialize the receiving thread
		//start receving to receive messages from the server
		m_recevThread = new Thread(this);
		// The receive thread is started only once m_socket is set, because run reads m_socket
		// straight away.
		m_recevThread.start();
	}//getConnectionResources()

	/* This is a constructor which accepts a connection listener
	    as a parameter. Hence a connection listener can be attached
	    to a connection and that connection listener gets notified
	    of a connection break.

	    @param connectionListener Instance of a connection listener object
	    @param serverName host name of the server
	 */

	public UCLSocketConnectionX(IConnectionListener connectionListener,
								String serverName)
	{
		super(connectionListener, serverName);
		initializeConnnection();
	}//Socket Connection Constructor

	/*
		This method initilaize the connection information
	 */
	private void initializeConnnection()
	{
		//no of contexts are 10
		m_requestContextList = new Hashtable(DEFAULT_CONTEXTS_NUM);

		//no of contexts are 10
		m_timeoutRequestContextList = new Hashtable(DEFAULT_CONTEXTS_NUM);

		// Default time out is 30 secs.
		m_timeout = DEFAULT_TIME_OUT;

		// The default retry count is 1.
		m_retryCount = DEFAULT_RETTRY_COUNT;

		//Assuming by default it connect with ISIS2.0 version
		m_serverVersion = "ISIS2.0";

		//Exchange cababilities context
		m_exchangeCapabilitiesContext = new RequestContext();
	}

	/*
		The Constructor which accepts a connection listener
		as a parameter as well as a connection port. Hence a connection
		listener can be attached
		to a connection and that connection listener gets notified
		of a connection break.

		@param connectionListener Instance of a connection listener object
		@param serverName host name of the server
		@param nPort port number
	 */
	public UCLSocketConnectionX(IConnectionListener connectionListener,
								String serverName, Integer nPort)
	{

		super(connectionListener, serverName, nPort);
		initializeConnnection();

	}//Socket Connection Constructor

	/*
		This is a synchronous call. It attempts to launch a connection to the "UCL"
		to the host specified in the constructor. If it couldn't connect to the
		server host a XError is thrown.
		@pram authInfo Instance of a class implementing the IAuthorisable
		interface
		@exception XError thrown when the connection could not be made or the
		capabilities could not be exchanged with the server
	 */

	public synchronized void connect(IAuthorisable authInfo)
		throws XError
	{
		// Hold the authentication information regarding this connection
		m_authInfo = authInfo;

		// Checked before any socket is opened, so a null authInfo leaves no resources to release.
		if (m_authInfo == null)
		{
			throw new XError(-805306370, false);
		}

		// try block to do all the needed jobs and exceptions
		try
		{
			//Acqureing all the required resources to connect to the UCL server.
			getConnectionResources();

			// TIME_OUT and RETRY_COUNT are read after the socket is up but before the capabilities
			// exchange, so that exchange already uses them. A value of the wrong type throws
			// ClassCastException. The generic catch below releases the socket and turns that
			// exception into a connect failure.
			CapabilitiesX clientCapabilities = new CapabilitiesX();

			// Read the timeout value if present
			Long timeoutObject = (Long) m_authInfo.getValue("TIME_OUT");

			if (timeoutObject != null)
			{
				long timeout = timeoutObject.longValue();

				// Only 1 to 600000 ms (10 * 60 * 1000) is accepted. Zero, negative or larger
				// values keep the current timeout, which is 30000 ms by default.
				if ((timeout > 0) &&
					(timeout <= (MAX_TIMEOUT)))
				{
					// Maximum time out value can  be of only 10 minute,
					// otherwise ignore the time out value.
					m_timeout = timeout;
				}
			}//if()

			//Read the retry count value from authInfo
			Integer retryCountObject = (Integer) m_authInfo.getValue(
				"RETRY_COUNT");

			if (retryCountObject != null)
			{
				int retryCount = retryCountObject.intValue();

				// Only 1 to 3 is accepted; other values keep the default of 1.
				if ((retryCount > 0) &&
					(retryCount <= MAX_RETRY_COUNT))
				{
					// Otherwise the default retry count value is kept.
					m_retryCount = retryCount;
				}
			}//if()

			//exchanges the cababilities with server
			if (!exchangeCapabilities(clientCapabilities))
			{

				//release all the connection resources
				releaseConnectionResources();

				if (m_logger.isLoggable(Level.INFO))
				{
					m_logger.
						log(Level.INFO,
							"Exchange capabilities with the server failed.");
				}
				//Report the failed capabilities exchange
				throw new XError(-805371902, false);
			}

			if (m_logger.isLoggable(Level.INFO))
			{
				m_logger.
					log(Level.INFO,
						"Exchanged the capabilities with the server.");
			}
			// Marked connected only after a successful exchange. During the exchange isConnected
			// is still false even though the receive thread is already running.
			m_isConnected = true;

			if (m_logger.isLoggable(Level.FINE))
			{
				m_logger.
					log(Level.FINE,
						"ISIS server version: " + m_serverVersion);
			}

			//Sends connect notification
			if (getConnectionListener() != null)
			{
				getConnectionListener().onConnect(getServerName());
			}
		}//try
		catch (XError errorObject)
		{
			//cleans up the all the connection resources
			try
			{
				// Errors during cleanup are swallowed so that the original XError is the one the
				// caller sees.
				releaseConnectionResources();
			}
			catch (Exception e)
			{

			}//catch()
			m_isConnected = false;
			throw errorObject;
		}//catch(XError)
		catch (Exception socketException)
		{
			try
			{
				//releases all connection resources.
				releaseConnectionResources();
			}
			catch (Exception e)
			{
				if (m_logger.isLoggable(Level.SEVERE))
				{
					m_logger.log(Level.SEVERE, "Exception  ", e);
				}
			}

			m_isConnected = false;
			// Any other failure, such as a socket timeout or a refused connection, is wrapped so
			// that callers only ever receive an XError.
			throw new XError(-805371903,
							 false, socketException);
		}//catch()
	}//connect()

	/*
		Disconnects from the "UCL".
	 */
	public synchronized void disconnect()
		throws XError
	{
		// Every failure path below still leaves the connection marked as disconnected with no
		// socket, so connect can be called again.
		try
		{
			//Handles all the resource releases
			releaseConnectionResources();
		}//try()
		catch (SecurityException securityException)
		{
			m_socket = null;
			m_isConnected = false;

			if (m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.log(Level.SEVERE, "Disconnect failed: ",
							 securityException);
			}
			throw new XError(-805371900,
							 false, securityException);
		}//catch()
		catch (IOException ioException)
		{
			m_socket = null;
			m_isConnected = false;
			if (m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.
					log(Level.SEVERE, "Disconnect failed: ", ioException);
			}
			throw new XError(-805371900,
							 false, ioException);
		}//catch()
		catch (Exception exception)
		{
			m_isConnected = false;
			m_socket = null;

			if (m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.
					log(Level.SEVERE, "Disconnect failed: ", exception);
			}
			throw new XError(-805371900,
							 false, exception);
		}//catch()
	}//disconnect

	/*
		Get hold of the Authentication information for this connection.
		@return An instance of a class implementing the IAuthorisable
		interface.
	 */

	public IAuthorisable getAuthInfo()
	{
		return m_authInfo;
	}

	/*
		Sets the authentication information for this connection.
		@param iAuthorisable An instance of a class implementing the 
		IAuthorisable interface.
	 */

	public void setAuthInfo(IAuthorisable iAuthorisable)
	{
		m_authInfo = iAuthorisable;
	}

	/*
		Notification for the connection to send a request to the server on the
		other end and synchronously returning the response. Notifies the
		connection that a message packet need to be sent and its response
		expected to be received in a synchronous manner. The reply will be
		returned by the "sendRecv" method.
		@param data the request that needs to be sent to the server.
		@return the response that is obtained from the server.
		@exception XError Thrown when sending to the server failed or
		request to the server failed.
	 */

	public Object sendRecv(PacketData request) throws XError
	{
		// The context is registered under its message id before the packet is sent, so a reply
		// that arrives at once still finds its requestor.
		if (request == null)
		{
			throw new XError(-805306370, false);
		}

		int messageId;
		Object response = null;

		//get unique message id.
		messageId = getMessageId();

		// Get the request context of the request
		RequestContext requestContext = request.
			getRequestContext();

		//convert the messgae id to string type
		//so that it can be kept in context list.
		DOMUnsignedInteger messageIdObject =
			new DOMUnsignedInteger(messageId);

		//store the message context in request context list
		m_requestContextList.put(messageIdObject.toString(), requestContext);

		if (m_logger.isLoggable(Level.FINE))
		{
			m_logger.
				log(Level.FINE,
					"Message id before sending data: " +
					messageId);
		}

		//We are making these call synchronous
		//so we are locking the request context.
		synchronized (requestContext)
		{
			// The whole send and wait runs under the context lock. The receive thread needs this
			// lock to notify, so it cannot deliver a reply before wait releases the lock. A fast
			// reply therefore cannot be lost, and its code cannot be overwritten by the timeout
			// code set below.
			int retryCount = 0;

			// It sends the request packet to the server for the requested
			// no of retries in case of timeout.
			while (retryCount < m_retryCount)
			{

				//send the request data to the server.
				//request type will indicate the sendRecv packet is getting sent
				//to the UCL server.
				send(request, PACKET_SENDRECV, messageId);

				if (m_logger.isLoggable(Level.FINE))
				{
					m_logger.
						log(Level.FINE,
							"Waiting for response to come.");
				}

				//Set the timeout error code.
				requestContext.
					setErrorCode(-805371897);

				//wait for m_timeout time to get response.
				try
				{
					// We are now suspended until we received a receipt notification,
					// for our requested id
					requestContext.wait(m_timeout);
				}//try()
				catch (InterruptedException ie)
				{}

				// Any code other than the timeout code means the receive thread answered: either a
				// server reply or a connection-break notice.
				if (requestContext.getErrorCode() !=
					-805371897)
				{
					m_requestContextList.remove(messageIdObject.
											   toString());
					break;
				}

				// If the time out occured for any request then it will
				// attempt to resend it.
				if (m_logger.isLoggable(Level.INFO))
				{
					m_logger.
						log(Level.INFO,
							"Timeout occured for given request.");
				}

				retryCount++;

				//Only the ExchangeCapabilitiesRequest is retried.
				if (!(requestContext.getRequest() instanceof
					ExchangeCapabilitiesRequestX))
				{
					//Initialize and break from the loop.
					retryCount = m_retryCount;

					if (m_logger.isLoggable(Level.INFO))
					{
						m_logger.
							log(Level.INFO,
								"Not doing retry for non exchange request.");
					}
				}
				else
				{
					if (m_logger.isLoggable(Level.INFO))
					{
						m_logger.
							log(Level.INFO,
								"Doing retry for exchange request.");
					}
				}//else()

				//If this was the last attempt, the request is timed out.
				if (retryCount == m_retryCount)
				{

					//remove from the request context list
					//since this request is timed out.
					m_requestContextList.remove(messageIdObject.
											   toString());

					//put into the time out list.
					m_timeoutRequestContextList.put(messageIdObject.
						toString(),
						requestContext);
				}//if()
			}//while()

			//check for the errors occured during the communication
			if (XError.isFailed(requestContext.getErrorCode()))
			{
				//Check for the error code for component id.
				if (XError.extractFacility(requestContext.
										  getErrorCode()) !=
					4095)
				{
					IContainer container =
						((CIDatabaseManager) DatabaseManager.
						 getInstance()).getContainerOnId(
						getConnectionId());

					if (container != null)
					{
						if (m_logger.isLoggable(Level.INFO))
						{
							m_logger.
								log(Level.INFO,
									"IContainer is set as Error source for remote error: " +
									container.
									getServerName());
						}
					}

					//Error code from other than UCL component this is for remote error
					throw new XError(requestContext.getErrorCode(),
									 container, true);
				}//if()

				if (requestContext.getErrorCode() ==
					-805371899)
				{
					IContainer container =
						((CIDatabaseManager) DatabaseManager.
						 getInstance()).getContainerOnId(
						getConnectionId());

					if (container != null)
					{
						if (m_logger.isLoggable(Level.INFO))
						{
							m_logger.
								log(Level.INFO,
									"IContainer is set as Error source for connection break error: " +
									container.
									getServerName());
						}
					}

					//Connection break error.
					throw new XError(requestContext.getErrorCode(),
									 container, false);
				}//if()
				else
				{
					//Uknown error.
					throw new XError(requestContext.getErrorCode(),
									 false);
				}//else()
			}//if()

			if (m_logger.isLoggable(Level.FINE))
			{
				m_logger.
					log(Level.FINE, "Got the response from sendrecv.");
			}
			// The response is null when the reply carried no data. It stays null if the request
			// timed out with a code that XError.isFailed does not count as a failure.
			response = requestContext.getResponse();
		}
		return response;
	} //sendRecv()

	/*
		Notification for the connection to send a request to the server on the
		other end. Notifies the connection that a message packet need to be
		sent. The response will not be received from the server. This is the
		asynchronous communication for client with server.
		@param request the request that needs to be sent to the server.
		@exception XError Thrown when sending to the server failed.
	 */
	public void send(PacketData request) throws XError
	{
		// A fire-and-forget send. No context is registered, so any reply with this id is dropped
		// by the receive thread.
		int messageId;

		//generate the message id
		messageId = getMessageId();

		send(request, PACKET_SEND, messageId);
	} //send()

	/*
		Marshals the request into a packet and writes it on the socket.
		@param request the request that needs to be sent to the server.
		@param sendType which indicates the type of packet is been sent.
		@param messageId which is unique for the request.
		@exception XError Thrown when sending to the server failed.
	 */
	private synchronized void send(PacketData request, long sendType,
								   int messageId)
		throws XError
	{
		// This method is synchronized, so writes from concurrent callers go out whole, one packet
		// at a time, and never interleave on the socket.
		byte[] dataToSend = null;

		if (request == null)
		{
			throw new XError(-805306370, false);
		}

		if (m_logger.isLoggable(Level.FINE))
		{
			m_logger.
				log(Level.FINE,
					"\n\nGot the request for sending request to server: " +
					new GregorianCalendar().getTime());
		}

		// Prepare the data for transport before it is sent over the
		// network.
		try
		{
			//convert the request object into byte stream using DOM
			//to send requst over wire.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			DOMOutputStream domOutPutStream = DOMStreamFactory.
				getDefaultDOMOutputStream(baos);

			//create request packet
			UCLPacketX packet =
				new UCLPacketX(sendType, messageId,
							   request);

			//write the object onto stream
			domOutPutStream.writeDOMObject(packet);

			//write some information about the request class
			if (m_logger.isLoggable(Level.FINE))
			{
				m_logger.
					log(Level.FINE,
						"Total request size with all headers is: " +
						baos.
						size());
			}
			//get the data from the stream
			dataToSend = baos.toByteArray();

			//close the output stream.
			domOutPutStream.close();
		} //try()
		catch (Exception e1)
		{

			if (m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.log(Level.SEVERE,
							 "Marshalling of request is failed.");

				m_logger.log(Level.SEVERE,
							 "Cannot send request to the server: ", e1);
			}
			// A marshalling failure is reported with the same code as a null request, not as a
			// connection error.
			throw new XError(-805306370,
							 false, e1);
		}

		// A write failure is reported as a connection break, but the socket is not closed here.
		// Cleanup happens when the receive thread's read fails, or through disconnect.
		try
		{
			//Write the data on socket output stream
			//to send over the wire.
			m_socket.getOutputStream().write(dataToSend);
		} //try()
		catch (Exception e2)
		{

			if (m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.
					log(Level.SEVERE, "Connection with the server is broken.");

				m_logger.log(Level.SEVERE,
							 "Cannot send data to the server: ", e2);
			}
			//Getting the container which is responsible for this connection.
			IContainer container =
				((CIDatabaseManager) DatabaseManager.getInstance()).
				getContainerOnId(getConnectionId());

			if (container != null)
			{
				if (m_logger.isLoggable(Level.FINE))
				{
					m_logger.
						log(Level.FINE,
							"IContainer is set as Error source for connection break error: " +
							container.
							getServerName());
				}
			}
			// If the socket is broken then we are sure that the connection
			// is broken from the UCL.
			XError error = new XError(-805371899, container, false);
			error.setBaseException(e2);
			throw error;
		}

		if (m_logger.isLoggable(Level.FINE))
		{
			m_logger.
				log(Level.FINE,
					"Sent the request to server after marshalling: " +
					new GregorianCalendar().getTime() + "\n");
		}
	} //send()

	/*
		Starts the receiving thread if it is not already running.
	 */
	public void receive()
	{
		// Starts a thread only when none is recorded. releaseConnectionResources sets the field to
		// null, which allows a new thread after a reconnect.
		if (m_recevThread == null)
		{
			//start receving to receive messages from the server
			m_recevThread = new Thread(this);
			m_recevThread.start();
		}
	} //receive()

	/*
		The receiving thread reads the responses from the socket and
		notifies the waiting requestors.
	 */
	public void run()
	{
		DOMInputStream domInputStream = null;
		InputStream in = null;

		// A failure to get the input stream ends the thread at once, and waiting requestors are
		// not notified.
		try
		{
			in = m_socket.getInputStream();

			if (m_logger.isLoggable(Level.FINE))
			{
				m_logger.
					log(Level.FINE,
						"\n\nGot the response from the server: " +
						new GregorianCalendar().getTime());
			}

			domInputStream = DOMStreamFactory.
				getDefaultDOMInputStream(in);
		}
		catch (IOException ie)
		{

			if (m_logger.isLoggable(Level.FINE))
			{
				m_logger.
					log(Level.FINE,
						"Problem while receving the data from the server.");
			}

			if (m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.
					log(Level.SEVERE, "No response will be received.", ie);
			}
			ie.printStackTrace();

			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception ice)
				{}
				in = null;
				domInputStream = null;
			}
			return;
		}
		catch (Exception e)
		{
			if (m_logger.isLoggable(Level.INFO))
			{
				m_logger.
					log(Level.INFO,
						"Problem while receving the data from the server.");
			}

			if (m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.
					log(Level.SEVERE, "No response will be received : ", e);
			}

			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception ce)
				{}
				in = null;
				domInputStream = null;
			}
			return;
		}

		// One packet is read per pass. A read failure has already been handled inside
		// recvDataForISISX, so the loop only has to stop.
		while (true)
		{
			if (m_logger.isLoggable(Level.FINE))
			{
				m_logger.
					log(Level.FINE, Thread.currentThread().getName());
			}
			try
			{
				//This will be used only for the older isis versions.
				if (m_logger.isLoggable(Level.FINE))
				{
					m_logger.
						log(Level.FINE,
							"Receiving from older ISIS.");
				}
				// Let's read the data from the wire
				recvDataForISISX(domInputStream);
			}
			catch (IOException ioe)
			{

				if (m_logger.isLoggable(Level.SEVERE))
				{
					m_logger.log(Level.SEVERE, "Exception ", ioe);
				}
				try
				{
					domInputStream.close();
				}
				catch (Exception ice)
				{}

				break;
			}
			catch (Exception e)
			{
				if (m_logger.isLoggable(Level.SEVERE))
				{
					m_logger.log(Level.SEVERE, " Exception ", e);
				}
				break;
			}
		}
	} //run()

	/*
		This method used for receving the data from older ISIS servers.
		@param domInputStream an input stream using which it can read the data
		from the wire.
	 */
	private void recvDataForISISX(DOMInputStream domInputStream)
		throws Exception
	{
		String messageId = null;
		UCLPacketX uclPacket = null;
		// The server identifier is set before the read so that the decoded response carries the
		// connection it came from.
		PacketData response = new PacketDataX();
		response.setServerIdentifier(getConnectionId());
		//Reading the data from the wire.
		try
		{

			if (m_logger.isLoggable(Level.FINE))
			{
				m_logger.log(Level.FINE,
							 "Going to read a data on socket.");
			}
			uclPacket = new UCLPacketX(response);
			// Blocks until a whole packet is read or the socket fails or is closed. Closing the
			// socket from disconnect ends this call with an exception; waiters are notified with
			// the connection-break code only while this thread is still the receive thread.
			domInputStream.readDOMObject(uclPacket);
		}
		catch (IOException ioException)
		{
			if (m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.
					log(Level.SEVERE,
						"IO Exception Occured. Terminating the thread.",
						ioException);

				m_logger.log(Level.SEVERE,
							 "Notifying to all Synch Requestors.");
			}
			if (isCurrentReceiveThread())
			{
				notifyToAllSynchRequestors(true);
			}
			throw ioException;
		}
		catch (Exception exception)
		{
			if (m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.
					log(Level.SEVERE,
						"Exception Occured. Terminating the thread.",
						exception);

				m_logger.log(Level.SEVERE,
							 "Notifying to all Synch Requestors.");
			}
			if (isCurrentReceiveThread())
			{
				notifyToAllSynchRequestors(true);
			}
			throw exception;
		}
		//do the notification
		messageId = uclPacket.getMessageId().toString();

		if (m_logger.isLoggable(Level.FINE))
		{
			m_logger.
				log(Level.FINE,
					"Message id after receiving the data: " +
					messageId);
		}

		//notify the synchronous requestor.
		if (notifyToSynchReqeustor(messageId, response,
								   uclPacket.getErrorCode()))
		{
			return;
		}
	} //recvDataForISISX

	/*
		Tells whether the calling thread is the receive thread of the
		current connection.
	 */
	private synchronized boolean isCurrentReceiveThread()
	{
		return m_recevThread == Thread.currentThread();
	}

	/*
		This method is used to test the connection is established or not.
		@return boolean true if connection is there else false.
	 */
	public boolean isConnected()
	{
		// Not synchronized, so the value may lag briefly behind a connect or a release happening
		// on another thread.
		return m_isConnected;
	}

	/*
		Gets the value for the given key.
		It always returns null.
	 */
	public Object getValue(String strKey)
	{
		// Always returns null, whatever key is given.
		return null;
	}

	/*
		Notification for the "UCL" connection to remove the saved
		credential. Does nothing here.
	 */
	public void deleteCredential(DomainInfo domaininfo,
								 IAuthorisable authInfo) throws XError
	{
	}//deleteCredential()

	/*
		Tells whether the message id belongs to a fiber request.
		It always returns false.
	 */
	public boolean isFiberRequest(String messageId)
	{
		return false;
	}

	/*
		Logs on to the server using the supplied AuthInfo.
		It always returns true.
	 */
	public boolean logonToServer(IAuthorisable authorizable)
		throws
		XError
	{
		return true;
	}

	/*
		Prepares the log on. It always returns true.
	 */
	public boolean prepareLogOn()
		throws
		XError
	{
		return true;
	}

//----------------------------------------------------------------------------
//------------------------------------VARIABLES-------------------------------
//----------------------------------------------------------------------------
	//Authentication information object.
	private IAuthorisable m_authInfo;

	//is conncted to server or not
	private boolean m_isConnected;

	//Socket objects
	private Socket m_socket;

	//Holds the receving data thread.
	private Thread m_recevThread;

	//Stores the request context for each request. All the sendres context is
	//related to the reqeust is stored under this list.
	//The key for the hash table is message id of the request.
	private Hashtable m_requestContextList;

	//All request context related to which the given request is timed out,
	//are stored under these context list.
	private Hashtable m_timeoutRequestContextList;

	//Time to wait for the response of each request.
	private long m_timeout;

	//This variable holds the retry count for sending the request packet.
	//after each time out it will resend with same message id.
	//Max value for m_retryCount is 3.
	private int m_retryCount;

	//Server version to which request should be sent.
	private String m_serverVersion;

	//Holds the exchange capabilities cotnext.
	private RequestContext m_exchangeCapabilitiesContext;

	//Holds handle to the logger instance.
	private static Logger m_logger;

	//Initialize the logger instances.
	static
	{
		//gets the singleton instance of CILogPreferences.
		CILogPreferences logPref = CILogPreferences.getInstance();

		//gets the singleton instance of VEALoggerManager.
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",
			logPref);
	}//staic{}
}//UCLSocketConnectionX
