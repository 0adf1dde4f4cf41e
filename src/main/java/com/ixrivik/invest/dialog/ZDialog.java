/*
 * A title-less dialog showing a fixed progress layout; it has no listeners, so the caller shows it
 * before the work and dismisses it after.
 */
package com.ixrivik.invest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ixrivik.invest.uii.R;

/**
 * The progress dialog shown while a request runs.
 */
public class ZDialog extends Dialog {
	public ZDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zprogressdialog);
	}
}
