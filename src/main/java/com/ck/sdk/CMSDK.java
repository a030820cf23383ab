/*
 * Bridges the China Mobile MM purchase SDK to CKSDK. initSDK needs the Activity that CKSDK.init
 * stores, because both the ck_pay.xml read and Purchase.init use it. initSDK loads the goods
 * table, reads AppID and AppKey, hooks MobileAgent timing to pause and resume, and initialises
 * Purchase with mListener. pay maps a product id to an MM pay code and orders it, keeping
 * lastPayParams so mListener can build the PayResult when billing finishes. Results reach the game
 * through CKSDK as code 10 for pay success, 11 for pay failure and 2 for init failure.
 */
package com.ck.sdk;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import com.chinaMobile.MobileAgent;
import com.ck.sdk.cm.GoodInfo;
import com.ck.sdk.utils.LogUtil;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.xmlpull.v1.XmlPullParser;

/**
 * 移动MM计费SDK封装类
 */
public class CMSDK {
	
	private String appID;
	private String appKey;
	/**
	 * Only the latest order's parameters are kept, and the billing callback reads whatever pay
	 * stored last.
	 */
	private PayParams lastPayParams;

	private static CMSDK instance;
	private static String TAG="CMSDK";
	/**
	 * Maps product id to MM ware info. It is filled only from ck_pay.xml, and entries are never
	 * removed.
	 */
	private Map<String, GoodInfo> goods;	
	
	private CMSDK(){
		goods = new HashMap<String, GoodInfo>();
	}

	public static CMSDK getInstance() {
		if(instance == null) {
			instance = new CMSDK();
		}
		return instance;
	}
	
	
	
