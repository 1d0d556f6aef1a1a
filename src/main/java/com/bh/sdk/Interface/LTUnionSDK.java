/*
 * Acts as a single entry point that a game calls to start the SDK, log in, report a role, pay and
 * open channel screens. Most calls that touch UI are posted through
 * UnionSDKInterface.runOnMainThread. When the merchant name is empty (IsBeta), those calls go to
 * Betaview instead of UnionSDKUserInterface. LTUnionSDKInit must run first: it stores the Activity
 * in context, builds BreakpointSession and starts a polling thread that, once the network is up,
 * runs version verification and channel init. LTUnionSDKLoginCallBack authenticates with a server
 * and fills the static entity, and LTUnionSDKPay will not proceed until both entity and roleinfo
 * are set.
 */
package com.bh.sdk.Interface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sdk.IActivityListener;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.UnionSDKListener;
import com.bh.sdk.betaview.Betaview;
import com.bh.sdk.betaview.LTMyDialog;
import com.bh.sdk.components.UnionSDKPayInterface;
import com.bh.sdk.components.UnionSDKUserInterface;
import com.bh.sdk.utils.SDKTools;
import com.tools.libproject.data.JJJson;
import com.tools.libproject.network.NetworkManager;
import com.tools.libproject.network.StringCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LTUnionSDK {
	/**
	 * Created lazily by getInstance on its first call and then reused.
	 */
	private static LTUnionSDK instance = null;
	/**
	 * Set only by LTUnionSDKRoleInfo after RoleInfo.DetectionParam returns "success".
	 * LTUnionSDKPay rejects the purchase while it is null.
	 */
	static RoleInfo roleinfo = null;
	/**
	 * Filled by LTUnionSDKLoginCallBack when the authentication reply has msg "success". While it
	 * is null, LTUnionSDKPay shows a login toast instead of ordering.
	 */
	public static LTEntity entity = null;
	/**
	 * Assigned only in LTUnionSDKInit, when the merchant name is empty, and never set back to
	 * false in this class.
	 */
	private static boolean IsBeta=false;
	/**
	 * True only in the process that first found the "DataBreakpoint" preference unset. Every
	 * breakpoint upload in LTUnionSDKDataBreakpoint depends on it.
	 */
	private static boolean isFirstLaunch=false;
	/**
	 * Built as the IMEI and SDKTools.GetTime joined by "_", so every breakpoint event from one
	 * init call carries the same session value.
	 */
	public static String BreakpointSession="";
	public static LTUnionSDK getInstance() {
		if (instance == null) {
			instance = new LTUnionSDK();
			
		}
		return instance;
		// Lazy loading
	}
	public void LTsetActivityCallback(IActivityListener callback) {
		UnionSDKInterface.getInstance().setActivityCallback(callback);

	}

	public void LTUnionSDKListener(UnionSDKListener listener) {
		UnionSDKInterface.getInstance().setSDKListener(listener);

	}
	/**
	 * Reads context, so it needs LTUnionSDKInit to have run first.
	 */
	public String LTUnionSDKGetCPSID(){
		return SDKTools.GetCPSID(context);
	}
	/**
	 * These event names are sent as the EventType field by LTUnionSDKDataBreakpoint. The
	 * SDK_ORDER_* names go through LTUnionSDKDataBreakpointOrder.
	 */
	public static String SDK_CREATE="SDK_CREATE";
	public static String SDK_INIT="SDK_INIT";
	public static String SDK_INIT_OK="SDK_INIT_OK";
	public static String SDK_INIT_FAIL="SDK_INIT_FAIL";
	public static String SDK_UNIONCONFIG_FAIL="SDK_UNIONCONFIG_FAIL";
	
	public static String SDK_VER_OK="SDK_VER_OK";
	public static String SDK_VER_OUT="SDK_VER_OUT";
	public static String SDK_VER_FAIL="SDK_VER_FAIL";
	public static String SDK_VER_TIMEOUT="SDK_VER_TIMEOUT";
	
	public static String SDK_LOGIN_ST="SDK_LOGIN_ST";
	public static String SDK_LOGIN_OK="SDK_LOGIN_OK";
	public static String SDK_LOGIN_FAIL="SDK_LOGIN_FAIL";
	
	public static String SDK_ORDER_ST="SDK_ORDER_ST";
	public static String SDK_ORDER_OK="SDK_ORDER_OK";
	public static String SDK_ORDER_FAIL="SDK_ORDER_FAIL";
	public static String SDK_ORDER_PLATFORMPAY="SDK_ORDER_PLATFORMPAY";
	public static String SDK_ORDER_TIMEOUT="SDK_ORDER_TIMEOUT";
	
	/**
	 * Set by LTUnionSDKInit and used for dialogs, toasts and SDKTools lookups.
	 * ShowDialogVersionFail and ShowLoading take their own Activity parameter, which shadows this
	 * field.
	 */
	private Activity context;
	public void LTUnionSDKInit(Activity activity) {
		SDKTools.logd("LTUnionSDKInit");
		context= activity;
		// Each call to LTUnionSDKInit starts a new session value, so ShowDialogVersionFail's
		// re-init also begins a new session.
		BreakpointSession=SDKTools.GetIMEI(activity)+"_"+SDKTools.GetTime(activity);
		// The preference is written the first time it is found false. Later launches leave
		// isFirstLaunch false, which turns off all breakpoint uploads for them.
		if(!SDKTools.getSharedPreferences(context,"DataBreakpoint")){
			SDKTools.putSharedPreferences(context,"DataBreakpoint",true);
			isFirstLaunch=true;
		}
		// Sent after isFirstLaunch is decided, so the create event can be uploaded on the first
		// run.
		LTUnionSDKDataBreakpoint(SDK_CREATE,"");
		if(UnionSDKInterface.getInstance().getMerchantName().equals("")){
			IsBeta=true;
		} 
		// Version verification and channel init are deferred until the polling thread sees a
		// working network.
		RotatingNetwork();
	}
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this instance. Any
	 * message it receives runs VersionVerification, and RotatingNetwork sends exactly one.
	 */
	Handler VersionVerificationHandler = new Handler() { 
        @Override 
        public void handleMessage(Message msg) { 
        	VersionVerification();
            
        }
    }; 
    
    /**
     * Holds the time of the last breakpoint, starting at construction. Each upload sends now minus
     * TDOA and then resets it. For example, events at 1,500 ms and 4,000 ms after construction
     * report 1500 and then 2500.
     */
    long TDOA=System.currentTimeMillis();
	private void VersionVerification() {
    	UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
    		@SuppressLint("NewApi")
			public void run() {
    			// The two-second loading dialog is shown only when the pack game ID is "XJCQ".
    			if(UnionSDKInterface.getInstance().getPackGameID().equals("XJCQ")){
    				ShowLoading(context);
    			}
    			if(IsBeta){
    				Betaview.getInstance().ShowInitView(context);
    			}else{
    				//数据断点  调用初始化SDK
    				LTUnionSDKDataBreakpoint(SDK_INIT,"");
    				
    				// Channel init is skipped if the network has dropped since polling succeeded,
    				// but the update request below is still sent.
    				if(SDKTools.isNetworkAvailable(context)){
    					UnionSDKInterface.getInstance().UnionSDKInit(context);
    				}
    				
    				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        			params.add(new BasicNameValuePair("macaddress", SDKTools.getMacAddress(context)));
        			params.add(new BasicNameValuePair("version", SDKTools.GetVersionName(context)));
        			params.add(new BasicNameValuePair("udid", SDKTools.GetIMEI(context)));
        			params.add(new BasicNameValuePair("cpsid", SDKTools.GetCPSID(context)));
    				params.add(new BasicNameValuePair("gameid", UnionSDKInterface.getInstance().getGameID()));	
        			params.add(new BasicNameValuePair("channelid", UnionSDKInterface.getInstance().getCurrChannel()));
        			SDKTools.logd("Update   Url="+UnionSDKInterface.getInstance().getSDKParams().getString("GameUpdateUrl")+"\nParams="+params.toString());
        			// A missing game or channel ID is reported as a config failure with the
        			// parameters as extension, and the request still goes out.
        			if(UnionSDKInterface.getInstance().getGameID().isEmpty() || UnionSDKInterface.getInstance().getCurrChannel().isEmpty()){
        				LTUnionSDKDataBreakpoint(SDK_UNIONCONFIG_FAIL,params.toString());
        			}
        			NetworkManager request = new NetworkManager(UnionSDKInterface.getInstance().getSDKParams().getString("GameUpdateUrl"), NetworkManager.NetworkMode.POST);
        			request.setEntity(params);
        			request.setCallback(new StringCallback() {

        				@Override
        				public void onSuccess(Object result) {
        					SDKTools.logd("UpdateResult   "+result.toString());
        					String updatedata =result.toString();
        					JJJson updatejson =new JJJson(updatedata);
        					// A reply whose msg is not "success" is reported as SDK_VER_FAIL, with
        					// the raw reply attached.
        					if(updatejson.JsonString("msg").equals("success")){
        						final JJJson versionjson =new JJJson(updatejson.JsonString("update"));
        						// An update is offered when the "update" field is non-empty and
        						// CompareVersion of the local version name against the server's
        						// "version" returns true. Both sides of this condition are
        						// evaluated.
        						if(!updatejson.JsonString("update").isEmpty()&SDKTools.CompareVersion(SDKTools.GetVersionName(context), versionjson.JsonString("version"))){
        							LTUnionSDKDataBreakpoint(SDK_VER_OUT,result.toString());
        							LinearLayout layout = new LinearLayout(context);
        				            layout.setOrientation(LinearLayout.VERTICAL);  
        				            layout.setGravity(Gravity.CENTER_HORIZONTAL); 
        				            layout.setPadding(20, 20, 20, 20);
        				            TextView text=new TextView(context);
        				            text.setText("发现新版本,建议在Wifi环境下更新");
        				            text.setTextSize(17);
        							Button btn=new Button(context);
        							btn.setText("更新");
        							layout.addView(text);
                					layout.addView(btn);
                					
        						    AlertDialog.Builder dialog=new AlertDialog.Builder(context);
        						    dialog.setView(layout);
        						    // The dialog cannot be cancelled, and the button's handler
        						    // never dismisses it. It stays up after the URL is opened,
        						    // which blocks the game.
        						    dialog.setCancelable(false);
        						    dialog.show();

                					btn.setOnClickListener(new View.OnClickListener() {

            							@Override
            							public void onClick(View arg0) {
            								
            					            // Any exception from parsing the URL or from starting
            					            // the viewer is swallowed, for example when no
            					            // installed app handles the link. The dialog then
            					            // simply remains.
            					            try{
            					            	Intent intent =new Intent();        
            						            intent.setAction(Intent.ACTION_VIEW);    
            						            Uri content_url = Uri.parse(versionjson.JsonString("url"));  
            						            intent.setData(content_url);
            						            context.startActivity(intent);
            					            }catch(Exception e){
            					            }
            					            
            							}
            						});
        						}else{
        							LTUnionSDKDataBreakpoint(SDK_VER_OK,"");
	    	        			}
        					}else{
        						LTUnionSDKDataBreakpoint(SDK_VER_FAIL,result.toString());

	        				}
        				}

        				@Override
        				public void onFilure(Exception exception) {
        					// Any request failure is logged as a version timeout. No dialog is
        					// shown and init is not retried.
        					LTUnionSDKDataBreakpoint(SDK_VER_TIMEOUT,"");
        				}
        			});
        			request.execute();
    			}
    		}
    	});
		
	}
    
    
    /**
     * Checks the network up to 300 times, two seconds apart, which is about ten minutes. On the
     * first success it posts one message and ends. If the network never comes up,
     * VersionVerification is never called. An interrupt is only printed, and the loop keeps going.
     */
    private void RotatingNetwork() {
		new Thread(new Runnable() {  
	        public void run() {  
	        	for(int i=0;i<300;i++){
	        		if(SDKTools.isNetworkAvailable(context)){
	        			Message msg = new Message(); 
	    				VersionVerificationHandler.sendMessage(msg);
	    				return;
	    			}
	        		try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
	        		
	        	}
				
	          }  
	      }).start();  
	} 

	/**
	 * Confirming this dialog re-runs the whole LTUnionSDKInit with the given Activity. That
	 * replaces context, creates a new BreakpointSession and starts another polling thread.
	 */
	public void ShowDialogVersionFail(final Activity context,final String msg){
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
	    	public void run() {		
	    		new AlertDialog.Builder(context)                
	    		.setTitle("版本验证")                
	    		.setMessage(msg)                
	    		.setPositiveButton("确定", new DialogInterface.OnClickListener() {                    
	    			public void onClick(DialogInterface dialog, int which) {
	    				
	    				LTUnionSDKInit(context);
	    				
	    			} 
	    		}) .setCancelable(false).show();
	    	}
		});
	} 
	
	public void ShowLoading(final Activity context){
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
	    	public void run() {		
	    		// The dialog is created on the main thread, and a separate thread dismisses it
	    		// after two seconds. The user cannot close it sooner.
	    		final AlertDialog dialog = new AlertDialog.Builder(context).create();
	    		dialog.setMessage("游戏正在启动，请稍等片刻 : )");
	    		dialog.show();
	    		new Thread(new Runnable() {  
	    	        public void run() {  
		    	        try {
		    	            Thread.sleep(2000);
		    	            dialog.dismiss();
		    	        } catch (InterruptedException e) {
		    	            e.printStackTrace();
		    	        }
	    	        }
	    		}).start(); 
	    	}
		});
	}
	
	public void LTUnionSDKRoleInfo(final RoleInfo myroleinfo) {
// Reads every getter before validation, so myroleinfo must not be null.
SDKTools.logd("LTUnionSDKRoleInfo  sendtype="+myroleinfo.getSendtype() +"playerid="+myroleinfo.getPlayerid() +" rolename="+myroleinfo.getRolename() +" rolelevel="+myroleinfo.getRolelevel() 
+" viplevel="+myroleinfo.getViplevel() +" serverid="+myroleinfo.getServerid() +" laborunion="+myroleinfo.getLaborunion() 
+" servername="+myroleinfo.getServername() +" extension="+myroleinfo.getExtension());
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
	    	public void run() {
	    		// DetectionParam returns "success" or a description of the bad field, which is
	    		// appended to the toast. Invalid role data is not stored.
	    		String detection=RoleInfo.DetectionParam(myroleinfo);
	    		if(!detection.equals("success")){
	    			Toast.makeText(context, "角色参数异常:"+detection, Toast.LENGTH_LONG).show();
	    		}else{
	    			roleinfo =myroleinfo;
	    			if(IsBeta){
	    				Betaview.getInstance().ShowRoleInfoView(context,myroleinfo);
	    			}else{
	    				if(roleinfo!=null){
	    					UnionSDKUserInterface.getInstance().UnionSDKRoleInfo(roleinfo,entity);
	    				}
	    			}
	    		}
	    	}
		});
	}
	
	public void LTUnionSDKPay(final LTProduct product) {
SDKTools.logd("LTUnionSDKPay  productId="+product.getProductId() +" productName="+product.getProductName()
+" productDesc="+product.getProductDesc() +" price="+product.getPrice() +" buyNum="+product.getBuyNum() 
+" currency="+product.getCurrency() +" rate="+product.getRate() +" extension="+product.getExtension());
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
	    	public void run() {
	    		// Login is checked before role info, so a user with neither sees only the login
	    		// toast.
	    		if(entity ==null){
	    			Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
	    		}else if(roleinfo==null){
	    			Toast.makeText(context, "角色信息异常", Toast.LENGTH_LONG).show();
	    		}else {
	    			if(IsBeta){
	    				Betaview.getInstance().ShowPayView(context,product);
	    			}else{
	    				// This progress dialog is dismissed in every branch of both callbacks
	    				// below.
	    				final ProgressDialog prodialog = ProgressDialog.show(context, "加载数据", "获取订单号");				
	    				ArrayList<NameValuePair> OrderParams = new ArrayList<NameValuePair>();
	    				OrderParams.add(new BasicNameValuePair("cpsid", SDKTools.GetCPSID(context)));
	    				OrderParams.add(new BasicNameValuePair("serverid", roleinfo.getServerid()+""));
	    				OrderParams.add(new BasicNameValuePair("uid", entity.getUid()));
	    				OrderParams.add(new BasicNameValuePair("playerid", roleinfo.getPlayerid()));
	    				OrderParams.add(new BasicNameValuePair("goodsid", product.getProductId()));
	    				OrderParams.add(new BasicNameValuePair("money", product.getPrice()+""));
	    				OrderParams.add(new BasicNameValuePair("payext", product.getExtension()));
	    				OrderParams.add(new BasicNameValuePair("gameid", UnionSDKInterface.getInstance().getGameID()));	
	    				OrderParams.add(new BasicNameValuePair("channelid", UnionSDKInterface.getInstance().getCurrChannel()));
	    				// The server version goes with the order, as it also does with login
	    				// authentication.
	    				OrderParams.add(new BasicNameValuePair("v", UnionSDKInterface.getInstance().getSDKServerVesion()));
	    				SDKTools.logd("BuyOrder   Url="+UnionSDKInterface.getInstance().getSDKParams().getString("BuyOrderUrl")+"\nParams="+OrderParams.toString());
	    	        	NetworkManager request = new NetworkManager(UnionSDKInterface.getInstance().getSDKParams().getString("BuyOrderUrl"), NetworkManager.NetworkMode.POST);
	    	        	request.setEntity(OrderParams);
	    	        	request.setCallback(new StringCallback() {
	    	        		
	    	        		@Override
	    	        		public void onSuccess(Object result) {
	    	        			SDKTools.logd("BuyOrderResult   "+result.toString());
	    	        			JJJson orderjson =new JJJson(result.toString());
	    	        			// Code 999 shows the server's msg through LTMyDialog and records
	    	        			// no breakpoint. Code 100 continues to channel payment. Any other
	    	        			// code is treated as a failed order and its raw reply is shown in
	    	        			// a toast.
	    	        			if(orderjson.JsonInt("code")==999){
	    	        				prodialog.dismiss();
	    	        				SDKTools.logd("BuyOrderResult : 此时封禁充值  ");
	    	        				String msg=orderjson.JsonString("msg");
	    	        				LTMyDialog.showMessage(context, msg);
	    	        			}else{
	    	        				if(orderjson.JsonInt("code")==100){	
	    	        					// Two breakpoints are sent back to back. Because each
	    	        					// resets TDOA, SDK_ORDER_PLATFORMPAY reports a gap near
	    	        					// zero.
	    	        					LTUnionSDKDataBreakpointOrder(SDK_ORDER_OK,result.toString());
		    	        				prodialog.dismiss();
		    	        				// The server's billno and webextension are written into
		    	        				// the caller's product before it goes to
		    	        				// UnionSDKPayInterface. The channel payment therefore
		    	        				// carries the server-side order ID.
		    	        				product.setOrderId(orderjson.JsonString("billno"));
		    	        				product.setWebextension(orderjson.JsonString("webextension"));
	    		        				LTUnionSDKDataBreakpointOrder(SDK_ORDER_PLATFORMPAY,result.toString());
	    		        				UnionSDKPayInterface.getInstance().UnionSDKPay(product);	    		        				
	    		        			} else{
	    	        					LTUnionSDKDataBreakpointOrder(SDK_ORDER_FAIL,result.toString());
	    		        				prodialog.dismiss();
		    	        				Toast.makeText(context, "订单获取失败"+result.toString(), Toast.LENGTH_LONG).show();		    		        			
	    	        				}
	    	        			}
	    	        		}
	    	        		
	    	        		@Override
	    	        		public void onFilure(Exception exception) {
	    	        			LTUnionSDKDataBreakpointOrder(SDK_ORDER_TIMEOUT,"");
	    	        			prodialog.dismiss();
	    	        			Toast.makeText(context, "获取商品订单失败，检查网络", Toast.LENGTH_LONG).show();
	    	        		}
	    	        	});
	    	        	request.execute();
	    			}  			
	    		}
	    	}
		});
	}

	public void LTUnionSDKShowLoginView() {
		SDKTools.logd("LTUnionSDKShowLoginView");
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
	    	public void run() {
	    		// The login-start event is recorded before the beta/channel split, so both paths
	    		// report it.
	    		LTUnionSDKDataBreakpoint(SDK_LOGIN_ST,"");
	    		if(IsBeta){
	    			Betaview.getInstance().ShowLoginView(context);
	    		}else{
	    			UnionSDKUserInterface.getInstance().UnionSDKShowLoginView();
	    		}
	    	}
		});
	}

	public void LTUnionSDKLogout() {
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
	    	public void run() {
	    		if(IsBeta){	
	    			// In beta mode, logout is reported straight back with code 9 and no channel
	    			// call.
	    			UnionSDKInterface.getInstance().UnionSDKLogoutCallBack(9, "测试环境登出");
	    		}else {
	    			UnionSDKUserInterface.getInstance().UnionSDKLogout();
	    		}
	    	}
		});
		
	}

	public void LTUnionSDKShowUserCenter() {
		SDKTools.logd("LTUnionSDKShowUserCenter");
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
	    	public void run() {
	    			// There is no beta branch here, so even in beta mode this goes to the channel
	    			// user interface.
	    			UnionSDKUserInterface.getInstance().UnionSDKShowUserCenter();
	    	}
		});
	}

	public void LTUnionSDKShowExitgame() {
		SDKTools.logd("LTUnionSDKShowExitgame");
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
	    	public void run() {
	    		if(IsBeta){
	    			Betaview.getInstance().ShowExitgameView(context);
	    		}else{
	    			UnionSDKUserInterface.getInstance().UnionSDKShowExitgame();
	    		}
	    	}
		});
	}

	public void LTUnionSDKShowWindowManager(final boolean isshow) {
		SDKTools.logd("LTUnionSDKShowWindowManager :"+isshow);
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
	    	public void run() {
	    		UnionSDKUserInterface.getInstance().UnionSDKShowWindowManager(isshow);
	    	}
		});
	}

	/**
	 * This and the following query methods run on the calling thread without posting to the main
	 * thread.
	 */
	public boolean LTUnionSDKIsLTExitGame() {
		SDKTools.logd("LTUnionSDKIsLTExitGame");
		return UnionSDKUserInterface.getInstance().UnionSDKIsLTExitGame();
	}

	public int LTUnionSDKIsMusic() {
		return UnionSDKUserInterface.getInstance().UnionSDKIsMusic();
	}

	public boolean LTUnionSDKIsShowMoreGames() {
		return UnionSDKUserInterface.getInstance().UnionSDKIsShowMoreGames();
	}
	public void LTUnionSDKMoreGames(){
		UnionSDKInterface.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				UnionSDKUserInterface.getInstance().UnionSDKMoreGames();
			}
		});
	}

	public String LTUnionSDKExtension() {
		return UnionSDKUserInterface.getInstance().UnionSDKExtension();
	}

	/* below is callback method */
	/**
	 * 用于返回初始化状态
	 * 
	 * @param code 返回代码
	 * @param msg
	 */
	public void LTUnionSDKInitCallBack(int code, String msg) {
		SDKTools.logd("LTUnionSDKInitCallBack code=" + code);
		UnionSDKInterface.getInstance().UnionSDKInitCallBack(code, msg);
	}

	/**
	 * 用于返回登陆状态，code为4时先进行登陆认证
	 * 
	 * @param code
	 * @param msg
	 * @param params
	 */
	public void LTUnionSDKLoginCallBack(int code, String msg,ArrayList<NameValuePair> params) {
		SDKTools.logd("LTUnionSDKLoginCallBack code=" + code);
		// Code 4 means the third-party login succeeded and still needs server authentication. The
		// game ID, channel and server version are appended to the caller's own params list, which
		// changes that list.
		if(code==4){
			LTUnionSDKDataBreakpoint(SDK_LOGIN_OK,"");
			params.add(new BasicNameValuePair("gameid", UnionSDKInterface.getInstance().getGameID()));	
    		params.add(new BasicNameValuePair("channelid", UnionSDKInterface.getInstance().getCurrChannel()));	
    		params.add(new BasicNameValuePair("v", UnionSDKInterface.getInstance().getSDKServerVesion()));
        	SDKTools.logd("LoginAuthentication   Url="+UnionSDKInterface.getInstance().getSDKParams().getString("LoginAuthenticationUrl")+"\nParams="+params.toString());
        	NetworkManager request = new NetworkManager(UnionSDKInterface.getInstance().getSDKParams().getString("LoginAuthenticationUrl"), NetworkManager.NetworkMode.POST);
        	request.setEntity(params);
        	request.setCallback(new StringCallback() {
        		
        		@Override
        		public void onSuccess(Object result) {
        			SDKTools.logd("LoginAuthenticationResult   "+result.toString());
        			JJJson loginjson =new JJJson(result.toString());
        			// On "success" a new entity is built from the reply, and the original code 4
        			// is passed on. Any other msg, or a network failure, is reported as code 5
        			// with a null entity.
        			if(loginjson.JsonString("msg").equals("success")){
        				entity = new LTEntity();
            			entity.setUid(loginjson.JsonString("uid"));
            			entity.setToken(loginjson.JsonString("token"));
            			entity.setChannelid(loginjson.JsonString("channelid"));
            			entity.setGameid(UnionSDKInterface.getInstance()
        						.getGameID());
            			entity.setExt(loginjson.JsonString("ext"));
            	  		UnionSDKInterface.getInstance().UnionSDKLoginCallBack(code, "登陆认证成功", entity);
        			}else{
        			    UnionSDKInterface.getInstance().UnionSDKLoginCallBack(5, "登陆认证失败", null);
        			}
        		}
        		
        		@Override
        		public void onFilure(Exception exception) {
        			UnionSDKInterface.getInstance().UnionSDKLoginCallBack(5, "认证失败,请检查网路", null);
        		}
        	});
        	request.execute();
		}else{
			// Any code other than 4 is forwarded unchanged with a null entity, after a login-fail
			// event is recorded.
			LTUnionSDKDataBreakpoint(SDK_LOGIN_FAIL);
			UnionSDKInterface.getInstance().UnionSDKLoginCallBack(code, "第三方登陆异常", null);
		}
	}

	/**
	 * 
	 * 用于返回支付信息
	 * 
	 * @param code
	 */
	public void LTUnionSDKPayCallBack(int code, String msg) {
		SDKTools.logd("LTUnionSDKPayCallBack code=" + code);
		UnionSDKInterface.getInstance().UnionSDKPayCallBack(code, msg);
	}

	/**
	 * 用于返回登出状态
	 * 
	 * @param code
	 */
	public void LTUnionSDKLogoutCallBack(int code, String msg) {
		SDKTools.logd("LTUnionSDKLogoutCallBack code=" + code);
		UnionSDKInterface.getInstance().UnionSDKLogoutCallBack(code, msg);
	}

	/**
	 * Forwards exit-game results unchanged to UnionSDKInterface, logging the code first.
	 */
	public void LTUnionSDKExitgameCallBack(int code, String msg) {
		SDKTools.logd("LTUnionSDKExitgameCallBack code=" + code);
		UnionSDKInterface.getInstance().UnionSDKExitgameCallBack(code, msg);
	}
	/**
	 * Convenience form that sends the event with an empty extension.
	 */
	public void LTUnionSDKDataBreakpoint(String EventType){
		LTUnionSDKDataBreakpoint(EventType,"");
	}
	
	public void LTUnionSDKDataBreakpoint(String EventType,String extension) {
		// Uploads only when the server switch IsDataBreakpoint is "1" and this process is the
		// first launch. Otherwise the call does nothing, and TDOA is not reset.
		if(UnionSDKInterface.getInstance().IsDataBreakpoint().equals("1")&&isFirstLaunch){
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("EventType", EventType));	
			params.add(new BasicNameValuePair("TDOA", System.currentTimeMillis()-TDOA+""));	
	    	// Resetting here makes the next event's TDOA measure from this event, not from
	    	// construction.
	    	TDOA=System.currentTimeMillis();
			params.add(new BasicNameValuePair("BreakpointSession", BreakpointSession));	
			params.add(new BasicNameValuePair("IMEI", SDKTools.GetIMEI(context)));
			params.add(new BasicNameValuePair("Macaddress", SDKTools.getMacAddress(context)));
			params.add(new BasicNameValuePair("DeviceType", SDKTools.getDeviceType()));
			params.add(new BasicNameValuePair("DeviceRelease", SDKTools.getDeviceRelease()));
			params.add(new BasicNameValuePair("IPAddress", SDKTools.GetIp(context)));
			params.add(new BasicNameValuePair("NetType", SDKTools.getNetType(context)));
			
			params.add(new BasicNameValuePair("cpsid", SDKTools.GetCPSID(context)));
			params.add(new BasicNameValuePair("version", SDKTools.GetVersionName(context)));
			// The caller's extension carries context, such as raw server replies or the parameters
			// of a failed config.
			params.add(new BasicNameValuePair("extension", extension));
			params.add(new BasicNameValuePair("gameid", UnionSDKInterface.getInstance().getGameID()));	
	    	params.add(new BasicNameValuePair("channelid", UnionSDKInterface.getInstance().getCurrChannel()));
	    	NetworkManager request = new NetworkManager(UnionSDKInterface.getInstance().getSDKParams().getString("DataBreakpointUrl"), NetworkManager.NetworkMode.POST);
	    	request.setEntity(params);
	    	SDKTools.loge("DataBreakpoint="+params.toString());
	    	// Both results are ignored, so a failed upload is neither retried nor reported.
	    	request.setCallback(new StringCallback() {
				
				@Override
				public void onSuccess(Object result) {
					
				}
				
				@Override
				public void onFilure(Exception exception) {
					
				}
			});
	    	
	    	request.execute();
		}
		
	}
	/**
	 * Order events use the same upload path and the same gating as the other breakpoint events.
	 */
	public void LTUnionSDKDataBreakpointOrder(String EventType,String extension){
		LTUnionSDKDataBreakpoint(EventType,extension);
	}

}
