/*
 * Base type for a client connection to a server. It holds the listener, server name, port, server
 * capabilities, a lazily made connection id and a completion flag, while subclasses supply
 * connecting, logon, sending and receiving. Concrete subclasses are built by reflection in
 * ConnectionFactory, which looks for public constructors with exactly the (listener, name) or
 * (listener, name, Integer port) parameter lists used here.
 */
package vrts.ob.ci.net;

import vrts.ob.ci.dom.Capabilities;
import vrts.ob.ci.dom.PacketData;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.XError;

public abstract class Connection {
  public Connection(IConnectionListener connectionListener,String serverName) {
    m_connectionListener = connectionListener;
    m_serverName = serverName;
    m_connectionCompleted = false;
    // getConnectionPort returns 2148 unless the three-argument constructor supplied another port.
    m_port = 2148;  // default port
  }

  public Connection(IConnectionListener connectionListener,String serverName,Integer nPort) {
    m_connectionListener = connectionListener;
    m_serverName = serverName;
    m_connectionCompleted = false;
    // A null nPort throws NullPointerException here.
    m_port = nPort.intValue();
  }
  
  public IConnectionListener getConnectionListener() {
    return m_connectionListener;
  }

  public String getServerName() {
    return m_serverName;
  }

  /**
   * Built on the first call as the decimal text of hashCode() and then cached, so later calls
   * return the same string.
   */
  public String getConnectionId() {
    if( m_connectionId == null ) {
      // derive the connection id from the hash code of the connection object
      m_connectionId = "" + hashCode();
    }
    return m_connectionId;
  }
  
  public Capabilities getServerCapabilities() {
    return m_serverCapabilities;
  }

  /**
   * Protected, so only subclasses and this package record what the server reported.
   */
  protected void setServerCapabilities( Capabilities serverCapabilities ) {
    m_serverCapabilities = serverCapabilities;
  }


  /*
   *  IMPORTANT WARNING FOR SUBCLASSES:  
   *
   *    The setConnectionCompleteFlag and getConnectionCompleteFlag 
   *    routines MUST BE SYNCHRONIZED!!!
   */
  public void setConnectionCompleteFlag( boolean onOff ) {
    m_connectionCompleted = onOff;
  }

  public boolean getConnectionCompleteFlag() {
    return m_connectionCompleted;
  }
  
  abstract public void    connect( IAuthorisable auth ) throws XError ;

  abstract public void    disconnect() throws XError;

  abstract public void    send( PacketData packetData ) throws XError;

  abstract public Object sendRecv(PacketData packetData) throws XError; 

  abstract public void    receive(); 
  
  abstract public boolean isConnected();

  abstract public IAuthorisable getAuthInfo();

  abstract public void setAuthInfo(IAuthorisable auth);

  /**
   * Both overloads answer false for every type; a subclass overrides them to mark fiber requests.
   */
  public boolean isFiberRequest( String typeGuid ) {
      return false;
  }

  public boolean isFiberRequest( int msgType ) {
      return false;
  }

  abstract public boolean logonToServer(IAuthorisable auth) throws XError;

  abstract public boolean prepareLogOn() throws XError;

  abstract public void deleteCredential(DomainInfo domainInfo, IAuthorisable auth) throws XError;

  abstract public Object getValue(String domainName);


  /****************************************************************************
   * getConnectionPort
   *
   *  PARAMETERS:
   *  RETURNS:
   *      connection port number.
   *           
   ****************************************************************************/
  public int getConnectionPort(){
  	return m_port; 
  }
  
  private IConnectionListener m_connectionListener = null;
  private String              m_serverName;
  private Capabilities        m_serverCapabilities;
  private String              m_connectionId;

    /*
     * IMPORTANT WARNING FOR SUBCLASSES:  
     *
     *   In your subclass specifying or fetching the value of 
     *   the m_connectionCompleted variable should be synchronized. 
     */
  private boolean             m_connectionCompleted;
  
  /**
   * Protected so that subclasses can read or change the port after construction.
   */
  protected int m_port;

}
