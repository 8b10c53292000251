// Stand-in for the IM service's (Easemob 2.x) value callback.
package com.easemob;

public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int errorCode, String errorMsg);
}
