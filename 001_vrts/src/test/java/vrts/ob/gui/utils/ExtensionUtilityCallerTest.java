/*
 * Checks that ExtensionUtility refuses a lookup made directly from test code, yet lets a lookup
 * from a class with another defining loader get past that check. frameworkCallerIsRefused calls
 * the lookup straight from the test and expects IllegalCallingLocationException. The other test
 * loads ExtensionSideCaller through OwnLoader, which defines just that one class from its
 * class-file bytes and delegates everything else. It then calls the class by reflection, so the
 * same call arrives from a class of a different loader.
 */
package vrts.ob.gui.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;

/**
 * ExtensionUtility tells framework callers from extension callers by the class loader of the
 * class that called it (caller depth 2).
 */
public class ExtensionUtilityCallerTest {

    /**
     * Calls the lookup the way extension code does.
     */
    public static class ExtensionSideCaller {
        public static Object call() {
            // Same id and null argument as the direct call, so the only difference between the two
            // tests is the loader of the calling class.
            return ExtensionUtility.getClientExtensionByName("{00000000-0000-0000-0000-000000000000}", null);
        }
    }

    @Test(expected = ExtensionUtility.IllegalCallingLocationException.class)
    public void frameworkCallerIsRefused() {
        ExtensionUtility.getClientExtensionByName("{00000000-0000-0000-0000-000000000000}", null);
    }

    @Test
    public void callerFromAnotherLoaderIsNotRefused() throws Exception {
        // ClassLoader.loadClass(String) calls the overridden loadClass(name, false), which defines
        // this class itself.
        Class callerClass = new OwnLoader().loadClass(ExtensionSideCaller.class.getName());
        // Guards against the loader having delegated, which would make the second test prove
        // nothing.
        assertFalse(callerClass.getClassLoader() == ExtensionUtility.class.getClassLoader());
        Method call = callerClass.getMethod("call");
        try {
            // Any other failure inside the call is accepted. Only the caller-check exception fails
            // the test.
            call.invoke(null);
        } catch (InvocationTargetException e) {
            // Past the caller check the lookup needs a main frame, which a test does not have.
            if (e.getCause() instanceof ExtensionUtility.IllegalCallingLocationException) {
                fail("A caller from another class loader was taken for framework code");
            }
        }
    }

    /**
     * Defines the caller class itself and hands every other class to its parent.
     */
    static class OwnLoader extends ClassLoader {
        OwnLoader() {
            // The parent is the test's own loader, so ExtensionUtility and its exception class
            // resolve to the same classes the test sees, and the instanceof check on the cause
            // works.
            super(ExtensionUtilityCallerTest.class.getClassLoader());
        }

        protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // Every class except the caller goes to the parent, so the caller links against the
            // one ExtensionUtility already loaded.
            if (!name.equals(ExtensionSideCaller.class.getName())) {
                return super.loadClass(name, resolve);
            }
            // The per-name lock and findLoadedClass keep the class from being defined twice, which
            // defineClass would reject with a LinkageError.
            synchronized (getClassLoadingLock(name)) {
                Class c = findLoadedClass(name);
                if (c == null) {
                    byte[] bytes = readClass(name);
                    c = defineClass(name, bytes, 0, bytes.length);
                }
                return c;
            }
        }

        private byte[] readClass(String name) throws ClassNotFoundException {
            // For example, "vrts.ob.gui.utils.ExtensionUtilityCallerTest$ExtensionSideCaller"
            // becomes "/vrts/ob/gui/utils/ExtensionUtilityCallerTest$ExtensionSideCaller.class",
            // an absolute resource path.
            String resource = "/" + name.replace('.', '/') + ".class";
            try (InputStream in = ExtensionUtilityCallerTest.class.getResourceAsStream(resource)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies in chunks of up to 4096 bytes until read returns -1 at the end of the
                // stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } catch (Exception e) {
                // A missing resource gives a null stream, whose read throws. That error, like any
                // I/O error, is reported as ClassNotFoundException.
                throw new ClassNotFoundException(name, e);
            }
        }
    }
}
