/*
 * Runs host discovery once through the DatabaseManager singleton inside the constructor and times
 * it. It then prints each discovered Host's name, type, version, id and flags, followed by its
 * addresses and its protocol name and version pairs.
 */
package vrts.ob.ci.testsuite;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.Host;

public class TestHostDiscovery {

    public TestHostDiscovery(int timeout, long flags) {

        DatabaseManager dbManager = DatabaseManager.getInstance();

        System.out.println("Starting host discovery...");

	long timeStart = 0;
	long timeEnd = 0; 

	// Only enableHostDiscovery is timed, in milliseconds from System.currentTimeMillis; for
	// example, a timeStart of 1000 and a timeEnd of 4500 print 3500.
	timeStart = System.currentTimeMillis();
        dbManager.enableHostDiscovery(timeout, true);
	timeEnd = System.currentTimeMillis();

	System.out.println("Total time taken: "+(timeEnd - timeStart)); 

        // The flags argument goes unchanged to enumHosts, which is called only after discovery has
        // been enabled.
        Vector hosts = dbManager.enumHosts(flags);

        System.out.println("Host discovery complete.");

        // An empty result is only reported; execution continues, prints 0 hosts and skips the
        // loop.
        if (hosts.isEmpty()) {
            System.out.println("No hosts running ISIS found.");
            if (Debug.debug) {
                Debug.write(this, "No hosts running " +
                                  "ISIS found.");
            }
        }

        System.out.println(hosts.size() + " hosts discovered.");

        System.out.println("Discovered hosts are...");

        Enumeration enumeration = hosts.elements();
        while (enumeration.hasMoreElements()) {
            Host host = (Host) enumeration.nextElement();

            System.out.println("\n\n");
            System.out.println("Host Name: " + host.getName());
            System.out.println("Host Type: " + host.getHostType());
            System.out.println("Host Version: " + host.getVersion());
            System.out.println("Host Id: " + host.getId());
            System.out.println("Host Flags: " + host.getFlags());

            Vector addresses = host.getHostAddresses();

            System.out.println("Host has " + addresses.size() +
                               " addresses:");
            Enumeration enumAddress = addresses.elements();
            while (enumAddress.hasMoreElements()) {
                System.out.println(enumAddress.nextElement());
            }

            // Each key of the protocol table is cast to a String name and looked up again to get
            // its version; Hashtable key order is unspecified, so the print order can vary.
            Hashtable protocols = host.getProtocolInfo();

            System.out.println("Host supports " + protocols.size() +
                               " protocols:");
            Enumeration enumProtocolNames = protocols.keys();
            while (enumProtocolNames.hasMoreElements()) {
                String name = (String) enumProtocolNames.nextElement();
                System.out.println("Protocol Name: " + name);
                System.out.println("Protocol Version: " +
                                   protocols.get(name));
            }
        }
    }

}
