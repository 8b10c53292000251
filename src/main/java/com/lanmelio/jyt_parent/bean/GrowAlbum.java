/*
 * Growth album with visibility rules, a student list and photos.
 */
package com.lanmelio.jyt_parent.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 成长相册实体类对象
 * 
 */
public class GrowAlbum implements Serializable {

	private static final long serialVersionUID = 7548242935165459070L;
	public String ID;// 成长相册表标识
	public String Name;// 相册名
	public Long CreatePersonID;// 创建人标识
	/**
	 * Because CreatePersonType is a primitive int, it reads 0 when absent, which matches neither 1
	 * nor 2. VisibleRange likewise reads 0, which falls outside its 1-3 range.
	 */
	public int CreatePersonType;//创建者身份，1-老师；2-家长；
	public int VisibleRange;//可见范围1-仅创建者可见；2-除创建者可见以外，同个班级创建人同一身份可见，包括家长；3-除创建者可见以外，全校家长可见，老师：级长或者老师可见；
	public String[] Students;// 可见学生列表
	public Integer Count;// 图片总数
	public Photo[] Photos;// 照片列表
	public Date Date;// 创建时间

}
