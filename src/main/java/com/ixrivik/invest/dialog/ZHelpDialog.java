/*
 * Shows the zhelpdialog layout in a dialog with no title bar. init requests the no-title feature
 * before setting the content, as Android requires.
 */
package com.ixrivik.invest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.ixrivik.invest.uii.R;

public class ZHelpDialog extends Dialog {
	public ZHelpDialog(Activity context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Activity context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhelpdialog);
	}
}
