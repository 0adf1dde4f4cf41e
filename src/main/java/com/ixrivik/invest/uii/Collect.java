/*
 * Favourites page: it loads the user's collected news with request type 7 and the current user id.
 * It can delete one item (type 6) or all items (type 18), and it opens an item on tap or from a
 * long-press menu. success replaces items, rebuilds the adapter and posts the request type.
 * BaseActivity's handler then calls showCollectList for 7, or showDelResult for 6 and 18. List
 * positions index items, so items and the adapter rows are kept in the same order.
 */
package com.ixrivik.invest.uii;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.CollectItem;
import com.ixrivik.invest.uii.ActionInterface.DeleteAll;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.adapter.ZCollectAdapter;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.invest.uii.util.UItools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 类功能描述:收藏夹界面
 */
public class Collect extends BaseActivity implements RequestCallBack,Refresh,DeleteAll{
	/**
	 * Empty-favourites message, shown by noCollect() in place of the list.
	 */
	private TextView noCollect;
	private ListView collentList;
	/**
	 * Not-logged-in block; showList and noCollect hide it.
	 */
	private LinearLayout mLinearLayout;
	private Button login;
	/**
	 * Current favourites in list order, replaced by each reply; click and context-menu positions
	 * index it.
	 */
	private ArrayList<CollectItem> items;
	private ZCollectAdapter adapter;
	private static final String SUCCESS_DEL = "0";
	/**
	 * Result code from the last delete reply, where "0" means success; showDelResult resets it to
	 * empty.
	 */
	private String delResult;

	@Override
	void initWindow() {
		setContentView(R.layout.collect);
		noCollect = (TextView) findViewById(R.id.nocollect);
		mLinearLayout = (LinearLayout)findViewById(R.id.nologin);//not login
		collentList = (ListView) findViewById(R.id.collectlist);
		login = (Button) findViewById(R.id.collectLogin);
		// The page starts with the list visible and the other two views hidden.
		setCurrentWindow();
	}

	@Override
	void setListen() {
		collentList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// List type 3 and the news id are stored in DataStore before the switch to
				// Content.
				DataStore.getInstance().setCurrentListType(3);
				DataStore.getInstance().setCurrentNewsContent(items.get(position).getNews_id());
				try {
					setCurrentActivity("Content");
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		});
		
