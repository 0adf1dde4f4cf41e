/*
 * Shows the current user's conversations one page at a time, with a footer paging bar, and lets
 * the user open or delete an entry. requestConversation sends request type 9 through
 * RequestDispatch, and success stores the returned list and calls notifyUI(9).
 * showConversationList then builds the adapter, reads the paging counters from the first item and
 * saves the page in DataStore. Deleting goes through the context menu as request type 20; a reply
 * of "0" reloads pageNow. The starting page comes from DataStore, so reopening the screen resumes
 * the last page shown.
 */
package com.ixrivik.invest.uii;

import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.adapter.ConversationAdapter;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.invest.uii.util.UItools;

import java.util.ArrayList;

public class ConversationList extends BaseActivity implements
		RequestCallBack, View.OnClickListener,Refresh {
	private ListView conversationList;
	private View footView;
	private ImageView pageUP;
	private TextView pageNum;
	private ImageView pageDown;
	
	private ConversationAdapter mAdapter;
	/**
	 * Replaced as a whole by each type-9 reply. It stays null until the first reply arrives, which
	 * gotoDetail checks before indexing.
	 */
	private ArrayList<Conversation> allConversation;
	
	/**
	 * Both counters start at 1 and are overwritten from the first conversation in updatePageBar.
	 * onClick moves pageNow before requesting, so it holds the requested page until the reply
	 * arrives.
	 */
	private int pageAll = 1;
	private int pageNow = 1;
	
	@Override
	void initData() {
		// Starts at the page last saved by showConversationList rather than always page 1.
		requestConversation(DataStore.getInstance().getConPageNow());
	}

	@Override
	void initWindow() {
		setContentView(R.layout.forum);
		conversationList = (ListView) findViewById(R.id.forumlist);
		// Inflated with no parent and added after the rows, so the footer scrolls with the list
		// and sits in the position after the last conversation.
		footView = LayoutInflater.from(this).inflate(R.layout.forumfoot, null);
		pageUP = (ImageView) footView.findViewById(R.id.forum_pageup);
		pageNum = (TextView) footView.findViewById(R.id.forum_pagenum);
		pageDown = (ImageView) footView.findViewById(R.id.forum_pagedown);
		conversationList.addFooterView(footView);
	}

	@Override
	void setListen() {
		footView.setOnClickListener(this);
		
		conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gotoDetail(position);
			}
		});
		
		conversationList.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
		{

	        @Override
	        public void onCreateContextMenu(ContextMenu menu, View v,
	        		ContextMenu.ContextMenuInfo menuInfo){
	           // Menu item ids 0 and 1 are the cases handled in onContextItemSelected.
	           menu.setHeaderTitle("选项");    
	           menu.add(0, 0, 0, "删除"); 
	           menu.add(0, 1, 0, "进入"); 
	        }  
	      });
	}
	
	/**
	 * Stores the chosen thread and the other party's name in DataStore for the detail screen, then
	 * switches to it. When Common.isSendMsg reports the sender as the current user, the contact is
	 * the recipient; otherwise it is the sender. Does nothing before the first list has arrived.
	 */
	private void gotoDetail(int position){
		if(allConversation != null){
    		Conversation conversation = allConversation.get(position);
			DataStore.getInstance().setThreadID(conversation.getThreadID());
			if(Common.isSendMsg(this, conversation.getFrom_userID())){
				DataStore.getInstance().setCurrentLinkman(conversation.getTo_userName());
			}
			else{
				DataStore.getInstance().setCurrentLinkman(conversation.getFrom_userName());
			}  
			try {
				setCurrentActivity("ConversationDetail");
			} catch (Exception e) {
				e.printStackTrace();
				UItools.showToastAlert(ConversationList.this, "创建ConversationDetail失败", Toast.LENGTH_SHORT);
			}
		}
	}
	
	 @Override
     public boolean onContextItemSelected(MenuItem item){  
         // The menu's row position is used directly as an index into allConversation.
         AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();  
         int index=info.position;  
         switch(item.getItemId()){  
         case 0:
        	 showProgress();
        	 // Deletes by thread ID; the reply comes back to success as type 20.
        	 RequestDispatch.getInstance().request(20,
        			 new String[]{allConversation.get(index).getThreadID()}, this, false);
             break;  
         case 1:  
        	 gotoDetail(index);
             break;  
         }  
           return super.onContextItemSelected(item);  
     }
	
	@Override
	void setTitle() {
		parentActivityName = ActivityManageHelp.getInstance().getParentActivity(
				"ConversationList");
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
		title_name.setText("会话列表");
		title_right.setVisibility(View.GONE);
	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		// Every failure, whatever its request type, is reported through requestFail with code
		// 1024.
		requestFail(1024, extraInfos);
	}

	@Override
	public void success(int requestType, Object extraInfos) {
		switch (requestType) {
		case 9:
			// Unchecked cast: the type-9 reply is taken as a list of Conversation.
			allConversation = (ArrayList<Conversation>)extraInfos;
			notifyUI(9);
			break;
		case 20:
			// A trimmed reply of "0" counts as success, and the current page is then refetched so
			// the removed row disappears. Unlike requestConversation, this reload does not call
			// showProgress.
			if ("0".equals(extraInfos.toString().trim())) {
				RequestDispatch.getInstance().request(9,
						new String[]{Common.getCurrentUserID(this),"10",pageNow+""}, this, false);
			} else {
				requestFail(1024, "删除失败！！！");
			}
			break;
		default:
			break;
		}
	}

	private void requestConversation(int currentpage){
		showProgress();
		RequestDispatch.getInstance().request(9, 
				new String[]{Common.getCurrentUserID(this),"10",currentpage+""}, ConversationList.this, false);	
	}
	
	/**
	 * Builds a new adapter on every call instead of updating the old one. It then refreshes the
	 * paging bar and saves pageNow, so initData and refresh reopen this page.
	 */
	public void showConversationList() {
		mAdapter = new ConversationAdapter(this, allConversation);
		conversationList.setAdapter(mAdapter);
		updatePageBar();
		DataStore.getInstance().setConPageNow(pageNow);
	}

	private void updatePageBar() {
		// Every item carries the page counts, but only the first one is read. A null or empty
		// list, or numbers that fail to parse, fall back to 1/1, which disables both arrows.
		if (allConversation != null && allConversation.size() > 0) {
			try{
				pageAll = Integer.parseInt(allConversation.get(0).getPageAll());
				pageNow = Integer.parseInt(allConversation.get(0).getPageNow());
				Log.d("test", pageAll +""+ pageNow);
			}catch(NumberFormatException e){
				pageAll = 1;
				pageNow = 1;
				UItools.showToastAlert(ConversationList.this, "格式化数字失败", Toast.LENGTH_SHORT);
			}
		} else {
			pageAll = 1;
			pageNow = 1;
		}

		// Example: with pageAll 3 and pageNow 1, the left arrow is dimmed and disabled, the right
		// one is enabled, and the label reads "1/3". Page 3 gives the reverse.
		if (pageNow > 1) {
			UItools.setPageSkipState(pageUP, R.drawable.left, true, this);
		} else {
			UItools.setPageSkipState(pageUP, R.drawable.left_onforcus,
					false, this);
		}

		if (pageNow < pageAll) {
			UItools.setPageSkipState(pageDown, R.drawable.right, true,
					this);
		} else {
			UItools.setPageSkipState(pageDown, R.drawable.right_onforcus,
					false, this); 
		}
		pageNum.setText(pageNow+"/"+pageAll);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.forum_pageup:
			//上一页
			if(pageNow>1){
				// Pre-decrement, so the request and pageNow both name the new page.
				requestConversation(--pageNow);
			}
			break;
		case R.id.forum_pagedown:
			if(pageNow<pageAll){
				requestConversation(++pageNow);
			}
			break;
		}
	}

	@Override
	public void refresh() {
		// Empties the current list before reloading the saved page.
		if(allConversation != null)
			allConversation.clear();
		requestConversation(DataStore.getInstance().getConPageNow());
	}
}
