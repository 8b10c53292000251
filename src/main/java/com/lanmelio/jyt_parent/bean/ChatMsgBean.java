/*
 * Plain holder for one chat message: its text, send time, sender details and file path, plus flags
 * for group chat and for messages the user sent. Unlike most beans here, it neither extends
 * Message nor implements Serializable. So it carries no CustomCode or State fields and cannot go
 * through Java object serialization.
 */
package com.lanmelio.jyt_parent.bean;

/**
 * 聊天信息实体类
 */
public class ChatMsgBean {

	/**
	 * mmsId is 0 until set.
	 */
	private int mmsId;
	/**
	 * 内容
	 */
	private String content;
	/**
	 * 发送的时间
	 */
	private String msgTime;
	private String fromHeadUrl;
	/**
	 * Sender identity is kept as a GUID string, separate from the display name and head image URL.
	 */
	private String fromMemberGUID;
	private String fromName;
	private String filePath;

	private boolean isGroup;// 是不是群组

	/**
	 * The boolean accessors are named getSend/setSend and isGroup/setGroup. The backing isSend
	 * field is declared further down, which Java permits.
	 */
	public boolean getSend() {
		return isSend;
	}

	public void setSend(boolean send) {
		isSend = send;
	}

	private boolean isSend;// 是否是自己发送的
	public String getFromHeadUrl() {
		return fromHeadUrl;
	}

	public void setFromHeadUrl(String fromHeadUrl) {
		this.fromHeadUrl = fromHeadUrl;
	}

	public String getFromMemberGUID() {
		return fromMemberGUID;
	}

	public void setFromMemberGUID(String fromMemberGUID) {
		this.fromMemberGUID = fromMemberGUID;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getMmsId() {
		return mmsId;
	}

	public void setMmsId(int mmsId) {
		this.mmsId = mmsId;
	}

	private String belongId;
	private String chatObjectId;// 聊天对象的id
	/**
	 * msgType and status are plain ints that start at 0; this class defines no values for them.
	 */
	private int msgType;// 消息类型
	private int status;// 状态

	public String getBelongId() {
		return belongId;
	}

	public void setBelongId(String belongId) {
		this.belongId = belongId;
	}

	public String getChatObjectId() {
		return chatObjectId;
	}

	public void setChatObjectId(String chatObjectId) {
		this.chatObjectId = chatObjectId;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}
}
