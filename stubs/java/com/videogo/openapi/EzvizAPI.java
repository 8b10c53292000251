// Stand-in for the camera service's (EZVIZ) API: it only keeps the access token.
package com.videogo.openapi;

public class EzvizAPI {
	private static final EzvizAPI instance = new EzvizAPI();
	private String accessToken;

	public static EzvizAPI getInstance() {
		return instance;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
