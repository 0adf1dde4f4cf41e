/*
 * Keeps the ZWidget home-screen widgets updated with stock details, a time chart and news. Each
 * start reads the saved stocks on a worker thread, picks three codes and sends a detail request.
 * When the details arrive, uiHandler draws them and then requests the time chart of the first
 * stock, whose bitmap it draws next. The restart alarm is re-armed with the configured interval
 * unless the start carries the deletion marker. Requests report to success or fail, and the static
 * fields carry the latest codes and results between these steps.
 */
package com.ixrivik.invest.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.NewsItem;
import com.ixrivik.invest.model.domain.ZStockNews;
import com.ixrivik.invest.model.domain.ZStockNews1;
import com.ixrivik.invest.sqllite.SQLiteHelper;
import com.ixrivik.invest.uii.ZWidget;

import java.util.ArrayList;

public class StrandsService extends Service implements RequestCallBack, Runnable {
	private static final String TAG = "StrandsService";
	/**
	 * The "onDeleted" extra of a start; only that exact string cancels the alarm.
	 */
	public String data = "";
	// failed requests sent again by this instance; the next scheduled start tries anew
	private int resent = 0;
	/**
	 * Chart bitmap from the latest code-32 response, drawn by uiHandler.
	 */
	Bitmap pic;
	/**
	 * Replaced on each selectfromDb call and used only under ZWidget.db_locked.
	 */
	private static Cursor cursor;
	private static SQLiteDatabase db;
	private static SQLiteHelper dbHelper;
	/**
	 * Scratch reference for the row being built; each row gets a fresh object.
	 */
	private static ZStockNews1 zStockNews1;
	/**
	 * Stock rows in cursor order, shared by the worker thread and run; each caller clears the list
	 * before refilling it.
	 */
	private static ArrayList<ZStockNews1> savedStocks = new ArrayList<ZStockNews1>();
	/**
	 * Latest code-33 response; uiHandler and fail both take the chart URL from its first element.
	 */
	private static ArrayList<ZStockNews> stockDetails = new ArrayList<ZStockNews>();
	/**
	 * Message codes for uiHandler, kept separate from the request event codes 30, 33 and 32.
	 */
	private static final int WIDGET_NEWEST = 1;
	private static final int WIDGET_DETAIL = 2;
	private static final int WIDGET_STRANDIMG = 3;
	private static ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
	/**
	 * Chart URL most recently requested.
	 */
	private static String url = "";
	/**
	 * Codes of the latest detail request, kept so fail can resend the same keys; "" marks an
	 * unused slot.
	 */
	private static String stockFirst = "";
	private static String stockSecond = "";
	private static String stockThird = "";
	/**
	 * Starts the lookup thread, then sets or cancels the restart alarm and stops the service; the
	 * responses arrive after stopSelf and still reach this instance.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Keeps the database read and the dispatch off the main thread that calls onStart.
		new Thread() {
			@Override
			public void run() {
				// Needed because selectfromDb appends: rows left from an earlier start would
				// otherwise come first and decide the codes.
				savedStocks.clear();
				selectfromDb(StrandsService.this);
				// With one or two rows, the codes past them are emptied, so an earlier run's
				// stocks are not requested again.
				if (savedStocks.size() == 1) { 
					stockFirst = savedStocks.get(0).getCode().trim();
					stockSecond = "";
					stockThird = "";
				} else if (savedStocks.size() == 2) {
					stockFirst = savedStocks.get(0).getCode().trim();
					stockSecond = savedStocks.get(1).getCode().trim();
					stockThird = "";
				} else if (savedStocks.size() == 3) {
					stockFirst = savedStocks.get(0).getCode().trim();
					stockSecond = savedStocks.get(1).getCode().trim();
					stockThird = savedStocks.get(2).getCode().trim();
				} else if (savedStocks.size() == 0) {// no saved stocks: use the default indices
					stockFirst = "sh000001";
					stockSecond = "sz399001";
					stockThird = "sh000300";
				} else { // more than three saved stocks: use the first three
					stockFirst = savedStocks.get(0).getCode().trim();
					stockSecond = savedStocks.get(1).getCode().trim();
					stockThird = savedStocks.get(2).getCode().trim();
				}
				// For one saved row coded "X " the keys become {"X", "", ""}; with no rows they
				// are the three defaults.
				getStrandDetail(stockFirst, stockSecond, stockThird);
			};
		}.start();
		// The default "300" gives 300 × 1000 = 300000 ms, so the next start comes five minutes
		// later; a non-numeric setting makes Long.parseLong throw.
		long now = System.currentTimeMillis();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String seconds = prefs.getString("preference_set_flash", "300");
		long updateMillis = Long.parseLong(seconds) * 1000;			
		// Filter-equal intents with request code 0 share one PendingIntent, whatever their extras,
		// so set replaces the pending alarm and cancel removes it.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Nothing is scheduled until the extras are read, and exactly one set or cancel follows.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			data = extras.getString("onDeleted");
		}
		// A start without extras keeps data as it was, "" at first, and extras lacking the key
		// give null; only the exact value "onDeleted" leads to cancel.
		if (data != null) {
			if (data.equals("onDeleted")) {
				alarmManager.cancel(pendingIntent);
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, now + updateMillis, pendingIntent);
			}
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, now + updateMillis, pendingIntent);
		}
		// Stops at once; the worker thread and later callbacks keep using the static fields.
		stopSelf();
	}
	
	/**
	 * Requests the news list and then does onStart's stock lookup synchronously on the calling
	 * thread.
	 */
	@Override
	public void run() {
		getNewsList();
		savedStocks.clear();
		selectfromDb(StrandsService.this);
		if (savedStocks.size() == 1) {
			stockFirst = savedStocks.get(0).getCode().trim();
			stockSecond = "";
			stockThird = "";
		} else if (savedStocks.size() == 2) {
			stockFirst = savedStocks.get(0).getCode().trim();
			stockSecond = savedStocks.get(1).getCode().trim();
			stockThird = "";
		} else if (savedStocks.size() == 3) {
			stockFirst = savedStocks.get(0).getCode().trim();
			stockSecond = savedStocks.get(1).getCode().trim();
			stockThird = savedStocks.get(2).getCode().trim();
		} else if (savedStocks.size() == 0) {// no saved stocks: use the default indices
			stockFirst = "sh000001";
			stockSecond = "sz399001";
			stockThird = "sh000300";
		} else {
			stockFirst = savedStocks.get(0).getCode().trim();
			stockSecond = savedStocks.get(1).getCode().trim();
			stockThird = savedStocks.get(2).getCode().trim();
		}
		getStrandDetail(stockFirst, stockSecond, stockThird);
	}
	/**
	 * Event 30 with key {"0"}; the result returns to success or fail under that code.
	 */
	private void getNewsList() {
		String key[]={"0"};
		RequestDispatch.getInstance().request(30, key, this, true);
	}
	/**
	 * Event 33 always carries three keys, empty ones included.
	 */
	private void getStrandDetail(String stockFirst, String stockSecond, String stockThird) {
		String key[]={stockFirst,stockSecond,stockThird};
		RequestDispatch.getInstance().request(33, key, this, true);
	}
	/**
	 * Event 32 with the chart URL as its only key; success expects a Bitmap.
	 */
	private void getStrandImage(String url) {
		String key[]={url};
		RequestDispatch.getInstance().request(32, key, this, true);
	}

