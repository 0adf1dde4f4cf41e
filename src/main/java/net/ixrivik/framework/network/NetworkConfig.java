package net.ixrivik.framework.network;

/**
 * 
 * 网络配置类
 * 
 * */
public class NetworkConfig {
	/**
	 * 
	 * 默认中网代理地址
	 * 
	 * */
	public static final String DEFAULT_PROXY = "10.0.0.172";
	/**
	 * 
	 * 默认中网代理端口
	 * 
	 * */
	public static final int DEFAULT_PROXYPORT = 80;
}
