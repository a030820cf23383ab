/*
 * Login outcome whose four fields are set only by the constructor; of these, only the uid has a
 * getter.
 */
package com.ck.sdk;

public class LoginResult {

	private String uid;
	private String channel;
	private String token;
	private String appId;

	public LoginResult(String uid, String channel, String token, String appId) {
		this.uid = uid;
		this.channel = channel;
		this.token = token;
		this.appId = appId;
	}

	public String getUid() {
		return uid;
	}
}
