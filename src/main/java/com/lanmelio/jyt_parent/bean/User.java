package com.lanmelio.jyt_parent.bean;

import com.google.gson.annotations.Expose;

/**
 * 当前登录用户实体类对象
 */
public class User extends Message {

	private static final long serialVersionUID = -7376793457864884441L;

	@Expose
	public Long ID;//教师表标识
	@Expose
	public String Name;//教师名称
	@Expose
	public Integer Sex;//性别 0-女；1-男
	@Expose
	public String Birthday;//出生日期
	@Expose
	public String Password;//登录密码
	@Expose
	public String Photo;// 照片
	@Expose
	public String Adress;//地址
	@Expose
	public Long SchoolID;//学校外键
	@Expose
	public String Tel;//联系电话
	@Expose
	public String ClzssName;
	/**
	 * IsActivy is a boxed Boolean, so it is null rather than false when absent.
	 */
	@Expose
	public Boolean IsActivy;//是否激活 True:是；False:否；默认：false
	/**
	 * Type codes here (0 teacher, 1 parent) differ from CreatePersonType in the album beans (1
	 * teacher, 2 parent).
	 */
	@Expose
	public Integer Type;//身份：0代表老师，1代表家长，2代表管理员
	@Expose
	public String Relationship;//与学生的关系
	@Expose
	public String IMID;  // 腾讯IMID
	@Expose
	public String StudentNumber;//学号
	@Expose
	public String Remark;//备注
	@Expose
	public String IMPW; // 腾讯IM密码
	@Expose
	public Student[] Students;//学生列表

}
