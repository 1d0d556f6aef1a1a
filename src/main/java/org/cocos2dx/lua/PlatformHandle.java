/*
 * Bridges the game to a union login and payment SDK. init stores the activity and registers one
 * listener, whose callbacks turn SDK result codes into LuaFunc calls, component events and pay
 * results. Requests arrive through handleMsg, which dispatches on Message.what to login, logout,
 * pay, role info and lifecycle forwarding. All state is static and shared: mContext must be set by
 * init first, mUid carries the login uid to the later logout event, and mHandler carries the
 * script callback id from doPay to the pay callback.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.UnionSDKListener;
import com.longtugame.sgnb.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHandle {
    /**
     * Set by init; every dialog, GL-thread post and pay result here goes through it, so init must
     * run first.
     */
    static AppActivity mContext;
    /**
     * Written on login success and read by the logout callback. It is never cleared, so it keeps
     * the last uid, and it is empty before any login.
     */
    private static String mUid = ""; //cache uid,

    // 回调用到的handler
    private static int mHandler = 1;

    /**
     * 缓存 C++ 传过来的 key-value 数据
     */
    private static HashMap<String, String> mCache = new HashMap<String, String> ();
    private static String mGem = "0";
    /**
     * mContext is assigned before doInitSDK because the SDK init and every listener callback use
     * it.
     */
    public  static void init(final AppActivity ctx) {
        mContext = ctx;
        doInitSDK();
    }

    /**
     * Stores the pair, replacing any earlier value for the same key, then shows a dialog titled
     * with the key that displays the value; both buttons only dismiss it.
     */
    public static void setCache(String key, String val){
        mCache.put(key, val);
    new AlertDialog.Builder(mContext)
    .setTitle(key)
    .setMessage(val)
    .setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
        public void onClick(android.content.DialogInterface dialog,int which) {
        }
    })
    .setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
        public void onClick(android.content.DialogInterface dialog,int which) {
        }
    }).show();
    }
    private static boolean mIsLogined = false;


    /**
     * Parses the JSON from message 6 and hands the role to the SDK. For example,
     * {"uin":"7","nickname":"Ann","playerlevel":"3"} gives sendtype "1", player id "7", role name
     * "Ann" and level "3".
     */
    public static void sendUserInfo(String jstr) {

        JSONObject jdata = null;
        try {
            jdata = new JSONObject(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mGem = jdata.optString("playergem");
        String nickname = "";
        String level = "";
        if (mCache.containsKey("nickname")) {
            nickname = mCache.get("nickname");
        }
        if (mCache.containsKey("playerlevel")) {
            level = mCache.get("playerlevel");
        }

        String sendtype = jdata.optString("sendtype");
        // optString returns "" both for an absent key and for an empty value, so either case falls
        // back to sendtype "1".
        if("".equals(sendtype)){
            sendtype="1";
        }


        RoleInfo roleinfo = new RoleInfo();
        roleinfo.setSendtype(sendtype);
        roleinfo.setPlayerid(jdata.optString("uin"));
        // The server id, VIP level, server name and union fields are fixed at "1" whatever the
        // input.
        roleinfo.setServerid("1");
        roleinfo.setRolename(jdata.optString("nickname"));
        roleinfo.setRolelevel(jdata.optString("playerlevel"));
        roleinfo.setViplevel("1");
        roleinfo.setServername("1");
        roleinfo.setLaborunion("1");
        LTUnionSDK.getInstance().LTUnionSDKRoleInfo(roleinfo);

    }

    public static int getDefaultPng(){
    	return R.drawable.def;
    }

    public static String getChannel() {
        return "ltunion";
    }

    public static String getChannelID() {
        return UnionSDKInterface.getInstance().getCurrChannel();
    }

    // 初始化 SDK 并设置回调
    private static void doInitSDK() {
        LTUnionSDK.getInstance().LTUnionSDKInit(mContext);
        // This one listener receives every SDK result used here: init, login, pay, logout and exit
        // game.
        LTUnionSDK.getInstance().LTUnionSDKListener(new UnionSDKListener(){
            @Override
            public void LTUnionSDKInitCallBack(int Code, String info) {
                // Only code 1 does anything; any other init code is dropped without logging.
                switch (Code) {
                    case 1: // 初始化成功
                        Log.e("LTUnionSDKInitCallBack", "CODE_INIT_SUCCESS" );
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LuaFunc.setCache("channelid", getChannelID());
                            }
                        });
                        break;
                }
            }

            @Override
            public void LTUnionSDKLoginCallBack(int Code, String info,final LTEntity ltUser) {
                // Code 4 is login success and any other code is reported as a cancel. Both hop to
                // the GL thread.
                switch (Code) {
                    case 4: // 登陆成功
                        Log.e("LTUnionSDKLoginCallBack", "登陆成功 :" + info + " userID=" + ltUser.getUid());
                        final String UID = ltUser.getUid();
                        final String Token = ltUser.getToken();
                        final String gameid = ltUser.getGameid();
                        mUid = UID;
                        // Components are told first, on the callback's thread, with a map holding
                        // only the uid; the script is notified afterwards on the GL thread.
                        ComponentContainer.getInstance().onUserLogined(mContext, uidInfo(UID));
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // Arguments map by position into onLoginSucc(uin, nickName,
                                // dianjing, token): UID, then gameid, then Token, with an empty
                                // string last.
                                LuaFunc.onLoginSucc(UID, gameid, Token, "");
                            }
                        });

                        break;
                    default:
                        // 登陆失败或取消
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LuaFunc.onLoginCancel();
                            }
                        });
                        break;
                }

            }

            @Override
            public void LTUnionSDKPayCallBack(int CODE, String info) {
                // Only code 11 reports true; failure, cancel and any unknown code all report
                // false. Each one passes mHandler, the script callback id stored by the latest
                // doPay.
                switch (CODE) {
                    case 11: // 支付成功
                        Log.e("LTUnionSDKPayCallBack", "支付成功:" + info);
                        mContext.onPayResult(mHandler, true);
                        break;
                    case 12: // 支付失败
                        Log.e("LTUnionSDKPayCallBack", "支付失败:" + info);
                        mContext.onPayResult(mHandler, false);
                        break;
                    case 13: // 支付取消
                        mContext.onPayResult(mHandler, false);
                        Log.e("LTUnionSDKPayCallBack", "支付取消:" + info);
                        break;
                    default:
                        Log.e("LTUnionSDKPayCallBack", "default:" + info);
                        mContext.onPayResult(mHandler, false);
                        break;
                }
            }

            @Override
            public void LTUnionSDKLogoutCallBack(int Code, String info) {
                switch (Code){
                    case 9:
                        // 退出账户之后的处理
                        Log.e("LTUnionSDKLogoutCallBack", "退出账户(不进行任何调用):" + info);
                        // Uses the cached mUid, because this callback's arguments carry no user.
                        ComponentContainer.getInstance().onUserLogouted(mContext, uidInfo(mUid));
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LuaFunc.onPlatformLoginOutEventFinished();
                            }
                        });
                        break;
                    case 10:
                        // 退出账户失败的处理
                        Log.e("LTUnionSDKLogoutCallBack", "退出账户失败:" + info);
                        break;

                }
            }

            @Override
            public void LTUnionSDKExitgameCallBack(int Code, String info) {
                // Code 14 ends the activity and then the whole process via System.exit(0); code 15
                // only logs, and any other code is ignored.
                switch (Code){
                    case 14:
                        Log.e("LTUnionSDKExitgameCallBack", "退出游戏成功:" + info);
                        // 结束游戏进程
                        mContext.finish();
                        System.exit(0);
                        break;
                    case 15:
                        Log.e("LTUnionSDKExitgameCallBack", "退出游戏失败:" + info);
                        break;

                }
            }
        });

    }
    /**
     * Builds a fresh map holding only the uid key, which ComponentTD reads.
     */
    private static HashMap<String, String> uidInfo(String uid) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put(ComponentTD.KEY_UID, uid);
        return info;
    }

    // 消息定义
    private static final int LOGOUT_MSG = 3;
    private static final int ENTER_GAME_SERVER_MSG = 6;
    private static final int PAY_MSG = 5;

    /**
     * Dispatches on msg.what: 1 login, 2 account switch, 3 logout, 5 pay, 6 role info, and 20001,
     * 20002, 20004, 20005 and 20006 forward resume, pause, stop, start and restart to the SDK.
     * Unknown codes are ignored; destroy and activityResult have no code and are called directly.
     */
    public static void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                doLogin();
                break;
            case 2:
                onSwitchAccount();
                break;
            case LOGOUT_MSG:
                doLogout();
                break;
            case PAY_MSG:
                // arg1 carries the script callback id, and obj must be the JSON String or the cast
                // throws ClassCastException.
                doPay(msg.arg1, (String) msg.obj);
                break;
            case ENTER_GAME_SERVER_MSG:
                sendUserInfo((String) msg.obj);
                break;
            case 20005:
                start();
                break;
            case 20006:
                restart();
                break;
            case 20001:
                resume();
                break;
            case 20002:
                pause();
                break;
            case 20004:
                stop();
                break;
        }
    }
    public static void start(){
        UnionSDKInterface.getInstance().onStart();
    }
    public static void resume(){
        UnionSDKInterface.getInstance().onResume();
    }
    public static void pause(){
        UnionSDKInterface.getInstance().onPause();
    }
    public static void destroy(){
        UnionSDKInterface.getInstance().onDestroy();
    }
    public static void stop(){
        UnionSDKInterface.getInstance().onStop();
    }
    public static void restart(){
        UnionSDKInterface.getInstance().onRestart();
    }
    public static void activityResult(int requestCode, int resultCode, Intent data) {
        UnionSDKInterface.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is always consumed and returns true, showing either the SDK's exit page, whose outcome
     * arrives at LTUnionSDKExitgameCallBack, or a local confirm dialog. Every other key returns
     * false for the caller to handle.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (LTUnionSDK.getInstance().LTUnionSDKIsLTExitGame()) {
                // SDK 自带退出页面
                LTUnionSDK.getInstance().LTUnionSDKShowExitgame();
            } else {
                new AlertDialog.Builder(mContext)
                        .setTitle("确认")
                        .setMessage("是否退出游戏？")
                        .setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(android.content.DialogInterface dialog,int which) {
                                // 调用SDK中退出函数
                                UnionSDKInterface.getInstance().onBackPressed();
                                mContext.finish();
                            }
                        })
                        .setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(android.content.DialogInterface dialog,int which) {
                            }
                        }).show();
            }
            return true;
        }
        return false;
    }


    private static void onSwitchAccount() {

    }

    /**
     * The outcome arrives at LTUnionSDKLogoutCallBack.
     */
    private static void doLogout() {
        LTUnionSDK.getInstance().LTUnionSDKLogout();
    }

    /**
     * The outcome arrives at LTUnionSDKLoginCallBack.
     */
    private static void doLogin() {
        LTUnionSDK.getInstance().LTUnionSDKShowLoginView();
    }

    /**
     * Maps the pay JSON onto an LTProduct. currency is read with optInt, so a missing or
     * non-numeric value becomes 0, while {"currency":6} gives the price "6". buynumber goes to the
     * coin count, gem goes to the buy count and the order id goes in the extension.
     */
    private static void doPay(final int luahandler, String jstr) {
        JSONObject jdata = null;
        try {
            jdata = new JSONObject(jstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String orderID = jdata.optString("order");
        int price = jdata.optInt("currency");

        LTProduct ltProduct = new LTProduct();
        ltProduct.setProductId(jdata.optString("id"));
        ltProduct.setProductName(jdata.optString("name"));
        ltProduct.setProductDesc(jdata.optString("des"));
        ltProduct.setPrice(""+price);
        ltProduct.setCoinNum(jdata.optString("buynumber"));
        ltProduct.setBuyNum(jdata.optString("gem"));
        ltProduct.setCurrency("钻石");
        ltProduct.setRate("10");
        ltProduct.setExtension(orderID);
        LTUnionSDK.getInstance().LTUnionSDKPay(ltProduct);
        // Stored after the pay request returns and read by the pay callback; a later doPay
        // replaces it, so only the latest request's handler is kept.
        mHandler = luahandler;
    }
}
