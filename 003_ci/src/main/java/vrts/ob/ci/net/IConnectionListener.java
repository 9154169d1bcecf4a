package vrts.ob.ci.net;

import vrts.ob.ci.dom.PacketData;

/**
 * Is told what happens on a Connection: the data the server sends on its own (notifications,
 * events), the logon and the loss of the connection.
 */
public interface IConnectionListener {

  /**
   * Handles data the server sent without being asked.
   *
   * @return true if the data was handled
   */
  public boolean onReceive(PacketData response);

  /**
   * Called when the logon to the named server is done.
   */
  public void onConnect(String serverName);

  /**
   * Called when the connection to the named server is lost; connection is the one that broke.
   */
  public void onConnectionBreak(String serverName, Connection connection);
}
