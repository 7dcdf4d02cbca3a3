/*
 * Starts the application as Started, which installs a recording default handler before
 * LEDBannerApplication's own start runs, so the application's crash filter sits over it. The first
 * test throws exceptions on plain threads and checks which ones the filter passes on to that
 * handler. The second checks the locale chosen with no saved language. The After method clears the
 * default handler.
 */
package com.welteno.ledscroller.ledbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The application's crash filter, as the application's own start installs it over the handler
 * that was in place before, and the language it starts in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LEDBannerApplicationTest.Started.class)
public class LEDBannerApplicationTest {

    /**
     * Static because the handler is installed in attachBaseContext, outside any test instance; the
     * test that reads it clears it first.
     */
    private static final List<Throwable> reachedPrevious = new ArrayList<>();

    /**
     * The application, started after a handler that records what reaches it.
     */
    public static class Started extends LEDBannerApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // Set before the superclass's start runs, so it is the handler in place when the
            // application installs its filter.
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> reachedPrevious.add(throwable));
            super.attachBaseContext(base);
        }
    }

    @Test
    public void knownExceptionsAreSwallowedAndOthersReachThePreviousHandler() throws Exception {
        reachedPrevious.clear();
        // Each of these three messages matches a case the filter swallows, so none of them reaches
        // the recorded handler.
        throwOnNewThread(new IllegalStateException("Unable to start: com.android.chrome is missing"));
        throwOnNewThread(new RuntimeException("system_server can't deliver broadcast"));
        throwOnNewThread(new IllegalArgumentException("at DeviceFormFactor.isTablet(...)"));
        assertEquals(0, reachedPrevious.size());

        RuntimeException other = new RuntimeException("something else");
        // A null message must not stop the filter from passing the exception on.
        NullPointerException noMessage = new NullPointerException();
        throwOnNewThread(other);
        throwOnNewThread(noMessage);
        assertEquals(2, reachedPrevious.size());
        // The same objects arrive in throw order, because each thread is joined before the next
        // starts.
        assertSame(other, reachedPrevious.get(0));
        assertSame(noMessage, reachedPrevious.get(1));
    }

    @Test
    public void withNoSavedLanguageTheSystemLocaleIsKeptWithItsCountry() {
        LEDBannerApplication application = (LEDBannerApplication) RuntimeEnvironment.getApplication();
        // The test expects Locale.US, the environment's default locale here, with its country
        // kept.
        assertEquals(Locale.US, application.getDefaultLanguage(application));
    }

    /**
     * Later tests' applications start over no handler, as before this test.
     */
    @After
    public void removeHandlers() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static void throwOnNewThread(RuntimeException exception) throws InterruptedException {
        // The uncaught handler runs on the dying thread itself, so join returns only after the
        // list has been filled.
        Thread thread = new Thread(() -> {
            throw exception;
        });
        thread.start();
        thread.join();
    }
}
