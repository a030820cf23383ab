package com.xbl.staract;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.ck.sdk.CKSDK;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.LogUtil;
import com.fendavex.CKPayImp;
import com.fendavex.NativeInterFace;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The game's activity: Lua reaches Java through NativeInterFace, payments go through CKPayImp,
 * and the lifecycle is forwarded to CKSDK.
 */
public class Staract extends Cocos2dxActivity {
	private CKPayImp payImp;

	/**
	 * Tells the Lua function stored by NativeInterFace.onConnectionChange whether a network is
	 * available now ("1") or not ("0").
	 */
	private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final int fun = NativeInterFace.connectionChangeLuaFun;
			if (fun == 0) {
				return;
			}
			final String state = DeviceUtil.isNetWorkAvailable(context) ? "1" : "0";
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fun, state);
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NativeInterFace.s_instance = this;
		SysConstant.UPDATE_URL = CKSDK.getInstance().getSDKParams().getString("UPDATE_URL");
		payImp = new CKPayImp(this);
		CKSDK.getInstance().onCreate();
		registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public CKPayImp getPayImp() {
		return payImp;
	}

	/**
	 * Lua's exitGame: the channel's exit, or the game's own prompt.
	 */
	public void onExit(int operator) {
		LogUtil.i("Staract", "exit, operator " + operator);
		CKSDK.getInstance().exitGame(new ExitIAPListener() {
			@Override
			public void showExit() {
				new AlertDialog.Builder(Staract.this).setMessage("确定退出游戏？")
						.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).setNegativeButton("取消", null).create().show();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		CKSDK.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		CKSDK.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CKSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CKSDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CKSDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(connectionReceiver);
		CKSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CKSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CKSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		CKSDK.getInstance().onBackPressed();
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CKSDK.getInstance().onConfigurationChanged(newConfig);
	}
}
