/*
 * Connects the game to WDSdk. The game sends JSON strings, and each call is parsed into a
 * WDPayParam or a WDRoleParam (or matched to a named extension) before the matching WDSdk call is
 * made. Activity lifecycle events are passed straight on to WDSdk. A single WDResultCallback,
 * registered in init, turns WDSdk result codes into toasts; codes 1 to 8 also go to the stored
 * SDKResult, with login results enriched first. setResultCallback needs to run before init,
 * because the listener uses sdkResult, activity and mContext whenever results arrive.
 */
package com.tencent.tmgp.ttzg;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHKTW implements SDKInterface {
	/**
	 * Shared adapter returned by getInstance: the first call creates it and later calls return the
	 * same object.
	 */
	static SDKInterface instance;
	String Tag = "SDKHKTW";

	private SDKResult sdkResult;
	private AppCompatActivity activity;
	private Context mContext;
	private Toast toast;
	private boolean isInitSuccess = false;
	/**
	 * Wait before init is retried after WDSdk reports code 2, so 3000 ms means one retry about
	 * three seconds after each failure.
	 */
	private static final long INIT_RETRY_DELAY_MS = 3000;

	/**
	 * extendFunc matches these four names exactly, case included, against the JSON "methodName"
	 * value; each name selects one WDSdk call.
	 */
	private String openFBShareMethodName = "OpenFBShare";
	private String checkGameUpdateLog = "checkGameUpdateLog";
	private String loadGameResLog = "loadGameResLog";
	private String gameServicesLog = "gameServicesLog";
	
	public static SDKInterface getInstance() {
		if (instance == null) {
			instance = new SDKHKTW();
		}
		return instance;
	}

	@Override
	public void setResultCallback(SDKResult sdkResult) {
		this.sdkResult = sdkResult;
	}

	@Override
	public void init(AppCompatActivity activity, Context context) {
		// The stored activity is used later by showToast and by the init retry, and mContext by
		// addLoginResultParams, so these must be set before any WDSdk result can arrive.
		this.activity = activity;
		this.mContext = context;
		setCallback();// 设置回调结果，init之前调用。
		Log.d(Tag, "init");
        WDSdk.getInstance().init(activity);
	}

	@Override
	public void login() {
		Log.d(Tag, "login");
		WDSdk.getInstance().login();
	}

	@Override
	public void logout() {
		WDSdk.getInstance().logout();
	}

	@Override
	public void pay(String msg) {
		Log.d(Tag, "pay msg:"+msg);
		
		// All eleven keys must be present: getString, getInt or getDouble throws JSONException on
		// a missing key, the stack trace is printed, and no payment is started or reported.
		JSONObject paramsJson;
		try {
			paramsJson = new JSONObject(msg);
			String orderId = paramsJson.getString("orderId");
			String payProductId = paramsJson.getString("payProductId");
			Log.d(Tag, "productId:"+payProductId);
			String productName = paramsJson.getString("productName");
			String productDesc = paramsJson.getString("productDesc");
			String serverId = paramsJson.getString("serverId");
			String serverName = paramsJson.getString("serverName");
			String roleId = paramsJson.getString("roleId");
			String roleName = paramsJson.getString("roleName");
			int roleLevel = paramsJson.getInt("roleLevel");
			// Price is narrowed from double to float and later written with Float.toString, so 6
			// becomes "6.0" and 0.99 becomes "0.99".
			float price = (float) paramsJson.getDouble("price");
			String extension = paramsJson.getString("extension");

			WDPayParam payInfo = new WDPayParam();
            // The uid is only filled when WDSdk already holds user data, that is after a login;
            // otherwise payInfo has no uid.
            if (WDSdk.getInstance().getUserData() != null) {
                payInfo.setUid(WDSdk.getInstance().getUserData().getUid());
            }
            // 客户订单id
            payInfo.setCpBill(orderId);
            // 商品id
            payInfo.setProductId(payProductId);
            payInfo.setProductName(productName);
            payInfo.setProductDesc(productDesc);
            payInfo.setServerId(serverId);
            payInfo.setServerName(serverName);
            payInfo.setRoleId(roleId);
            payInfo.setRoleName(roleName);
            // roleLevel passes through an int, so both 12 and "12" in the JSON give "12", while a
            // non-numeric value throws and aborts the payment.
            payInfo.setRoleLevel(Integer.toString(roleLevel));
            payInfo.setPrice(Float.toString(price));

            // The extension sent to WDSdk is rebuilt here as JSON text, for example
            // {"uid":"u1","orderid":"A1","serverid":"3"}, with uid left out when there is no user
            // data.
            JSONObject extra = new JSONObject();
            try {
                if(WDSdk.getInstance().getUserData() != null) {
                    extra.put("uid", WDSdk.getInstance().getUserData().getUid());
                }
                extra.put("orderid", orderId);
                extra.put("serverid", serverId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            payInfo.setExtension(extra.toString());

            WDSdk.getInstance().pay(payInfo);
            
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void SendCreateRoleMsg(String msg) {
		JSONObject paramsJson;
		try {
			// All five keys must be present or the report is skipped after printing the trace;
			// getString turns a numeric roleLevel such as 5 into "5".
			paramsJson = new JSONObject(msg);
			String roleId = paramsJson.getString("roleId");
			String roleName = paramsJson.getString("roleName");
			String roleLevel = paramsJson.getString("roleLevel");
			String serverId = paramsJson.getString("serverId");
			String serverName = paramsJson.getString("serverName");

            WDRoleParam RoleParam = new WDRoleParam();
            RoleParam.setRoleId(roleId);
            RoleParam.setRoleName(roleName);
            RoleParam.setRoleLevel(roleLevel);
            RoleParam.setServerId(serverId);
            RoleParam.setServerName(serverName);

			Log.d(Tag, "SendCreateRoleMsg msg:"+msg);
            WDSdk.getInstance().createRole(RoleParam);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	@Override
	public void SendEnterGameMsg(String msg) {
		JSONObject paramsJson;
		try {
			// Parses the same five keys as SendCreateRoleMsg but reports through enterGame.
			paramsJson = new JSONObject(msg);
			String roleId = paramsJson.getString("roleId");
			String roleName = paramsJson.getString("roleName");
			String roleLevel = paramsJson.getString("roleLevel");
			String serverId = paramsJson.getString("serverId");
			String serverName = paramsJson.getString("serverName");

            WDRoleParam RoleParam = new WDRoleParam();
            RoleParam.setRoleId(roleId);
            RoleParam.setRoleName(roleName);
            RoleParam.setRoleLevel(roleLevel);
            RoleParam.setServerId(serverId);
            RoleParam.setServerName(serverName);

			Log.d(Tag, "SendEnterGameMsg msg:"+msg);
            WDSdk.getInstance().enterGame(RoleParam);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	@Override
	public void SendLevelUpdateMsg(String msg) {
		JSONObject paramsJson;
		try {
			// Same parsing as the other role reports, sent through roleUpLevel.
			paramsJson = new JSONObject(msg);
			String roleId = paramsJson.getString("roleId");
			String roleName = paramsJson.getString("roleName");
			String roleLevel = paramsJson.getString("roleLevel");
			String serverId = paramsJson.getString("serverId");
			String serverName = paramsJson.getString("serverName");

            WDRoleParam RoleParam = new WDRoleParam();
            RoleParam.setRoleId(roleId);
            RoleParam.setRoleName(roleName);
            RoleParam.setRoleLevel(roleLevel);
            RoleParam.setServerId(serverId);
            RoleParam.setServerName(serverName);

			Log.d(Tag, "SendLevelUpdateMsg msg:"+msg);
            WDSdk.getInstance().roleUpLevel(RoleParam);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	@Override
	public void SendGuideFinished(String msg) {
		JSONObject paramsJson;
		try {
			// Same parsing as the other role reports, sent through reportFinishGuide.
			paramsJson = new JSONObject(msg);
			String roleId = paramsJson.getString("roleId");
			String roleName = paramsJson.getString("roleName");
			String roleLevel = paramsJson.getString("roleLevel");
			String serverId = paramsJson.getString("serverId");
			String serverName = paramsJson.getString("serverName");

            WDRoleParam RoleParam = new WDRoleParam();
            RoleParam.setRoleId(roleId);
            RoleParam.setRoleName(roleName);
            RoleParam.setRoleLevel(roleLevel);
            RoleParam.setServerId(serverId);
            RoleParam.setServerName(serverName);

			Log.d(Tag, "SendGuideFinished msg:"+msg);
            WDSdk.getInstance().reportFinishGuide(RoleParam);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	@Override
	public void SendArriveRoleMsg() {
	}

	@Override
	public void extendFunc(String msg) {
		JSONObject paramsJson;
		try {
			paramsJson = new JSONObject(msg);
			// A missing "methodName" throws and is caught, and a name matching none of the four
			// fields falls through, so neither case calls WDSdk.
			String methodName = paramsJson.getString("methodName");
			Log.d(Tag, "extendFunc msg:"+methodName);
			
			if(openFBShareMethodName.equals(methodName)){
				WDSdk.getInstance().facebookActivityCenter();
			}else if(checkGameUpdateLog.equals(methodName)){
				WDSdk.getInstance().checkGameUpdateLog();
			}else if(loadGameResLog.equals(methodName)){
				WDSdk.getInstance().loadGameResLog();
			}else if(gameServicesLog.equals(methodName)){
				WDSdk.getInstance().gameServicesLog();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onStart() {
        WDSdk.getInstance().onStart();
	}

	@Override
	public void onPause() {
        WDSdk.getInstance().onPause();

	}

	@Override
	public void onResume() {
        WDSdk.getInstance().onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // WDSdk gets the saved state before splashLog runs.
        WDSdk.getInstance().onCreate(savedInstanceState);
		WDSdk.getInstance().splashLog();
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onDestroy() {
		WDSdk.getInstance().onDestroy();
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}

	@Override
	public void onStop() {
		
		WDSdk.getInstance().onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WDSdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
        WDSdk.getInstance().onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		WDSdk.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onRestart() {
		
		WDSdk.getInstance().onRestart();
	}

	

	/**
	 * Adds fields to the given object in place and returns that same object. userid copies uid
	 * through optString, so it is "" when uid is absent. The three fixed values are written as
	 * they stand. The version fields come from MainActivity using mContext, which is set in init.
	 */
	private JSONObject addLoginResultParams(JSONObject loginJson) {
		try {
			loginJson.put("userid", loginJson.optString("uid"));
			loginJson.put("platform", "9002");
			loginJson.put("partner_id", "1");
			loginJson.put("gamepkg", "com.wondergame.tssyand");
            loginJson.put("versionCode", MainActivity.getCusPackageCode(mContext));
            loginJson.put("versionName", MainActivity.getCusPackageName(mContext));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginJson;
	}
	
	/**
	 * Results are handled on whatever thread WDSdk uses to call onResult; sdkResult and activity
	 * are read at that time, not at registration.
	 */
	public void setCallback(){
		WDSdk.getInstance().setResultCallback(new WDResultCallback() {
			
			@Override
			public void onResult(int RespondCode, JSONObject result) {
				// Codes passed to sdkResult keep WDSdk's numbers (1 to 8). Pay, bind, exit
				// and cancel codes stop here and only reach showToast.
				switch (RespondCode) {
				
				// ////初始化
				case 1:
					showToast("初始化成功" + result.toString());
					Log.d("wdsdk","初始化成功" + result.toString());
					sdkResult.onResult(1, result);
					break;
				
				case 2:// 初始化失败
					showToast("初始化失败");
					Log.d("wdsdk","初始化失败" + result.toString());
					// The failure is passed on, and init runs again on the stored activity a few
					// seconds after each failure, until it succeeds.
					sdkResult.onResult(2, result);
					// Posting to the main looper runs the retry on the UI thread whatever thread
					// reported the failure; it reuses the activity stored by init.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							WDSdk.getInstance().init(activity);
						}
					}, INIT_RETRY_DELAY_MS);
					break;
					
				// ////登录
				case 3:
					showToast("登录成功:" + result.toString());
					WDLogUtil.d("wd", "登录成功:" + result.toString());
					
					try {
						// fb_info is only logged: when it is absent it becomes "" and is skipped,
						// and invalid JSON or a missing email or photo is caught, so login is
						// still forwarded below.
						String fbInfo = result.has("fb_info") ? result.getString("fb_info"):"";
						if(fbInfo.length() > 0){
							JSONObject jsonObject = new JSONObject(fbInfo);
							WDLogUtil.d("wd", "如果为FB登录。会获取相关用户信息-》 email:"+jsonObject.getString("email")+"   facebook头像url:"+jsonObject.getString("photo"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Only the login and account-switch codes forward the enriched object; the
					// other forwarded codes pass WDSdk's result unchanged.
					JSONObject loginInfo = addLoginResultParams(result);
                    sdkResult.onResult(3, loginInfo);
					break;
				
				case 4:// 登录失败
					showToast("登录失败");
					sdkResult.onResult(4, result);
					break;
					 
				case 5: // 切换帐号成功
					showToast("切换帐号成功" + result.toString());
					JSONObject loginInfo1 = addLoginResultParams(result);
                    sdkResult.onResult(5, loginInfo1);
					break;
					
				case 6: // 切换帐号失败
					showToast("切换帐号失败");
					sdkResult.onResult(6, result);
					break;
					
				case 7: // 注销成功
					showToast("注销成功");
					sdkResult.onResult(7, result);
					break;
				case 8:// 注销失败
					showToast("注销失败");
					sdkResult.onResult(8, result);
					break;
					
				//////支付
				case 9:// 支付成功
					// Payment outcomes stop at the toast; the game side learns of them only
					// through its own channels.
					showToast("支付成功:" + result.toString());
					break;
					
				case 10:
					// 已支付，等待确认
					showToast("已支付，等待确认");
					break;
					
				case 11:// 支付失败
					showToast("支付失败");
					break;
				
				case 12:
					//退出游戏
					showToast("游戏开发商处理游戏关闭游戏逻辑");
					break;
				
				case 15:
					// 绑定帐号成功
					showToast("绑定账号成功:" + result.toString());
					
					try {
						// Same logging-only handling of fb_info as on login; bind results are not
						// forwarded.
						String fbInfo = result.has("fb_info") ? result.getString("fb_info"):"";
						if(fbInfo.length() > 0){
							JSONObject jsonObject = new JSONObject(fbInfo);
							WDLogUtil.d("wd", "如果为FB账号绑定。会获取相关用户信息-》 email:"+jsonObject.getString("email")+"   facebook头像url:"+jsonObject.getString("photo"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
					
				case 16:
					// 绑定帐号失败
					showToast("绑定账号失败");
					break;
				
				case 18:
					//支付取消
					showToast("支付取消");
					break;
				
				// Codes not listed, such as 13 or 17, are ignored.
				default:
					break;
				}

			}
		});
	}

	/**
	 * One Toast is reused, so a new message replaces the one on screen instead of queueing; it is
	 * built from the activity stored by init.
	 */
	private void showToast(String text) {
		if (toast == null)
			toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
		toast.setText(text);
		toast.show();
	}

}
