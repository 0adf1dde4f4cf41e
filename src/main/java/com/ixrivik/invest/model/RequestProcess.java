/*
 * Static request helpers. Each method runs one HTTP request through the HttpConnect singleton,
 * turns the response into a result and hands it to a RequestCallBack tagged with an int command
 * code. The result is a list parsed by XMLParse, the raw body as a string, or a Bitmap. Every
 * method follows the same shape: open the response, convert it, call success, call fail with the
 * exception message on any Exception, and close the stream in finally. The callback is invoked
 * directly on the thread that called the method. Only the news-type and news-list requests touch
 * the shared DataStore cache. Those two interact, because fetching news types clears the cached
 * news lists.
 */
package com.ixrivik.invest.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.datadispose.XMLParse;
import com.ixrivik.invest.model.domain.Analyst;
import com.ixrivik.invest.model.domain.CollectItem;
import com.ixrivik.invest.model.domain.Conversation;
import com.ixrivik.invest.model.domain.NewsItem;
import com.ixrivik.invest.model.domain.NewsType;
import com.ixrivik.invest.model.domain.QqNewsEntity;
import com.ixrivik.invest.model.domain.QuestionEntity;
import com.ixrivik.invest.model.domain.TopicItem;
import com.ixrivik.invest.model.domain.ZStockNews;
import com.ixrivik.invest.model.network.HttpConnect;
import com.ixrivik.invest.model.network.RequestMSG;
import com.ixrivik.invest.uii.util.DataStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import net.ixrivik.framework.util.InputStreamTools;

/**
 * Holds no instance state. All methods are static and depend only on their arguments plus the
 * HttpConnect, XMLParse and DataStore singletons.
 */
public class RequestProcess {

	/**
	 * Command codes 0 to 35 tell a RequestCallBack which request a success or fail call belongs
	 * to. They are also passed into XMLParse alongside the stream. The values are distinct within
	 * this class, so one callback can serve several requests and switch on the code.
	 */
	public static final int COMMAND_REQUEST_TOPICS = 0;
	public static final int COMMAND_REQUEST_TOPICS_DETAIL = 1;
	public static final int COMMAND_REQUEST_NEWS_TYPE = 2;
	public static final int COMMAND_REQUEST_COMMENT = 3;
	public static final int COMMAND_REQUEST_NEWS_LIST = 4;
	public static final int COMMAND_REQUEST_COLLECT = 5;
	public static final int COMMAND_REQUEST_DELETE_COLLECT = 6;
	public static final int COMMAND_REQUEST_GET_COLLECT = 7;
	public static final int COMMAND_REQUEST_HOT_TOPICS = 8;
	public static final int COMMAND_REQUEST_CONVERSATION_LIST = 9;
	public static final int COMMAND_REQUEST_CONVERSATION_DETAIL = 10;
	public static final int COMMAND_REQUEST_COMMENT_TO_ANALYST = 11;
	public static final int COMMAND_REQUEST_ANALYST_LIST = 12;
	public static final int COMMAND_REQUEST_NEWEST = 13;
	public static final int COMMAND_REQUEST_SEARCH = 14;
	public static final int COMMAND_REQUEST_REGISTE = 15;
	public static final int COMMAND_REQUEST_LOGIN = 16;
	public static final int COMMAND_REQUEST_UPDATE_USER = 17;
	public static final int COMMAND_REQUEST_DELETE_ALL_COLLECT = 18;
	public static final int COMMAND_REQUEST_DELETE_CONVER = 19;
	public static final int COMMAND_REQUEST_DELETE_ALL_CONVER = 20;
	public static final int COMMAND_REQUEST_RETRIEVE_CHECK = 21;
	public static final int COMMAND_REQUEST_RETRIEVE_PASSWORD = 22;
	public static final int COMMAND_REQUEST_QQNEWS_LIST = 23;
	public static final int COMMAND_REQUEST_QUESTION_LIST = 24;
	public static final int COMMAND_FEEDBACK = 25;
	public static final int COMMAND_ZHONGJINNEWS_LIST = 26;
	public static final int COMMAND_FATIE = 27;
	public static final int COMMAND_GUMINDAYI = 28;
	//个股最新消息
	public static final int COMMAND_STOCK = 29;
	/**
	 * Widget and stock codes continue the same numbering. The Chinese comments above name their
	 * purpose.
	 */
	public static final int WIDGET_NEWEST=30;
	//加个股返回
	public static final int ADD_COMMAND_STOCK=31;
	//小部件大图
	public static final int WIDGET_STRANDIMG=32;
	//小部件个股详情
	public static final int WIDGET_DETAIL= 33;
	//应用内个股详情
	public static final int INAPP_DETAIL=34;
	//价格提醒返回的服务器端股票集合
	public static final int ALERTPRICE=35;
	
	
	/**
	 * The version-check code sits at 1024, outside the 0 to 35 range, so it cannot collide with
	 * the request codes above.
	 */
	public static final int COMMAND_UPDATE=1024;
	
