// Robolectric runner for the host and the tests: starts the stand-in server before the app is created and points
// the app's setting (hnc.server) at it; the server's classes stay outside the app's sandbox, so one server serves
// every test class of a run.
package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.nio.file.Paths;

import stubserver.StubServer;

public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (StubServer.class) {
            if (StubServer.running == null) {
                try {
                    System.setProperty("hnc.server", StubServer.start(0, Paths.get("stubs/server/seed.json")).base);
                } catch (Exception e) {
                    throw new InitializationError(e);
                }
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .build();
    }
}
