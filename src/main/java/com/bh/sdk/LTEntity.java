/*
 * A plain holder of five strings with no checks or defaults, so unset fields stay null. uid, token
 * and game id have getters and setters, while channel id and extension have only setters.
 */
package com.bh.sdk;

/**
 * The logged-in user, filled from the answer of the login check.
 */
public class LTEntity {
	private String uid;
	private String token;
	private String channelid;
	private String gameid;
	private String ext;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
