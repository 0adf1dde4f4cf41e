/*
 * Same parsing as AddNewsCollectHandler, except that the result is read from BackInfo elements.
 */
package com.ixrivik.invest.model.datadispose.xmlhandle;

/**
 * 修改用户信息的XML解析类，结果为BackInfo的内容，没有BackInfo时为""
 */
public class UpdateUserInfoHandler extends AddNewsCollectHandler {

	public UpdateUserInfoHandler() {
		super("BackInfo");
	}
}
