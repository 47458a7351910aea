/*
 * Hosts the Unity player and connects it to a login and payment SDK, device settings, the battery
 * level and photo pickers. Entry points such as Login, Pay and the Send*Msg methods forward to the
 * SDKInterface obtained in onCreate, and do nothing when it is null. Results flow back through
 * SendMessage, which wraps a name and a payload as {msgName, data} JSON for the DST object's
 * CallFromNative method. SDK result codes, gallery and camera results all take that path.
 * Lifecycle callbacks are relayed to the SDK after the superclass runs. The battery receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.tencent.tmgp.ttzg;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	private static String TAG = "MainActivity";
	/**
	 * Only created when openToast is true; showTip does nothing while this stays null.
	 */
	private Toast mToast;
	private boolean openToast = false;
	private SDKInterface sdkInstance;
	private BatteryReceiver batteryReceiver;
	private ObbFile obbFile;
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult; a result with
	 * 101 or 102 is handled here and still forwarded to the SDK.
	 */
	private static final int CODE_OPEN_GALLERY = 101;
	private static final int CODE_TAKE_PHOTO = 102;

	private String recordingPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (openToast)
			mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		sdkInstance = getSDKInstance("9130");
		// The callback is attached before init, so any result the SDK raises during init already
		// has a listener.
		setResultCallback();
		if (sdkInstance != null) {
			sdkInstance.init(this, this);
			sdkInstance.onCreate(savedInstanceState);
		}
		// The matching unregister is in onDestroy; until this runs, GetBatteryValue has no
		// receiver and does nothing.
		RegisterReceiver();
	}

	// 获取SDKInterface类型的一个实例接口
	private SDKInterface getSDKInstance(String platform) {
		return SDKHKTW.getInstance();
	}

	private void setResultCallback() {
		if (sdkInstance != null) {
			sdkInstance.setResultCallback(new SDKResult() {
				@Override
				public void onResult(int code, JSONObject jsonObject) {

					System.out.println("setResultCallback" + code);

					// Only codes 1, 3, 5 and 7 reach Unity, each under its own message name; 12
					// closes the app outright and any other code is ignored.
					switch (code) {
					case 1:
						SendMessage("INIT_CALLBACK", jsonObject);
						break;
					case 3:
						SendMessage("LOGIN_CALLBACK", jsonObject);
						break;
					case 5:
						SendMessage("SWITCH_ACCOUNT_CALLBACK", jsonObject);
						break;
					case 7:
						SendMessage("LOGOUT_CALLBACK", jsonObject);
						break;
					case 12:
						exitGame();
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/********************* 渠道HKTW必接接口 ********************/
	// 登录账号
	public void Login(String param) {
		if (sdkInstance != null)
			sdkInstance.login();
	}

	// 注销接口，支持的渠道需要实现该接口
	public void Logout(String param) {
		if (sdkInstance != null)
			sdkInstance.logout();
	}

	// 支付接口
	public void Pay(String need) {

		if (sdkInstance != null)
			sdkInstance.pay(need);
	}

	// 获取亮度
	public float GetScreenBrightnessN() {
		// Returns the window's override value, where -1 (BRIGHTNESS_OVERRIDE_NONE) means the
		// system brightness applies, and otherwise a value from 0 to 1.
		return getWindow().getAttributes().screenBrightness;
	}

	public void SetScreenBrightnessN(final float brightness) {
		// Window attributes may only be changed on the UI thread, so the update is posted there
		// and applies some time after this method returns.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.screenBrightness = brightness;
				getWindow().setAttributes(lp);
			}
		});
	}

	// 根据key ,获取包体配置文件配置的值
    public String GetPkgConfigString(String key) {

        // Looks up a string resource by name at run time; getIdentifier returns 0 for an unknown
        // key, so GetPkgConfigString("missing") gives "".
        int resid = getResources().getIdentifier(key, "string", getPackageName());
        if (resid > 0) {
            return getResources().getString(resid);
        } else {
            return "";
        }

	}

	/********************* 渠道HKTW必接接口 ********************/
	// 发送创建角色上报数据
	public void SendCreateRoleMsg(String param) {
		if (sdkInstance != null)
			sdkInstance.SendCreateRoleMsg(param);
	}

	/********************* 渠道HKTW必接接口 ********************/
	// 发送进入游戏上报数据
	public void SendEnterGameMsg(String param) {
		if (sdkInstance != null)
			sdkInstance.SendEnterGameMsg(param);
	}

	/********************* 渠道HKTW必接接口 ********************/
	// 角色等级更新之后上传角色信息
	public void SendLevelUpdateMsg(String param) {
		if (sdkInstance != null)
			sdkInstance.SendLevelUpdateMsg(param);
	}

	// 进入游戏到达创角界面,sdk固定调用接口
	public void SendArriveRoleMsg(String param) {
		// The param is dropped because the SDK's SendArriveRoleMsg takes no arguments.
		if (sdkInstance != null)
			sdkInstance.SendArriveRoleMsg();
	}


	// 发送角色完成新手引导上报信息
	public void SendGuideFinished(String param) {

		if (sdkInstance != null)
			sdkInstance.SendGuideFinished(param);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Handles the two picker requests, then falls through to forward every result, these
		// included, to the SDK.
		switch (requestCode) {
				case CODE_OPEN_GALLERY:
				if (resultCode != RESULT_OK)
					break;
				// data is the picker's result Intent; the resolved path can be null, and it is
				// sent as is.
				String realFilePath = getImagePath(data.getData());
				this.SendMessage("OPEN_GALLERY_CALLBACK", realFilePath);
                break;
				case CODE_TAKE_PHOTO:
					// This is the file the camera was told to write through EXTRA_OUTPUT. A
					// timestamped copy goes to DCIM, but Unity is sent this temp path. A cancelled
					// camera, or one that wrote no picture, sends nothing.
					if (resultCode != RESULT_OK)
						break;
					String path = Environment.getExternalStorageDirectory() + "/" + "temp.jpg";
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					if (bitmap == null)
						break;
					try {
						// A failed save only prints the stack trace; the callback is still sent
						// with the temp path.
						SaveBitmap(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
					this.SendMessage("TAKE_PHOTO_CALLBACK", path);
					break;
		}
		if (sdkInstance != null)
			sdkInstance.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (sdkInstance != null)
			sdkInstance.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (sdkInstance != null)
			sdkInstance.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sdkInstance != null)
			sdkInstance.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (sdkInstance != null)
			sdkInstance.onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (sdkInstance != null)
			sdkInstance.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sdkInstance != null)
			sdkInstance.onDestroy();
		// Paired with RegisterReceiver in onCreate.
		this.unregisterReceiver(batteryReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (sdkInstance != null)
			sdkInstance.onRestart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (sdkInstance != null)
			sdkInstance.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (sdkInstance != null)
			sdkInstance.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through onBackPressed, and false is returned so the key is not reported
		// as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}




	@Override
	public void onBackPressed() {

		// The SDK gets first say: a true return means it consumed Back and no dialog is shown;
		// with no SDK instance nothing happens at all.
		if (sdkInstance != null && !sdkInstance.onBackPressed()) {
			new AlertDialog.Builder(this)
					.setTitle("退出游戏")
					.setMessage("您确定要退出游戏么?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							exitGame();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					}).show();
		}
	}

	public void ExtendFunc(String args) {
		// Logs the literal text "args", not the argument's value.
		Log.d("SDKHKTW", "args");
		if (sdkInstance != null) {
			sdkInstance.extendFunc(args);
		}
	}

	public void exitGame() {

		// killProcess ends the process right away, so System.exit only runs if that call returns.
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public void RestartApplication(String param) {
		// The relaunch runs on its own thread while finish is called on the calling thread; that
		// thread starts the launch activity with CLEAR_TOP and then kills the current process.
		Thread thread = new Thread() {
			@Override
			public void run() {
				PackageManager pm = getBaseContext().getPackageManager();
				Intent intent = pm.getLaunchIntentForPackage(getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		};
		thread.start();

		finish();
	}

	/*********************** 获取和监听电池电量 ****************************************/
	public void GetBatteryValue(String BatteryJson) {

		// Asks the receiver to resend the current level; the BatteryJson argument is not read.
		if (this.batteryReceiver != null)
			this.batteryReceiver.SendBatteryChangeMsg();
	}

	private void RegisterReceiver() {

		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		this.batteryReceiver = new BatteryReceiver(MainActivity.this);
		this.registerReceiver(batteryReceiver, batteryFilter);
	}

	/*********************** 打开相册选取照片 ****************************************/
	public void OpenGallery(){
		// ACTION_PICK on external images returns a content URI, which onActivityResult turns into
		// a file path through getImagePath.
		Intent galleryIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(galleryIntent, CODE_OPEN_GALLERY);
	}
	/*********************** 拍摄照片获取图片路径 ****************************************/
	public void TakePhoto(){
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to temp.jpg at the root of external storage, which onActivityResult
		// reads back, so each capture overwrites the one before.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "temp.jpg")));
		startActivityForResult(cameraIntent, CODE_TAKE_PHOTO);
	}
	/**
	 * Turns a picked URI into a file path: URIs with no scheme or a file scheme use their path,
	 * content URIs are queried for the DATA column, and any other scheme, a null URI or a null
	 * cursor gives null.
	 */
	private String getImagePath(Uri uri) {

		String realFilePath = null;

		if (uri == null)
			return null;

		String scheme = uri.getScheme();

		if (scheme == null)
			realFilePath = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme))
			realFilePath = uri.getPath();
		else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// 查询该媒体数据库的游标
			Cursor cursor = getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);

			if (cursor != null) {
				int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();            // 将光标移至开头
				realFilePath = cursor.getString(index); // 获取图片真实路径
				cursor.close();
			}
		}
		return realFilePath;
	}
	/*********************** 保存 bitmap ****************************************/

	public void SaveBitmap(Bitmap bitmap) throws IOException {
		// Saves a copy under DCIM, named after System.currentTimeMillis() with a .jpg suffix, at
		// JPEG quality 100.
		String savePath = Environment.getExternalStorageDirectory()
				.getPath()
				+ "/DCIM/";
		FileOutputStream fos = null;
		try {
			File file = new File(savePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			String pic = System.currentTimeMillis() + ".jpg";
			fos = new FileOutputStream(savePath + "/" + pic);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the file cannot be opened, nothing is written and no exception reaches the
			// caller.
			return;
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*********************** 通知Unity发消息 ****************************************/
	public void SendMessage(String msgName, JSONObject jsonObject) {
		// Builds the envelope {"msgName": name, "data": payload} and passes its text to
		// UnityPlayer.UnitySendMessage, which targets the DST object's CallFromNative method.
		JSONObject json = new JSONObject();
		try {
			json.put("msgName", msgName);
			json.put("data", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		System.out.println("SendMessage" + json.toString());
		UnityPlayer.UnitySendMessage("DST", "CallFromNative", json.toString());
	}

	/**
	 * Same envelope with a plain string as data, used for the picker's file paths.
	 */
	public void SendMessage(String msgName, String dat) {
		JSONObject json = new JSONObject();
		try {
			json.put("msgName", msgName);
			json.put("data", dat);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		System.out.println("SendMessage" + json.toString());
		UnityPlayer.UnitySendMessage("DST", "CallFromNative", json.toString());
	}

	/*********************** 获取包体版本信息 ****************************************/
	public static int getCusPackageCode(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		// Stays 0 if the package lookup fails.
		int versionCode = 0;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getCusPackageName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		// Stays an empty string if the package lookup fails.
		String versionName = "";
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public String getGamePkg(){return Config.pkgName;}

	public String getPlatformId(){
		return "9130haiwai";
	}

	public void onLoadObbFile(String path) {
		// The ObbFile is created with the first path given; later calls reuse it and ignore any
		// new path, but unzip again each time.
		if (obbFile == null) {
			obbFile = new ObbFile(this, path);
		}
		obbFile.unZipObb();
	}

	private void showTip(String paramString) {
		if (mToast == null)
			return;
		mToast.setText(paramString);
		mToast.show();
	}

	/**
	 * 是否需要下载obb包的设置
	 */
	public boolean IsNeedLoadObbFile(){
		// Fixed at build time by Config rather than checked on the device.
		return Config.isNeedObb;
	}



}
