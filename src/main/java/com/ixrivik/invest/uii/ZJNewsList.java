/*
 * Loads a news list with request 26 and shows it in an expandable list titled with DataStore's
 * finance sort name. initWindow sets the layout and creates groupArray, and initData sends the
 * request. success appends the reply to groupArray and calls notifyUI(26), and showQqNewsList
 * wraps groupArray in a new ZJNewsAdapter. Failures go to requestFail with code 1024.
 */
package com.ixrivik.invest.uii;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;

import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.QqNewsEntity;
import com.ixrivik.invest.uii.util.DataStore;

import java.util.ArrayList;

public class ZJNewsList extends BaseActivity implements RequestCallBack{

	private ExpandableListView qqnewslist;
	private ZJNewsAdapter myZJNewsAdapter;
	/**
	 * Created only in initWindow, so each successful reply adds to whatever earlier replies left.
	 */
	private ArrayList<QqNewsEntity> groupArray;
	
	@Override
	void initData() {
		getNewsList();
	}

	@Override
	void initWindow() {
		setContentView(R.layout.qqnewslist);
		qqnewslist = (ExpandableListView) findViewById(R.id.qqnewslist);
		qqnewslist.setGroupIndicator(null); //不显示分组指示图标
		groupArray = new ArrayList<QqNewsEntity>();
	}

	@Override
	void setListen() {
	}

	@Override
	void setTitle() {
		parentActivityName = ActivityManageHelp.getInstance().getParentActivity(
				"ZJNewsList");
		title_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					setCurrentActivity(parentActivityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		title_name.setText(DataStore.getInstance().getFinanceSortName());
		title_right.setVisibility(View.GONE);
	}
	
	private void getNewsList(){
		showProgress();
		String params[] = null;
		// Request 26 takes no parameters, so a null array is passed.
		RequestDispatch.getInstance().request(26, params, this, true);
	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		requestFail(1024, extraInfos);
	}

	@Override
	public void success(int requestType, Object extraInfos) {
		switch (requestType) {
		case 26:
			// The reply is cast to a list of QqNewsEntity and copied item by item into groupArray,
			// the same list the adapter is given.
			ArrayList<QqNewsEntity> items = (ArrayList<QqNewsEntity>) extraInfos;
			for (int i = 0; i < items.size(); i++) {
				groupArray.add(items.get(i));
			}
			notifyUI(26);
			break;
		default:
			break;
		}
	}

	public void showQqNewsList(){
		myZJNewsAdapter = new ZJNewsAdapter(ZJNewsList.this);
		myZJNewsAdapter.setMyBeans(groupArray);
		qqnewslist.setAdapter(myZJNewsAdapter);
	}
}
