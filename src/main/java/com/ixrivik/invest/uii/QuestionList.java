/*
 * Shows a paged, expandable list of question entries (股民答疑) fetched one page at a time with
 * request type 24. initData resets the page number shared in DataStore to 1 and requests that
 * page. success replaces the contents of the DataStore-owned list with the returned entries and
 * calls notifyUI(24). showQuestionList rebuilds the adapter and a footer whose arrows request the
 * neighbouring pages, using the first entry's page fields.
 */
package com.ixrivik.invest.uii;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivik.invest.dialog.ExitDialog;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.QuestionEntity;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.util.DataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 股民答疑主界面
 */
public class QuestionList extends BaseActivity implements RequestCallBack,Refresh {
	private QuestionAdapter myQuestionAdapter;

	private ExpandableListView question;

	/**
	 * This is the list object held by DataStore, so clearing or filling it here changes state that
	 * other DataStore users see.
	 */
	private List<QuestionEntity> groupArray;
	
	private View footerView;
	@Override
	void initData() {
		// Every fresh start begins at page 1; showQuestionList later overwrites this with the
		// server's pageNow.
		DataStore.getInstance().setQuestionPageNow(1);
		requestQuestionList(DataStore.getInstance().getQuestionPageNow());		
	}

	@Override
	void initWindow() {
		setContentView(R.layout.questionlist);
		question =(ExpandableListView)findViewById(R.id.questionlist);
		// Passing null removes the default expand arrow from each group row.
		question.setGroupIndicator(null);
        groupArray = DataStore.getInstance().getGroupArray();
	}

	@Override
	void setListen() {
		question.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// 只保留当前展开的分组
				for (int i = 0; i < question.getExpandableListAdapter().getGroupCount(); i++) {
					if (groupPosition != i) {
						question.collapseGroup(i);
					}
				}
			}
		});
	}

	@Override
	void setTitle() {
		//根据来源设置返回的父界面
		if(DataStore.getInstance().getFinanceSortName().equals("股民答疑分类")){
			// The sort name decides the parent screen: "QuestionList" or "QuestionList2". If it
			// matches neither, no back listener is set here.
			parentActivityName = ActivityManageHelp.getInstance().getParentActivity("QuestionList");
			title_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						setCurrentActivity(parentActivityName);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}else if(DataStore.getInstance().getFinanceSortName().equals("股民答疑分析师")){
			parentActivityName = ActivityManageHelp.getInstance().getParentActivity("QuestionList2");
			title_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						setCurrentActivity(parentActivityName);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		title_name.setText("股民答疑");
		
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("搜  索");
		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Gumindayidialog(QuestionList.this,R.style.SearchDialog).show();
			}
		});
	}

	/**
	 * 请求股民答疑列表数据
	 */
	private void requestQuestionList(int pageIndex){
		showProgress();
		// The page index is sent as a decimal string and is the only parameter.
		String[] parames={pageIndex+""};
		// The type 24 is the same one that success matches.
		RequestDispatch.getInstance().request(24, parames, this, false);
	}

	@Override
	public void fail(int type, Object object) {
		
	}

	@Override
	public void success(int type, Object object) {
		switch (type) {
		case 24:
			// Clearing first makes each response replace the previous page rather than append to
			// it.
			groupArray.clear();
			ArrayList<QuestionEntity> tempArray = (ArrayList<QuestionEntity>)object;
			for (int i = 0; i < tempArray.size(); i++) {
				groupArray.add(tempArray.get(i));
			}
			notifyUI(24);
			break;

		default:
			break;
		}
	}



	@Override
	public void refresh() {
		
	}

	public void showQuestionList() {
		// Removing the old footer before inflating a new one keeps only a single footer across
		// page changes.
		question.removeFooterView(footerView);
		myQuestionAdapter = new QuestionAdapter(this);
        myQuestionAdapter.setMyBeans(groupArray);
		footerView = LayoutInflater.from(QuestionList.this).inflate(R.layout.questionlistfooter, null);
		footerView.setBackgroundResource(R.drawable.listviewselector4);
		// On an empty page, the footer shows no page numbers and its arrows get no listeners.
		if(groupArray.size()>0){
		final QuestionEntity qe = groupArray.get(0);    
		// The page fields come from the first entry only. For example, pageNow "3" and pageAll "7"
		// show "3/7"; up requests 2 and down requests 4. Up does nothing on page 1, and down does
		// nothing on page 7.
		DataStore.getInstance().setQuestionPageNow(Integer.parseInt(qe.getPageNow()));
		((TextView)footerView.findViewById(R.id.pagenum)).setText(qe.getPageNow()+"/"+qe.getPageAll());
	    ((ImageView)footerView.findViewById(R.id.pageup)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Integer.parseInt(qe.getPageNow()) > 1) {
					requestQuestionList(DataStore.getInstance().getQuestionPageNow()-1);
				}
			}
		});
	    ((ImageView)footerView.findViewById(R.id.pagedown)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Integer.parseInt(qe.getPageNow()) < Integer.parseInt(qe.getPageAll())) {
				requestQuestionList(DataStore.getInstance().getQuestionPageNow()+1);
				}
			}
		});
		}
		question.addFooterView(footerView);
		// The footer is added before setAdapter, which older ListView versions require.
		question.setAdapter(myQuestionAdapter);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here: it opens the exit dialog instead of finishing the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new ExitDialog(this,R.style.exitDialog).show();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
