/*
 * Parses software version records into UpdateApp objects. A softVer start tag creates the object,
 * and characters gathers element text. endElement copies the text into the field matching each
 * BOOK_VER_* tag, and the closing softVer adds the object. The buffer is cleared at each start and
 * end tag, and tags that close before the first softVer are ignored.
 */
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
	private UpdateApp mUpdateApp;

	/**
	 * Compared exactly when a tag opens and ignoring case when it closes.
	 */
	private final String RECORD_TAG = "softVer";
	/**
	 * 字符串记录
	 */
	private StringBuilder builder;

	/**
	 * 获取解析出的版本信息列表
	 */
	public ArrayList<UpdateApp> getAllList() {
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

		// Skips tags that close before any softVer has started.
		if (mUpdateApp == null) {
			return;
		}

		if (localName.equalsIgnoreCase("BOOK_VER_ID")) {
			mUpdateApp.setVersion_id(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_VER_NAME")) {
			// BOOK_VER_NAME is stored as the version code and BOOK_VER_DIS as the app name.
			mUpdateApp.setVersion_code(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_VER_SIZE")) {
			mUpdateApp.setAppSize(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_VER_MD5")) {
			mUpdateApp.setApp_md5(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_VER_URL")) {
			mUpdateApp.setVersion_url(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_VER_DIS")) {
			mUpdateApp.setApp_name(builder.toString());
		} else if (localName.equalsIgnoreCase("BOOK_VER_ADDTIME")) {
			mUpdateApp.setRelease_time(builder.toString());
		}

		else if (localName.equalsIgnoreCase(RECORD_TAG)) {
			// Field tags closing after this point and before the next softVer start still write
			// into the object already added.
			all.add(mUpdateApp);
		}

		// Also runs for tags that are not matched, so their text is discarded.
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		// New list for each parse; getAllList returns null before the first one.
		all = new ArrayList<UpdateApp>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

		if (localName.equals(RECORD_TAG)) {
			mUpdateApp = new UpdateApp();
		}
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Appends, because one element's text may arrive in several calls.
		builder.append(ch, start, length);
	}
}
