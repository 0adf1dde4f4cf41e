/*
 * Parses question-and-answer records into QuestionEntity objects. A QA start tag creates the
 * entity and clears the buffer, and characters appends all text after that. endElement trims the
 * buffer into the field named by the closing tag and clears it, and the closing QA tag adds the
 * entity to the list. Field start tags do not clear the buffer, so each value also holds the
 * whitespace before its start tag, which trim removes.
 */
package com.ixrivik.invest.model.datadispose.xmlhandle;

import com.ixrivik.invest.model.domain.QuestionEntity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 问答的XML解析类
 */

public class QuestionHandler extends DefaultHandler {

	/**
	 * Tag names are compared ignoring case. They are static and not final, so assigning one of
	 * them changes matching in every instance.
	 */
	private static String PageNow="PageNow";
	private static String pageAll="pageAll";
	private static String Id = "id";
	private static String Question = "Question";
	private static String Quizmaster = "Quizmaster";
	private static String Answer = "Answer";
	private static String DELETE_FLAG = "DELETE_FLAG";
	private static String CREATED_DATE = "CREATED_DATE";
	
	
	private ArrayList<QuestionEntity> all;

	/** 当前问答 */
	private QuestionEntity myQuestionEntity;
	
	/**
	 * Opens a record only with this exact case; a closing tag in any case adds the entity.
	 */
	private final String RECORD_TAG = "QA";
	
	private StringBuilder builder;
	
	/** 获取解析出的问答列表 */
	public ArrayList<QuestionEntity> getAllNewsList() {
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
		// Text of tags closing before the first QA is never cleared here; the QA start tag clears
		// it.
		if (myQuestionEntity == null) {
			return;
		}
		// Example: with "</id>\n  <Question>What?</Question>", the end of id clears the buffer,
		// "\n  " and "What?" are then appended, and trim turns "\n  What?" into "What?".
		if (localName.equalsIgnoreCase(PageNow)) {
			myQuestionEntity.setPageNow(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(pageAll)) {
			myQuestionEntity.setPageAll(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(Id)) {
			myQuestionEntity.setId(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(Question)) {
			myQuestionEntity.setQuestion(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(Quizmaster)) {
			myQuestionEntity.setQuizmaster(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(Answer)) {
			myQuestionEntity.setAnswer(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(DELETE_FLAG)) {
			myQuestionEntity.setDELETE_FLAG(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(CREATED_DATE)) {
			myQuestionEntity.setCREATED_DATE(builder.toString().trim());
		}else if (localName.equalsIgnoreCase(RECORD_TAG)) {
			// Fields that close after this point and before the next QA start still write into the
			// entity already added.
			all.add(myQuestionEntity);
		}
		// Clears after every end tag, because startElement clears only at QA.
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		// Fresh list and buffer per document.
		all = new ArrayList<QuestionEntity>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals(RECORD_TAG)) {
			myQuestionEntity = new QuestionEntity();
			builder.setLength(0);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Appends, since a parser may split an element's text across calls.
		builder.append(ch, start, length);
	}
}
