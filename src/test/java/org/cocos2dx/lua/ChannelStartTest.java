/*
 * Checks what the channel package does on start, before any game message: Baidu init, the version
 * check, data events to /Index/zhl and the TCAgent calls.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Launcher;
import stubs.host.StandInServer;

/** The start of the channel package: SDK init, version check, data breakpoints and analytics. */
@RunWith(RobolectricTestRunner.class)
public class ChannelStartTest extends AppTest {

    @Test
    public void startInitsBaiduChecksVersionAndPostsBreakpoints() throws Exception {
        awaitLua("setCache(channelid, 1004)");
        assertTrue(BDGameSDK.calls.contains("init appId=6789012 -> 0"));

        awaitRequest("/update", "version=1.0.0");
        awaitRequest("/Index/zhl", "EventType=SDK_VER_OK");
        // After an SDK_VER_OK check, no update dialog may be shown.
        assertNull(Launcher.find("更新"));

        awaitRequest("/Index/zhl", "EventType=SDK_CREATE");
        // The trailing & keeps SDK_INIT from matching a longer event name with the same start.
        awaitRequest("/Index/zhl", "EventType=SDK_INIT&");
        synchronized (StandInServer.requests) {
            for (String request : StandInServer.requests) {
                // The regex keeps only the digits after TDOA=; the value must stay under 60000,
                // i.e. a gap of less than one minute.
                if (request.contains("EventType=SDK_INIT&")) {
                    // milliseconds since the previous event
                    assertTrue(Long.parseLong(request.replaceAll(".*&TDOA=(\\d+)&.*", "$1")) < 60000);
                }
            }
        }
        assertTrue(TCAgent.events.contains("init GameApplication"));
        assertTrue(TCAgent.events.contains("onResume AppActivity"));
    }
}
