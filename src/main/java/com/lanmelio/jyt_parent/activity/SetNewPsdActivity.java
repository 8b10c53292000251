/*
 * Changes the parent's password. The confirm button validates the two fields, then a GET sends the
 * new password for the logged-in phone number. On success the new password is written into the
 * in-memory user, the saved user JSON, the remembered login password when that option is on, and
 * the HTTP client's basic-auth credentials, and then the screen closes.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.bean.SetNewPsdBean;
import com.lanmelio.jyt_parent.constant.NetRequestConstant;
import com.lanmelio.jyt_parent.utils.AppToast;
import com.lanmelio.jyt_parent.utils.GSONUtils;
import com.lanmelio.jyt_parent.utils.HttpUtil;
import com.lanmelio.jyt_parent.utils.LogUtil;
import com.lanmelio.jyt_parent.utils.StringUtils;

import org.apache.http.Header;

/**
 * @Description: 修改密码
 */
public class SetNewPsdActivity extends BaseActivity {
	private static final String TAG = "SetNewPsdActivity";

	private TextView title;
	private EditText password_Text;
	private EditText password2_Text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_new_psd);
		Title();
		password_Text = (EditText) findViewById(R.id.password);
		password2_Text = (EditText) findViewById(R.id.password2);
		addOnClickListener(R.id.confirm);
	}

	public void Title() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.set_new_psd));
		initTitle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// Both entries are trimmed, so leading or trailing spaces never become part of the
			// password.
			String password = password_Text.getText().toString().trim();
			String password2 = password2_Text.getText().toString().trim();
			// Checks run in order: empty first field, empty second field, then mismatch; the first
			// failure stops the rest and nothing is sent.
			if (StringUtils.isEmptyAll(password)) {
				password_Text.setError(getString(R.string.login_password_text));
				password_Text.requestFocus();
			} else if (StringUtils.isEmptyAll(password2)) {
				password2_Text.setError(getString(R.string.login_password_text));
				password2_Text.requestFocus();
			} else if (!password.equals(password2)) {
				AppToast.toastShortMessage(mContext, "两次输入的密码不一致");
			} else {
				loadData(password);
			}
			break;
		default:
			break;
		}
	}

	private void loadData(final String password) {
		// Uri.encode keeps characters such as & or spaces in the password from breaking the query
		// string; Type=1 and the phone number are sent unencoded.
		String url = NetRequestConstant.GetChangePassword + "?Type=1&Tel=" + getCurrentUser().Tel + "&Password=" + Uri.encode(password);
		HttpUtil.get(url, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// 地址中带有密码，日志只写接口
				LogUtil.e(TAG, NetRequestConstant.GetChangePassword, throwable);
				AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				SetNewPsdBean result = GSONUtils.fromJson(data, SetNewPsdBean.class);
				if (result.State == 1) {
					// 新密码替换保存的密码
					getCurrentUser().Password = password;
					// Rewriting the saved user JSON under "user" keeps the stored copy in step
					// with the in-memory user.
					SharedPreferences.Editor editor = getSharedPreferences("JYT_Parent", MODE_PRIVATE).edit();
					editor.putString("user", GSONUtils.toJson(getCurrentUser()));
					editor.commit();
					SharedPreferences login = getSharedPreferences("login", 0);
					// The remembered login password is replaced only when the remember option is
					// on; otherwise the login preferences are left untouched.
					if (login.getBoolean("rememberpsd", false)) {
						login.edit().putString("password", password).commit();
					}
					// Later requests must authenticate with the new password, so the client's
					// basic-auth credentials are reset here.
					HttpUtil.setBasicAuth(getCurrentUser().Tel, password);
					AppToast.toastShortMessage(mContext, "密码修改成功");
					finish();
				} else {
					AppToast.toastShortMessage(mContext, result.CustomMessage);
				}
			}

			@Override
			public void onStart() {
				dialog.show();
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
	}
}
