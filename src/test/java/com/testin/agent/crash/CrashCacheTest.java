package com.testin.agent.crash;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.testin.agent.storage.ExceptionCache;

import java.util.concurrent.Callable;

import org.cocos2dx.lua.AppTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.StandInServer;

/** Job 13: a refused report stays cached until the next start sends it. */
@RunWith(RobolectricTestRunner.class)
public class CrashCacheTest extends AppTest {

    private static int posts(String text) {
        int count = 0;
        synchronized (StandInServer.requests) {
            for (String request : StandInServer.requests) {
                if (request.startsWith("/cpi/crash ") && request.contains(text)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void refusedReportIsCachedAndSentOnceAtNextStart() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        StandInServer.refuseCrash = true;
        CrashHandler.getInstance(app).reportCrashAsync(0, "java.lang.Error: kept for later", "");
        awaitRequest("/cpi/crash", "kept for later");
        Thread.sleep(200);
        assertEquals(1, new ExceptionCache(app).getCrashes().size());

        StandInServer.refuseCrash = false;
        app.onCreate(); // the next start of the app
        await("cache sent", new Callable<Boolean>() {
            public Boolean call() {
                return new ExceptionCache(app).getCrashes().isEmpty();
            }
        });
        Thread.sleep(500);
        assertEquals(2, posts("kept for later"));
    }
}
