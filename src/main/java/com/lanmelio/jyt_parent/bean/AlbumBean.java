/*
 * Album record with a creator id, name, photo, a count kept as a String and a creation Date, on
 * top of the fields inherited from Message.
 */
package com.lanmelio.jyt_parent.bean;

import java.util.Date;

public class AlbumBean extends Message{
	/**
	 * 成长相册实体类
	 */
	private static final long serialVersionUID = 1L;
	public int CreatePersonID;
	public Long ID;
	public String Name;
	public String Photo;
	public String Count;
	public Date Date;//创建时间

}
