/*
 * Holds one topic or reply as strings only, including the paging values, counts and floor, so
 * callers convert them before any arithmetic or comparison. No field is checked or defaulted;
 * anything never set stays null.
 */
package com.ixrivik.invest.model.domain;

/**
 * 话题信息
 */
public class TopicItem {
	/**
	 * Paging values are carried on each item, so the paging state of a page is read from its
	 * items.
	 */
	private String pageNow;
	private String pageAll;
	private String id;
	private String author;
	private String title;
	/**
	 * Counts are strings, so sorting them as text puts 10 before 9.
	 */
	private String clickNum;
	private String replyNum;
	private String topic;
	private String imgURL;
	/**
	 * The lastUpatePerson spelling is part of both accessor names, so callers must use it as
	 * written.
	 */
	private String lastUpatePerson;
	private String date;
	/**
	 * Stored as given; nothing here derives it from the item's position.
	 */
	private String floor;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClickNum() {
		return clickNum;
	}

	public void setClickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public String getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(String replyNum) {
		this.replyNum = replyNum;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getLastUpatePerson() {
		return lastUpatePerson;
	}

	public void setLastUpatePerson(String lastUpatePerson) {
		this.lastUpatePerson = lastUpatePerson;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}
}
