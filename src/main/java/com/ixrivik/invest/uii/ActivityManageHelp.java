/*
 * Holds the app's page registry: one map from a page name to its Activity class and one map from a
 * page name to the page that its back action returns to. Both maps are static and are filled by
 * the constructor. getInstance creates one instance on first use so that the maps are populated
 * before lookups. getParentActivity answers most names from the relation map, but works out
 * "Content" and "Consult" at call time from state held in DataStore.
 */
package com.ixrivik.invest.uii;

import com.ixrivik.invest.uii.util.DataStore;

import java.util.HashMap;

/**
 * 这是一个帮助类，统一存放所有要跳转的Activity及其子父关系
 */
public class ActivityManageHelp {

	/**
	 * ACTIVITY_CLASS 存放所有的要进行跳转的Activity,keySet表示Activity的名称,
	 * value表示Activity的Class元素；ACTIVITY_RELATION 存放子Activity到父Activity名称的对应关系。
	 */
	private static final HashMap<String, Class> ACTIVITY_CLASS = new HashMap<>();
	/**
	 * Key is a child page name and value is its parent's name. A key does not need a matching
	 * class entry, as with "QuestionList2".
	 */
	private static final HashMap<String, String> ACTIVITY_RELATION = new HashMap<>();
	/**
	 * Created by the first getInstance call and reused after that.
	 */
	private static ActivityManageHelp instance;
	
	/**
	 * The constructor is public and writes into the shared static maps. A second construction puts
	 * the same pairs again, and since put replaces values the contents do not change.
	 */
	public ActivityManageHelp(){
		/******************统一处理要调整的Activity********************/
		ACTIVITY_CLASS.put("NewsList", NewsList.class);
		ACTIVITY_CLASS.put("Category", Category.class);
		ACTIVITY_CLASS.put("Collect", Collect.class);
		ACTIVITY_CLASS.put("Search", Search.class);
		ACTIVITY_CLASS.put("System", System.class);
		ACTIVITY_CLASS.put("TopicList", TopicList.class);
		ACTIVITY_CLASS.put("Forum", Forum.class);
        ACTIVITY_CLASS.put("Content", Content.class);
        ACTIVITY_CLASS.put("Content1", Content1.class);
        ACTIVITY_CLASS.put("WidgetContent", WidgetContent.class);
        ACTIVITY_CLASS.put("Comment", Comment.class);
        ACTIVITY_CLASS.put("Newest", Newest.class);
        ACTIVITY_CLASS.put("Login", Login.class);
        ACTIVITY_CLASS.put("Registe", Registe.class);
        ACTIVITY_CLASS.put("AnalystDetail", AnalystDetail.class);
        ACTIVITY_CLASS.put("ConversationList", ConversationList.class);
        ACTIVITY_CLASS.put("ConversationDetail", ConversationDetail.class);
        ACTIVITY_CLASS.put("Consult", Consult.class);
        ACTIVITY_CLASS.put("AnalystList", AnalystList.class);
        ACTIVITY_CLASS.put("UserMag", UserMag.class);
        ACTIVITY_CLASS.put("FinanceSort", FinanceSort.class);
        ACTIVITY_CLASS.put("QQNewsList", QQNewsList.class);
        ACTIVITY_CLASS.put("QuestionList", QuestionList.class);
        ACTIVITY_CLASS.put("FeedBack", FeedBack.class);
        ACTIVITY_CLASS.put("ZJNewsList", ZJNewsList.class);
        
        ACTIVITY_CLASS.put("ZLogin", ZLogin.class);
        
        ACTIVITY_CLASS.put("ZCustomizeStrands", ZCustomizeStrands.class);
        ACTIVITY_CLASS.put("ZCustomizeStrandsAdd", ZCustomizeStrandsAdd.class);
        ACTIVITY_CLASS.put("ZDaojiaset", ZDaojiaset.class);
        /************************************************************/
        
        /******************统一做关联时子父关系************************/
        ACTIVITY_RELATION.put("Forum", "TopicList");
        ACTIVITY_RELATION.put("Comment", "Forum");
        ACTIVITY_RELATION.put("TopicList", "Category");
        // getParentActivity never reads this entry because "Content" is resolved from the list
        // type, but containsRelation("Content") still returns true. The same holds for "Consult".
        ACTIVITY_RELATION.put("Content", "NewsList");
        ACTIVITY_RELATION.put("NewsList", "Category");
        ACTIVITY_RELATION.put("Registe", "Login");
        ACTIVITY_RELATION.put("ConversationDetail", "ConversationList");
        ACTIVITY_RELATION.put("AnalystList", "Category");
        ACTIVITY_RELATION.put("ConversationList", "System");
        ACTIVITY_RELATION.put("AnalystDetail", "AnalystList");
        ACTIVITY_RELATION.put("Consult", "System");
        ACTIVITY_RELATION.put("UserMag", "System");
        ACTIVITY_RELATION.put("FinanceSort", "Category");
        ACTIVITY_RELATION.put("QQNewsList", "FinanceSort");
        ACTIVITY_RELATION.put("QuestionList", "Category");
        ACTIVITY_RELATION.put("FeedBack", "System");
        // This replaces the earlier "Category" value for "AnalystList", because a HashMap keeps
        // only the last put, so the back button on the analyst list goes to "System".
        ACTIVITY_RELATION.put("AnalystList", "System");
        ACTIVITY_RELATION.put("QuestionList2", "Consult");
        ACTIVITY_RELATION.put("Content1", "ZJNewsList");
        ACTIVITY_RELATION.put("ZJNewsList", "FinanceSort");
        ACTIVITY_RELATION.put("ZCustomizeStrandsAdd", "ZCustomizeStrands");
        ACTIVITY_RELATION.put("ZDaojiaset", "System");
        /***********************************************************/
	}
	/**
	 * @Title: getInstance
	 * @Description: 使用单例模式
	 * @return ActivityManageHelp
	 */
	public static ActivityManageHelp getInstance(){
		// Builds the instance only when none exists yet, which also fills the static maps.
		instance = instance != null ? instance : new ActivityManageHelp();
		return instance;
	}
	
