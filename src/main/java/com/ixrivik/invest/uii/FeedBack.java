/*
 * Collects a feedback form and sends it as request type 25: three groups of four radio buttons,
 * each scored 1 to 4, plus free text. The submit listener reads the checked buttons into no1, no2
 * and no3 and the text into con, then getFeedBack shows progress and dispatches. success calls
 * notifyUI(25) only when the reply is "0"; any other reply is passed to requestFail. initData
 * attaches the listener to submit, so initWindow must have found the views first.
 */
package com.ixrivik.invest.uii;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.uii.ActionInterface.Refresh;

public class FeedBack extends BaseActivity implements
		AdapterView.OnItemClickListener, RequestCallBack,Refresh{
	/**
	 * Score sent for each group. A group with no checked button keeps its previous value, "3" at
	 * first, because these fields are never reset between submissions.
	 */
	private String no1 = "3";
	private String no2 = "3";
	private String no3 = "3";
	private String con = "";
	
	private RadioButton ui1;
	private RadioButton ui2;
	private RadioButton ui3;
	private RadioButton ui4;
	
	private RadioButton content1;
	private RadioButton content2;
	private RadioButton content3;
	private RadioButton content4;
	
	private RadioButton tiying1;
	private RadioButton tiying2;
	private RadioButton tiying3;
	private RadioButton tiying4;
	
	private EditText content;
	private Button submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	void initData() {
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In each group the first checked button wins, and the value sent is that button's
				// position in its group.
				if(ui1.isChecked()){
					no1 = "1";
				}
				else if(ui2.isChecked()){
					no1 = "2";
				}
				else if(ui3.isChecked()){
					no1 = "3";
				}
				else if(ui4.isChecked()){
					no1 = "4";
				}
				if(content1.isChecked()){
					no2 = "1";
				}
				else if(content2.isChecked()){
					no2 = "2";
				}
				else if(content3.isChecked()){
					no2 = "3";
				}
				else if(content4.isChecked()){
					no2 = "4";
				}
				if(tiying1.isChecked()){
					no3 = "1";
				}
				else if(tiying2.isChecked()){
					no3 = "2";
				}
				else if(tiying3.isChecked()){
					no3 = "3";
				}
				else if(tiying4.isChecked()){
					no3 = "4";
				}
				// nothing selected in any of the three groups
				else if(!ui1.isChecked() && !ui2.isChecked() && !ui3.isChecked() && !ui4.isChecked()
						&& !content1.isChecked() && !content2.isChecked() && !content3.isChecked() && !content4.isChecked()){
					Toast.makeText(FeedBack.this, "您还没有选择反馈问题！", Toast.LENGTH_LONG).show();
					return;
				}
				// The text is sent exactly as typed and may be empty.
				con = content.getText().toString();
				getFeedBack(no1,no2,no3,con);
			}
		});
		
	}

	@Override
	void initWindow() {
		setContentView(R.layout.feedback);
		ui1 = (RadioButton)findViewById(R.id.ui1);
		ui2 = (RadioButton)findViewById(R.id.ui2);
		ui3 = (RadioButton)findViewById(R.id.ui3);
		ui4 = (RadioButton)findViewById(R.id.ui4);
		
		content1 = (RadioButton)findViewById(R.id.content1);
		content2 = (RadioButton)findViewById(R.id.content2);
		content3 = (RadioButton)findViewById(R.id.content3);
		content4 = (RadioButton)findViewById(R.id.content4);
		
		tiying1 = (RadioButton)findViewById(R.id.tiying1);
		tiying2 = (RadioButton)findViewById(R.id.tiying2);
		tiying3 = (RadioButton)findViewById(R.id.tiying3);
		tiying4 = (RadioButton)findViewById(R.id.tiying4);
		
		content = (EditText)findViewById(R.id.content);
		submit = (Button)findViewById(R.id.submit);
	}

	private void getFeedBack(String no1,String no2,String no3,String con){
		showProgress();
		// The four values travel in this order: ui score, content score, tiying score, then text.
		RequestDispatch.getInstance().request(25, 
				new String[]{no1,no2,no3,con}, this, true);
	}
	
	

	@Override
	void setListen() {

	}

	@Override
	void setTitle() {
		// The back button returns to the parent registered for "FeedBack"; a failed switch is only
		// logged.
		parentActivityName = ActivityManageHelp.getInstance().getParentActivity(
				"FeedBack");
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					setCurrentActivity(parentActivityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		title_name.setText("用户反馈");
		title_right.setVisibility(View.GONE);

	}

	


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		// Every failure is reported with code 1024.
		requestFail(1024, extraInfos);
	}


	@Override
	public void success(int requestType, Object extraInfos) {
		switch(requestType) {
			case 25:
				// The reply must be a String; any other type throws ClassCastException here.
				String result  = (String)extraInfos;
				String successCode = "0";
				if(successCode.equals(result)){
					notifyUI(25);
				}
				else{
					requestFail(1024, result);
				}
				break;
		}
	}

	/**
	 * Nothing is reloaded on refresh, so the form keeps its current selections.
	 */
	@Override
	public void refresh() {
		
	}
	
}
