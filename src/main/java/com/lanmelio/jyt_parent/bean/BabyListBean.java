/*
 * Baby list entry. Its datetime stays a String, and state is false unless set.
 */
package com.lanmelio.jyt_parent.bean;

/**
 * 宝贝实体类
 */
public class BabyListBean extends Message{
	
	private static final long serialVersionUID = 1L;
	public Long ID;
	public String Name;
	public String Photo;//图片
	public String datetime;//时间
	public boolean state;

}
