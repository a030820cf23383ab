/*
 * Holds the shared integer codes for game mode, plugin type and pay channel, plus fixed server
 * path suffixes for the pay-way, pay-parameter, event and login requests.
 */
package com.ck.sdk;

/**
 * CK渠道的一些常量
 */
public class Constants {

	public static final int GAME_OFFLINE = 0; // 游戏模式，单机 0
	public static final int GAME_ONLINE = 1; // 游戏模式，联网 1

	public static final int PLUGIN_TYPE_USER = 1;
	public static final int PLUGIN_TYPE_PAY = 2;
	public static final int PLUGIN_TYPE_PUSH = 3;
	public static final int PLUGIN_TYPE_SHARE = 4;
	public static final int PLUGIN_TYPE_UPDATE = 5;

	/**支付通道定义**/
	public static final int PAYTYPE_EGAME = 101;//电信短信支付通道
	/**
	 * CKSDK.onPayResult adds the price to the stored total only for types 101 to 106. The carrier
	 * channels here therefore count, and the 12x channels and 141 do not.
	 */
	public static final int PAYTYPE_CTE = 102;// 电信短信支付通道
	public static final int PAYTYPE_MM = 103;//移动短信支付通道
	public static final int PAYTYPE_ANDGAME = 104;// Andgame硬计费支付通道
	public static final int PAYTYPE_UNIPAY = 105;// 联通短信支付通道
	public static final int PAYTYPE_MIDAS = 123;// Midas支付通道
	public static final int PAYTYPE_ALIPAY = 122;// 支付宝支付支付通道
	public static final int PAYTYPE_WX = 121;// 微信支付支付通道
	public static final int PAYTYPE_YINLIAN = 124;// 银联支付通道

	public static final int PAYTYPE_CHANNEL = 141;// 渠道支付，可能是短信，银联，支付宝，微信等


	/** 支付方式请求服务器地址后缀 **/
	public static String getPayWayUlrSuffix() {
		return "/ck/app/paymentway/payway";
	}

	/** 支付参数请求服务器地址后缀 **/
	public static String getPayParamSuffix() {
		return "/ck/online/app/pay";
	}

	/** 事件请求服务器地址 **/
	public static String getEventUlrSuffix() {
		return "/event";
	}

	public static String getloginAuthSuffix() {
		return "/ck/online/app/login";
	}
}
