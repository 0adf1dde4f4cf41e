/*
 * Holds one stock record as strings, filled through setters, plus public key constants whose
 * values equal the field names. The fields the XML list handler fills start null. ordertime, the
 * alert fields, finishTime and the remarks start with defaults, so they are never null unless set
 * to null.
 */
package com.ixrivik.invest.model.domain;

public class ZStockNews {
	/**
	 * This key is public, static and not final, unlike the others, so setID or direct assignment
	 * changes it for every user of the class at once.
	 */
	public static String ID = "_id";
	/**
	 * Each key string equals its field's name. The XML handler compares element names against its
	 * own literals, not these constants, so renaming one does not rename the other.
	 */
	public static final String CODE = "code";
	public static final String NAME = "name";
	public static final String CITY = "city";
	public static final String STYPE = "stype";
	public static final String ZUIXIN = "zuixin";
	public static final String ZUOSHOU = "zuoshou";
	public static final String JINKAI = "jinkai";
	public static final String ZUIDI = "zuidi";
	public static final String ZUIGAO = "zuigao";
	public static final String ZHANGDIEE = "zhangdiee";
	public static final String ZHANGDIEFU = "zhangdiefu";
	public static final String MAIRUJIA = "mairujia";
	public static final String MAICHUJIA = "maichujia";
	public static final String CHENGJIAOLIANG = "chengjiaoliang";
	public static final String CHENGJIAOE = "chengjiaoe";
	public static final String TIME_IMAGE = "time_image";
	public static final String DAY_K_IMAGE = "day_k_image";
	public static final String WEEK_K_IMAGE = "week_k_image";
	public static final String MONTH_K_IMAGE = "month_k_image";
	public static final String OPEN = "open";
	/**
	 * These are keys for values the XML handler never sets, so those fields keep their defaults
	 * unless code calls their setters.
	 */
	public static final String ALERTSTATE = "alertState";
	public static final String ALERTMAXPRICE = "alertMaxPrice";
	public static final String ALERTMINPRICE = "alertMinPrice";
	public static final String UPDATETIME = "updatetime";
	public static final String ORDERTIME = "ordertime";
	public static final String FINISHTIME = "finishTime";
	public static final String REMARK1 = "remark1";
	public static final String REMARK2 = "remark2";
	public static final String REMARK3 = "remark3";
	/**
	 * Starts as an empty string rather than null.
	 */
	private String ordertime = "";
	private String code;
	private String name;
	private String city;
	private String stype;
	/**
	 * The handler stores these values exactly as the element text arrived, with any whitespace and
	 * no numeric parsing.
	 */
	private String zuixin;
	private String zuoshou;
	private String jinkai;
	private String zuidi;
	private String zuigao;
	private String zhangdiee;
	private String zhangdiefu;
	private String mairujia;
	private String maichujia;
	private String chengjiaoliang;
	private String chengjiaoe;
	private String time_image;
	private String day_k_image;
	private String week_k_image;
	private String month_k_image;
	private String updatetime;
	private String open;
	/**
	 * The default "1" holds for every new record until setAlertState changes it.
	 */
	private String alertState = "1";
	/**
	 * Unset limits read as empty strings, not null.
	 */
	private String alertMaxPrice = "";
	private String alertMinPrice = "";

	/**
	 * Empty by default, like the remarks below.
	 */
	private String finishTime = "";

	private String remark1 = "";
	private String remark2 = "";
	private String remark3 = "";

	/**
	 * Static accessors for the shared ID key; a change affects every instance and every caller.
	 */
	public static String getID() {
		return ID;
	}

	public static void setID(String iD) {
		ID = iD;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public String getRemark3() {
		return remark3;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getAlertState() {
		return alertState;
	}

	public void setAlertState(String alertState) {
		this.alertState = alertState;
	}

	public String getAlertMaxPrice() {
		return alertMaxPrice;
	}

	public void setAlertMaxPrice(String alertMaxPrice) {
		this.alertMaxPrice = alertMaxPrice;
	}

	public String getAlertMinPrice() {
		return alertMinPrice;
	}

	public void setAlertMinPrice(String alertMinPrice) {
		this.alertMinPrice = alertMinPrice;
	}

	/**
	 * From here on, the accessors cover the fields the XML handler fills, which return null until
	 * the handler or a caller sets them.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getZuixin() {
		return zuixin;
	}

	public void setZuixin(String zuixin) {
		this.zuixin = zuixin;
	}

	public String getZuoshou() {
		return zuoshou;
	}

	public void setZuoshou(String zuoshou) {
		this.zuoshou = zuoshou;
	}

	public String getJinkai() {
		return jinkai;
	}

	public void setJinkai(String jinkai) {
		this.jinkai = jinkai;
	}

	public String getZuidi() {
		return zuidi;
	}

	public void setZuidi(String zuidi) {
		this.zuidi = zuidi;
	}

	public String getZuigao() {
		return zuigao;
	}

	public void setZuigao(String zuigao) {
		this.zuigao = zuigao;
	}

	public String getZhangdiee() {
		return zhangdiee;
	}

	public void setZhangdiee(String zhangdiee) {
		this.zhangdiee = zhangdiee;
	}

	public String getZhangdiefu() {
		return zhangdiefu;
	}

	public void setZhangdiefu(String zhangdiefu) {
		this.zhangdiefu = zhangdiefu;
	}

	public String getMairujia() {
		return mairujia;
	}

	public void setMairujia(String mairujia) {
		this.mairujia = mairujia;
	}

	public String getMaichujia() {
		return maichujia;
	}

	public void setMaichujia(String maichujia) {
		this.maichujia = maichujia;
	}

	public String getChengjiaoliang() {
		return chengjiaoliang;
	}

	public void setChengjiaoliang(String chengjiaoliang) {
		this.chengjiaoliang = chengjiaoliang;
	}

	public String getChengjiaoe() {
		return chengjiaoe;
	}

	public void setChengjiaoe(String chengjiaoe) {
		this.chengjiaoe = chengjiaoe;
	}

	public String getTime_image() {
		return time_image;
	}

	public void setTime_image(String time_image) {
		this.time_image = time_image;
	}

	public String getDay_k_image() {
		return day_k_image;
	}

	public void setDay_k_image(String day_k_image) {
		this.day_k_image = day_k_image;
	}

	public String getWeek_k_image() {
		return week_k_image;
	}

	public void setWeek_k_image(String week_k_image) {
		this.week_k_image = week_k_image;
	}

	public String getMonth_k_image() {
		return month_k_image;
	}

	public void setMonth_k_image(String month_k_image) {
		this.month_k_image = month_k_image;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getOpen() {
		return open;
	}

	/**
	 * The handler sets this from the "open" element, and like the rest it is stored as a string.
	 */
	public void setOpen(String open) {
		this.open = open;
	}

}
