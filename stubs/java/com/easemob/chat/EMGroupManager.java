// Stand-in for the IM service's (Easemob 2.x) group manager: the stand-in has no groups.
package com.easemob.chat;

import com.easemob.EMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}

	/**
	 * Answers at once with no groups, whereas Easemob fetches them from its server.
	 */
	public void asyncGetGroupsFromServer(EMValueCallBack<List<EMGroup>> callback) {
		callback.onSuccess(new ArrayList<EMGroup>());
	}
}
