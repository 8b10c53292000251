/*
 * Child record that is neither a Message nor Serializable, and includes class and school ids.
 * Every field is marked @Expose and boxed, so any of them may be null.
 */
package com.lanmelio.jyt_parent.bean;

import com.google.gson.annotations.Expose;

import java.util.Date;

/**
 * 孩子实体类对象
 */
public class Student{
	
	@Expose
	public Long ID;//孩子表标识
	@Expose
	public String Name;//姓名
	@Expose
	public Integer Sex;//性别 0-女；1-男；
	@Expose
	public Date Birthday;//出生日期
	@Expose
	public String ClzssName;//班级
	@Expose
	public String SchoolName;
	@Expose
	public String StudentNumber;//学号
	@Expose
	public String Photo;// 照片
	@Expose
	public Long ClzssID;
	@Expose
	public Long SchoolID;

}
