/*
 * Sends every GET and POST through one shared AsyncHttpClient. Basic-auth credentials set once
 * therefore apply to every later request. Each URL first passes through serverUrl.
 */
package com.lanmelio.jyt_parent.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanmelio.jyt_parent.constant.Constant;

public class HttpUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(serverUrl(url), handler);
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(serverUrl(url), params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(serverUrl(url), params, handler);
	}

	public static void setBasicAuth(String user, String password) {
		client.setBasicAuth(user, password);
	}

	/** 系统属性 jyt.server 设置时，用它替换地址中的 Constant.HTTP */
	public static String serverUrl(String url) {
		// Example: with jyt.server set to S, Constant.HTTP + "/a" becomes S + "/a". Without the
		// property, or for a URL not starting with Constant.HTTP, the URL is returned unchanged.
		String server = System.getProperty("jyt.server");
		if (server != null && url.startsWith(Constant.HTTP)) {
			return server + url.substring(Constant.HTTP.length());
		}
		return url;
	}
}
