/*
 * Hosts a bottom tab bar whose five image buttons put one child activity at a time, started
 * through the local activity manager, into a single content frame. Child names must be registered
 * with ActivityManageHelp, which also maps a child to its parent, so the back key can step up a
 * level before it offers to exit. On creation it sets a proxy flag from the APN name, starts
 * statistics and a version check, and binds DownloadService. When refreshUI reports a newer
 * version, the user can accept an APK download. Its progress flows from Download observer
 * callbacks through the handler into one progress notification, and the static instance lets
 * children reach this group.
 */
package com.ixrivik.invest.uii;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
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
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.dialog.ExitDialog;
import com.ixrivik.invest.dialog.ZAboutDialog;
import com.ixrivik.invest.dialog.ZHelpDialog;
import com.ixrivik.invest.download.DLInterface;
import com.ixrivik.invest.download.Download;
import com.ixrivik.invest.download.DownloadService;
import com.ixrivik.invest.model.network.HttpConnect;
import com.ixrivik.invest.uii.ActionInterface.DeleteAll;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.statistics.StatisticsManger;
import com.ixrivik.updateApp.AppManage;
import com.ixrivik.updateApp.AppRequestInfo;
import com.ixrivik.updateApp.PhoneInfo;

import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import net.ixrivik.framework.dataAdapter.DataUpdateAction;
import net.ixrivik.framework.network.NetworkData;
import net.ixrivik.framework.network.NetworkEngine;
import net.ixrivik.framework.util.PhoneInfoTools;

/**
 * @className :BottomBarActivity
 * @description :这里是用来实现底部系统管理按钮的效果
 */
@SuppressLint("NewApi")
public class BottomBarActivity extends ActivityGroup implements NetworkEngine.EventListener,Observer,DataUpdateAction {

	/**
	 * Assigned in onCreate before initWindow runs, because initWindow already navigates through
	 * getInstance().
	 */
	private static BottomBarActivity instance;
	private Button title_left;
	private TextView title_centre;
	private Button title_right;
	private FrameLayout content;
	private ImageView newest;
	private ImageView sort;
	private ImageView collect;
	private ImageView search;
	private ImageView system;

	/**
	 * Wall-clock milliseconds of the last progress message that update posted, used to allow at
	 * most one message per 300 ms.
	 */
	private long lastTime;//用于标记最后一次发消息的时间
	private NotificationManager mNotificationManager = null;
	/**
	 * Last percentage read from the download service; the notification bar's maximum is 100, so
	 * values are expected in 0..100.
	 */
	int downloadProgress = 0;
	Notification notification;//通知对象
	/**
	 * Fixed id, so every showNotification call replaces the same notification instead of stacking
	 * new ones.
	 */
	int notification_id = 19172439;// notification的ID
	// 右键菜单********************************************************************************************//
	private static final int MENU_REFRESH = 0;
	/**
	 * Item ids that initMenuByActivityName adds and onOptionsItemSelected switches on, so each
	 * value must stay distinct.
	 */
	private static final int MENU_HELP = 1;
	private static final int MENU_ABOUT = 2;
	private static final int MENU_EXIT = 3;
	private static final int MENU_EMPTY = 4;
	private static final int MENU_COLLECT = 5;
	private static final int MENU_DAOJIA = 6;
	private static final int MENU_FRESH = 7;
	private static final int MENU_ADD = 8;

