/*
 * A dialog where the user enters a title and body for a new forum topic and posts it through
 * request 27. Results come back through success, which reports to the activity returned by
 * BaseActivity.getInstance rather than to the dialog's own context. A "0" reply makes that
 * activity handle notifyUI(27), and the dialog closes whatever the reply is. success also handles
 * request 0, turning a list of TopicItem objects into row maps in contents.
 */
package com.ixrivik.invest.uii;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.TopicItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContentDialog extends Dialog implements RequestCallBack{
	private Button ok;
	private Button cancel;

	private EditText ettitle;
	private EditText etcontent;
	private String tvcontent;
	private String tvtitle;
	private Activity context;

	// 保存所有帖子信息
	private ArrayList<TopicItem> allTopics;

	/**
	 * Every constructor keeps the activity for toasts and for the current user ID, then builds the
	 * view through init.
	 */
	public ContentDialog(Activity context) {
		super(context);
		this.context = context;
		init(context);
	}

	public ContentDialog(Activity context, int theme) {
		super(context, theme);
		this.context = context;
		init(context);
	}

	public ContentDialog(Activity context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		init(context);

	}

	private void init(Activity context) {
		// The title bar has to be removed before setContentView, because Android rejects window
		// features requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contentdialog);

		ettitle = (EditText) findViewById(R.id.ettitle);
		etcontent = (EditText) findViewById(R.id.etcontent);
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);

		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				tvtitle = ettitle.getText().toString();

				tvcontent = etcontent.getText().toString();

				// Both fields must be non-empty; whitespace alone still passes this check.
				if (tvtitle.equals("") || tvcontent.equals("")) {
					Toast.makeText(context, "请输入标题和内容！", Toast.LENGTH_LONG)
							.show();

				} else {
					requestFatie(tvtitle, tvcontent);
				}
			}
		});

	}

	private void initTopicListData() {

		// contents is rebuilt from scratch on each call, so an absent topic list leaves it empty
		// rather than stale.
		contents = new ArrayList<Map<String, Object>>();

		if (allTopics != null) {

			for (TopicItem m : allTopics) {
				HashMap<String, Object> key_value = new HashMap<String, Object>();
				key_value.put("topicitem_topic", m.getTitle().trim());
				key_value.put("topicitem_author", m.getAuthor().trim());
				// The reply column joins two counts; for example, 12 replies and 340 clicks give
				// "12/340".
				key_value.put("topicitem_reply", m.getReplyNum() + "/"
						+ m.getClickNum());
				key_value.put("topicitem_update", m.getLastUpatePerson());

				contents.add(key_value);
			}

		}
	}

   private ArrayList<Map<String, Object>> contents;
	@SuppressWarnings("unchecked")
	public void success(int requestType, Object extraInfos) {
		switch (requestType) {

		case 0:
			// The cast relies on request 0 delivering an ArrayList of TopicItem; anything else
			// throws ClassCastException here.
			allTopics = (ArrayList<TopicItem>) extraInfos;
			initTopicListData();
			BaseActivity.getInstance().notifyUI(0);

			break;
		case 27:
			String requestResult = (String) extraInfos;
			if ("0".equals(requestResult)) {
				BaseActivity.getInstance().notifyUI(
						27);

			}
			// The dialog is dismissed on any reply code, so a failed post also closes it without a
			// message.
			dismiss();
			break;

		}

	}

	private void requestFatie(String title, String content) {
		BaseActivity.getInstance().showProgress();
		String[] params = new String[] { Common.getCurrentUserID(context),
				title, content };
		RequestDispatch.getInstance().request(27,
				params, this, false);

	}

	private void requestTopicList(int currentPage) {
		BaseActivity.getInstance().showProgress();
		String[] params = new String[] { currentPage + "" };
		RequestDispatch.getInstance().request(0,
				params, this, false);
	}

	public void fail(int requestType, Object extraInfos) {
		BaseActivity.getInstance().requestFail(1024, extraInfos);
	}

}
