/*
 * Parses a registration or user reply into one raw list that can hold the BackInfo text as a
 * String, a User from each ds element and a LetterItem from each letterCountList element, in the
 * order their end tags appear. startElement creates the holder for whichever of these three opens.
 * endElement fills the holder's fields from the buffered text and adds the holder when its own tag
 * closes. The holders are never reset to null, so once a kind has started, later tags of that kind
 * keep writing into it.
 */
package com.ixrivik.invest.model.datadispose.xmlhandle;

import com.ixrivik.invest.model.domain.LetterItem;
import com.ixrivik.invest.model.domain.User;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RegisteHandler extends DefaultHandler {

	/** 用来存储当前所有的对象 */
	private ArrayList alldata;

	/**
	 * 字符串记录
	 */
	private StringBuilder builder;

	/** 当前解析的用户信息 */
	private User mUser;

	/**
	 * Serves as a flag. The first BackInfo start sets it to an empty string, which lets endElement
	 * store BackInfo text; after that it holds the last BackInfo text.
	 */
	private String registeBackValue;

	/** 收信件数目 */
	private LetterItem mLetterItem;

	public ArrayList getRegisteBackValue() {
		return alldata;
	}

	// --------------------------------------
	// ------------------方法重写----------------
	// ----------------------------------------

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		// Each BackInfo close adds a new String, so two BackInfo elements give two entries.
		if (registeBackValue != null) {
			if (localName.equalsIgnoreCase("BackInfo")) {
				registeBackValue = builder.toString();
				alldata.add(registeBackValue);
			}
		}

		// mUser stays set after ds closes, so USER_ID or other user tags appearing later overwrite
		// fields of the User already added.
		if (mUser != null) {
			if (localName.equalsIgnoreCase("USER_ID")) {
				mUser.setId(builder.toString());
			} else if (localName.equalsIgnoreCase("USE_SEX")) {
				mUser.setSex(builder.toString());
			} else if (localName.equalsIgnoreCase("USE_MOBILE")) {
				mUser.setMobile(builder.toString());
			} else if (localName.equalsIgnoreCase("USE_NAME")) {
				mUser.setName(builder.toString());
			} else if (localName.equalsIgnoreCase("PASSWORD")) {
				mUser.setPassword(builder.toString());
			} else if (localName.equalsIgnoreCase("USE_PURVIEW")) {
				// 该字段不保存
			} else if (localName.equalsIgnoreCase("USER_IMG")) {
				// The image value is stored as the portrait ID.
				mUser.setPortraitID(builder.toString());
			}else if (localName.equalsIgnoreCase("CREATED_DATE")) {
				mUser.setCreatDate(builder.toString());
			}else if (localName.equalsIgnoreCase("ds")) {
				// Adds the User when ds closes; the list may already hold Strings or LetterItems
				// before it.
				alldata.add(mUser);
			}
		}

		/**
		 * 收信件的转化为文字
		 */
		if (mLetterItem != null) {
			if (localName.equalsIgnoreCase("letterCount")) {
				mLetterItem.setLetterCount(builder.toString());
			} else if (localName.equalsIgnoreCase("MaxLetterCount")) {
				mLetterItem.setMaxLetterCount(builder.toString());
			} else if (localName.equalsIgnoreCase("letterCountList")) {
				// The closing letterCountList adds the counts gathered since that element opened.
				alldata.add(mLetterItem);
			}
		}

		// Cleared after every end tag and at every start tag, so each field gets only its own
		// text.
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		builder = new StringBuilder();
		// Raw list, because it mixes Strings, Users and LetterItems.
		alldata = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Tag names are case-sensitive here but ignore case in endElement.
		if (localName.equals("BackInfo")) {
			registeBackValue = new String();
		} else if (localName.equals("ds")) {
			mUser = new User();
		} else if (localName.equals("letterCountList")) {
			mLetterItem = new LetterItem();
		}
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Appends, as the parser may deliver one text node in pieces.
		builder.append(ch, start, length);
	}
}
