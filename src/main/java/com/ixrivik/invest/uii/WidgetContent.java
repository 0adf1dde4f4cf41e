/*
 * Reuses Content's article page; after the inherited title setup it replaces the left button's
 * handler with one that calls exitApp.
 */
package com.ixrivik.invest.uii;

import android.view.View;

/**
 * The article page that ZNewsBottomBarActivity opens for the news id it was started with. It has
 * no parent page, so its 返回 asks to leave, as its back key does.
 */
public class WidgetContent extends Content {

	@Override
	void setTitle() {
		super.setTitle();
		// Must come after super.setTitle, whose listener this one overwrites.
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
	}
}
