/*
 * Runs a home-screen app widget that shows a randomly picked news item, up to three stock rows and
 * a picture, each built as RemoteViews from the zwidget_message layout. Broadcast actions arriving
 * in onReceive start network requests through RequestDispatch. Their results come back to success,
 * which only stores them in static fields shared across the short-lived provider objects. The
 * static update methods then build RemoteViews from those fields or from lists passed in by
 * callers, and wire click targets to BottomBarActivity or to a FRESH4 broadcast that restarts
 * StrandsService. onUpdate starts the three services, onDeleted sends each of them an onDeleted
 * extra, and selectfromDb fills the shared stock list from the local stock.db database.
 */
package com.ixrivik.invest.uii;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.NewsItem;
import com.ixrivik.invest.model.domain.ZStockNews;
import com.ixrivik.invest.model.domain.ZStockNews1;
import com.ixrivik.invest.service.NFlashService;
import com.ixrivik.invest.service.NewestService;
import com.ixrivik.invest.service.StrandsService;
import com.ixrivik.invest.sqllite.SQLiteHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 控件
 * @className: ZWidget
 */
public class ZWidget extends AppWidgetProvider implements RequestCallBack {

	/**
	 * Overwritten by onUpdate, onReceive and most static builders, so it holds the context from
	 * the latest entry point. ImageChg and the intents built in the builders read it.
	 */
	private static Context mContext;
	/**
	 * Broadcast actions handled in onReceive; this class itself sends FRESH from updateNews,
	 * FRESH4 from the refresh button and FRESH5 from flashStrand.
	 */
	static final String FRESH = "com.ixrivik.app.fresh";
	/**
	 * FRESH2 asks only for the image and FRESH3 only for the stock details, using whatever url and
	 * stock1 to stock3 hold when the broadcast arrives.
	 */
	static final String FRESH2 = "com.ixrivik.app.fresh2";
	static final String FRESH3 = "com.ixrivik.app.fresh3";
	static final String FRESH4 = "com.ixrivik.app.fresh4";
	static final String FRESH5 = "com.ixrivik.app.fresh5";

	private static Bitmap bitMap;
	private static ZWidget instance=null;
    public static ZWidget getInstance(){
    	return instance;
    }
    
	/**
	 * Period in milliseconds that startImageChg passes to Timer.schedule for the ImageChg task.
	 */
	private long updateMillis;
	/**
	 * Set by startImageChg. Its Timer runs ImageChg on the timer's own background thread, not the
	 * main thread.
	 */
	private Timer imageChg = null;
	public final static Object db_locked = new Object();

