/*
 * Contact entry with an id, name, IM id and photo, plus optional post, relationship and phone
 * fields.
 */
package com.lanmelio.jyt_parent.bean;

/**
 * 通讯录好友实体
 * 
 */
public class Contact extends Message {

	private static final long serialVersionUID = 1L;
	public Long ID;
	public String Name;
	public String IMID;
	public String Photo;
	public String Post;// 如果是教师才有，家长可能没有该值；
	public String Relationship;// 与学生的关系。家长才有...
	public String Tel;//家长电话
	/**
	 * Sets only IMID, Name and Photo; ID, Post, Relationship and Tel stay null.
	 */
	public Contact(String iMID, String name, String photo) {
		IMID = iMID;
		Name = name;
		Photo = photo;
	}

	public Contact() {}

}
