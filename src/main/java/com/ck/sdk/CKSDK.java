/*
 * Central singleton that an app's Application proxy and main Activity drive.
 * onAppAttachBaseContext loads the developer parameters and metadata, picks the carrier suffix and
 * reflects up to three IApplicationListener delegates, which onAppCreate and
 * onAppConfigurationChanged then notify. init(Activity) stores the Activity, starts the user, pay,
 * push and share plugins and schedules periodic event uploads on a Handler. Activity lifecycle
 * calls are forwarded to registered IActivityCallback objects, and onStart and onStop also
 * reschedule and cancel the upload task. Plugins report outcomes through onResult, onInitResult,
 * onLoginResult and onPayResult, which relay them to every registered ICKSDKListener.
 */
package com.ck.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.database.UploadEventRunable;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.plugin.CKPush;
import com.ck.sdk.plugin.CKShare;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.CKCache;
import com.ck.sdk.utils.CarriersUtil;
import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.UpdateAppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * SDK核心类
 */
public class CKSDK {

    /**
     * These are metadata keys. The proxy key gets "_" plus the carrier suffix appended before
     * lookup; the other two are read as they stand.
     */
    private static final String APP_PROXY_NAME = "CK_APPLICATION_PROXY_NAME";//代理Application 类名
    private static final String APP_GAME_NAME = "CK_Game_Application";//游戏Application 类名
    private static final String APP_CHANNEL_NAME = "CK_Channel_Application";//渠道Application 类名
    private static String TAG = "CKSDK";

    /**
     * Created by getInstance on its first call, and all SDK state lives in this one object.
     */
    private static CKSDK instance;

    /**
     * Created by initTask, posted again by onStart and removed by onStop.
     */
    UploadEventRunable uploadEventRunable;
    private Handler handler;

    private Activity context;
    private Application application;

    private SDKParams developInfo;
    private Bundle metaData;
    private List<ICKSDKListener> listeners;

    private List<IActivityCallback> activityCallbacks;

    private List<IApplicationListener> applicationListeners;

    private String sdkUserID = null;

    /**
     * Set in onAppAttachBaseContext from CarriersUtil, or through setCarriersSubfix. It also
     * selects which CHANNEL_ parameter and which proxy Application key are read.
     */
    private String carriersSubfix; // 当前应用的运营商标志
    private String channelNo;


    //逻辑渠道号
    private static final String LOGIC_CHANNEL_PREFIX = "ckchannel_";
    /**
     * Caches the logic channel. Zero means none was found, so the lookup repeats on every call
     * until a positive value is read.
     */
    private int channel;

    private JSONArray result;

    /**
     * The constructor builds empty lists, so the listener and callback lists are never null
     * afterwards.
     */
    private CKSDK() {
        listeners = new ArrayList<ICKSDKListener>();
        activityCallbacks = new ArrayList<IActivityCallback>(1);
        applicationListeners = new ArrayList<IApplicationListener>(2);
    }


    public static CKSDK getInstance() {
        if (instance == null) {
            instance = new CKSDK();
        }
        return instance;
    }

    private int count = 10;
    public boolean haveExit = false;

    /**
     * Seconds per minute, used to turn the upload interval from minutes into milliseconds.
     */
    private int sec = 60;

    /**
     * 获取开发者配置参数
     * @return
     */
    public SDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * 获取SDK内置配置参数
     * @return
     */
    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * 获取逻辑渠道
     * @return int 逻辑渠道编号
     */
    public int getLogicChannel() {
        // A positive cached value is returned at once. Otherwise the lookup reads from the
        // Application stored by onAppCreate.
        if (channel > 0) {
            return channel;
        }
        String chStr = SDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);

        if (!TextUtils.isEmpty(chStr)) {
            // The string must be a decimal number; anything else makes Integer.valueOf throw
            // NumberFormatException.
            channel = Integer.valueOf(chStr);
        } else {
            channel = 0;
        }

