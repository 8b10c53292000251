/*
 * Album attributes for an add request, all held as boxed types.
 */
package com.lanmelio.jyt_parent.bean;

import java.io.Serializable;

/**
 * 请求的成长相册实体类对象属性
 * 
 */
public class GrowAlbumAttrAdd implements Serializable {

	private static final long serialVersionUID = 7548242935165459070L;
	public String Name;// 相册名
	public Long CreatePersonID;// 创建人标识
	public Integer CreatePersonType;// 创建者身份，1-老师；2-家长；
	public Integer VisibleRange;//可见范围1-仅创建者可见；2-除创建者可见以外，同个班级创建人同一身份可见，包括家长；3-除创建者可见以外，全校家长可见，老师：级长或者老师可见；
	public Long ClzssID;
	
	/**
	 * The argument order differs from the field order: name, type, creator id, class id,
	 * visibility. Creator id and class id are both Long, so swapping them still compiles.
	 */
	public GrowAlbumAttrAdd(String name, Integer createPersonType, Long createPersonID, Long clzssID, Integer visibleRange) {
		Name = name;
		CreatePersonType = createPersonType;
		CreatePersonID = createPersonID;
		ClzssID = clzssID;
		VisibleRange=visibleRange;
	}
}
