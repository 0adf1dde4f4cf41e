/*
 * Plain holder for one news entry filled by NewsListHandler, one setter per XML field:
 * BOOK_INFO_ID goes to id, BOOK_IMG to book_img and CREATED_DATE to date. Every value stays a
 * string, so the date and image address are neither parsed nor checked here.
 */
package com.ixrivik.invest.model.domain;

/**
 * 资讯信息
 */
public class NewsItem {
	private String id;
	private String title;
	private String remark;
	private String synopsis;
	private String book_img;
	private String date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getBook_img() {
		return book_img;
	}

	public void setBook_img(String book_img) {
		this.book_img = book_img;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
