/*
 * Describes one reference source by its name, search and detail addresses, logo, introduction,
 * text encoding and offline flag. The no-argument constructor leaves every string null and the
 * flag false. The seven-argument constructor fills every field except id, which only setId
 * assigns.
 */
package com.ixrivik.invest.model.domain;

public class Cyclopedia {
	private String id;
	private String name;
	private String dict_searck_url;
	private String detail_url;
	private String logo;
	private String introduce;
	private String encode;
	//是否打开了离线模式
	private boolean offModel = false;

	public Cyclopedia() {

	}
	public Cyclopedia(String _name, String _dict_searck_url,
					  String _detail_url, String _logo, String _introduce, String _encode,boolean _offModel) {
		name = _name;
		dict_searck_url = _dict_searck_url;
		detail_url = _detail_url;
		logo = _logo;
		introduce = _introduce;
		encode = _encode;
		offModel = _offModel;
	}

	/**
	 * Stays false unless it is passed to the full constructor or set later.
	 */
	public boolean isOffModel() {
		return offModel;
	}
	public void setOffModel(boolean offModel) {
		this.offModel = offModel;
	}
	/**
	 * The encoding name is stored as text; nothing here checks that it names a real charset.
	 */
	public String getEncode() {
		return encode;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDict_searck_url() {
		return dict_searck_url;
	}

	public void setDict_searck_url(String dict_searck_url) {
		this.dict_searck_url = dict_searck_url;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
