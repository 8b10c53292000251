/*
 * Holds one app record: a numeric object id and type, text content and the message time kept as a
 * plain string, filled only through setters.
 */
package com.lanmelio.jyt_parent.bean;

/**
 * 应用记录实体类
 */
public class MyAppBean {
	private int objectId;
	private String content;
	private int type;
	private String msgTime;

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
}
