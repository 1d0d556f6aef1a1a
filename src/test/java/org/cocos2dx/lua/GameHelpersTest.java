/*
 * Checks what the game-facing helpers and the SDK singletons answer under the channel package:
 * PlatformHandle's cache, channel and default image, the config getters of UnionSDKInterface, and
 * the remaining LTUnionSDK queries. The expected strings are the values in the shipped config, so
 * a change to that config must be matched here.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.UnionSDKInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's helpers, the config getters and the other union calls. */
@RunWith(RobolectricTestRunner.class)
public class GameHelpersTest extends AppTest {

    @Test
    public void gameHelpersAnswerFromConfigAndResources() throws Exception {
        PlatformHandle.setCache("vip", "3");
        awaitShown("vip");
        assertEquals("ltunion", PlatformHandle.getChannel());
        assertEquals("1004", PlatformHandle.getChannelID());
        // Resources.getDrawable throws NotFoundException for an id that does not resolve, so a bad
        // id from getDefaultPng fails the test with an exception rather than failing the
        // assertion.
        assertNotNull(controller.get().getResources().getDrawable(PlatformHandle.getDefaultPng()));
    }

    @Test
    public void configGettersReadTheShippedConfig() {
        UnionSDKInterface sdk = UnionSDKInterface.getInstance();
        assertEquals("baidu", sdk.getMerchantName());
        assertEquals("520016", sdk.getGameID());
        assertEquals("game", sdk.getGameName());
        assertEquals("SGNB", sdk.getPackGameID());
        assertEquals(0, sdk.getScreenOrientation());
        assertEquals("http://127.0.0.1:18931/SDK1004/payresult", sdk.getNotifyUrl());
        assertEquals("com.longtugame.sgnb.gem60", sdk.getChannelProductid("1001"));
        // A product with no channel id (1002), or with no extended id (1001), comes back as an
        // empty string, not null.
        assertEquals("", sdk.getChannelProductid("1002"));
        assertEquals("", sdk.getChannelProductidExt("1001"));
        assertEquals("2", sdk.getSDKServerVesion());
        assertEquals("1", sdk.IsDataBreakpoint());
    }

    @Test
    public void otherUnionCallsAnswerThroughTheChannel() {
        LTUnionSDK sdk = LTUnionSDK.getInstance();
        assertEquals(1, sdk.LTUnionSDKIsMusic());
        assertFalse(sdk.LTUnionSDKIsShowMoreGames());
        assertFalse(sdk.LTUnionSDKIsLTExitGame());
        assertEquals("", sdk.LTUnionSDKExtension());
        assertEquals("cps1004", sdk.LTUnionSDKGetCPSID());
    }
}
