package vrts.ob.gui.isis;

import java.util.HashMap;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.lang.dom.GUID;

/**
 *  PrivateDbConnectionHandler is a class which takes
 *  in an already established connection and registers
 *  its 'container' and 'listener' with the handler.
 *  Inorder to keep the handler connected always, this
 *  class acts like a dummy ConnectionHandler and return
 *  the same container and listener.
 *
 */
public class PrivateDbConnectionHandler extends ISISConnectionHandler {
  private IContainer m_db = null;
  private DatabaseListener m_listener = null;

  /**
   *  Only the server name is used; the other connection
   *  attributes are fixed values.
   */
  public PrivateDbConnectionHandler(GUID identifier, String serverName,
                                    IContainer privateDb,
                                    DatabaseListener listener, IData rootNode) {
    // Port, user and other values are fixed because the container is already connected and this
    // handler never opens its own connection.
    super(serverName, 2148, "", "OBGUI", "OBGUI", 0);
    m_db = privateDb;
    m_listener = listener;

    // Simply store the info, there is no separate code for initialization.
    IData[] data = new IData[1];
    data[0] = rootNode;
    setInitialDataNodes(data);
  }

  /**
   *  since the container is already connected, this method
   *  called after that does nothing.
   */

  public void connect(HashMap map) throws Exception {
  }

  public void disconnect() throws Exception {
    // Disconnecting removes this handler's listener from the container passed in; the container is
    // not created here.
    m_db.disconnect(m_listener);
  }

  public boolean isConnected() {
    return m_db.isConnectedToServer();
  }

  public IContainer getDatabase() {
    return getContainer();
  }

  public IContainer getContainer() {
    return m_db;
  }

  public IDatabaseListener getDatabaseListener() {
    return m_listener;
  }

  public DatabaseListener getConnectionListener() {
    // The cast holds because the constructor only accepts a DatabaseListener.
    return (DatabaseListener) getDatabaseListener();
  }


}
