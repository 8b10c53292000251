/*
 * Holds the application instance for static access, installs the global crash handler, and sets up
 * the image loader so that image URLs pass through HttpUtil.serverUrl before connecting. It also
 * keeps the IM login name and password, which logout clears once the IM server confirms sign-out.
 */
package com.lanmelio.jyt_parent.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;

import java.io.IOException;
import java.net.HttpURLConnection;

public class AppApplication extends Application {
	private static AppApplication instance;
	// 环信登录名和密码
	private String userName;
	private String password;

	public static AppApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new ServerImageDownloader(this))
				.defaultDisplayImageOptions(ImageLoadOptions.getDefaultOptions())
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// On a failed lookup callers get an empty PackageInfo, so versionCode reads 0 and
			// versionName reads null.
			return new PackageInfo();
		}
	}

	/** 退出环信登录并忘记用户名和密码 */
	public void logout(final EMCallBack callback) {
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				// The stored name and password are cleared only on a successful sign-out; on error
				// they stay and the error is passed on.
				setUserName(null);
				setPassword(null);
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 图片地址同样按 jyt.server 设置指向服务器 */
	private static class ServerImageDownloader extends BaseImageDownloader {
		ServerImageDownloader(Context context) {
			super(context);
		}

		@Override
		protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
			// Every image URL is rewritten before the base class opens the connection, so the
			// loader connects to whatever address serverUrl returns.
			return super.createConnection(HttpUtil.serverUrl(url), extra);
		}
	}
}
