package com.lanmelio.jyt.imhx;

/**
 * Intent extra names shared by the chat screens.
 */
public class IMConstant {
	/** 聊天类型的 extra 名，1 为单聊 */
	public static final String CHAT_TYPE = "chatType";
}
