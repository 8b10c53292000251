/*
 * Checks the server for a newer app build, asks the user, then downloads the package file to
 * external storage and opens it with the package installer. The flow is checkUpdate, then
 * showNoticeDialog when the server's version code is higher, then downloadApk when the positive
 * button is pressed.
 */
package com.lanmelio.jyt_parent.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.bean.AppVersionBean;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;

import java.io.File;

import org.apache.http.Header;

/**
 * @Description: 检查新版本，下载后打开安装程序
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";
	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/** 服务器上的版本号高于已安装的版本号时提示更新 */
	public void checkUpdate() {
		final String url = Constant.HTTP_API + "AppVersion/GetAppVersion?Type=1";
		HttpUtil.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				LogUtil.i(TAG, data);
				TypeToken<DataPackage<AppVersionBean>> token = new TypeToken<DataPackage<AppVersionBean>>() {
				};
				DataPackage<AppVersionBean> dataPackage = GSONUtils.fromJson(data, token);
				// Only a strictly higher code prompts: server 12 over installed 11 shows the
				// dialog, and equal codes do nothing.
				if (dataPackage.State == 1
						&& dataPackage.Body.getVersionCode() > AppApplication.getInstance().getPackageInfo().versionCode) {
					showNoticeDialog(dataPackage.Body);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtil.e(TAG, url, throwable);
			}
		});
	}

	private void showNoticeDialog(final AppVersionBean version) {
		// The negative button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(mContext)
				.setTitle("发现新版本 " + version.getVersionName())
				.setMessage(version.getDesc())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadApk(version.getDownLoadUrl());
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private void downloadApk(final String url) {
		// The file name is the part of the URL after the last slash, so .../app.apk gives app.apk;
		// a URL with no slash keeps its whole text, because lastIndexOf returns -1.
		File file = new File(Environment.getExternalStorageDirectory(),
				Constant.VERSION_UPDATE_FILE_SAVE_PATH + url.substring(url.lastIndexOf('/') + 1));
		// Parent folders are created first so the download can write the file.
		file.getParentFile().mkdirs();
		HttpUtil.get(url, new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				// 打开安装程序
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The package-archive MIME type makes the system offer its installer for the
				// downloaded file.
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				mContext.startActivity(intent);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				// Download failures are only logged, and the user gets no message.
				LogUtil.e(TAG, url, throwable);
			}
		});
	}
}
