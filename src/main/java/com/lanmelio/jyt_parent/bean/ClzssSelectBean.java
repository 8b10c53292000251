/*
 * Query result entry. Its state is a boxed Integer, so it may be null.
 */
package com.lanmelio.jyt_parent.bean;

/**
 * 查询实体类
 */
public class ClzssSelectBean extends Message{
	
	private static final long serialVersionUID = 1L;
	public String username;//名字
	public String Image;//图片
	public String datetime;//时间
	public Integer state;
}
