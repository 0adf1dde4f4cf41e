/*
 * Reads RSS item elements into QqNewsEntity objects, one per item, in feed order. An opening item
 * tag starts a new entity; the title, link, description and pubDate end tags, matched ignoring
 * case, fill it from the text buffered since the previous tag, and the closing item tag appends
 * it.
 */
package com.ixrivik.invest.model.datadispose.xmlhandle;

import com.ixrivik.invest.model.domain.QqNewsEntity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * RSS新闻的XML解析类，每个item一条
 */
public class QqNewsHandler extends DefaultHandler {

	/** 新闻的总称 */
	private ArrayList<QqNewsEntity> all;

	/** 当前正在解析的新闻 */
	private QqNewsEntity mQqNewsEntity;

	private final String RECORD_TAG = "item";
	/** 字符串记录 */
	private StringBuilder builder;

	/** 获取解析出的新闻列表 */
	public ArrayList<QqNewsEntity> getAllNewsList() {
		return all;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// channel的title、link等在第一个item之前，不保存
		if (mQqNewsEntity == null) {
			return;
		}
		if (localName.equalsIgnoreCase("title")) {
			mQqNewsEntity.setTitle(builder.toString());
		} else if (localName.equalsIgnoreCase("link")) {
			mQqNewsEntity.setLink(builder.toString());
		} else if (localName.equalsIgnoreCase("description")) {
			// CDATA content arrives through characters like plain text, so any HTML in a
			// description is stored as a raw string.
			mQqNewsEntity.setDescription(builder.toString());
		} else if (localName.equalsIgnoreCase("pubDate")) {
			mQqNewsEntity.setPubDate(builder.toString());
		} else if (localName.equalsIgnoreCase(RECORD_TAG)) {
			all.add(mQqNewsEntity);
		}
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		all = new ArrayList<QqNewsEntity>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals(RECORD_TAG)) {
			mQqNewsEntity = new QqNewsEntity();
		}
		// Clearing here drops the whitespace between the previous end tag and this start tag.
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		builder.append(ch, start, length);
	}
}
