/*
 * A small menu window with two entries, "mine" and "about". Each entry opens its screen and closes
 * the menu. A touch that no child view handles also closes it.
 */
package com.lanmelio.jyt_parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanmelio.jyt_parent.R;

public class MoreActivity extends BaseActivity {
	private TextView mine;// 我
	private TextView about;// 关于

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		mine = (TextView) findViewById(R.id.mine);
		about = (TextView) findViewById(R.id.about);
		mine.setOnClickListener(this);
		about.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		// Stretches the window to the full screen width while keeping its current height.
		getWindow().setLayout(mScreenWidth, getWindow().getAttributes().height);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.mine:
			// 我
			intent.setClass(this, MineActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.about:
			// 关于
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