	// 控制子界面跳入******************************************************************************************//
	private View.OnTouchListener tool_bar_Listener = new View.OnTouchListener() {
		// Acts only on ACTION_DOWN, so a tab switches as soon as it is touched, and it returns
		// true for every event, so move and up events never reach click handling.
		public boolean onTouch(View v, MotionEvent event) {
			// 获取用户按键的动作
			int id = event.getAction();
			if (id == MotionEvent.ACTION_DOWN) {// 如果用户按下去
				showToolBarPress(v.getId());// 根据选择控件ID显示图片切换效果
			}
			// 返回true将导致消息到此结束
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must stay before initWindow: if it moved later, the startup navigation would throw
		// inside getInstance and the exception would be swallowed.
		instance = this;
		// Android requires window features to be requested before setContentView, so this call
		// cannot move below it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// initWindow looks up the tab views that setToolBarListen then attaches listeners to, so
		// the two calls must keep this order.
		initWindow();
		setToolBarListen();// 状态切换效果

		//判断是否需要使用代理
		String sApn = PhoneInfoTools.getAPN(this);  
		// The APN name is matched by substring, so any name containing one of the three wap
		// markers turns on the static HttpConnect.isNeedProxy flag that all network code shares;
		// every other name turns it off.
		if(sApn.contains("3gwap")){
			HttpConnect.isNeedProxy = true;
		}else  if(sApn.contains("cmwap")){
			HttpConnect.isNeedProxy = true;
		}else if(sApn.contains("uniwap")){
			HttpConnect.isNeedProxy = true;
		}else {
			HttpConnect.isNeedProxy = false;
		}
		
		//统计
		mStatisticsManger = new StatisticsManger();
		mStatisticsManger.setNotifyObj(this,this);
		mStatisticsManger.statistics(false);
		
		//自动升级
		mAppManage = new AppManage();
		// The request carries device identity and a fixed screen-size string; the reply is read
		// later in checkVersion through getmAppVersionInfo.
		AppRequestInfo mAppRequestInfo = new AppRequestInfo();
		mAppRequestInfo.setRequestURL("http://updates.example/softManage/getVersion.aspx?");
		
		PhoneInfo mPhoneInfo = new PhoneInfo();
		mPhoneInfo.setImei(PhoneInfoTools.getIMEI(this));
		mPhoneInfo.setOsName("android");
		mPhoneInfo.setOsVersion(PhoneInfoTools.getSdkVersion());
		mPhoneInfo.setScreenW_H("800*480");
		
		mPhoneInfo.setPhoneNum(PhoneInfoTools.getPhoneNum(this));
		
		mAppRequestInfo.setPhoneInfo(mPhoneInfo);
		
		// Paired with removeEventListener in onStop; onCreate is the only place in this class that
		// adds the listener.
		NetworkEngine.getInstance().addEventListener(this);
		mAppManage.checkVersion(this, mAppRequestInfo);
		
		// Must be set before showNotification is first called, which happens only after the user
		// accepts an upgrade.
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// Binding is asynchronous: dLInterface stays null until onServiceConnected runs, so the
		// download path depends on the connection having finished first.
		try {
			bindService(new Intent(this, DownloadService.class),
					mConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Log.e("ConversationList", e.getMessage());
		}
	}

	/**
	 * Throws instead of returning null, so child activities calling in must handle the case where
	 * the group does not exist yet.
	 */
	public static BottomBarActivity getInstance() throws Exception {
		if (instance == null)
			throw new Exception("ActivityGroup 尚未创建");
		return instance;
	}

	/**
	 * Checks in order that the content frame exists, that the name is non-empty and that it is
	 * registered, and throws on the first failure without touching the frame. It then starts or
	 * reuses the child under that id with CLEAR_TOP and shows its decor view. The id becomes
	 * getCurrentId, which drives both the options menu and the back key.
	 */
	public void setCurrentActivity(String _activityName) throws Exception {
		if (content == null) {
			throw new Exception("内容VIEW尚未创建");
		}

		if (_activityName == null || "".equals(_activityName)) {
			throw new Exception("参数为空");
		}

		if (!ActivityManageHelp.getInstance().contains(_activityName)) {
			throw new Exception("尚未注册此Activity");
		}

		// Clearing first keeps exactly one child's decor view in the frame at a time.
		content.removeAllViews();
		content.addView(getLocalActivityManager().startActivity(_activityName,
				new Intent(this, ActivityManageHelp.getInstance()
						.getActivityClass(_activityName))
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());

		Log.d("BottomBarActivity.setCurrentActivity", _activityName);
	}

	
	// 用来执行登陆后的相关
	public void Login() {
		
		// Sets the same icon state as the newest tab in showToolBarPress but leaves the shown
		// child activity unchanged.
		newest.setImageResource(R.drawable.new2);
		sort.setImageResource(R.drawable.sort01);
		collect.setImageResource(R.drawable.collect1);
		search.setImageResource(R.drawable.search01);
		system.setImageResource(R.drawable.mag1);
		
	}

	/*
	 * 将系统初始化
	 */
	private void initWindow() {
		title_left = (Button) this.findViewById(R.id.title_left);
		title_centre = (TextView) this.findViewById(R.id.title);
		title_right = (Button) this.findViewById(R.id.title_right);
		content = (FrameLayout) this.findViewById(R.id.content);
		newest = (ImageView) this.findViewById(R.id.newest);
		sort = (ImageView) this.findViewById(R.id.sort);
		collect = (ImageView) this.findViewById(R.id.collect);
		search = (ImageView) this.findViewById(R.id.search);
		system = (ImageView) this.findViewById(R.id.system);
		// The launching intent's type string is used as a news content id: list type 2 and that id
		// go into DataStore and the Content child opens. An intent with a package set instead
		// opens ZCustomizeStrands, and any other intent opens Newest.
		Intent intent = getIntent();
		if (intent.getType() != null) {
			String id = intent.getType();
			DataStore.getInstance().setCurrentListType(2);
			DataStore.getInstance().setCurrentNewsContent(id);
			DataStore.getInstance().setNewstitle("最新资讯");
			newest.setImageResource(R.drawable.new2);
			try {
				BottomBarActivity.getInstance().setCurrentActivity("Content");
			} catch (Exception e) {
				e.printStackTrace();

			}
		}else if (intent.getPackage() != null) {
			search.setImageResource(R.drawable.search02);
			try {
				BottomBarActivity.getInstance().setCurrentActivity(
						"ZCustomizeStrands");
			} catch (Exception e) {
				e.printStackTrace();

			}
		} else {
			newest.setImageResource(R.drawable.new2);
			try {
				Log.d("BottomBarActivity.onCreate",DataStore.getInstance()
						.getCurrentActivityName());
				
				DataStore.getInstance().setCurrentActivityName(
						"Newest");
				
				// Passing through DataStore records the current name there before it is shown; if
				// this throws, the exception is ignored and the frame stays empty.
				setCurrentActivity(DataStore.getInstance().getCurrentActivityName());
			} catch (Exception e) {
			}
		}
	}

	/*
	 * 设置底部状态栏的监听
	 */
	private void setToolBarListen() {
		// All five tabs share one listener, which tells them apart by view id.
		newest.setOnTouchListener(tool_bar_Listener);
		sort.setOnTouchListener(tool_bar_Listener);
		collect.setOnTouchListener(tool_bar_Listener);
		search.setOnTouchListener(tool_bar_Listener);
		system.setOnTouchListener(tool_bar_Listener);
	}

	/*
	 * 显示底部状态栏图片切换的效果
	 */
	private void showToolBarPress(int _viewID) {
		// Each case gives exactly one tab its selected icon, resets the other four, then shows the
		// matching child. The collect tab also stores a sort name in DataStore before opening
		// QuestionList, so the value is already set when that child is created.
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
			DataStore.getInstance().setFinanceSortName("股民答疑分类");
			try {
				BottomBarActivity.getInstance().setCurrentActivity(
						"QuestionList");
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
				BottomBarActivity.getInstance().setCurrentActivity(
						"ZCustomizeStrands");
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

	/*
	 * 处理控件被点击的事件
	 */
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
	 * Lets child activities reach the shared title bar; these stay null until initWindow has run.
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

	/*
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with a current child that has a registered parent shows that parent and consumes
		// the key; with no current child, or a child without a parent, the exit dialog opens.
		// Every other key goes to the default handling.
		boolean result = true;
		// 点击back键的响应
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String currentId = this.getLocalActivityManager().getCurrentId();
			if (currentId != null){
				Log.d("BottomBarActivity.onKeyDown",currentId+ActivityManageHelp.getInstance().containsRelation(currentId));
				if (ActivityManageHelp.getInstance().containsRelation(currentId)) {
					try {
						this.setCurrentActivity(ActivityManageHelp.getInstance()
								.getParentActivity(currentId));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returns even if the switch threw, so a failed step back never falls through
					// to the exit dialog.
					return result;
				}
			}
			exitApp();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	/**
	 * Only shows the dialog; nothing in this method finishes the activity.
	 */
	public void exitApp() {
		// 新建并显示ExitDialog对话框
		new ExitDialog(this, R.style.exitDialog).show();
	}

	/*
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Rebuilding on every menu open makes the items follow the current child; without clear,
		// items from earlier children would accumulate.
		menu.clear();
		initMenuByActivityName(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	private void initMenuByActivityName(Menu menu) {

		// The id is the name last passed to setCurrentActivity. A null id, or a child whose branch
		// below is empty, gives an empty menu.
		String activityName = this.getLocalActivityManager().getCurrentId();

		if ("Newest".equals(activityName)) {
			menu.add(Menu.NONE, BottomBarActivity.MENU_REFRESH,
					Menu.NONE, "刷新")
					.setIcon(R.drawable.ic_menu_refresh);
			menu.add(Menu.NONE, BottomBarActivity.MENU_HELP,
					Menu.NONE, "帮助").setIcon(
					R.drawable.ic_menu_help);
			menu.add(Menu.NONE, BottomBarActivity.MENU_ABOUT,
					Menu.NONE, "关于").setIcon(
					R.drawable.ic_menu_about);
			menu.add(Menu.NONE, BottomBarActivity.MENU_EXIT,
					Menu.NONE, "退出").setIcon(
					R.drawable.ic_menu_close);
		} else if ("Category".equals(activityName)) {
			menu.add(Menu.NONE, BottomBarActivity.MENU_REFRESH,
					Menu.NONE, "刷新")
					.setIcon(R.drawable.ic_menu_refresh);
			menu.add(Menu.NONE, BottomBarActivity.MENU_HELP,
					Menu.NONE, "帮助").setIcon(
					R.drawable.ic_menu_help);
			menu.add(Menu.NONE, BottomBarActivity.MENU_ABOUT,
					Menu.NONE, "关于").setIcon(
					R.drawable.ic_menu_about);
			menu.add(Menu.NONE, BottomBarActivity.MENU_EXIT,
					Menu.NONE, "退出").setIcon(
					R.drawable.ic_menu_close);
		} else if ("Collect".equals(activityName)) {

			menu.add(Menu.NONE, BottomBarActivity.MENU_EMPTY,
					Menu.NONE, "清空").setIcon(
					R.drawable.ic_menu_delete);
			menu.add(Menu.NONE, BottomBarActivity.MENU_REFRESH,
					Menu.NONE, "刷新")
					.setIcon(R.drawable.ic_menu_refresh);
			menu.add(Menu.NONE, BottomBarActivity.MENU_HELP,
					Menu.NONE, "帮助").setIcon(
					R.drawable.ic_menu_help);
			menu.add(Menu.NONE, BottomBarActivity.MENU_ABOUT,
					Menu.NONE, "关于").setIcon(
					R.drawable.ic_menu_about);
			menu.add(Menu.NONE, BottomBarActivity.MENU_EXIT,
					Menu.NONE, "退出").setIcon(
					R.drawable.ic_menu_close);
		}

		else if ("Search".equals(activityName)) {
			menu.add(Menu.NONE, BottomBarActivity.MENU_HELP,
					Menu.NONE, "帮助").setIcon(
					R.drawable.ic_menu_help);
			menu.add(Menu.NONE, BottomBarActivity.MENU_ABOUT,
					Menu.NONE, "关于").setIcon(
					R.drawable.ic_menu_about);
			menu.add(Menu.NONE, BottomBarActivity.MENU_EXIT,
					Menu.NONE, "退出").setIcon(
					R.drawable.ic_menu_close);
		} else if ("System".equals(activityName)) {
			menu.add(Menu.NONE, BottomBarActivity.MENU_HELP,
					Menu.NONE, "帮助").setIcon(
					R.drawable.ic_menu_help);
			menu.add(Menu.NONE, BottomBarActivity.MENU_ABOUT,
					Menu.NONE, "关于").setIcon(
					R.drawable.ic_menu_about);
			menu.add(Menu.NONE, BottomBarActivity.MENU_EXIT,
					Menu.NONE, "退出").setIcon(
					R.drawable.ic_menu_close);
		} else if ("NewsList".equals(activityName)) {
			menu.add(Menu.NONE, BottomBarActivity.MENU_REFRESH,
					Menu.NONE, "刷新")
					.setIcon(R.drawable.ic_menu_refresh);
		} else if ("Forum".equals(activityName)) {
			menu.add(Menu.NONE, BottomBarActivity.MENU_REFRESH,
					Menu.NONE, "刷新")
					.setIcon(R.drawable.ic_menu_refresh);
		} else if ("TopicList".equals(activityName)) {
			menu.add(Menu.NONE, BottomBarActivity.MENU_REFRESH,
					Menu.NONE, "刷新")
					.setIcon(R.drawable.ic_menu_refresh);
		} else if ("Content".equals(activityName)) {
			menu.add(Menu.NONE, BottomBarActivity.MENU_REFRESH,
					Menu.NONE, "刷新")
					.setIcon(R.drawable.ic_menu_refresh);
		} else if ("Comment".equals(activityName)) {

		} else if ("Login".equals(activityName)) {

		} else if ("Registe".equals(activityName)) {

		} else if ("AnalystDetail".equals(activityName)) {

		} else if ("ConversationList".equals(activityName)) {
			menu.add(Menu.NONE, BottomBarActivity.MENU_REFRESH,
					Menu.NONE, "刷新")
					.setIcon(R.drawable.ic_menu_refresh);

		} else if ("ConversationDetail".equals(activityName)) {
			menu.add(Menu.NONE, BottomBarActivity.MENU_EMPTY,
					Menu.NONE, "清空").setIcon(
					R.drawable.ic_menu_delete);
			menu.add(Menu.NONE, BottomBarActivity.MENU_REFRESH,
					Menu.NONE, "刷新")
					.setIcon(R.drawable.ic_menu_refresh);
		} else if ("Consult".equals(activityName)) {

		} else if ("QQNewsList".equals(activityName)) {
			menu.add(Menu.NONE, BottomBarActivity.MENU_REFRESH,
					Menu.NONE, "刷新")
					.setIcon(R.drawable.ic_menu_refresh);
		} else if ("ZCustomizeStrands".equals(activityName)) {

			// This child uses MENU_FRESH, not MENU_REFRESH, so its refresh reopens
			// ZCustomizeStrands instead of calling Refresh.refresh on the current BaseActivity.
			menu.add(Menu.NONE, BottomBarActivity.MENU_FRESH,
					Menu.NONE, "刷新").setIcon(
					R.drawable.ic_menu_about);
			menu.add(Menu.NONE, BottomBarActivity.MENU_ADD,
					Menu.NONE, "添加自选股").setIcon(
					R.drawable.ic_menu_about);
			menu.add(Menu.NONE, BottomBarActivity.MENU_DAOJIA,
					Menu.NONE, "到价提醒").setIcon(
					R.drawable.ic_menu_about);

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh and Empty act only when BaseActivity.getInstance() implements the matching
		// interface and do nothing otherwise; the method always returns false.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case BottomBarActivity.MENU_REFRESH:

			if (BaseActivity.getInstance() instanceof Refresh) {
				((Refresh) BaseActivity.getInstance()).refresh();
			}
			break;

		case BottomBarActivity.MENU_HELP:
			new ZHelpDialog(this, R.style.SearchDialog).show();
			break;

		case BottomBarActivity.MENU_ABOUT:
			new ZAboutDialog(this, R.style.SearchDialog).show();
			break;

		case BottomBarActivity.MENU_EXIT:
			exitApp();
			break;
		case BottomBarActivity.MENU_EMPTY:
			if (BaseActivity.getInstance() instanceof DeleteAll) {
				((DeleteAll) BaseActivity.getInstance()).deleteAll();
			}
			break;
		case BottomBarActivity.MENU_COLLECT:

			break;
		case BottomBarActivity.MENU_DAOJIA:
			// Marks the system tab selected and the search tab unselected before opening
			// ZDaojiaset, and leaves the other three icons as they were.
			search.setImageResource(R.drawable.search01);
			system.setImageResource(R.drawable.mag2);
			try {
				BottomBarActivity.getInstance().setCurrentActivity(
						"ZDaojiaset");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case BottomBarActivity.MENU_FRESH:
			try {
				BottomBarActivity.getInstance().setCurrentActivity(
						"ZCustomizeStrands");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case BottomBarActivity.MENU_ADD:
			try {
				BottomBarActivity.getInstance().setCurrentActivity(
						"ZCustomizeStrandsAdd");

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}

		return false;
	}

	/*
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Unbinding pairs with bindService in onCreate; Common.resetLogin is then called with this
		// context.
		super.onDestroy();
		unbindService(mConnection);
		Common.resetLogin(this);
	}

	private void showAlertDialog(String title, String message) {
	}

	
	private AppManage mAppManage;// 版本升级
	private String downloadAPK_URL;// 下载文件的地址
	private StatisticsManger mStatisticsManger;

	@Override
	public void refreshUI() {
		// Called on each data update. Once a reply has carried version info, checkVersion nulls
		// mAppManage, so every later call stops at its first guard and at most one upgrade prompt
		// ever appears.
		checkVersion(mAppManage);
	}
	
	private void checkVersion(AppManage _mAppManage){
		
		// With no manager, or no reply yet, there is nothing to compare, so the call returns and
		// stays eligible for the next refreshUI.
		if(_mAppManage == null || _mAppManage.getmAppVersionInfo() == null)//第一次，直接放过去，不让其有升级提示
			return;
		mAppManage = null;// 版本信息只提示一次: 之后每个请求结束时的refreshUI不再弹框
		// The server's relative download path is appended to a fixed base URL, so the result
		// always starts with http, which downloadAPKWithService requires.
		downloadAPK_URL = "http://updates.example/softManage"+_mAppManage.getmAppVersionInfo().getDownloadURL();

		String sVersionName =  PhoneInfoTools.getVersionName(this);//当前本地的版本
		
		String sNewVersionName = _mAppManage.getmAppVersionInfo().getNewVersion();//去服务器最新的版本
		
		if(sNewVersionName != null ){
			int iVersionName = 0;int iNewVersionName = 0;
			try{
				// part by part, a missing part as 0: 1.10 is after 1.9, and 2.0 after 1.10
				String[] newParts = sNewVersionName.split("\\."), parts = sVersionName.split("\\.");
				// Stops at the first differing part. Local 1.9 against new 1.10: part 0 is 1 and
				// 1, part 1 is 9 against 10, so it prompts. Local 2.0 against new 1.10 stops at
				// part 0 with 2 against 1, so no prompt. Local 1.2 against new 1.2.1 reads the
				// missing third part as 0, giving 1 against 0, so it prompts.
				for (int i = 0; i < Math.max(parts.length, newParts.length) && iNewVersionName == iVersionName; i++) {
					iNewVersionName = i < newParts.length ? Integer.parseInt(newParts[i]) : 0;
					iVersionName = i < parts.length ? Integer.parseInt(parts[i]) : 0;
				}
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			
			if( iNewVersionName > iVersionName ) {
					//提示对话框
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("有新版本是否需要升级?");
					builder.setTitle("提示");
					// Confirming starts the service download; cancelling does nothing, and because
					// mAppManage is already null the prompt does not return.
					builder.setPositiveButton("确认", 
							new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                        	downloadAPKWithService();
	                        }
	                });
					builder.setNegativeButton("取消", 
							new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                        	
	                        }
	                });
					builder.show();
			}
		}
	}
	
	/**
	 * Opens the download URL through an ACTION_VIEW intent, outside DownloadService and without a
	 * notification.
	 */
	private void downloadAPK(){
		
		if(downloadAPK_URL == null || "".equals(downloadAPK_URL))//正常的话不会执行到这儿
			return ;
		
		Uri uri = Uri.parse(downloadAPK_URL);
		Intent it  = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(it);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// After this, network events stop reaching this activity, because onCreate is the only
		// place the listener is added back.
		NetworkEngine.getInstance().removeEventListener(this);
	}
	
	
	
	/**
	 * Proxy to DownloadService, assigned only by mConnection: null before the connection and again
	 * after a disconnect.
	 */
	private DLInterface dLInterface;
	private static final int PROGRESS = 0xdeadbeef;
	/**
	 * Position of the APK in the service's download list. It is set to the list size just before
	 * the URL is added, so with two entries already queued it becomes 2; the handler and update
	 * look up status by this index.
	 */
	private int downLoadApkIndex  = 1;//用来记录下载APK的索引
	
	private void downloadAPKWithService(){

		if (downloadAPK_URL == null || !downloadAPK_URL.startsWith("http")) {
			return;
		}
		
		try {
			// The size is read before the add so that the index points at the entry about to be
			// appended.
			downLoadApkIndex = dLInterface
					.getDownloadlistSize();
			dLInterface.addFileDownloadlist(
					downloadAPK_URL,downLoadApkIndex);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		
		String notificationMessage = "正在下载";

		// 定义通知
		notification = new Notification(
				android.R.drawable.stat_sys_download_done,
				notificationMessage, getSystemTime());// 第三个参数通知产生的时间，毫秒为单位

		// 指定个性化视图
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.notifycation);
		// The bar starts at 0 of 100. Until the download finishes, tapping the notification opens
		// ConversationList; the completion branch then replaces the tap target with the installer.
		notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		// 指定个性化视图中的点击事件处理
		Intent notificationIntent = new Intent(this,
				ConversationList.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;
		// The PROGRESS message posted next makes the handler check the new entry's status; status
		// -1 is the branch that attaches this activity as observer and calls downloadFile.
		showNotification();
		// 启动异步下载
		handler.sendMessage(handler.obtainMessage(PROGRESS));
	}
	
	//发送通知
	public void showNotification() {
			// Reposting under the same id updates the notification in place; it needs the
			// notification built in downloadAPKWithService.
			mNotificationManager.notify(notification_id, notification);
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Status codes as this handler treats them: -1 starts the download, 2 is complete and
			// 0 is in progress. Any other status only reposts the notification, and a
			// RemoteException skips that repost.
			int code = msg.what;
			try {
				if (code == PROGRESS) {// 更新进度条
					
					int status = dLInterface
							.getDownloadStatus(downLoadApkIndex);
					
					if (status == -1 ) {
						Download download = DownloadService
								.getInstance().getDownloadByPosition(
										downLoadApkIndex);
						if (download != null) {
							// The observer is attached before downloadFile, so update() receives
							// progress from the start and keeps posting PROGRESS messages.
							download.addObserver(BottomBarActivity.this);
						}
						dLInterface.downloadFile(downLoadApkIndex);
					}else if (status == 2) {// 下载完成
						
						notification.contentView.setProgressBar(R.id.pb,
								100, 100, false);

						notification.contentView.setTextViewText(
								R.id.progressview, "100%");

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						// The local path is the download directory plus the URL's last segment, so
						// a URL ending in /pkg/app.apk maps to that directory's app.apk. The
						// installer opens at once and also becomes the notification's tap target.
						intent.setDataAndType(Uri.parse("file://"
								+ DownloadService.getDownloadPath()
								+ "/"
								+ downloadAPK_URL
										.substring(downloadAPK_URL
												.lastIndexOf("/") + 1)),
								"application/vnd.android.package-archive");
						PendingIntent contentIntent = PendingIntent
								.getActivity(BottomBarActivity.this, 0,
										intent, 0);
						notification.contentIntent = contentIntent;
						startActivity(intent);
						
					} else if (status == 0) {// 下载中
						// Read fresh on each message, and used both for the bar value and for the
						// percentage text.
						downloadProgress = dLInterface
								.getDownloadProgress(downLoadApkIndex);
						
						notification.contentView.setProgressBar(
								R.id.pb, 100, downloadProgress, false);
						notification.contentView.setTextViewText(
								R.id.progressview, downloadProgress + "%");
					}
					showNotification();
				}
			} catch (RemoteException e) {
			}
		}
	};

	@Override
	public void update(Observable observable, Object data) {

		// Posts messages instead of touching views, so all notification work runs on the handler.
		// Completion is always posted so the final state is never lost. Other updates are
		// throttled: after a message at time t, an update at t+200 ms is dropped and one at t+301
		// ms is posted.
		if (observable instanceof Download) {
			try {
				if (dLInterface
							.getDownloadStatus(downLoadApkIndex)==2) {
					handler.sendMessage(handler.obtainMessage(PROGRESS));
				}else{
					// 300ms更新一次界面
					long currentTime = getSystemTime();
					if (currentTime - lastTime > 300) {
						lastTime = currentTime;
						handler.sendMessage(handler.obtainMessage(PROGRESS));
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Wall-clock milliseconds, boxed as Long and unboxed in update's subtraction and in the
	 * Notification constructor.
	 */
	public Long getSystemTime() {
		Calendar c = Calendar.getInstance();
		return c.getTimeInMillis();
	}
	/**
	 * The only place dLInterface is assigned: set from the binder on connect and cleared on
	 * disconnect.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {

			dLInterface = DLInterface.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			dLInterface = null;
		}
	};

	@Override
	public void dataUpdate(String action, NetworkData data) {
		
	}
}
