/*
 * Shows the signed-in parent's profile: phone and relationship, plus the photo, name, birthday and
 * sex of the first student on the account. Tapping the password row opens the set-new-password
 * screen. The exit button logs out, opens the login screen and finishes the tracked activities.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.app.AppApplication;
import com.lanmelio.jyt_parent.app.AppManager;
import com.lanmelio.jyt_parent.constant.Constant;
import com.lanmelio.jyt_parent.utils.ImageLoadOptions;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MineActivity extends BaseActivity {
	private TextView backtext;
	private Button finish;// 退出
	private TextView userphone_text;
	private String userphone;
	private TextView relation_text;
	private String relation;
	private TextView sex_text;
	private TextView birthday_text;
	private String birthday;
	private String sex;

	private String babyname;
	private TextView babyname_text;

	private ImageView babyhead_image;
	private String babyhead;

	private RelativeLayout psdlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine);
		userphone = getCurrentUser().Tel;
		relation = getCurrentUser().Relationship;

		// Only the first student is shown, so the current user must have at least one entry in
		// Students.
		babyhead = getCurrentUser().Students[0].Photo;
		babyname = getCurrentUser().Students[0].Name;
		// Formats the birthday as year-month-day, for example 2015-03-08, using the device's
		// default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		birthday = sdf.format(getCurrentUser().Students[0].Birthday);
		// Sex is compared as text, so it is converted to a string here for the "0" check in
		// initTextView.
		sex = getCurrentUser().Students[0].Sex.toString();
		psdlayout = (RelativeLayout) findViewById(R.id.psdlayout);

		psdlayout.setOnClickListener(this);

		finish = (Button) findViewById(R.id.finish);
		finish.setOnClickListener(this);

		initTitle();
		Title();
		initTextView();

	}

	public void initTextView() {
		// 手机号
		userphone_text = (TextView) findViewById(R.id.phone);
		userphone_text.setText(userphone);
		// 与宝宝关系
		relation_text = (TextView) findViewById(R.id.relation);
		relation_text.setText(relation);
		// 宝宝头像
		babyhead_image = (ImageView) findViewById(R.id.headimage);

		// The photo value is appended to Constant.HTTP to build the full image address.
		ImageLoader.getInstance().displayImage(Constant.HTTP + babyhead, babyhead_image,
				ImageLoadOptions.getHeaderOptions());
		// 宝宝姓名
		babyname_text = (TextView) findViewById(R.id.name);
		babyname_text.setText(babyname);
		// 宝宝生日
		birthday_text = (TextView) findViewById(R.id.birthday);
		birthday_text.setText(birthday);
		// 宝宝性别
		sex_text = (TextView) findViewById(R.id.sex);
		// "0" is shown as 女 (female); any other value is shown as 男 (male).
		if (sex.equals("0")) {
			sex_text.setText("女");
		} else {
			sex_text.setText("男");
		}
	}

	public void Title() {
		backtext = (TextView) findViewById(R.id.title);
		backtext.setText(getResources().getString(R.string.mine));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.psdlayout:

			intent.setClass(this, SetNewPsdActivity.class);
			startActivity(intent);
			break;
		case R.id.finish:

			// Logs out first, then opens the login screen, then finishes the activities that
			// AppManager tracks.
			AppApplication.getInstance().logout(null);
			startAnimActivity(LoginActivity.class);
			AppManager.getAppManager().finishAllActivity();
			break;
		default:
			break;
		}
	}

}
