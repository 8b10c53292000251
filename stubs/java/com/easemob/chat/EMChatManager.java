// Stand-in for the IM service's (Easemob 2.x) chat manager: it keeps the signed-in IM user and
// the messages sent to each conversation in memory; there is no IM server here.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final List<EMConnectionListener> listeners = new ArrayList<EMConnectionListener>();
	private final Map<String, List<EMMessage>> conversations = new HashMap<String, List<EMMessage>>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Succeeds at once on the calling thread, whereas Easemob's login is asynchronous and checks
	 * the password with its server.
	 */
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
		return true;
	}

	/** Sends while an IM user is signed in: the message joins its receiver's conversation. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (currentUser == null) {
			callback.onError(-1, "未登录");
			return;
		}
		List<EMMessage> conversation = conversations.get(message.receipt);
		if (conversation == null) {
			conversation = new ArrayList<EMMessage>();
			conversations.put(message.receipt, conversation);
		}
		conversation.add(message);
		callback.onSuccess();
	}

	public void addConnectionListener(EMConnectionListener listener) {
		listeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		listeners.remove(listener);
	}
}