        return channel;
    }

    /**
     * 获取聚合渠道
     * @return 数字
     */
    public int getCurrChannel() {
        // Falls back to 0 when parameters are not loaded yet or when CK_CHANNELID is absent.
        int channel = 0;
        if (developInfo != null && developInfo.contains("CK_CHANNELID"))
            channel = developInfo.getInt("CK_CHANNELID");

        return channel;
    }

    /**
     * 获取渠道名称
     * @return 渠道名称
     */
    public String getCKChannelName() {
        // Defaults to the numeric channel id as text. With neither CK_CHANNELNAME nor CK_CHANNELID
        // present, the result is "0".
        String channelName = String.valueOf(getCurrChannel());
        if (developInfo != null && developInfo.contains("CK_CHANNELNAME"))
            channelName = developInfo.getString("CK_CHANNELNAME");

        return channelName;
    }

    /**
     * 获取AppID(数字)
     * @return
     */
    public int getCKAppID() {
        int appId = 0;
        if (developInfo != null && developInfo.contains("CK_APPID"))
            appId = developInfo.getInt("CK_APPID");

        return appId;
    }

    /**
     * 获取MM AppID
     * @return
     */
    public long getMmAppID() {
        long appid = 0;
        if (developInfo != null && developInfo.contains("AppID"))
            appid = developInfo.getLong("AppID");

        return appid;
    }

    /**
     * 获取事件上传间隔
     * @return 分钟
     */
    public int getEventUploadInterval() {
        // The default is 10 minutes. onStart multiplies this by sec and 1000, so 10 becomes 600000
        // ms.
        int interval = 10;
        if (developInfo != null && developInfo.contains("EVENT_INTERVAL"))
            interval = developInfo.getInt("EVENT_INTERVAL");

        return interval;
    }

    /**
     * 获取AppKey
     * @return
     */
    public String getCKAppKey() {
        String appKey = "";
        if (developInfo != null && developInfo.contains("CK_APPKEY"))
            appKey = developInfo.getString("CK_APPKEY");

        return appKey;
    }

    /**
     * 设置SDK的登录、支付回调接口
     */
    public void setSDKListener(ICKSDKListener listener) {
        // Null and already-registered listeners are ignored, so each listener is notified once per
        // event, in registration order.
        if (!listeners.contains(listener) && listener != null)
            listeners.add(listener);
    }

    /**
     * 设置Activity生命周期回调接口
     */
    public void setActivityCallback(IActivityCallback callback) {
        // Uses the same de-duplication as setSDKListener, and callbacks run in registration order.
        if (!activityCallbacks.contains(callback) && callback != null)
            activityCallbacks.add(callback);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * 获取SDK用户ID
     */
    public String getSDKUserID() {
        return sdkUserID;
    }

    /**
     * 获取运营商的标志，例如CM、CU。。。。。
     *
     */

    public String getCarriersSubfix() {

        return carriersSubfix;
    }

    /**
     * 设置当前应用的运营商标志
     */
    public void setCarriersSubfix(String carriersSubfix) {

        this.carriersSubfix = carriersSubfix;
    }

    /**
     * 获取当前的渠道名
     *
     */
    public String getChannelNo() {

        return channelNo;
    }

    /**
     *  获取当前sdk的开关地址
     */

    public String getSdkSwichUrl(){
        String sdkSwichUrl = "";
        if (developInfo != null && developInfo.contains("SdkSwichUrl"))
            sdkSwichUrl = developInfo.getString("SdkSwichUrl");

        return sdkSwichUrl;

    }

    /**
     * 调用所有加入的Application 的对应时期
     *
     * @param
     */
    public void onAppCreate(Application app) {
        // Only stores the Application and notifies the delegates built in onAppAttachBaseContext.
        // If attach has not run, the list is empty and nothing is notified.
        this.application = app;

        LogUtil.i(TAG, "onAppCreate applicationListeners.size=" + applicationListeners.size());
        for (IApplicationListener lis : applicationListeners) {
            LogUtil.i(TAG, "onAppCreate IApplicationListener=" + lis);

            lis.onProxyCreate();
        }
    }

    /**
     * 调用所有加入的Application 的对应时期
     */
    public void onAppAttachBaseContext(Application app, Context context) {
        LogUtil.i(TAG, "CKSDK.onAppAttachBaseContext()");

        //遍历删除所有已加入的Application
        applicationListeners.clear();

        // Plugin info must be loaded before the parameters and metadata are read from the factory.
        // developInfo is dereferenced directly just below, so getSDKParams must return non-null
        // here.
        PluginFactory.getInstance().loadPluginInfo(context);
        developInfo = PluginFactory.getInstance().getSDKParams(context);
        metaData = PluginFactory.getInstance().getMetaData(context);

        AbstractSDKType SDKType = null;
        // SDKType names an AbstractSDKType class. When it is absent or fails to load, null is
        // passed to CarriersUtil, which the log message calls the default.
        String SDKTypeClass = developInfo.getString("SDKType");
        if (SDKTypeClass != null) {
            try {
                SDKType = (AbstractSDKType) Class.forName(SDKTypeClass).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "SDKTypeClass error,Use default.", e);
            }
        }
        carriersSubfix = CarriersUtil.getCarriersType(context, SDKType);

        // For example, suffix "CM" reads parameter "CHANNEL_CM" here and metadata key
        // "CK_APPLICATION_PROXY_NAME_CM" for the proxy below.
        channelNo = developInfo.getString("CHANNEL_" + carriersSubfix);
        //根据运营商读取带后缀的Application

        String proxyAppKey = APP_PROXY_NAME + "_" + carriersSubfix;
        // 获取其它两个默认Application

        IApplicationListener iApplicationListener1 = newApplicationInstance(app, proxyAppKey);
        // Metadata that is missing, or that names a class which cannot be loaded, yields null, and
        // such delegates are skipped below.
        IApplicationListener iApplicationListener2 = newApplicationInstance(app, APP_GAME_NAME);
        IApplicationListener iApplicationListener3 = newApplicationInstance(app, APP_CHANNEL_NAME);

        // The add order fixes the notification order: carrier proxy first, then the game
        // Application, then the channel Application.
        if (iApplicationListener1 != null) {
            applicationListeners.add(iApplicationListener1);
        }
        if (iApplicationListener2 != null) {
            applicationListeners.add(iApplicationListener2);
        }
        if (iApplicationListener3 != null) {
            applicationListeners.add(iApplicationListener3);
        }

        // Delegates are notified only after the list is complete.
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyAttachBaseContext(context);
        }
    }

    /**
     * 调用所有加入的Application 的对应时期
     *
     * @param newConfig
     */
    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        // Forwards to the same delegates that were built during attach.
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * 通过反射获取Application 的实例
     *
     * @param metaKey
     * @return
     */
    private IApplicationListener newApplicationInstance(Application app, String metaKey) {
        IApplicationListener proxyListener = null;
        String proxyAppName = SDKTools.getMetaData(app, metaKey);
        LogUtil.i(TAG, "newApplicationInstance getMetaData" + proxyAppName);
        // Missing or empty metadata simply leaves that delegate uninstalled.
        if (proxyAppName == null || SDKTools.isNullOrEmpty(proxyAppName)) {
            return proxyListener;
        }

        // A leading dot is shorthand for the SDK package, so ".GameApp" becomes
        // "com.ck.sdk.GameApp".
        if (proxyAppName.startsWith(".")) {
            proxyAppName = "com.ck.sdk" + proxyAppName;
        }

        try {
            Class<?> clazz = Class.forName(proxyAppName); //初始化Class ，返回Class 对象
            // The class needs a public no-argument constructor. The three caught failures only log
            // and return null, but a class that does not implement IApplicationListener throws
            // ClassCastException to the caller.
            proxyListener = (IApplicationListener) clazz.newInstance();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return proxyListener;
    }

    /**
     * 初始化SDK用于加载资源
     */
    public void init(Activity context) {
        // The Activity is stored before the plugins start, because plugin code such as CMSDK reads
        // it through getContext.
        this.context = context;
        CKUser.getInstance().init();
        CKPay.getInstance().init();
        CKPush.getInstance().init();
        CKShare.getInstance().init();
        UpdateAppUtil.checkUpdateApp(context);
        initEvent();
        initTask();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        CkEventTool.setInit();
    }

    /**
     * 初始化定时上传事件的任务
     */
    private void initTask() {
        // Handler() binds to the calling thread's Looper, so init must run on a thread that has
        // one. The first upload runs 2 s after init.
        handler = new Handler();
        uploadEventRunable = new UploadEventRunable(handler, context);
        handler.postDelayed(uploadEventRunable, 2 * 1000);
    }

    /**
     * Bound to the main Looper when the singleton is built, so runnables posted here run on the UI
     * thread whatever thread calls.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * 关闭游戏退出整个应用
     */
    public void exitGame(ExitIAPListener exitIAPListener) {
        CKUser.getInstance().exit(exitIAPListener);
    }

    /**
     * 显示更多游戏
     */
    public void moreGame() {
        CKUser.getInstance().moreGame();
    }

    /**
     * 是否开启背景音乐
     */
    public boolean isMusicEnabled() {
        return CKUser.getInstance().isMusicEnabled();
    }


    /**
     * 在主线程中执行
     */
    public void runOnMainThread(Runnable runnable) {
        // Posting always queues the runnable for later, even when the caller is already on the
        // main thread.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    /**
     * 获取Activity
     */
    public Activity getContext() {
        return context;
    }

    /**
     * 通用结果回调
     *
     * @param code 回调码
     * @param msg  回调信息
     */
    public void onResult(int code, String msg) {
        // CMSDK reports pay failures with code 11. The cached dialog is removed before the
        // listeners hear about it.
        if (code == 11) {
            CKCache.getInstance().removeInternatDialog();
        }
        for (ICKSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    /**
     * 初始化结果回调
     *
     * @param result 初始化结果
     */
    public void onInitResult(InitResult result) {
        LogUtil.i(TAG, "listeners.size()=" + listeners.size());
        for (ICKSDKListener listener : listeners) {
            LogUtil.i(TAG, "listener=" + listener);
            listener.onInitResult(result);
        }
    }

    /**
     * 登陆结果回调
     *
     * @param result 登陆结果
     */
    public void onLoginResult(LoginResult result) {
        for (ICKSDKListener listener : listeners) {
            listener.onLoginResult(result);
        }
    }

    public void onSwitchAccount() {
        for (ICKSDKListener listener : listeners) {
            listener.onSwitchAccount();
        }
    }

    public void onSwitchAccount(LoginResult loginResult) {
    }

    public void onLogout() {

        for (ICKSDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    public void onPayResult(PayResult payResult) {
        // The pay dialog is dismissed on every pay result, before any listener runs.
        CKCache.getInstance().removeInternatDialog();
        for (ICKSDKListener listener : listeners) {

            // Only pay types 101 to 106 add their price to the stored total. For example, 102 from
            // CMSDK counts, while 121 or 141 does not.
            if (payResult.getPaySdkType() > 100 && payResult.getPaySdkType() <= 106) {
                CommonUtil.SetTotalMoney(context, payResult.getPrice());
            }
            listener.onPayResult(payResult);
        }
    }

    /**
     * 调用所有加入的Activity的对应时期的方法回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each lifecycle method below fans out to the registered callbacks in registration order.
        if (activityCallbacks != null) {

            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            return;
        }

    }

    public void onBackPressed() {
        if (activityCallbacks != null) {

            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onBackPressed();
            }
        } else {
            return;
        }
    }

    public void onCreate() {
        if (activityCallbacks != null) {

            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onCreate();
            }
        } else {
            return;
        }
    }

    public void onStart() {
        if (handler != null && uploadEventRunable != null) {
            // Reposts the upload task after the configured interval; with the default of 10
            // minutes that is 600000 ms.
            handler.postDelayed(uploadEventRunable, getEventUploadInterval() * sec * 1000);
        }
        if (activityCallbacks != null) {

            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onStart();
            }
        } else {
            return;
        }


    }

    public void onPause() {
        if (activityCallbacks != null) {

            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onPause();
            }
        } else {
            return;
        }
    }

    public void onResume() {
        if (activityCallbacks != null) {

            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onResume();
            }
        } else {
            return;
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (activityCallbacks != null) {

            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onNewIntent(newIntent);
            }
        } else {
            return;
        }
    }

    public void onStop() {
        if (handler != null && uploadEventRunable != null) {
            // Cancels any pending upload while the Activity is stopped; onStart schedules it
            // again.
            handler.removeCallbacks(uploadEventRunable);
        }
        if (activityCallbacks != null) {

            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onStop();
            }
        } else {
            return;
        }
    }

    public void onDestroy() {
        // haveExit is public and is set only outside this class. While it is false, destroying the
        // Activity records an exit event of type 0.
        if (!haveExit) {
            CkEventTool.setExit(0); // 提交退出类型事件
        }
        if (activityCallbacks != null) {

            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onDestroy();
            }
        } else {
            return;
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {

            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onRestart();
            }
        } else {
            return;
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {

            for (IActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onConfigurationChanged(newConfig);
            }
        } else{
            return;
        }
    }
}
