// Stand-in for the camera service's (EZVIZ) camera list screen: there are no cameras here, so it
// shows the access token it was given.
package com.videogo.ui.cameralist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.videogo.openapi.EzvizAPI;

public class CameraListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("监控列表\n" + EzvizAPI.getInstance().getAccessToken());
		setContentView(text);
	}
}
