package com.ixrivik.invest;

/**
 * 错误类
 * 
 */
public class AppError {
	/**
	 * 网络连接失败
	 */
	public static final String NETWORK_ERROR = "连接网络失败";

	/**
	 * 错误的请求模式
	 */
	public static final String ERROR_REQUEST_MODEL = "求情模式错误";

	/**
	 * Handler对象为空
	 */
	public static final String NULL_HANDLER = "Handler对象为空";
	/**
	 * 空数据
	 */
	public static final String NULL_DATA = "服务器返回数据为空";

	/**
	 * 格式化异常
	 */
	public static final String NUMBER_FORMAT_EXCEPTION = "格式化数字失败";

	/**
	 * 请求失败(网络)
	 */
	public static final int REQUEST_FAIL = 1024;

}
