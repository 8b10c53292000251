/*
 * Expert detail record with contact, address and position data. Keys follow the field names as
 * spelled, such as WorkAdress and Eamil. Latitude and Longitude are primitive floats that default
 * to 0.
 */
package com.lanmelio.jyt_parent.bean;

public class CropDetailBean extends Message {

	/**
	 * 专家详情实体类
	 */
	private static final long serialVersionUID = 1L;
	public int ID;
	public String Name;
	public String Password;
	public String ExpertType;
	public String Province;
	public String City;
	public String District;
	public String WorkAdress;
	public String Introduction;
	public String Tel;
	public String Eamil;
	public String Photo;
	public float Latitude;
	public float Longitude;

}
