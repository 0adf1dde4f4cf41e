/*
 * Lets the user write a reply to the forum topic whose ID and title are held in DataStore.
 * initWindow looks up the views that initData and setListen then use, so it has to run first. A
 * tap on send checks the text and dispatches request 3. success records in bIsOK whether the
 * server answered "0" and calls notifyUI(3), and showCommentResult later reads that flag to toast
 * the outcome and, on success, go back to the parent activity.
 */
package com.ixrivik.invest.uii;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.invest.uii.util.UItools;

public class Comment extends BaseActivity implements RequestCallBack {
	
	/**请求返回的业务代码，"0"表示成功*/
	private static final String COMMENT_OK = "0";
	private Button send ;
	private EditText mContent;
	private TextView commentTitle;
	/**判断是否回复成功*/
	private boolean bIsOK;

	@Override
	void initData() {
		commentTitle.setText(DataStore.getInstance().getForumTitle());
	}

	@Override
	void initWindow() {
		setContentView(R.layout.comment);
		
		commentTitle = (TextView)findViewById(R.id.commentTitle);
		send = (Button)findViewById(R.id.reply);
		mContent = (EditText)findViewById(R.id.content);
	}

	@Override
	void setListen() {
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String result=mContent.getText().toString();
				// Only a fully empty field is rejected; text made only of spaces is still sent.
				if(result.equals("")){
					Toast.makeText(Comment.this, "请输入回复内容！", Toast.LENGTH_LONG).show();
				}
				else{
					requestComment(result);
				}
				
			}
		});
	}
	private void requestComment(String result){
    	showProgress();
    	// The server receives the forum ID, user ID, user name and reply text in this order.
    	String[] params = new String[]{DataStore.getInstance().getForumID(),
    			Common.getCurrentUserID(this),Common.getCurrentUserName(this),result};
    	RequestDispatch.getInstance().request(3,params,this,false);
    }

	@Override
	void setTitle() {
		parentActivityName = ActivityManageHelp.getInstance().getParentActivity("Comment");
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
		title_name.setText("发表回复");
		title_right.setVisibility(View.GONE);

	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		requestFail(1024, extraInfos);
		
	}
	public void success(int requestType, Object extraInfos) {
		switch(requestType){
		case 3:
			// The reply code is compared untrimmed, so a "0" with surrounding whitespace counts as
			// a failure.
			String requestResult = extraInfos.toString();
			if(COMMENT_OK.equals(requestResult)){
				bIsOK = true;
			}else{
				bIsOK = false;
			}
			notifyUI(3);
			break;
		}
	}
	public void showCommentResult(){
		// On failure the activity stays open with the typed text kept, so the user can send again.
		if(bIsOK){
			UItools.showToastAlert(this,"回复成功",Toast.LENGTH_SHORT);
			try {
				setCurrentActivity(parentActivityName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			UItools.showToastAlert(this,"回复失败",Toast.LENGTH_SHORT);
		}
	}
}
