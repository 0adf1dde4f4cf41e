/*
 * Hosts a bottom tab bar whose five icons each swap a registered child activity into a shared
 * content frame, using the ActivityGroup's local activity manager. All navigation goes through
 * setCurrentActivity, which looks up the child class by a string id in ActivityManageHelp. That
 * same id later drives the Back key and the options menu. Back climbs to a registered parent id,
 * or opens the exit dialog when there is none. The menu is rebuilt for the current id and forwards
 * refresh and clear actions to BaseActivity.getInstance(). Given an AppManage with version info,
 * it compares version strings and can offer an update download.
 */
package com.ixrivik.invest.uii;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.dialog.ExitDialog;
import com.ixrivik.invest.dialog.ZAboutDialog;
import com.ixrivik.invest.dialog.ZHelpDialog;
import com.ixrivik.invest.uii.ActionInterface.DeleteAll;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.updateApp.AppManage;

import net.ixrivik.framework.network.NetworkEngine;
import net.ixrivik.framework.util.PhoneInfoTools;

public class ZNewsBottomBarActivity extends ActivityGroup implements NetworkEngine.EventListener {
	/**
	 * Static handle set at the start of onCreate so getInstance() can return the running group.
	 */
	private static ZNewsBottomBarActivity instance;

	/**
	 * Frame that holds the decor view of whichever child is current; setCurrentActivity refuses to
	 * run while it is null, so initWindow must come first.
	 */
	private FrameLayout content;

	private Button title_left;
	private TextView title_centre;
	private Button title_right;
	
	/**
	 * Tab icons, each with a pressed and a normal drawable; showToolBarPress gives exactly one of
	 * them its pressed image.
	 */
	private ImageView newest;
	private ImageView sort;
	private ImageView collect;
	private ImageView search;
	private ImageView system;
	
	/**
	 * Item ids for the options menu; onOptionsItemSelected switches on these, so they must stay
	 * distinct.
	 */
	private static final int MENU_REFRESH =0;
	private static final int MENU_HELP = 1;
	private static final int MENU_ABOUT= 2;
	private static final int MENU_EXIT= 3;
	private static final int MENU_EMPTY = 4;
	
	private AppManage mAppManage;
	/**
	 * Built by checkVersion from the version info and read by downloadAPK; stays null until a
	 * version check gets that far.
	 */
	private String downloadAPK_URL;

	/**
	 * Throws rather than returning null, so callers get either the live group or an exception, as
	 * when called before onCreate has run.
	 */
	public static ZNewsBottomBarActivity getInstance() throws Exception {
		if (instance != null) {
			return instance;
		} else {
			throw new Exception("ActivityGroup 尚未创建");
		}
	}

