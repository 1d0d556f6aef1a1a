/*
 * Walks pay in the mother package through its guards in order. Pay before login is refused with
 * 请先登录 ("please log in first"). After login, pay without role info is refused. Role info with an
 * empty playerid is rejected. Only after valid role info is confirmed does pay show the product
 * dialog and let the simulated payment be tapped.
 */
package org.cocos2dx.lua;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubs.host.MotherPackageRunner;

/** Role info and pay in the mother package: pay waits for login and role info. */
@RunWith(MotherPackageRunner.class)
public class MotherPayTest extends AppTest {

    private static void awaitToast(final String text) throws Exception {
        await("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void payNeedsLoginThenRoleThenShowsProduct() throws Exception {
        msg(5, 7, ORDER);
        awaitToast("请先登录");

        msg(1, 0, null);
        click("快速登陆");
        awaitToast("模拟登陆认证成功");
        msg(5, 7, ORDER);
        awaitToast("角色信息异常");

        msg(6, 0, ROLE.replace("\"42\"", "\"\""));
        awaitToast("角色参数异常:playerid");
        msg(6, 0, ROLE);
        awaitShown("游戏角色信息");
        click("确定");

        msg(5, 7, ORDER);
        awaitShown("商品信息");
        click("模拟支付");
    }
}
