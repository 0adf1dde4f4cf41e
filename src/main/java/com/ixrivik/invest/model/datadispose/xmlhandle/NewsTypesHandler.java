/*
 * Parses bookType records into NewsType objects, collected in document order into a list that
 * startDocument replaces on each parse. A record opens only on the exact tag name; the TYPE_ and
 * IMG_URL end tags copy the text buffered since the previous tag into the current type.
 */
package com.ixrivik.invest.model.datadispose.xmlhandle;

import com.ixrivik.invest.model.domain.NewsType;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 资讯分类的XML解析类
 */
public class NewsTypesHandler extends DefaultHandler {

	/** 分类的总称 */
	private ArrayList<NewsType> allNewsType;

	/** 当前正在解析的分类 */
	private NewsType mNewsType;

	private final String RECORD_TAG = "bookType";
	/** 字符串记录 */
	private StringBuilder builder;

	/** 获取解析出的分类列表 */
	public ArrayList<NewsType> getAllNewsType() {
		return allNewsType;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Text of elements that close before the first bookType is dropped, since no type exists
		// yet.
		if (mNewsType == null) {
			return;
		}
		if (localName.equalsIgnoreCase("TYPE_ID")) {
			mNewsType.setType_id(builder.toString());
		} else if (localName.equalsIgnoreCase("TYPE_DIS")) {
			mNewsType.setType_dis(builder.toString());
		} else if (localName.equalsIgnoreCase("TYPE_INTRO")) {
			mNewsType.setType_intro(builder.toString());
		} else if (localName.equalsIgnoreCase("IMG_URL")) {
			mNewsType.setImg_url(builder.toString());
		} else if (localName.equalsIgnoreCase(RECORD_TAG)) {
			// Two records with the same TYPE_ID are both added; nothing is de-duplicated.
			allNewsType.add(mNewsType);
		}
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		allNewsType = new ArrayList<NewsType>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals(RECORD_TAG)) {
			mNewsType = new NewsType();
		}
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		builder.append(ch, start, length);
	}
}
