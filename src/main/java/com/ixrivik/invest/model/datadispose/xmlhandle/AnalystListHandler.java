/*
 * Builds a list of Analyst objects from a SAX event stream. startDocument creates the list and the
 * text buffer. startElement opens a new Analyst at each Analyst tag, and characters gathers text.
 * endElement copies the gathered text into the field named by the closing tag, then appends the
 * Analyst when the Analyst tag itself closes. The current Analyst and the buffer are shared by all
 * callbacks, and getAllNewsList returns null until startDocument has run.
 */
package com.ixrivik.invest.model.datadispose.xmlhandle;

import com.ixrivik.invest.model.domain.Analyst;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 分析师列表的XML解析类
 */
public class AnalystListHandler extends DefaultHandler {

	/** 解析出的分析师列表 */
	private ArrayList<Analyst> all;

	/** 当前正在解析的分析师 */
	private Analyst mAnalyst;

	/**
	 * Record tag name. startElement compares it case-sensitively, while endElement ignores case,
	 * so a closing ANALYST tag would append a record but an opening ANALYST tag would never create
	 * one.
	 */
	private final String RECORD_TAG = "Analyst";
	/** 字符串记录 */
	private StringBuilder builder;
	/** 获取解析出的分析师列表 */
	public ArrayList<Analyst> getAllNewsList() {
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

		// Tags seen before the first Analyst opens are skipped. Their text is not cleared here;
		// the next start tag clears it.
		if (mAnalyst == null) {
			return;
		}

		// Matching uses localName, not the qualified name in name; SAX fills localName only when
		// the parser reports namespaces.
		if (localName.equalsIgnoreCase("USER_ID")) {
			mAnalyst.setUseID(builder.toString());
		} else if (localName.equalsIgnoreCase("USE_SEX")) {
			mAnalyst.setUse_sex(builder.toString());
		} else if (localName.equalsIgnoreCase("USE_NAME")) {
			mAnalyst.setName(builder.toString());
		}  else if (localName.equalsIgnoreCase("USE_MOBILE")) {
			mAnalyst.setUse_mobile(builder.toString());
		} else if (localName.equalsIgnoreCase("USER_IMG")) {
			mAnalyst.setImg_url(builder.toString());
		} else if(localName.equalsIgnoreCase("USER_INFO_DETAIL_ID")) {
			// 该字段不保存
		} else if(localName.equalsIgnoreCase("EDUCATION")) {
			mAnalyst.setEducation(builder.toString());
		} else if(localName.equalsIgnoreCase("AGE")) {
			mAnalyst.setAge(builder.toString());
		} else if(localName.equalsIgnoreCase("WORK_EXPER_YEAY")) {
			mAnalyst.setWork_EXPER_YEAY(builder.toString());
		} else if(localName.equalsIgnoreCase("BIRTHDAY")) {
			mAnalyst.setBirthday(builder.toString());
		} else if(localName.equalsIgnoreCase("WORK_EXPERIENCE")) {
			mAnalyst.setWork_EXPERIENCE(builder.toString());
		} else if(localName.equalsIgnoreCase("INTRODUCE")) {
			mAnalyst.setIntroduce(builder.toString());
		} else if (localName.equalsIgnoreCase(RECORD_TAG)) {
			// Field tags are matched wherever they appear, so a field closing after this point but
			// before the next Analyst start still writes into the object already added.
			all.add(mAnalyst);
		}

		// Every end tag clears the buffer, and so does every start tag, so each field gets only its
		// own text. Example: <USE_NAME>abc</USE_NAME> sets the name to "abc".
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		// A new list is made for each document, so a list returned from an earlier parse is not
		// reused.
		all = new ArrayList<Analyst>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

		if (localName.equals(RECORD_TAG)) {
			mAnalyst = new Analyst();
		}
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// A parser may split one text node over several calls, so text is appended rather than
		// assigned.
		builder.append(ch, start, length);
	}
}
