package com.ixrivik.ministore;

/**
 * 广告配置类
 * 
 */
public class MiniConfig
{
	// 广告访问根路径
	/**
	 * 广告访问根路径
	 */
	public static String baseUrl = "http://adserver.example/AdPlat/Interface/GetAd.aspx?";

	/**
	 * 图片下载根路径
	 */
	public static String baseImgUrl = "http://adserver.example/AdPlat/";

	/**
	 * 点击次数上传地址
	 */
	public static String clickUrl = "http://adserver.example/AdPlat/Interface/ClickRecord.aspx?";

	/**
	 * 显示次数上传地址
	 */
	public static String showUrl = "http://adserver.example/AdPlat/Interface/ShowRecord.aspx?";
}
