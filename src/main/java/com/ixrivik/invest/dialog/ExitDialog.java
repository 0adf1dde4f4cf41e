/*
 * A title-less confirmation dialog tied to one activity: one button closes the dialog and finishes
 * that activity, the other only closes the dialog.
 */
package com.ixrivik.invest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixrivik.invest.uii.R;

/**
 * Asks whether to leave the app: yes finishes the activity (a child page's finish reaches its
 * ActivityGroup), no dismisses.
 */
public class ExitDialog extends Dialog {
	public ExitDialog(Activity context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(final Activity context) {
		// Must run before setContentView, because Android rejects window features requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exitdialog);
		((Button) findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed before finishing so the dialog window is not left attached to an
				// activity that is going away.
				ExitDialog.this.dismiss();
				context.finish();
			}
		});
		((Button) findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExitDialog.this.dismiss();
			}
		});
	}
}
