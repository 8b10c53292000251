package com.lanmelio.jyt_parent.imhx.db;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelio.jyt.imhx.bean.User;

public class UserDao {
	private Context context;

	public UserDao(Context context) {
		this.context = context;
	}

	public void saveContact(User user) {
	}

	public void setUserInFor(String userId, ImageView imageView, TextView textView) {
		textView.setText(userId);
	}
}
