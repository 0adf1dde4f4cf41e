/*
 * Shows one page of forum topics, sorted either by time or by reply count, with page-up and
 * page-down controls and a post button. A page request goes out through RequestDispatch as type 0
 * (time) or type 8 (hot). On success, success stores the returned TopicItem list,
 * initTopicListData flattens it into maps and notifyUI is called, and showTopicList binds the rows
 * and refreshes the page bar. The current page number is shared through DataStore, so initData and
 * refresh reopen the page last shown, while bIsSelectOrderByTime tells the paging buttons which
 * request type to keep using.
 */
package com.ixrivik.invest.uii;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.TopicItem;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.invest.uii.util.UItools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopicList extends BaseActivity 
	implements RequestCallBack ,View.OnClickListener, Refresh {

	private ListView topicList;
	
	//数据
	private ArrayList<TopicItem> allTopics;
	private ArrayList<Map<String,Object>> contents ;
	
	//翻页
	private ImageView pageUP;
	private TextView pageNum;
	private ImageView pageDown;
	/**
	 * Both counters start at 1 and are overwritten by updatePageBar from each response; onClick
	 * compares against them to decide whether paging is allowed.
	 */
	private int pageAll = 1;
	private int pageNow = 1;
	//排序切换
	private TextView order_time;
	private TextView order_hot;
	//true: 按时间  false: 按回帖
	private boolean bIsSelectOrderByTime = true;
	
	/* (non-Javadoc)
	 * @see com.ixrivik.invest.uii.BaseActivity#initWindow()
	 */
	@Override
	void initWindow() {
		setContentView(R.layout.topiclist);
		topicList = (ListView)findViewById(R.id.topiclist);
		pageUP    = (ImageView)this.findViewById(R.id.pageup);
		pageNum   = (TextView)this.findViewById(R.id.pagenum);
		pageDown  = (ImageView)this.findViewById(R.id.pagedown);
		
		order_time = (TextView)this.findViewById(R.id.order_time);
		order_hot  = (TextView)this.findViewById(R.id.order_hot);
	}

	/* (non-Javadoc)
	 * @see com.ixrivik.invest.uii.BaseActivity#setListen()
	 */
	@Override
	void setListen() {
		topicList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				// allTopics stays null until the first successful response, so taps before then do
				// nothing; the tapped topic's id is stored in DataStore before switching to the
				// activity named "Forum".
				if (allTopics != null){
					DataStore.getInstance().setTopicId(allTopics.get(position).getId());
             		try{
             			setCurrentActivity("Forum");
             		}catch(Exception e){
             			e.printStackTrace();
             			// 这个不应该出现异常
             			UItools.showToastAlert(TopicList.this, "创建Forum失败", Toast.LENGTH_SHORT);
             		}
				}
			}
		});
		
		order_time.setOnClickListener(this);
		order_hot.setOnClickListener(this);
		// This runs before any data has arrived, so with allTopics null the bar shows 1/1 and both
		// arrows are disabled until showTopicList runs.
		updatePageBar();
	}

	/* (non-Javadoc)
	 * @see com.ixrivik.invest.uii.BaseActivity#setTitle()
	 */
	@Override
	void setTitle() {
		
		/**进入哪个界面，取决于点击一个tab,但是点击标题栏对应的activity一定是本activity--TopicList**/
		parentActivityName = ActivityManageHelp.getInstance().getParentActivity("TopicList");
		
		title_left.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				try
				{
					setCurrentActivity(parentActivityName);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// 这个不应该出现异常
				}
				
			}
		});
		title_name.setText("话题列表");
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("发帖");
		title_right.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// An empty string from Common.checkLogin leads to showActionDialog; any other
				// value opens a ContentDialog.
				if(Common.checkLogin(TopicList.this).equals("") )
				{
					UItools.showActionDialog(TopicList .this);
				}
				else
				{
					ContentDialog dialog=new ContentDialog(TopicList .this,R.style.SearchDialog);
					dialog.show();
				}
				
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.ixrivik.invest.uii.BaseActivity#initData()
	 */
	@Override
	void initData() {
		
		// Starts at the page that showTopicList last saved in DataStore, and always sorts by time,
		// because requestTopicList resets the sort flag.
		requestTopicList(DataStore.getInstance().getPageNow());
	}
	
	
	/**
	 * 
	 * 发送请求，根据时间排序，下载话题列表
	 * */
	public void requestTopicList(int currentPage)
	{
		// The flag and tab colours are switched before the response arrives, so a later page-up or
		// page-down keeps requesting type 0 rather than type 8.
		bIsSelectOrderByTime = true;
		order_time.setTextColor(0xff0052CC);
		order_hot.setTextColor(0xff000000);
		showProgress();
		String[] extraInfos = {String.valueOf(currentPage)};
		RequestDispatch.getInstance().request(0, extraInfos, this, false);
	}
	
	/**
	 * 
	 * 发送请求，根据回帖热点排序，下载话题列表
	 * */
	private void requestHotTopicList(int currentPage)
	{
		bIsSelectOrderByTime = false;
		order_time.setTextColor(0xff000000);
		order_hot.setTextColor(0xff0052CC);
		showProgress();
		String[] extraInfos = {String.valueOf(currentPage)};
		RequestDispatch.getInstance().request(8, extraInfos, this, false);
	}
	
	
	/**
	 * Reads pageAll and pageNow only from the first topic of the response. For example, getPageNow
	 * "3" and getPageAll "5" give the label 3/5 with both arrows enabled, while page 1 of 1
	 * disables both.
	 */
	private void updatePageBar()
	{
		if( allTopics != null && allTopics.size() > 0)
		{
			try
			{
				pageAll = Integer.parseInt(allTopics.get(0).getPageAll());
				pageNow = Integer.parseInt(allTopics.get(0).getPageNow());
			}
			catch (NumberFormatException e)
			{
				// A non-numeric page field falls back to a single page, which leaves both arrows
				// disabled.
				pageAll = 1;
				pageNow = 1;
				
				UItools.showToastAlert(this, "格式化数字失败", Toast.LENGTH_SHORT);
			}
		}
		else
		{
			pageAll = 1;
			pageNow = 1;
		}
		
		if (pageNow > 1)
		{
			UItools.setPageSkipState(pageUP,R.drawable.left,true,this);
		} else {
			UItools.setPageSkipState(pageUP,R.drawable.left_onforcus ,false,this);
		}

		if( pageNow < pageAll)
		{
			UItools.setPageSkipState(pageDown,R.drawable.right,true, this);
		} else {
			UItools.setPageSkipState(pageDown,R.drawable.right_onforcus ,false,this);
		}
		
		pageNum.setText(pageNow + "/" + pageAll);
	}

	private void initTopicListData()
	{
		// Rebuilt from scratch on every response, and the keys must match the from-array in
		// showTopicList. The reply column is formatted as replies/clicks, for example 12/340.
		contents = new ArrayList< Map<String,Object>>();
		if (allTopics != null) {
			for ( TopicItem item : allTopics ) {
				HashMap<String,Object> key_value = new HashMap<String,Object>();
				key_value.put("topicitem_topic", item.getTitle().trim());
				key_value.put("topicitem_author", item.getAuthor().trim());
				key_value.put("topicitem_reply", 
						item.getReplyNum() + "/" + item.getClickNum());
				key_value.put("topicitem_update", item.getLastUpatePerson());
				contents.add(key_value);
			}
		}
	}
	
	public void showTopicList()
	{
		// Returns quietly when called before initWindow or before any response has filled
		// contents.
		if (contents == null || topicList == null) {
			return;
		}
		SimpleAdapter mSchedule = new SimpleAdapter(
				this,
				contents,
				R.layout.topicitem,
				new String[] {"topicitem_topic","topicitem_author","topicitem_reply"},
				new int[] {R.id.topicitem_topic, R.id.topicitem_author,R.id.topicitem_reply});
		topicList.setAdapter(mSchedule);
		updatePageBar();
		// Saves the page just shown so that initData and refresh reopen it.
		DataStore.getInstance().setPageNow(pageNow);
	}

	@Override
	public void fail(int requestType, Object extraInfos)
	{
		// Every failure, whatever its request type, is passed to requestFail with the fixed code
		// 1024.
		requestFail(1024, extraInfos);
	}

	@Override
	public void success(int requestType, Object extraInfos)
	{
		switch (requestType)
		{
		case 0:
		case 8:
			// Types 0 and 8 are handled by the same branch; the unchecked cast relies on
			// RequestDispatch delivering an ArrayList<TopicItem> for both.
			allTopics = (ArrayList<TopicItem>) extraInfos;
			initTopicListData();
			notifyUI(0);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.pageup:
			// The pre-decrement changes pageNow before the request goes out; updatePageBar later
			// overwrites it with the page fields from the response.
			if (pageNow > 1)
				if (bIsSelectOrderByTime)
					requestTopicList(--pageNow);
				else
					requestHotTopicList(--pageNow);
			break;
		case R.id.pagedown:
			if (pageNow < pageAll)
				if (bIsSelectOrderByTime)
					requestTopicList(++pageNow);
				else
					requestHotTopicList(++pageNow);
			break;
		case R.id.order_time:
			// Changing the sort order always restarts at page 1.
			requestTopicList(1);
			break;
		case R.id.order_hot:
			requestHotTopicList(1);
			break;
		}
	}

	@Override
	protected void onStop()
	{
		
		super.onStop();
	}

	@Override
	public void refresh() 
	{
		if(null!=allTopics)
		{
			// Empties the list object from the last response, then requests the saved page again.
			allTopics.clear();
		}
		requestTopicList(DataStore.getInstance().getPageNow());
	}
}
