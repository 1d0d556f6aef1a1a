/*
 * Checks the cache path of crash reporting. While StandInServer refuses crash posts, reports from
 * the uncaught handler and from reportCrashAsync are kept in ExceptionCache. A later
 * Application.onCreate then sends all cached reports in one post and empties the cache.
 */
package com.testin.agent.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.testin.agent.storage.ExceptionCache;

import java.util.concurrent.Callable;

import org.cocos2dx.lua.AppTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.StandInServer;

/** Crash reports: refused reports stay cached until the next start sends them, once. */
@RunWith(RobolectricTestRunner.class)
public class CrashCacheTest extends AppTest {

    /**
     * The last matching request seen by posts(), used to check the batched post's content.
     */
    private static String lastPost;

    /**
     * Counts crash posts under the list's lock, since requests are recorded while other threads
     * may still be adding to it.
     */
    private static int posts() {
        int count = 0;
        synchronized (StandInServer.requests) {
            for (String request : StandInServer.requests) {
                if (request.startsWith("/cpi/crash ")) {
                    lastPost = request;
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void refusedReportsAreCachedAndSentOnceAtNextStart() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        StandInServer.refuseCrash = true;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("refused crash");
            }
        });
        thread.start();
        // join makes sure the uncaught handler has run before the cache is checked.
        thread.join();
        assertEquals(1, new ExceptionCache(app).getCrashes().size());

        CrashHandler.getInstance(app).reportCrashAsync(0, "java.lang.Error: kept for later", "");
        awaitRequest("/cpi/crash", "kept for later");
        // The request is recorded before the refusal is handled, so a short pause lets the report
        // land in the cache.
        Thread.sleep(200);
        assertEquals(2, new ExceptionCache(app).getCrashes().size());

        StandInServer.refuseCrash = false;
        int before = posts();
        // Running onCreate again repeats GameApplication's start path, which starts CacheUploader.
        app.onCreate(); // the next start of the app
        await("cache sent", new Callable<Boolean>() {
            public Boolean call() {
                return new ExceptionCache(app).getCrashes().isEmpty();
            }
        });
        Thread.sleep(500);
        // Exactly one new post: both cached reports travel together, and once the cache is empty
        // nothing more is sent.
        assertEquals(before + 1, posts());
        assertTrue(lastPost.contains("refused crash") && lastPost.contains("kept for later"));
    }
}
