/*
 * Shows the system menu: initData builds a fixed list of ActionItems and maps their names into
 * rows for ZSystemAdapter. A row tap looks up that item's action id by position, and disposeAction
 * routes it to a screen. User management, private messages and collections first check
 * Common.checkLogin and show the action dialog when it returns an empty string. Because the class
 * is named System, it hides java.lang.System inside its own code.
 */
package com.ixrivik.invest.uii;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.domain.ActionItem;
import com.ixrivik.invest.uii.adapter.ZSystemAdapter;
import com.ixrivik.invest.uii.util.UItools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class System extends BaseActivity {

	private ListView sysList;

	private ArrayList<ActionItem> allAction;

	private ZSystemAdapter adapter;
	/**
	 * Action ids carried by each ActionItem; only ids added in initData can be reached from the
	 * list.
	 */
	public static final int USER_MANAGE = 100;
	public static final int PRIVATE_MANAGE = 101;
	public static final int SYSTEM_MANAGE = 102;
	public static final int PERSON_FEEDBACK = 103;
	public static final int ANALYST_LIST = 104;
	public static final int CUSTOMIZE_STRANDS = 105;// 自选股
	public static final int Set_ACTIVITY = 106;
	public static final int ADDTOFRIEND = 108;
	public static final int COLLECT_MANAGE = 109;
	public static final int SET_DAOJIATIXING = 107;

	@Override
	void initWindow() {
		setContentView(R.layout.category);
		sysList = (ListView) findViewById(R.id.categorylist);
		UItools.setListViewAnimation(sysList);
	}

	@Override
	void setListen() {
		sysList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions line up with allAction because the adapter rows are built from it in
				// the same order.
				disposeAction(allAction.get(position).getActionId());
			}
		});
	}

	private void disposeAction(int actionID) {

		switch (actionID) {
		case USER_MANAGE:// 用户管理

			if (Common.checkLogin(this).equals("")) {
				UItools.showActionDialog(this);
			} else {
				try {
					setCurrentActivity(
							"UserMag");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case PRIVATE_MANAGE:// 私信管理
			if (Common.checkLogin(this).equals("")) {
				UItools.showActionDialog(this);
			} else {
				try {
					setCurrentActivity(
							"ConversationList");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case PERSON_FEEDBACK:// 个人反馈
			try {
				setCurrentActivity("FeedBack");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case ANALYST_LIST:// 分析师列表
			try {
				setCurrentActivity("AnalystList");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CUSTOMIZE_STRANDS:// 自选股,行情
			try {
				setCurrentActivity(
						"ZCustomizeStrands");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case Set_ACTIVITY:
			// The settings screen is started with an explicit Intent rather than through
			// setCurrentActivity, so it bypasses whatever that helper does.
			Intent setIntent = new Intent();
			setIntent.setClass(System.this, ZSetActivity.class);
			System.this.startActivity(setIntent);
			break;
		case SET_DAOJIATIXING:
			try {
				setCurrentActivity(
						"ZDaojiaset");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case ADDTOFRIEND:
			// Sends a plain-text share through the system chooser, titled with this activity's
			// title.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "f分享");
			intent.putExtra(
					Intent.EXTRA_TEXT,
					"Hi！我正在使用越声理财,一个很棒的可以查看最新资讯,即时股价,到价提醒,桌面widget,推荐您也用一下http://www.app-vendor.example/download.aspx");
			this.startActivity(Intent.createChooser(intent, getTitle()));
			break;
		case COLLECT_MANAGE:

			if (Common.checkLogin(this).equals("")) {
				UItools.showActionDialog(this);
			} else {
				try {
					setCurrentActivity(
							"Collect");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	void setTitle() {
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					exitApp();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		title_name.setText("系统");
		title_right.setVisibility(View.GONE);
	}

	@Override
	void initData() {
		// Insertion order sets both the row order and the position-to-action mapping; for example,
		// position 0 is USER_MANAGE and position 7 is Set_ACTIVITY.
		allAction = new ArrayList<ActionItem>();
		allAction.add(new ActionItem("用户管理", USER_MANAGE));
		allAction.add(new ActionItem("我的私信", PRIVATE_MANAGE));
		allAction.add(new ActionItem("我的收藏", COLLECT_MANAGE));
		allAction.add(new ActionItem("我的到价提醒", SET_DAOJIATIXING));
		allAction.add(new ActionItem("分析师列表", ANALYST_LIST));
		allAction.add(new ActionItem("用户反馈", PERSON_FEEDBACK));
		allAction.add(new ActionItem("推荐给好友", ADDTOFRIEND));
		allAction.add(new ActionItem("设置", Set_ACTIVITY));

		ArrayList<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
		for (ActionItem item : allAction) {
			HashMap<String, Object> key_value = new HashMap<String, Object>();
			// Each row map carries only the display name; the adapter is built from these maps and
			// the list view itself.
			key_value.put("sys_item_name", item.getActionName());
			contents.add(key_value);
		}
		adapter = new ZSystemAdapter(this, sysList, contents);
		sysList.setAdapter(adapter);
	}

}
