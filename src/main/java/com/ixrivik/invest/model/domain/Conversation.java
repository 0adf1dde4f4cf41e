/*
 * Holds one conversation summary between two users as string fields: each side's id, name and
 * image, a read flag, a thread id, paging values, a count, a date and the last content. The
 * getters and setters pass values through unchanged, and every field is null until set.
 */
package com.ixrivik.invest.model.domain;

public class Conversation {
	private String msgid;
	/**
	 * These fields are capitalized, and their setters take lowercase parameters. Those are
	 * separate identifiers, so assigning without this still writes the field.
	 */
	private String FromUserImg;
	private String ToUserImg;
	private String from_userName;
	private String to_userName;
	private String from_userID;
	private String to_userID;
	/**
	 * The read flag is kept as text, and no values are checked here.
	 */
	private String is_Read;
	private String threadID;
	private String img_url;
	private String pageNow;
	private String pageAll;
	/**
	 * The count is kept as a string; parse it before any arithmetic.
	 */
	private String sum;
	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getFromUserImg() {
		return FromUserImg;
	}
	public void setFromUserImg(String fromUserImg) {
		FromUserImg = fromUserImg;
	}
	public String getToUserImg() {
		return ToUserImg;
	}
	public void setToUserImg(String toUserImg) {
		ToUserImg = toUserImg;
	}
	public String getFrom_userName() {
		return from_userName;
	}
	public void setFrom_userName(String from_userName) {
		this.from_userName = from_userName;
	}
	public String getTo_userName() {
		return to_userName;
	}
	public void setTo_userName(String to_userName) {
		this.to_userName = to_userName;
	}
	public String getFrom_userID() {
		return from_userID;
	}
	public void setFrom_userID(String from_userID) {
		this.from_userID = from_userID;
	}
	public String getTo_userID() {
		return to_userID;
	}
	public void setTo_userID(String to_userID) {
		this.to_userID = to_userID;
	}
	public String getIs_Read() {
		return is_Read;
	}
	public void setIs_Read(String is_Read) {
		this.is_Read = is_Read;
	}
	public String getThreadID() {
		return threadID;
	}
	public void setThreadID(String threadID) {
		this.threadID = threadID;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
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
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getLastContent() {
		return lastContent;
	}
	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}
	/**
	 * These two fields are declared after the methods, but they are ordinary instance fields like
	 * the rest and back getDate and getLastContent.
	 */
	private String date;
	private String lastContent;
}
