/*
 * Drives the channel package through the messages the Lua side sends to AppActivity. It checks
 * what reaches BDGameSDK, TCAgent, StandInServer and the Lua calls recorded by ShadowLuaFunc.
 * Codes as these tests use them: 1 login, 3 logout, 5 pay with arg1 as the Lua handle, and 6 role
 * info; 20001 and 20004 are relayed to Baidu ad-page calls. Tests that change static switches on
 * BDGameSDK or StandInServer restore them in finally blocks, so later tests see the defaults.
 */
package com.platform.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.UnionSDKInterface;
import com.tendcloud.tenddata.TCAgent;

import java.util.concurrent.Callable;

import org.cocos2dx.lua.AppTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.StandInServer;

/**
 * Login, role info, pay, logout, exit, lifecycle and analytics in the channel package, through the
 * Baidu game SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelGameTest extends AppTest {

    private String login() throws Exception {
        // Cleared first so the wait below passes only for the entity set by this login.
        LTUnionSDK.entity = null;
        msg(1, 0, null);
        await("login", new Callable<Boolean>() {
            public Boolean call() {
                return LTUnionSDK.entity != null;
            }
        });
        // The expected Lua call embeds the uid and token from the entity, the fixed value 520016
        // and an empty last argument.
        awaitLua("onLoginSucc(" + LTUnionSDK.entity.getUid() + ", 520016, " + LTUnionSDK.entity.getToken() + ", )");
        return LTUnionSDK.entity.getUid();
    }

    private static void awaitToast(final String start) throws Exception {
        await("toast " + start, new Callable<Boolean>() {
            public Boolean call() {
                String text = ShadowToast.getTextOfLatestToast();
                return text != null && text.startsWith(start);
            }
        });
    }

    @Test
    public void loginChecksBaiduTokenWithUnionServer() throws Exception {
        String uid = login();
        // The token sent for checking starts with AT_player1_, built from the default account
        // player1; an empty account gives an empty token in the next test.
        awaitRequest("/LoginAuthentication", "accessToken=AT_player1_");
        awaitRequest("/Index/zhl", "EventType=SDK_LOGIN_ST");
        assertTrue(TCAgent.events.contains("onEvent UserLogin UID: " + uid + " NickName: "));
    }

    @Test
    public void refusedTokenOrUnreachableServerCancelsLogin() throws Exception {
        // With an empty account, login ends in onLoginCancel and the check carries an empty
        // accessToken.
        BDGameSDK.account = "";
        try {
            msg(1, 0, null);
            awaitLua("onLoginCancel()");
            awaitRequest("/LoginAuthentication", "accessToken=&");
        } finally {
            BDGameSDK.account = "player1";
        }
        StandInServer.unavailable = true;
        try {
            msg(1, 0, null);
            // Counts 2 because the cancel from the empty-account run above is already recorded.
            awaitLuaCount("onLoginCancel()", 2);
        } finally {
            StandInServer.unavailable = false;
        }
    }

    @Test
    public void roleReachesBaiduOnlyWhenComplete() throws Exception {
        PlatformSDK.getInstance().roleinfo = null;
        // An empty rolename must be rejected with a toast naming the field, and roleinfo must stay
        // unset.
        msg(6, 0, ROLE.replace("\"hero\"", "\"\""));
        awaitToast("角色参数异常:rolename");
        assertEquals(null, PlatformSDK.getInstance().roleinfo);
        msg(6, 0, ROLE);
        await("role", new Callable<Boolean>() {
            public Boolean call() {
                return PlatformSDK.getInstance().roleinfo != null;
            }
        });
        assertEquals("42", PlatformSDK.getInstance().roleinfo.getPlayerid());
        assertEquals("hero", PlatformSDK.getInstance().roleinfo.getRolename());
    }

    @Test
    public void payTakesServerOrderToBaiduAndAnswersLua() throws Exception {
        login();
        msg(6, 0, ROLE);
        // Handle 7 is echoed back in onPaySucc; with the default payAnswer of -31 the result is
        // false.
        msg(5, 7, ORDER);
        awaitLua("onPaySucc(7, false)");
        // The order request carries the ORDER fields: id 1001 as goodsid, currency 6 as money and
        // order o1 as payext.
        awaitRequest("/order", "goodsid=1001&money=6&payext=o1");
        awaitRequest("/Index/zhl", "EventType=SDK_ORDER_PLATFORMPAY");
        // With payAnswer 0 the same pay succeeds for handle 8; finally restores -31 for the later
        // assertion and other tests.
        BDGameSDK.payAnswer = 0;
        try {
            msg(5, 8, ORDER);
            awaitLua("onPaySucc(8, true)");
        } finally {
            BDGameSDK.payAnswer = -31;
        }
        // Read under the list's lock like the other synchronized readers; currency 6 reaches Baidu
        // as cent=600, i.e. 6 × 100.
        synchronized (BDGameSDK.calls) {
            assertTrue(BDGameSDK.calls.toString().contains("cent=600 -> -31"));
        }
    }

    @Test
    public void orderRefusalsStopBeforeBaidu() throws Exception {
        login();
        msg(6, 0, ROLE);
        // Cleared so the final check sees only calls made by the refused orders.
        BDGameSDK.calls.clear();
        StandInServer.payBan = true;
        try {
            msg(5, 7, ORDER);
            awaitShown("充值暂时关闭,请稍后再试");
        } finally {
            StandInServer.payBan = false;
        }
        // An empty id makes order creation fail with a toast and an SDK_ORDER_FAIL event, and no
        // pay call reaches Baidu.
        msg(5, 7, ORDER.replace("\"1001\"", "\"\""));
        awaitToast("订单获取失败");
        awaitRequest("/Index/zhl", "EventType=SDK_ORDER_FAIL");
        assertFalse(BDGameSDK.calls.toString().contains("pay "));
    }

    @Test
    public void logoutSwitchAndInvalidSessionReachGame() throws Exception {
        String uid = login();
        msg(3, 0, null);
        // Each logout path (the game's message, an account switch, an invalid session) adds one
        // onPlatformLoginOutEventFinished, so the counts run 1, 2, 3.
        awaitLuaCount("onPlatformLoginOutEventFinished()", 1);
        assertTrue(TCAgent.events.contains("onEvent UserLogout UID: " + uid + " NickName: "));
        BDGameSDK.fireChangeAccount(0);
        awaitLuaCount("onPlatformLoginOutEventFinished()", 2);
        BDGameSDK.fireSessionInvalid();
        awaitLuaCount("onPlatformLoginOutEventFinished()", 3);
    }

    @Test
    public void backAsksThenFinishes() throws Exception {
        // Back goes through AppActivity.onKeyDown to PlatformHandle, which shows an exit dialog;
        // tapping its yes button finishes the activity.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitShown("是否退出游戏？");
        click("是");
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void lifecycleReachesBaiduPagesAndAnalytics() throws Exception {
        // Waits until the union SDK holds this activity as its context, so the lifecycle calls
        // below reach an initialised SDK.
        await("SDK init", new Callable<Boolean>() {
            public Boolean call() {
                return UnionSDKInterface.getInstance().getContext() == controller.get();
            }
        });
        controller.pause();
        assertTrue(BDGameSDK.calls.contains("adpage onPause"));
        assertTrue(BDGameSDK.calls.contains("analytics onPause"));
        assertTrue(TCAgent.events.contains("onPause AppActivity"));
        BDGameSDK.calls.clear();
        msg(20001, 0, null);
        msg(20004, 0, null);
        await("relayed messages", new Callable<Boolean>() {
            public Boolean call() {
                return BDGameSDK.calls.contains("adpage onResume") && BDGameSDK.calls.contains("adpage onStop");
            }
        });
        // Stopping and then destroying the activity must make the SDK destroy itself and close its
        // float view.
        controller.stop().destroy();
        assertTrue(BDGameSDK.calls.contains("destroy"));
        assertTrue(BDGameSDK.calls.contains("closeFloatView"));
    }
}
