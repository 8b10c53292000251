/*
 * Holds one app version record: id, app name, numeric version code, version name, download URL and
 * description, each reached through a getter/setter pair.
 */
package com.lanmelio.jyt_parent.bean;

import com.google.gson.annotations.Expose;

public class AppVersionBean extends Message {
	
	private static final long serialVersionUID = -8192262984677131631L;

	@Expose
	private long id;
	@Expose
	private String app_name;
	@Expose
	private int version_code;
	@Expose
	private String version_name;
	@Expose
	private String download_url;
	@Expose
	private String desc;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getAppName() {
		return app_name;
	}
	public void setAppName(String appName) {
		this.app_name = appName;
	}
	public int getVersionCode() {
		return version_code;
	}
	public void setVersionCode(int versionCode) {
		this.version_code = versionCode;
	}
	public String getVersionName() {
		return version_name;
	}
	public void setVersionName(String versionName) {
		this.version_name = versionName;
	}
	public String getDownLoadUrl() {
		return download_url;
	}
	public void setDownLoadUrl(String downLoadUrl) {
		this.download_url = downLoadUrl;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	

}
