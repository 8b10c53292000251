/*
 * Carries one pushed message record: a numeric ID and group ID, the receiving and sending member
 * GUIDs, the receive time kept as a plain string, a name and an IMID. Values are filled in field
 * by field through the setters, with no parsing or checks.
 */
package com.lanmelio.jyt_parent.bean;

/**
 * 推送消息实体类
 */
public class MessagePushBean {
	private int ID;
	private int groupID;
	private String tomemberGUID;
	private String frommemberGUID;
	private String receiveTime;
	private String name;
	private String IMID;

	public void setID(int ID) {
		this.ID = ID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public void setTomemberGUID(String tomemberGUID) {
		this.tomemberGUID = tomemberGUID;
	}

	public void setFrommemberGUID(String frommemberGUID) {
		this.frommemberGUID = frommemberGUID;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIMID(String IMID) {
		this.IMID = IMID;
	}
}
