/*
 * Checks that ConnectionFactory's type registry refuses a second registration and a second
 * unregistration of the same type, keeping the first mapping.
 */
package vrts.ob.ci.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ConnectionFactoryTest {

    /** A type is mapped once: a second registration is refused and the first mapping stays. */
    @Test
    public void secondRegistrationOfATypeIsRefused() throws Exception {
        ConnectionFactory.registerClass(4711, "vrts.ob.ci.compat30.net.IsisConnection");
        try {
            ConnectionFactory.registerClass(4711, "vrts.ob.ci.compatx.net.UCLSocketConnectionX");
            fail("registered twice");
        } catch (Exception expected) {
        }
        assertEquals("vrts.ob.ci.compat30.net.IsisConnection", ConnectionFactory.getClassNameForType(4711));
        // Removes the mapping again, as the registry is static and would otherwise keep type 4711
        // for later tests in the run.
        ConnectionFactory.unRegisterClass(4711);
        try {
            ConnectionFactory.unRegisterClass(4711);
            fail("unregistered twice");
        } catch (Exception expected) {
        }
    }
}
