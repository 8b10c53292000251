/*
 * Notice detail with content, a school name and a photo-display flag that is false by default.
 */
package com.lanmelio.jyt_parent.bean;

import java.util.Date;

public class NoticeDetailBean extends Message {

	private static final long serialVersionUID = 1L;
	public Long ID;
	public String Title;
	public String Content;
	public Date Date;
	public String Photo;//图片
	public String SchoolName;
	public boolean IsShowPhotoInDetail;

}
