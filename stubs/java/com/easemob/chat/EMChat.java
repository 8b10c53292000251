// Stand-in for the IM service's (Easemob 2.x) SDK entry: there is no IM server here.
package com.easemob.chat;

public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public void setAppInited() {
	}
}
