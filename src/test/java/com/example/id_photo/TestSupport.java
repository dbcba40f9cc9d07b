package com.example.id_photo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/** Test helpers: the stand-ins of stubs/server at BuildConfig.SERVER_URL, and waiting for network answers. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Robolectric's runner, with the stand-ins' classes shared by every sandbox: a test class in another
     * sandbox (another @Config or graphics mode) sees the state of the server that is serving.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stubserver").build();
        }
    }

    /** Starts the stand-ins (once per test run) where the app looks for them. */
    public static void startServer() throws Exception {
        StubServer.start(URI.create(BuildConfig.SERVER_URL).getPort());
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp threads), 10 s at most. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
