/*
 * Signs a parent in with a phone number and password, prefilling both from the "login" preferences
 * saved by earlier attempts. A non-empty check runs before the GET request to the login endpoint.
 * On State 1 it saves the returned user as JSON, starts the IM login, stores the remember and
 * auto-login choices, sets basic auth on HttpUtil, and replaces itself with the main tab screen.
 * On any other State it keeps only the username and clears the saved password and both flags. The
 * two check boxes are tied, so auto-login implies remembering the password.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.app.AppApplication;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = LoginActivity.class.getSimpleName();
    private Button login;
    private EditText username_Text;
    private EditText password_Text;
    private String username;
    private String password;
    private CheckBox rememberpsd;
    private CheckBox autologin;
    private TextView forgetpsd;

    /**
     * Reads and writes the "login" preference map that holds username, password, rememberpsd and
     * autologin.
     */
    private ShareService service;
    Map<String, ?> map = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        service = new ShareService(this);
        forgetpsd = (TextView) findViewById(R.id.textView1);
        forgetpsd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        login = (Button) findViewById(R.id.login);

        forgetpsd.setOnClickListener(this);
        login.setOnClickListener(this);

        password_Text = (EditText) findViewById(R.id.password);
        username_Text = (EditText) findViewById(R.id.username);

        autologin = (CheckBox) findViewById(R.id.autologin);
        // Checking auto-login also checks remember-password. Unchecking auto-login leaves
        // remember-password as it is.
        autologin.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (autologin.isChecked()) {
                    rememberpsd.setChecked(isChecked);
                }
            }
        });

        // The rememberpsd field is first assigned here, after auto-login's listener was set up.
        // That listener only runs on later changes, when this field is already set.
        rememberpsd = (CheckBox) findViewById(R.id.rememberpsd);
        // Unchecking remember-password also clears auto-login, so auto-login is never on without a
        // remembered password.
        rememberpsd.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!(rememberpsd.isChecked())) {
                    autologin.setChecked(false);
                }
            }
        });
        // Both save branches in loadData write all four keys, so a non-empty map is expected to
        // hold username, password and the two Booleans. Restoring rememberpsd before autologin
        // lets the coupling listeners settle to the saved pair.
        map = service.getSharePreference("login");
        if (map != null && !map.isEmpty()) {
            username_Text.setText(map.get("username").toString());
            password_Text.setText(map.get("password").toString());
            rememberpsd.setChecked((Boolean) map.get("rememberpsd"));
            autologin.setChecked((Boolean) map.get("autologin"));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.textView1:
                // 忘记密码
                intent.setClass(mContext, GetCaptchaActivity.class);
                startActivity(intent);
                break;
            case R.id.login:
                // 登录
                username = username_Text.getText().toString().trim();
                password = password_Text.getText().toString().trim();
                if (StringUtils.isEmptyAll(username)) {
                    username_Text.setError(getString(R.string.login_checkNull));
                    username_Text.requestFocus();
                } else if (StringUtils.isEmptyAll(password)) {
                    password_Text.setError(getString(R.string.login_password_text));
                    password_Text.requestFocus();
                } else {
                    loadData();
                }
                break;
            default:
                break;
        }
    }

    private void loadData() {
        // Type=1 is fixed in the query string, and the credentials are added as parameters below.
        final String url = NetRequestConstant.GetLogin + "?Type=1";
        // the client decodes the url before sending it, so Tel and Password go as parameters, which it encodes
        RequestParams params = new RequestParams();
        params.put("Tel", username);
        params.put("Password", password);
        HttpUtil.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // only the endpoint is logged, without the password
                LogUtil.e(TAG, NetRequestConstant.GetLogin, throwable);
                AppToast.toastLongMessage(mContext, "网络连接失败，请检查当前网络！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                // the answer carries the passwords too, so only the status code is logged
                LogUtil.i(TAG, "GetLogin " + statusCode);
                TypeToken<DataPackage<User>> token = new TypeToken<DataPackage<User>>() {
                };
                DataPackage<User> dataPackage = GSONUtils.fromJson(data, token);
                // A fresh local map, not the map field, becomes the new "login" preference entry
                // in both branches.
                Map<String, Object> map = new HashMap<String, Object>();
                if (dataPackage.State == 1) {
                    // The returned User is stored before the IM login so that the callback can
                    // read its IMID, IMPW and Name.
                    user = dataPackage.Body;
                    // The steps after this call do not depend on its result: the user is saved and
                    // the main screen opens whatever the IM login reports, and onError does
                    // nothing.
                    EMChatManager.getInstance().login(user.IMID, user.IMPW, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            AppApplication.getInstance().setUserName(user.IMID);
                            AppApplication.getInstance().setPassword(user.IMPW);
                            // Any exception while loading groups and conversations is swallowed,
                            // so the nickname update still runs.
                            try {
                                // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                                EMGroupManager.getInstance().loadAllGroups();
                                EMChatManager.getInstance().loadAllConversations();
                            } catch (Exception e) {

                            }

                            boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(user.Name.trim());
                            if (!updatenick) {
                                Log.e("LoginActivity", "update current user nick fail");
                            }
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {

                        }
                    });
                    // The whole user object is kept as JSON under "user" in the JYT_Parent
                    // preferences.
                    SharedPreferences.Editor editor = getSharedPreferences("JYT_Parent", MODE_PRIVATE).edit();
                    editor.putString("user", GSONUtils.toJson(user));
                    editor.commit();
                    // The password is saved only when remember-password is checked; otherwise an
                    // empty string is stored.
                    if (rememberpsd.isChecked()) {
                        map.put("password", password);
                    } else {
                        map.put("password", "");
                        map.put("autologin", false);
                    }
                    map.put("username", username);
                    map.put("rememberpsd", rememberpsd.isChecked());
                    // This put replaces the autologin value written a few lines up, so the final
                    // value is always the check box state.
                    map.put("autologin", autologin.isChecked());
                    service.saveSharePreference("login", map);
                    HttpUtil.setBasicAuth(username, password);
                    Intent intent = new Intent(mContext, MainTabHostActivity.class);
                    startActivity(intent);
                    // The login screen finishes after MainTabHostActivity starts, so Back from the
                    // main screen does not return here.
                    mContext.finish();
                } else {
                    // A rejected login keeps the typed username for next time but clears the saved
                    // password and both flags.
                    map.put("username", username);
                    map.put("password", "");
                    map.put("rememberpsd", false);
                    map.put("autologin", false);
                    service.saveSharePreference("login", map);
                    AppToast.toastShortMessage(mContext, dataPackage.CustomMessage);
                }
            }

            @Override
            public void onStart() {
                dialog.show();
            }

            // Runs after either success or failure, so the dialog opened in onStart is always
            // dismissed.
            @Override
            public void onFinish() {
                dialog.dismiss();

            }
        });
    }

    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }
}
