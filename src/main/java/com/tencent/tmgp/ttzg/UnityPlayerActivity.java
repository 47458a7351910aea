package com.tencent.tmgp.ttzg;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.unity3d.player.UnityPlayer;

/**
 * The activity that hosts the Unity player as its content.
 */
public class UnityPlayerActivity extends AppCompatActivity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}
}
