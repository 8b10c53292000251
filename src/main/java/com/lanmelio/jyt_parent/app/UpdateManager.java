package com.lanmelio.jyt_parent.app;

import android.content.Context;

public class UpdateManager {
	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdate() {
	}
}
