/*
 * A title-less dialog that only shows a fixed layout; no buttons are wired, so it closes through
 * the usual back-key cancel.
 */
package com.ixrivik.invest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.ixrivik.invest.uii.R;

/**
 * Shows the registration agreement.
 */
public class ZAgreement extends Dialog {
	public ZAgreement(Activity context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zagreement);
	}
}
