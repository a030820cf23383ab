/*
 * Passes game calls to the channel user plugin and, when no plugin is loaded, simulates init,
 * login and exit with toasts so a game can run without a channel. init resolves the plugin inside
 * a UI-thread runnable, so the field is set only after that runnable runs, and calls made earlier
 * see no plugin. Forward-only calls such as logout, moreGame and the custom-data login do nothing
 * without a plugin. A separate path sends a user id and name to the server through an async task
 * and turns the reply into a login result.
 */
package com.ck.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PluginFactory;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.interfaces.IUser;
import com.ck.sdk.interfaces.SendUserDataCallBack;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.HttpAsyncTask;
import com.ck.sdk.utils.net.RequestParamUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CKUser {
	private static CKUser instance = null;

	private IUser userPlugin = null;

	/* 一键联机 */
	private SendUserDataCallBack sendUserDataCallBack;

	private CKUser() {

	}

	// 初始化
	public void init() {
		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				userPlugin = (IUser) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_USER);
				// With no plugin an empty InitResult is reported at once; with a plugin no init
				// result is sent from here.
				if (userPlugin == null) {
					InitResult result = new InitResult();
					CKSDK.getInstance().onInitResult(result);
					Toast.makeText(CKSDK.getInstance().getContext(),
							"模拟功能实现,初始化成功", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public static CKUser getInstance() {
		if (instance == null) {
			instance = new CKUser();
		}
		return instance;
	}

	// 登陆
	public void login() {
		LogUtil.iT("CKUser", "login called; userPlugin==" + this.userPlugin);
		
		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (userPlugin == null) {
					// 测试
					LoginResult loginResult = new LoginResult("test",
							CKSDK.getInstance().getCurrChannel() + "",
							"test", CKSDK.getInstance().getCKAppID() + "");
					CKSDK.getInstance().onLoginResult(loginResult);
					Toast.makeText(CKSDK.getInstance().getContext(),
							"模拟功能实现,登陆成功", Toast.LENGTH_SHORT).show();
				} else {
					userPlugin.login();
				}
			}
		});
	}
	
	//联运登录
		public void login(final String extro) {
			LogUtil.iT("CKUser", "login called ");
			if (this.userPlugin != null) {
				CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						userPlugin.login(extro);
					}
				});
			}
		}

	// 是否有Logout功能
	public boolean isSupportLogout() {
		return userPlugin == null? false : userPlugin.isSupportLogout();
	}
	
	// logout
	public void logout() {
		LogUtil.iT("CKUser", "logout called ");
		// Unlike login and exit, logout and moreGame call the plugin on the caller's thread
		// instead of posting to the UI thread.
		if (this.userPlugin != null) {
			userPlugin.logout();
		}
	}

	// 用于数据交互
	public void submitExtraData(final UserExtraData extraData) {
		if (userPlugin != null) {
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.submitExtraData(extraData);
				}
			});
		}
	}

	// 退出游戏
	public void exit(final ExitIAPListener exitIAPListener) {
		LogUtil.iT("CKUser", "exit called ");
		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (userPlugin == null) {
					showTip();
					exitIAPListener.showExit();
				} else {
					userPlugin.exit(exitIAPListener);
				}
			}
		});
	}

	private void showTip() {
		Toast.makeText(CKSDK.getInstance().getContext(), "模拟功能实现,默认使用cp退出",
				Toast.LENGTH_SHORT).show();
	}
	
	//更多游戏
	public void moreGame() {
		if (userPlugin != null) {
			userPlugin.moreGame();
		}
	}
	
	// 判断当前渠道是否支持音乐开关
	public boolean isMusicEnabled() {
		return userPlugin == null ? false
				: userPlugin.isMusicEnabled();
	}
	
	//保存游戏类型
	public void setGameType(int gameType){
		SPUtil.setInt(CKSDK.getInstance().getContext(), "game_type", gameType);
	}
	
	//是否直接调用渠道的登陆，而不是走sdk中的代码逻辑
	public boolean isLoinToCp(){
		// The parameter is read twice, and a missing "LoginToCp" entry (null) maps to false.
		return CKSDK.getInstance().getSDKParams().getBoolean("LoginToCp") == null ? false : CKSDK.getInstance().getSDKParams().getBoolean("LoginToCp");
	}

	/**
	 * 一键联机接口，将游戏的用户数据发送到服务器并登录
	 * 
	 * @param context
	 * @param userId
	 *            用户Id
	 * @param userName
	 *            玩家角色名称(用户名)
	 * @param sendUserDataCallBack
	 *            发给服务器消息的回调
	 * */
	public void sendUserDataToCkServer(Context context, String userId,
			String userName, SendUserDataCallBack sendUserDataCallBack) {

		// The callback goes into a shared field that every pending task reads, so a second call
		// before the first reply makes the earlier task report to the newer callback; it is stored
		// even when the input check below fails.
		this.sendUserDataCallBack = sendUserDataCallBack;

		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userId)) {
			sendUserDataCallBack.sendUserDataFail("处理失败,传入的数据为空!");
			return;
		}

		JSONObject custom = new JSONObject();
		try {
			custom.put("userId", userId);
			custom.put("userName", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The custom JSON carries userId and userName, and loginType "2" is added on top of what
		// getLoginRequestBean builds.
		RequestBean bean = RequestParamUtil.getLoginRequestBean(
				"10001", custom);
		// 联机登录
		bean.addParam("loginType", "2");
		SendUserDataToCkServerHttpAsyncTask task = new SendUserDataToCkServerHttpAsyncTask(
				context);
		task.execute(bean);
	}

	/* 一键联机 */
	protected class SendUserDataToCkServerHttpAsyncTask extends
			HttpAsyncTask<JSONObject> {
		private Context context;

		public SendUserDataToCkServerHttpAsyncTask(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// A null result counts as a network failure: a toast, onResult with code 5, then the
			// callback's fail method, in that order.
			if (result == null) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				CKSDK.getInstance().onResult(5, "网络异常");
				sendUserDataCallBack.sendUserDataFail("网络异常");
			} else {
				try {
					int resultcode = result.getInt("resultCode");
					// Any negative resultCode is an error that carries errMsg; zero or above is
					// success and is read as a "result" object holding uid and token.
					if (resultcode < 0) {
						String errormsg = result.getString("errMsg");
						Toast.makeText(mContext, errormsg, Toast.LENGTH_SHORT)
								.show();
						CKSDK.getInstance().onResult(5, errormsg);
						sendUserDataCallBack.sendUserDataFail(errormsg);
					} else {
						JSONObject sucResult = result
								.optJSONObject("result");
						String uid = sucResult.optString("uid"); // 用户Id
						String token = sucResult.optString("token"); // 用户访问的token

						SPUtil.setString(context, "USER_ID", uid);

						// 获取原Uid: the text before the last "&", or the whole uid without one
						int cut = uid.lastIndexOf("&");
						// For example "a&b&c" gives "a&b" and "abc" stays "abc"; the full uid, not
						// cpUid, is what was saved under USER_ID.
						String cpUid = cut < 0 ? uid : uid.substring(0, cut);

						// 将此次登录的结果回调给合作方
						LoginResult loginResult = new LoginResult(cpUid,
								"" + CKSDK.getInstance().getCurrChannel(),
								token,
								"" + CKSDK.getInstance().getCKAppID());
						CKSDK.getInstance().onLoginResult(loginResult);

						sendUserDataCallBack.sendUserDataSuccess();
						LogUtil.iT("CKUser", "cp send user data success");
					}
				} catch (JSONException e) {
					// Missing keys such as resultCode or errMsg land here and are reported with
					// code 5, like the network failure branch.
					CKSDK.getInstance().onResult(5, "数据解析异常");
					e.printStackTrace();
					sendUserDataCallBack.sendUserDataFail("数据解析异常");
				}
			}
		}
	}
}
