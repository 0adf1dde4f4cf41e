/*
 * Plain holder for one user's fields, all strings, with no validation or defaults. The password is
 * kept exactly as set and returned as is by getPassword, so any hashing or masking happens outside
 * this class.
 */
package com.ixrivik.invest.model.domain;

/**
 * 用户信息
 */
public class User {
	private String id;
	private String mobile;
	private String name;
	private String password;
	private String portraitID;
	/**
	 * Free text; no set of values is enforced.
	 */
	private String sex;
	private String creatDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPortraitID() {
		return portraitID;
	}

	public void setPortraitID(String portraitID) {
		this.portraitID = portraitID;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCreatDate() {
		return creatDate;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}
}
