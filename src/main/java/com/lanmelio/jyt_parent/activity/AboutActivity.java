/*
 * Shows the about screen: the title comes from a string resource and the version label from the
 * installed package's version name, read through the application singleton.
 */
package com.lanmelio.jyt_parent.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lanmelio.jyt_parent.R;
import com.lanmelio.jyt_parent.app.AppApplication;

/**
 * @Description: 关于（应用名称和版本）
 */
public class AboutActivity extends BaseActivity {
	private TextView title;
	private TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		Title();
		version = (TextView) findViewById(R.id.version);
		// If the package lookup fails, getPackageInfo returns an empty PackageInfo, whose
		// versionName is null.
		version.setText("版本 " + AppApplication.getInstance().getPackageInfo().versionName);
	}

	public void Title() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.about));
		initTitle();
	}
}
