/*
 * Holds one release's upgrade details as plain strings: app id, version name, upgrade mode,
 * checksum, description and download address. Nothing here parses or checks the values, so callers
 * compare versions and interpret the mode themselves.
 */
package com.ixrivik.Upgrade;

import net.ixrivik.framework.network.NetworkData;

/**
 * @describe  应用版本信息, UpgradeHelper填入
 *
 */
public class AppBaseInfo extends NetworkData {
	private static final long serialVersionUID = 1L;
	private String appId;
	private String versionName;
	/**
	 * Kept as a string, not a boolean, so its values are read and interpreted by whoever uses this
	 * object.
	 */
	private String upgradeMode;
	/**
	 * Only stored here; no digest is computed or compared in this class.
	 */
	private String softMD5;
	private String upgradeDescribe;
	private String downloadURL;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	//版本号
	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	//是否强制更新
	public String getUpgradeMode() {
		return upgradeMode;
	}

	public void setUpgradeMode(String upgradeMode) {
		this.upgradeMode = upgradeMode;
	}

	public String getSoftMD5() {
		return softMD5;
	}

	public void setSoftMD5(String softMD5) {
		this.softMD5 = softMD5;
	}

	//版本介绍
	public String getUpgradeDescribe() {
		return upgradeDescribe;
	}

	public void setUpgradeDescribe(String upgradeDescribe) {
		this.upgradeDescribe = upgradeDescribe;
	}

	//下载地址
	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
}
