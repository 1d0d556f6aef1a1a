package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.UnionSDKInterface;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Launcher;
import stubs.host.MotherPackageRunner;
import stubs.host.ShadowLuaFunc;

/** Init, login, logout and exit in the mother package, where the test channel Betaview answers. */
@RunWith(MotherPackageRunner.class)
public class MotherGameTest extends AppTest {

    @Test
    public void initPageShowsThenGameGetsInit() throws Exception {
        // The mother config leaves the merchant name out, so the getter gives an empty string
        // here, not null.
        assertEquals("", UnionSDKInterface.getInstance().getMerchantName());
        awaitShown("渠道初始化页面游戏必须第一帧显示");
        awaitLua("setCache(channelid, 1004)");
        await("init page closed", new Callable<Boolean>() {
            public Boolean call() {
                return Launcher.find("渠道初始化页面游戏必须第一帧显示") == null;
            }
        });
        assertFalse(BDGameSDK.calls.toString().contains("init"));
    }

    @Test
    public void quickLoginThenFloatingViewAndMessageLogOut() throws Exception {
        // It is cleared first so that the wait below only ends on the entity set by this login.
        LTUnionSDK.entity = null;
        msg(1, 0, null);
        click("快速登陆");
        await("login", new Callable<Boolean>() {
            public Boolean call() {
                return LTUnionSDK.entity != null;
            }
        });
        // The expected line is built from the entity, so the uid and token must be the ones this
        // login produced. The last argument is an empty string, which record prints as nothing
        // after the comma; a null would print as "null".
        awaitLua("onLoginSucc(" + LTUnionSDK.entity.getUid() + ", 520016, " + LTUnionSDK.entity.getToken() + ", )");
        assertEquals("模拟登陆认证成功", ShadowToast.getTextOfLatestToast());
        awaitRequest("/Login", "userid=lm");
        click("注销账号");
        awaitLua("onPlatformLoginOutEventFinished()");
        msg(3, 0, null);
        // Message 3 must add a second onPlatformLoginOutEventFinished on top of the one from the
        // tap, so the count has to reach exactly 2.
        await("second logout", new Callable<Boolean>() {
            public Boolean call() {
                return Collections.frequency(ShadowLuaFunc.calls, "onPlatformLoginOutEventFinished()") == 2;
            }
        });
    }

    @Test
    public void cancelledOrFailedLoginTellsGameOnGLThread() throws Exception {
        // the GL thread is held busy, so a call into Lua made there waits until it is free
        final CountDownLatch glBusy = new CountDownLatch(1);
        controller.get().runOnGLThread(new Runnable() {
            public void run() {
                try {
                    glBusy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        msg(1, 0, null);
        click("取消登陆");
        // The cancel is queued behind the blocked GL task, so Lua must not have seen it yet; this
        // proves the call is not made on the UI thread.
        assertFalse(ShadowLuaFunc.calls.contains("onLoginCancel()"));
        glBusy.countDown();
        awaitLua("onLoginCancel()");

        msg(1, 0, null);
        awaitShown("快速登陆");
        // Pressing back on the login dialog counts as a cancel too, which brings the count to 2.
        ShadowDialog.getLatestDialog().onBackPressed();
        awaitLuaCount("onLoginCancel()", 2);

        // a device without a readable id cannot register
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        msg(1, 0, null);
        click("快速登陆");
        // With both the device id and ANDROID_ID empty, quick login must end in a third cancel
        // instead of a login.
        awaitLuaCount("onLoginCancel()", 3);
    }

    @Test
    public void exitPageAndBackDialogKeepPlaying() throws Exception {
        LTUnionSDK.getInstance().LTUnionSDKShowExitgame();
        click("继续游戏");
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click("否");
        // Both the exit page and the back-key dialog are dismissed, and the activity keeps
        // running.
        assertFalse(controller.get().isFinishing());
        assertTrue(Launcher.find("继续游戏") == null);
    }
}
