package com.lanmelio.jyt_parent.bean;

/**
 * 出入实体类
 */
public class InOutBean extends Message{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Times and date are kept as strings; nothing here parses or compares them.
	 */
	public String InTime;//进入时间
	public String OutTime;//出去时间
	public String Date;//当天日期
	public String InPhoto;//进入照片
	public String OutPhoto;//出门照片
}
