/*
 * Holds one analyst's profile as plain string fields, each with a getter and setter that store and
 * return the value unchanged. No field is checked or converted, so numbers such as age and dates
 * such as birthday stay text, and every field is null until set.
 */
package com.ixrivik.invest.model.domain;

public class Analyst {
	/**
	 * The identifier is kept as a string, and nothing here ensures it is present or unique.
	 */
	private String useID;
	private String use_mobile;
	private String use_sex;
	private String use_email;
	private String age;
	private String education;
	private String work_EXPERIENCE;
	private String birthday;
	private String work_EXPER_YEAY;
	/**
	 * The current page and the page count travel on the entity itself as strings, so callers must
	 * parse them before doing any arithmetic.
	 */
	private String pageNow;
	private String pageAll;
	private String name;
	private String introduce;
	/**
	 * The image location is stored as given, with no format check.
	 */
	private String img_url;
	public String getUseID() {
		return useID;
	}
	public void setUseID(String useID) {
		this.useID = useID;
	}
	public String getUse_sex() {
		return use_sex;
	}
	public void setUse_sex(String use_sex) {
		this.use_sex = use_sex;
	}
	public String getUse_mobile() {
		return use_mobile;
	}
	public void setUse_mobile(String use_mobile) {
		this.use_mobile = use_mobile;
	}
	public String getUse_email() {
		return use_email;
	}
	public void setUse_email(String use_email) {
		this.use_email = use_email;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public String getWork_EXPERIENCE() {
		return work_EXPERIENCE;
	}
	public void setWork_EXPERIENCE(String work_EXPERIENCE) {
		this.work_EXPERIENCE = work_EXPERIENCE;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getWork_EXPER_YEAY() {
		return work_EXPER_YEAY;
	}
	public void setWork_EXPER_YEAY(String work_EXPER_YEAY) {
		this.work_EXPER_YEAY = work_EXPER_YEAY;
	}
	public String getPageNow() {
		return pageNow;
	}
	public void setPageNow(String pageNow) {
		this.pageNow = pageNow;
	}
	public String getPageAll() {
		return pageAll;
	}
	public void setPageAll(String pageAll) {
		this.pageAll = pageAll;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