	/**
	 * Endpoint path fragments. Most end in "?" so query parameters can be appended; the version
	 * path starts with "/" and the analyst path has neither. Several requests share one endpoint:
	 * topics and FATIE use the same chat-bar page, register, login and user update share one page,
	 * question list and GUMINDAYI share the Q&A page, and news list and newest share the book-list
	 * page.
	 */
	public static final String COMMAND_UPDATE_PORT = "/getVersion.aspx";
	public static final String COMMAND_REQUEST_TOPICS_PORT = "TZKBChatBar.aspx?";
	public static final String COMMAND_REQUEST_NEWS_TYPE_PORT = "bookType.aspx?";
	public static final String COMMAND_REQUEST_NEWS_LIST_PORT = "bookList.aspx?";
	public static final String COMMAND_REQUEST_COLLECT_PORT = "uesrCollect.aspx?";
	public static final String COMMAND_REQUEST_CONVERSATION_LIST_PORT = "PrivateLetter.aspx?";
	public static final String COMMAND_REQUEST_ANALYST_PORT = "getAnalyst.aspx";
	public static final String COMMAND_REQUEST_NEWEST_PORT = "bookList.aspx?";
	public static final String COMMAND_REQUEST_REGISTE_PORT = "useInfoUpdata.aspx?";
	public static final String COMMAND_REQUEST_LOGIN_PORT = "useInfoUpdata.aspx?";
	public static final String COMMAND_REQUEST_UPDATE_USER_PORT = "useInfoUpdata.aspx?";
	public static final String COMMAND_REQUEST_RETRIEVE_CHECK_PORT = "passwordReset.aspx?";
	public static final String COMMAND_REQUEST_QUESTION_LIST_PORT = "QA.aspx?";
	public static final String COMMAND_FEEDBACK_PORT = "researchCollect.aspx?";
	public static final String COMMAND_FATIE_PORT = "TZKBChatBar.aspx?";
	public static final String COMMAND_GUMINDAYI_PORT = "QA.aspx?";