	/**
	 * Order matters here: the static instance is set before getInstance() is used at the end, the
	 * window feature is requested before setContentView, and views are looked up before listeners
	 * are attached. The "key" extra is handed to DataStore as the current news content before the
	 * first child starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		initWindow();
		setToolBarListen();

		Intent intent = getIntent();
		String newsId = intent.getExtras().getString("key");
		DataStore.getInstance().setCurrentNewsContent(newsId);
		DataStore.getInstance().setNewstitle("最新资讯");

		try {
			// Starts the first child under the id WidgetContent; a failure here, such as an
			// unregistered id, is only printed and leaves the frame empty.
			getInstance().setCurrentActivity("WidgetContent");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 
	 * 跳转到指定的标示为_activityName的Activity
	 * @param _activityName 标示名称
	 * @throws Exception
	 */
	public void setCurrentActivity(String _activityName) throws Exception {
		// Guards run in order: the content frame exists, the id is non-empty, and the id is
		// registered in ActivityManageHelp; each failure throws before the frame is touched.
		if (content == null) {
			throw new Exception("内容VIEW尚未创建");
		}
		if (_activityName == null || "".equals(_activityName)) {
			throw new Exception("参数为空");
		}
		if (!ActivityManageHelp.getInstance().contains(_activityName)) {
			throw new Exception("尚未注册此Activity");
		}

		// Removes the previous child's view so only one decor view sits in the frame at a time.
		content.removeAllViews();

		Intent intent = new Intent(this, ActivityManageHelp.getInstance()
				.getActivityClass(_activityName));
		// The id passed to startActivity becomes getCurrentId() of the local manager, which
		// onKeyDown and initMenuByActivityName key on.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window subWindow = getLocalActivityManager().startActivity(
				_activityName, intent);
		content.addView(subWindow.getDecorView());
	}
	
	/**
	 * Puts the icons into the same state the Newest tab gets in showToolBarPress, but without
	 * switching the child activity.
	 */
	public void Login(){
		newest.setImageResource(R.drawable.new2);
		sort.setImageResource(R.drawable.sort01);
		collect.setImageResource(R.drawable.collect1);
		search.setImageResource(R.drawable.search01);
		system.setImageResource(R.drawable.mag1);
		
	}
		
	

	/**
	 * Looks up the title bar controls, the five tab icons and the content frame from
	 * R.layout.main; must run after setContentView, or every lookup returns null.
	 */
	private void initWindow() {
		title_left = (Button) this.findViewById(R.id.title_left);
		title_centre = (TextView) this.findViewById(R.id.title);
		title_right = (Button) this.findViewById(R.id.title_right);

		newest=(ImageView) this.findViewById(R.id.newest);
		sort=(ImageView) this.findViewById(R.id.sort);
		collect=(ImageView) this.findViewById(R.id.collect);
		search=(ImageView) this.findViewById(R.id.search);
		system=(ImageView) this.findViewById(R.id.system);
			
		content = (FrameLayout) this.findViewById(R.id.content);
	}
	
	private void setToolBarListen(){
		newest.setOnTouchListener(tool_bar_Listener);
		sort.setOnTouchListener(tool_bar_Listener);
		collect.setOnTouchListener(tool_bar_Listener);
		search.setOnTouchListener(tool_bar_Listener);
		system.setOnTouchListener(tool_bar_Listener);
	}
	
	
	/**
	 * Maps a tapped icon id to its child id: newest to Newest, sort to Category, collect to
	 * Collect, search to Search, system to System. Every other icon is reset to its normal
	 * drawable, then the child is switched. An unknown id changes nothing.
	 */
	private void showToolBarPress(int _viewID){
		switch (_viewID) {
		case R.id.newest:
			newest.setImageResource(R.drawable.new2);
			sort.setImageResource(R.drawable.sort01);
			collect.setImageResource(R.drawable.collect1);
			search.setImageResource(R.drawable.search01);
			system.setImageResource(R.drawable.mag1);
			try {
				setCurrentActivity("Newest");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.sort:
			newest.setImageResource(R.drawable.new1);
			sort.setImageResource(R.drawable.sort02);
			collect.setImageResource(R.drawable.collect1);
			search.setImageResource(R.drawable.search01);
			system.setImageResource(R.drawable.mag1);
			try {
				setCurrentActivity("Category");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.collect:
			newest.setImageResource(R.drawable.new1);
			sort.setImageResource(R.drawable.sort01);
			collect.setImageResource(R.drawable.collect2);
			search.setImageResource(R.drawable.search01);
			system.setImageResource(R.drawable.mag1);
			try {
				setCurrentActivity("Collect");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.search:
			newest.setImageResource(R.drawable.new1);
			sort.setImageResource(R.drawable.sort01);
			collect.setImageResource(R.drawable.collect1);
			search.setImageResource(R.drawable.search02);
			system.setImageResource(R.drawable.mag1);
			try {
				setCurrentActivity("Search");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.system:
			newest.setImageResource(R.drawable.new1);
			sort.setImageResource(R.drawable.sort01);
			collect.setImageResource(R.drawable.collect1);
			search.setImageResource(R.drawable.search01);
			system.setImageResource(R.drawable.mag2);
			try {
				setCurrentActivity("System");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		
		default:
			break;
		}
	}
	
	
	private void doPressAction(int _viewID) {
		switch (_viewID) {
		case R.id.newest:
			newest.setBackgroundResource(0);
			break;
		case R.id.sort:
			sort.setBackgroundResource(0);
			break;
		case R.id.collect:
			collect.setBackgroundResource(0);
			break;
		case R.id.search:
			search.setBackgroundResource(0);
			break;
		case R.id.system:
			system.setBackgroundResource(0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Acts on ACTION_DOWN only, so the tab switches as soon as the finger touches. Returning true
	 * for every event consumes the whole gesture, so no click listener on the icons would fire.
	 */
	private View.OnTouchListener tool_bar_Listener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ZNewsBottomBarActivity.this.showToolBarPress(v.getId());
			}
			return true;
		}
	};
	
	
	
	
	

	/**
	 * Expose the shared title bar controls found in initWindow; they are null until that has run.
	 */
	public Button getTitle_left() {
		return title_left;
	}

	public TextView getTitle_centre() {
		return title_centre;
	}

	public Button getTitle_right() {
		return title_right;
	}

	/**
	 * Back is always consumed. If the current child id has a parent in ActivityManageHelp, that
	 * parent id is started instead. For example, a child registered under Newest returns to
	 * Newest. Otherwise the exit dialog opens. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String currentId = getLocalActivityManager().getCurrentId();
			if (currentId != null) {
				Log.d("BottomBarActivity.onKeyDown", currentId
						+ ActivityManageHelp.getInstance().containsRelation(
								currentId));
				if (ActivityManageHelp.getInstance().containsRelation(currentId)) {
					try {
						this.setCurrentActivity(ActivityManageHelp.getInstance()
								.getParentActivity(currentId));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}
			}
			// Reached when no child is current or the current one has no parent relation.
			exitApp();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * 退出应用程序
	 */
	public void exitApp() {
		new ExitDialog(this, R.style.exitDialog).show();
	}

	/**
	 * Clearing first is needed because the items are added again on every open; without it, items
	 * from earlier children would pile up.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		initMenuByActivityName(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Chooses items by the current child id. The tab ids get help, about and exit, with refresh
	 * added for Newest, Category and Collect and clear added for Collect. Several detail ids get
	 * only refresh, and ConversationDetail gets clear and refresh. The ids marked with no menu,
	 * and any unlisted id, get none.
	 */
	private void initMenuByActivityName(Menu menu) {
		String activityName = getLocalActivityManager().getCurrentId();
		if ("Newest".equals(activityName)) {
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_REFRESH, Menu.NONE, "刷新")
					.setIcon(R.drawable.ic_menu_refresh);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_HELP, Menu.NONE, "帮助")
					.setIcon(R.drawable.ic_menu_help);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_ABOUT, Menu.NONE, "关于")
					.setIcon(R.drawable.ic_menu_about);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_EXIT, Menu.NONE, "退出")
					.setIcon(R.drawable.ic_menu_close);
		} else if ("Category".equals(activityName)) {
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_REFRESH, Menu.NONE, "刷新")
					.setIcon(R.drawable.ic_menu_refresh);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_HELP, Menu.NONE, "帮助")
					.setIcon(R.drawable.ic_menu_help);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_ABOUT, Menu.NONE, "关于")
					.setIcon(R.drawable.ic_menu_about);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_EXIT, Menu.NONE, "退出")
					.setIcon(R.drawable.ic_menu_close);
		} else if ("Collect".equals(activityName)) {
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_EMPTY, Menu.NONE, "清空")
					.setIcon(R.drawable.ic_menu_delete);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_REFRESH, Menu.NONE, "刷新")
					.setIcon(R.drawable.ic_menu_refresh);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_HELP, Menu.NONE, "帮助")
					.setIcon(R.drawable.ic_menu_help);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_ABOUT, Menu.NONE, "关于")
					.setIcon(R.drawable.ic_menu_about);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_EXIT, Menu.NONE, "退出")
					.setIcon(R.drawable.ic_menu_close);
		}else if ("Search".equals(activityName)) {
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_HELP, Menu.NONE, "帮助")
					.setIcon(R.drawable.ic_menu_help);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_ABOUT, Menu.NONE, "关于")
					.setIcon(R.drawable.ic_menu_about);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_EXIT, Menu.NONE, "退出")
					.setIcon(R.drawable.ic_menu_close);
		}else if ("System".equals(activityName)) {
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_HELP, Menu.NONE, "帮助")
					.setIcon(R.drawable.ic_menu_help);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_ABOUT, Menu.NONE, "关于")
					.setIcon(R.drawable.ic_menu_about);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_EXIT, Menu.NONE, "退出")
					.setIcon(R.drawable.ic_menu_close);
		} else if ("NewsList".equals(activityName)) {
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_REFRESH, Menu.NONE, "刷新")
			.setIcon(R.drawable.ic_menu_refresh);
		} else if ("Forum".equals(activityName)) {
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_REFRESH, Menu.NONE, "刷新")
			.setIcon(R.drawable.ic_menu_refresh);
		} else if ("TopicList".equals(activityName)) {
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_REFRESH, Menu.NONE, "刷新")
			.setIcon(R.drawable.ic_menu_refresh);
		} else if ("Content".equals(activityName)) {
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_REFRESH, Menu.NONE, "刷新")
			.setIcon(R.drawable.ic_menu_refresh);
		} else if ("Comment".equals(activityName)) {
			// 无菜单
		} else if ("Login".equals(activityName)) {
			// 无菜单
		} else if ("Registe".equals(activityName)) {
			// 无菜单
		} else if ("AnalystDetail".equals(activityName)) {
			// 无菜单
		} else if ("ConversationList".equals(activityName)) {
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_REFRESH, Menu.NONE, "刷新")
			.setIcon(R.drawable.ic_menu_refresh);
		} else if ("ConversationDetail".equals(activityName)) {
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_EMPTY, Menu.NONE, "清空")
			.setIcon(R.drawable.ic_menu_delete);
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_REFRESH, Menu.NONE, "刷新")
			.setIcon(R.drawable.ic_menu_refresh);
		} else if ("Consult".equals(activityName)) {
			// 无菜单
		} else if ("QQNewsList".equals(activityName)){
			menu.add(Menu.NONE, ZNewsBottomBarActivity.MENU_REFRESH, Menu.NONE, "刷新")
			.setIcon(R.drawable.ic_menu_refresh);
		}
	}

	/**
	 * Refresh and clear are forwarded to BaseActivity.getInstance() only when it implements
	 * Refresh or DeleteAll, so a child without that interface ignores them. Returns false after
	 * handling any item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case MENU_REFRESH:
			if (BaseActivity.getInstance() instanceof Refresh) {
				((Refresh) BaseActivity.getInstance()).refresh();
			}
			break;
		case MENU_HELP:
			new ZHelpDialog(this, R.style.SearchDialog).show();
			break;
		case MENU_ABOUT:
			new ZAboutDialog(this, R.style.SearchDialog).show();
			break;
		case MENU_EXIT:
			this.exitApp();
			break;
		case MENU_EMPTY:
			if (BaseActivity.getInstance() instanceof DeleteAll) {
				((DeleteAll) BaseActivity.getInstance()).deleteAll();
			}
		}

		return false;
	}
	
	/**
	 * Calls Common.resetLogin with this activity once the group is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Common.resetLogin(this);
	}
	
	 private void showAlertDialog(String title,String message){
	    }

	/**
	 * NetworkEngine listener callback; it runs the version check against the current mAppManage.
	 */
	@Override
	public void refreshUI() {
		checkVersion(mAppManage);
	}

	/**
	 * 版本检测
	 * @param _mAppManage
	 */
	private void checkVersion(AppManage _mAppManage){
		// Does nothing unless an AppManage with version info is given, and stops early when that
		// info has no new version name.
		if (_mAppManage != null) {
			if (_mAppManage.getmAppVersionInfo() != null) {
				// The download link is the fixed base joined directly with the download path from
				// the version info.
				downloadAPK_URL = "http://download.example/softManage" + _mAppManage.getmAppVersionInfo().getDownloadURL();

				String sVersionName = PhoneInfoTools.getVersionName(this);
				String sNewVersionName = _mAppManage.getmAppVersionInfo().getNewVersion();
				if (sNewVersionName == null) {
					return;
				}

				int iVersionName = 0;
				int iNewVersionName = 0;
				
				try {
					// part by part, a missing part as 0: 1.10 is after 1.9, and 2.0 after 1.10
					String[] newParts = sNewVersionName.split("\\."), parts = sVersionName.split("\\.");
					// The loop stops at the first part that differs. For example, with current 1.2
					// against new 1.2.1, parts 1 and 2 match, then i=2 gives new 1 against current
					// 0, so an update is offered. Equal versions end with both values at their
					// last part and equal.
					for (int i = 0; i < Math.max(parts.length, newParts.length) && iNewVersionName == iVersionName; i++) {
						iNewVersionName = i < newParts.length ? Integer.parseInt(newParts[i]) : 0;
						iVersionName = i < parts.length ? Integer.parseInt(parts[i]) : 0;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}


				// Only a strictly greater new value prompts; an equal or older version shows
				// nothing.
				if (iNewVersionName>iVersionName) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("有新版本是否需要升级?");
					builder.setTitle("提示");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirm opens the download link and then finishes this
									// group; cancel only closes the dialog.
									downloadAPK();
									finish();
								}
							});

					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});

					builder.show();
				}
			}
		}
	}

	/**
	 * Opens the link with ACTION_VIEW so another app handles the download; skipped when the link
	 * is null or empty.
	 */
	private void downloadAPK(){
		if (downloadAPK_URL != null && !("".equals(downloadAPK_URL))) {
			Uri uri = Uri.parse(downloadAPK_URL);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.startActivity(intent); 
		}
	}

	
	/**
	 * Detaches this group from NetworkEngine's listeners whenever it is stopped.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// 取消通知器监听
		NetworkEngine.getInstance().removeEventListener(this);
	}
	
}
