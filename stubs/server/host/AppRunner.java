package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.ReplacementServer;

/**
 * The Android host of the start command and the tests: Robolectric, as the app's manifest and
 * resources configure it, with the replacement server started on loopback. The server's classes
 * stay outside Robolectric's sandbox, so the one server is shared by every test.
 */
public class AppRunner extends RobolectricTestRunner {

    static {
        ReplacementServer.start();
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .build();
    }
}
