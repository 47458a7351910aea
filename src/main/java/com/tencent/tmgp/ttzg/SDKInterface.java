/*
 * Contract between the game and a platform SDK adapter: a result receiver, setup, account, payment
 * and role-event calls that carry JSON strings, a named extension call, and forwarding of Android
 * activity lifecycle events.
 */
package com.tencent.tmgp.ttzg;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public interface SDKInterface {

	/**
	 * In SDKHKTW this must come before init, since init registers the listener that reports to
	 * this receiver.
	 */
	public void setResultCallback(SDKResult r);

	public void init(AppCompatActivity a, Context mContext);// sdk的初始化！

	public void login();// 调起sdk，然后返回回调！

	public void logout();// 调用sdk后，返回回调！

	public void pay(String msg);// 购买道具有关！

	public void SendCreateRoleMsg(String msg);// 创建角色的时候调用！会调用sdk的角色相关更新！

	public void SendEnterGameMsg(String msg);// 进入游戏！

	public void SendLevelUpdateMsg(String msg);// 升级！

	public void SendArriveRoleMsg();

	public void SendGuideFinished(String msg);// 完成新手引导的时候调用！

	public void extendFunc(String fName);// 调用扩展的功能函数！

	// 下面是一些系统事件函数
	public void onCreate(Bundle savedInstanceState);

	public void onStart();

	public void onPause();

	public void onResume();

	public void onNewIntent(Intent i);

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onSaveInstanceState(Bundle outState);

	public void onConfigurationChanged(Configuration newConfig);

	public void onRestart();

	public void onStop();

	public void onDestroy();

	/**
	 * The implementation shown always returns true.
	 */
	public boolean onBackPressed();
}
