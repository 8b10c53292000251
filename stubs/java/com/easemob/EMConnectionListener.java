// Stand-in for the IM service's (Easemob 2.x) connection listener.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
