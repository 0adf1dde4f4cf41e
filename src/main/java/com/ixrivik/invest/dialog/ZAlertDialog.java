/*
 * Lets the user set or clear a high and low price alert for the record with the given id in the
 * "stock.db" SQLite database, and shows its name and latest price. The ok button checks both
 * bounds against the latest price. Only if every check passes does it write them through
 * dbHelper.alertPrice with state "0", broadcast ACTION_INTENT_ZDAOJIA and, when the host is
 * ZDaojiaset, refresh it through initData. Cancel writes state "1" with both bounds "empty", and
 * the tixing button asks the host to switch to ZDaojiaset.
 */
package com.ixrivik.invest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.invest.sqllite.SQLiteHelper;
import com.ixrivik.invest.uii.BaseActivity;
import com.ixrivik.invest.uii.R;
import com.ixrivik.invest.uii.ZDaojiaset;

public class ZAlertDialog extends Dialog {
	// 定义名为ACTION_INTENT_ZDAOJIA的广播电频
	public static final String ACTION_INTENT_ZDAOJIA = "com.ixrivik.broadcast.ZDaojiaset";

	private Button ok;
	private Button cancel;
	private Button tixing;
	private TextView sname;
	private TextView ordpricetv;
	private EditText highpriceet;
	private EditText lowpriceet;
	private Activity context;
	private String name;
	private String price;
	private String alertState;
	private String alertMaxPrice;
	private String alertMinPrice;
	private SQLiteHelper dbHelper;
	private long id;

	public ZAlertDialog(Activity _context, int theme, long _id, String _name,
			String _price) {
		super(_context, theme);
		context = _context;
		name = _name;
		id = _id;
		price = _price;
		// init reads name and price to fill the views, so these fields must be assigned before
		// this call.
		init(context);
	}

	private void init(final Activity context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zalertdialog);
		dbHelper = new SQLiteHelper(context, "stock.db", null,
				SQLiteHelper.DB_VERSION);
		sname = (TextView) findViewById(R.id.sname);
		ordpricetv = (TextView) findViewById(R.id.ordpricetv);
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		tixing = (Button) findViewById(R.id.tixing);
		highpriceet = (EditText) findViewById(R.id.highpriceet);
		lowpriceet = (EditText) findViewById(R.id.lowpriceet);

		sname.setText(name);
		ordpricetv.setText("最新价格：" + price);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertState = "0";
				String check = "";
				// Nothing is checked only when both fields are blank. A single blank field is
				// allowed and is stored as the "empty" marker.
				if (highpriceet.getText().toString().equals("")
						&& lowpriceet.getText().toString().equals("")) {
					Toast.makeText(context, "请输入最高或者最低价格", Toast.LENGTH_LONG)
							.show();
				} else {
					try {
						if (highpriceet.getText().toString().equals("")) {
							alertMaxPrice = "empty";
						} else {
							alertMaxPrice = highpriceet.getText().toString();
							// The high bound must be strictly above the latest price. With price 10.5,
							// 10.6 is accepted and 10.5 is rejected. Non-numeric input or price ends in
							// the catch below, which shows a message and saves nothing.
							if (Float.parseFloat(alertMaxPrice) > Float.parseFloat(price)) {
								alertMaxPrice = highpriceet.getText().toString();
							} else {
								Toast.makeText(context, "最高价格必须大于最新价格",
										Toast.LENGTH_LONG).show();
								check = "1";
							}
						}
						if (lowpriceet.getText().toString().equals("")) {
							alertMinPrice = "empty";
						} else {
							alertMinPrice = lowpriceet.getText().toString();
							if (Float.parseFloat(alertMinPrice) < Float.parseFloat(price)) {
								alertMinPrice = lowpriceet.getText().toString();
							} else {
								Toast.makeText(context, "最底价格必须小于最新价格",
										Toast.LENGTH_LONG).show();
								check = "1";
							}
						}
					} catch (NumberFormatException e) {
						Toast.makeText(context, "价格格式不正确", Toast.LENGTH_LONG).show();
						check = "1";
					}
					// check stays "" only if neither bound failed. The bounds are checked
					// independently, so two warning toasts can appear at once, and a single
					// failure skips the write for both.
					if (check != "1") {
						dbHelper.alertPrice(id, alertState, alertMaxPrice, alertMinPrice);
						// 发送“ACTION_INTENT_ZDAOJIA”广播
						Intent mIntent = new Intent(ACTION_INTENT_ZDAOJIA);
						context.sendBroadcast(mIntent);
						ZAlertDialog.this.dismiss();
						// When ZDaojiaset hosts the dialog, it is refreshed directly in addition
						// to the broadcast.
						if (context instanceof ZDaojiaset) {
							ZDaojiaset mDaojiaset = (ZDaojiaset) context;
							mDaojiaset.initData();
						}
						Toast.makeText(context, "设置完成", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel is not a no-op: it overwrites the stored alert with state "1" and both
				// bounds "empty".
				alertState = "1";
				alertMaxPrice = "empty";
				alertMinPrice = "empty";
				dbHelper.alertPrice(id, alertState, alertMaxPrice, alertMinPrice);
				ZAlertDialog.this.dismiss();
			}
		});

		tixing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A host that is not a BaseActivity throws ClassCastException here, and the catch
				// absorbs it. The dialog closes either way.
				try {
					((BaseActivity) context).setCurrentActivity("ZDaojiaset");
				} catch (Exception e) {
					e.printStackTrace();
				}
				ZAlertDialog.this.dismiss();
			}
		});
	}
}
