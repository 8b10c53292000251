/*
 * Search result entry. Its state is boxed, so it may be null when absent.
 */
package com.lanmelio.jyt_parent.bean;

/**
 * 搜索实体类
 */
public class SearchBean  extends Message {
	
	private static final long serialVersionUID = 1L;
	public String username;//名字
	public String Image;//图片
	public String datetime;//时间
	public Integer state;
}
