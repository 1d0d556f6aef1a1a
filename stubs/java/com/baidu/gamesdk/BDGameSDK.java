// Stand-in for the Baidu game SDK's BDGameSDK (sign-in and billing service, not rebuilt):
// init answers 0 for a set app id and app key, else -10; login signs in the stand-in account
// `account` and answers `loginAnswer`; pay answers `payAnswer` (unpaid, -31, unless a test sets
// it); the account-switch and session-invalid listeners are kept and can be fired with
// fireChangeAccount and fireSessionInvalid. Every call is recorded in `calls` and printed with
// the prefix "[Baidu] ". Callbacks are called directly on the caller's thread.
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BDGameSDK {

    /** Every call made on the stand-in, in order, e.g. "init appId=6789012 -> 0". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** Stand-in control: the result code login answers with (0 signs in). */
    public static volatile int loginAnswer = 0;

    /** Stand-in control: the account login signs in; uid and access token are made from it. */
    public static volatile String account = "player1";

    /** Stand-in control: the result code pay answers with (-31 is unpaid). */
    public static volatile int payAnswer = -31;

    private static final AtomicInteger tokenCounter = new AtomicInteger();

    private static volatile String loginUid = "";
    private static volatile String accessToken = "";
    private static volatile IResponse<Void> changeAccountListener;
    private static volatile IResponse<Void> sessionInvalidListener;

    private BDGameSDK() {
    }

    static void record(String line) {
        calls.add(line);
        System.out.println("[Baidu] " + line);
    }

    public static void init(Context context, BDGameSDKSetting setting, IResponse<Void> listener) {
        int appId = setting == null ? 0 : setting.getAppID();
        String appKey = setting == null ? null : setting.getAppKey();
        int code = (appId != 0 && appKey != null && !appKey.isEmpty()) ? 0 : -10;
        record("init appId=" + appId + " -> " + code);
        if (listener != null) {
            listener.onResponse(code, code == 0 ? "init success" : "init fail", null);
        }
    }

    public static void login(IResponse<Void> listener) {
        int code = loginAnswer;
        if (code == 0) {
            signIn();
        }
        record("login account=" + account + " -> " + code);
        if (listener != null) {
            listener.onResponse(code, code == 0 ? "login success" : "login fail", null);
        }
    }

    private static void signIn() {
        String name = account == null ? "" : account;
        loginUid = "bd" + Math.abs(name.hashCode());
        accessToken = name.isEmpty() ? "" : "AT_" + name + "_" + tokenCounter.incrementAndGet();
    }

    private static void signOut() {
        loginUid = "";
        accessToken = "";
    }

    public static String getLoginUid() {
        String uid = loginUid;
        record("getLoginUid -> " + uid);
        return uid;
    }

    public static String getLoginAccessToken() {
        String token = accessToken;
        record("getLoginAccessToken -> " + token);
        return token;
    }

    public static void logout() {
        signOut();
        record("logout");
    }

    public static void showFloatView(Activity activity) {
        record("showFloatView");
    }

    public static void closeFloatView(Activity activity) {
        record("closeFloatView");
    }

    public static void destroy() {
        record("destroy");
    }

    public static void getAnnouncementInfo(Context context) {
        record("getAnnouncementInfo");
    }

    public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> listener) {
        int code = payAnswer;
        record("pay order=" + (order == null ? null : order.getCooperatorOrderSerial())
                + " cent=" + (order == null ? 0 : order.getTotalPriceCent()) + " -> " + code);
        if (listener != null) {
            listener.onResponse(code, code == 0 ? "pay success" : "pay not completed", order);
        }
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
        record("setSuspendWindowChangeAccountListener");
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
        record("setSessionInvalidListener");
    }

    /**
     * Stand-in control: the user switches account from the floating window. With resultCode 0 the
     * current `account` is signed in first. Without a listener the call is only recorded.
     */
    public static void fireChangeAccount(int resultCode) {
        IResponse<Void> listener = changeAccountListener;
        if (resultCode == 0) {
            signIn();
        }
        record("fireChangeAccount " + resultCode + (listener == null ? " (no listener)" : ""));
        if (listener != null) {
            listener.onResponse(resultCode, resultCode == 0 ? "change account success" : "change account fail", null);
        }
    }

    /**
     * Stand-in control: the session runs out; the account is signed out and the listener gets 0.
     * Without a listener the call is only recorded.
     */
    public static void fireSessionInvalid() {
        IResponse<Void> listener = sessionInvalidListener;
        signOut();
        record("fireSessionInvalid" + (listener == null ? " (no listener)" : ""));
        if (listener != null) {
            listener.onResponse(0, "session invalid", null);
        }
    }
}
