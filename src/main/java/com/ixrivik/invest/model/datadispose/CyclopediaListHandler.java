/*
 * SAX handler that turns a list of "baike" records into Cyclopedia objects. startDocument creates
 * the result list and text buffer, startElement opens a new record on the record tag, characters
 * gathers element text, and endElement copies that text into the field named by the closing tag
 * and appends the record when the record tag closes. The list becomes visible through getAllList
 * only once a parse has started.
 */
package com.ixrivik.invest.model.datadispose;

import com.ixrivik.invest.model.domain.Cyclopedia;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CyclopediaListHandler extends DefaultHandler {

	private ArrayList<Cyclopedia> all;
	private Cyclopedia cyclopedia;
	private StringBuilder builder;
	/**
	 * The opening tag must match this exactly, while closing tags and field tags are compared
	 * ignoring case.
	 */
	private final String RECORD_TAG = "baike";

	/**
	 * Returns the list the last parse filled, not a copy; it is null until startDocument has run
	 * once.
	 */
	public ArrayList<Cyclopedia> getAllList() {
		return all;
	}
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	
	@Override
	public void endElement(String uri, String localName, String name)throws SAXException {
		
		// Until a record exists, end tags neither set fields nor clear the builder. After that,
		// the builder is cleared at every end tag; every start tag clears it too, so a field holds
		// only its own text.
		if (cyclopedia != null) {
			if (localName.equalsIgnoreCase("BaiKe_Id")) {
				cyclopedia.setId(builder.toString());
			} else if (localName.equalsIgnoreCase("BaiKe_Name")) {
				cyclopedia.setName(builder.toString());
			} else if (localName.equalsIgnoreCase("BaiKe_Icon")) {
				cyclopedia.setLogo(builder.toString());
			} else if (localName.equalsIgnoreCase("BaiKe_Content")) {
				cyclopedia.setIntroduce(builder.toString());
			} else if (localName.equalsIgnoreCase("BaiKe_Url")) {
				cyclopedia.setDetail_url(builder.toString());
			} else if (localName.equalsIgnoreCase("REMARK")) {
				cyclopedia.setDict_searck_url(builder.toString());
			} else if (localName.equalsIgnoreCase("CREATOR")) {
				cyclopedia.setEncode(builder.toString());
			} else if (localName.equalsIgnoreCase(RECORD_TAG)) {
				all.add(cyclopedia);
			}
			builder.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh list on each parse leaves any list returned from an earlier parse untouched.
		all = new ArrayList<Cyclopedia>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,Attributes attributes)
			throws SAXException {
		// Each record tag replaces the current record, so a record is appended only once, when its
		// own closing tag arrives.
		if (localName.equals(RECORD_TAG)) {
			cyclopedia = new Cyclopedia();

		}
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one element's text in several chunks, so the text is appended rather
		// than assigned.
		builder.append(ch, start, length);
	}

}
