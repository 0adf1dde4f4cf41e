/*
 * Shows one forum topic as a paged list. A header holds the topic title, and a footer holds
 * previous and next arrows and a page counter. initData, and later refresh, read the topic id and
 * page from DataStore and send request type 1 through RequestDispatch. success stores the returned
 * TopicItem list for showTopicsDetailInfo, which rebuilds the adapter and the page bar. The page
 * totals come from the first item of each response. The current page is written back to DataStore,
 * and onStop resets it to 1.
 */
package com.ixrivik.invest.uii;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.TopicItem;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.adapter.ForumAdapter;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.invest.uii.util.UItools;

import java.util.ArrayList;

public class Forum extends BaseActivity implements RequestCallBack,View.OnClickListener,Refresh{
	private ListView forumList;
	private ForumAdapter mForumAdapter;
	private View headView;
	private TextView title; 
	private View footView;
	private ImageView pageUP;//上一页按钮
	private TextView pageNum;//页码 
	private ImageView pageDown;//下一页按钮 
	/**
	 * Both start at 1 and are overwritten from the first TopicItem of every response. onClick also
	 * moves pageNow before its request is sent.
	 */
	private int pageAll = 1;//总页码
	private int pageNow = 1;//当前页码
	private ArrayList<TopicItem> topicsDetail;
	/**
	 * Counts calls to showTopicsDetailInfo. Only the call made at 0 sets the header title, so
	 * later page loads keep the title taken from the first load.
	 */
	private int firstLoad = 0;
	
	
	@Override
	void initWindow() {
		setContentView(R.layout.forum);
		forumList = (ListView) findViewById(R.id.forumlist);
		// Inflated without a parent so they can be attached to the ListView as its header and
		// footer below.
		headView = LayoutInflater.from(this).inflate(R.layout.forumhead, null);
		footView = LayoutInflater.from(this).inflate(R.layout.forumfoot, null);
		//绑定控件
		pageUP = (ImageView)footView.findViewById(R.id.forum_pageup);
		pageNum = (TextView)footView.findViewById(R.id.forum_pagenum);
		pageDown = (ImageView)footView.findViewById(R.id.forum_pagedown);
		title = (TextView) headView.findViewById(R.id.forum_title);
		// The header and footer are added here, before showTopicsDetailInfo sets any adapter.
		forumList.addHeaderView(headView);
		forumList.addFooterView(footView);

	}
	
