/*
 * A full-screen splash screen without a title bar. Two seconds after creation, run() opens
 * BottomBarActivity and finishes this activity, so pressing back does not return to it.
 */
package com.ixrivik.invest.uii;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixrivik.invest.model.RequestCallBack;

/**
 * 等待界面
 */
public class LoadingActivity extends Activity implements RequestCallBack,Runnable {
	private TextView loading;
	int notification_id = 19172439;
	private static final int GET_BAIKE_LIST_OK = 1;
	private static final int CHECK_UPDATE_OK = 2;
	private static final int CHECK_UPDATE = 0;
	private static final int FAIL = -1;
	Notification notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The window feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		//等待两秒后跳转到主界面
		new Handler().postDelayed(this, 2000);
	}

	void initWindow() {
			loading = (TextView) findViewById(R.id.load_prompt);
			loading.setText("校验版本...");
	}

	/**
	 * Acts on message codes. GET_BAIKE_LIST_OK opens BottomBarActivity, and CHECK_UPDATE_OK
	 * changes the prompt text. FAIL, which fail() posts, and other codes do nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_BAIKE_LIST_OK:
				startActivity(new Intent(LoadingActivity.this,
						BottomBarActivity.class));
				break;
			case CHECK_UPDATE_OK:
				loading.setText("加载数据...");
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void fail(int requestType, Object extraInfos) {
		mHandler.sendMessage(mHandler.obtainMessage(FAIL));

	}

	@Override
	public void success(int requestType, Object extraInfos) {

	}

	@Override
	public void run() {
		startActivity(new Intent(LoadingActivity.this,
				BottomBarActivity.class));
		// Finishing removes the splash from the back stack.
		LoadingActivity.this.finish();
		
	}

}
