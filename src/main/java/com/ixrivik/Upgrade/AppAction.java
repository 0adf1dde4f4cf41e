package com.ixrivik.Upgrade;

/**
 * @describe  管理应用更新...
 *
 */
public interface AppAction {
	/**
	 * 
	 * @方法说明： 请求服务器获取最新版本信息
	 * @方法名称：upgrade
	 */
	public void upgrade();

}
