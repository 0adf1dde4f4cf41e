/*
 * Reads the reply to a delete-collection request into one raw list that can mix a status String
 * with CollectItem objects. SuccessCheck text is kept in result, and when SuccessCheckInfo closes,
 * that String is added to the list if result is set. Each useCollectList element builds a
 * CollectItem from its BOOK_* and USER_ID children, and the item is added when that element
 * closes. Code reading getDeleteCollectResult has to check each element's type.
 */
package com.ixrivik.invest.model.datadispose.xmlhandle;

import com.ixrivik.invest.model.domain.CollectItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DeleteCollectHandler extends DefaultHandler {

	/**
	 * 总称
	 */
	private ArrayList all;

	/**
	 * 当前正在解析的收藏项
	 */
	private CollectItem mCollectItem;

	private final String RECORD_TAG = "useCollectList";

	/**
	 * 字符串记录
	 */
	private StringBuilder builder;

	/**
	 * Holds the last SuccessCheck text. startDocument does not reset it, so a value set through
	 * setResult or by an earlier parse is still present in the next parse.
	 */
	private String result;

	/**
	 * 删除收藏,判断是否删除成功
	 */
	private final String SUCCESS_FLAG = "SuccessCheckInfo";

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * 获取删除收藏的解析结果
	 */
	public ArrayList getDeleteCollectResult() {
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

		// Status tags are checked before the mCollectItem test, so a reply with no useCollectList
		// record still yields its status.
		if(localName.equalsIgnoreCase("SuccessCheck")){
			result = builder.toString();
		} else if (localName.equalsIgnoreCase(SUCCESS_FLAG)) {
			// With no SuccessCheck before it and no earlier value, result is null and
			// SuccessCheckInfo adds nothing.
			if (result != null){
				all.add(result);
			}
		}

		if (mCollectItem != null) {
			 if (localName.equalsIgnoreCase("BOOK_TITLE")) {
				 mCollectItem.setTitle(builder.toString());
			 } else if (localName.equalsIgnoreCase("BOOK_AUTHOR")) {
				 mCollectItem.setAuthor(builder.toString());
			 } else if (localName.equalsIgnoreCase("BOOK_PUBLISH")) {
				mCollectItem.setPublish(builder.toString());
			} else if (localName.equalsIgnoreCase("USER_ID")) {
				mCollectItem.setUser_id(builder.toString());
			} else if (localName.equalsIgnoreCase("BOOK_INFO_ID")) {
				// BOOK_INFO_ID is stored as the item's news ID.
				mCollectItem.setNews_id(builder.toString());
			}

			 else if (localName.equalsIgnoreCase(RECORD_TAG)) {
				 all.add(mCollectItem);
			 }
		}

		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		// Raw list, because it receives both Strings and CollectItems.
		all = new ArrayList();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

		if (localName.equals(RECORD_TAG)) {
			mCollectItem = new CollectItem();
		}
		builder.setLength(0);

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

}
