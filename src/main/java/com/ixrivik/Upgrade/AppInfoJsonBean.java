/*
 * Holds one version record returned by the upgrade query as plain string fields, so it can pass
 * through the network framework as NetworkData. AppUpgradeJsonAPI fills only six fields from the
 * first element of the response array: id, version number, force-update flag, MD5, introduction
 * and download path. UpgradeHelper.onUpdateData then copies those six values onto UpgradeManager.
 * The remaining fields stay null unless other code sets them, and every value, flags and dates
 * included, is kept as the raw string with no parsing or checking.
 */
package com.ixrivik.Upgrade;

import net.ixrivik.framework.network.NetworkData;

/**
 * @describe  应用版本信息（更新）
 *
 */
public class AppInfoJsonBean extends NetworkData{
    /**
     * Filled from the JSON key "id" and later handed to UpgradeManager.setAppId.
     */
    private String id;
	
	private String SOFT_VER_ID;
	private String SOFT_INFO_ID;
	private String SOFT_VER_NUMBER;
	private String SOFT_OS;
	private String SOFT_OS_MINNO;
	private String SOFT_OS_MAXNO;
	private String SOFT_RESOLUTION;
	/**
	 * Filled from the key SOFT_Download_PATH, which the parser looks up by that exact mixed-case
	 * name, so the server key and this spelling must match.
	 */
	private String SOFT_Download_PATH;
	/**
	 * Stored exactly as received; no method here compares it against downloaded data.
	 */
	private String SOFT_MD5;
	
	private String SOFT_VER_INTRO;
	private String CHANNEL_ID;
	/**
	 * Kept as a string, so callers must interpret the value themselves; the bean never converts it
	 * to a boolean.
	 */
	private String FORCE_UPDATE;
	
	private String DELETE_FLAG;
	private String REMARK;

	private String CREATOR;
	private String CREATED_DATE;
	private String UPDATED_PERSON;
	private String UPDATED_DATE;

	/**
	 * The empty constructor lets the parser and UpgradeHelper create a bean before filling it; if
	 * parsing fails early, every field is still null.
	 */
	public AppInfoJsonBean() {

	}

  //ID
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	//版本ID
	public String getSOFT_VER_ID() {
		return SOFT_VER_ID;
	}
	public void setSOFT_VER_ID(String sOFT_VER_ID) {
		SOFT_VER_ID = sOFT_VER_ID;
	}
	
	//软件信息id
	public String getSOFT_INFO_ID() {
		return SOFT_INFO_ID;
	}
	public void setSOFT_INFO_ID(String sOFT_INFO_ID) {
		SOFT_INFO_ID = sOFT_INFO_ID;
	}
	
	//版本号
    public String getSOFT_VER_NUMBER() {
		return SOFT_VER_NUMBER;
	}
	public void setSOFT_VER_NUMBER(String sOFT_VER_NUMBER) {
		SOFT_VER_NUMBER = sOFT_VER_NUMBER;
	}

	//适用系统
	public String getSOFT_OS() {
		return SOFT_OS;
	}
	public void setSOFT_OS(String sOFT_OS) {
		SOFT_OS = sOFT_OS;
	}

	
	//适用最小版本号
    public String getSOFT_OS_MINNO() {
		return SOFT_OS_MINNO;
	}
	public void setSOFT_OS_MINNO(String sOFT_OS_MINNO) {
		SOFT_OS_MINNO = sOFT_OS_MINNO;
	}

	//适用最大版本号
	public String getSOFT_OS_MAXNO() {
		return SOFT_OS_MAXNO;
	}
	public void setSOFT_OS_MAXNO(String sOFT_OS_MAXNO) {
		SOFT_OS_MAXNO = sOFT_OS_MAXNO;
	}
	
	//适用分辨率
    public String getSOFT_RESOLUTION() {
		return SOFT_RESOLUTION;
	}
	public void setSOFT_RESOLUTION(String sOFT_RESOLUTION) {
		SOFT_RESOLUTION = sOFT_RESOLUTION;
	}

	//下载地址
	public String getSOFT_Download_PATH() {
		return SOFT_Download_PATH;
	}
	public void setSOFT_Download_PATH(String sOFT_Download_PATH) {
		SOFT_Download_PATH = sOFT_Download_PATH;
	}

	//md5
	public String getSOFT_MD5() {
		return SOFT_MD5;
	}
	public void setSOFT_MD5(String sOFT_MD5) {
		SOFT_MD5 = sOFT_MD5;
	}
	
	//版本介绍
    public String getSOFT_VER_INTRO() {
		return SOFT_VER_INTRO;
	}
	public void setSOFT_VER_INTRO(String sOFT_VER_INTRO) {
		SOFT_VER_INTRO = sOFT_VER_INTRO;
	}

	//渠道ID
	public String getCHANNEL_ID() {
		return CHANNEL_ID;
	}
	public void setCHANNEL_ID(String cHANNEL_ID) {
		CHANNEL_ID = cHANNEL_ID;
	}
	
	//是否强制更新
    public String getFORCE_UPDATE() {
		return FORCE_UPDATE;
	}
	public void setFORCE_UPDATE(String fORCE_UPDATE) {
		FORCE_UPDATE = fORCE_UPDATE;
	}

	//是否删除
	public String getDELETE_FLAG() {
		return DELETE_FLAG;
	}
	public void setDELETE_FLAG(String dELETE_FLAG) {
		DELETE_FLAG = dELETE_FLAG;
	}
	
	//备注
    public String getREMARK() {
		return REMARK;
	}
	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

    //创建者
	public String getCREATOR() {
		return CREATOR;
	}
	public void setCREATOR(String cREATOR) {
		CREATOR = cREATOR;
	}
    
	//创建时间
	public String getCREATED_DATE() {
		return CREATED_DATE;
	}
	public void setCREATED_DATE(String cREATED_DATE) {
		CREATED_DATE = cREATED_DATE;
	}
	
	//更新者
    public String getUPDATED_PERSON() {
		return UPDATED_PERSON;
	}
	public void setUPDATED_PERSON(String uPDATED_PERSON) {
		UPDATED_PERSON = uPDATED_PERSON;
	}

	//更新时间
	public String getUPDATED_DATE() {
		return UPDATED_DATE;
	}
	public void setUPDATED_DATE(String uPDATED_DATE) {
		UPDATED_DATE = uPDATED_DATE;
	}

}
