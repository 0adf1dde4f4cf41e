package com.ixrivik.ministore;

/**
 * 广告控制器
 * 
 */
public interface AdAction
{
	/**
	 * 初始化广告
	 * 
	 * @param ID
	 */
	void initAD(String ID);

}
