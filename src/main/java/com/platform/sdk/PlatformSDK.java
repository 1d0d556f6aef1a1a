/*
 * Connects the LTUnionSDK layer to BDGameSDK. initSDK builds the BDGameSDK settings, forwards
 * activity lifecycle events and, once init succeeds, registers the account-switch and
 * session-invalid listeners. login, pay and logout call BDGameSDK and turn its integer result
 * codes into LTUnionSDK callback codes. The two-argument initSDK has to run first, because it
 * parses appId and appKey into the fields that the one-argument overload reads; called alone, that
 * overload would use 0 and null.
 */
package com.platform.sdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.bh.sdk.ActivityCallbackAdapter;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.SDKConfigData;
import com.bh.sdk.UnionSDKInterface;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PlatformSDK {

	/**
	 * Set lazily by getInstance; no code here ever resets it.
	 */
	private static PlatformSDK instance;
	Activity activity;
	private int appId ;
	private String appKey ;
	/**
	 * Also serves as the "already initialized" flag: initSDK only does its work while this is
	 * null, so a second call, even with another Activity, changes nothing.
	 */
	private BDGameSDKSetting mBDGameSDKSetting;
	private ActivityAdPage mActivityAdPage;
	private ActivityAnalytics mActivityAnalytics;
	LTEntity entity;
	RoleInfo roleinfo;
	
	private PlatformSDK() {

	}

	public static PlatformSDK getInstance() {
		if (instance == null) {
			instance = new PlatformSDK();
		}
		return instance;
	}

	/**
	 * These values reach mBDGameSDKSetting only on the first initSDK call, so parsing new ones
	 * later has no effect on BDGameSDK.
	 */
	private void parseSDKParams(SDKConfigData params) {
		appId = params.getInt("appId");
		appKey = params.getString("appKey");
	}

	public void initSDK(Activity context, SDKConfigData params) {// 初始化给我，每次SDK有调用都会把当前Activity传过去
		activity = context;
		parseSDKParams(params);
		initSDK(context);
	}

	public void initSDK(final Activity context) {
        if (mBDGameSDKSetting == null) {
        	
            mBDGameSDKSetting = new BDGameSDKSetting();
            mBDGameSDKSetting.setAppKey(appKey); // 设置appKey
            mBDGameSDKSetting.setAppID(appId); // 设置appId
            mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
            // Any orientation value other than 0 falls through to portrait.
            if(UnionSDKInterface.getInstance().getScreenOrientation() == 0){
                 mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);      //设置为横屏
            }else{
                 mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);      //设置为竖屏
            }

            mActivityAnalytics = new ActivityAnalytics(context);
            mActivityAdPage = new ActivityAdPage(context, new ActivityAdPage.Listener() {
                @Override
                public void onClose() {
                    // do nothing
                }
            });
            // Lifecycle events reach the ad page and analytics objects only through this adapter.
            // It is registered before BDGameSDK.init, so it stays in place whatever the init
            // result.
            LTUnionSDK.getInstance().LTsetActivityCallback(new ActivityCallbackAdapter() {

                 @Override
                 public void onStop() {
                     if (mActivityAdPage != null) {
                         mActivityAdPage.onStop();
                     }
                     
                 }

                 @Override
                 public void onResume() {
                     if (mActivityAdPage != null) {
                         mActivityAdPage.onResume();
                     }
                     if (mActivityAnalytics != null) {
                         mActivityAnalytics.onResume();
                     }
                 }

                 @Override
                 public void onPause() {
                     if (mActivityAdPage != null) {
                         mActivityAdPage.onPause();
                     }
                     if (mActivityAnalytics != null) {
                         mActivityAnalytics.onPause();
                     }
                 }

                 @Override
                 public void onDestroy() {
                     if (mActivityAdPage != null) {
                         mActivityAdPage.onDestroy();
                     }
                     // Closes the float view on the Activity passed to initSDK, after BDGameSDK
                     // has been torn down.
                     BDGameSDK.destroy();
                     BDGameSDK.closeFloatView(context);
                 }

                 @Override
                 public void onBackPressed() {

                 }
                 
             });
            BDGameSDK.init(context, mBDGameSDKSetting, new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                	// Only 0 is success. It reports init code 1 and then registers the
                	// account-switch and session-invalid listeners, so neither listener exists
                	// after a failed init. -10 is only logged, and no failure code notifies the
                	// union layer.
                	switch (resultCode) {
						case 0:
							LTUnionSDK.getInstance().LTUnionSDKInitCallBack(1, "");
							 initaccetswich();
							 setSessionInvalidListener();
	                		 BDGameSDK.getAnnouncementInfo(context);
							break;
						case -10:
							Log.e("BaiduSDK", "INIT_FAIL");
							break;
					default:
						break;
					}
                   
                }
            });
        }
    }

	/**
	 * The context is captured by the callback and used to show the float view after a successful
	 * login.
	 */
	public void login(Activity context) {
		
		BDGameSDK.login(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				case 0:
					 BDGameSDK.getLoginUid();
					 String accessToken = BDGameSDK.getLoginAccessToken();
					 // The token goes to the union layer as one name-value pair under
					 // "accessToken" with code 4. Cancel and failure pass null parameters instead.
					 ArrayList<NameValuePair> parameters = new ArrayList<>();
					 parameters.add(new BasicNameValuePair("accessToken", accessToken));
					 LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(4, "", parameters);
					 BDGameSDK.showFloatView(context);
					break;
				case -20:
					LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(6, "", null);//登陆取消回调
					break;
				default:
			        LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(5, "", null);//登陆失败回调
					break;
				}
			}
		});
		
		
	}

	public void pay(Activity context, LTProduct data) { // 支付
		
		PayOrderInfo mPayOrderInfo = new PayOrderInfo();
		mPayOrderInfo.setCooperatorOrderSerial(data.getOrderId()); // 订单流水号
		mPayOrderInfo.setProductName(data.getProductName() + ""); // 支付商品名
        // The price string must be a whole number of units: "6" gives 600 cents. A value such as
        // "6.5" or an empty string makes Long.parseLong throw NumberFormatException before
        // BDGameSDK.pay is called.
        long price = Long.parseLong(data.getPrice());
        mPayOrderInfo.setTotalPriceCent( 100 * price); // 支付价格，单位为分
		mPayOrderInfo.setRatio(1);
		mPayOrderInfo.setExtInfo(data.getExtension());// 支付透传参数
		BDGameSDK.pay(mPayOrderInfo, null, new IResponse<PayOrderInfo>(){

			@Override
			public void onResponse(int resultCode, String resultDesc,
					PayOrderInfo extraData) {
				 // 支付返回结果
		        // Only 0, -30 and -31 reach the union layer as 11, 13 and 12; any other result
		        // code sends no pay callback.
		        switch (resultCode) {
		            case 0:
		                LTUnionSDK.getInstance().LTUnionSDKPayCallBack(11, "");//支付成功回调
		                break;
		            case -30:
		                LTUnionSDK.getInstance().LTUnionSDKPayCallBack(13, "");//支付取消回调
		                break;
		            case -31:
		                 LTUnionSDK.getInstance().LTUnionSDKPayCallBack(12, "");
		                break;
		        }
			}
			
		});
	}
	
	
	
	/**
	 * 切换账号
	 */
	private void initaccetswich() {
		// A successful account switch reaches the union layer as code 9, the same code that logout
		// and session invalidation send, not as a login. -21 and -20 reuse the login failure and
		// cancel codes, and any other result code is ignored.
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, final String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0: {
                    	//登陆成功
                        BDGameSDK.getLoginUid();//登录用户的uid
                        BDGameSDK.getLoginAccessToken();//登录用户的access_token
                        LTUnionSDK.getInstance().LTUnionSDKLogoutCallBack(9, "");
                        break;
                    }
                    case -21:
                        LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(5, "", null);//登陆失败回调
                        break;
                    case -20: {

                        LTUnionSDK.getInstance().LTUnionSDKLoginCallBack(6, "", null);//登陆取消回调
                        break;
                    }
                }
            }
        });

	}
	/**
	 * sessionInvalid监听
	 */
	 private void setSessionInvalidListener() {
	        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

	            @Override
	            public void onResponse(int resultCode, String resultDesc, Void extraData) {
	                // Only result code 0 triggers the logout callback; other codes are dropped.
	                if (resultCode == 0) {
	                	 LTUnionSDK.getInstance().LTUnionSDKLogoutCallBack(9, "");
	                }
	            }
	        });

	    }
	
	
	public void accountcenter(Activity context) {
		
	}

	/**
	 * Only stores the role and entity; nothing here passes them to BDGameSDK.
	 */
	public void sendRoleInfo(RoleInfo roleinfo, LTEntity entity) {
		this.roleinfo = roleinfo;
		this.entity = entity;
	}

	public void logout(Activity context) {
		BDGameSDK.logout();
		// Sent right after BDGameSDK.logout returns, without waiting for any result from it.
		LTUnionSDK.getInstance().LTUnionSDKLogoutCallBack(9, "");//登出成功回调
	}

	public boolean isltexitgame() {
		return false;
	}

	public void exitgame(Activity context) {

	}

	public void showwindowmanager(Activity context, boolean isshow) {

	}
	

}
