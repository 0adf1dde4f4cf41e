/*
 * Mutable holder of seven string fields describing an app release, each with a plain getter and
 * setter and no checks, so any field may be null and values such as size or version code stay
 * unparsed text; XMLParse.getAppVersion returns a list of these.
 */
package com.ixrivik.invest.model;

public class UpdateApp {

	/**
	 * 应用大小
	 */
	private String appSize;
	/**
	 * 版本ID
	 */
	private String version_id;
	/**
	 * 应用的MD5
	 */
	private String app_md5;
	/**
	 * 新版下载地址
	 */
	private String version_url;
	/**
	 * app名称
	 */
	private String app_name;
	/**
	 * 发布时间
	 */
	private String release_time;

	/**
	 * Kept as text like the other fields, so nothing here orders versions numerically: "10" sorts
	 * before "9" if compared as strings.
	 */
	private String  version_code;

	
	
	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getVersion_id() {
		return version_id;
	}

	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}

	public String getApp_md5() {
		return app_md5;
	}

	public void setApp_md5(String app_md5) {
		this.app_md5 = app_md5;
	}

	public String getVersion_url() {
		return version_url;
	}

	public void setVersion_url(String version_url) {
		this.version_url = version_url;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getRelease_time() {
		return release_time;
	}

	public void setRelease_time(String release_time) {
		this.release_time = release_time;
	}

}
