/*
 * Sends a private message to the analyst whose ID is held in DataStore, limited by a daily count
 * that is also kept there. The send button checks the text length and the count, dispatches
 * request 11 with the user ID, analyst ID and text, then raises the count. success trims the reply
 * code, stores the outcome in bIsOK and calls notifyUI(11). showConsultResult reads that flag to
 * toast the result and, on success, return to the parent activity. The ok button instead opens
 * QuestionList under a fixed finance sort name.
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

public class Consult extends BaseActivity implements RequestCallBack {
	/**
	 * These are values for DataStore.setConsultParent; ConversationDetail sets
	 * CONSULT_PARENT_CONVERSATION before it opens this activity.
	 */
	public static final int CONSULT_PARENT_ANALYST_DETAIL = 0;
	public static final int CONSULT_PARENT_CONVERSATION = 1;
	/** 请求返回的业务代码，"0"表示成功 */
	private static final String COMMENT_OK = "0";
	private Button send;
	private EditText mContent;
	private TextView commentTitle;
	private Button ok;
	/** 判断是否提交成功 */
	private boolean bIsOK;

	@Override
	void initData() {
	}

	@Override
	void initWindow() {
		setContentView(R.layout.consult);

		commentTitle = (TextView) findViewById(R.id.commentTitle);
		send = (Button) findViewById(R.id.reply);
		mContent = (EditText) findViewById(R.id.content);
		ok = (Button) findViewById(R.id.ok);
	}

	@Override
	void setListen() {
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Text of 15 characters or more passes; 14 characters, or an empty field, shows
				// the too-short toast instead.
				if (mContent.getText().toString() != null
						&& mContent.getText().toString().length() >= 15) {
					// A send is allowed while the daily count is below the maximum; with a maximum
					// of 5, counts 0 to 4 pass, allowing five sends. The count goes up as soon as
					// the request is sent, before its result is known, so a failed send still counts.
					if (DataStore.getInstance().getLetterCount() < DataStore
							.getInstance().getMaxLetterCount()) {
						requestComment();
						DataStore.getInstance().setLetterCount(
								DataStore.getInstance().getLetterCount() + 1);
					} else {
						UItools.showToastAlert(Consult.this, "今日可发私信已达上线，请隔日再发！",
								Toast.LENGTH_SHORT);
					}
				} else {
					UItools.showToastAlert(Consult.this, "你输入的内容过短，请重新输入！",
							Toast.LENGTH_SHORT);
				}

			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sort name goes into DataStore before the switch, since the switch itself
				// carries only the activity name.
				DataStore.getInstance().setFinanceSortName("股民答疑分析师");
				try {
					setCurrentActivity(
							"QuestionList");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void requestComment() {
		showProgress();
		String[] params = new String[] { Common.getCurrentUserID(this),
				DataStore.getInstance().getAnalystID(),
				mContent.getText().toString() };
		RequestDispatch.getInstance().request(11,
				params, this, false);
	}

	@Override
	void setTitle() {
		parentActivityName = ActivityManageHelp.getInstance()
				.getParentActivity("Consult");
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					setCurrentActivity(
							parentActivityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		title_name.setText("咨询");
		title_right.setVisibility(View.GONE);

	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		requestFail(1024, extraInfos);

	}

	public void success(int requestType, Object extraInfos) {
		switch (requestType) {
		case 11:
			// Trimming lets a reply code such as "0" followed by a line break still count as
			// success.
			String requestResult = extraInfos.toString().trim();
			if (COMMENT_OK.equals(requestResult)) {
				bIsOK = true;
			} else {
				bIsOK = false;
			}
			notifyUI(11);
			break;
		}
	}

	public void showConsultResult() {
		if (bIsOK) {
			// Here 2000 is passed as the duration instead of a Toast length constant.
			UItools.showToastAlert(this,
					"提交成功!\n" + "您可以在管理->私信管理中查阅。", 2000);
			try {
				setCurrentActivity(
						parentActivityName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// On failure the screen stays open with the text kept for another try.
			UItools.showToastAlert(this, "提交失败", Toast.LENGTH_SHORT);
		}
	}
}