	/**
	 * Start-only service; binding is not supported.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void fail(int eventCode, Object object) {
		// A failure sends the same request again, at most three times per service instance. For 32
		// the URL comes from the first detail row, and nothing is sent when that list is empty.
		if (resent++ >= 3) {
			// The fourth failure gets here, since resent is 3 by then. The limit counts all event
			// codes together: one failed 33, one failed 32 and one failed 30 exhaust it.
			return;
		}
		switch (eventCode) {
		case 30:
			getNewsList();
			break;
		case 33:
			// Uses the static codes as last assigned.
			getStrandDetail(stockFirst,stockSecond,stockThird);
			break;
		case 32:
			if(stockDetails.size()>0){
				url=stockDetails.get(0).getTime_image().trim();
				getStrandImage(url);
			}
			break;
		}
	}

	/**
	 * Stores each result by event code and posts a message, so widget drawing happens on
	 * uiHandler's thread; a result of the wrong type makes the cast throw ClassCastException.
	 */
	@Override
	public void success(int eventCode, Object object) {
		switch (eventCode) {
		case 30:
			newsItems = (ArrayList<NewsItem>) object;
			Message ms = new Message();
			ms.what = WIDGET_NEWEST;
			uiHandler.sendMessage(ms);
			break;
		case 33:
			stockDetails = (ArrayList<ZStockNews>) object;
			Message ms2 = new Message();
			ms2.what = WIDGET_DETAIL;
			uiHandler.sendMessage(ms2);
			break;
		case 32:
			pic=null;
			pic=(Bitmap) object;
			Message ms3 = new Message();
			ms3.what = WIDGET_STRANDIMG;
			uiHandler.sendMessage(ms3);
			break;
		}
	}
	
