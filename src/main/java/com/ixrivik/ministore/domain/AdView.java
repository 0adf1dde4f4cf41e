/*
 * Holds one display item of an ad: its jump address, click event type, image address and text.
 * AdJsonApi.getAd sets each one from the key with the same upper-case name, and if any of the four
 * is missing the whole parse returns null.
 */
package com.ixrivik.ministore.domain;

import net.ixrivik.framework.network.NetworkData;

public class AdView extends NetworkData {

	/**
	 * 跳转地址
	 */
	private String JUMPURL;

	/**
	 * 点击事件类型
	 */
	private String CLICKEVENT;

	/**
	 * 图片地址
	 */
	private String IMAGEURL;

	/**
	 * 文字内容
	 */
	private String WORD;

	public String getJUMPURL() {
		return JUMPURL;
	}

	public void setJUMPURL(String jUMPURL) {
		JUMPURL = jUMPURL;
	}

	public String getCLICKEVENT() {
		return CLICKEVENT;
	}

	public void setCLICKEVENT(String cLICKEVENT) {
		CLICKEVENT = cLICKEVENT;
	}

	public String getIMAGEURL() {
		return IMAGEURL;
	}

	public void setIMAGEURL(String iMAGEURL) {
		IMAGEURL = iMAGEURL;
	}

	public String getWORD() {
		return WORD;
	}

	public void setWORD(String wORD) {
		WORD = wORD;
	}
}
