/*
 * Backs a home-screen widget that shows a news item, a chart image and up to three stock rows, all
 * drawn into the zwidget2_message layout. Broadcasts reach onReceive, which sends numbered
 * requests through RequestDispatch (30 for news, 32 for the image, 33 for stocks). Results come
 * back through success into static fields. The static builder methods turn a list or bitmap into a
 * fresh RemoteViews and return it for a caller to push; none of them calls AppWidgetManager
 * itself. onUpdate starts the three services, onDeleted sends each of them an "onDeleted" extra,
 * and selectfromDb loads stored stock rows into a static list.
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
import com.ixrivik.invest.service.NFlash2Service;
import com.ixrivik.invest.service.Newest2Service;
import com.ixrivik.invest.service.Strands2Service;
import com.ixrivik.invest.sqllite.SQLiteHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Android creates a new provider object for each broadcast it delivers, so per-object fields do
 * not carry over between onUpdate, onReceive and onDeleted. The static fields below are what the
 * callbacks, the request results and the static builders share.
 */
public class ZWidget2 extends AppWidgetProvider implements RequestCallBack{
	/**
	 * Custom actions handled in onReceive. FRESH asks for news, FRESH2 for the image and FRESH3
	 * for the stocks. FRESH4 restarts Strands2Service and is what the flash button sends. FRESH5
	 * asks for all three and is what flashStrand broadcasts.
	 */
	final static String FRESH = "com.ixrivik.app.fresh";
	final static String FRESH2 = "com.ixrivik.app.fresh2";
	final static String FRESH3 = "com.ixrivik.app.fresh3";
	final static String FRESH4 = "com.ixrivik.app.fresh4";
	final static String FRESH5 = "com.ixrivik.app.fresh5";
	private static ArrayList<NewsItem> items;
	/**
	 * Last image delivered by a type-32 request; only success writes it.
	 */
	private static Bitmap bitMap;
	private static ZWidget instance;
	private static SQLiteDatabase db;
	private static Cursor cursor;
	private static SQLiteHelper dbHelper;
	private static ZStockNews1 zStockNews1;
	public final static Object db_locked = new Object();
	/**
	 * Rows read by selectfromDb accumulate here. Nothing in this class clears the list, so each
	 * call appends every table row again.
	 */
	private static ArrayList<ZStockNews1> list = new ArrayList<ZStockNews1>();
	/**
	 * Last stock list delivered by a type-33 request; only success writes it.
	 */
	private static ArrayList<ZStockNews> zStockNewsList = new ArrayList<ZStockNews>();
	/**
	 * Parameters that onReceive passes to the type-33 request (stock1 to stock3) and the type-32
	 * request (url). They start as empty strings, and no method here reassigns them.
	 */
	private static String stock1 = "";
	private static String stock2 = "";	
	private static String stock3 = "";
	private static String url = "";
	/**
	 * Starts as an empty list rather than null, so updateNews can call size() before any result
	 * has arrived. It is replaced by a type-30 result or by updateFromServiceNews.
	 */
	private static ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
	/**
	 * Most recent Context handed to any callback or builder. The timer task and onDeleted build
	 * their Intents from it rather than from a Context passed to them.
	 */
	private static Context mContext;
	private boolean run = true;
	/**
	 * Held per object, unlike the static state, so a timer made in one broadcast's provider object
	 * is not reachable from the next.
	 */
	private Timer imageChg = null;
	public static ZWidget getInstance() {
		return instance;
	}

	/**
	 * Each construction sends a type-30 news request. Because a new object is made per broadcast,
	 * every broadcast to this provider issues one before its callback method runs.
	 */
	public ZWidget2(){
		getNewsList();
	}
	

