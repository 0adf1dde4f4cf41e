/*
 * Holds the fixed server addresses for the version query and for downloads, plus a log switch.
 */
package com.ixrivik.Upgrade;

/**
 * @Description: 升级的Host配置
 */
public class AppUpgradeConfig {
	public static final String HOST = "http://soft.vendor.example/";//获取应用最新版本。
	public static final String DOWNLOAD_FIRST = "http://soft.vendor.example/softManage/";//应用下载链接前缀。
	/**
	 * Built from HOST, so changing HOST also moves the version query that UpgradeHelper sends as a
	 * GET.
	 */
	public static final String UPDATE_HOST = HOST + "softManage/getVersion.aspx?";//获取应用
	
	///////////////////////////////////////
	// 调试使用
	public static final boolean SHOW_LOG_FLAG = false;
}
