/*
 * Loads a product-ID-to-pay-code table from the CTCC_EGAME block of the ck_pay.xml asset, starts
 * EgamePay and forwards activity resume and pause to EgameAgent. It then sends purchase, exit and
 * more-games requests to EgamePay. initSDK must run before the other public methods, because it
 * stores the activity they use and fills the goods map that pay reads. Outcomes go back through
 * CKSDK's onInitResult, onPayResult and onResult, the last with numeric codes 2 and 11 and a
 * message.
 */
package com.ck.sdk;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.ck.sdk.egame.GoodInfo;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.utils.LogUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * eGame支付逻辑
 * 
 */

public class EGameSDK {
    private static String TAG = "EGameSDK";

    /**
     * Keys are product IDs. The map is filled only by loadCKPayGoods, keeps the first entry for a
     * repeated ID, and is read by pay through getGoodInfo.
     */
    private Map<String, GoodInfo> goods = new HashMap<String, GoodInfo>();

    /**
     * Holds the activity passed to initSDK, and pay, exitGame and moreGame hand it to EgamePay. It
     * stays null until initSDK has run.
     */
    private Activity mcontext;

    private static EGameSDK instance;

    private EGameSDK() {

    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static EGameSDK getInstance() {
        if (instance == null) {
            instance = new EGameSDK();
        }
        return instance;
    }

    public void initSDK(Activity context) {
        LogUtil.i(TAG, "EgameSDK init");
        mcontext = context;
        // This is CKSDK's activity, not the parameter. EgamePay.init and the resume and pause
        // hooks use it, while mcontext keeps the parameter.
        final Activity activityContext = CKSDK.getInstance().getContext();
        try {
            // If ck_pay.xml cannot be read, the load returns quietly and the map stays empty.
            // Every later pay then reports that the product has no configuration.
            loadCKPayGoods();


            CKSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onResume() {
                    EgameAgent.onResume(activityContext);
                }

                @Override
                public void onPause() {
                    EgameAgent.onPause(activityContext);
                }
            });
            EgamePay.init(activityContext);
            // Success is reported only after all steps finish. Any exception before this point
            // reports code 2 with the exception's message instead.
            CKSDK.getInstance().onInitResult(new InitResult(true));
        } catch (Exception e) {
            CKSDK.getInstance().onResult(2,
                    e.getMessage());
            e.printStackTrace();
        }
    }

    public void pay(final PayParams params) {
        LogUtil.iT("pay", "电信支付被调用");
        try {
            GoodInfo good = getGoodInfo(params.getProductId());

            if (good == null) {
                // An unknown product ID reports code 11 and never reaches EgamePay.
                CKSDK.getInstance().onResult(11,
                        "该商品没有计费点配置数据");
            } else {
                HashMap<String, String> payParams = new HashMap<String, String>();
                // The pay code read from ck_pay.xml is the only value sent to EgamePay, under the
                // key "toolsAlias".
                payParams.put("toolsAlias", good.getPayCode());
                EgamePay.pay(mcontext, payParams, new EgamePayListener() {
                    @Override
                    public void paySuccess(Map<String, String> data) {
                        EgameAgent.onEvent(CKSDK.getInstance().getContext(),
                                "支付成功");


                        // The success result takes its product ID and name from the caller's
                        // params, not from the SDK's returned data.
                        PayResult result = new PayResult();
                        result.setProductID(params.getProductId());
                        result.setProductName(params.getProductName());
                        CKSDK.getInstance().onPayResult(result);
                    }

                    @Override
                    public void payFailed(Map<String, String> data, int errorInt) {
                        HashMap<String, String> values = new HashMap<String, String>();
                        // The int error code is turned into a string so it fits the event's string
                        // map.
                        values.put("errorInt", errorInt + "");
                        EgameAgent.onEvent(CKSDK.getInstance().getContext(),
                                "errorInt", values);
                        // Failure and cancel both report code 11 and differ only in their message
                        // text.
                        CKSDK.getInstance()
                                .onResult(
                                        11,
                                        "pay failed.error:"
                                                + errorInt);
                    }

                    @Override
                    public void payCancel(Map<String, String> data) {
                        EgameAgent.onEvent(CKSDK.getInstance().getContext(),
                                "支付被取消");

                        CKSDK.getInstance().onResult(
                                11,
                                "pay canceled.");

                    }

                });
            }

        } catch (Exception e) {
            // Exceptions from the lookup or from starting the payment are logged and reported as
            // code 11 with the exception message.
            Log.e("TAG", "EGameSDK.pay()", e);
            CKSDK.getInstance().onResult(11,
                    e.getMessage());
        }
    }

    public void exitGame(ExitIAPListener exitIAPListener) {
        // On confirm, the stored activity is finished and the process ends with System.exit(0). On
        // cancel nothing happens and the game keeps running.
        EgamePay.exit(mcontext, new EgameExitListener() {
            @Override
            public void exit() {
                mcontext.finish();
                System.exit(0);

            }

            @Override
            public void cancel() {

            }
        });
    }

    public void moreGame() {
        // The call is posted through CKSDK so EgamePay.moreGame runs on the main thread.
        CKSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                EgamePay.moreGame(mcontext);

            }
        });
    }

    /**
     * Returns null for any ID not in the map, and pay treats that null as a missing billing point.
     */
    private GoodInfo getGoodInfo(String productID) {
        if (goods.containsKey(productID)) {
            return goods.get(productID);
        } else {
            return null;
        }
    }

    private void loadCKPayGoods() {
        // A null return means the asset could not be loaded.
        String xmlGoods = SDKTools.getAssetConfigs(
                CKSDK.getInstance().getContext(), "ck_pay.xml");
        if (xmlGoods == null) {
            LogUtil.e("CKSDK", "fail to load ck_pay.xml");
            return;
        }

        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        try {
            parser.setInput(new StringReader(xmlGoods)); // 设置输入流

            int eventType = parser.getEventType();
            // The outer loop scans the whole document, and only a CTCC_EGAME start tag leads into
            // the inner loop.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG: {
                        String name = parser.getName();
                        if ("CTCC_EGAME".equals(name)) {
                            // Walks the block event by event; text events have no name, so
                            // whitespace between elements is skipped, and a good's end tag is
                            // passed over. The loop ends at the CTCC_EGAME end tag.
                            parser.next();
                            name = parser.getName();
                            while (true) {
                                if ("good".equals(name)
                                        && parser.getEventType() == XmlPullParser.START_TAG) {
                                    // Attributes are taken by position, not by name. So <good
                                    // id="1001" code="A1"/> maps "1001" to pay code "A1", and
                                    // swapping the attribute order would swap the two values.
                                    String productId = parser
                                            .getAttributeValue(0);
                                    String payCode = parser
                                            .getAttributeValue(1);
                                    GoodInfo good = new GoodInfo(productId,
                                            payCode);
                                    LogUtil.i("CKSDK", "productId:" + productId
                                            + "payCode:" + payCode);
                                    // For a repeated product ID the first entry wins and later
                                    // ones are only logged.
                                    if (!goods.containsKey(productId)) {
                                        goods.put(productId, good);
                                    } else {
                                        LogUtil.d("CKSDK", "Curr Good: "
                                                + productId
                                                + " has duplicated.");
                                    }

                                } else if ("CTCC_EGAME".equals(name)) {
                                    LogUtil.i("CKSDK", "finish loadEGAMEGoods");
                                    // This break leaves only the inner loop. The outer loop then
                                    // carries on to the end of the document, so a later CTCC_EGAME
                                    // block would also be read.
                                    break;
                                }
                                parser.next();
                                name = parser.getName();
                            }
                        }
                        break;
                    }

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error the goods already added stay in the map and the rest are
            // skipped.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
