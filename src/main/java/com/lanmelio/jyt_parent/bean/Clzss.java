/*
 * Class reference with an id and a name. It is Serializable but not a Message subclass, and both
 * fields are marked @Expose for Gson.
 */
package com.lanmelio.jyt_parent.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 孩子班级实体类对象
 */
public class Clzss implements Serializable {
	
	private static final long serialVersionUID = 7548242935165459070L;

	@Expose
	public Long ID;//班级表标识
	@Expose
	public String Name;//班级名称
	
}
