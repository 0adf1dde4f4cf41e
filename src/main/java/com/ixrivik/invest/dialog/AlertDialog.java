/*
 * Shows a dialog with no title bar, built from the alertdialog layout. Its stop button or the back
 * key stores the alert flag as true through Common.saveAlert.
 */
package com.ixrivik.invest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.uii.R;

public class AlertDialog extends Dialog {
	private Button stop;
	private Activity mContext;

	public AlertDialog(Activity context, int theme) {
		super(context, theme);
		mContext = context;
		init(context);
	}

	private void init(final Activity context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alertdialog);
		stop = (Button) findViewById(R.id.stop);
		stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.this.dismiss();
				Common.saveAlert(context, true);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true without calling super. It records the flag but leaves
		// the dialog open, while other keys take the normal path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Common.saveAlert(mContext, true);

		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;

	}
}
