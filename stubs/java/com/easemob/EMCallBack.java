// Stand-in for the IM service's (Easemob 2.x) callback; the real SDK is not served by any registry.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
