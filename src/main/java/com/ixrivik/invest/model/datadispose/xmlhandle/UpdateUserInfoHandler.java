package com.ixrivik.invest.model.datadispose.xmlhandle;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 修改用户信息的XML解析类，结果为BackInfo的内容
 */
public class UpdateUserInfoHandler extends DefaultHandler {

	/** 字符串记录 */
	private StringBuilder builder;

	/** 修改结果，没有BackInfo时为"" */
	private String result;

	public String getAddCollentResult() {
		return result;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equalsIgnoreCase("BackInfo")) {
			result = builder.toString();
		}
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		result = "";
		builder = new StringBuilder();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		builder.append(ch, start, length);
	}
}
