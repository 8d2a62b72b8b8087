package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;
import server.ReplacementServer;

/**
 * The Android host of the start command and the tests: Robolectric, as the app's manifest and
 * resources configure it, with the replacement server started on loopback. The server's classes
 * stay outside Robolectric's sandbox, so the one server is shared by every test.
 * Each test is one start of the app, as a process is on a device: Robolectric keeps one main
 * looper for all of them, so what an earlier test's background calls answer on the main thread
 * (a registration, a withdrawal's dialog) is dropped instead of reaching the next test's app.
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

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return OneStart.class;
    }

    /**
     * One test's start: made before its Application, ended after the test. The main thread's
     * scheduler the app takes meanwhile runs its work only while this start lasts.
     */
    public static class OneStart extends DefaultTestLifecycle {
        private volatile boolean mEnded;

        public OneStart() {
            RxAndroidPlugins.setMainThreadSchedulerHandler(main -> new Scheduler() {
                @Override
                public Worker createWorker() {
                    Worker worker = main.createWorker();
                    return new Worker() {
                        @Override
                        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                            return worker.schedule(() -> {
                                if (!mEnded) {
                                    run.run();
                                }
                            }, delay, unit);
                        }

                        @Override
                        public void dispose() {
                            worker.dispose();
                        }

                        @Override
                        public boolean isDisposed() {
                            return worker.isDisposed();
                        }
                    };
                }
            });
        }

        @Override
        public void afterTest(Method method) {
            mEnded = true;
            super.afterTest(method);
        }
    }
}
