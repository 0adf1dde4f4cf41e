package com.ixrivik.invest.model.datadispose.xmlhandle;

import com.ixrivik.invest.model.UpdateApp;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 软件版本更新信息的XML解析类
 */
public class UpdateXMLHandler extends DefaultHandler {

	/**
	 * 解析出的版本信息列表
	 */
	private ArrayList<UpdateApp> all;

	/**
	 * 当前正在解析的版本信息
	 */
	private UpdateApp mCyclopedia;

	/**
	 * Each softVer element becomes one UpdateApp.
	 */
	private final String CHAT_BAR = "softVer";
	/**
	 * 字符串记录
	 */
	private StringBuilder builder;

	/**
	 * 获取解析出的版本信息列表
	 */
	public ArrayList<UpdateApp> getAllList() {
		// Null until startDocument runs. Each parse creates a new list.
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

		// Tags before the first softVer opens are skipped.
		if (mCyclopedia == null) {
			return;
		}

		if (localName.equalsIgnoreCase("BOOK_VER_ID")) {
			mCyclopedia.setVersion_id(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_VER_NAME")) {
			// BOOK_VER_NAME goes to the version code and BOOK_VER_DIS to the app name. Read the
			// fields back with this mapping in mind.
			mCyclopedia.setVersion_code(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_VER_SIZE")) {
			// Size and MD5 are kept as raw text, surrounding whitespace included, because nothing
			// is trimmed here.
			mCyclopedia.setAppSize(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_VER_MD5")) {
			mCyclopedia.setApp_md5(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_VER_URL")) {
			mCyclopedia.setVersion_url(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_VER_DIS")) {
			mCyclopedia.setApp_name(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_VER_ADDTIME")) {
			mCyclopedia.setRelease_time(builder.toString());
		}

		else if (localName.equalsIgnoreCase(CHAT_BAR)) {
			// The record is added on close. Later fields still write into it until the next
			// softVer opens.
			all.add(mCyclopedia);
		}

		// Cleared on every end tag, ignored ones included.
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		all = new ArrayList<UpdateApp>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

		if (localName.equals(CHAT_BAR)) {
			mCyclopedia = new UpdateApp();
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
