/*
 * Parses a list of hot topics from SAX events into TopicItem objects. Each chatBar start tag
 * creates a TopicItem, and characters gathers each child element's text. endElement stores that
 * text under the field chosen by the tag name, and the closing chatBar tag appends the item. The
 * buffer is cleared at every start and end tag, so a field gets only its own text. Tags closing
 * before the first chatBar are ignored.
 */
package com.ixrivik.invest.model.datadispose.xmlhandle;

import com.ixrivik.invest.model.domain.TopicItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 文件说明：最热话题xml文件解析
 */
@SuppressWarnings("unchecked")
public class HotTopicsHandler extends DefaultHandler {

	/** 话题的条数总称 */
	private ArrayList<TopicItem> allTopics;

	/** 当前正在解析的话题 */
	private TopicItem mTopicItem;

	/** 最热话题的标签*/
	private final String RECORD_TAG = "chatBar";
	/** 字符串记录 */
	private StringBuilder builder;
	/** 获取解析出的话题列表 */
	public ArrayList<TopicItem> getAllTopics() {
		// Null until startDocument has run.
		return allTopics;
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

		if (mTopicItem == null) {
			return;
		}

		// Page counters are stored on each topic; one that closes before the first chatBar start
		// is skipped by the null check above.
		if (localName.equalsIgnoreCase("PageNow")) {
			mTopicItem.setPageNow(builder.toString());//当前页
		} else if (localName.equalsIgnoreCase("pageAll")) {
			mTopicItem.setPageAll(builder.toString());//总页数
		} else if (localName.equalsIgnoreCase("USE_NAME")) {
			mTopicItem.setAuthor(builder.toString());
		} else if (localName.equalsIgnoreCase("id")) {
			mTopicItem.setId(builder.toString());
		} else if (localName.equalsIgnoreCase("UESR_ID")) {
			// 该字段不保存
		} else if (localName.equalsIgnoreCase("title")) {
			mTopicItem.setTitle(builder.toString());
		} else if (localName.equalsIgnoreCase("hits")) {
			// hits becomes the click count and polled the reply count, both kept as strings.
			mTopicItem.setClickNum(builder.toString());
		} else if (localName.equalsIgnoreCase("polled")) {
			mTopicItem.setReplyNum(builder.toString());
		} else if (localName.equalsIgnoreCase("pTime")) {
			// 该字段不保存
		} else if (localName.equalsIgnoreCase("content")) {
			mTopicItem.setTopic(builder.toString());
		} else if (localName.equalsIgnoreCase("USER_IMG")) {
			mTopicItem.setImgURL(builder.toString());
		} else if (localName.equalsIgnoreCase("LastPoll")) {
			// LastPoll and LastTime describe the latest reply: its author goes into
			// lastUpatePerson and its time into the date.
			mTopicItem.setLastUpatePerson(builder.toString());
		} else if (localName.equalsIgnoreCase("LastTime")) {
			mTopicItem.setDate(builder.toString());
		} else if (localName.equalsIgnoreCase("ceng")) {
			// ceng is stored as the floor value.
			mTopicItem.setFloor(builder.toString());
		} else if (localName.equalsIgnoreCase("parent")) {
			// 该字段不保存
		} else if (localName.equalsIgnoreCase("DELETE_FLAG")) {
			// 该字段不保存
		} else if (localName.equalsIgnoreCase(RECORD_TAG)) {
			// 话题标签结束则存储话题实体
			allTopics.add(mTopicItem);
		} 
		// Runs for ignored tags too, such as parent and DELETE_FLAG, so their text does not leak
		// into the next field.
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		// New list for each document; a list returned earlier is not cleared.
		allTopics = new ArrayList<TopicItem>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

		// Case-sensitive here, while endElement matches chatBar ignoring case.
		if (localName.equals(RECORD_TAG)) {
			mTopicItem = new TopicItem();
		}
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text may come in several chunks per element, so it is appended.
		builder.append(ch, start, length);
	}
}
