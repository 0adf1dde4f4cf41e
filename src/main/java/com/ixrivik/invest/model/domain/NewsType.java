/*
 * Carries one news category's id, name, description and image location as strings, each stored and
 * returned unchanged and null until set.
 */
package com.ixrivik.invest.model.domain;

/**
 * 资讯分类信息
 */
public class NewsType {
	/**
	 * 类型的ID
	 */
	private String type_id;
	/**
	 * 类型的名称
	 */
	private String type_dis;
	/**
	 * 类型的描述信息
	 */
	private String type_intro;
	/**
	 * The image location has no comment of its own and, like the other fields, is not validated.
	 */
	private String img_url;

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_dis() {
		return type_dis;
	}

	public void setType_dis(String type_dis) {
		this.type_dis = type_dis;
	}

	public String getType_intro() {
		return type_intro;
	}

	public void setType_intro(String type_intro) {
		this.type_intro = type_intro;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
