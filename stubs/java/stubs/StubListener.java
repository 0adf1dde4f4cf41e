/*
 * Stand-in (stubs/): starts the stand-in server (StubServer) once per test JVM and stops it at the end.
 * Registered with surefire as a JUnit RunListener (pom.xml, property "listener").
 */
package stubs;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class StubListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServer.start();
    }

    @Override
    public void testRunFinished(Result result) {
        StubServer.stop();
    }
}