	@Override
	void setListen() {
		
	}
	@Override
	void setTitle(){
		// Remembers which screen opened this one so the back button can switch to it.
		parentActivityName = ActivityManageHelp.getInstance().getParentActivity("Forum");//记录上个界面
		//点击返回回到上个界面
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					setCurrentActivity(parentActivityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//设置主题
		title_name.setText("话题详细");
		//设置右边按钮
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("回帖");
		//保存当前话题ID
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// An empty string from Common.checkLogin means no user is logged in, so a login prompt
			// is shown instead of opening Comment.
			if(Common.checkLogin(Forum.this).equals("")){
				UItools.showActionDialog(Forum.this);
				}else{
					// Copies the current topic id into the forum id slot before switching to
					// Comment.
					DataStore.getInstance().setForumID(DataStore.getInstance().getTopicId());
					try {
						setCurrentActivity("Comment");//跳转到评论
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		// Every failure, whatever its request type, is reported through requestFail with the fixed
		// code 1024.
		requestFail(1024, extraInfos);
		
	}

	@Override
	public void success(int requestType, Object extraInfos) {
		switch(requestType){
			case 1:
				// Request type 1 is expected to deliver an ArrayList of TopicItem, which may be
				// null or empty.
				topicsDetail = (ArrayList<TopicItem>) extraInfos;
				notifyUI(1);
				break;
		default:
			break;
		}
		
	}
	public void showTopicsDetailInfo() {
		// A new adapter is built on every load, so the list shows only the latest page.
		mForumAdapter = new ForumAdapter(this,topicsDetail);
		forumList.setAdapter(mForumAdapter);
		//跳转的时候显示话题但没有点下一页的时候，这个是对第一次的加载
		if(firstLoad == 0 && topicsDetail != null && topicsDetail.size() > 0){
		String forumtitle = topicsDetail.get(0).getTitle();
		title.setText(forumtitle);
		title.setFocusable(true);
		//省略之处的话题名字存入容器当中
		DataStore.getInstance().setForumTitle(forumtitle);
		}
		firstLoad++;
		updatePageBar();//更新页码
		// pageNow was just reset by updatePageBar from the response, so refresh asks for the page
		// the server actually returned.
		DataStore.getInstance().setForumPageNow(pageNow);
	
	}	
	@Override
	void initData() {
		//判断取得网络请求数据
		if (!"-1".equals(DataStore.getInstance().getTopicId())) { //判断是否有话题
			requestTopicDetailInfo(DataStore.getInstance().getTopicId(),DataStore.getInstance().getForumPageNow());//请求话题详细
		}
		
	}
	//向服务器发送网络请求，获取话题详细内容列表
		private void requestTopicDetailInfo(String id,int currentPageNum) {
			showProgress();//显示进度条
			// The page goes as a decimal string after the topic id, for example {id, "3"}.
			String[] params = new String[]{id,currentPageNum+""};//字符串数组
			RequestDispatch.getInstance().request(1, params, this,false);//发送网络请求
		}
		/**
		 * 更新页码
		 */
		private void updatePageBar(){
			if(topicsDetail != null && topicsDetail.size() > 0){
				try{
					// The page fields arrive as strings. For example, "5" and "2" give pageAll 5
					// and pageNow 2, so the bar shows 2/5 with both arrows enabled.
					pageAll =  Integer.parseInt(topicsDetail.get(0).getPageAll());
					pageNow =  Integer.parseInt(topicsDetail.get(0).getPageNow());
					Log.d("test", pageAll+""+pageNow+"");
				}catch(NumberFormatException e){
					// If either value fails to parse, the bar falls back to 1/1, which disables
					// both arrows.
					pageAll =1;
					pageNow =1;	
					UItools.showToastAlert(this, "格式化数字失败", Toast.LENGTH_SHORT);
				}
			}else{
				pageAll = 1;
				pageNow = 1;
			}
			// On page 1 the previous arrow is disabled, and on the last page the next arrow is.
			if(pageNow > 1){
				UItools.setPageSkipState(pageUP, R.drawable.left, true,this);
			}else{
				UItools.setPageSkipState(pageUP, R.drawable.left_onforcus, false,this);
			}
			if(pageNow < pageAll){
				UItools.setPageSkipState(pageDown, R.drawable.right, true,this);
			}else{
				UItools.setPageSkipState(pageDown, R.drawable.right_onforcus, false,this);
			}
			pageNum.setText(pageNow+"/"+pageAll);//显示页码
		}
		/**
		 * 点击上一页或者下一页按钮显示相应的视图
		 */
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.forum_pageup:
					// The pre-decrement and pre-increment below change pageNow before the request
					// leaves. For example, on page 3 the previous arrow requests page 2.
					if(pageNow > 1){
						//传送参数向服务器请求话题详细
						requestTopicDetailInfo(DataStore.getInstance().getTopicId(), --pageNow);
					}
					break;
				case R.id.forum_pagedown:
					if(pageNow < pageAll){
						//传送参数向服务器请求话题详细
						requestTopicDetailInfo(DataStore.getInstance().getTopicId(), ++pageNow);
					}
					break;
			}
		}
		@Override
		protected void onStop() {
			super.onStop();
			//重置页码和标题
			DataStore.getInstance().setForumPageNow(1);
			DataStore.getInstance().setForumTitle("话题详细");
		}
		@Override
		public void refresh() {
			if (!"-1".equals(DataStore
					.getInstance().getTopicId())) {
			// Empties the list the current adapter shows before the same page is requested again.
			if(topicsDetail != null){
				topicsDetail.clear();
			}
				//传送参数向服务器请求话题详细
				requestTopicDetailInfo(DataStore.getInstance().getTopicId(),DataStore.getInstance().getForumPageNow());
			}
			
		}

}
