/*
 * Holds app-wide state shared between screens: the current screen name, page counters for several
 * paged lists, selected ids and titles, fetched lists and a keyed cache of news lists. Screens
 * reach it through getInstance, which creates one object on the first call and returns that same
 * object afterwards. Every other member is a plain getter or setter, so a value persists until it
 * is overwritten. The cache and newsItems are static, so they belong to the class rather than the
 * instance. Setters store the reference they are given, so the caller and this object share the
 * same list.
 */
package com.ixrivik.invest.uii.util;

import com.ixrivik.invest.model.domain.Analyst;
import com.ixrivik.invest.model.domain.NewsItem;
import com.ixrivik.invest.model.domain.NewsType;
import com.ixrivik.invest.model.domain.QuestionEntity;
import com.ixrivik.invest.model.domain.ZStockNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataStore {

	private static DataStore instance = null;	
	private ArrayList<NewsType> allNewsType;
	/**
	 * Defaults to "NewsList" until a screen sets its own name.
	 */
	private String currentActivityName = "NewsList";
	/**
	 * This and the other page counters (forum, con, conDetail, question, gumindayi) each start at
	 * 1, so the first page is numbered 1, not 0.
	 */
	private int pageNow = 1;
	/**
	 * Holds "-1" until setTopicId is called.
	 */
	private String topicId = "-1";	
	private Analyst currentAnalyst;
	/**
	 * Starts as an empty list, so getZStockNewsList returns non-null until a setter passes null.
	 */
	private ArrayList<ZStockNews> zStockNewsList = new ArrayList<ZStockNews>();
	private int forumPageNow = 1;
	/**
	 * These default titles are returned until a screen sets a real title.
	 */
	private String forumTitle = "标题";
	private String newsTypeTitle = "新闻列表";
	private String newsTypeID = "TY0000000000101";
	/**
	 * Stays -1 until setCurrentListType is called.
	 */
	private int currentListType = -1;
	private String dataURL  = "http://www.baidu.com";
	private String newstitle = "新闻内容";
	private int conPageNow = 1;	
	private String currentLinkman = "";
	private String threadID = "";
	private int conDetailPageNow = 1;
	private String currentNewsContent = "";
	private int consultParent = 0;
	/**
	 * forumID, analystID, searchContent, searchNewsItemList and the two finance sort fields have
	 * no initializer, so their getters return null until set.
	 */
	private String forumID;
	private String analystID;
	private String searchContent;
	private ArrayList<NewsItem> searchNewsItemList;
	private String FinanceSortName;
	private String FinanceSortUrl;
	private String financeContentUrl = "";
	/**
	 * Static map of news lists keyed by a caller-chosen string. The 1 is only the starting
	 * capacity, and the map grows as keys are added.
	 */
	private static HashMap<String,ArrayList<NewsItem>> cacheNewsItem = new HashMap<String, ArrayList<NewsItem>>(1);
	private int letterCount = 0;
	/**
	 * Defaults to 5. letterCount and this limit are stored independently, and any comparison
	 * between them is left to callers.
	 */
	private int MaxLetterCount = 5;
	private int questionPageNow = 1;
	private int gumindayiPageNow = 1;
	private List<QuestionEntity> groupArray = new ArrayList<QuestionEntity>();
	
	/**
	 * 获得数据单例
	 */
	public static DataStore getInstance(){
		// The object is created lazily on the first call, and every later call returns it, so
		// state set on one screen is seen on all the others.
		if (instance != null){
			return instance;
		}
		else {
			instance = new DataStore();
			return instance;
		}
		
	}

	/**
	 * 获取当前Activity
	 */
	public String getCurrentActivityName() {
		return currentActivityName;
	}

	/**
	 * 设置当前activity
	 */
	public void setCurrentActivityName(String currentActivityName) {
		this.currentActivityName = currentActivityName;
	}

	/**
	 * 获取ListView当前页的页码
	 */
	public int getPageNow() {
		return pageNow;
	}

	public void setPageNow(int pageNow) {
		this.pageNow = pageNow;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}


	public String getForumTitle() {
		return forumTitle;
	}

	public void setForumTitle(String forumTitle) {
		this.forumTitle = forumTitle;
	}

	public int getForumPageNow() {
		return forumPageNow;
	}

	public void setForumPageNow(int forumPageNow) {
		this.forumPageNow = forumPageNow;
	}

	public String getNewsTypeTitle() {
		return newsTypeTitle;
	}

	public void setNewsTypeTitle(String newsTypeTitle) {
		this.newsTypeTitle = newsTypeTitle;
	}

	public String getNewsTypeID() {
		return newsTypeID;
	}

	public void setNewsTypeID(String newsTypeID) {
		this.newsTypeID = newsTypeID;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getDataURL() {
		return dataURL;
	}

	public void setDataURL(String dataURL) {
		this.dataURL = dataURL;
	}

	public int getCurrentListType() {
		return currentListType;
	}

	public void setCurrentListType(int currentListType) {
		this.currentListType = currentListType;
	}

	public void clearCacheNewsItem(){
		// Clearing removes every key at once, so getCacheNewsItem then returns null for any key.
		if (cacheNewsItem != null ) {
			cacheNewsItem.clear();
		}
	}
	
	public ArrayList<NewsItem> getCacheNewsItem(String key) {
		// Returns null for a key that was never stored or has been cleared.
		return cacheNewsItem.get(key);
	}
	
	public void setCacheNewsItem(String key,ArrayList<NewsItem> cacheNewsItem) {
		// The class name picks the static map because the parameter hides it. Putting an existing
		// key replaces its list.
		DataStore.cacheNewsItem.put(key, cacheNewsItem);
	}
	
	public ArrayList<NewsType> getAllNewsType() {
		return allNewsType;
	}

	public void setAllNewsType(ArrayList<NewsType> allNewsType) {
		// The caller's list itself is stored, so the caller's later changes show through
		// getAllNewsType.
		this.allNewsType = allNewsType;
	}

	public String getThreadID() {
		return threadID;
	}

	public void setThreadID(String threadID) {
		this.threadID = threadID;
	}

	public String getCurrentLinkman() {
		return currentLinkman;
	}

	public void setCurrentLinkman(String currentLinkman) {
		this.currentLinkman = currentLinkman;
	}

	public int getConPageNow() {
		return conPageNow;
	}

	public void setConPageNow(int conPageNow) {
		this.conPageNow = conPageNow;
	}

	public int getConDetailPageNow() {
		return conDetailPageNow;
	}

	public void setConDetailPageNow(int conDetailPageNow) {
		this.conDetailPageNow = conDetailPageNow;
	}

	public Analyst getCurrentAnalyst() {
		return currentAnalyst;
	}

	public void setCurrentAnalyst(Analyst currentAnalyst) {
		this.currentAnalyst = currentAnalyst;
	}

	public String getCurrentNewsContent() {
		return currentNewsContent;
	}

	public void setCurrentNewsContent(String currentNewsContent) {
		this.currentNewsContent = currentNewsContent;
	}

	public int getConsultParent() {
		return consultParent;
	}

	public void setConsultParent(int consultParent) {
		this.consultParent = consultParent;
	}

	public String getForumID() {
		return forumID;
	}

	public void setForumID(String forumID) {
		this.forumID = forumID;
	}
	
	public String getAnalystID() {
		return analystID;
	}

	public void setAnalystID(String analystID) {
		this.analystID = analystID;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public ArrayList<NewsItem> getSearchNewsItemList() {
		return searchNewsItemList;
	}

	public void setSearchNewsItemList(ArrayList<NewsItem> searchNewsItemList) {
		this.searchNewsItemList = searchNewsItemList;
	}

	public String getFinanceSortName() {
		return FinanceSortName;
	}

	public void setFinanceSortName(String financeSortName) {
		// The field's capital first letter sets it apart from the parameter, so no "this." is
		// needed.
		FinanceSortName = financeSortName;
	}

	public String getFinanceSortUrl() {
		return FinanceSortUrl;
	}

	public void setFinanceSortUrl(String financeSortUrl) {
		FinanceSortUrl = financeSortUrl;
	}

	public String getFinanceContentUrl() {
		return financeContentUrl;
	}

	public void setFinanceContentUrl(String financeContentUrl) {
		this.financeContentUrl = financeContentUrl;
	}

	public int getLetterCount() {
		return letterCount;
	}

	public void setLetterCount(int letterCount) {
		this.letterCount = letterCount;
	}

	public int getMaxLetterCount() {
		return MaxLetterCount;
	}

	public void setMaxLetterCount(int maxLetterCount) {
		MaxLetterCount = maxLetterCount;
	}

	public int getQuestionPageNow() {
		return questionPageNow;
	}

	public void setQuestionPageNow(int questionPageNow) {
		this.questionPageNow = questionPageNow;
	}

	public int getGumindayiPageNow() {
		return gumindayiPageNow;
	}

	public void setGumindayiPageNow(int gumindayiPageNow) {
		this.gumindayiPageNow = gumindayiPageNow;
	}

	public List<QuestionEntity> getGroupArray() {
		return groupArray;
	}

	public void setGroupArray(List<QuestionEntity> groupArray) {
		this.groupArray = groupArray;
	}

	public ArrayList<ZStockNews> getZStockNewsList() {
		return zStockNewsList;
	}

	public void setZStockNewsList(ArrayList<ZStockNews> stockNewsList) {
		this.zStockNewsList = stockNewsList;
	}
	/**
	 * Static list returned to every caller of getNewsItems; it starts empty.
	 */
	private static ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();

	public static ArrayList<NewsItem> getNewsItems() {
		return newsItems;
	}

	public static void setNewsItems(ArrayList<NewsItem> newsItems2) {
		// Only the static reference is swapped, so a caller still holding the old list keeps the
		// old contents.
		newsItems = newsItems2;
	}
	
}
