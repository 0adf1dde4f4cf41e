/*
 * Keeps the ZWidget home-screen widget up to date. Each start runs NewsThread, which requests the
 * news list, and DetailThread, which reads saved stocks from stock.db under ZWidget.db_locked,
 * picks up to three codes and requests their details. It then schedules the same intent again in
 * an hour and stops itself. success stores each result and posts a message to uiHandler. When
 * details arrive, the handler also requests the image named by the first detail's time_image, so
 * news, details and then the image reach every placed ZWidget. Failed requests are resent at most
 * three times per instance.
 */
package com.ixrivik.invest.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.NewsItem;
import com.ixrivik.invest.model.domain.ZStockNews;
import com.ixrivik.invest.model.domain.ZStockNews1;
import com.ixrivik.invest.sqllite.SQLiteHelper;
import com.ixrivik.invest.uii.ZWidget;

import java.util.ArrayList;

public class NewestService extends Service implements RequestCallBack, Runnable {

	/**
	 * Codes that uiHandler switches on. WIDGET_DETAIL also starts the image request whose result
	 * comes back as WIDGET_STRANDIMG.
	 */
	private static final String TAG = "NewestService";
	private static final int WIDGET_NEWEST = 1;
	private static final int WIDGET_DETAIL = 2;
	private static final int WIDGET_STRANDIMG = 3;
	
	/**
	 * Assigned only when the intent has extras. A start with no extras keeps the value left by an
	 * earlier start on this instance.
	 */
	public String data = "";
	// failed requests sent again by this instance; the next scheduled start tries anew
	private int resent = 0;

	/**
	 * Shared by every instance and thread. DetailThread clears and refills it while holding
	 * ZWidget.db_locked.
	 */
	private static ArrayList<ZStockNews1> savedStocks = new ArrayList<ZStockNews1>();
	private static SQLiteHelper dbHelper = null;
	private static Cursor cursor = null;
	private static SQLiteDatabase db = null;
	private static ZStockNews1 zStockNews1 = null;
	
	
	/**
	 * Replaced by each type 33 success. uiHandler and fail take the first entry's time_image as
	 * the image URL.
	 */
	private static ArrayList<ZStockNews> stockDetails = new ArrayList<ZStockNews>();

	private static ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
	private static String url = "";
	/**
	 * Static so that fail can resend type 33 with the codes from the latest selection.
	 */
	private static String stock1 = "";
	private static String stock2 = "";
	private static String stock3 = "";

	/**
	 * A Thread can be started only once, so each onStart puts new ones in these two fields.
	 */
	private NewsThread newsThread = new NewsThread();
	private DetailThread detailThread = new DetailThread();
	
	/**
	 * Set by success for type 32 and read when uiHandler handles WIDGET_STRANDIMG.
	 */
	Bitmap pic;

	/**
	 * Returning null means clients cannot bind; the service is only started.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	

	
	/**
	 * Only calls super; threads started in onStart are not stopped here.
	 */
	public void onDestroy() {
		super.onDestroy();
		
	}

	/**
	 * The threads start before the alarm logic and keep running after stopSelf; this method does
	 * not wait for them.
	 */
	public void onStart(final Intent intent, int startId) {
		super.onStart(intent, startId);

		newsThread = new NewsThread();
		detailThread = new DetailThread();
		newsThread.start();
		detailThread.start();
		
		long now = System.currentTimeMillis();
		// 1000 * 60 * 60 = 3,600,000 ms, one hour.
		long updateMillis = 1000 * 60 * 60;
		
		// Restart this service in an hour unless the widget has been deleted
		PendingIntent pendingIntent = PendingIntent.getService(this,
				0, intent, 0);
		// cancel matches the PendingIntent by intent equality, which ignores extras. So an
		// onDeleted start removes an alarm set for an otherwise equal intent.
		AlarmManager alarmManager = (AlarmManager) this
				.getSystemService(ALARM_SERVICE);
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			data = bundle.getString("onDeleted");
		}
		