	/**
	 * Starts the three services on every widget update. It pushes no RemoteViews itself; the views
	 * come from the static builders.
	 */
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		mContext = context;
		context.startService(new Intent(mContext, Newest2Service.class));
		context.startService(new Intent(mContext, Strands2Service.class));
		context.startService(new Intent(mContext, NFlash2Service.class));
	}
	/**
	 * The first run is immediate (delay 0), then one runs every 3000 ms, each restarting
	 * Strands2Service. A second call makes a new Timer and overwrites the field, while the earlier
	 * timer keeps running.
	 */
	private void startImageChg(){
		imageChg = new Timer();
		imageChg.schedule(new ImageChg(), 0,3000);
	}
	/**
	 * Runs on the Timer's own thread and reads mContext, so an earlier callback must have set it.
	 */
	private class ImageChg extends TimerTask{
		@Override
		public void run() {
			mContext.startService(new Intent(mContext, Strands2Service.class));
		}
	}
	/**
	 * Request type 30 with the single parameter "0"; success stores the result as newsItems.
	 */
	private void getNewsList(){
		String[] params = {"0"};
		RequestDispatch.getInstance().request(30, params, this,true);
	}
	/**
	 * Type 33 takes the three stock parameters in this order; success stores its result as
	 * zStockNewsList.
	 */
	private void getStrandDetail(String strand1, String strand2, String strand3){
		String[] params = {strand1,strand2,strand3};
		RequestDispatch.getInstance().request(33, params, this,true);
	}
	/**
	 * Type 32 sends the image address; success stores its result as bitMap.
	 */
	private void getStrandImage(String _url){
		String[] params = {_url};
		RequestDispatch.getInstance().request(32, params, this,true);
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are compared one branch at a time. Any other action, such as the standard widget
		// broadcasts, skips every branch and is handled only by super.onReceive.
		final String action = intent.getAction();
		// Stored before the branches, so the requests and any builder or timer that runs later
		// have a Context.
		mContext = context;
		//取下一条消息
		if(FRESH.equals(action)){
			getNewsList();
		}else if(FRESH2.equals(action)){
			getStrandImage(url);
		}else if(FRESH3.equals(action)){
			getStrandDetail(stock1,stock2,stock3);
		}else if(FRESH4.equals(action)){
			// Only restarts the service; no request is sent for this action.
			context.startService(new Intent(mContext, Strands2Service.class));
		}else if(FRESH5.equals(action)){
			// Sends news, then stocks, then image. The results land in their fields in whatever
			// order success is called.
			getNewsList();			
			getStrandDetail(stock1,stock2,stock3);
			getStrandImage(url);
		}else if(Intent.ACTION_TIME_TICK.equals(action)){
			// The same three requests as FRESH5, but in the order news, image, stocks.
			getNewsList();
			getStrandImage(url);
			getStrandDetail(stock1,stock2,stock3);
		}
		// Called after every branch, including the custom actions. This is the call that turns
		// update and delete broadcasts into onUpdate and onDeleted.
		super.onReceive(context, intent);
	}
	//api接口请求操作的回调函数
	@Override
	public void success(int requestType, Object extraInfos) {
		// Each result is cast by request type without a check. The generic casts test only for
		// ArrayList, not the element type, so a wrong element type fails later where an item is
		// read. Request types not listed are ignored.
		switch (requestType) {
		case 30:
			// Replaces the whole list rather than merging, so updateNews picks from the newest
			// batch only.
			newsItems = (ArrayList<NewsItem>) extraInfos;
			break;
			//取走势图接口请求
		case 32:			
			bitMap = (Bitmap) extraInfos;
			break;
			//取股票接口请求
		case 33:
			zStockNewsList = (ArrayList<ZStockNews>) extraInfos;
			break;
		}
	}
			
	/**
	 * Failures are dropped, so the static fields keep whatever values they held before the
	 * request.
	 */
	@Override
	public void fail(int requestType, Object extraInfos) {
		
	}
	
	
	/**
	 * Builds the news views from the list last stored by updateFromServiceNews or success. An empty list
	 * leaves the news part as in the layout and only wires the flash button.
	 */
	public static RemoteViews updateNews(Context context) {
		mContext = context;
		// A new RemoteViews is built on each call. Any view not set below keeps the layout's
		// default, not the value from a previous update.
		RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.zwidget2_message);
		if (newsItems.size() > 0) {
			int count = newsItems.size();
			double random = Math.random();
			// Math.random() is below 1, so number runs from 0 to count - 1: any item of the list.
			int number = (int) (random * count);
			remoteViews.setTextViewText(R.id.news_title, newsItems.get(number).getTitle());
			remoteViews.setViewVisibility(R.id.news_content, View.VISIBLE);
			remoteViews.setTextViewText(R.id.news_content, newsItems.get(number).getRemark());
			// Shows the characters at index 5 through 9 of the date. For a value shaped
			// "yyyy-MM-dd…" this is "MM-dd". A date shorter than 10 characters throws.
			remoteViews.setTextViewText(R.id.news_time, newsItems.get(number).getDate().subSequence(5, 10));
			remoteViews.setViewVisibility(R.id.widget_progressBar_pannel, View.GONE);
			Intent detailIntent = new Intent(mContext,BottomBarActivity.class);
			// The item id is stored as the Intent's MIME type. Type is part of Intent equality, so
			// each id gets its own PendingIntent even though the request code is always 0.
			detailIntent.setType(newsItems.get(number).getId());
			// With flags 0, an existing PendingIntent for an equal Intent is returned as it was
			// first made.
			PendingIntent pending = PendingIntent.getActivity(mContext, 0, detailIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_content, pending);	
		}
		
		// Wired even when the list is empty. The button sends FRESH4, which onReceive handles by
		// restarting Strands2Service.
		Intent sendActionIntent = new Intent(FRESH4);		
		PendingIntent pending1 = PendingIntent.getBroadcast(mContext, 0, sendActionIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.flash, pending1);
		return remoteViews;
	}
	/**
	 * Stores the given list as newsItems before drawing, so a later updateNews picks from the same
	 * list. Unlike updateNews, it checks for null and does not wire the flash button. A null list
	 * is still stored, replacing the empty default.
	 */
	public static RemoteViews updateFromServiceNews(Context context,
			ArrayList<NewsItem> _items) {
		RemoteViews remoteViews;
		mContext = context;
		newsItems = _items;
		remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.zwidget2_message);
		if (_items != null && _items.size() > 0) {
			int count = _items.size();
			double random = Math.random();
			// Same pick as in updateNews: with 5 items the index is 0 to 4.
			int number = (int) (random * count);
			remoteViews.setTextViewText(R.id.news_title,
					_items.get(number).getTitle());
			remoteViews.setViewVisibility(R.id.news_content, View.VISIBLE);
			remoteViews.setTextViewText(R.id.news_content, _items.get(number)
					.getRemark());
			remoteViews.setTextViewText(R.id.news_time, _items.get(number)
					.getDate().subSequence(5, 10));
			remoteViews.setViewVisibility(R.id.widget_progressBar_pannel,
					View.GONE);
			Intent detailIntent = new Intent(mContext,BottomBarActivity.class);
			detailIntent.setType(_items.get(number).getId());
			PendingIntent pending = PendingIntent.getActivity(mContext, 0,detailIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widget_content,pending);
		}
		return remoteViews;
	}
	
	/**
	 * Fills up to three rows (a, b, c) from the first three stocks. Columns 1 to 4 show name,
	 * zuixin, zhangdiee and zhangdiefu. Sizes 1, 2 and 3 show that many rows and hide the rest. A
	 * longer list hides every row, and an empty list hides every row and shows progress panel 3. A
	 * null list throws at size().
	 */
	public static RemoteViews updateFromServiceStands(Context context,ArrayList<ZStockNews> _zStockNewsList) {
		mContext = context;
		RemoteViews remoteViews;
		remoteViews = new RemoteViews(mContext.getPackageName(),R.layout.zwidget2_message);
        if(_zStockNewsList.size() > 0){      	
        		remoteViews.setViewVisibility(R.id.widget_progressBar_pannel3,
    					View.GONE);
        		// One stock fills row a only. Rows b and c are hidden, though some of their text
        		// colours are still set to black.
        		if(_zStockNewsList.size()==1){
        			remoteViews.setViewVisibility(R.id.appwidget_text_a1, View.VISIBLE);
        			remoteViews.setViewVisibility(R.id.appwidget_text_a2, View.VISIBLE);
        			remoteViews.setViewVisibility(R.id.appwidget_text_a3, View.VISIBLE);
        			remoteViews.setViewVisibility(R.id.appwidget_text_a4, View.VISIBLE);
        			String zhangdiefu0 = _zStockNewsList.get(0).getZhangdiefu().trim().replaceFirst("^\\D*$", "0%");
        			// A value with no digit, such as the dash of a suspended stock or an empty one,
        			// counts as no change ("0%"). The last character is cut off before parsing, so
        			// a value like "2.50%" parses as 2.5. A positive value turns the row red, a
        			// negative one green and zero black. A "NaN" remainder matches none of the
        			// three and keeps the layout's colour.
        			if(Float.parseFloat(zhangdiefu0.substring(0, zhangdiefu0.length()-1)) > 0){
        				remoteViews.setTextColor(R.id.appwidget_text_a2, Color.RED);
        				remoteViews.setTextColor(R.id.appwidget_text_a3, Color.RED);
        				remoteViews.setTextColor(R.id.appwidget_text_a4, Color.RED);
    				}else if(Float.parseFloat(zhangdiefu0.substring(0, zhangdiefu0.length()-1)) < 0){
    					// An ARGB colour with full alpha, set on all three value columns of the
    					// row.
    					remoteViews.setTextColor(R.id.appwidget_text_a2, 0xff038522);
    					remoteViews.setTextColor(R.id.appwidget_text_a3, 0xff038522);
    					remoteViews.setTextColor(R.id.appwidget_text_a4, 0xff038522);
    				}else if(Float.parseFloat(zhangdiefu0.substring(0, zhangdiefu0.length()-1)) == 0){
    					remoteViews.setTextColor(R.id.appwidget_text_a2, Color.BLACK);
    					remoteViews.setTextColor(R.id.appwidget_text_a3, Color.BLACK);
    					remoteViews.setTextColor(R.id.appwidget_text_a4, Color.BLACK);
    				}    			
    			remoteViews.setTextColor(R.id.appwidget_text_b2, Color.BLACK);
    			remoteViews.setTextColor(R.id.appwidget_text_b3, Color.BLACK);
    			remoteViews.setTextColor(R.id.appwidget_text_c2, Color.BLACK);
    			remoteViews.setTextColor(R.id.appwidget_text_c3, Color.BLACK);
    			remoteViews.setTextViewText(R.id.appwidget_text_a1, _zStockNewsList.get(0).getName().trim());
    			remoteViews.setTextViewText(R.id.appwidget_text_a2, _zStockNewsList.get(0).getZuixin().trim());
        		remoteViews.setTextViewText(R.id.appwidget_text_a3, _zStockNewsList.get(0).getZhangdiee().trim());
        		// Column 4 shows the trimmed change text as received, not the "0%" substitute used
        		// only for choosing the colour.
        		remoteViews.setTextViewText(R.id.appwidget_text_a4, _zStockNewsList.get(0).getZhangdiefu().trim());     		
        		remoteViews.setViewVisibility(R.id.appwidget_text_b1, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_b2, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_b3, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_b4, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_c1, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_c2, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_c3, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_c4, View.GONE);
        		// substring(11) drops the first 11 characters of the first stock's update time; a
        		// value shaped "yyyy-MM-dd HH:mm:ss" leaves "HH:mm:ss". A value shorter than 11
        		// characters throws. Only the first stock's time is shown, in every row count.
        		remoteViews.setTextViewText(R.id.gupiaotime,
						"更新时间："
								+ _zStockNewsList.get(0).getUpdatetime().trim().substring(11));
        		
        		
        		
        		}else if(_zStockNewsList.size()==2){
        			remoteViews.setViewVisibility(R.id.appwidget_text_a1, View.VISIBLE);
        			remoteViews.setViewVisibility(R.id.appwidget_text_a2, View.VISIBLE);
        			remoteViews.setViewVisibility(R.id.appwidget_text_a3, View.VISIBLE);
        			remoteViews.setViewVisibility(R.id.appwidget_text_a4, View.VISIBLE);
        			
        			remoteViews.setViewVisibility(R.id.appwidget_text_b1, View.VISIBLE);
        			remoteViews.setViewVisibility(R.id.appwidget_text_b2, View.VISIBLE);
        			remoteViews.setViewVisibility(R.id.appwidget_text_b3, View.VISIBLE);
        			remoteViews.setViewVisibility(R.id.appwidget_text_b4, View.VISIBLE);
        			String zhangdiefu0 = _zStockNewsList.get(0).getZhangdiefu().trim().replaceFirst("^\\D*$", "0%");
        			String zhangdiefu1 = _zStockNewsList.get(1).getZhangdiefu().trim().replaceFirst("^\\D*$", "0%");
        			if(Float.parseFloat(zhangdiefu0.substring(0, zhangdiefu0.length()-1)) > 0){
        				remoteViews.setTextColor(R.id.appwidget_text_a2, Color.RED);
        				remoteViews.setTextColor(R.id.appwidget_text_a3, Color.RED);
        				remoteViews.setTextColor(R.id.appwidget_text_a4, Color.RED);
    				}else if(Float.parseFloat(zhangdiefu0.substring(0, zhangdiefu0.length()-1)) < 0){
    					remoteViews.setTextColor(R.id.appwidget_text_a2, 0xff038522);
    					remoteViews.setTextColor(R.id.appwidget_text_a3, 0xff038522);
    					remoteViews.setTextColor(R.id.appwidget_text_a4, 0xff038522);
    				}else if(Float.parseFloat(zhangdiefu0.substring(0, zhangdiefu0.length()-1)) == 0){
    					remoteViews.setTextColor(R.id.appwidget_text_a2, Color.BLACK);
    					remoteViews.setTextColor(R.id.appwidget_text_a3, Color.BLACK);
    					remoteViews.setTextColor(R.id.appwidget_text_a4, Color.BLACK);
    				}
        			
        			// Row b's colour comes from the second stock alone, so a rising first stock
        			// and a falling second one show red and green rows.
        			if(Float.parseFloat(zhangdiefu1.substring(0, zhangdiefu1.length()-1)) > 0){
        				remoteViews.setTextColor(R.id.appwidget_text_b2, Color.RED);
        				remoteViews.setTextColor(R.id.appwidget_text_b3, Color.RED);
        				remoteViews.setTextColor(R.id.appwidget_text_b4, Color.RED);
    				}else if(Float.parseFloat(zhangdiefu1.substring(0, zhangdiefu1.length()-1)) < 0){
    					remoteViews.setTextColor(R.id.appwidget_text_b2, 0xff038522);
    					remoteViews.setTextColor(R.id.appwidget_text_b3, 0xff038522);
    					remoteViews.setTextColor(R.id.appwidget_text_b4, 0xff038522);
    				}else if(Float.parseFloat(zhangdiefu1.substring(0, zhangdiefu1.length()-1)) == 0){
    					remoteViews.setTextColor(R.id.appwidget_text_b2, Color.BLACK);
    					remoteViews.setTextColor(R.id.appwidget_text_b3, Color.BLACK);
    					remoteViews.setTextColor(R.id.appwidget_text_b4, Color.BLACK);
    				}
        			remoteViews.setTextColor(R.id.appwidget_text_c2, Color.BLACK);
        			remoteViews.setTextColor(R.id.appwidget_text_c3, Color.BLACK);
        			remoteViews.setTextColor(R.id.appwidget_text_c4, Color.BLACK);
            			remoteViews.setTextViewText(R.id.appwidget_text_a1, _zStockNewsList.get(0).getName().trim());
            			remoteViews.setTextViewText(R.id.appwidget_text_a2, _zStockNewsList.get(0).getZuixin().trim());
                		remoteViews.setTextViewText(R.id.appwidget_text_a3, _zStockNewsList.get(0).getZhangdiee().trim());
                		remoteViews.setTextViewText(R.id.appwidget_text_a4, _zStockNewsList.get(0).getZhangdiefu().trim());     		
                        remoteViews.setTextViewText(R.id.appwidget_text_b1, _zStockNewsList.get(1).getName().trim());
                		remoteViews.setTextViewText(R.id.appwidget_text_b2, _zStockNewsList.get(1).getZuixin().trim());
                		remoteViews.setTextViewText(R.id.appwidget_text_b3, _zStockNewsList.get(1).getZhangdiee().trim());
                		remoteViews.setTextViewText(R.id.appwidget_text_b4, _zStockNewsList.get(1).getZhangdiefu().trim());     		
                		remoteViews.setViewVisibility(R.id.appwidget_text_c1, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_c2, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_c3, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_c4, View.GONE);
                		remoteViews.setTextViewText(R.id.gupiaotime,
        						"更新时间："
        								+ _zStockNewsList.get(0).getUpdatetime().trim().substring(11));
        			}else if(_zStockNewsList.size()==3){
        				remoteViews.setViewVisibility(R.id.appwidget_text_a1, View.VISIBLE);
            			remoteViews.setViewVisibility(R.id.appwidget_text_a2, View.VISIBLE);
            			remoteViews.setViewVisibility(R.id.appwidget_text_a3, View.VISIBLE);
            			remoteViews.setViewVisibility(R.id.appwidget_text_a4, View.VISIBLE);
            			remoteViews.setViewVisibility(R.id.appwidget_text_b1, View.VISIBLE);
            			remoteViews.setViewVisibility(R.id.appwidget_text_b2, View.VISIBLE);
            			remoteViews.setViewVisibility(R.id.appwidget_text_b3, View.VISIBLE);
            			remoteViews.setViewVisibility(R.id.appwidget_text_b4, View.VISIBLE);
            			remoteViews.setViewVisibility(R.id.appwidget_text_c1, View.VISIBLE);
            			remoteViews.setViewVisibility(R.id.appwidget_text_c2, View.VISIBLE);
            			remoteViews.setViewVisibility(R.id.appwidget_text_c3, View.VISIBLE);
            			remoteViews.setViewVisibility(R.id.appwidget_text_c4, View.VISIBLE);
            			String zhangdiefu0 = _zStockNewsList.get(0).getZhangdiefu().trim().replaceFirst("^\\D*$", "0%");
            			String zhangdiefu1 = _zStockNewsList.get(1).getZhangdiefu().trim().replaceFirst("^\\D*$", "0%");
            			String zhangdiefu2 = _zStockNewsList.get(2).getZhangdiefu().trim().replaceFirst("^\\D*$", "0%");
            			if(Float.parseFloat(zhangdiefu0.substring(0, zhangdiefu0.length()-1)) > 0){
            				remoteViews.setTextColor(R.id.appwidget_text_a2, Color.RED);
            				remoteViews.setTextColor(R.id.appwidget_text_a3, Color.RED);
            				remoteViews.setTextColor(R.id.appwidget_text_a4, Color.RED);
        				}else if(Float.parseFloat(zhangdiefu0.substring(0, zhangdiefu0.length()-1)) < 0){
        					remoteViews.setTextColor(R.id.appwidget_text_a2, 0xff038522);
        					remoteViews.setTextColor(R.id.appwidget_text_a3, 0xff038522);
        					remoteViews.setTextColor(R.id.appwidget_text_a4, 0xff038522);
        				}else if(Float.parseFloat(zhangdiefu0.substring(0, zhangdiefu0.length()-1)) == 0){
        					remoteViews.setTextColor(R.id.appwidget_text_a2, Color.BLACK);
        					remoteViews.setTextColor(R.id.appwidget_text_a3, Color.BLACK);
        					remoteViews.setTextColor(R.id.appwidget_text_a4, Color.BLACK);
        				}
            			
            			if(Float.parseFloat(zhangdiefu1.substring(0, zhangdiefu1.length()-1)) > 0){
            				remoteViews.setTextColor(R.id.appwidget_text_b2, Color.RED);
            				remoteViews.setTextColor(R.id.appwidget_text_b3, Color.RED);
            				remoteViews.setTextColor(R.id.appwidget_text_b4, Color.RED);
        				}else if(Float.parseFloat(zhangdiefu1.substring(0, zhangdiefu1.length()-1)) < 0){
        					remoteViews.setTextColor(R.id.appwidget_text_b2, 0xff038522);
        					remoteViews.setTextColor(R.id.appwidget_text_b3, 0xff038522);
        					remoteViews.setTextColor(R.id.appwidget_text_b4, 0xff038522);
        				}else if(Float.parseFloat(zhangdiefu1.substring(0, zhangdiefu1.length()-1)) == 0){
        					remoteViews.setTextColor(R.id.appwidget_text_b2, Color.BLACK);
        					remoteViews.setTextColor(R.id.appwidget_text_b3, Color.BLACK);
        					remoteViews.setTextColor(R.id.appwidget_text_b4, Color.BLACK);
        				}
            			if(Float.parseFloat(zhangdiefu2.substring(0, zhangdiefu2.length()-1)) > 0){
            				remoteViews.setTextColor(R.id.appwidget_text_c2, Color.RED);
            				remoteViews.setTextColor(R.id.appwidget_text_c3, Color.RED);
            				remoteViews.setTextColor(R.id.appwidget_text_c4, Color.RED);
        				}else if(Float.parseFloat(zhangdiefu2.substring(0, zhangdiefu2.length()-1)) < 0){
        					remoteViews.setTextColor(R.id.appwidget_text_c2, 0xff038522);
        					remoteViews.setTextColor(R.id.appwidget_text_c3, 0xff038522);
        					remoteViews.setTextColor(R.id.appwidget_text_c4, 0xff038522);
        				}else if(Float.parseFloat(zhangdiefu2.substring(0, zhangdiefu2.length()-1)) == 0){
        					remoteViews.setTextColor(R.id.appwidget_text_c2, Color.BLACK);
        					remoteViews.setTextColor(R.id.appwidget_text_c3, Color.BLACK);
        					remoteViews.setTextColor(R.id.appwidget_text_c4, Color.BLACK);
        				}                                            
                		remoteViews.setTextViewText(R.id.appwidget_text_a1, _zStockNewsList.get(0).getName().trim());
            			remoteViews.setTextViewText(R.id.appwidget_text_a2, _zStockNewsList.get(0).getZuixin().trim());
                		remoteViews.setTextViewText(R.id.appwidget_text_a3, _zStockNewsList.get(0).getZhangdiee().trim());
                		remoteViews.setTextViewText(R.id.appwidget_text_a4, _zStockNewsList.get(0).getZhangdiefu().trim());     		
                        remoteViews.setTextViewText(R.id.appwidget_text_b1, _zStockNewsList.get(1).getName().trim());
                		remoteViews.setTextViewText(R.id.appwidget_text_b2, _zStockNewsList.get(1).getZuixin().trim());
                		remoteViews.setTextViewText(R.id.appwidget_text_b3, _zStockNewsList.get(1).getZhangdiee().trim());
                		remoteViews.setTextViewText(R.id.appwidget_text_b4, _zStockNewsList.get(1).getZhangdiefu().trim());     		
                		remoteViews.setTextViewText(R.id.appwidget_text_c1, _zStockNewsList.get(2).getName().trim());
                		remoteViews.setTextViewText(R.id.appwidget_text_c2, _zStockNewsList.get(2).getZuixin().trim());
                		remoteViews.setTextViewText(R.id.appwidget_text_c3, _zStockNewsList.get(2).getZhangdiee().trim());
                		remoteViews.setTextViewText(R.id.appwidget_text_c4, _zStockNewsList.get(2).getZhangdiefu().trim());
                		remoteViews.setTextViewText(R.id.gupiaotime,
        						"更新时间："
        								+ _zStockNewsList.get(0).getUpdatetime().trim().substring(11));
        			}else{
        				remoteViews.setViewVisibility(R.id.appwidget_text_a1, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_a2, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_a3, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_a4, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_b1, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_b2, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_b3, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_b4, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_c1, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_c2, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_c3, View.GONE);
                		remoteViews.setViewVisibility(R.id.appwidget_text_c4, View.GONE);
        			}
                	}else{
        		// Empty list: all twelve cells are hidden and progress panel 3 is shown in their
        		// place.
        		remoteViews.setViewVisibility(R.id.appwidget_text_a1, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_a2, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_a3, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_a4, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_b1, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_b2, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_b3, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_b4, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_c1, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_c2, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_c3, View.GONE);
        		remoteViews.setViewVisibility(R.id.appwidget_text_c4, View.GONE);
        		remoteViews.setViewVisibility(R.id.widget_progressBar_pannel3, View.VISIBLE);
        	}
		// The whole stock area opens BottomBarActivity. The package "key" is part of Intent
		// equality, so this PendingIntent is not confused with the news ones that also use request
		// code 0.
		Intent detailIntent = new Intent(mContext,BottomBarActivity.class);
		detailIntent.setPackage("key");
		PendingIntent pending = PendingIntent.getActivity(mContext, 0,detailIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.appwidget_view,pending);
		return remoteViews;
	}
	//首页走势图接口返回调用

	public static RemoteViews updateFromServicePic(Context context,Bitmap _bitMap) {
		mContext = context;
		RemoteViews remoteViews;
			remoteViews = new RemoteViews(mContext.getPackageName(),
					R.layout.zwidget2_message);
			
			if (_bitMap != null) {
				remoteViews.setViewVisibility(R.id.img1, View.VISIBLE);
				remoteViews.setImageViewBitmap(R.id.img1, _bitMap);
				remoteViews.setViewVisibility(R.id.widget_progressBar_pannel2,View.GONE);
			}else{
				remoteViews.setViewVisibility(R.id.img1, View.GONE);
				remoteViews.setViewVisibility(R.id.widget_progressBar_pannel2,View.VISIBLE);
			}
		return remoteViews;
	}
	
	/**
	 * Returns an unfilled view from the layout and broadcasts FRESH5. Where a receiver for that
	 * action is registered, onReceive then sends all three requests.
	 */
	public static RemoteViews flashStrand(Context context) {
		RemoteViews remoteViews;
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.zwidget2_message);
		context.sendBroadcast(new Intent(FRESH5));
		return remoteViews;
	}
	
	/**
	 * Opens stock.db through SQLiteHelper and walks the rows of dbHelper.select() from first to
	 * last, appending one ZStockNews1 per row to list. The helper, database and cursor are kept in
	 * static fields.
	 */
	public static void selectfromDb(Context mContext){
		dbHelper = new SQLiteHelper(mContext, "stock.db", null, SQLiteHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
		cursor = dbHelper.select();
		// On an empty result, moveToFirst finds no row and isAfterLast is already true, so the
		// loop body never runs and list is unchanged.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// The id column name comes from ZStockNews.ID, while the other columns use literal
			// names. getColumnIndex returns -1 for a name the table lacks.
			int id = cursor.getInt(cursor.getColumnIndex(ZStockNews.ID));
			String code = cursor.getString(cursor.getColumnIndex("code"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String city = cursor.getString(cursor.getColumnIndex("city"));
			String stype = cursor.getString(cursor.getColumnIndex("stype"));
			String zuixin = cursor.getString(cursor.getColumnIndex("zuixin"));
			String zuoshou = cursor.getString(cursor.getColumnIndex("zuoshou"));
			String jinkai = cursor.getString(cursor.getColumnIndex("jinkai"));
			String zuidi = cursor.getString(cursor.getColumnIndex("zuidi"));
			String zuigao = cursor.getString(cursor.getColumnIndex("zuigao"));
			String zhangdiee = cursor.getString(cursor.getColumnIndex("zhangdiee"));
			String zhangdiefu = cursor.getString(cursor.getColumnIndex("zhangdiefu"));
			String mairujia = cursor.getString(cursor.getColumnIndex("mairujia"));
			String maichujia = cursor.getString(cursor.getColumnIndex("maichujia"));
			String chengjiaoliang = cursor.getString(cursor.getColumnIndex("chengjiaoliang"));
			String chengjiaoe = cursor.getString(cursor.getColumnIndex("chengjiaoe"));
			String time_image = cursor.getString(cursor.getColumnIndex("time_image"));
			String day_k_image = cursor.getString(cursor.getColumnIndex("day_k_image"));
			String week_k_image = cursor.getString(cursor.getColumnIndex("week_k_image"));
			String month_k_image = cursor.getString(cursor.getColumnIndex("month_k_image"));
			String updatetime = cursor.getString(cursor.getColumnIndex("updatetime"));
			String open = cursor.getString(cursor.getColumnIndex("open"));
			// A new object is made for each row, so the entries in list are distinct. zStockNews1
			// is left referring to the last row read.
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
			list.add(zStockNews1);
			// Advancing past the last row makes isAfterLast true, which ends the loop.
			cursor.moveToNext();
		}	
	}
/**
 * Each of the three services gets an Intent carrying the extra "onDeleted" with the same string as
 * its value, one per service. setClass uses mContext, the Context stored by an earlier callback,
 * while startService uses the Context passed in here.
 */
@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		Intent intent1 = new Intent();
		intent1.setClass(mContext, NFlash2Service.class);
		Bundle mBundle1 = new Bundle();
		mBundle1.putString("onDeleted", "onDeleted");
		intent1.putExtras(mBundle1);
		context.startService(intent1);
		Intent intent2 = new Intent();
		intent2.setClass(mContext, Newest2Service.class);
		Bundle mBundle2 = new Bundle();
		mBundle2.putString("onDeleted", "onDeleted");
		intent2.putExtras(mBundle2);
		context.startService(intent2);
		Intent intent3 = new Intent();
		intent3.setClass(mContext, Strands2Service.class);
		Bundle mBundle3 = new Bundle();
		mBundle3.putString("onDeleted", "onDeleted");
		intent3.putExtras(mBundle3);
		context.startService(intent3);
		
		
	} 
}
