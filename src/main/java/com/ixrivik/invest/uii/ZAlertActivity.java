/*
 * Full-screen alert that shows the "content" extra of its launching Intent and vibrates until a
 * button is pressed, ten seconds pass, or the activity is destroyed; each of these paths calls
 * Vibrator.cancel.
 */
package com.ixrivik.invest.uii;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ZAlertActivity extends Activity implements Runnable {
	private Button ok;
	private Button cancel;
	private TextView contenttv;
	private String content;
	private Vibrator mVibrator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zalertactivity);
		ok = (Button)findViewById(R.id.ok);
		cancel = (Button)findViewById(R.id.cancel);
		contenttv= (TextView)findViewById(R.id.tvcontent);
		Intent intent = getIntent();
		// getExtras() must be non-null here, so the launching Intent has to carry extras.
		content = intent.getExtras().getString("content");
		contenttv.setText(content);
		/** Vibrate这里需要震动权限 */
		mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		// Repeat index 2 makes the vibration loop the last pair of the pattern, a 200 ms pause
		// then a 500 ms vibration, after the first pass.
		mVibrator.vibrate(new long[] { 200, 500, 200, 500 }, 2);
		// 10秒后停止震动
		Handler handler=new Handler();
		// run() is the posted callback that cancels the vibration.
		handler.postDelayed(this, 10*1000);
       //点击事件
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVibrator!=null) {
					mVibrator.cancel();
				}
				ZAlertActivity.this.finish();	
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVibrator!=null) {
					mVibrator.cancel();
				}
				ZAlertActivity.this.finish();
			}
		});
	}
	@Override
	public void run() {
		if (mVibrator!=null) {
		mVibrator.cancel();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVibrator!=null) {
			mVibrator.cancel();
		}
	}
}
