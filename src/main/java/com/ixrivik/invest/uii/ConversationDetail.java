/*
 * Shows one message thread, identified by the thread ID in DataStore, as a paged list, and lets
 * the user delete single messages or the whole thread. Request 10 loads a page; success stores the
 * list and calls notifyUI(10). After that, showConversationDetail builds the adapter and the page
 * bar and saves the current page to DataStore. Deletes use request 19 for one message and request
 * 20 for the thread, and a "0" reply reloads the saved page. The title bar's right button opens
 * Consult aimed at the other party in the thread.
 */
package com.ixrivik.invest.uii;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.Conversation;
import com.ixrivik.invest.uii.ActionInterface.DeleteAll;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.adapter.ConversationDetailAdapter;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.invest.uii.util.UItools;

import java.util.ArrayList;

public class ConversationDetail extends BaseActivity implements
		RequestCallBack, View.OnClickListener, Refresh,DeleteAll {
	private ArrayList<Conversation> allConversation;
	/** 会话详情列表 */
	private ListView conversationList;
	/** 会话详情列表适配器 */
	private ConversationDetailAdapter mAdapter;

	/**
	 * Both page values start at 1 and are replaced by the numbers sent with the first message of
	 * each loaded page.
	 */
	private int pageAll = 1;
	/** 表示当前页数 */
	private int pageNow = 1;

	/** 分页栏 */
	private View footView;
	/** 分页栏按钮 */
	private ImageView pageUP, pageDown;
	/** 页数提示 */
	private TextView pageNum;

	@Override
	void initData() {
		// Nothing is requested while the thread ID is null or empty, which leaves the list without
		// an adapter.
		if (DataStore.getInstance().getThreadID() != null
				&& !"".equals(DataStore.getInstance().getThreadID())) {
			requestConversation(DataStore.getInstance().getConDetailPageNow());
		}
	}

	@Override
	void initWindow() {
		setContentView(R.layout.forum);
		conversationList = (ListView) findViewById(R.id.forumlist);
		// The footer holding the paging controls is inflated without a parent and added below the
		// list items.
		footView = LayoutInflater.from(this).inflate(R.layout.forumfoot, null);
		pageUP = (ImageView) footView.findViewById(R.id.forum_pageup);
		pageNum = (TextView) footView.findViewById(R.id.forum_pagenum);
		pageDown = (ImageView) footView.findViewById(R.id.forum_pagedown);
		conversationList.setDivider(null);
		conversationList.addFooterView(footView);
	}

	@Override
	void setListen() {
		conversationList
				.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						deleteMessage(position);
						// Returning false reports the long click as not consumed.
						return false;
					}

				});

	}

	@Override
	void setTitle() {
		parentActivityName = ActivityManageHelp.getInstance()
				.getParentActivity("ConversationDetail");
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					setCurrentActivity(
							parentActivityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The current contact's name is used as the title when it is set; otherwise a fixed label
		// is shown.
		title_name.setText(DataStore.getInstance().getCurrentLinkman() != null
				&& !"".equals(DataStore.getInstance().getCurrentLinkman()) ? DataStore
				.getInstance().getCurrentLinkman() : "会话详细");

		title_right.setVisibility(View.VISIBLE);
		title_right.setText("咨询");
		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataStore.getInstance().setConsultParent(
						Consult.CONSULT_PARENT_CONVERSATION);
				// Picks the other party: if the first message was sent by the current user, the
				// target is its recipient, otherwise its sender. Before the messages are loaded, or
				// with none left, there is nobody to write to.
				if (allConversation == null || allConversation.isEmpty()) return;
				String useid = null;
				if (Common.isSendMsg(ConversationDetail.this,
						allConversation.get(0).getFrom_userID())) {
					useid = allConversation.get(0).getTo_userID();
				} else {
					useid = allConversation.get(0).getFrom_userID();
				}

				// 设置私信分析师ID
				DataStore.getInstance().setAnalystID(useid);
				// 跳入私信发送界面
				try {
					setCurrentActivity(
							"Consult");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		requestFail(1024, extraInfos);
	}

	@SuppressWarnings("unchecked")
	public void success(int requestType, Object extraInfos) {
		switch (requestType) {

		case 10:
			// The cast relies on request 10 delivering an ArrayList of Conversation.
			allConversation = (ArrayList<Conversation>) extraInfos;
			notifyUI(10);
			break;
		case 19:
			// The single-message delete compares the reply code untrimmed, while the thread delete
			// below trims it first.
			String requestResult = extraInfos.toString();
			if ("0".equals(requestResult)) {
				refreshAfterDelete();
			} else {
				// Any code other than "0" is reported as a failure with a fixed message, and the
				// list is not reloaded.
				requestFail(1024, "删除失败！！！");
			}
			break;
		case 20:
			requestResult = extraInfos.toString().trim();
			if ("0".equals(requestResult)) {
				refreshAfterDelete();
			} else {
				requestFail(1024, "删除失败！！！");
			}
			break;
		}
	}

	private void requestConversation(int currentpage) {
		showProgress();
		// The parameters are the thread ID, the fixed string "10" and the page number as text.
		RequestDispatch.getInstance().request(
				10,
				new String[] { DataStore.getInstance().getThreadID(), "10",
						currentpage + "" }, this, false);
	}

	public void showConversationDetail() {
		mAdapter = new ConversationDetailAdapter(this, allConversation);
		conversationList.setAdapter(mAdapter);
		updatePageBar();
		// The page is stored so that refresh and refreshAfterDelete reload the same page.
		DataStore.getInstance().setConDetailPageNow(pageNow);
	}

	/** 更新系统分页栏 */
	private void updatePageBar() {
		if (allConversation == null || allConversation.size() <= 0) {
			pageAll = 1;
			pageNow = 1;
		} else {
			try {
				// Paging numbers arrive as strings on the first message only; for example, pageAll
				// "3" and pageNow "1" disable page-up, enable page-down and label the bar "1/3".
				pageAll = Integer.parseInt(allConversation.get(0).getPageAll());
				pageNow = Integer
						.parseInt(allConversation.get(0).getPageNow());
				Log.d("test", pageAll + "" + pageNow);
			} catch (NumberFormatException e) {
				pageAll = 1;
				pageNow = 1;

				UItools.showToastAlert(this, "格式化数字失败", Toast.LENGTH_SHORT);
			}
		}

		if (pageNow > 1) {
			UItools.setPageSkipState(pageUP, R.drawable.left, true, this);
		} else {
			UItools.setPageSkipState(pageUP, R.drawable.left_onforcus, false,
					this);
		}
		if (pageNow < pageAll) {
			UItools.setPageSkipState(pageDown, R.drawable.right, true, this);
		} else {
			UItools.setPageSkipState(pageDown, R.drawable.right_onforcus, false,
					this);
		}
		pageNum.setText(pageNow + "/" + pageAll);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forum_pageup:
			// Paging stays within 1 to pageAll, and pageNow changes before the request so the next
			// load asks for the new page.
			if (pageNow > 1) {
				--pageNow;
				requestConversation(pageNow);
			}
			break;
		case R.id.forum_pagedown:
			if (pageNow < pageAll) {
				++pageNow;
				requestConversation(pageNow);
			}
			break;
		}

	}

	@Override
	public void refresh() {
		// The held list is emptied before the reload; when there is no thread ID, it simply stays
		// empty.
		if (allConversation != null) {
			allConversation.clear();
		}
		if (DataStore.getInstance().getThreadID() != null
				&& !"".equals(DataStore.getInstance().getThreadID())) {
			requestConversation(DataStore.getInstance().getConDetailPageNow());
		}
	}

	private void refreshAfterDelete() {
		if (allConversation != null) {
			allConversation.clear();
		}
		if (DataStore.getInstance().getThreadID() != null
				&& !"".equals(DataStore.getInstance().getThreadID())) {
			// This repeats requestConversation for the saved page but does not call showProgress,
			// which the delete request already called.
			RequestDispatch.getInstance().request(
					10,
					new String[] {
							DataStore.getInstance().getThreadID(),
							"10",
							DataStore.getInstance().getConDetailPageNow() + "" },
					this, false);
		}
	}

	@Override
	public void deleteAll() {
		// The conversation is cleared only when there are messages to delete.
		if (allConversation != null && allConversation.size() > 0) {
			deleteConversation();
		}
	}

	private void deleteConversation() {
		showProgress();
		RequestDispatch.getInstance().request(
				20,
				new String[] { DataStore.getInstance().getThreadID() }, this,
				false);
	}

	private void deleteMessage(int location) {
		showProgress();
		// The message is identified by the msgid of the item at the pressed position.
		RequestDispatch.getInstance().request(19,
				new String[] { allConversation.get(location).getMsgid() }, this,
				false);
	}
}
