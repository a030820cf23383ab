/*
 * Base class for channel SDKs that gives every ICKSDK method an empty default and adds shared
 * helpers. For login, a subclass gets the channel's verify info and calls loginToCKServer, which
 * builds a RequestBean and runs LoginHttpAsyncTask. The task either reports failure with code 5 or
 * saves the uid and delivers a LoginResult. The pay helpers record events and forward results to
 * CKSDK. GetOrderHttpAsyncTask fetches an order and passes the flattened result to parseOrderInfo,
 * which subclasses override.
 */
package com.ck.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayParams;
import com.ck.sdk.PayResult;
import com.ck.sdk.SDKParams;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.interfaces.ICKSDK;
import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.HttpAsyncTask;
import com.ck.sdk.utils.net.RequestParamUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CKSDKAdapter implements ICKSDK {

    @Override
    public void initSDK(Activity context, SDKParams params, JSONObject jsonObject) {

    }

    @Override
    public void login() {

    }

    @Override
    public void submitExtraData(UserExtraData extraData) {

    }

    // 登录失败的处理
    protected void onLoginFail(String msg) {
        // A null message is replaced by a default text, and the failure is always reported with
        // code 5.
        CKSDK.getInstance()
                .onResult(5,
                        msg == null ? "登录失败" : msg);

    }

    // 根据第三方过来的登录信息，请求自己的CK服务器，获取ck登录结果
    protected void loginToCKServer(JSONObject verifyInfo, Context context) {
        // 获取登录参数信息
        RequestBean requestBean = RequestParamUtil
                .getLoginRequesBeanV1(verifyInfo);

        // This overload builds the request with getLoginRequesBeanV1, and the versioned overload
        // below passes its version string to getLoginRequestBean. Both run the same task.
        new LoginHttpAsyncTask(context).execute(requestBean);
    }

    protected void loginToCKServer(JSONObject verifyInfo, Context context,
            String version) {
        // 获取登录参数信息
        RequestBean requestBean = RequestParamUtil.getLoginRequestBean(version,
                verifyInfo);
        new LoginHttpAsyncTask(context).execute(requestBean);
    }

    // 支付成功处理
    protected void onPaySuccess(PayParams params) {
        // When no pay SDK type is set, the channel type is written back into the caller's params.
        if (TextUtils.isEmpty(params.getPaySdk())) {
            params.setPaySdk(Integer.toString(Constants.PAYTYPE_CHANNEL));
        }
        // 统计付费成功
        CkEventTool.setPaySuccess(params.getPaySdk(),
                Long.parseLong(params.getProductId()), 1);
        PayResult payResult = new PayResult();
        payResult.setProductID(params.getProductId());
        // With an empty paySdk this parses the PAYTYPE_CHANNEL string written just above back to
        // the same int. A non-numeric value throws to the caller.
        payResult.setPaySdkType(Integer.parseInt(params.getPaySdk()));
        CKSDK.getInstance().onPayResult(payResult);

    }

    // 支付失败处理
    protected void onPayFail(String msg) {
        // Always code 11, and unlike onLoginFail a null message is passed through unchanged.
        CKSDK.getInstance().onResult(11, msg);

    }

    @Override
    public void exit(ExitIAPListener exitIAPListener) {

    }

    @Override
    public void moreGame() {

    }

    @Override
    public void pay(PayParams data) {

    }

    protected class LoginHttpAsyncTask extends HttpAsyncTask<JSONObject> {
        private Context context;

        public LoginHttpAsyncTask(Context context) {
            super(context);
            this.context = context;
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A null response is treated as a network failure: a toast is shown and code 5 is
            // reported.
            if (result == null) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();

                CKSDK.getInstance().onResult(
                        5, "网络异常");
                return;
            }
            try {
                int resultcode = result.getInt("resultCode");
                // Only a negative resultCode is an error. For example, 0 takes the success branch.
                if (resultcode < 0) {
                    // If errMsg is absent, getString throws JSONException, and the catch below
                    // reports code 5 with its parse message.
                    String errormsg = result.getString("errMsg");
                    Toast.makeText(mContext, errormsg, Toast.LENGTH_SHORT)
                            .show();

                    CKSDK.getInstance().onResult(
                            5, errormsg);
                } else {
                    JSONObject sucResult = result.optJSONObject("result");
                    // optString gives an empty string when uid or token is absent.
                    String uid = sucResult.optString("uid");
                    String token = sucResult.optString("token");
                    // The uid is saved under USER_ID before the login result is delivered.
                    SPUtil.setString(context, "USER_ID", uid);
                    LoginResult loginResult = new LoginResult(uid,
                            CKSDK.getInstance().getCurrChannel() + "",
                            token, CKSDK.getInstance().getCKAppID() + "");
                    CKSDK.getInstance().onLoginResult(loginResult);

                }

            } catch (JSONException e) {
                CKSDK.getInstance().onResult(
                        5, "数据解析异常");
                e.printStackTrace();
            }
        }

    }

    /**
     * Hook that does nothing by default. Subclasses override it to act on the fetched order data
     * together with the original request.
     */
    public void parseOrderInfo(RequestBean chargeChannel, HashMap<String, String> result){
        
    }
    
    protected class GetOrderHttpAsyncTask extends  HttpAsyncTask<JSONObject>
    {
        RequestBean requestBean;
        public GetOrderHttpAsyncTask(Context context , RequestBean requestBean) {
            super(context,true,true);
            this.requestBean = requestBean;
        }
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A null response reports code 5, while the other order failures below use code 11.
            if (result == null) {
                CKSDK.getInstance().onResult(5, "网络异常");
                return;
            } 
            
            try {
                int resultcode = result.getInt("resultCode");
                // On a negative resultCode the server's errMsg is shown in a toast, but the
                // reported message is a fixed order-failure text.
                if (resultcode < 0) {
                    String errormsg = result.getString("errMsg");
                    Toast.makeText(mContext,errormsg,Toast.LENGTH_SHORT).show();
                    CKSDK.getInstance().onResult( 11, "获取订单失败");   
                }else {
                    // getJSONObject throws if "result" is missing, and that lands in the catch
                    // below as code 11.
                    JSONObject data = result.getJSONObject("result");
                    // The result object is flattened into a new string map by
                    // CommonUtil.parseJSON2Map and handed over with the request bean this task was
                    // built with.
                    parseOrderInfo(requestBean, CommonUtil.parseJSON2Map(data, new HashMap<String, String>()));
                }
            } catch (JSONException e) {
                CKSDK.getInstance().onResult( 11, "订单解析异常");
                e.printStackTrace();
            }
        }
    }

}
