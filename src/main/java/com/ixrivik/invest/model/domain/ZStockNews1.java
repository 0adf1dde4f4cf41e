/*
 * Holds the same stock fields as ZStockNews, minus the remarks, with a per-instance int id in
 * place of the shared ID key. No field has an initializer, so every string is null and id is 0
 * until set. The getters and setters store and return values unchanged.
 */
package com.ixrivik.invest.model.domain;

public class ZStockNews1 {
    /**
     * The id is a primitive, so an unset id reads 0 rather than null. This field alone cannot tell
     * "not set" apart from an id of 0.
     */
    private int id;
    /**
     * These field names match ZStockNews, so values can be moved between the two classes through
     * getters and setters of the same names.
     */
    private String code;
    private String name;
    private String city;
    private String stype;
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
     * Unlike ZStockNews, these fields have no defaults. alertState reads null rather than "1", and
     * the limits and finishTime read null rather than empty strings, so any code copying between
     * the classes must allow for that.
     */
    private String ordertime;
    private String alertState;
    private String alertMaxPrice;
    private String alertMinPrice;
    private String finishTime;

    /**
     * This is an instance accessor, unlike the static getID in ZStockNews.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    /**
     * Returns null for a new object, so calling a method on the result throws NullPointerException
     * unless it is checked first.
     */
    public String getAlertState() {
        return alertState;
    }

    public void setAlertState(String alertState) {
        this.alertState = alertState;
    }

    /**
     * The alert limits are strings, and parsing a null or empty value throws, so check before
     * converting.
     */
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

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }


    /**
     * The remaining accessors mirror ZStockNews one for one and add no checks.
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
     * This is the last mirrored setter. There are no remark fields here, so the remark values from
     * ZStockNews have nowhere to go.
     */
    public void setOpen(String open) {
        this.open = open;
    }
}