		collentList.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("\u9009\u9879");
				// Item ids 0 and 1 are what onContextItemSelected switches on: 0 deletes the row,
				// 1 opens it.
				menu.add(0, 0, 0, "\u5220\u9664");
				menu.add(0,1,0,"\u9605\u8bfb");
				
			}
		});
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The position of the long-pressed row indexes items, as a click does.
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
		int position = menuInfo.position;
		switch (item.getItemId()) {
		case 0:
			deleteCollectItem(position);
			break;
		case 1:
			DataStore.getInstance().setCurrentListType(3);
			DataStore.getInstance().setCurrentNewsContent(items.get(position).getNews_id());
			try {
				setCurrentActivity("Content");
			} catch (Exception e) {
				e.printStackTrace();
			}	
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	private void setCurrentWindow() {
		showList();
	}
	
	private void noCollect(){
        SpannableStringBuilder buf = new SpannableStringBuilder("\u6536\u85cf\u5939\u4e3a\u7a7a\n\n\u60a8\u53ef\u4ee5\u957f\u538b\u65b0\u95fb\u5217\u8868\u9879\u9009\u62e9\u6536\u85cf");
        // Colours the characters at indices 10 and 11 blue, because end index 12 is exclusive.
        buf.setSpan(new ForegroundColorSpan(android.graphics.Color.BLUE), 10, 12,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		noCollect.setVisibility(View.VISIBLE);
		mLinearLayout.setVisibility(View.GONE);
		collentList.setVisibility(View.GONE);
		noCollect.setText(buf);
	}
	
	private void notLogin(){
		noCollect.setVisibility(View.GONE);
		mLinearLayout.setVisibility(View.VISIBLE);
		collentList.setVisibility(View.GONE);
	}
	
	private void showList(){
		noCollect.setVisibility(View.GONE);
		mLinearLayout.setVisibility(View.GONE);
		collentList.setVisibility(View.VISIBLE);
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
		title_name.setText("\u6536\u85cf");
		title_right.setVisibility(View.GONE);
	}

	@Override
	void initData() {
		requestCollect();
	}
	
	private void requestCollect(){
		showProgress();
		// The user id from Common is the only parameter; the handler closes the progress when 7 or
		// 1024 arrives.
		String[] paramer = {Common.getCurrentUserID(this)};
		RequestDispatch.getInstance().request(7, paramer, this,false);		
	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		requestFail(1024, extraInfos);
		
	}

	@Override
	public void success(int requestType, Object extraInfos) {
		ArrayList<Object> objs;
		switch (requestType) {
		case 7:
			// A load reply is the favourites list itself.
			items = (ArrayList<CollectItem>) extraInfos;
			initCollectListData();
			notifyUI(7);
			break;
		case 6:
			// Delete replies mix the remaining CollectItems with a String result code. Without a
			// String, delResult keeps its last value, which is empty after showDelResult and so
			// counts as failure.
			objs = (ArrayList<Object>) extraInfos;
			ArrayList<CollectItem> items = new ArrayList<CollectItem>();
			for(Object obj : objs){
				if(obj instanceof CollectItem){
					items.add((CollectItem) obj);
				}else if(obj instanceof String){					
					delResult = (String) obj;
				}
			}		
			// The remaining items replace the list, even when the reply holds none.
			this.items = items;
			initCollectListData();
			notifyUI(6);
			break;
		case 18:
			objs = (ArrayList<Object>) extraInfos;
			ArrayList<CollectItem> itemsAfterDeleteAll = new ArrayList<CollectItem>();
			for(Object obj : objs){
				if(obj instanceof CollectItem){
					itemsAfterDeleteAll.add((CollectItem)obj);
				}else if(obj instanceof String){
					delResult = (String) obj;
				}
			}
			this.items = itemsAfterDeleteAll;
			initCollectListData();
			notifyUI(18);
			break;
		default:
			break;
		}
	}
	
	private void initCollectListData(){
		// Rows are keyed by collect_item_title in items order; with items null the old adapter
		// stays, possibly null.
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String,Object>>();
		if(this.items!=null){
			for(CollectItem item:this.items){
				Map<String, Object> key_value = new HashMap<String, Object>();
				key_value.put("collect_item_title", item.getTitle());
				items.add(key_value);
			}
			adapter = new ZCollectAdapter(this, collentList, items);
		}
	}
	
	public void showCollectList(){
		if(adapter!=null){
			// Null or empty items show the empty message and hide the list; deleting the last item
			// ends here through showDelResult.
			collentList.setAdapter(adapter);
			if(items!=null){
				if(items.size()==0)	noCollect();
			}else noCollect();
		}else UItools.showToastAlert(this, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a", Toast.LENGTH_SHORT);
	}
	
	public void showDelResult(){
		// The constant is compared first, so a null delResult counts as failure instead of
		// throwing.
		if(SUCCESS_DEL.equals(delResult)){
			UItools.showToastAlert(this, "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT);
		}else UItools.showToastAlert(this, "\u5220\u9664\u5931\u8d25", Toast.LENGTH_SHORT);
		// Reset so a later reply without a result string is not read as this one's.
		delResult = "";
		showCollectList();
	}
	
	private void deleteCollectItem(int position){
		showProgress();
		// Sends the user id and the news id of the row at position.
		String[]  paramer= {Common.getCurrentUserID(this),items.get(position).getNews_id()};
		RequestDispatch.getInstance().request(6, paramer, this,false);	
	}

	@Override
	public void refresh() {
		// items is emptied before reloading, so deleteAll reports nothing to delete until the
		// reply arrives.
		if(items!=null) items.clear();
		requestCollect();
	}
	
	private void deleteAllCollect(){
		showProgress();
		// Only the user id is sent; the remaining items and the result come back as type 18.
		String[]  paramer= {Common.getCurrentUserID(this)};
		RequestDispatch.getInstance().request(18, paramer, this,false);		
	}

	@Override
	public void deleteAll() {
		// The delete-all request is sent only when there is something to delete.
		if(items!=null && items.size()>0)
			deleteAllCollect();
		else UItools.showToastAlert(this, "\u60a8\u5c1a\u672a\u6536\u85cf\u65b0\u95fb", Toast.LENGTH_SHORT);
	}
}