	/**
	 * State is kept in static fields because the framework creates a new provider object for each
	 * broadcast; instance fields such as run, updateMillis and imageChg start fresh every time.
	 */
	private static ArrayList<ZStockNews1> list = new ArrayList<ZStockNews1>();
	private static ArrayList<ZStockNews> zStockNewsList = new ArrayList<ZStockNews>();
	private static ZStockNews1 zStockNews1;
	/**
	 * stock1 to stock3 are passed in this order as the three parameters of getStrandDetail, and
	 * url as the single parameter of getStrandImage. All start as empty strings.
	 */
	private static String stock1 = "";
	private static String stock2 = "";
	private static String stock3 = "";
	private static String url = "";
	private boolean run = true;
	/**
	 * These three are used only inside selectfromDb. db and cursor are closed in its finally
	 * block, so neither stays open between calls.
	 */
	private static SQLiteHelper dbHelper;
	private static SQLiteDatabase db;
	private static Cursor cursor;
	// 新闻
	private static ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
	private static ArrayList<NewsItem> items;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Calling super first keeps the base provider behaviour before the three services are
		// started.
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Stored so that later static builders and ImageChg have a context, even when they are
		// called without going through this provider.
		mContext = context;
			    context.startService(new Intent(mContext, NewestService.class));       
			    context.startService(new Intent(mContext, StrandsService.class));       
			    context.startService(new Intent(mContext, NFlashService.class));   
	}

	private void startImageChg() {
		// Each call replaces imageChg with a new Timer object.
		imageChg = new Timer();
		// updateMillis must be positive, since Timer rejects a zero or negative period; the first
		// run is immediate.
		imageChg.schedule(new ImageChg(), 0, updateMillis);
	}

	/*******************************
	 * 获取新闻列表
	 ******************************/
	private void getNewsList() {
		// The request carries one parameter, the string "0". Request type 30 is matched by case 30
		// in success, which stores the returned list as newsItems.
		String[] params = new String[1];
		params[0] = "0";
		RequestDispatch.getInstance().request(30, params, this, true);
	}

	/******************************
	 * 获取缩略图
	 *********************************/
	private void getStrandImage(String imageUrl) {
		// Request type 32 pairs with case 32 in success, which keeps the returned Bitmap in
		// bitMap. Nothing is drawn here; the image appears only when a builder later uses it.
		String[] params = new String[1];
		params[0] = imageUrl;
		RequestDispatch.getInstance().request(32, params, this, true);
	}

	/********************************
	 * 获取股票详情
	 *********************************/

	private void getStrandDetail(String strand1, String strand2, String strand3) {
		// Request type 33 pairs with case 33 in success, which replaces zStockNewsList with the
		// returned list. The three codes are sent in the order given.
		String[] params = new String[3];
		params[0] = strand1;
		params[1] = strand2;
		params[2] = strand3;
		RequestDispatch.getInstance().request(33, params, this, true);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null action, as from an intent built without one, matches none of the equals checks
		// and goes straight to the base class.
		String action = intent.getAction();
		// Set before any branch and before super.onReceive, so onUpdate and onDeleted, which the
		// base class dispatches to, always see the current context in mContext.
		mContext = context;
		if (FRESH.equals(action)) {
			getNewsList();
		}else if (FRESH2.equals(action)) {
			getStrandImage(url);
		}else if (FRESH3.equals(action)) {
			getStrandDetail(stock1, stock2, stock3);
		}else if (FRESH4.equals(action)) {
			context.startService(new Intent(mContext, StrandsService.class));
		}else if (FRESH5.equals(action)) {
			// FRESH5, which flashStrand sends, asks for all three data sets. The requests are
			// asynchronous, so their results may come back in any order.
			getNewsList();
			getStrandDetail(stock1, stock2, stock3);
			getStrandImage(url);
		}else if(Intent.ACTION_TIME_TICK.equals(action)) {
			// Each time tick repeats the same three requests as FRESH5, in a different order.
			getNewsList();
			getStrandImage(url);
			getStrandDetail(stock1, stock2, stock3);
		}
		// Called for every action, including the custom ones, so the standard widget broadcasts
		// still reach onUpdate, onDeleted, onEnabled and onDisabled.
		super.onReceive(context, intent);
	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		
	}

	@Override
	public void success(int requestType, Object extraInfos) {

		// Each case only stores the payload in a static field; no widget is updated here. The
		// casts are unchecked, so a payload of another type throws ClassCastException at this
		// point.
		switch (requestType) {
		case 30:
			newsItems = (ArrayList<NewsItem>) extraInfos;
			break;
		case 32:
			bitMap = (Bitmap) extraInfos;
			break;
		case 33:
			zStockNewsList = (ArrayList<ZStockNews>) extraInfos;
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the news area from the shared newsItems list. When the list is empty it sends FRESH,
	 * whose request refills newsItems for a later call, and it returns views with only the refresh
	 * button wired.
	 */
	public static RemoteViews updateNews(Context context) {
		mContext = context;
		RemoteViews updateViews;
		updateViews = new RemoteViews(mContext.getPackageName(),
				R.layout.zwidget_message);
		// Math.random() is in [0, 1), so the cast gives an index from 0 to size − 1. For example,
		// with 5 items and 0.73 this gives 3.65, which becomes index 3.
		if (newsItems.size() > 0) {
			// 随机选一条新闻
			int i = (int) (Math.random() * newsItems.size());
			updateViews.setTextViewText(R.id.news_title, newsItems.get(i)
					.getTitle());
			updateViews.setViewVisibility(R.id.news_content, View.VISIBLE);
			updateViews.setTextViewText(R.id.news_content, newsItems.get(i)
					.getRemark());
			// Keeps characters 5 to 9 of the date. For a value shaped like yyyy-MM-dd HH:mm this
			// is the MM-dd part. A date shorter than 10 characters throws
			// StringIndexOutOfBoundsException.
			updateViews.setTextViewText(R.id.news_time, newsItems.get(i)
					.getDate().subSequence(5, 10));
			// 来隐藏自己百添加的PannelView层
			updateViews.setViewVisibility(R.id.widget_progressBar_pannel, View.GONE);
			// The item id travels in the intent's type field. Since the type takes part in intent
			// matching, each id gets its own PendingIntent instead of reusing the one made for an
			// earlier item.
			Intent detailIntent = new Intent(mContext, BottomBarActivity.class);
			detailIntent.setType(newsItems.get(i).getId());
			PendingIntent pendingIntent = PendingIntent.getActivity(
					mContext, 0, detailIntent, 0);
			updateViews.setOnClickPendingIntent(R.id.widget_content,
					pendingIntent);

		}else{
			// Sent only when no news is held yet; onReceive answers it with getNewsList.
			Intent mIntent = new Intent(FRESH);
			mContext.sendBroadcast(mIntent);
		}
		// Wired on both paths, so the flash button works even before any news has loaded. Tapping
		// it sends FRESH4, which restarts StrandsService.
		Intent intent = new Intent(FRESH4);
		PendingIntent sender = PendingIntent.getBroadcast(mContext, 0,
				intent, 0);
		updateViews.setOnClickPendingIntent(R.id.flash, sender);
		return updateViews;
	}

	/**
	 * Unlike updateNews, this checks for null, sends no FRESH broadcast when empty and does not
	 * wire the flash button. An empty or null list yields views with no changes.
	 */
	public static RemoteViews updateFromServiceNews(Context context,
			ArrayList<NewsItem> items) {
		mContext = context;
		RemoteViews updateViews;

		// The list is stored before rendering, so a later updateNews picks its random item from
		// this same list.
		newsItems=items;
		updateViews = new RemoteViews(mContext.getPackageName(),
				R.layout.zwidget_message);
		// The null check is needed here because items comes from the caller rather than from a
		// request result.
		if (items != null && items.size() > 0) {
			int i = (int) (Math.random() * items.size());
			updateViews.setTextViewText(R.id.news_title, items.get(i)
					.getTitle());
			updateViews.setViewVisibility(R.id.news_content, View.VISIBLE);
			updateViews.setTextViewText(R.id.news_content, items.get(i)
					.getRemark());
			updateViews.setTextViewText(R.id.news_time, items.get(i)
					.getDate().subSequence(5, 10));
			// Hiding the loading panel only on success means an empty list leaves the panel as the
			// layout defines it.
			updateViews.setViewVisibility(R.id.widget_progressBar_pannel, View.GONE);
			Intent detailIntent = new Intent(mContext, BottomBarActivity.class);
			detailIntent.setType(items.get(i).getId());
			PendingIntent pendingIntent = PendingIntent.getActivity(
					mContext, 0, detailIntent, 0);
			updateViews.setOnClickPendingIntent(R.id.widget_content,
					pendingIntent);
		} 
		return updateViews;
	}

	/**
	 * Lays out one row per stock, with 1 to 3 rows shown. lists must not be null, since size() is
	 * called without a check. Every path ends by wiring appwidget_view to open BottomBarActivity.
	 */
	public static RemoteViews updateFromServiceStands(Context context,
			ArrayList<ZStockNews> lists) {
		mContext=context;
		RemoteViews updateViews;
		updateViews = new RemoteViews(mContext.getPackageName(),
				R.layout.zwidget_message);
		// An empty list skips to the else branch at the end, which hides every cell and shows the
		// stock loading panel.
		if (lists.size() > 0) {
			updateViews.setViewVisibility(R.id.widget_progressBar_pannel3,
					View.GONE);
			// Only the a row is used. Its three value cells share one color taken from the sign of
			// the getZhangdiefu value.
			if (lists.size() == 1) {
				updateViews.setViewVisibility(R.id.appwidget_text_a1, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_a2, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_a3, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_a4, View.VISIBLE);
				// 計算漲跌幅顏色
				String zhangdiefustring = lists.get(0).getZhangdiefu().trim().replaceFirst("^\\D*$", "0%");
				// The change percent is parsed after its last character is dropped: "+1.25%" gives
				// 1.25 and turns the row red, "-0.50%" gives green, "0.00%" gives black. A value
				// with no digit, such as a suspended stock's dash, counts as "0%". Another
				// non-numeric string throws, and NaN matches no branch, so the colors stay as
				// they were.
				if (Float.parseFloat((zhangdiefustring).substring(0,
						zhangdiefustring.length() - 1)) > 0) {
					// The name cell a1 never gets a color here, so it keeps the color the layout
					// gives it.
					updateViews.setTextColor(R.id.appwidget_text_a2, Color.RED);
					updateViews.setTextColor(R.id.appwidget_text_a3, Color.RED);
					updateViews.setTextColor(R.id.appwidget_text_a4, Color.RED);
				} else if (Float.parseFloat((zhangdiefustring).substring(0,
						zhangdiefustring.length() - 1)) < 0) {
					updateViews.setTextColor(R.id.appwidget_text_a2,Color_GREEN);
					updateViews.setTextColor(R.id.appwidget_text_a3,Color_GREEN);
					updateViews.setTextColor(R.id.appwidget_text_a4,Color_GREEN);
				} else if (Float.parseFloat((zhangdiefustring).substring(0,
						zhangdiefustring.length() - 1)) == 0) {
					updateViews.setTextColor(R.id.appwidget_text_a2, BLACK);
					updateViews.setTextColor(R.id.appwidget_text_a3, BLACK);
					updateViews.setTextColor(R.id.appwidget_text_a4, BLACK);
				}
				// 设置文字
				updateViews.setTextViewText(R.id.appwidget_text_a1, lists
						.get(0).getName().trim());
				updateViews.setTextViewText(R.id.appwidget_text_a2, lists
						.get(0).getZuixin().trim());
				updateViews.setTextViewText(R.id.appwidget_text_a3, lists
						.get(0).getZhangdiee().trim());
				updateViews.setTextViewText(R.id.appwidget_text_a4, lists
						.get(0).getZhangdiefu().trim());

				// 不显示第二列和第三列的值
				updateViews.setViewVisibility(R.id.appwidget_text_b1, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_b2, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_b3, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_b4, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_c1, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_c2, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_c3, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_c4, View.GONE);
				// substring(11) drops the first 11 characters of the first stock's update time.
				// For yyyy-MM-dd HH:mm:ss this leaves HH:mm:ss; a shorter string throws.
				updateViews.setTextViewText(R.id.gupiaotime,
						"更新时间："
								+ lists.get(0).getUpdatetime()
										.trim().substring(11));
			} else if (lists.size() == 2) { // 只有两条的时候
				updateViews.setViewVisibility(R.id.appwidget_text_a1, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_a2, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_a3, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_a4, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_b1, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_b2, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_b3, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_b4, View.VISIBLE);
				// 计算漲跌幅显示颜色
				String zhangdiefustring1 = lists.get(0).getZhangdiefu().trim().replaceFirst("^\\D*$", "0%");
				String zhangdiefustring2 = lists.get(1).getZhangdiefu().trim().replaceFirst("^\\D*$", "0%");
				// Each row is colored on its own, so one row can be red while the other is green.
				if (Float.parseFloat((zhangdiefustring1).substring(0,
						zhangdiefustring1.length() - 1)) > 0) {
					updateViews.setTextColor(R.id.appwidget_text_a2, Color.RED);
					updateViews.setTextColor(R.id.appwidget_text_a3, Color.RED);
					updateViews.setTextColor(R.id.appwidget_text_a4, Color.RED);
				} else if (Float.parseFloat((zhangdiefustring1).substring(0,
						zhangdiefustring1.length() - 1)) < 0) {
					updateViews.setTextColor(R.id.appwidget_text_a2,Color_GREEN);
					updateViews.setTextColor(R.id.appwidget_text_a3,Color_GREEN);
					updateViews.setTextColor(R.id.appwidget_text_a4,Color_GREEN);
				} else if (Float.parseFloat((zhangdiefustring1).substring(0,
						zhangdiefustring1.length() - 1)) == 0) {
					updateViews.setTextColor(R.id.appwidget_text_a2, BLACK);
					updateViews.setTextColor(R.id.appwidget_text_a3, BLACK);
					updateViews.setTextColor(R.id.appwidget_text_a4, BLACK);
				}
				// Same rule as row a, applied to the b cells using the second stock.
				if (Float.parseFloat((zhangdiefustring2).substring(0,
						zhangdiefustring2.length() - 1)) > 0) {
					updateViews.setTextColor(R.id.appwidget_text_b2, Color.RED);
					updateViews.setTextColor(R.id.appwidget_text_b3, Color.RED);
					updateViews.setTextColor(R.id.appwidget_text_b4, Color.RED);
				} else if (Float.parseFloat((zhangdiefustring2).substring(0,
						zhangdiefustring2.length() - 1)) < 0) {
					updateViews.setTextColor(R.id.appwidget_text_b2,Color_GREEN);
					updateViews.setTextColor(R.id.appwidget_text_b3,Color_GREEN);
					updateViews.setTextColor(R.id.appwidget_text_b4,Color_GREEN);
				} else if (Float.parseFloat((zhangdiefustring2).substring(0,
						zhangdiefustring2.length() - 1)) == 0) {
					updateViews.setTextColor(R.id.appwidget_text_b2, BLACK);
					updateViews.setTextColor(R.id.appwidget_text_b3, BLACK);
					updateViews.setTextColor(R.id.appwidget_text_b4, BLACK);
				}
				// 设置文字
				updateViews.setTextViewText(R.id.appwidget_text_a1, lists
						.get(0).getName().trim());
				updateViews.setTextViewText(R.id.appwidget_text_a2, lists
						.get(0).getZuixin().trim());
				updateViews.setTextViewText(R.id.appwidget_text_a3, lists
						.get(0).getZhangdiee().trim());
				updateViews.setTextViewText(R.id.appwidget_text_a4, lists
						.get(0).getZhangdiefu().trim());

				updateViews.setTextViewText(R.id.appwidget_text_b1, lists
						.get(1).getName().trim());
				updateViews.setTextViewText(R.id.appwidget_text_b2, lists
						.get(1).getZuixin().trim());
				updateViews.setTextViewText(R.id.appwidget_text_b3, lists
						.get(1).getZhangdiee().trim());
				updateViews.setTextViewText(R.id.appwidget_text_b4, lists
						.get(1).getZhangdiefu().trim());
				// 不显示第三列的值

				updateViews.setViewVisibility(R.id.appwidget_text_c1, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_c2, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_c3, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_c4, View.GONE);

				// Only the first stock's update time is shown, even when two rows are filled.
				updateViews.setTextViewText(R.id.gupiaotime,
						"更新时间："
								+ lists.get(0).getUpdatetime()
										.trim().substring(11));
			} else if (lists.size() == 3) {

				updateViews.setViewVisibility(R.id.appwidget_text_a1, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_a2, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_a3, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_a4, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_b1, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_b2, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_b3, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_b4, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_c1, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_c2, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_c3, View.VISIBLE);
				updateViews.setViewVisibility(R.id.appwidget_text_c4, View.VISIBLE);
				// 计算漲跌幅显示颜色

				String zhangdiefustring1 = lists.get(0).getZhangdiefu().trim().replaceFirst("^\\D*$", "0%");
				String zhangdiefustring2 = lists.get(1).getZhangdiefu().trim().replaceFirst("^\\D*$", "0%");
				String zhangdiefustring3 = lists.get(2).getZhangdiefu().trim().replaceFirst("^\\D*$", "0%");
				if (Float.parseFloat((zhangdiefustring1).substring(0,
						zhangdiefustring1.length() - 1)) > 0) {
					updateViews.setTextColor(R.id.appwidget_text_a2, Color.RED);
					updateViews.setTextColor(R.id.appwidget_text_a3, Color.RED);
					updateViews.setTextColor(R.id.appwidget_text_a4, Color.RED);
				} else if (Float.parseFloat((zhangdiefustring1).substring(0,
						zhangdiefustring1.length() - 1)) < 0) {
					updateViews.setTextColor(R.id.appwidget_text_a2,Color_GREEN);
					updateViews.setTextColor(R.id.appwidget_text_a3,Color_GREEN);
					updateViews.setTextColor(R.id.appwidget_text_a4,Color_GREEN);
				} else if (Float.parseFloat((zhangdiefustring1).substring(0,
						zhangdiefustring1.length() - 1)) == 0) {
					updateViews.setTextColor(R.id.appwidget_text_a2, BLACK);
					updateViews.setTextColor(R.id.appwidget_text_a3, BLACK);
					updateViews.setTextColor(R.id.appwidget_text_a4, BLACK);
				}
				if (Float.parseFloat((zhangdiefustring2).substring(0,
						zhangdiefustring2.length() - 1)) > 0) {
					updateViews.setTextColor(R.id.appwidget_text_b2, Color.RED);
					updateViews.setTextColor(R.id.appwidget_text_b3, Color.RED);
					updateViews.setTextColor(R.id.appwidget_text_b4, Color.RED);
				} else if (Float.parseFloat((zhangdiefustring2).substring(0,
						zhangdiefustring2.length() - 1)) < 0) {
					updateViews.setTextColor(R.id.appwidget_text_b2,Color_GREEN);
					updateViews.setTextColor(R.id.appwidget_text_b3,Color_GREEN);
					updateViews.setTextColor(R.id.appwidget_text_b4,Color_GREEN);
				} else if (Float.parseFloat((zhangdiefustring2).substring(0,
						zhangdiefustring2.length() - 1)) == 0) {
					updateViews.setTextColor(R.id.appwidget_text_b2, BLACK);
					updateViews.setTextColor(R.id.appwidget_text_b3, BLACK);
					updateViews.setTextColor(R.id.appwidget_text_b4, BLACK);
				}
				// Same sign rule for the third row, written to the c cells.
				if (Float.parseFloat((zhangdiefustring3).substring(0,
						zhangdiefustring3.length() - 1)) > 0) {
					updateViews.setTextColor(R.id.appwidget_text_c2, Color.RED);
					updateViews.setTextColor(R.id.appwidget_text_c3, Color.RED);
					updateViews.setTextColor(R.id.appwidget_text_c4, Color.RED);
				} else if (Float.parseFloat((zhangdiefustring3).substring(0,
						zhangdiefustring3.length() - 1)) < 0) {
					updateViews.setTextColor(R.id.appwidget_text_c2,Color_GREEN);
					updateViews.setTextColor(R.id.appwidget_text_c3,Color_GREEN);
					updateViews.setTextColor(R.id.appwidget_text_c4,Color_GREEN);
				} else if (Float.parseFloat((zhangdiefustring3).substring(0,
						zhangdiefustring3.length() - 1)) == 0) {
					updateViews.setTextColor(R.id.appwidget_text_c2, BLACK);
					updateViews.setTextColor(R.id.appwidget_text_c3, BLACK);
					updateViews.setTextColor(R.id.appwidget_text_c4, BLACK);
				}

				// 设置文字
				updateViews.setTextViewText(R.id.appwidget_text_a1, lists
						.get(0).getName().trim());
				updateViews.setTextViewText(R.id.appwidget_text_a2, lists
						.get(0).getZuixin().trim());
				updateViews.setTextViewText(R.id.appwidget_text_a3, lists
						.get(0).getZhangdiee().trim());
				updateViews.setTextViewText(R.id.appwidget_text_a4, lists
						.get(0).getZhangdiefu().trim());

				updateViews.setTextViewText(R.id.appwidget_text_b1, lists
						.get(1).getName().trim());
				updateViews.setTextViewText(R.id.appwidget_text_b2, lists
						.get(1).getZuixin().trim());
				updateViews.setTextViewText(R.id.appwidget_text_b3, lists
						.get(1).getZhangdiee().trim());
				updateViews.setTextViewText(R.id.appwidget_text_b4, lists
						.get(1).getZhangdiefu().trim());

				updateViews.setTextViewText(R.id.appwidget_text_c1, lists
						.get(2).getName().trim());
				updateViews.setTextViewText(R.id.appwidget_text_c2, lists
						.get(2).getZuixin().trim());
				updateViews.setTextViewText(R.id.appwidget_text_c3, lists
						.get(2).getZhangdiee().trim());
				updateViews.setTextViewText(R.id.appwidget_text_c4, lists
						.get(2).getZhangdiefu().trim());
				// As in the other branches, the time shown comes from lists.get(0) only.
				updateViews.setTextViewText(R.id.gupiaotime,
						"更新时间："
								+ lists.get(0).getUpdatetime()
										.trim().substring(11));
			} else {
				// More than three stocks hides every cell, and the loading panel also stays hidden
				// because it was set to GONE above.
				updateViews.setViewVisibility(R.id.appwidget_text_a1, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_a2, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_a3, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_a4, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_b1, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_b2, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_b3, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_b4, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_c1, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_c2, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_c3, View.GONE);
				updateViews.setViewVisibility(R.id.appwidget_text_c4, View.GONE);
			}
		} else {
			// Zero stocks: the cells are hidden and the stock loading panel is shown in their
			// place.
			updateViews.setViewVisibility(R.id.appwidget_text_a1, View.GONE);
			updateViews.setViewVisibility(R.id.appwidget_text_a2, View.GONE);
			updateViews.setViewVisibility(R.id.appwidget_text_a3, View.GONE);
			updateViews.setViewVisibility(R.id.appwidget_text_a4, View.GONE);
			updateViews.setViewVisibility(R.id.appwidget_text_b1, View.GONE);
			updateViews.setViewVisibility(R.id.appwidget_text_b2, View.GONE);
			updateViews.setViewVisibility(R.id.appwidget_text_b3, View.GONE);
			updateViews.setViewVisibility(R.id.appwidget_text_b4, View.GONE);
			updateViews.setViewVisibility(R.id.appwidget_text_c1, View.GONE);
			updateViews.setViewVisibility(R.id.appwidget_text_c2, View.GONE);
			updateViews.setViewVisibility(R.id.appwidget_text_c3, View.GONE);
			updateViews.setViewVisibility(R.id.appwidget_text_c4, View.GONE);
			updateViews
			.setViewVisibility(R.id.widget_progressBar_pannel3, View.VISIBLE);
		}
		Intent intent2 = new Intent(mContext, BottomBarActivity.class);
		intent2.setPackage("key");
		// Request code 0 and flags 0 mean an existing matching PendingIntent is returned unchanged
		// if one already exists.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				mContext, 0, intent2, 0);
		//点击使应用提取到前台
		updateViews.setOnClickPendingIntent(R.id.appwidget_view,
				pendingIntent);
		return updateViews;
	}

	/**
	 * The bitMap parameter hides the static bitMap field, so this draws only what the caller
	 * passes in.
	 */
	public static RemoteViews updateFromServicePic(Context context,Bitmap bitMap) {
		mContext=context;
		RemoteViews updateViews;
		updateViews = new RemoteViews(mContext.getPackageName(),
				R.layout.zwidget_message);
		// A null bitmap hides the image and shows the picture loading panel instead.
		if (bitMap != null) {
			updateViews.setViewVisibility(R.id.img1, View.VISIBLE);
			updateViews.setImageViewBitmap(R.id.img1, bitMap);
			updateViews.setViewVisibility(R.id.widget_progressBar_pannel2, View.GONE);
		} else {
			updateViews.setViewVisibility(R.id.img1, View.GONE);
			updateViews.setViewVisibility(R.id.widget_progressBar_pannel2, View.VISIBLE);
		}
		return updateViews;
	}

	public static RemoteViews flashStrand(Context context){
		// Returns views from the layout with no changes applied. The data only arrives later,
		// after the FRESH5 broadcast reaches onReceive.
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.zwidget_message);
		 Intent mIntent = new Intent(FRESH5);
         context.sendBroadcast(mIntent);
		return updateViews;
	}
	public static void selectfromDb(Context context) {

		// Opens stock.db at SQLiteHelper.DB_VERSION; getWritableDatabase may create or upgrade the
		// database first.
		dbHelper = new SQLiteHelper(context, "stock.db", null,
				SQLiteHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
		// The rows come from the helper's select(). On an empty cursor, moveToFirst leaves
		// isAfterLast true, so the loop body never runs.
		cursor = dbHelper.select();

		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Columns are looked up by name on every row. A missing column gives index −1, and
				// getInt or getString then throws, which the finally block still closes around.
				int id = cursor.getInt(cursor.getColumnIndex(ZStockNews.ID));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String city = cursor.getString(cursor.getColumnIndex("city"));
				String stype = cursor.getString(cursor.getColumnIndex("stype"));
				String zuixin = cursor
						.getString(cursor.getColumnIndex("zuixin"));
				String zuoshou = cursor.getString(cursor
						.getColumnIndex("zuoshou"));
				String jinkai = cursor
						.getString(cursor.getColumnIndex("jinkai"));
				String zuidi = cursor.getString(cursor.getColumnIndex("zuidi"));
				String zuigao = cursor
						.getString(cursor.getColumnIndex("zuigao"));
				String zhangdiee = cursor.getString(cursor
						.getColumnIndex("zhangdiee"));
				String zhangdiefu = cursor.getString(cursor
						.getColumnIndex("zhangdiefu"));
				String mairujia = cursor.getString(cursor
						.getColumnIndex("mairujia"));
				String maichujia = cursor.getString(cursor
						.getColumnIndex("maichujia"));
				String chengjiaoliang = cursor.getString(cursor
						.getColumnIndex("chengjiaoliang"));
				String chengjiaoe = cursor.getString(cursor
						.getColumnIndex("chengjiaoe"));
				String time_image = cursor.getString(cursor
						.getColumnIndex("time_image"));
				String day_k_image = cursor.getString(cursor
						.getColumnIndex("day_k_image"));
				String week_k_image = cursor.getString(cursor
						.getColumnIndex("week_k_image"));
				String month_k_image = cursor.getString(cursor
						.getColumnIndex("month_k_image"));
				String updatetime = cursor.getString(cursor
						.getColumnIndex("updatetime"));
				String open = cursor.getString(cursor.getColumnIndex("open"));
				// 给实体类赋值
				zStockNews1 = new ZStockNews1();
				zStockNews1.setId(id);
				zStockNews1.setCode(code);
				zStockNews1.setName(name);
				zStockNews1.setCity(city);
				zStockNews1.setStype(stype);
				zStockNews1.setZuixin(zuixin);
				zStockNews1.setZuoshou(zuoshou);
				zStockNews1.setJinkai(jinkai);
				zStockNews1.setZuidi(zuidi);
				zStockNews1.setZuigao(zuigao);
				zStockNews1.setZhangdiee(zhangdiee);
				zStockNews1.setZhangdiefu(zhangdiefu);
				zStockNews1.setMairujia(mairujia);
				zStockNews1.setMaichujia(maichujia);
				zStockNews1.setChengjiaoliang(chengjiaoliang);
				zStockNews1.setChengjiaoe(chengjiaoe);
				zStockNews1.setTime_image(time_image);
				zStockNews1.setDay_k_image(day_k_image);
				zStockNews1.setWeek_k_image(week_k_image);
				zStockNews1.setMonth_k_image(month_k_image);
				zStockNews1.setUpdatetime(updatetime);
				zStockNews1.setOpen(open);
				// Rows are appended to the shared list, which is not cleared here, so a second
				// call adds the same rows again.
				list.add(zStockNews1);

				cursor.moveToNext();
			}
		} finally {
			// Runs even when reading a column throws, so the cursor and database are closed on
			// both normal and failing paths.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Inner, non-static task, so it belongs to the provider object that created the Timer. Each
	 * run starts StrandsService with the stored mContext from the timer thread.
	 */
	private class ImageChg extends TimerTask {
		@Override
		public void run() {
			mContext.startService(new Intent(mContext, StrandsService.class));
		}
	}

	/*******************************
	 * 颜色常量
	 ******************************/
	private static final int BLACK = Color.BLACK;
	/**
	 * Parsed once, when the class is initialised, and reused for every falling row.
	 */
	private static final int Color_GREEN=Color.parseColor("#038522");
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);

		// The three blocks are the same, each sending one service an intent whose extras hold the
		// key onDeleted with the value onDeleted. setClass relies on mContext, which onReceive has
		// already set by the time the base class dispatches here.
		Intent mIntent1 = new Intent();
	    mIntent1.setClass(mContext, NFlashService.class);
	    Bundle mBundle1=new Bundle();
	    mBundle1.putString("onDeleted", "onDeleted");
	    mIntent1.putExtras(mBundle1);
	    context.startService(mIntent1);
	    
	    Intent mIntent2 = new Intent();
	    mIntent2.setClass(mContext, NewestService.class);
	    Bundle mBundle2=new Bundle();
	    mBundle2.putString("onDeleted", "onDeleted");
	    mIntent2.putExtras(mBundle2);
	    context.startService(mIntent2);
	    
	    
	    Intent mIntent3 = new Intent();
	    mIntent3.setClass(mContext, StrandsService.class);
	    Bundle mBundle3=new Bundle();
	    mBundle3.putString("onDeleted", "onDeleted");
	    mIntent3.putExtras(mBundle3);
	    context.startService(mIntent3);
	 }

	@Override
	public void onDisabled(Context context) {
		// Only the base behaviour runs; the static lists and the bitmap keep their contents when
		// the last widget is removed.
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		// Only the base behaviour runs. The services are started from onUpdate rather than here.
		super.onEnabled(context);
		
	}

}
