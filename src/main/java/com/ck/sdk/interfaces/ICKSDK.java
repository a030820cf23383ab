/*
 * Contract a channel SDK implements: init with an Activity, developer params and a JSON object,
 * then login, extra data, exit, more games and pay.
 */
package com.ck.sdk.interfaces;

import android.app.Activity;

import com.ck.sdk.PayParams;
import com.ck.sdk.SDKParams;
import com.ck.sdk.bean.UserExtraData;

import org.json.JSONObject;

/**
 * 渠道SDK接入接口
 */
public interface ICKSDK {

	void initSDK(Activity context, SDKParams params, JSONObject jsonObject);

	void login();

	void submitExtraData(UserExtraData extraData);

	void exit(ExitIAPListener exitIAPListener);

	void moreGame();

	void pay(PayParams data);
}
