package com.lanmelio.jyt_parent.bean;

/**
 * 新闻实体类
 */
public class NewsBean extends Message{

	private static final long serialVersionUID = 1L;
	public String Image;//图片
	/**
	 * Despite its name, username holds the title.
	 */
	public String username;//标题
	public String content;//简介
	public String datetime;//时间日期
	
}
