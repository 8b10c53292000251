// Stand-in for the camera service's (EZVIZ) push client: there is no push server here.
package com.videogo.androidpn;

import android.content.Context;

public class AndroidpnUtils {
	public static void startPushServer(Context context) {
	}
}
