/*
 * Member profile used as a contact-list friend, holding identity, login, location, role and shop
 * fields plus an initial letter. All fields are private and reached through getter/setter pairs
 * that only read or assign the field, with no checks or conversion. Gson reads the fields
 * themselves, so JSON keys follow the capitalised field names such as MemberGUID and NichName,
 * while alpha stays lowercase.
 */
package com.lanmelio.jyt_parent.bean;

public class ContactFriendBean extends Message {
	
	private static final long serialVersionUID = -5207212734570582436L;
	
	private String MemberGUID;
	private String CommunityGUID;
	private String Password;
	private String PhoneNo;
	private String IDCard;
	private String NichName;
	private String Birthday;
	private String Remark;
	private String Location;
	private String Province;
	private String City;
	private String District;
	/**
	 * Role, HomeLatitude and HomeLongitude are boxed Integers, so absent values stay null rather
	 * than 0. Sex is a primitive boolean that defaults to false.
	 */
	private Integer Role;
	private String AutCode;
	private String AreaID;
	private String ShopUnion;
	private boolean Sex;
	private String ShopId;
	private String Photo;
	/**
	 * The coordinates are Integers, so they cannot hold fractional degrees.
	 */
	private Integer HomeLatitude;
	private Integer HomeLongitude;
	/** 首字母 */
	private String alpha;
	
	/**
	 * Nothing in this class derives alpha from NichName. Whoever builds the list must set it, or
	 * it stays null.
	 */
	public String getAlpha() {
		return alpha;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}

	public String getMemberGUID() {
		return MemberGUID;
	}

	/**
	 * The parameter is named GUID but is stored as MemberGUID.
	 */
	public void setMemberGUID(String GUID) {
		MemberGUID = GUID;
	}

	public String getNichName() {
		return NichName;
	}

	public void setNichName(String nichName) {
		NichName = nichName;
	}

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getAutCode() {
		return AutCode;
	}

	public void setAutCode(String autCode) {
		AutCode = autCode;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getCommunityGUID() {
		return CommunityGUID;
	}

	public void setCommunityGUID(String communityGUID) {
		CommunityGUID = communityGUID;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public Integer getHomeLatitude() {
		return HomeLatitude;
	}

	public void setHomeLatitude(Integer homeLatitude) {
		HomeLatitude = homeLatitude;
	}

	public Integer getHomeLongitude() {
		return HomeLongitude;
	}

	public void setHomeLongitude(Integer homeLongitude) {
		HomeLongitude = homeLongitude;
	}

	public String getIDCard() {
		return IDCard;
	}

	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getPhoneNo() {
		return PhoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public Integer getRole() {
		return Role;
	}

	public void setRole(Integer role) {
		Role = role;
	}

	/**
	 * This boolean getter uses the is-prefix, so it is isSex rather than getSex.
	 */
	public boolean isSex() {
		return Sex;
	}

	public void setSex(boolean sex) {
		Sex = sex;
	}

	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		ShopId = shopId;
	}

	public String getShopUnion() {
		return ShopUnion;
	}

	public void setShopUnion(String shopUnion) {
		ShopUnion = shopUnion;
	}

}
