/*
 * Expert summary: a primitive int ID, name, expert type and photo.
 */
package com.lanmelio.jyt_parent.bean;

public class CropBean extends Message {

	/**
	 * 专家实体类
	 */
	private static final long serialVersionUID = 1L;
	public int ID;
	public String Name;
	public String ExpertType;
	public String Photo;

}
