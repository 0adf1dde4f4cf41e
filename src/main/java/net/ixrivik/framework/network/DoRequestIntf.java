package net.ixrivik.framework.network;

/**
 * 
 * 封装请求
 * 
 * */
public interface DoRequestIntf {
	/**
	 * 
	 * 预处理
	 * 
	 * */
	public String doBefore();

	/**
	 * 
	 * 请求接口
	 * 
	 * */
	public String doRequest();
}
