/*
 * Message history entry with a title, content, receive flag, photo path, type code, date, count
 * and a nested Contact.
 */
package com.lanmelio.jyt_parent.bean;

import java.util.Date;

public class History extends Message {
	private static final long serialVersionUID = 1L;
	public Long ID;
	public String Title;// 标题；
	public String Content;// 内容；
	public boolean IsReceive;// 是否接收
	public String Photo;// “/ThemeAlbumTest/20161125/8bde14e5-2d5b-4e6e-bd5f-
						// 7f4a6f11bfae.Jpeg
	public int MsgType;// 消息类型1-普通消息；2-成长相册申请消息；3-请求通话；4-重要通知；6-活动申请
	public Date Date;// "2016-12-29T15:08:12.32"
	public int Count;
	public Contact Contact;

}
