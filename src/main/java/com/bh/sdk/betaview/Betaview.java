/*
 * Builds plain AlertDialog screens that drive the union SDK's callbacks for init, login, role
 * display, payment and exit, plus a draggable floating label whose tap reports a logout.
 * ShowInitView reports code 1 after a three-second wait on a worker thread. ShowLoginView calls
 * LemonGame.autoRegist, then posts the returned user_id and sign to the BetaLoginUrl SDK
 * parameter. On a "success" reply it fills LTUnionSDK.entity, reports code 4 and calls createView,
 * which keeps the WindowManager, its params and the floating view in instance fields so a later
 * login can remove the earlier view. Failures report 5 and cancels report 6.
 */
package com.bh.sdk.betaview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sdk.BHApplication;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.utils.SDKTools;
import com.tools.libproject.data.JJJson;
import com.tools.libproject.network.NetworkManager;
import com.tools.libproject.network.StringCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//测试SDK页面类，非sdk内容
public class Betaview {

    /**
     * Shared instance, created lazily by getInstance; all dialogs and the floating-view fields
     * hang off this one object.
     */
    private static Betaview instance;
    /**
     * Public static JSON text with code 100 and msg "success"; the next two fields have the same
     * code/msg shape. They can be read or replaced from outside without an instance.
     */
    public static String Mupdatedata = "{\"code\":100,\"msg\":\"success\",\"update\":{\"url\":\"http:www.baidu.com\",\"version\":\"0.3.3\"},\"uniconfig\":{\"gameid\":520016,\"channelid\":1004,\"appId\":\"APP_ID\",\"appKey\":\"APP_KEY\",\"paymentkey\":\"\"}}";
    public static String MAuthenticationdata = "{\"code\":100,\"msg\":\"success\",\"uid\":\"11689\",\"channelid\":\"1001\",\"token\":\"TOKEN\"}";
    public static String MOrderdata = "{\"billno\":\"100315010609445912345664092\",\"code\":\"100\",\"msg\":\"success\"}";
    /**
     * Set by createView and kept between calls so the next createView can remove the earlier view
     * from the same manager it was added to; null until the first successful login.
     */
    private WindowManager wm = null;
    /**
     * Params object from BHApplication.getMywmParams(), filled by createView with type, flags,
     * gravity, position and size before addView.
     */
    private WindowManager.LayoutParams wmParams = null;
    /**
     * Current floating logout view; non-null only after createView has run at least once, which is
     * what createView checks before calling removeView.
     */
    private MyFloatView myFV = null;

    /**
     * Not synchronized: a first call from two threads at once could build two instances, so the
     * first call is best made from one thread.
     */
    public static Betaview getInstance() {
        if (instance == null) {
            instance = new Betaview();
        }
        return instance;
    }

