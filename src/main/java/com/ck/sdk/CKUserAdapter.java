/*
 * Gives no-op defaults for every IUser method, so a channel implementation can extend this class
 * and override only what it supports. Login, logout, data submission and the similar calls do
 * nothing, and both capability queries return false. isMusicEnabled returns true, and exit only
 * asks the listener to show its exit UI.
 */
package com.ck.sdk;

import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.interfaces.IUser;

/**
 * 用户统一接口适配类
 */
public class CKUserAdapter implements IUser {
	
	/**提供默认的无参数登陆接口实现**/
	@Override
	public void login() {
	}
		
	
	/*******************以下接口可选项   开发者根据自身情况选择是否要覆写******************/
	/**登陆**/
	@Override
	public void login(String extension) {
	}

	/**切换帐号**/
	@Override
	public void switchLogin() {
		
	}

	/**获取是否支持客户中心功能**/
	@Override
	public boolean showAccountCenter() {
		
		return false;
	}


	/**获取是否支持登出功能**/
	@Override
	public boolean isSupportLogout() {
		
		return false;
	}

	/**登出**/
	@Override
	public void logout() {
		
	}

	/**提交游戏扩展信息**/
	@Override
	public void submitExtraData(UserExtraData data) {
		
	}

	@Override
	public void realNameRegister() {
	}

	@Override
	public void queryAntiAddiction() {
	}

	/**游戏专用接口**//**退出**/
	@Override
	public void exit(ExitIAPListener exitIAPListener) {
        exitIAPListener.showExit();
	}

	/**游戏专用接口**/
	@Override
	public void moreGame() {
		
	}

	@Override
	public boolean isMusicEnabled() {
		return true;
	}
}
