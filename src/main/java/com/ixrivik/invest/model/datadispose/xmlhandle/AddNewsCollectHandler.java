/*
 * SAX handler that keeps the text of the last element whose local name matches resultElement,
 * ignoring case; startDocument resets the result to an empty string, so each parse starts clean.
 */
package com.ixrivik.invest.model.datadispose.xmlhandle;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 添加收藏、回复话题的XML解析类，结果为SuccessCheck的内容
 */
public class AddNewsCollectHandler extends DefaultHandler {

	/** 字符串记录 */
	private StringBuilder builder;

	/** 添加结果，没有SuccessCheck时为"" */
	private String result;

	/** 结果所在的元素 */
	private final String resultElement;

	public AddNewsCollectHandler() {
		this("SuccessCheck");
	}

	protected AddNewsCollectHandler(String resultElement) {
		this.resultElement = resultElement;
	}

	public String getAddCollectResult() {
		return result;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equalsIgnoreCase(resultElement)) {
			// The builder holds all text since the previous end tag, untrimmed; a later matching
			// element overwrites an earlier one.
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
