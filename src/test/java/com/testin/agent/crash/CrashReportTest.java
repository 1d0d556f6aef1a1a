/*
 * Checks that an uncaught exception on a worker thread is posted to the crash server and passed on
 * to the handler that was the default before the app started. It also checks that nothing is left
 * cached.
 */
package com.testin.agent.crash;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.testin.agent.storage.ExceptionCache;

import org.cocos2dx.lua.AppTest;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Crash reports: an uncaught exception is posted to the crash server, then handed on. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest extends AppTest {
    private static Throwable handedOn;

    @BeforeClass
    public static void installPreviousHandler() {
        // the default handler the crash agent finds when the application starts
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable ex) {
                handedOn = ex;
            }
        });
    }

    @Test
    public void crashIsPostedThenHandedToPreviousHandler() throws Exception {
        final RuntimeException crash = new IllegalStateException("boom on a game thread");
        Thread thread = new Thread(new Runnable() {
            public void run() {
                throw crash;
            }
        });
        thread.start();
        thread.join();
        // assertSame proves that the very same Throwable object is passed on.
        assertSame(crash, handedOn);
        awaitRequest("/cpi/crash", "boom on a game thread");
        // An accepted post leaves the cache empty.
        assertTrue(new ExceptionCache(RuntimeEnvironment.getApplication()).getCrashes().isEmpty());
    }
}
