/*
 * Lists analysts for the user to pick from. initData shows a progress indicator and sends request
 * type 12 through RequestDispatch. success stores the returned list and calls notifyUI(12).
 * showAnalystList attaches an adapter built on that same list. Tapping a row stores the chosen
 * analyst in DataStore and switches to "AnalystDetail", which reads the analyst back from there.
 */
package com.ixrivik.invest.uii;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.Analyst;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.adapter.AnalystAdapter;
import com.ixrivik.invest.uii.util.DataStore;

import java.util.ArrayList;

/**
 * 分析师列表
 */
public class AnalystList extends BaseActivity implements RequestCallBack,View.OnClickListener,Refresh{

	private ListView analystList;       //加载分析师信息列表
    private AnalystAdapter mdapter;
    
    private ArrayList<Analyst> allAnalyst;

	/**
	 * 分析师列表的界面设置，使分析师列表页面可以被用户看到
	 */
	@Override
	void initWindow() {
		// Reuses the forum layout and its list view instead of a separate analyst layout.
		setContentView(R.layout.forum);
        analystList = (ListView) findViewById(R.id.forumlist);      //分析师信息列表	
	}
	
    /**
     * 分析师列表单击时切换到分析师详情页面。
     */
	@Override
	void setListen() {
		analystList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes allAnalyst directly, which matches the rows because the
				// adapter is built from the same list.
				DataStore.getInstance().setCurrentAnalyst(
						allAnalyst.get(position));
				try {
					setCurrentActivity(
							"AnalystDetail");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
    /**
     * 顶部栏的“<<” 的单击时，返回到上一个页面。
     */
	@Override
	void setTitle() {
		// Resolves to "System", because the later relation entry for "AnalystList" replaces
		// "Category".
		parentActivityName = ActivityManageHelp.getInstance().getParentActivity("AnalystList");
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
		title_name.setText("分析师列表");
		title_right.setVisibility(View.GONE);
	}
	/**
	 * 加载分析师的时失败
	 */
	@Override
	public void fail(int requestType, Object extraInfos) {
		// Reports failure with the fixed code 1024, not with the incoming requestType.
		requestFail(1024, extraInfos);
		
	}

	@Override
	public void success(int requestType, Object extraInfos) {
		
		switch (requestType) {
		// Only request type 12 is handled, and results of other types are ignored.
		case 12:
			allAnalyst = (ArrayList<Analyst>) extraInfos;
			notifyUI(12);
			break;
		}
		
	}
	
	/**
	 * 显示分析师列表的页面，
	 * 如果请求得到的信息不为空，
	 * 则将信息加载到页面框架中。
	 */
	public void showAnalystList(){
		// allAnalyst stays null until a type-12 success arrives; until then no adapter is set and
		// the list stays empty.
		if (allAnalyst != null) {
			mdapter = new AnalystAdapter(this, allAnalyst);
			analystList.setAdapter(mdapter);
		}
	}
	
	/**
	 * 初始化分析师列表数据
	 */
	@Override
	void initData(){
		requestAnalystList();
	}
	
	/***
	 * 发送分析师列表请求
	 */
	private void requestAnalystList(){
		showProgress();
		RequestDispatch.getInstance().request(12, null, this, false);
	}
	/**
	 * Empty, so a refresh through this interface sends no new request.
	 */
	@Override
	public void refresh(){
		
	}
	
	@Override
	public void onClick(View view) {
		
	
	}
}
