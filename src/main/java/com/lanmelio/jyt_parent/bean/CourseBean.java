/*
 * Course entry holding a name and a class time, both kept as text.
 */
package com.lanmelio.jyt_parent.bean;

/**
 * 课程实体类
 */
public class CourseBean extends Message{
	
	private static final long serialVersionUID = 1L;
	public String Name;//课程名
	public String ClzssTime;//上课时间
}