	/**
	 * @Title: getParentActivity
	 * @Description: 获得一个特定Activity的父Activity的名称
	 * @param currentActivityName
	 * @return String
	 */
	public String getParentActivity(String currentActivityName){
		// Stays null when the name has no parent entry; for example "Category" returns null.
		String rActivityName = null;
		if("Content".equals(currentActivityName)){
			// List types 1 to 5 map to the page that opened the article; for example 3 gives
			// "Collect". Any other value, including 0, falls back to "NewsList".
			int t = DataStore.getInstance().getCurrentListType();
			switch(t){
			case 1:
				rActivityName = "NewsList";
				break;
			case 2:
				rActivityName = "Newest";
				break;
			case 3:
				rActivityName = "Collect";
				break;
			case 4:
				rActivityName = "Search";
				break;
			case 5:
				rActivityName = "QQNewsList";
				break;
			default:
				rActivityName = "NewsList";
				break;
			}
		}else if(("Consult").equals(currentActivityName)){
			// Reads the origin that the calling page stored before opening Consult. AnalystDetail
			// stores CONSULT_PARENT_ANALYST_DETAIL, so its consult page returns to
			// "AnalystDetail". An unknown value returns to "System".
			int consultParent = DataStore.getInstance().getConsultParent();
			switch(consultParent){
			case Consult.CONSULT_PARENT_ANALYST_DETAIL:
				rActivityName = "AnalystDetail";
				break;
			case Consult.CONSULT_PARENT_CONVERSATION:
				rActivityName = "ConversationDetail";
				break;
			default:
				rActivityName = "System";
				break;
			}
		}else{
			rActivityName =  ACTIVITY_RELATION.get(currentActivityName);
		}
		return rActivityName;
	}
	/**
	 * @Title: getActivityClass
	 * @Description: 获得当前Activity的Class
	 * @param name
	 * @return Class
	 */
	public Class getActivityClass(String name){
		// Returns null for a name that was never registered, so callers can check it with contains
		// first.
		return ACTIVITY_CLASS.get(name);
	}
	/**
	 * @Title: contains
	 * @Description: 检查是否存在某个Activity
	 * @param name
	 * @return boolean
	 */
	public boolean contains(String name){
		return ACTIVITY_CLASS.containsKey(name);
	}
	/**
	 * @Title: containsRelation
	 * @Description: 检查是否存在某个Activity的子父关系
	 * @param name
	 * @return boolean
	 */
	public boolean containsRelation(String name){
		return ACTIVITY_RELATION.containsKey(name);
	}
}
