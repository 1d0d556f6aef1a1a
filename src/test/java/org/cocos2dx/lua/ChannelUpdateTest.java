package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.StandInServer;

/** Version check: a newer version on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelUpdateTest extends AppTest {

    /**
     * This runs once before any test of the class, and the value stays set for the whole class.
     */
    @BeforeClass
    public static void offerNewerVersion() {
        StandInServer.latestVersion = "1.0.10";
    }

    @Test
    public void newerVersionShowsDialogWhoseButtonOpensTheUrl() throws Exception {
        click("更新");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(StandInServer.BASE_URL + "/download", intent.getDataString());
        awaitRequest("/Index/zhl", "EventType=SDK_VER_OUT");
    }
}
