/*
 * Notice list entry. Its type and count fields have lowercase names, so their JSON keys are
 * lowercase too.
 */
package com.lanmelio.jyt_parent.bean;

import java.util.Date;

public class NoticeBean extends Message {

	private static final long serialVersionUID = 1L;
	public Long ID;
	public String Title;
	public Date Date;
	public int type;
	public String Photo;
	public String UserName;
	public int count;

}
