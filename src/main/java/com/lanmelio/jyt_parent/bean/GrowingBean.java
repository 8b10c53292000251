/*
 * Growth record like AlbumBean, but with a String ID and an Integer count.
 */
package com.lanmelio.jyt_parent.bean;

import java.util.Date;

/**
 * 成长档案实体类
 */
public class GrowingBean extends Message{
		
	private static final long serialVersionUID = 1L;
	public String ID;
	public int CreatePersonID;
	public String Name;
	public String Photo;
	public Integer Count;
	public Date Date;//创建时间

}
