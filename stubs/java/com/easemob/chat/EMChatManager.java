// Stand-in for the IM service's (Easemob 2.x) chat manager: it keeps the signed-in IM user
// in memory; there is no IM server here.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final List<EMConnectionListener> listeners = new ArrayList<EMConnectionListener>();
	private String currentUser;
	private String nick;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.trim().isEmpty() || password == null || password.isEmpty()) {
			callback.onError(-1, "用户名或密码为空");
			return;
		}
		currentUser = userName;
		callback.onSuccess();
	}

	public void logout(EMCallBack callback) {
		currentUser = null;
		nick = null;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void loadAllConversations() {
	}

	public boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		this.nick = nick;
		return true;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		listeners.add(listener);
	}
}