    /**
     * Shows a non-cancelable dialog filling the display, then on a background thread waits 3000
     * ms, reports init code 1 and closes the dialog.
     */
    public void ShowInitView(final Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParam);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        TextView initviewtest = new TextView(activity);
        initviewtest.setText("渠道初始化页面游戏必须第一帧显示");
        initviewtest.setTextColor(Color.RED);
        // Sizing the text to the full display width and height makes the dialog cover the screen,
        // with the text centered by the gravity below.
        LinearLayout.LayoutParams initviewtestlayoutParam = new LinearLayout.LayoutParams(
                activity.getWindowManager().getDefaultDisplay().getWidth(),
                activity.getWindowManager().getDefaultDisplay().getHeight());
        initviewtest.setLayoutParams(initviewtestlayoutParam);
        initviewtest.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        initviewtest.setTextSize(18);
        layout.addView(initviewtest);

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(layout, 0, 0, 0, 0);
        // Not cancelable, so back presses cannot close the screen; only the worker thread below
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        // 模拟游戏加载完成后执行回调
        new Thread(new Runnable() {
            public void run() {
                try {
                    // If the sleep is interrupted, the catch only prints the trace, so neither the
                    // init callback nor the dismiss runs and the dialog stays up.
                    Thread.sleep(3000);
                    LTUnionSDK.getInstance().LTUnionSDKInitCallBack(1, "");
                    // Dismiss runs after the callback, so the init screen is still showing while
                    // the SDK's init handler runs.
                    dialog.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Offers a quick-login button and a cancel button; quick login runs LemonGame.autoRegist and
     * then a POST to the login server, and the outcome comes back as login callback 4, 5 or 6.
     */
    public void ShowLoginView(final Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParam);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);

        TextView logintitletest = new TextView(activity);
        logintitletest.setText("测试渠道登陆");
        logintitletest.setTextColor(Color.BLACK);
        // The title width is half the display width, so on a 1080-pixel-wide screen the title box
        // is 540 pixels wide and centered by the parent's gravity.
        LinearLayout.LayoutParams logintitletestlayoutParam = new LinearLayout.LayoutParams(
                activity.getWindowManager().getDefaultDisplay().getWidth() / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        logintitletestlayoutParam.setMargins(0, 20, 0, 20);
        logintitletest.setLayoutParams(logintitletestlayoutParam);
        logintitletest.setGravity(Gravity.CENTER_HORIZONTAL);
        logintitletest.setTextSize(18);

        LinearLayout btnlayout = new LinearLayout(activity);
        LinearLayout.LayoutParams btnlayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnlayout.setLayoutParams(btnlayoutParam);
        btnlayout.setOrientation(LinearLayout.HORIZONTAL);
        btnlayout.setGravity(Gravity.CENTER_HORIZONTAL);

        Button btnlogin = new Button(activity);
        btnlogin.setText("快速登陆");
        btnlogin.setTextColor(Color.BLACK);
        Button btnclose = new Button(activity);
        btnclose.setText("取消登陆");
        btnclose.setTextColor(Color.BLACK);
        btnlayout.addView(btnlogin);
        btnlayout.addView(btnclose);

        TextView explaintest = new TextView(activity);
        explaintest.setText("此界面为测试渠道登陆界面，仅出现在游戏母包中");
        explaintest.setTextColor(Color.RED);

        layout.addView(logintitletest);
        layout.addView(btnlayout);
        layout.addView(explaintest);

        // The margins of 0 passed to setView remove the dialog's own padding, so the white layout
        // fills the dialog frame; the other screens use the same call.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(layout, 0, 0, 0, 0);
        // Cancelable: a back press closes this dialog and cancels the login like the cancel button.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                UnionSDKInterface.getInstance().UnionSDKLoginCallBack(6, "模拟登陆取消", null);
            }
        });
        dialog.show();

        // 点击登陆
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // The dialog is closed before autoRegist starts, and a plain dismiss does not fire
                // the cancel listener, so this path cannot also report code 6.
                dialog.dismiss();
                // The IMEI from SDKTools is passed as the device identity; the listener's lmcode
                // decides whether the server step runs at all.
                LemonGame.autoRegist(activity, SDKTools.GetIMEI(activity),
                        new LemonGame.ILoginListener() {

                            @Override
                            public void onComplete(int lmcode, String message,
                                                   String data) {
                                Log.e("autoRegist", "lmcode=" + lmcode + "  message="
                                        + message);
                                // Only lmcode 0 goes on to the login server; any other code is
                                // logged above and fails the login with code 5.
                                switch (lmcode) {
                                    case 0: // 成功

                                        // The login URL comes from the SDK params under
                                        // "BetaLoginUrl" rather than a constant, so it can change
                                        // with the configuration without code changes.
                                        String LoginUrl = UnionSDKInterface.getInstance().getSDKParams().getString("BetaLoginUrl");
                                        // The autoRegist data string is parsed as JSON; its
                                        // user_id and sign become the userid and token POST
                                        // fields.
                                        JJJson lmdata = new JJJson(data);
                                        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                                        // 1.2、模拟使用htto请求服务器进行登陆认证
                                        //将游戏自己的userID 及 lemon的token 传递给游戏服务器做最终的身份识别
                                        params.add(new BasicNameValuePair("userid", lmdata.JsonString("user_id")));
                                        params.add(new BasicNameValuePair("token", lmdata.JsonString("sign")));
                                        // gameid and channelid are fixed in the request, while the
                                        // channel id stored on the entity later is the one the
                                        // server returns.
                                        params.add(new BasicNameValuePair("gameid", "520016"));
                                        params.add(new BasicNameValuePair("channelid", "2001"));
                                        Log.e("ReqLoginAuthentication", "Url=" + LoginUrl);
                                        // A POST whose form body is the four name/value pairs set
                                        // just below with setEntity; the callback must be attached
                                        // before execute.
                                        NetworkManager request = new NetworkManager(
                                                LoginUrl,
                                                NetworkManager.NetworkMode.POST);
                                        request.setEntity(params);
                                        request.setCallback(new StringCallback() {

                                            @Override
                                            public void onSuccess(Object result) {
                                                // The response body is parsed as JSON, and only its
                                                // msg field picks the branch.
                                                JJJson loginjson = new JJJson(
                                                        result.toString());
                                                Log.e("ReqLoginAuthenticationResult",
                                                        "msg=" + loginjson.JsonString("msg"));
                                                // The match is exact and case-sensitive: any msg
                                                // other than "success", such as "Success", goes to
                                                // the failure branch with code 5.
                                                if (loginjson.JsonString("msg").equals(
                                                        "success")) {
                                                    // A fresh LTEntity replaces any earlier one, so a
                                                    // second login never keeps the uid or token from the
                                                    // first.
                                                    LTUnionSDK.entity = new LTEntity();
                                                    // 传递登陆成功后用户UID 保留且后面支付等接口必须使用
                                                    LTUnionSDK.entity
                                                            .setUid(loginjson
                                                                    .JsonString("uid"));
                                                    // 传递登陆完成的Token 后面接口需要使用
                                                    LTUnionSDK.entity
                                                            .setToken(loginjson
                                                                    .JsonString("token"));
                                                    // 渠道ID
                                                    LTUnionSDK.entity
                                                            .setChannelid(loginjson
                                                                    .JsonString("channelid"));
                                                    // 游戏在lemon的IID
                                                    LTUnionSDK.entity.setGameid("520016");
                                                    //执行登陆完成回调
                                                    UnionSDKInterface
                                                            .getInstance()
                                                            .UnionSDKLoginCallBack(
                                                                    4,
                                                                    "模拟登陆认证成功",
                                                                    LTUnionSDK.entity);
                                                    // The toast is shown after callback 4 returns, and
                                                    // createView then adds the floating logout view,
                                                    // replacing one left from an earlier login.
                                                    Toast.makeText(activity,
                                                            "模拟登陆认证成功",
                                                            Toast.LENGTH_LONG).show();

                                                    // 创建悬浮窗口显示账号注销信息
                                                    createView(activity);
                                                } else {
                                                    // The server answered but not with "success", so
                                                    // login fails with code 5 and a null entity.
                                                    UnionSDKInterface
                                                            .getInstance()
                                                            .UnionSDKLoginCallBack(
                                                                    5,
                                                                    "登陆认证失败",
                                                                    null);
                                                }
                                            }

                                            @Override
                                            public void onFilure(
                                                    Exception exception) {
                                                // A network or request failure also reports code 5,
                                                // with its own message, so callers see one failure
                                                // code for both server refusal and transport errors.
                                                UnionSDKInterface
                                                        .getInstance()
                                                        .UnionSDKLoginCallBack(
                                                        5,
                                                        "认证失败,请检查网路",
                                                        null);
                                            }
                                        });
                                        // Sends the request; its result arrives later in onSuccess
                                        // or onFilure.
                                        request.execute();
                                        break;
                                    default:
                                        UnionSDKInterface.getInstance().UnionSDKLoginCallBack(5, message, null);
                                        break;
                                }
                            }
                        });
            }
        });

        // 点击取消登陆
        btnclose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // dismiss does not call the dialog's OnCancelListener, so code 6 is reported once
                // here and not again by the listener.
                dialog.dismiss();
                UnionSDKInterface.getInstance().UnionSDKLoginCallBack(6,
                        "模拟登陆取消", null);
                Toast.makeText(activity, "模拟登陆取消", Toast.LENGTH_LONG).show();
            }
        });
    }

    //角色信息显示
    public void ShowRoleInfoView(Activity activity, RoleInfo myroleinfo) {
        // Shows the RoleInfo fields, one per line, in a non-cancelable dialog that only its
        // confirm button closes; no SDK callback is sent.
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParam);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);

        TextView roletitletest = new TextView(activity);
        roletitletest.setText("游戏角色信息");
        roletitletest.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams roletitletestlayoutParam = new LinearLayout.LayoutParams(
                activity.getWindowManager().getDefaultDisplay().getWidth() / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        roletitletestlayoutParam.setMargins(0, 20, 0, 20);
        roletitletest.setLayoutParams(roletitletestlayoutParam);
        roletitletest.setGravity(Gravity.CENTER_HORIZONTAL);
        roletitletest.setTextSize(18);

        TextView roletest = new TextView(activity);
        // Each getter result is concatenated as is, so a null field shows as the text "null"
        // instead of failing.
        roletest.setText("sendtype=" + myroleinfo.getSendtype() + "\n"
                + "playerid=" + myroleinfo.getPlayerid() + "\n" + "rolename="
                + myroleinfo.getRolename() + "\n" + "rolelevel="
                + myroleinfo.getRolelevel() + "\n" + "viplevel="
                + myroleinfo.getViplevel() + "\n" + "serverid="
                + myroleinfo.getServerid() + "\n" + "laborunion="
                + myroleinfo.getLaborunion() + "\n" + "servername="
                + myroleinfo.getServername() + "\n" + "extension="
                + myroleinfo.getExtension());
        roletest.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams roletestlayoutParam = new LinearLayout.LayoutParams(
                activity.getWindowManager().getDefaultDisplay().getWidth() / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        roletestlayoutParam.setMargins(0, 20, 0, 20);
        roletest.setLayoutParams(roletestlayoutParam);
        roletest.setGravity(Gravity.CENTER_HORIZONTAL);
        roletest.setTextSize(13);

        Button btnclose = new Button(activity);
        btnclose.setText("确定");
        btnclose.setTextColor(Color.BLACK);

        layout.addView(roletitletest);
        layout.addView(roletest);
        layout.addView(btnclose);

        // Not cancelable, so the dialog can only be closed through the confirm button's handler
        // below.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(layout, 0, 0, 0, 0);
        dialog.setCancelable(false);
        dialog.show();

        // 点击确定
        btnclose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Lists the LTProduct fields in a non-cancelable dialog with two buttons.
     */
    public void ShowPayView(Activity activity, LTProduct product) {
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParam);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);

        TextView paytitletest = new TextView(activity);
        paytitletest.setText("商品信息");
        paytitletest.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams paytitletestlayoutParam = new LinearLayout.LayoutParams(
                activity.getWindowManager().getDefaultDisplay().getWidth() / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paytitletestlayoutParam.setMargins(0, 20, 0, 20);
        paytitletest.setLayoutParams(paytitletestlayoutParam);
        paytitletest.setGravity(Gravity.CENTER_HORIZONTAL);
        paytitletest.setTextSize(18);

        TextView productest = new TextView(activity);
        // Same one-field-per-line layout as the role screen, with null values shown as "null" by
        // string concatenation.
        productest.setText("productId=" + product.getProductId() + "\n"
                + "productName=" + product.getProductName() + "\n"
                + "productDesc=" + product.getProductDesc() + "\n" + "price="
                + product.getPrice() + "\n" + "buyNum=" + product.getBuyNum()
                + "\n" + "CoinNum=" + product.getCoinNum() + "\n" + "currency="
                + product.getCurrency() + "\n" + "rate=" + product.getRate()
                + "\n" + "extension=" + product.getExtension());
        productest.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams productestlayoutParam = new LinearLayout.LayoutParams(
                activity.getWindowManager().getDefaultDisplay().getWidth() / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        productestlayoutParam.setMargins(0, 20, 0, 20);
        productest.setLayoutParams(productestlayoutParam);
        productest.setGravity(Gravity.CENTER_HORIZONTAL);
        productest.setTextSize(13);

        LinearLayout btnlayout = new LinearLayout(activity);
        LinearLayout.LayoutParams btnlayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnlayout.setLayoutParams(btnlayoutParam);
        btnlayout.setOrientation(LinearLayout.HORIZONTAL);
        btnlayout.setGravity(Gravity.CENTER_HORIZONTAL);

        Button btnpay = new Button(activity);
        btnpay.setText("模拟支付");
        btnpay.setTextColor(Color.BLACK);
        Button btnclose = new Button(activity);
        btnclose.setText("取消支付");
        btnclose.setTextColor(Color.BLACK);
        btnlayout.addView(btnpay);
        btnlayout.addView(btnclose);

        layout.addView(paytitletest);
        layout.addView(productest);
        layout.addView(btnlayout);

        // Back presses cannot close this dialog; it closes only through one of the two button
        // handlers.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(layout, 0, 0, 0, 0);
        dialog.setCancelable(false);
        dialog.show();

        // 点击模拟支付
        btnpay.setOnClickListener(new View.OnClickListener() {

            // This handler only closes the dialog; nothing else runs here.
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 点击取消支付
        btnclose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //模拟退出
    public void ShowExitgameView(final Activity activity) {
        // Shows a non-cancelable exit screen whose two buttons close it and report exit code 14
        // (leave) or 15 (stay) through LTUnionSDK.
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParam);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);

        TextView exittitletest = new TextView(activity);
        exittitletest.setText("模拟渠道退出页面");
        exittitletest.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams exittitletestlayoutParam = new LinearLayout.LayoutParams(
                activity.getWindowManager().getDefaultDisplay().getWidth() / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        exittitletestlayoutParam.setMargins(0, 20, 0, 20);
        exittitletest.setLayoutParams(exittitletestlayoutParam);
        exittitletest.setGravity(Gravity.CENTER_HORIZONTAL);
        exittitletest.setTextSize(18);

        LinearLayout btnlayout = new LinearLayout(activity);
        LinearLayout.LayoutParams btnlayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnlayout.setLayoutParams(btnlayoutParam);
        btnlayout.setOrientation(LinearLayout.HORIZONTAL);
        btnlayout.setGravity(Gravity.CENTER_HORIZONTAL);

        Button btnexit = new Button(activity);
        btnexit.setText("退出游戏");
        btnexit.setTextColor(Color.BLACK);
        Button btnclose = new Button(activity);
        btnclose.setText("继续游戏");
        btnclose.setTextColor(Color.BLACK);
        btnlayout.addView(btnexit);
        btnlayout.addView(btnclose);

        TextView explaintest = new TextView(activity);
        explaintest.setText("此界面为测试渠道退出游戏界面，仅出现在游戏母包中");
        explaintest.setTextColor(Color.RED);

        layout.addView(exittitletest);
        layout.addView(btnlayout);
        layout.addView(explaintest);

        // Not cancelable, so closing it always goes through one of the two buttons and thus always
        // reports 14 or 15.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(layout, 0, 0, 0, 0);
        dialog.setCancelable(false);
        dialog.show();

        // 点击退出游戏
        btnexit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // The dialog closes before callback 14 runs, so the exit handler never finds this
                // screen still open.
                dialog.dismiss();
                LTUnionSDK.getInstance().LTUnionSDKExitgameCallBack(
                        14, "模拟退出成功");
            }
        });

        // 点击继续游戏
        btnclose.setOnClickListener(new View.OnClickListener() {

            // Code 15 tells the SDK the player chose to stay; the dialog is closed first, as on
            // the exit path.
            public void onClick(View v) {
                dialog.dismiss();
                LTUnionSDK.getInstance().LTUnionSDKExitgameCallBack(
                        15, "模拟退出取消");
            }
        });
    }
/////////////////////////////////////////////////以下部分区域为测试渠道显示账号的Textview创建内容////////////////////////////////////////////////////////////////////

    // 悬浮窗口的界面对象
    public class MyFloatView extends TextView {
        /**
         * Display size read once in the constructor; UPupdateViewPosition uses width to choose the
         * edge the view snaps to.
         */
        int width;
        int height;
        Context context;

        /**
         * The context is cast to Activity to reach its WindowManager, so passing any other Context
         * type fails with a ClassCastException.
         */
        public MyFloatView(Context context) {
            super(context);
            // 获得窗口的宽度和高度
            WindowManager wm = ((Activity) context).getWindowManager();
            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getHeight();
        }

        /**
         * Finger offset inside the view from ACTION_DOWN, subtracted from the raw screen position
         * so the view moves with the finger instead of jumping its corner under it.
         */
        private float mTouchStartX;
        private float mTouchStartY;
        private float x;
        private float y;
        /**
         * True while no ACTION_MOVE has arrived since the last ACTION_UP; an up with it still true
         * counts as a tap.
         */
        private boolean IsMOVE = true;

        /**
         * Field initializers run after super(context) and before the constructor body, so
         * getContext() is already valid here.
         */
        private WindowManager wm = (WindowManager) getContext()
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        /**
         * Read from the same BHApplication getter createView uses, so position changes here apply
         * to whatever object that getter returns.
         */
        private WindowManager.LayoutParams wmParams = ((BHApplication) getContext()
                .getApplicationContext()).getMywmParams();

        //判断移动还是点击执行
        public boolean onTouchEvent(MotionEvent event) {
            // Raw coordinates are screen-based, matching the window's screen position, while
            // getX/getY below are relative to the view.
            x = event.getRawX();
            y = event.getRawY();
            switch (event.getAction()) {
                // 1.手指按下
                case MotionEvent.ACTION_DOWN:
                    // Records where inside the view the finger landed; a press at 10,5 keeps the
                    // view's corner 10,5 pixels up-left of the finger while dragging.
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    break;
                // 2.手指离开
                case MotionEvent.ACTION_UP:
                    // Any single ACTION_MOVE clears the flag, so even a small jitter turns a tap
                    // into a drag and skips the logout callback 9.
                    if (IsMOVE == true) {// 没有移动过，视为点击
                        //执行注销操作
                        LTUnionSDK.getInstance().LTUnionSDKLogoutCallBack(9, "模拟注销账号");
                    }
                    // Reset before the next gesture so a later press without movement counts as a
                    // tap again.
                    IsMOVE = true;
                    // Runs on taps as well as drags, so a tapped view is also moved to the nearest
                    // side.
                    UPupdateViewPosition();
                    // Cleared after the snap has used mTouchStartY, so a stale offset cannot leak
                    // into a later gesture.
                    mTouchStartY = mTouchStartX = 0;
                    break;

                // 3.手指移动
                case MotionEvent.ACTION_MOVE:
                    // Clearing the flag on every move step makes the coming ACTION_UP treat the
                    // gesture as a drag.
                    IsMOVE = false;
                    MOVEupdateViewPosition();
                    break;
            }
            return true;
        }

        // 更新悬浮窗口位置
        private void MOVEupdateViewPosition() {
            // Example: finger at raw 300,400 with a down offset of 10,5 puts the window at
            // 290,395.
            wmParams.x = (int) (x - mTouchStartX);
            wmParams.y = (int) (y - mTouchStartY);
            wm.updateViewLayout(this, wmParams); // 刷新显示
        }

        /**
         * Snaps the view sideways on release: left half goes to x = 0, right half to x = rawX +
         * width, while y keeps the drag offset.
         */
        private void UPupdateViewPosition() {
            // 更新浮动窗口位置参数mTouchStartX。mTouchStartY
            if (wmParams.x < width / 2) {
                // With the offset equal to the raw x, x - mTouchStartX is 0, so the view lands on
                // the left edge.
                mTouchStartX = x;
            } else {
                // Example on a 1080-wide display with the window at 700 and the finger at 720: the
                // offset becomes -1080 and x becomes 720 + 1080 = 1800, past the right side.
                mTouchStartX = -width;
            }
            wmParams.x = (int) (x - mTouchStartX);
            // The test above uses the x left by the last move (or by createView on a plain tap),
            // not the release point itself.
            wmParams.y = (int) (y - mTouchStartY);
            wm.updateViewLayout(this, wmParams); // 刷新显示
        }
    }

    /**
     * Adds the floating logout view after a successful login. Each call removes the earlier view,
     * then makes a new one and replaces myFV, wm and wmParams.
     */
    private void createView(Activity activity) {
        // removeView goes through the manager saved by the previous call, which is the one that
        // added myFV.
        if (myFV != null) {
            wm.removeView(myFV);
        }
        // The new view is built before wm and wmParams are replaced, so its own field initializers
        // read the application's params directly.
        myFV = new MyFloatView(activity);
        myFV.setBackgroundColor(Color.WHITE);
        myFV.setText("注销账号");
        myFV.setTextSize(10);
        myFV.setTextColor(Color.BLUE);
        // The application context's WindowManager is used, not the Activity's, so the view is not
        // tied to one Activity's window token.
        wm = (WindowManager) activity.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // Params come from BHApplication each time, so every call rewrites the fields below on the
        // object that getter returns.
        wmParams = ((BHApplication) activity.getApplication())
                .getMywmParams();
        // TYPE_PHONE is a system-level window type, which Android only grants with the overlay
        // (system alert window) permission; without it addView throws.
        wmParams.type = LayoutParams.TYPE_PHONE; // 设置window type
        wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式
        // 设置Window flag
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // FLAG_NOT_FOCUSABLE keeps key input with the game, and with FLAG_NOT_TOUCH_MODAL touches
        // outside the small window pass to the windows behind it.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 调整悬浮窗口至左上角
        // 以屏幕左上角为原点，设置x、y初始值
        wmParams.x = 0;
        // With LEFT|TOP gravity, x and y count from the screen's top-left, so the view starts on
        // the left edge at half the display height, for example y = 960 on a 1920-pixel-tall
        // display.
        wmParams.y = activity.getWindowManager().getDefaultDisplay()
                .getHeight() / 2;
        // 设置悬浮窗口长宽数据
        wmParams.width = 95;
        // Width 95 and height 35 are window sizes in pixels, not dp, so the label's on-screen size
        // varies with screen density.
        wmParams.height = 35;
        // 显示myFV悬浮窗口
        wm.addView(myFV, wmParams);
    }

}
