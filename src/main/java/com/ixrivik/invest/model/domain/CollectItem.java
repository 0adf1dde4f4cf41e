/*
 * Holds one favourite as CollectListHandler fills it; BOOK_INFO_ID is stored as news_id, and only
 * the id and title can be read back.
 */
package com.ixrivik.invest.model.domain;

/**
 * 收藏信息
 */
public class CollectItem {
	private String news_id;
	private String title;
	private String author;
	private String publish;
	private String user_id;

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
