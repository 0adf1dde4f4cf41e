/*
 * Searches news by keyword and shows the hits. search() saves the query in DataStore and sends
 * request 14. success() stores the returned items in DataStore, builds the list adapter and passes
 * 14 to notifyUI; showNewsList attaches that adapter. Opening an item records list type 4 and the
 * news id in DataStore before switching to Content. The static isCacheShow flag makes the next
 * initData restore the saved query and results. The context menu's collect option sends request 5
 * with the logged-in user id and the item id.
 */
package com.ixrivik.invest.uii;

import android.content.Context;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.NewsItem;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.invest.uii.util.UItools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search extends BaseActivity implements RequestCallBack {

	private EditText content;
	private ImageButton search;
	private ArrayList<NewsItem> items;
	private ListView newslist;
	private SimpleAdapter adapter;
	private boolean collectResult = false;
	private static final String SUCCESS_COLLECT = "0";
	/**
	 * Static, so it is shared by every Search instance and outlives the activity; initData clears
	 * it after each check, so a cached restore happens only once per trip to Content.
	 */
	private static boolean isCacheShow = false;

	@Override
	void initWindow() {
		setContentView(R.layout.search);
		search = (ImageButton) findViewById(R.id.searchBut);
		content = (EditText) findViewById(R.id.search_input);
		newslist = (ListView) findViewById(R.id.searchlist);
	}

	@Override
	void setListen() {
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});
		newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DataStore.getInstance().setCurrentListType(4);
				DataStore.getInstance().setCurrentNewsContent(
						items.get(position).getId());
				isCacheShow = true;
				try {
					setCurrentActivity(
							"Content");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Item ids 0 and 1 must stay in step with the switch in onContextItemSelected.
		newslist.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("选项");
				menu.add(0, 0, 0, "收藏");
				menu.add(0, 1, 0, "阅读");
			}
		});

	}

	private boolean checkInput() {
		return true;
	}

	private void search() {
		showProgress();
		// The query is saved before the request is sent, so a later cached restore shows the same
		// text.
		DataStore.getInstance().setSearchContent(content.getText().toString());
		String[] params = new String[] { content.getText().toString() };
		RequestDispatch.getInstance().request(14, params, this, false);
	}

	private void getStrandImage() {
		String[] params = new String[] { "http://3g.sina.com.cn/3g/static/images/finance/stock/daily/huge/sh600383.png?r=1300271124" };
		RequestDispatch.getInstance().request(32, params, this, true);
	}
	private void getStrandDetail() {
		String[] params = new String[] { "sh600383","sh000077","sh000070"};
		RequestDispatch.getInstance().request(33, params, this, true);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The long-pressed row comes from the adapter context info and indexes items directly.
		int position = ((AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo()).position;
		switch (item.getItemId()) {
		case 0:
			requestCollect(position);
			break;
		case 1:
			isCacheShow = true;
			DataStore.getInstance().setCurrentListType(4);
			DataStore.getInstance().setCurrentNewsContent(
					items.get(position).getId());
			try {
				setCurrentActivity("Content");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	void setTitle() {
		// The left title button exits the app instead of returning to another screen.
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					exitApp();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		title_name.setText("搜索");
		title_right.setVisibility(View.GONE);
	}

	@Override
	void initData() {
		// Both conditions are needed: the flag alone would not help if no search has ever stored
		// results.
		if (isCacheShow && DataStore.getInstance().getSearchNewsItemList() != null) {
			content.setText(DataStore.getInstance().getSearchContent());
			items = DataStore.getInstance().getSearchNewsItemList();
			initNewsList();
			newslist.setAdapter(adapter);
		}

		isCacheShow = false;
	}

	private void initNewsList() {
		ArrayList<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
		// A null item list leaves adapter as it was, so showNewsList can still show an earlier
		// search's results. The toast appears only when no adapter has ever been built.
		if (items != null) {
			for (NewsItem item : items) {
				HashMap<String, Object> key_value = new HashMap<String, Object>();
				key_value.put("news_item_title", item.getTitle());
				key_value.put("news_item_summary", item.getSynopsis());
				// Shows only the first ten characters of the item's date.
				key_value.put("news_item_date", item.getDate().subSequence(0,
						10));
				contents.add(key_value);
			}
			adapter = new MySimpleAdapter(this, contents, R.layout.newsitem,
					new String[] { "news_item_title", "news_item_summary",
							"news_item_date" }, new int[] {
							R.id.news_item_title, R.id.news_item_summary,
							R.id.news_item_date });
		}
	}

	private class MySimpleAdapter extends SimpleAdapter {

		public MySimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public void setViewText(TextView v, String text) {
			// Text is parsed as HTML, so tags in titles and summaries render as styling rather
			// than raw markup.
			v.setText(Html.fromHtml(text));
		}
	}

	public void showNewsList() {
		if (adapter != null) {
			newslist.setAdapter(adapter);
		} else {
			UItools.showToastAlert(this, "服务器返回数据为空", Toast.LENGTH_SHORT);
		}

	}

	public void showCollectResult() {
		if (collectResult) {
			UItools.showToastAlert(this, "收藏成功", Toast.LENGTH_SHORT);
		} else {
			UItools.showToastAlert(this, "收藏失败", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		requestFail(1024, extraInfos);
	}

	@Override
	public void success(int requestType, Object extraInfos) {
		switch (requestType) {
		case 14:
			// The payload is cast without checks; it is also cached in DataStore so a restore
			// after Content sees the same list.
			items = (ArrayList<NewsItem>) extraInfos;
			DataStore.getInstance().setSearchNewsItemList(items);
			initNewsList();
			notifyUI(14);
			break;
		case 5:
			String result = extraInfos.toString();
			// Only a result whose string form is exactly "0" counts as a successful collect.
			if (SUCCESS_COLLECT.equals(result)) {
				collectResult = true;
			} else {
				collectResult = false;
			}
			notifyUI(5);
			break;
		default:
			break;
		}
	}

	private void requestCollect(int position) {
		showProgress();
		String useID;
		try {
			// Any exception in this block, whether from the login check or the item lookup, closes
			// the progress dialog and sends nothing.
			useID = Common.checkLogin(this);
			String[] params = new String[] { useID,
					items.get(position).getId() };
			RequestDispatch.getInstance().request(5, params, this, false);
		} catch (Exception e) {
			UItools.closeProgress(pdialog);
		}
	}

}
