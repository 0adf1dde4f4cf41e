/*
 * Turns useCollectList records into CollectItem objects in document order. Opening that tag
 * creates a new item, end tags of the known fields copy the buffered text into it, and the
 * record's own end tag adds it to the list. Anything closing before the first record is ignored
 * because no item exists yet.
 */
package com.ixrivik.invest.model.datadispose.xmlhandle;

import com.ixrivik.invest.model.domain.CollectItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 我的收藏的XML解析类，记录与DeleteCollectHandler相同
 */
public class CollectListHandler extends DefaultHandler {

	/** 收藏的总称 */
	private ArrayList<CollectItem> all;

	/** 当前正在解析的收藏项 */
	private CollectItem mCollectItem;

	private final String RECORD_TAG = "useCollectList";
	/** 字符串记录 */
	private StringBuilder builder;

	/** 获取解析出的收藏列表 */
	public ArrayList<CollectItem> getAllNewsList() {
		return all;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (mCollectItem == null) {
			return;
		}
		if (localName.equalsIgnoreCase("BOOK_TITLE")) {
			mCollectItem.setTitle(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_AUTHOR")) {
			mCollectItem.setAuthor(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_PUBLISH")) {
			mCollectItem.setPublish(builder.toString());
		} else if (localName.equalsIgnoreCase("USER_ID")) {
			mCollectItem.setUser_id(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_INFO_ID")) {
			// BOOK_INFO_ID is stored as the item's news_id.
			mCollectItem.setNews_id(builder.toString());
		} else if (localName.equalsIgnoreCase(RECORD_TAG)) {
			all.add(mCollectItem);
		}
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		all = new ArrayList<CollectItem>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Opening is matched case-sensitively while closing ignores case, so the tag must be
		// spelled exactly as RECORD_TAG for a record to begin.
		if (localName.equals(RECORD_TAG)) {
			mCollectItem = new CollectItem();
		}
		// Cleared on every start as well as every end, so text between tags never leaks into the
		// next field.
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		builder.append(ch, start, length);
	}
}
