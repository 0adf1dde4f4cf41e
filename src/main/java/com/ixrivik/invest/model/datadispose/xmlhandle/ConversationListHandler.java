/*
 * Parses a list of msg records into Conversation objects, each standing for one conversation in a
 * list. A msg start tag creates the object, and characters gathers element text. endElement copies
 * the text into the setter that matches the closing tag, and the closing msg tag appends the
 * object to the list. Unlike the detail handler, MsgID is read and dropped here and the date comes
 * from CREDATE. State is kept in fields across callbacks, so one instance serves one parse at a
 * time.
 */
package com.ixrivik.invest.model.datadispose.xmlhandle;

import com.ixrivik.invest.model.domain.Conversation;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 对话列表的XML解析类
 */
public class ConversationListHandler extends DefaultHandler {

	/** 对话的条数总称 */
	private ArrayList<Conversation> all;

	/** 当前正在解析的对话 */
	private Conversation mConversation;

	/**
	 * Compared exactly when a tag opens but ignoring case when it closes.
	 */
	private final String RECORD_TAG = "msg";
	/** 字符串记录 */
	private StringBuilder builder;

	/** 获取解析出的对话列表 */
	public ArrayList<Conversation> getAllNewsList() {
		return all;
	}// --------------------------------------
	// ------------------方法重写----------------
	// ---------------------------------------

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		// Tags closing before any msg has started, such as a leading PageNow, are skipped and
		// their text is lost.
		if (mConversation == null) {
			return;
		}

		if (localName.equalsIgnoreCase("PageNow")) {
			mConversation.setPageNow(builder.toString());// 当前页
		} else if (localName.equalsIgnoreCase("pageAll")) {
			mConversation.setPageAll(builder.toString());// 总页数
		} else if (localName.equalsIgnoreCase("FromUserName")) {
			mConversation.setFrom_userName(builder.toString());
		} else if (localName.equalsIgnoreCase("FromUserPURVIEW")) {
			// 该字段不保存
		} else if (localName.equalsIgnoreCase("FromUserImg")) {
			mConversation.setFromUserImg(builder.toString());
		} else if (localName.equalsIgnoreCase("ToUserName")) {
			mConversation.setTo_userName(builder.toString());
		} else if (localName.equalsIgnoreCase("ToUserImg")) {
			mConversation.setToUserImg(builder.toString());
		} else if (localName.equalsIgnoreCase("ToUserPURVIEW")) {
			// 该字段不保存
		} else if (localName.equalsIgnoreCase("FromUserID")) {
			mConversation.setFrom_userID(builder.toString());
		} else if (localName.equalsIgnoreCase("ToUserID")) {
			mConversation.setTo_userID(builder.toString());
		} else if (localName.equalsIgnoreCase("IsRead")) {
			mConversation.setIs_Read(builder.toString());
		} else if (localName.equalsIgnoreCase("MsgID")) {
			// 列表中不保存消息ID
		} else if (localName.equalsIgnoreCase("RelId")) {
			mConversation.setThreadID(builder.toString());
		} else if (localName.equalsIgnoreCase("CREDATE")) {
			mConversation.setDate(builder.toString());
		} else if (localName.equalsIgnoreCase("Body")) {
			mConversation.setLastContent(builder.toString());
		} else if (localName.equalsIgnoreCase("Cnt")) {
			mConversation.setSum(builder.toString());
		} else if (localName.equalsIgnoreCase("UserIdOne")) {

		} else if (localName.equalsIgnoreCase("UserIdTwo")) {

		} else if (localName.equalsIgnoreCase(RECORD_TAG)) {
			// Adds the same reference that later field tags would write into, until the next msg
			// start replaces mConversation.
			all.add(mConversation);
		}

		// Also runs for ignored tags, so their text never carries into the next field.
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		// Replaced on each startDocument, so a list returned by getAllNewsList from an earlier
		// parse stays unchanged.
		all = new ArrayList<Conversation>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

		if (localName.equals(RECORD_TAG)) {
			mConversation = new Conversation();
		}
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Appends because a parser may deliver one element's text in several pieces.
		builder.append(ch, start, length);
	}
}
