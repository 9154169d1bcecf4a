/*
 * Starts a separate JVM whose main only reads Clock.getTime. The test passes if that process ends
 * by itself within twenty seconds, so reading the clock must not keep a program running after main
 * returns.
 */
package vrts.ob.ci.utils;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A program that reads the clock ends when its main method returns.
 */
public class ClockTest {

    public static void main(String[] args) {
        Clock.getTime();
    }

    @Test
    public void programUsingTheClockExits() throws Exception {
        // The child uses this run's java binary and class path, so it can find Clock and this
        // class; inheritIO sends its output to the test log.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), ClockTest.class.getName()).inheritIO().start();
        boolean ended = process.waitFor(20, TimeUnit.SECONDS);
        // A child that hangs is killed so it does not outlive the test run.
        if (!ended)
            process.destroyForcibly();
        assertTrue(ended);
    }
}
