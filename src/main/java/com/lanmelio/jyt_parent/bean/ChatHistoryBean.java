/*
 * Holds one row of the conversation list: the last content and its date as text, the peer's name,
 * IMID and photo, and whether the row is a group. Values go in only through the setters.
 */
package com.lanmelio.jyt_parent.bean;

/**
 * 会话列表实体类
 */
public class ChatHistoryBean {
	private String content;
	private String date;
	private String objectName;
	private String objectIMID;
	private String objectPhoto;
	private boolean isGroup;

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public void setObjectIMID(String objectIMID) {
		this.objectIMID = objectIMID;
	}

	public void setObjectPhoto(String objectPhoto) {
		this.objectPhoto = objectPhoto;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}
}
