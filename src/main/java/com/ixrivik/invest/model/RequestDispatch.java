/*
 * Turns a numeric command ID and positional string parameters into a configured request message
 * and runs it on a new thread. Every call starts from a message on a fixed base URL. Each case
 * then sets the path, named parameters taken from params by index, the HTTP method, and sometimes
 * an encoding or a replacement URL. It then starts one thread that hands the message and the
 * caller's callback to the matching RequestProcess method, so request returns before that method
 * runs. An unknown command ID starts no thread and never passes the callback on.
 */
package com.ixrivik.invest.model;

import com.ixrivik.invest.model.network.RequestMSG;
import com.ixrivik.invest.uii.util.DataStore;

public class RequestDispatch {

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static RequestDispatch instance;
	
	/**
	 * Sent as the page size for the paged list requests. Cases 9 and 10 take their page size from
	 * params instead.
	 */
	public static final String default_page_size = "10";
	
	public static RequestDispatch getInstance(){
		instance = instance==null?new RequestDispatch():instance;
		return instance;
		
	}
	/**
	 * 添加一个数据请求
	 * @param _commandID 
	 * @param params 请求列表
	 * @param _RequestCallBack 请求回调
	 * @param isCache 是否有缓存
	 */
	public void request(int _commandID,String[] params ,final RequestCallBack _RequestCallBack,final boolean isCache){
		// Declared final because each anonymous Thread below reads it. Every case finishes
		// changing this message before it starts its thread.
		final RequestMSG _RequestMSG = new RequestMSG("http://api.example/tzkb/");
		// Each case reads params by fixed index. An array that is too short throws
		// ArrayIndexOutOfBoundsException on the caller's thread, before any thread starts.
		switch(_commandID){
		/**********************************	新闻	***********************************/
		case 2:	//新闻分类
			_RequestMSG.setPortID("bookType.aspx?");
			_RequestMSG.setParam("typeid", params[0]);
			_RequestMSG.setRequestModel("GET");
			new Thread(){
				public void run() {
					// Only this case forwards the caller's isCache flag. Case 4 always passes
					// true, and cases 13, 14, 30 and 32 always pass false.
					RequestProcess.requestNewsType(_RequestMSG,_RequestCallBack,isCache);
				};
			}.start();
			break;
	
		case 4:	//新闻列表
			_RequestMSG.setPortID("bookList.aspx?");
			_RequestMSG.setParam("typeid", params[0]);
			_RequestMSG.setRequestModel("GET");
			new Thread(){
				public void run() {
					RequestProcess.requestNewsList(_RequestMSG,_RequestCallBack,true);
				};
			}.start();
			break;
		case 14:	//搜索
			// Same path as the news list, but with a search parameter and sent by POST.
			_RequestMSG.setPortID("bookList.aspx?");
			_RequestMSG.setParam("search", params[0]);
			_RequestMSG.setRequestModel("POST");
			new Thread(){
				public void run() {
					RequestProcess.requestSearch(_RequestMSG,_RequestCallBack,false);
				};
			}.start();
			break;
		case 13:	//最新资讯
			_RequestMSG.setPortID("bookList.aspx?");
			_RequestMSG.setParam("newly", params[0]);
			_RequestMSG.setRequestModel("GET");
			new Thread(){
				public void run() {
					RequestProcess.requestNewest(_RequestMSG,_RequestCallBack,false);
				};
			}.start();
			break;
	
		/**********************************	QQ如何理财	***********************************/
		case 23:	//QQ如何理财
			// Replaces the base URL with one held by DataStore and sets an empty path. Case 26
			// does the same and also sets GBK encoding.
			_RequestMSG.setRequestURL(DataStore.getInstance().getFinanceSortUrl());
			_RequestMSG.setRequestModel("GET");
			_RequestMSG.setPortID("");
			
			new Thread() {
				public void run() {
					RequestProcess.requestQQNewList(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;
			
		/**********************************	中金如何理财	***********************************/
		case 26:	//中金如何理财
			_RequestMSG.setRequestURL(DataStore.getInstance().getFinanceSortUrl());
			_RequestMSG.setRequestModel("GET");
			_RequestMSG.setEncode("GBK");
			_RequestMSG.setPortID("");
			
			new Thread() {
				public void run() {
					RequestProcess.requestZhongjinNewsList(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;
		/**********************************	投资空间	***********************************/
		case 0:	//热点话题
			// Cases 0 and 8 use the same path and the same handler. They differ only in parameter
			// names: listPageSize and listPageNow here, hotPageSize and hotPageNow in case 8.
			_RequestMSG.setPortID("TZKBChatBar.aspx?");
			_RequestMSG.setParam("listPageSize", default_page_size);
			_RequestMSG.setParam("listPageNow", params[0]);
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestHotTopics(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;
		case 8:	//热门话题
			_RequestMSG.setPortID("TZKBChatBar.aspx?");
			_RequestMSG.setParam("hotPageSize", default_page_size);
			_RequestMSG.setParam("hotPageNow", params[0]);
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestHotTopics(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;
		case 1:	//热点话题详情
			// Needs two params: the topic ID at index 0 and the page number at index 1.
			_RequestMSG.setPortID("TZKBChatBar.aspx?");
			_RequestMSG.setParam("id", params[0]);//话题编号
			_RequestMSG.setParam("pageSize", default_page_size);
			_RequestMSG.setParam("pageNow", params[1]);
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestHotTopicDetail(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;
		case 24:	//问答列表
			_RequestMSG.setPortID("QA.aspx?");
			_RequestMSG.setParam("pageSize", default_page_size);
			_RequestMSG.setParam("pageNow", params[0]);
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestQuestionList(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;
		// Here the search text is at index 1, after the page number, while in case 14 it is the
		// only param.
		case 28:	//问答搜索
			_RequestMSG.setPortID("QA.aspx?");
			_RequestMSG.setParam("PageSizeSE", default_page_size);
			_RequestMSG.setParam("PageNowSE", params[0]);
			_RequestMSG.setParam("search", params[1]);
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestGumindayiList(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;
		case 3:	//评论
			// Needs four params in order: the values for addid, useId, useName and content.
			_RequestMSG.setPortID("TZKBChatBar.aspx?");
			_RequestMSG.setParam("addid", params[0]);
			_RequestMSG.setParam("useId", params[1]);
			_RequestMSG.setParam("useName", params[2]);
			_RequestMSG.setParam("content", params[3]);
			_RequestMSG.setRequestModel("POST");
			new Thread() {
				public void run() {
					RequestProcess.requestComment(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;
		case 27:	//发帖
			// Needs three params: addUseId, addtitle and addcontent.
			_RequestMSG.setPortID("TZKBChatBar.aspx?");
			_RequestMSG.setParam("addUseId", params[0]);
			_RequestMSG.setParam("addtitle", params[1]);
			_RequestMSG.setParam("addcontent", params[2]);
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestFatie(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;

		/**********************************	我的收藏	***********************************/
		case 5:	//新增收藏
			// The four collection cases share one path and differ in which parameter name they
			// send, for example useIdadd versus useIddel. Cases 5 and 6 need a user ID and a book
			// ID; cases 18 and 7 need only the user ID.
			_RequestMSG.setPortID("uesrCollect.aspx?");
			_RequestMSG.setParam("useIdadd", params[0]);
			_RequestMSG.setParam("bookIdadd", params[1]);
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestCollect(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 6:	//删除收藏
			_RequestMSG.setPortID("uesrCollect.aspx?");
			_RequestMSG.setParam("useIddel", params[0]);
			_RequestMSG.setParam("bookIddel", params[1]);
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.delCollect(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 18:	//清空收藏
			_RequestMSG.setPortID("uesrCollect.aspx?");
			_RequestMSG.setParam("useIddelAll", params[0]);
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.delAllCollect(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 7:	//获取收藏
			_RequestMSG.setPortID("uesrCollect.aspx?");
			_RequestMSG.setParam("useIdget", params[0]);
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.getCollect(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;

		/**********************************	个人中心	***********************************/
		case 9:	//对话列表
			// Page size and page number come from params at indices 1 and 2 instead of
			// default_page_size.
			_RequestMSG.setPortID("PrivateLetter.aspx?");
			_RequestMSG.setParam("uesrId", params[0]);//用户ID
			_RequestMSG.setParam("listPageSize", params[1]);// 每页显示条数
			_RequestMSG.setParam("listPageNow", params[2]);// 当前页数
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestConversation(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 10:	//接收消息
			// Needs three params: the session ID, the page size and the page number.
			_RequestMSG.setPortID("PrivateLetter.aspx?");
			_RequestMSG.setParam("relId", params[0]);// 会话ID
			_RequestMSG.setParam("PageSize", params[1]);// 每页显示条数
			_RequestMSG.setParam("PageNow", params[2]);// 当前页数
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestConversationDetail(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 11:	//发送消息
			// Needs three params, the sender ID, receiver ID and message body, and sends them by
			// POST.
			_RequestMSG.setPortID("PrivateLetter.aspx?");
			_RequestMSG.setParam("fromId", params[0]);// 消息发送人ID
			_RequestMSG.setParam("toId", params[1]);// 消息接受人ID
			_RequestMSG.setParam("body", params[2]);// 消息内容
			_RequestMSG.setRequestModel("POST");
			new Thread() {
				public void run() {
					RequestProcess.submitToAnalyst(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 12:	//分析师
			// Reads no params, so an empty array is accepted.
			_RequestMSG.setPortID("getAnalyst.aspx");
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.getAnalystList(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 19:	//消息 删除
			_RequestMSG.setPortID("PrivateLetter.aspx?");
			// Deletes one message by its ID. Case 20 sends relIdDel instead, with a session ID.
			_RequestMSG.setParam("msgIdDel",params[0]);// 消息ID
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestConversationDelete(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 20:	//会话 删除所有
			_RequestMSG.setPortID("PrivateLetter.aspx?");
			_RequestMSG.setParam("relIdDel",params[0]);	// 会话ID
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestConversationDeleteAll(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 16:	//登陆
			// Login, registration and the profile update share this path. Login needs two params;
			// cases 15 and 17 each need six, in the order of their setParam calls.
			_RequestMSG.setPortID("useInfoUpdata.aspx?");
			_RequestMSG.setParam("UseMoblieLogin", params[0]);
			_RequestMSG.setParam("UsePassLogin", params[1]);
			_RequestMSG.setRequestModel("POST");
			new Thread() {
				public void run() {
					RequestProcess.login(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 15:	//注册
			_RequestMSG.setPortID("useInfoUpdata.aspx?");
			_RequestMSG.setParam("useName", params[0]);
			_RequestMSG.setParam("useMoile", params[1]);
			_RequestMSG.setParam("usePassword", params[2]);
			_RequestMSG.setParam("useSex", params[3]);
			_RequestMSG.setParam("useImg", params[4]);
			_RequestMSG.setParam("useEmail", params[5]);
			_RequestMSG.setRequestModel("POST");
			new Thread() {
				public void run() {
					RequestProcess.registe(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 17:	//更新用户信息
			_RequestMSG.setPortID("useInfoUpdata.aspx?");
			_RequestMSG.setParam("useNameUpdate", params[0]);
			_RequestMSG.setParam("useMoileUpdate", params[1]);
			_RequestMSG.setParam("usePasswordOld", params[2]);
			_RequestMSG.setParam("usePasswordNew", params[3]);
			_RequestMSG.setParam("useSexUpdate", params[4]);
			_RequestMSG.setParam("useImgUpdate", params[5]);
			_RequestMSG.setRequestModel("POST");
			new Thread() {
				public void run() {
					RequestProcess.updateUserInfo(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 21:	//找回密码校验
			// Cases 21 and 22 share this path. Both send the name and email, and case 22 also
			// sends usePasswordNew from index 2.
			_RequestMSG.setPortID("passwordReset.aspx?");
			_RequestMSG.setParam("useName", params[0]);
			_RequestMSG.setParam("useEmail", params[1]);
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestRetrieveCheck(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 22://修改密码
			_RequestMSG.setPortID("passwordReset.aspx?");
			_RequestMSG.setParam("useName", params[0]);
			_RequestMSG.setParam("useEmail", params[1]);
			_RequestMSG.setParam("usePasswordNew", params[2]);
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestRetrievePassword(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
		case 25://意见反馈
			// Needs four params: no1, no2 and no3 from indices 0 to 2, and the content at index 3.
			_RequestMSG.setPortID("researchCollect.aspx?");
			_RequestMSG.setParam("no1", params[0]);
			_RequestMSG.setParam("no2", params[1]);
			_RequestMSG.setParam("no3", params[2]);
			_RequestMSG.setParam("content", params[3]);
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestFeedBackList(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;
			//行情
	
		case 29://股票代码联想查询
			// Replaces the base URL entirely, sets an empty path, adds the key from params[0] and
			// sets the encoding to gbk.
			_RequestMSG.setRequestURL("http://suggest3.sinajs.cn/suggest/type=11,12,13,14,15&");
			_RequestMSG.setParam("key", params[0]);
			_RequestMSG.setRequestModel("GET");
			_RequestMSG.setEncode("gbk");
			_RequestMSG.setPortID("");
			new Thread() {
				public void run() {
					RequestProcess.requestStockNews(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;
		case 1024:	//检查更新
			// Reads no params; only the path and the method are set on the base URL.
			_RequestMSG.setPortID("/getVersion.aspx");
			_RequestMSG.setRequestModel("GET");
			new Thread() {
				public void run() {
					RequestProcess.requestUpDate(_RequestMSG, _RequestCallBack);
				};
			}.start();
			break;

		/**********************************	桌面Widget	***********************************/
		case 30://得到第一次更新的消息
			// Builds the same request as case 13, but hands it to the widget handler.
			_RequestMSG.setPortID("bookList.aspx?");
			_RequestMSG.setParam("newly", params[0]);
			_RequestMSG.setRequestModel("GET");
			new Thread(){
				public void run() {
					RequestProcess.requestWidgetNewest(_RequestMSG,_RequestCallBack,false);
				};
			}.start();
			break;
		case 32://得到第一次数据刷新时的大盘实时图
			// The whole request URL comes from params[0], and the path is set empty.
			_RequestMSG.setPortID("");
			_RequestMSG.setRequestURL(params[0]);
			_RequestMSG.setRequestModel("GET");
			new Thread(){
				public void run() {
					RequestProcess.requestWidgetSTRANDIMG(_RequestMSG,_RequestCallBack,false);
				};
			}.start();
			break;
		case 33://得到实时行情消息
			//生成自定义的URL和Port
			_RequestMSG.setRequestURL("http://3g.sina.com.cn/interface/f/stock/common/stock_info.php?wm=b012&cpage=1&ch=stock_info&");
			// Builds the s value from up to three codes, each given a -1 suffix and joined by
			// commas, and stops at the first empty code. With params {"a", "b", ""} this gives
			// "a-1,b-1". An empty first entry uses a fixed list of three codes instead. Entries
			// are read only until an empty one is found, so {""} alone is enough, while a
			// non-empty first entry needs at least two elements.
			if(params[0].equals("")){//股指1为空
				_RequestMSG.setParam("s", "sh000001-1,sz399001-1,sh000300-1");
			}else if(params[1].equals("")){//股指2为空
				_RequestMSG.setParam("s", params[0]+"-1");
			}else if(params[2].equals("")){//股指3为空
				_RequestMSG.setParam("s", params[0]+"-1"+","+params[1]+"-1");
			}else{
				_RequestMSG.setParam("s", params[0]+"-1"+","+params[1]+"-1"+","+params[2]+"-1");
			}
			_RequestMSG.setRequestModel("GET");
			_RequestMSG.setEncode("utf-8");
			_RequestMSG.setPortID("");
			new Thread() {
				public void run() {
					RequestProcess.requestWidgetStockNews(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;
		case 31:
			_RequestMSG.setRequestURL("http://3g.sina.com.cn/interface/f/stock/common/stock_info.php?wm=b012&cpage=1&ch=stock_info&");
			// Same quote request as case 33, but for one code: {"a"} yields s=a-1, which goes to a
			// different handler.
			_RequestMSG.setParam("s", params[0]+"-1");
			_RequestMSG.setRequestModel("GET");
			_RequestMSG.setEncode("utf-8");
			_RequestMSG.setPortID("");
			new Thread() {
				public void run() {
					RequestProcess.requestAddStockNews(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;
			
		case 34://设置页面里设置自选股的行情
			_RequestMSG.setRequestURL("http://3g.sina.com.cn/interface/f/stock/common/stock_info.php?wm=b012&cpage=1&ch=stock_info&");
			// Joins every param with a -1 suffix and commas between, so {"a", "b", "c"} gives
			// "a-1,b-1,c-1". An empty array gives an empty s value.
			StringBuffer sb1 = new StringBuffer();
			for(int i = 0; i < params.length ; i++){
				if(i == params.length - 1){
					sb1.append(params[i]+"-1");
				}else{
					sb1.append(params[i]+"-1,");
				}
			}
			_RequestMSG.setParam("s", sb1.toString());
			_RequestMSG.setRequestModel("GET");
			_RequestMSG.setEncode("utf-8");
			_RequestMSG.setPortID("");
			new Thread() {
				public void run() {
					RequestProcess.requestAppStockNews(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;
		case 35://提醒页面的行情
			_RequestMSG.setRequestURL("http://3g.sina.com.cn/interface/f/stock/common/stock_info.php?wm=b012&cpage=1&ch=stock_info&");
			// Builds the same joined string as case 34; only the handler differs.
			StringBuffer sb2 = new StringBuffer();
			for(int i = 0; i < params.length ; i++){
				if(i == params.length - 1){
					sb2.append(params[i]+"-1");
				}else{
					sb2.append(params[i]+"-1,");
				}
			}
			_RequestMSG.setParam("s", sb2.toString());
			_RequestMSG.setRequestModel("GET");
			_RequestMSG.setEncode("utf-8");
			_RequestMSG.setPortID("");
			new Thread() {
				public void run() {
					RequestProcess.requestPriceAlert(_RequestMSG,_RequestCallBack);
				};
			}.start();
			break;
		}
	}
}
