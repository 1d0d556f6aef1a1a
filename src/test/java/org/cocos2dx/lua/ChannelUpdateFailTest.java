package org.cocos2dx.lua;

import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Launcher;
import stubs.host.StandInServer;

/** Version check: a check the server answers with fail shows no dialog, whatever version it names. */
@RunWith(RobolectricTestRunner.class)
public class ChannelUpdateFailTest extends AppTest {

    /**
     * Set before the app starts. A fail answer must not prompt, even when it names the newer
     * version 9.0.
     */
    @BeforeClass
    public static void refuseCheck() {
        StandInServer.refuseUpdate = true;
        StandInServer.latestVersion = "9.0";
    }

    @Test
    public void failedCheckShowsNoDialog() throws Exception {
        awaitRequest("/Index/zhl", "EventType=SDK_VER_FAIL");
        assertNull(Launcher.find("更新"));
    }
}
