/*
 * Shared Robolectric setup for the JwsManager tests, with helpers for waiting on background work
 * and checking log output.
 */
package com.android.jws;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** Each test starts from JwsManager.create on the application context, as an app would. */
@RunWith(RobolectricTestRunner.class)
public abstract class JwsTestBase {
    protected Application app;
    protected JwsManager jws;

    @Before
    public void createManager() {
        // Each test gets a fresh manager, created before its test method runs.
        app = RuntimeEnvironment.getApplication();
        jws = JwsManager.create(app);
    }

    /** Runs the main looper until the condition holds, for work that other threads finish. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 200 rounds of idling plus 50 ms sleeps, about 10 seconds, before the final
        // assert fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static boolean logged(String tag, String text) {
        // Matches a substring of any message logged under the given tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }
}