	private void parseSDKParams(SDKParams params) {
		if(params!=null){
			appID=params.getString("AppID");
			appKey=params.getString("AppKey");

		}
	}
	/**
	 * CMSDK初始化
	 */
	public void initSDK(Activity context,SDKParams params) {
		loadCKPayGoods();
		// A null params leaves appID and appKey unchanged.
		parseSDKParams(params);

		// CKSDK de-duplicates callbacks by equals, which for this anonymous class means identity,
		// so each initSDK call registers one more callback.
		CKSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
			public void onPause(){


				try{
					MobileAgent.onPause(context);  //统计时长
				}catch(Exception e1){

					e1.printStackTrace();
				}



			}

			public void onResume(){


				try{
					MobileAgent.onResume(context);  //统计时长
				}catch(Exception e1){

					e1.printStackTrace();
				}

			}
		});


		LogUtil.i(TAG, "initSDK:appID="+appID);
		try {
			Purchase purchase = Purchase.getInstance();
			// Failures in this block are only logged, and the init below still runs.
			purchase.setAppInfo(appID, appKey, 2);

			LogUtil.i(TAG,"context="+CKSDK.getInstance().getContext()+",mListener="+mListener);
		} catch (Exception e) {
			Log.e(TAG, "purchase setAndInit exception....",e);
		}

		try {
			LogUtil.i(TAG,"CMSDK.initSDK() begin");
			Purchase.getInstance().init(CKSDK.getInstance().getContext(), mListener);
			LogUtil.i(TAG,"CMSDK.initSDK() finish");
		} catch (Exception e) {
			// A thrown init failure reports the same code 2 that onInitFinish sends for a failed
			// result code.
			CKSDK.getInstance().onResult(2, "Pay Init Failed. reason:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 
	 * @param params
	 */
	public void pay(Activity context , PayParams params) {
		try {
			GoodInfo good = getGoodInfo(params.getProductId());
			// Unknown product ids fail with code 11 before lastPayParams is touched.
			if (good == null) {
				CKSDK.getInstance().onResult(11, "该商品没有计费点配置数据");
				return;
			}
			lastPayParams = params;

			//重置计费点
			String payCode = good.getWaresid();
			// The MM pay code is the app id followed by the ware id. For example, appID "A1" with
			// ware id "07" becomes "A107", while a ware id of "A107" is used as is.
			if (!payCode.startsWith(appID)) {
				payCode =appID + good.getWaresid();
			}

			boolean isFreeMark = false;
			// The quantity is fixed at 1.
			Purchase.getInstance().order(context
					,payCode
					,1
					,"mydata"
					,isFreeMark
					,mListener);
		} catch (Exception e) {
			e.printStackTrace();
			CKSDK.getInstance().onResult(11,e.getMessage());
		}
	}


	private OnPurchaseListener mListener = new OnPurchaseListener()
	    {
	        public void onAfterApply() 
	        {

	        }

	        public void onAfterDownload() 
	        {

	        }

	        public void onBeforeApply() 
	        {

	        }

	        public void onBeforeDownload() 
	        {

	        }

	        public void onBillingFinish(String code, HashMap<String, Object> info) 
	        {
	            // These three codes count as success. Code 10 is sent first, then a PayResult
	            // typed 102, which CKSDK.onPayResult adds to the total money.
	            if ("1030000".equals(code) || 
	                    "1020000".equals(code) || "1090003".equals(code))
	            {
	                CKSDK.getInstance().onResult(10, "Pay success");
					PayResult payResult = new PayResult();
					// Relies on pay having set lastPayParams; a billing result with no earlier pay
					// here throws NullPointerException.
					payResult.setProductID(lastPayParams.getProductId());
					payResult.setProductName(lastPayParams.getProductName());
					payResult.setPrice(lastPayParams.getPrice());
					payResult.setPaySdkType(102);
					CKSDK.getInstance().onPayResult(payResult);
	            }
	            else 
	            {
	                // 还有很多状态，具体请参考文档
					CKSDK.getInstance().onResult(11,"Pay failed.reason:"+Purchase.getReason(code));


	            }
	        }

	        public void onInitFinish(String code) 
	        {
	            // Only this code means success. Any other code reports 2 together with Purchase's
	            // reason text.
	            if ("1010000".equals(code))
	            { // Init succeed
					CKSDK.getInstance().onInitResult(new InitResult(false));
	            }
	            else 
	            {
	            	CKSDK.getInstance().onResult(2,"Pay Init Failed. reason:"+Purchase.getReason(code));
	            }
	        }

	        public void onQueryFinish(String code, HashMap<String, Object> info) 
	        {
	        }

	        public void onUnsubscribeFinish(String code) 
	        {
	        }      
	    };
	    
	    private GoodInfo getGoodInfo(String productID){
	    	GoodInfo good = null;
			// Returns null for ids missing from ck_pay.xml.
			if (goods.containsKey(productID)) {
				good = goods.get(productID);
	    	}
	
	    	return good;
	    }

		private void loadCKPayGoods() {
			LogUtil.i("CKSDK", "Start loadCKPayGoods");
			String xmlGoods = SDKTools.getAssetConfigs(CKSDK.getInstance().getContext(), "ck_pay.xml");
			if (xmlGoods == null) {
				LogUtil.e("CKSDK", "fail to load ck_pay.xml");
				return;
			} else {
				LogUtil.i("CKSDK", "The lenovo_pay Str:" + xmlGoods);
				XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
				LogUtil.i("CKSDK", "Start XmlPullParser");
				String productId;
				String wareid;
				boolean openPrice;
				GoodInfo good;

				try {
					parser.setInput(new StringReader(xmlGoods)); // 设置输入流

					int eventType = parser.getEventType();
					LogUtil.i("CKSDK", "eventType。。。"+eventType);
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_DOCUMENT:
								break;
							case XmlPullParser.START_TAG:
								String tag = parser.getName();
								// The expected shape is a CMCC_MM element holding good elements.
								// Their first three attributes, by position, are the product id,
								// the ware id and an open-price flag.
								if("CMCC_MM".equals(tag)){
									parser.next();
									tag = parser.getName();
									while(true){
										// getName() is null on text events, and
										// "good".equals(null) is false, so whitespace is skipped.
										// A good's end tag has the same name and is skipped too.
										if("good".equals(tag) && parser.getEventType() == XmlPullParser.START_TAG){
											productId = parser.getAttributeValue(0);
											wareid = parser.getAttributeValue(1);
											// Boolean.parseBoolean gives true only for "true",
											// ignoring case; any other value, including null,
											// gives false.
											openPrice = Boolean.parseBoolean(parser.getAttributeValue(2));
											LogUtil.i("CKSDK", "productId:" + productId + "wareid:" + wareid + "openPrice:" + openPrice);
											good = new GoodInfo(productId, wareid,openPrice);
											// On a duplicate id the first entry wins.
											if (!goods.containsKey(productId)) {
												goods.put(productId, good);
											} else {
												LogUtil.d("CKSDK", "Curr Good: " + productId + " has duplicated.");
											}
										}else if("CMCC_MM".equals(tag)) {
											// The CMCC_MM end tag ends this inner walk, and the
											// outer loop then continues to END_DOCUMENT.
											LogUtil.i("CKSDK", "finish loadMMGoods");
											break;
										}
										parser.next();
										tag = parser.getName();
									}
								}
								break;
							default:
								break;
						}
						eventType = parser.next(); // 设置要解析下一个标签
					}
				} catch (Exception e) {
					// A parse error stops loading but keeps the goods already added.
					e.printStackTrace();
				}
				LogUtil.i("CKSDK", "finish loadCKPayGoods");
			}
		}
	
	/**
	 * 退出游戏时调用的接口
	 */
	public void exitGame() {
	}

}