	/**
	 * Fetches the app version list (UpdateApp, a type from this same package) and reports it under
	 * COMMAND_UPDATE.
	 */
	public static void requestUpDate(RequestMSG msg,RequestCallBack callBack){

		// The reader is declared outside the try so finally can reach it. It stays null when
		// requestHttpConnect throws, which is why the close is guarded.
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<UpdateApp> allUpdateApp =  XMLParse.getInstance().getAppVersion(COMMAND_UPDATE,inputStream);
			  // success is inside the try. If the callback itself throws, the catch also calls
			  // fail with the same code, so a caller can see both.
			  callBack.success(COMMAND_UPDATE, allUpdateApp);
		} catch (Exception e) {
			// e.getMessage() may be null for exceptions created without a message, so fail must
			// accept a null string.
			callBack.fail(COMMAND_UPDATE, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					// A failure while closing is only printed. The callback has already been told
					// success or fail, so nothing more is reported.
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
	}
	
	
	/**
	 * Parses topics with getTopicItems and reports the list under COMMAND_REQUEST_TOPICS, so
	 * callers must match on that code when handling this request.
	 */
	public static void requestHotTopics(RequestMSG msg,
			RequestCallBack callBack) {

		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<TopicItem> allTopicItems = XMLParse.getInstance()
					.getTopicItems(COMMAND_REQUEST_TOPICS, inputStream);
			callBack.success(COMMAND_REQUEST_TOPICS, allTopicItems);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_TOPICS, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uses the same getTopicItems parser as requestHotTopics. It differs only in passing and
	 * reporting COMMAND_REQUEST_TOPICS_DETAIL, so one callback can tell the list from the detail.
	 */
	public static void requestHotTopicDetail(RequestMSG msg,
			RequestCallBack callBack) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<TopicItem> allTopicItems = XMLParse.getInstance()
					.getTopicItems(COMMAND_REQUEST_TOPICS_DETAIL, inputStream);
			callBack.success(COMMAND_REQUEST_TOPICS_DETAIL, allTopicItems);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_TOPICS_DETAIL, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the news-type list, optionally served from and saved to DataStore. isSave controls
	 * both reading and writing of the stored types.
	 */
	public static void requestNewsType(RequestMSG msg,
			RequestCallBack callBack, boolean isSave) {

		// Runs on every call, including cache hits. Any per-typeid news lists saved by
		// requestNewsList are dropped whenever types are requested, so later list requests go to
		// the network first.
		DataStore.getInstance().clearCacheNewsItem();
		// Worked case: the first call with isSave true finds no stored types, fetches, saves and
		// reports them. A second call with isSave true reports the stored list with no network
		// request. Any call with isSave false always fetches and never saves.
		if (isSave && DataStore.getInstance().getAllNewsType() != null) {
			callBack.success(COMMAND_REQUEST_NEWS_TYPE, DataStore.getInstance()
					.getAllNewsType());
		} else {
			InputStreamReader inputStream = null;
			try {
				inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
				ArrayList<NewsType> allNewsTypes = XMLParse.getInstance()
						.getNewsType(COMMAND_REQUEST_NEWS_TYPE, inputStream);
				// The save happens only after a successful parse. If the fetch or parse throws,
				// the store keeps whatever it held before.
				if (isSave) {
					DataStore.getInstance().setAllNewsType(allNewsTypes);
				}
				callBack.success(COMMAND_REQUEST_NEWS_TYPE, allNewsTypes);
			} catch (Exception e) {
				callBack.fail(COMMAND_REQUEST_NEWS_TYPE, e.getMessage());
			}finally{
				if(inputStream!=null){
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Sends a comment and reports the single result string that getCommentResult extracts from the
	 * response.
	 */
	public static void requestComment(RequestMSG msg, RequestCallBack callBack) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			String resultString = XMLParse.getInstance().getCommentResult(
					COMMAND_REQUEST_COMMENT, inputStream);
			callBack.success(COMMAND_REQUEST_COMMENT, resultString);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_COMMENT, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * No XML parsing here: Common.Stream2String returns the whole response body, and the caller
	 * must interpret it.
	 */
	public static void requestConversationDelete(RequestMSG msg,
			RequestCallBack callBack) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			String result = Common.Stream2String(inputStream);
			callBack.success(COMMAND_REQUEST_DELETE_CONVER, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_DELETE_CONVER, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same as requestConversationDelete, except the raw body is reported under
	 * COMMAND_REQUEST_DELETE_ALL_CONVER.
	 */
	public static void requestConversationDeleteAll(RequestMSG msg,
			RequestCallBack callBack) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			String result = Common.Stream2String(inputStream);
			callBack.success(COMMAND_REQUEST_DELETE_ALL_CONVER, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_DELETE_ALL_CONVER, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * With isCache true and a cached list for the request's "typeid" parameter, success can fire
	 * twice with the same code. The cached list comes first, then the fresh one or a fail. Callers
	 * must tolerate a second delivery that replaces the first.
	 */
	public static void requestNewsList(RequestMSG msg,
			RequestCallBack callBack, boolean isCache) {
		// A cached list is delivered first; the list is then refreshed from the server
		if (isCache
				&& DataStore.getInstance().getCacheNewsItem(
						msg.getParamValue("typeid")) != null) {
			// Example: typeid "3" with nothing cached gives one success after the fetch and stores
			// the list. The next isCache call for "3" gives two successes, cached then fresh.
			callBack.success(COMMAND_REQUEST_NEWS_LIST,
					DataStore.getInstance().getCacheNewsItem(
							msg.getParamValue("typeid")));
		}
		// The network request always runs, even when a cached list was just delivered.
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance()
					.requestHttpConnect(msg);
			ArrayList<NewsItem> allNewsItems = XMLParse.getInstance().getNewsList(
					COMMAND_REQUEST_NEWS_LIST, inputStream);
			// The cache for this typeid is overwritten only after a successful parse. On failure
			// the old list stays for the next call.
			if (isCache) {
				DataStore.getInstance().setCacheNewsItem(
						msg.getParamValue("typeid"), allNewsItems);
			}
			callBack.success(COMMAND_REQUEST_NEWS_LIST, allNewsItems);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_NEWS_LIST, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The add-to-collection result comes back as a single string from getAddCollectResult.
	 */
	public static void requestCollect(RequestMSG msg, RequestCallBack callBack) {
		// The response is reduced to one string by getAddCollectResult before the callback sees
		// it.
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			String result = XMLParse.getInstance().getAddCollectResult(
					COMMAND_REQUEST_COLLECT, inputStream);
			callBack.success(COMMAND_REQUEST_COLLECT, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_COLLECT, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches the saved collection and reports it as CollectItem objects under
	 * COMMAND_REQUEST_GET_COLLECT.
	 */
	public static void getCollect(RequestMSG msg, RequestCallBack callBack) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<CollectItem> result = XMLParse.getInstance()
					.getCollectList(COMMAND_REQUEST_GET_COLLECT, inputStream);
			callBack.success(COMMAND_REQUEST_GET_COLLECT, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_GET_COLLECT, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * delCollect and delAllCollect share XMLParse.delCollect and differ only in the command code
	 * passed to it and to the callback. The result list is untyped.
	 */
	public static void delCollect(RequestMSG msg, RequestCallBack callBack) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			// The untyped list from XMLParse is passed to the callback unchanged, so callers must
			// know its element type.
			ArrayList result = XMLParse.getInstance().delCollect(
					COMMAND_REQUEST_DELETE_COLLECT, inputStream);
			callBack.success(COMMAND_REQUEST_DELETE_COLLECT, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_DELETE_COLLECT, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void delAllCollect(RequestMSG msg, RequestCallBack callBack) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			// Same parser as delCollect. Only COMMAND_REQUEST_DELETE_ALL_COLLECT distinguishes
			// this result at the callback.
			ArrayList result = XMLParse.getInstance().delCollect(
					COMMAND_REQUEST_DELETE_ALL_COLLECT, inputStream);
			callBack.success(COMMAND_REQUEST_DELETE_ALL_COLLECT, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_DELETE_ALL_COLLECT, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Parses the conversation list with getConversationList and reports Conversation objects.
	 */
	public static void requestConversation(RequestMSG msg,
			RequestCallBack callBack) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<Conversation> result = XMLParse.getInstance()
					.getConversationList(COMMAND_REQUEST_CONVERSATION_LIST,
							inputStream);
			callBack.success(COMMAND_REQUEST_CONVERSATION_LIST, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_CONVERSATION_LIST, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Detail uses getConversationDetail but yields the same Conversation element type as the list
	 * request.
	 */
	public static void requestConversationDetail(RequestMSG msg,
			RequestCallBack callBack) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<Conversation> result = XMLParse.getInstance()
					.getConversationDetail(COMMAND_REQUEST_CONVERSATION_DETAIL,
							inputStream);
			callBack.success(COMMAND_REQUEST_CONVERSATION_DETAIL, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_CONVERSATION_DETAIL, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Posts to an analyst and reports the raw response body as a string under
	 * COMMAND_REQUEST_COMMENT_TO_ANALYST.
	 */
	public static void submitToAnalyst(RequestMSG msg, RequestCallBack callBack) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			String result = Common.Stream2String(inputStream);
			callBack.success(COMMAND_REQUEST_COMMENT_TO_ANALYST, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_COMMENT_TO_ANALYST, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Parses the analyst list into Analyst objects.
	 */
	public static void getAnalystList(RequestMSG msg, RequestCallBack callBack) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<Analyst> result = XMLParse.getInstance().getAnalystList(COMMAND_REQUEST_ANALYST_LIST, inputStream);
			callBack.success(COMMAND_REQUEST_ANALYST_LIST, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_ANALYST_LIST, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Parses with the same getNewsList used by requestNewsList. Unlike that method it never reads
	 * or writes DataStore, so every call goes to the network.
	 */
	public static void requestNewest(RequestMSG msg, RequestCallBack callBack,
			boolean isSave) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<NewsItem> allNewsItems = XMLParse.getInstance()
					.getNewsList(COMMAND_REQUEST_NEWEST, inputStream);
			callBack.success(COMMAND_REQUEST_NEWEST, allNewsItems);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_NEWEST, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Search results are parsed as news items through getNewsList and reported under
	 * COMMAND_REQUEST_SEARCH.
	 */
	public static void requestSearch(RequestMSG msg, RequestCallBack callBack,
			boolean isSave) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<NewsItem> allNewsItems = XMLParse.getInstance()
					.getNewsList(COMMAND_REQUEST_SEARCH, inputStream);
			callBack.success(COMMAND_REQUEST_SEARCH, allNewsItems);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_SEARCH, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Register and login both parse with getRegisteBack into an untyped list. Only the command
	 * code separates their results.
	 */
	public static void registe(RequestMSG msg, RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList result = XMLParse.getInstance()
					.getRegisteBack(COMMAND_REQUEST_REGISTE, inputStream);
			callBack.success(COMMAND_REQUEST_REGISTE, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_REGISTE, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Shares getRegisteBack with registe. The result is reported under COMMAND_REQUEST_LOGIN.
	 */
	public static void login(RequestMSG msg, RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList result = XMLParse.getInstance()
					.getRegisteBack(COMMAND_REQUEST_LOGIN, inputStream);
			callBack.success(COMMAND_REQUEST_LOGIN, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_LOGIN, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The user-update response is reduced to one string by getUpdateBack.
	 */
	public static void updateUserInfo(RequestMSG msg, RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			String result = XMLParse.getInstance()
					.getUpdateBack(COMMAND_REQUEST_UPDATE_USER, inputStream);
			callBack.success(COMMAND_REQUEST_UPDATE_USER, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_UPDATE_USER, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The raw body is reported as a string. The retrieve check and the password request each use
	 * their own code.
	 */
	public static void requestRetrieveCheck(RequestMSG msg, RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			String result = Common.Stream2String(inputStream);
			callBack.success(COMMAND_REQUEST_RETRIEVE_CHECK, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_RETRIEVE_CHECK, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The raw response string is reported under COMMAND_REQUEST_RETRIEVE_PASSWORD, with no
	 * parsing.
	 */
	public static void requestRetrievePassword(RequestMSG msg, RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			String result = Common.Stream2String(inputStream);
			callBack.success(COMMAND_REQUEST_RETRIEVE_PASSWORD, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_RETRIEVE_PASSWORD, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Parses with getQqNews into QqNewsEntity objects.
	 */
	public static void requestQQNewList(RequestMSG msg,RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<QqNewsEntity> result =  XMLParse.getInstance().getQqNews(COMMAND_REQUEST_QQNEWS_LIST, inputStream);
			callBack.success(COMMAND_REQUEST_QQNEWS_LIST, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_QQNEWS_LIST, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * getQuestionList parses the response. requestGumindayiList uses the same parser with a
	 * different code.
	 */
	public static void requestQuestionList(RequestMSG msg,RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<QuestionEntity> result =  XMLParse.getInstance().getQuestionList(COMMAND_REQUEST_QUESTION_LIST, inputStream);
			callBack.success(COMMAND_REQUEST_QUESTION_LIST, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_REQUEST_QUESTION_LIST, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Reads the body with InputStreamTools.Stream2String from the framework package rather than
	 * Common.Stream2String, and reports it unparsed under COMMAND_FEEDBACK.
	 */
	public static void requestFeedBackList(RequestMSG msg,RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			String result =  InputStreamTools.Stream2String(inputStream);
			callBack.success(COMMAND_FEEDBACK, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_FEEDBACK, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * getZjNews also yields QqNewsEntity objects, so this list shares its element type with
	 * requestQQNewList. Only COMMAND_ZHONGJINNEWS_LIST distinguishes it.
	 */
	public static void requestZhongjinNewsList(RequestMSG msg,RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<QqNewsEntity> result =  XMLParse.getInstance().getZjNews(COMMAND_ZHONGJINNEWS_LIST, inputStream);
			callBack.success(COMMAND_ZHONGJINNEWS_LIST, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_ZHONGJINNEWS_LIST, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Reports the raw response string under COMMAND_FATIE. The matching port constant is the same
	 * page used for topics.
	 */
	public static void requestFatie(RequestMSG msg,RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			String result =  InputStreamTools.Stream2String(inputStream);
			callBack.success(COMMAND_FATIE, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_FATIE, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same getQuestionList parser as requestQuestionList. The result is reported under
	 * COMMAND_GUMINDAYI.
	 */
	public static void requestGumindayiList(RequestMSG msg,RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<QuestionEntity> result =  XMLParse.getInstance().getQuestionList(COMMAND_GUMINDAYI, inputStream);
			callBack.success(COMMAND_GUMINDAYI, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_GUMINDAYI, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the stock news body as an unparsed string under COMMAND_STOCK. requestAddStockNews
	 * below parses instead.
	 */
	public static void requestStockNews(RequestMSG msg,RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			String result =  InputStreamTools.Stream2String(inputStream);
			callBack.success(COMMAND_STOCK, result);
		} catch (Exception e) {
			callBack.fail(COMMAND_STOCK, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Parses with getStockNews into ZStockNews objects under ADD_COMMAND_STOCK. Four methods share
	 * this parser and differ only in the code.
	 */
	public static void requestAddStockNews(RequestMSG msg,RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<ZStockNews> result =  XMLParse.getInstance().getStockNews(ADD_COMMAND_STOCK, inputStream);
			callBack.success(ADD_COMMAND_STOCK, result);
		} catch (Exception e) {
			callBack.fail(ADD_COMMAND_STOCK, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * Same parsing as requestNewest, but tagged WIDGET_NEWEST so widget callbacks can tell the
	 * result apart. DataStore is not consulted.
	 */
	public static void requestWidgetNewest(RequestMSG msg, RequestCallBack callBack,
			boolean isSave) {
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<NewsItem> allNewsItems = XMLParse.getInstance()
					.getNewsList(WIDGET_NEWEST, inputStream);
			callBack.success(WIDGET_NEWEST, allNewsItems);
		} catch (Exception e) {
			callBack.fail(WIDGET_NEWEST, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * The only method that does not read text. It uses handleGetRequestImage, which returns a raw
	 * InputStream, because image bytes must not pass through a character reader.
	 */
	public static void requestWidgetSTRANDIMG(RequestMSG msg, RequestCallBack callBack,
			boolean isSave) {
		InputStream inputStream = null;
		try {
			//请求一张url上的图片
			inputStream = HttpConnect.getInstance().handleGetRequestImage(msg);
			//将输入流转换成位图
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			// BitmapFactory.decodeStream returns null when the bytes cannot be decoded. In that
			// case success is still called, with a null Bitmap, so callers must check for it.
			callBack.success(WIDGET_STRANDIMG, bitmap);
		} catch (Exception e) {
			callBack.fail(WIDGET_STRANDIMG, e.getMessage());
		}finally{
			// The byte stream is closed only after decoding finishes, since decodeStream reads
			// from it directly.
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	
	/**
	 * getStockNews tagged WIDGET_DETAIL, so the widget's stock details arrive separately from the
	 * in-app ones.
	 */
	public static void requestWidgetStockNews(RequestMSG msg,RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<ZStockNews> result =  XMLParse.getInstance().getStockNews(WIDGET_DETAIL, inputStream);
			callBack.success(WIDGET_DETAIL, result);
		} catch (Exception e) {
			callBack.fail(WIDGET_DETAIL, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same parser as requestWidgetStockNews. Tagging with INAPP_DETAIL lets callers distinguish
	 * in-app stock detail results.
	 */
	public static void requestAppStockNews(RequestMSG msg,RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<ZStockNews> result =  XMLParse.getInstance().getStockNews(INAPP_DETAIL, inputStream);
			callBack.success(INAPP_DETAIL, result);
		} catch (Exception e) {
			callBack.fail(INAPP_DETAIL, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Stock entries for price alerts are parsed with getStockNews and reported under ALERTPRICE.
	 */
	public static void requestPriceAlert(RequestMSG msg,RequestCallBack callBack){
		InputStreamReader inputStream = null;
		try {
			inputStream = HttpConnect.getInstance().requestHttpConnect(msg);
			ArrayList<ZStockNews> result =  XMLParse.getInstance().getStockNews(ALERTPRICE, inputStream);
			callBack.success(ALERTPRICE, result);
		} catch (Exception e) {
			callBack.fail(ALERTPRICE, e.getMessage());
		}finally{
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
