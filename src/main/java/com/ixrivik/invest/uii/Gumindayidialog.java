/*
 * A dialog that takes a search text and asks the server, with request type 28, for a page of the
 * question list, always starting at page 1. Results are copied into the list held by DataStore.
 * BaseActivity.getInstance() then gets notifyUI(28), and that same instance also shows progress
 * and reports failures.
 */
package com.ixrivik.invest.uii;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.QuestionEntity;
import com.ixrivik.invest.uii.util.DataStore;

import java.util.ArrayList;
import java.util.List;

public class Gumindayidialog extends Dialog implements RequestCallBack{
	private Button ok;
	private Button cancel;
	private EditText ettitle;
	private List<QuestionEntity> groupArray;
	private Activity context;
	private String forresult = "";


	public Gumindayidialog(Activity context) {
		super(context);
		init(context);
	}

	public Gumindayidialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
		init(context);
	}

	public Gumindayidialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}
	private void init(Activity context) {
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gumindayidialog);
		ettitle = (EditText)findViewById(R.id.ettitle);
		ok = (Button)findViewById(R.id.ok);
		cancel = (Button)findViewById(R.id.cancel);
		//初始化页码
		DataStore.getInstance().setGumindayiPageNow(1);
		//获取解答参数列表容器
		groupArray =DataStore.getInstance().getGroupArray();
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forresult = ettitle.getText().toString();
				//向服务器发送网络请求获取解答各方参数列表
				requestGumindayiList(DataStore.getInstance().getGumindayiPageNow(),forresult);
			}
		});
	}
	
	//向服务器发送网络请求，获取解答各方参数列表
		private void requestGumindayiList(int currentPage,String forResult) {
			BaseActivity.getInstance().showProgress();
			// The order is page first, then the typed search text, for example {"1", text}.
			String[] params = new String[]{currentPage+"",forResult};
			RequestDispatch.getInstance().request(28, params, this,false);
		}
	@Override
		public void fail(int requestType, Object extraInfos) {
			BaseActivity.getInstance().requestFail(1024, extraInfos);
		}

		@Override
		public void success(int requestType, Object extraInfos) {
			switch(requestType){
				case 28:
					//当遍历解答列表有结果就加入
					if(extraInfos != null){
						// Old results are cleared first so they don't mix with the new page.
						groupArray.clear();
						ArrayList<QuestionEntity> questions = (ArrayList<QuestionEntity>) extraInfos;
						for(int i = 0;i<questions.size();i++){
							groupArray.add(questions.get(i));
						}
						BaseActivity.getInstance().notifyUI(28);
						dismiss();
					}else{
						BaseActivity.getInstance().notifyUI(28);
						dismiss();
					}
					break;
			default:
				break;
			}
			
		}
		
}
