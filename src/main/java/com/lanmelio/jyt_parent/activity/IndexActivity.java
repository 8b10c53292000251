/*
 * Start-up screen that chooses between automatic login and the login page. It reads the saved
 * "login" preferences: when autologin is true it requests a password login, and otherwise a timer
 * opens LoginActivity after 2 seconds. A successful login stores the user JSON, sets basic auth
 * and opens the main tabs. A server rejection saves the account with the password cleared and
 * autologin off, while a network failure keeps the saved data; both then go to the login page.
 * JPush is notified on resume and pause.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.bean.User;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.tabhost.MainTabHostActivity;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;
import com.lanmelio.jyt_parent.utils.ShareService;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * @Description: 起始页面
 */
public class IndexActivity extends BaseActivity {
	private static final String TAG = "IndexActivity";

	private ShareService service;
	Map<String, ?> map = null;
	// 用户名
	private String username;
	// 密码
	private String password;
	// 是否为自动登录
	private boolean autologin;
	// 启动页计时器，离开页面时取消
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		service = new ShareService(this);
		// A null or empty map leaves username, password and autologin at their defaults. Autologin
		// then stays false and the timer path runs.
		map = service.getSharePreference("login");
		if(null != map){
			if(!map.isEmpty()){
				username = map.get("username").toString();
				password = map.get("password").toString();
				autologin = (Boolean) map.get("autologin");
			}
		}
			
		if (autologin) {
			loadData();
		} else {
			// The task runs on the Timer's own thread after 2000 ms. onDestroy cancels it, so
			// leaving early does not open LoginActivity later.
			timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			};
			timer.schedule(task, 2000);
		}
	}

	private void loadData() {
		String url = NetRequestConstant.GetLogin + "?Type=1";
		// 客户端发送前会解码地址，账号和密码作为参数由它编码
		RequestParams params = new RequestParams();
		params.put("Tel", username);
		params.put("Password", password);
		HttpUtil.get(url, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() { }

			@Override
			public void onSuccess(int arg0, Header[] arg1, String respone) {
				// 响应中含有密码，日志只记录状态码
				LogUtil.i(TAG, "GetLogin " + arg0);
				TypeToken<DataPackage<User>> token = new TypeToken<DataPackage<User>>() { };
				DataPackage<User> dp = GSONUtils.fromJson(respone, token);
				Map<String, Object> map = new HashMap<String, Object>();
				// State 1 is success; any other state is a rejected login, handled in the else
				// branch.
				if(dp.State == 1){
					user = dp.Body;
					// 保存用户信息
					SharedPreferences preferences = getSharedPreferences("JYT_Parent", MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("user", GSONUtils.toJson(user));
					editor.commit();
					// Uses the same saved username and password that the server just accepted.
					HttpUtil.setBasicAuth(username, password);
					Intent intent = new Intent(mContext, MainTabHostActivity.class);
					// This map holds only selectlogin and iscaptcha; username and password are not
					// put into it.
					map.put("selectlogin", true);
					map.put("iscaptcha", true);
					service.saveSharePreference("login", map);
					
					startActivity(intent);
					mContext.finish();
				} else {
					// Clears the stored password and turns autologin off, so the next start takes
					// the timer path instead of retrying the same credentials.
					map.put("username", username);
					map.put("password", "");
					map.put("rememberpsd", false);
					map.put("autologin", false);
					map.put("selectlogin", false);
					service.saveSharePreference("login", map);
					Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}
			
			@Override
			public void onFinish() { }
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// 日志中不写入密码
				LogUtil.e(TAG, url, throwable);
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
				// 保留已保存的账号，转到登录页面重试
				startActivity(new Intent(IndexActivity.this, LoginActivity.class));
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		JPushInterface.onResume(mContext);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		JPushInterface.onPause(mContext);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The timer is created only on the non-autologin path, hence the null check.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
