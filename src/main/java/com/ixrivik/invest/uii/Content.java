/*
 * Shows one article in a WebView and reloads it when refresh is called. initWindow finds the
 * WebView that initData loads, so initData depends on initWindow having run first. Which address
 * is loaded depends on DataStore's current list type.
 */
package com.ixrivik.invest.uii;

import android.view.View;
import android.webkit.WebView;

import com.ixrivik.invest.Config;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.util.DataStore;

/**
 * 新闻内容: the article of DataStore's current news id, or for list type 5 the RSS link. The
 * page is registered under its class name, so back goes to the parent ActivityManageHelp gives
 * for that name.
 */
public class Content extends BaseActivity implements Refresh {

	private WebView newscontent;

	@Override
	void initWindow() {
		setContentView(R.layout.newscontent);
		newscontent = (WebView) findViewById(R.id.newscontent);
	}

	@Override
	void setListen() {
	}

	@Override
	void setTitle() {
		// getClass() is the runtime class, so Content1 and WidgetContent each look up their own
		// parent name rather than Content's.
		parentActivityName = ActivityManageHelp.getInstance().getParentActivity(
				getClass().getSimpleName());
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
		title_name.setText(DataStore.getInstance().getNewstitle());
		title_right.setVisibility(View.GONE);
	}

	@Override
	void initData() {
		if (DataStore.getInstance().getCurrentListType() == 5) {
			newscontent.loadUrl(DataStore.getInstance().getFinanceContentUrl());
		} else {
			// Base address, content path and news id are joined with no separator added, so each
			// part must carry its own slashes.
			newscontent.loadUrl(Config.URL + Config.CONTENT_RUL
					+ DataStore.getInstance().getCurrentNewsContent());
		}
	}

	@Override
	public void refresh() {
		initData();
	}
}
