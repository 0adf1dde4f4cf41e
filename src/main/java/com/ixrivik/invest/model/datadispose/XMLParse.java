/*
 * Turns a server XML reply, read through an InputStreamReader, into model objects: the caller
 * picks the method for the reply type and passes a command ID that DataHandleFactory maps to the
 * handler that method casts to. getInstance returns one lazily built shared instance, though the
 * public constructor still lets callers make separate ones, each with its own reader. Parse and
 * I/O errors, an ID mapped to a different handler type (a ClassCastException) and an unmapped ID
 * (a null handler) all leave the method as exceptions.
 */
package com.ixrivik.invest.model.datadispose;

import com.ixrivik.invest.model.UpdateApp;
import com.ixrivik.invest.model.datadispose.xmlhandle.AddNewsCollectHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.AnalystListHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.CollectListHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.ConversationDetailHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.ConversationListHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.DeleteCollectHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.HotTopicsHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.NewsListHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.NewsTypesHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.QqNewsHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.QuestionHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.RegisteHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.UpdateUserInfoHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.UpdateXMLHandler;
import com.ixrivik.invest.model.datadispose.xmlhandle.ZStockNewsListHandler;
import com.ixrivik.invest.model.domain.Analyst;
import com.ixrivik.invest.model.domain.CollectItem;
import com.ixrivik.invest.model.domain.Conversation;
import com.ixrivik.invest.model.domain.Cyclopedia;
import com.ixrivik.invest.model.domain.NewsItem;
import com.ixrivik.invest.model.domain.NewsType;
import com.ixrivik.invest.model.domain.QqNewsEntity;
import com.ixrivik.invest.model.domain.QuestionEntity;
import com.ixrivik.invest.model.domain.TopicItem;
import com.ixrivik.invest.model.domain.ZStockNews;

import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parses server XML into model lists through one XMLReader per instance. Each method installs a
 * fresh handler from DataHandleFactory (getCyclopediaList builds its own), parses the whole reader
 * and returns what that handler collected. The methods are synchronized because the reader and its
 * content handler are shared by every call on the instance.
 */
public class XMLParse {
	/**
	 * The single reader every method reconfigures; its content handler is whatever the most recent
	 * call installed.
	 */
	private XMLReader xr;

	/**
	 * Builds the instance on the first call and returns that same one afterwards, so constructor
	 * exceptions can reach a caller only on the first call.
	 */
	public static XMLParse getInstance() throws Exception {
		if (instance != null) {
			return instance;
		} else {
			return instance = new XMLParse();
		}
	}

