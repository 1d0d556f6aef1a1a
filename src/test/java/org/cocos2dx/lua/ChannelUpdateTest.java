package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Launcher;
import stubs.host.StandInServer;

/** Job 2: the version check's answers. */
@RunWith(RobolectricTestRunner.class)
public class ChannelUpdateTest extends AppTest {

    @Test
    public void newerVersionShowsDialogWhoseButtonOpensTheUrl() throws Exception {
        StandInServer.refuseUpdate = false;
        StandInServer.latestVersion = "1.0.10";
        click("更新");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(StandInServer.BASE_URL + "/download", intent.getDataString());
        awaitRequest("/Index/zhl", "EventType=SDK_VER_OUT");
    }

    @Test
    public void failedCheckShowsNoDialog() throws Exception {
        StandInServer.refuseUpdate = true;
        StandInServer.latestVersion = "9.0";
        awaitRequest("/Index/zhl", "EventType=SDK_VER_FAIL");
        assertNull(Launcher.find("更新"));
    }
}