		// Example: "onDeleted" cancels the alarm, while null or any other value sets the next
		// start at now + 3,600,000 ms.
		if(data != null){
			if(data.equals("onDeleted")){
				alarmManager.cancel(pendingIntent);
			}else{
				alarmManager.set(AlarmManager.RTC_WAKEUP, now + updateMillis, pendingIntent);
			}
		}else{
			alarmManager.set(AlarmManager.RTC_WAKEUP, now + updateMillis, pendingIntent);
		}
		// stopSelf does not stop NewsThread or DetailThread; their callbacks still reach
		// uiHandler.
		stopSelf();
	}

	/**
	 * Does the same work as NewsThread and DetailThread, but in sequence on the calling thread.
	 */
	public void run() {    
		getNewsList();
		 savedStocks.clear();
		 // Unlike DetailThread, this path holds ZWidget.db_locked only inside selectfromDb, not
		 // around the clear and the code choice.
		 selectfromDb(this);
		if(savedStocks.size()==1){
			 stock1 = savedStocks.get(0).getCode().trim();
			 stock2 = "";
			 stock3 = "";
		 }else if(savedStocks.size()==2){
			 stock1 = savedStocks.get(0).getCode().trim();
			 stock2 = savedStocks.get(1).getCode().trim();
			 stock3 = "";
		 }else if(savedStocks.size()==3){
			 stock1 = savedStocks.get(0).getCode().trim();
			 stock2 = savedStocks.get(1).getCode().trim();
			 stock3 = savedStocks.get(2).getCode().trim();
		 }else if(savedStocks.size()==0){
			 stock1 = "sh000001";
			 stock2 = "sz399001";
			 stock3 = "sh000300";
		 }else{
			 stock1 = savedStocks.get(0).getCode().trim();
			 stock2 = savedStocks.get(1).getCode().trim();
			 stock3 = savedStocks.get(2).getCode().trim();
		 }
		getStrandDetail(stock1,stock2,stock3);
	}



	class NewsThread extends Thread{
		public void run() {
			getNewsList();
		}
	}
	/**
	 * Holds ZWidget.db_locked across the clear, the read, the code choice and the request. A
	 * second DetailThread waits until this one has sent its request.
	 */
	class DetailThread extends Thread{
		public void run() {
			synchronized (ZWidget.db_locked) { // two starts at once must not clear and fill the shared list together
			savedStocks.clear();
			// selectfromDb locks the same object again; Java monitors are reentrant, so this
			// succeeds on the same thread.
			selectfromDb(NewestService.this);
	      	 // With one or two rows, the remaining codes are emptied, as they are static and
	      	 // would keep an earlier run's value. Rows past the third are ignored.
	      	 if(savedStocks.size()==1){
	      		 stock1 = savedStocks.get(0).getCode().trim();
	      		 stock2 = "";
	      		 stock3 = "";
	      	 }else if(savedStocks.size()==2){
	      		 stock1 = savedStocks.get(0).getCode().trim();
	      		 stock2 = savedStocks.get(1).getCode().trim();
	      		 stock3 = "";
	      	 }else if(savedStocks.size()==3){
	      		 stock1 = savedStocks.get(0).getCode().trim();
	      		 stock2 = savedStocks.get(1).getCode().trim();
	      		 stock3 = savedStocks.get(2).getCode().trim();
	      	 }else if(savedStocks.size()==0){
	      		 // Example: with no saved rows, these three fixed codes are sent, so the request
	      		 // always carries codes.
	      		 stock1 = "sh000001";
	      		 stock2 = "sz399001";
	      		 stock3 = "sh000300";
	      	 }else{
	      		 stock1 = savedStocks.get(0).getCode().trim();
		    	 stock2 = savedStocks.get(1).getCode().trim();
		    	 stock3 = savedStocks.get(2).getCode().trim();
	      	 }
	      	getStrandDetail(stock1,stock2,stock3);
			}
		}
	}
	/**
	 * Request type 30 with the single parameter "0". The result returns through success or fail
	 * under the same type.
	 */
	private void getNewsList() {
		String[] params = { "0"};
		RequestDispatch.getInstance().request(
				30, params,
				this, true);
	}

	
	/**
	 * Parameters keep the order stock1, stock2, stock3; an empty code is still sent.
	 */
	private void getStrandDetail(String strand1,String strand2,String strand3) {
		String[] params = { strand1,strand2,strand3};
		RequestDispatch.getInstance().request(
				33, params,
				this, true);
	}
	/**
	 * Sent from uiHandler after details arrive, and again from fail; success stores the Bitmap in
	 * pic.
	 */
	private void getStrandImage(String _url) {
		String[] params = {_url};
		RequestDispatch.getInstance().request(
				32, params,
				this, true);
	}

	/**
	 * A failed request is sent again at once, at most three times per service instance.
	 */
	public void fail(int requestType, Object extraInfos) {
		// The old count is compared before it grows. Counts 0, 1 and 2 resend; on the fourth
		// failure the count is 3 and the method returns. All request types draw on this one
		// budget.
		if (resent++ >= 3) {
			return;
		}
		switch (requestType) {
		case 30:
			getNewsList();
			break;
		case 32:
			// Without a first detail entry there is no URL, so nothing is resent.
			if(stockDetails.size()>0){
			url  = stockDetails.get(0).getTime_image().trim();
			getStrandImage(url);
			}
			break;
		case 33:
			getStrandDetail(stock1,stock2,stock3);
			break;
		default:
			break;
		}
	}

	/**
	 * Casts extraInfos to each request's result type and stores it. The widget update runs later,
	 * when uiHandler handles the posted message.
	 */
	@Override
	public void success(int requestType, Object extraInfos) {
		
		switch (requestType) {
		case 30:
			newsItems = (ArrayList<NewsItem>) extraInfos;
			Message ms = new Message();
			ms.what = WIDGET_NEWEST;
			uiHandler.sendMessage(ms);
			break;

		case 32:
			pic = null;
			pic = (Bitmap) extraInfos;
			Message ms3 = new Message();
			ms3.what = WIDGET_STRANDIMG;
			uiHandler.sendMessage(ms3);
			break;

		case 33:
			stockDetails = (ArrayList<ZStockNews>) extraInfos;
				Message ms2 = new Message();
				ms2.what = WIDGET_DETAIL;
				uiHandler.sendMessage(ms2);
			break;
		default:
			break;
		}

	}

	/**
	 * Built without a Looper argument, so it is bound to the thread creating the service, the main
	 * thread for a Service. Widget updates therefore run there.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(NewestService.this);
			// All placed ZWidget instances receive each update.
			int[] appWidgetIds = appWidgetManager
					.getAppWidgetIds(new ComponentName(NewestService.this,
							ZWidget.class));
			switch (msg.what) {
			case WIDGET_NEWEST:
				RemoteViews views = ZWidget.updateFromServiceNews(
						NewestService.this, newsItems);
				if (views != null) {
					appWidgetManager.updateAppWidget(appWidgetIds, views);
				}
				break;
			case WIDGET_DETAIL:
				// This is where the image chain starts: the first detail's URL is requested before
				// the detail view is pushed, and the image arrives later as WIDGET_STRANDIMG. An
				// empty list requests no image.
				if(stockDetails.size()>0){
					  url  = stockDetails.get(0).getTime_image().trim();
						getStrandImage(url);
				}
				// The detail view is pushed even for an empty list, unless ZWidget returns null.
				RemoteViews views2 = ZWidget.updateFromServiceStands(
						NewestService.this, stockDetails);
				if (views2 != null) {
					appWidgetManager.updateAppWidget(appWidgetIds, views2);
				}
				break;
			case WIDGET_STRANDIMG:
				RemoteViews views3 = ZWidget.updateFromServicePic(
						NewestService.this, pic);
				if (views3 != null) {
					appWidgetManager.updateAppWidget(appWidgetIds, views3);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Reads all rows of stock.db into the static list while holding ZWidget.db_locked. It only
	 * appends, so call savedStocks.clear() first.
	 */
	public static void selectfromDb(Context context){

		// The same lock that DetailThread holds, so a call from run() waits for any DetailThread
		// in progress.
		synchronized (ZWidget.db_locked){
			int id; 
			String code;
			String name; 
			String city; 
			String stype;
			String zuixin;
			String zuoshou; 
			String jinkai;
			String zuidi; 
			String zuigao; 
			String zhangdiee; 
			String zhangdiefu; 
			String mairujia; 
			String maichujia; 
			String chengjiaoliang;
			String chengjiaoe; 
			String time_image; 
			String day_k_image;
			String week_k_image; 
			String month_k_image;

			String updatetime;
			String open;
			
				// A fresh helper is made on each call. Only the cursor and the database are closed
				// in finally.
				dbHelper = new SQLiteHelper(context, "stock.db",
							null, SQLiteHelper.DB_VERSION);
					db = dbHelper.getWritableDatabase();
					cursor = dbHelper.select();
				try {
					// On an empty cursor, isAfterLast is true at once, so no row is added and
					// savedStocks stays empty.
					cursor.moveToFirst();
					
					while (!cursor.isAfterLast()) {
					
						// Columns are looked up by name on every row; the id column's name comes
						// from ZStockNews.ID.
						id = cursor.getInt(cursor
								.getColumnIndex(ZStockNews.ID));
						code = cursor.getString(cursor.getColumnIndex("code"));
						name = cursor.getString(cursor.getColumnIndex("name"));
						city = cursor.getString(cursor.getColumnIndex("city"));
						stype = cursor.getString(cursor.getColumnIndex("stype"));
						zuixin = cursor.getString(cursor.getColumnIndex("zuixin"));
						zuoshou = cursor.getString(cursor
								.getColumnIndex("zuoshou"));
						jinkai = cursor.getString(cursor.getColumnIndex("jinkai"));
						zuidi = cursor.getString(cursor.getColumnIndex("zuidi"));
						zuigao = cursor.getString(cursor.getColumnIndex("zuigao"));
						zhangdiee = cursor.getString(cursor
								.getColumnIndex("zhangdiee"));
						zhangdiefu = cursor.getString(cursor
								.getColumnIndex("zhangdiefu"));
						mairujia = cursor.getString(cursor
								.getColumnIndex("mairujia"));
						maichujia = cursor.getString(cursor
								.getColumnIndex("maichujia"));
						chengjiaoliang = cursor.getString(cursor
								.getColumnIndex("chengjiaoliang"));
						chengjiaoe = cursor.getString(cursor
								.getColumnIndex("chengjiaoe"));
						time_image = cursor.getString(cursor
								.getColumnIndex("time_image"));
						day_k_image = cursor.getString(cursor
								.getColumnIndex("day_k_image"));
						week_k_image = cursor.getString(cursor
								.getColumnIndex("week_k_image"));
						month_k_image = cursor.getString(cursor
								.getColumnIndex("month_k_image"));

						updatetime = cursor.getString(cursor
								.getColumnIndex("updatetime"));
						open = cursor.getString(cursor.getColumnIndex("open"));
						// A new object is made per row, so list entries stay distinct while the
						// static field is reused.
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
						savedStocks.add(zStockNews1);
						cursor.moveToNext();

					}

				} finally {
					// Both are closed even if a row read throws; the exception still reaches the
					// caller.
					if(cursor != null){
						cursor.close();
					}
					if(db != null){
						db.close();
					}
				}

		}
	
		
	}
}
