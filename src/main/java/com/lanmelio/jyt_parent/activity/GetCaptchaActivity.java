/*
 * Runs the phone-and-SMS-code sign-in: one button asks the server to send a code to the entered
 * number, and the other sends the number and code to the login endpoint. Both branches of onClick
 * read the two text fields first and check the number, so validation runs on every click. A
 * successful code request starts TimeCount, which locks the request button for 60 seconds and
 * shows the countdown. A successful login stores the returned user as JSON, sets HTTP basic auth,
 * saves login flags and opens the main tab screen.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.app.AppManager;
import com.lanmelio.jyt_parent.bean.DataPackage;
import com.lanmelio.jyt_parent.bean.User;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.tabhost.MainTabHostActivity;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;
import com.lanmelio.jyt_parent.utils.ShareService;
import com.lanmelio.jyt_parent.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * @Description: 获取验证码And登录
 */
public class GetCaptchaActivity extends BaseActivity {
	private static final String TAG = "GetCaptchaActivity";

	private Button getcaptcha_btn, next;
	private String phone, captcha;
	private EditText phone_edit, captcha_edit;
	private TextView title;
	private TimeCount time;
	private ShareService service;
	// 获取用户信息
	protected User user;
	Map<String, ?> map = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getcaptcha);
		service = new ShareService(this);
		// Counts down 60000 ms in 1000 ms steps. It is only started after the server accepts a
		// code request.
		time = new TimeCount(60000, 1000);
		Title();

		getcaptcha_btn = (Button) findViewById(R.id.getcaptcha);
		next = (Button) findViewById(R.id.next);
		getcaptcha_btn.setOnClickListener(this);
		next.setOnClickListener(this);

		phone_edit = (EditText) findViewById(R.id.phonenum);
		captcha_edit = (EditText) findViewById(R.id.captcha);
	}

	public void Title() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.captcha_login));

		initTitle();
	}

	@Override
	public void onClick(View v) {
		// Both fields are read before the switch, so whichever button was pressed sees the current
		// text.
		phone = phone_edit.getText().toString();
		captcha = captcha_edit.getText().toString();
		switch (v.getId()) {
		case R.id.getcaptcha:
			if (StringUtils.isEmptyAll(phone)) {
				AppToast.toastShortMessage(mContext, "请输入手机号码!");
				return;
			}
			// Only the length is checked. An 11-character entry passes, while a 10- or
			// 12-character one gets the field error and focus.
			if (phone.length() != 11) {
				phone_edit.setError(getString(R.string.login_checkNull));
				phone_edit.requestFocus();
				return;
			}

			// This is named url, distinct from loginUrl below, because both locals share the
			// switch block's scope. The handler captures it for the failure log.
			String url = NetRequestConstant.GetCode + "?Type=1&Tel="
					+ phone;
			HttpUtil.get(url, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					AppToast.toastShortMessage(mContext, "发送成功!");
					dialog.dismiss();
					// The countdown begins only on success. On failure the button stays clickable
					// for an immediate retry.
					time.start();
				}

				@Override
				public void onStart() {
					dialog.show();
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					AppToast.toastShortMessage(mContext, arg3.getMessage());
					dialog.dismiss();
					LogUtil.e(TAG, url, arg3);
				}
			});
			break;
		case R.id.next:
			if (StringUtils.isEmptyAll(phone)) {
				AppToast.toastShortMessage(mContext,
						getString(R.string.login_checkNull));
				return;
			}
			if (phone.length() != 11) {
				phone_edit.setError(getString(R.string.login_checkNull));
				phone_edit.requestFocus();
				return;
			}
			// The code is only checked for emptiness; its format is left to the server.
			if (StringUtils.isEmptyAll(captcha)) {
				AppToast.toastShortMessage(mContext, "请输入验证码!");
				return;
			}

			String loginUrl = NetRequestConstant.GetLoginByCode + "?Type=1&Tel=" + phone + "&Code="
					+ captcha;
			HttpUtil.get(loginUrl, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					AppToast.toastShortMessage(mContext, arg3.getMessage());
					dialog.dismiss();
					LogUtil.e(TAG, loginUrl, arg3);
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String respone) {
					// 响应中含有密码，日志只记录状态码
					LogUtil.i(TAG, "GetLoginByCode " + arg0);
					TypeToken<DataPackage<User>> token = new TypeToken<DataPackage<User>>() {
					};
					DataPackage<User> dp = GSONUtils.fromJson(respone, token);
					Map<String, Object> map = new HashMap<String, Object>();
					// State 1 is the success case. Any other value shows the server's
					// CustomMessage and leaves the user on this screen.
					if (dp.State == 1) {
						user = dp.Body;
						// 保存用户信息
						SharedPreferences preferences = getSharedPreferences(
								"JYT_Parent",
								MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						// Stored under key "user" in the private "JYT_Parent" preferences, the
						// same file and key IndexActivity writes after a password login.
						editor.putString("user", GSONUtils.toJson(user));
						editor.commit();
						HttpUtil.setBasicAuth(phone, getCurrentUser().Password);
						Intent intent = new Intent(mContext,
								MainTabHostActivity.class);
						// Marks a captcha login with an empty password and autologin off. When
						// IndexActivity reads autologin as false, it takes its delayed path to the
						// login page instead of logging in again.
						map.put("iscaptcha", true);
						map.put("username", phone);
						map.put("password", "");
						map.put("rememberpsd", false);
						map.put("autologin", false);
						service.saveSharePreference("login", map);
						startAnimActivity(intent);
						AppManager.getAppManager().finishAllActivity();
					} else {
						AppToast.toastShortMessage(mContext, dp.CustomMessage);
					}
				}
			});
			break;
		default:
			break;

		}
	}

	/**
	 * Drives the request button's label. Each tick disables the button and shows the whole seconds
	 * left, and finishing re-enables it with a resend label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getcaptcha_btn.setText("重新发送");
			getcaptcha_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getcaptcha_btn.setClickable(false);
			// Integer division truncates, so 59400 ms left shows "59秒".
			getcaptcha_btn.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
