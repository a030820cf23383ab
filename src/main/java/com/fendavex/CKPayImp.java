/*
 * Bridges game purchase requests to CKSDK. The constructor registers an SmsIAPListener as the SDK
 * listener and initialises the SDK. Each pay call builds PayParams and hands them to that
 * listener, and payCallback reports the outcome back through FendaVex.callBack as JSON.
 */
package com.fendavex;

import android.app.Activity;
import android.util.Log;

import com.ck.sdk.CKSDK;
import com.ck.sdk.PayParams;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CKPayImp implements PayInterface{
	public static String TAG = CKPayImp.class.getSimpleName();

	private SmsIAPListener mSmsListener = null;
	private Activity context = null;
	private String payCode = null;
	private int randNum = -1;
	public CKPayImp(Cocos2dxActivity context) {
		this.context = context;
		this.mSmsListener = new SmsIAPListener(this.context,this);
		CKSDK.getInstance().setSDKListener(this.mSmsListener);
		CKSDK.getInstance().init(this.context);
	}

	@Override
	public void pay(String code, int buyNum) {
		PayParams params = new PayParams();
		params.setProductId(code + "");
		mSmsListener.StartIap(this.context,params);
	}

	@Override
	public void pay(String code, int buyNum, int price, String productName,
			String productDesc, int randNum) {
		Log.d(TAG,Log.getStackTraceString(new Throwable()));
		// Only this overload records code and randNum. After a call to the short pay overload, the
		// callback reports the last code stored here and whatever randNum remains.
		payCode = code;
		this.randNum = randNum;
		Log.d(TAG, "CKPayImp:pay code" + code);
		Log.d(TAG, "CKPayImp:pay randNum" + randNum);
		PayParams params = new PayParams();
		params.setProductId(code + "");
		params.setBuyNum(buyNum);
		params.setPrice(price);
		params.setProductName(productName);
		params.setProductDesc(productDesc);
		mSmsListener.StartIap(this.context,params);
	}
	public void payCallback (int result){
		Log.d(TAG, Log.getStackTraceString(new Throwable()));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("result", result);
		map.put("operator", FendaVex.getOperator());
		map.put("payType", payCode);
		map.put("randNum", randNum);
		Log.d(TAG, "CKPayImp:payCallback result" + result);
		Log.d(TAG, "CKPayImp:payCallback randNum" + randNum);
		String json = FendaVex.hashMapToJson(map);
		FendaVex.callBack(json);
		// Reset so that a later callback without a new detailed pay reports -1 instead of
		// repeating this request's number.
		randNum = -1;
	}
}
