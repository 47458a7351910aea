package com.tencent.tmgp.ttzg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level, as a percentage, from each battery broadcast and sends it to Unity.
 */
public class BatteryReceiver extends BroadcastReceiver {
	private final MainActivity activity;
	private int level;

	public BatteryReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
		SendBatteryChangeMsg();
	}

	public void SendBatteryChangeMsg() {
		activity.SendMessage("BATTERY_CHANGE_CALLBACK", String.valueOf(level));
	}
}
