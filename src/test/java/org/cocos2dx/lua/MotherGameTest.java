package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.UnionSDKInterface;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Launcher;
import stubs.host.MotherPackageRunner;
import stubs.host.ShadowLuaFunc;

/** Jobs 1, 3, 6 and 7 in the mother package, where the test channel Betaview answers. */
@RunWith(MotherPackageRunner.class)
public class MotherGameTest extends AppTest {

    @Test
    public void initPageShowsThenGameGetsInit() throws Exception {
        assertEquals("", UnionSDKInterface.getInstance().getMerchantName());
        awaitShown("渠道初始化页面游戏必须第一帧显示");
        awaitLua("setCache(channelid, test)");
        await("init page closed", new Callable<Boolean>() {
            public Boolean call() {
                return Launcher.find("渠道初始化页面游戏必须第一帧显示") == null;
            }
        });
        assertFalse(BDGameSDK.calls.toString().contains("init"));
    }

    @Test
    public void quickLoginThenFloatingViewAndMessageLogOut() throws Exception {
        LTUnionSDK.entity = null;
        msg(1, 0, null);
        click("快速登陆");
        await("login", new Callable<Boolean>() {
            public Boolean call() {
                return LTUnionSDK.entity != null;
            }
        });
        awaitLua("onLoginSucc(" + LTUnionSDK.entity.getUid() + ", 520016, " + LTUnionSDK.entity.getToken() + ", )");
        assertEquals("模拟登陆认证成功", ShadowToast.getTextOfLatestToast());
        awaitRequest("/Login", "userid=lm");
        click("注销账号");
        awaitLua("onPlatformLoginOutEventFinished()");
        msg(3, 0, null);
        await("second logout", new Callable<Boolean>() {
            public Boolean call() {
                return Collections.frequency(ShadowLuaFunc.calls, "onPlatformLoginOutEventFinished()") == 2;
            }
        });
    }

    @Test
    public void cancelledLoginTellsGame() throws Exception {
        msg(1, 0, null);
        click("取消登陆");
        awaitLua("onLoginCancel()");
    }

    @Test
    public void exitPageAndBackDialogKeepPlaying() throws Exception {
        LTUnionSDK.getInstance().LTUnionSDKShowExitgame();
        click("继续游戏");
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click("否");
        assertFalse(controller.get().isFinishing());
        assertTrue(Launcher.find("继续游戏") == null);
    }
}
