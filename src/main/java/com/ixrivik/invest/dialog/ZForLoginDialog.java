/*
 * A title-less prompt with three buttons, each of which first dismisses this dialog; two of them
 * then open a new login or registration dialog on the same activity with the SearchDialog style.
 */
package com.ixrivik.invest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixrivik.invest.uii.R;
import com.ixrivik.invest.uii.ZLogindialog;
import com.ixrivik.invest.uii.ZRegistedialog;

/**
 * Tells the user to log in first: login opens ZLogindialog, regist opens ZRegistedialog, close
 * dismisses.
 */
public class ZForLoginDialog extends Dialog {
	public ZForLoginDialog(Activity context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(final Activity context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zforlogindialog);
		((Button) findViewById(R.id.login)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed first so only one dialog is on screen; each click builds a fresh
				// ZLogindialog, so nothing carries over from an earlier attempt.
				ZForLoginDialog.this.dismiss();
				new ZLogindialog(context, R.style.SearchDialog).show();
			}
		});
		((Button) findViewById(R.id.regist)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZForLoginDialog.this.dismiss();
				// Same pattern as login: dismiss, then show a newly built registration dialog.
				new ZRegistedialog(context, R.style.SearchDialog).show();
			}
		});
		((Button) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZForLoginDialog.this.dismiss();
			}
		});
	}
}
