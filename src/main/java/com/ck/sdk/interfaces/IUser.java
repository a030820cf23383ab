package com.ck.sdk.interfaces;

import com.ck.sdk.bean.UserExtraData;

public interface IUser {
	/**
	 * 渠道插件对应的类型
	 */
	public static final int PLUGIN_TYPE = 1;

	/**
	 * 展示账户详情
	 * 
	 * @return true 有该节点，sdk显示账户详情按钮
	 */
	boolean showAccountCenter();

	/**
	 * 提交用户扩展数据
	 * 
	 * @param extraData
	 *            :UserExtraData 用户信息的常量实例
	 */
	void submitExtraData(UserExtraData extraData);

	/**
	 * 
	 * 调用渠道的登陆接口
	 */
	void login();
	
	// 联运登录(cp传入自定义数据并且登录)
	void login(String extro);

	/**
	 * 渠道在此进行切换账号的逻辑
	 */
	void switchLogin();

	/**
	 * 查询防沉迷信息
	 */
	void queryAntiAddiction();

	/**
	 * 渠道在此进行账号注销的逻辑，注意是账号注销而不是游戏注销
	 */
	void logout();

	/**
	 * 游戏退出时的操作，执行渠道方的退出接口
	 * */
	void exit(final ExitIAPListener callback);
	
	//更多游戏
	void moreGame();
	
	/**
	 * 判断当前渠道是否有logout
	 */
	boolean isSupportLogout();
	
	/**
	 * 获取当前游戏是否有音乐可开可关
	 */
	boolean isMusicEnabled();
	
	//实名注册
	void realNameRegister();
}