	private static XMLParse instance;
	public XMLParse() throws ParserConfigurationException, SAXException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Handlers match on localName, which only a namespace-aware parser fills
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		// Parsing goes through this reader rather than the SAXParser, so the content handler set
		// on it is what receives the events.
		xr = sp.getXMLReader();
		// Do not resolve external entities; parsers lacking these features keep their defaults
		try {
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException ignored) {
		}
	}

	/**
	 * Expects ID 0 or 1, both of which map to HotTopicsHandler.
	 */
	public synchronized ArrayList<TopicItem> getTopicItems(int _commandID,
			InputStreamReader _reader) throws Exception {

		HotTopicsHandler mHotTopicsHandler = (HotTopicsHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		// The handler must be installed before parse, or the events would go to the previous
		// call's handler and this handler's result would stay empty.
		xr.setContentHandler(mHotTopicsHandler);
		// Blocks until the whole reader has been consumed, holding the instance lock, so other
		// parse calls on this instance wait for it.
		xr.parse(new InputSource(_reader));
		return mHotTopicsHandler.getAllTopics();
	}

	/**
	 * Expects ID 2.
	 */
	public synchronized ArrayList<NewsType> getNewsType(int _commandID,
			InputStreamReader _reader) throws Exception {

		NewsTypesHandler mNewsTypesHandler = (NewsTypesHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mNewsTypesHandler);
		xr.parse(new InputSource(_reader));
		return mNewsTypesHandler.getAllNewsType();
	}
	/**
	 * Expects ID 4, 13, 14 or 30.
	 */
	public synchronized ArrayList<NewsItem> getNewsList(int _commandID,
			InputStreamReader _reader) throws Exception {

		NewsListHandler mNewsListHandler = (NewsListHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mNewsListHandler);
		xr.parse(new InputSource(_reader));
		return mNewsListHandler.getAllNewsList();
	}

	/**
	 * Expects ID 3 or 5.
	 */
	public synchronized String getAddCollectResult(int _commandID,
			InputStreamReader _reader) throws Exception {
		AddNewsCollectHandler mAddNewsCollectHandler = (AddNewsCollectHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mAddNewsCollectHandler);
		xr.parse(new InputSource(_reader));
		return mAddNewsCollectHandler.getAddCollectResult();
	}
	/**
	 * Same handler and result as getAddCollectResult; the ID must be 3 or 5.
	 */
	public synchronized String getCommentResult(int _commandID,
			InputStreamReader _reader) throws Exception {
		AddNewsCollectHandler mAddNewsCollectHandler = (AddNewsCollectHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mAddNewsCollectHandler);
		xr.parse(new InputSource(_reader));
		return mAddNewsCollectHandler.getAddCollectResult();
	}
	/**
	 * Expects ID 7.
	 */
	public synchronized ArrayList<CollectItem> getCollectList(int _commandID,
			InputStreamReader _reader) throws Exception {

		CollectListHandler mCollectListHandler = (CollectListHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mCollectListHandler);
		xr.parse(new InputSource(_reader));
		return mCollectListHandler.getAllNewsList();
	}
	/**
	 * Expects ID 6 or 18; the list is returned untyped, exactly as DeleteCollectHandler reports
	 * it.
	 */
	public synchronized ArrayList delCollect(int _commandID,
			InputStreamReader _reader) throws Exception {
		DeleteCollectHandler mDeleteCollectHandler = (DeleteCollectHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mDeleteCollectHandler);
		xr.parse(new InputSource(_reader));
		return mDeleteCollectHandler.getDeleteCollectResult();
	}
	
	/**
	 * Expects ID 9.
	 */
	public synchronized ArrayList<Conversation> getConversationList(int _commandID,
			InputStreamReader _reader) throws Exception {

		ConversationListHandler mConversationListHandler = (ConversationListHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mConversationListHandler);
		xr.parse(new InputSource(_reader));
		return mConversationListHandler.getAllNewsList();
	}
	/**
	 * Expects ID 10; it returns the same Conversation element type as the list method but uses a
	 * different handler.
	 */
	public synchronized ArrayList<Conversation> getConversationDetail(int _commandID,
			InputStreamReader _reader) throws Exception {

		ConversationDetailHandler mConversationDetailHandler = (ConversationDetailHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mConversationDetailHandler);
		xr.parse(new InputSource(_reader));
		return mConversationDetailHandler.getAllNewsList();
	}
	
	/**
	 * Expects ID 12.
	 */
	public synchronized ArrayList<Analyst> getAnalystList(int _commandID,
			InputStreamReader _reader) throws Exception {

		AnalystListHandler mAnalystListHandler = (AnalystListHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mAnalystListHandler);
		xr.parse(new InputSource(_reader));
		return mAnalystListHandler.getAllNewsList();
	}


	/**
	 * Expects ID 15 or 16; the list is returned untyped, exactly as RegisteHandler reports it.
	 */
	public synchronized ArrayList getRegisteBack(int _commandID,
			InputStreamReader _reader) throws Exception {

		RegisteHandler mRegisteHandler = (RegisteHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mRegisteHandler);
		xr.parse(new InputSource(_reader));
		return mRegisteHandler.getRegisteBackValue();
	}
	/**
	 * The ID must be 17. The result comes from the getAddCollectResult method of
	 * UpdateUserInfoHandler.
	 */
	public synchronized String getUpdateBack(int _commandID,
			InputStreamReader _reader) throws Exception {

		UpdateUserInfoHandler mUpdateUserInfoHandler = (UpdateUserInfoHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mUpdateUserInfoHandler);
		xr.parse(new InputSource(_reader));
		return mUpdateUserInfoHandler.getAddCollectResult();
	}

	/**
	 * The command ID does not affect the result, so any value works.
	 */
	public synchronized ArrayList<Cyclopedia> getCyclopediaList(
			int _commandID, InputStreamReader _reader) throws Exception {
		// No command ID selects this handler in DataHandleFactory, so it is built here.
		CyclopediaListHandler mCyclopediaListHandler = new CyclopediaListHandler();
		xr.setContentHandler(mCyclopediaListHandler);

		xr.parse(new InputSource(_reader));
		// Returns the list CyclopediaListHandler built in startDocument, so it is non-null after
		// any parse that reached the document start.
		return mCyclopediaListHandler.getAllList();

	}

	

	/**
	 * Expects ID 1024.
	 */
	public synchronized ArrayList<UpdateApp> getAppVersion(int _commandID,
			InputStreamReader _reader) throws Exception {
		UpdateXMLHandler mUpdateXMLHandler  = (UpdateXMLHandler) DataHandleFactory
				.getXMLHandle(_commandID); 
		xr.setContentHandler(mUpdateXMLHandler);
		xr.parse(new InputSource(_reader));
		return mUpdateXMLHandler.getAllList();
	}
	/**
	 * Expects ID 23 or 26.
	 */
	public synchronized ArrayList<QqNewsEntity> getQqNews(int _commandID, InputStreamReader _reader) throws Exception {
		QqNewsHandler mQqNewsHandler = (QqNewsHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mQqNewsHandler);
		xr.parse(new InputSource(_reader));
		return mQqNewsHandler.getAllNewsList();
	}
	/**
	 * Expects ID 24, 25 or 28.
	 */
	public synchronized ArrayList<QuestionEntity> getQuestionList(int _commandID, InputStreamReader _reader) throws Exception {
		QuestionHandler mQuestionHandler = (QuestionHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mQuestionHandler);
		xr.parse(new InputSource(_reader));
		return mQuestionHandler.getAllNewsList();
	}
	/**
	 * Parses exactly as getQuestionList does and needs one of the same IDs.
	 */
	public synchronized ArrayList<QuestionEntity> getFeedBackList(int _commandID, InputStreamReader _reader) throws Exception {
		QuestionHandler mFeedbackHandler = (QuestionHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mFeedbackHandler);
		xr.parse(new InputSource(_reader));
		return mFeedbackHandler.getAllNewsList();
	}
	/**
	 * Parses exactly as getQqNews does and needs ID 23 or 26.
	 */
	public synchronized ArrayList<QqNewsEntity> getZjNews(int _commandID, InputStreamReader _reader) throws Exception {
		QqNewsHandler mQqNewsHandler = (QqNewsHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mQqNewsHandler);
		xr.parse(new InputSource(_reader));
		return mQqNewsHandler.getAllNewsList();
	}
	/**
	 * Expects ID 31, 33, 34 or 35.
	 */
	public synchronized ArrayList<ZStockNews> getStockNews(int _commandID,
			InputStreamReader _reader) throws Exception {

		ZStockNewsListHandler mZStockNewsListHandler = (ZStockNewsListHandler) DataHandleFactory
				.getXMLHandle(_commandID);
		xr.setContentHandler(mZStockNewsListHandler);
		xr.parse(new InputSource(_reader));
		return mZStockNewsListHandler.getAllStockNewsList();
	}

}