	/**
	 * Built at service construction with no Looper argument, so it is bound to the main thread,
	 * which applies all widget updates.
	 */
	private Handler uiHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			AppWidgetManager manager =AppWidgetManager.getInstance(StrandsService.this);
			// The same RemoteViews is applied to every placed ZWidget instance.
			int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(StrandsService.this, ZWidget.class));
			
			switch (msg.what) {
			case WIDGET_NEWEST:
					// A null result from ZWidget skips the update.
					RemoteViews  newUpdateViews=ZWidget.updateFromServiceNews(StrandsService.this, newsItems);	
					if(newUpdateViews!=null){
						manager.updateAppWidget(appWidgetIds, newUpdateViews);
					}
					break;
			case WIDGET_DETAIL:
					RemoteViews  detailUpdateViews=ZWidget.updateFromServiceStands(StrandsService.this, stockDetails);
					if(detailUpdateViews!=null){
						manager.updateAppWidget(appWidgetIds, detailUpdateViews);
					}
					// after the details arrive, load the time chart of the first stock
					if(stockDetails.size()>0){
						// The chart is requested only after details succeed, and an empty detail
						// list sends no chart request; the URL is trimmed before it is sent.
						url=stockDetails.get(0).getTime_image().trim();
						getStrandImage(url);
					}
					break;
			case WIDGET_STRANDIMG:
					RemoteViews  imageUpdateViews=ZWidget.updateFromServicePic(StrandsService.this, pic);	
					if(imageUpdateViews!=null){
						manager.updateAppWidget(appWidgetIds, imageUpdateViews);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Appends one ZStockNews1 per row of dbHelper.select() to savedStocks in cursor order; callers clear
	 * savedStocks first. Access to stock.db and the static cursor, db and dbHelper is serialised on
	 * ZWidget.db_locked.
	 */
	public  static void selectfromDb(Context myContext) {
		synchronized (ZWidget.db_locked) {
			try{
				// A new helper and connection on every call; the finally block closes them again.
				dbHelper = new SQLiteHelper(myContext, "stock.db", null, SQLiteHelper.DB_VERSION);
				db = dbHelper.getWritableDatabase();
				cursor = dbHelper.select();
				
					// A null cursor leaves savedStocks unchanged, so the default indices are used.
					if (cursor != null) {
						// An empty cursor fails moveToFirst and reports isAfterLast, so the loop
						// adds nothing.
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							// The id column comes from ZStockNews.ID and the others from literal
							// names.
							int id = cursor.getInt(cursor.getColumnIndex(ZStockNews.ID));
							String scode = cursor.getString(cursor.getColumnIndex("code"));
							String sname = cursor.getString(cursor.getColumnIndex("name"));
							String scity = cursor.getString(cursor.getColumnIndex("city"));
							String sstype = cursor.getString(cursor.getColumnIndex("stype"));
							String szuixin = cursor.getString(cursor.getColumnIndex("zuixin"));
							String szuoshou = cursor.getString(cursor.getColumnIndex("zuoshou"));
							String sjinkai = cursor.getString(cursor.getColumnIndex("jinkai"));
							String szuidi = cursor.getString(cursor.getColumnIndex("zuidi"));
							String szuigao = cursor.getString(cursor.getColumnIndex("zuigao"));
							String szhangdiee = cursor.getString(cursor.getColumnIndex("zhangdiee"));
							String szhangdiefu = cursor.getString(cursor.getColumnIndex("zhangdiefu"));
							String smairu = cursor.getString(cursor.getColumnIndex("mairujia"));
							String smaichu = cursor.getString(cursor.getColumnIndex("maichujia"));
							String schengjiaol = cursor.getString(cursor.getColumnIndex("chengjiaoliang"));
							String schengjiaoe = cursor.getString(cursor.getColumnIndex("chengjiaoe"));
							String stimeurl = cursor.getString(cursor.getColumnIndex("time_image"));
							String sdayurl = cursor.getString(cursor.getColumnIndex("day_k_image"));
							String sweekurl = cursor.getString(cursor.getColumnIndex("week_k_image"));
							String smonthurl = cursor.getString(cursor.getColumnIndex("month_k_image"));
							String supdatetime = cursor.getString(cursor.getColumnIndex("updatetime"));
							String sopen = cursor.getString(cursor.getColumnIndex("open"));
							zStockNews1 = new ZStockNews1();
							zStockNews1.setId(id);
							zStockNews1.setCode(scode);
							zStockNews1.setName(sname);
							zStockNews1.setCity(scity);
							zStockNews1.setStype(sstype);
							zStockNews1.setZuixin(szuixin);
							zStockNews1.setZuoshou(szuoshou);
							zStockNews1.setJinkai(sjinkai);
							zStockNews1.setZuidi(szuidi);
							zStockNews1.setZuigao(szuigao);
							zStockNews1.setZhangdiee(szhangdiee);
							zStockNews1.setZhangdiefu(szhangdiefu);
							zStockNews1.setMairujia(smairu);
							zStockNews1.setMaichujia(smaichu);
							zStockNews1.setChengjiaoliang(schengjiaol);
							zStockNews1.setChengjiaoe(schengjiaoe);
							zStockNews1.setTime_image(stimeurl);
							zStockNews1.setDay_k_image(sdayurl);
							zStockNews1.setWeek_k_image(sweekurl);
							zStockNews1.setMonth_k_image(smonthurl);
							zStockNews1.setUpdatetime(supdatetime);
							zStockNews1.setOpen(sopen);
							savedStocks.add(zStockNews1);
							cursor.moveToNext();
						}
					}
			}
			catch(Exception e){
				// read errors are ignored; the list keeps the rows read so far
			}
			finally {
				// Also runs after a caught exception; the cursor is closed before its database.
				if(cursor!=null){
				   cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
	}	

}
