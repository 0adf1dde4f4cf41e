/*
 * Category page: it asks for news types with request type 2 and lists them followed by two fixed
 * action rows. A tapped row switches the host to another page. success rebuilds allData and the
 * adapter and posts code 2, and BaseActivity's handler then calls showCategory to attach the
 * adapter. Row positions index allData, so the adapter rows and allData must be built in the same
 * order.
 */
package com.ixrivik.invest.uii;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.ActionItem;
import com.ixrivik.invest.model.domain.NewsType;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.adapter.ZCategoryAdapter;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.invest.uii.util.UItools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 类功能描述 : 分类页面
 */
public class Category extends BaseActivity implements OnItemClickListener,RequestCallBack,Refresh{
	private ListView allCategory;
	private ArrayList<NewsType> newsType;
	/**
	 * Row models in display order, server NewsType entries first and categoryList's items after;
	 * onItemClick reads it by position.
	 */
	private ArrayList allData;
	private ArrayList<ActionItem> categoryList;
	/**
	 * Null until a non-empty reply arrives; showCategory then shows a toast instead of attaching
	 * it.
	 */
	private ZCategoryAdapter adapter;
	/**
	 * Action ids carried by ActionItem rows and matched in onItemClick to choose the page.
	 */
	public static final int FINANCE_NEWS = 0;
	public static final int INVEST_REPORT = 1;
	public static final int WEEK_REPORT = 2;
	public static final int ANALYST_LIST = 3;
	public static final int INVEST_FORUM = 4;
	public static final int FINANCE_INFORMATION = 5;
	public static final int PROBLEM_LIST = 6;

	@Override
	void initWindow() {
		setContentView(R.layout.category);
		allCategory = (ListView) findViewById(R.id.categorylist);
		UItools.setListViewAnimation(allCategory);
	}

	@Override
	void setListen() {
		allCategory.setOnItemClickListener(this);
	}

	@Override
	void setTitle() {
		title_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					exitApp();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		title_name.setText("\u5206\u7c7b");
		title_right.setVisibility(View.GONE);
	}

	@Override
	void initData() {
		allData = new ArrayList();
		categoryList = new ArrayList<ActionItem>();
		// These rows follow the server types: with three types, positions 3 and 4 are these two.
		categoryList.add(new ActionItem("\u8d22\u7ecf\u5927\u5168", FINANCE_INFORMATION));
		categoryList.add(new ActionItem("\u6295\u8d44\u804a\u5427", INVEST_FORUM));
		getCategory();
	}

	private void getCategory() {
		showProgress();
		// Progress is shown first; the handler closes it when success posts 2 or fail posts 1024.
		String[] paramer = new String[]{"0"};
		RequestDispatch.getInstance().request(2, paramer, this,true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position matches allData because the adapter rows were built in one loop over it.
		Object obj = allData.get(position);
		if(obj instanceof NewsType){		
			// The choice is stored in the shared DataStore before the page switch.
			DataStore.getInstance().setNewsTypeID(((NewsType) obj).getType_id());
			DataStore.getInstance().setNewsTypeTitle(((NewsType) obj).getType_dis());
			try {
				setCurrentActivity("NewsList");
			} catch (Exception e) {
				e.printStackTrace();
			}		
		
		}else if(obj instanceof ActionItem){
			switch (((ActionItem) obj).getActionId()) {
			case ANALYST_LIST:
				try {
					setCurrentActivity("AnalystList");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case INVEST_FORUM:
				DataStore.getInstance().setPageNow(1);
				try {
					setCurrentActivity("TopicList");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case FINANCE_INFORMATION:
				try {
					setCurrentActivity("FinanceSort");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PROBLEM_LIST:
				DataStore.getInstance().setFinanceSortName("\u80a1\u6c11\u7b54\u7591\u5206\u7c7b");
				try {
					setCurrentActivity("QuestionList");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		// Every failure maps to code 1024, which closes the progress and shows the network toast.
		requestFail(1024, extraInfos);
		
	}

	@Override
	public void success(int requestType, Object extraInfos) {
		switch (requestType) {
		case 2:
			// A null or empty reply leaves the previous adapter, so a first empty load makes
			// showCategory show a toast.
			newsType = (ArrayList<NewsType>) extraInfos;
			initNewsTypeData();
			notifyUI(2);
			break;

		default:
			break;
		}
		
	}
	public void showCategory(){
		if(adapter!=null){
			allCategory.setAdapter(adapter);
		}else UItools.showToastAlert(this, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a", Toast.LENGTH_SHORT);
	}
	
	private void initNewsTypeData(){
		if(newsType==null || newsType.size()<=0) return;
		// A reload replaces the entries here, when its reply has them, so that rows still shown
		// keep theirs until then.
		allData.clear();
		ArrayList<Map<String, Object>> content = new ArrayList<Map<String,Object>>();
		allData.addAll(newsType);
		allData.addAll(categoryList);
		// One map per row, keyed by category_item_name in allData order: types A and B give rows
		// A, B, then the two action names.
		for(Object obj:allData){
			if(obj instanceof NewsType){
				Map<String, Object> key_value = new HashMap<String, Object>();
				key_value.put("category_item_name", ((NewsType) obj).getType_dis());
				content.add(key_value);
			}else if(obj instanceof ActionItem){
				Map<String, Object> key_value = new HashMap<String, Object>();
				key_value.put("category_item_name", ((ActionItem) obj).getActionName());
				content.add(key_value);
			}
		}
		adapter = new ZCategoryAdapter(this,allCategory,content);
	}

	@Override
	public void refresh() {
		// allData is cleared when the reply arrives (initNewsTypeData), not here: rows still
		// shown are tapped against it until then.
		getCategory();
	}

}
