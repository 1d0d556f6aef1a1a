/*
 * Base for the Robolectric app tests. StandInServer is started once per class; before each test,
 * Launcher prepares the device and AppActivity is built with setup, which runs it through create,
 * start and resume. The await helpers poll a condition through Launcher.idleUntil for up to 10 s
 * and fail with the awaited item's name, covering results that arrive from background threads or
 * posted messages. msg feeds messages into AppActivity as the Lua side would.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Launcher;
import stubs.host.ShadowLuaFunc;
import stubs.host.StandInServer;

/** Starts the app as the launcher does: server stand-in, device, then AppActivity. */
public abstract class AppTest {
    /**
     * Role message JSON; tests derive faulty variants by string replacement, e.g. an empty
     * nickname.
     */
    protected static final String ROLE = "{\"uin\":\"42\",\"nickname\":\"hero\",\"playerlevel\":\"3\",\"sendtype\":\"1\"}";
    /**
     * Order message; id 1001, currency 6 and order o1 reappear in the order request as goodsid,
     * money and payext.
     */
    protected static final String ORDER = "{\"id\":\"1001\",\"name\":\"gem\",\"des\":\"60 gems\",\"currency\":6,"
            + "\"order\":\"o1\",\"buynumber\":\"60\",\"gem\":\"60\"}";

    protected ActivityController<AppActivity> controller;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void startApp() {
        Launcher.prepareDevice();
        // setup brings the activity to resumed, so onCreate has installed msgHandler before any
        // msg call.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        assertTrue("waited in vain for " + what, Launcher.idleUntil(condition, 10000));
    }

    protected static void awaitLua(final String call) throws Exception {
        awaitLuaCount(call, 1);
    }

    protected static void awaitLuaCount(final String call, final int count) throws Exception {
        await(count + " x " + call, new Callable<Boolean>() {
            public Boolean call() {
                // Uses at least count, not exactly count, so matching calls made earlier still
                // count toward the total.
                return Collections.frequency(ShadowLuaFunc.calls, call) >= count;
            }
        });
    }

    protected static void awaitShown(final String text) throws Exception {
        await(text, new Callable<Boolean>() {
            public Boolean call() {
                return Launcher.find(text) != null;
            }
        });
    }

    protected static void awaitRequest(final String path, final String part) throws Exception {
        await(path + " " + part, new Callable<Boolean>() {
            public Boolean call() {
                synchronized (StandInServer.requests) {
                    for (String request : StandInServer.requests) {
                        // Matching the path plus a space keeps a path from matching a longer path
                        // that starts the same way.
                        if (request.startsWith(path + " ") && request.contains(part)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    protected static void click(String text) throws Exception {
        awaitShown(text);
        View view = Launcher.find(text);
        assertNotNull(text, view);
        Launcher.tap(view);
        // Idles the main looper so the tap's handlers run before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void msg(int what, int arg1, String json) {
        AppActivity.sendMessage(what, arg1, json);
    }
}
