/*
 * Builds NewsItem objects from bookList records in document order. Each opening bookList tag
 * creates a fresh item, field end tags fill it from the text buffered since the last tag, and the
 * closing bookList tag adds it to the list, which startDocument recreates for every parse.
 */
package com.ixrivik.invest.model.datadispose.xmlhandle;

import com.ixrivik.invest.model.domain.NewsItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 资讯列表的XML解析类
 */
public class NewsListHandler extends DefaultHandler {

	/** 资讯的总称 */
	private ArrayList<NewsItem> allNewsList;

	/** 当前正在解析的资讯 */
	private NewsItem mNewsItem;

	private final String RECORD_TAG = "bookList";
	/** 字符串记录 */
	private StringBuilder builder;

	/** 获取解析出的资讯列表 */
	public ArrayList<NewsItem> getAllNewsList() {
		// Null until a parse has started; afterwards it holds the items of the latest document
		// only.
		return allNewsList;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (mNewsItem == null) {
			return;
		}
		if (localName.equalsIgnoreCase("BOOK_INFO_ID")) {
			mNewsItem.setId(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_TITLE")) {
			mNewsItem.setTitle(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_REMARK")) {
			mNewsItem.setRemark(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_SYNOPSIS")) {
			mNewsItem.setSynopsis(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_IMG")) {
			mNewsItem.setBook_img(builder.toString());
		} else if (localName.equalsIgnoreCase("CREATED_DATE")) {
			mNewsItem.setDate(builder.toString());
		} else if (localName.equalsIgnoreCase(RECORD_TAG)) {
			// Fields absent from a record stay null: a bookList holding only BOOK_TITLE A yields
			// one item titled A with every other field null.
			allNewsList.add(mNewsItem);
		}
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		allNewsList = new ArrayList<NewsItem>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals(RECORD_TAG)) {
			mNewsItem = new NewsItem();
		}
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		builder.append(ch, start, length);
	}
}
