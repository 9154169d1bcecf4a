/*
 * Checks that ThreadToCloseSocket closes a connected loopback socket whose output is already shut
 * down. The test joins the closer thread, then both the socket and the closer's own flag must
 * report closed.
 */
package vrts.ob.ci.compat30.net;

import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class ThreadToCloseSocketTest {

    @Test(timeout = 10000)
    public void closesASocketWhoseOutputIsAlreadyShutDown() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket socket = new Socket(server.getInetAddress(), server.getLocalPort());
        Socket peer = server.accept();
        socket.shutdownOutput();

        ThreadToCloseSocket closer = new ThreadToCloseSocket(socket);
        closer.join();

        assertTrue(socket.isClosed());
        assertTrue(closer.isSocketClosed());
        peer.close();
        server.close();
    }
}
