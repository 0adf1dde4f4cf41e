/*
 * Checks price alerts stored in the local stock table on a repeating schedule. Each start loads
 * the saved stocks, asks RequestDispatch for current quotes with request code 35, and re-arms an
 * alarm that starts the service again. When the quotes arrive in success, each stock's latest
 * price is compared with its upper and lower limits. Every hit marks the row through SQLiteHelper
 * and adds a line to one message, which opens ZAlertActivity.
 */
package com.ixrivik.invest.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.ZStockNews;
import com.ixrivik.invest.model.domain.ZStockNews1;
import com.ixrivik.invest.sqllite.SQLiteHelper;
import com.ixrivik.invest.uii.ZAlertActivity;

import java.util.ArrayList;

public class AlertService extends Service implements RequestCallBack {

	private static final String TAG = "AlertService";
	/**
	 * Latest quotes from the callback, matched to alertStocks by position.
	 */
	private ArrayList<ZStockNews> quotes = new ArrayList<ZStockNews>();

	private SQLiteHelper dbHelper;
	private SQLiteDatabase db;
	private Cursor cursor;
	private ZStockNews1 zStockNews1;
	/**
	 * Rows loaded by selectFromDB; their order also sets the order of the codes sent in the quote
	 * request.
	 */
	private ArrayList<ZStockNews1> alertStocks = new ArrayList<ZStockNews1>();
	private String[] codes;

	private Bundle mBundle;

	// 请求预警股票的最新行情
	private void getStrandDetail(String[] stockcode) {
		// Request code 35 is the value success switches on, so the two must stay equal.
		RequestDispatch.getInstance().request(
				35, stockcode, this, true);
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		mBundle = new Bundle();
		selectFromDB();
		// With no stored stocks no quote request is made, but the alarm below is still set, so
		// checks keep recurring.
		if (alertStocks.size() >= 1) {
			codes = new String[alertStocks.size()];
			for (int i = 0; i < alertStocks.size(); i++) {
				codes[i] = alertStocks.get(i).getCode().trim();
			}

			getStrandDetail(codes);
		}
		// The delay comes from a preference holding seconds as text. With the default "300" this
		// gives 300 × 1000 = 300000 ms, so the next run is five minutes out. A value that is not a
		// whole number makes Long.parseLong throw.
		long now = System.currentTimeMillis();
		String second = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("preference_set_flash2", "300");
		long updateMillis = Long.parseLong(second) * 1000;

		// 定时再次启动本服务
		PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, now + updateMillis, pi);
		stopSelf();
	}

	@Override
	public void fail(int requestCode, Object failMessage) {
	}

	@Override
	public void success(int requestCode, Object message) {
		switch (requestCode) {
		case 35:
			quotes.clear();
			// The message is cast to a list of ZStockNews. Entry i is read as the quote for
			// alertStocks entry i, so the response must keep the order of the codes sent.
			quotes = (ArrayList<ZStockNews>) message;
			int isAlert = 0;
			String alertInfo = "";

			if (quotes != null) {
				if (alertStocks.size() >= 1) {// 保证有股票在预警数据

					for (int i = 0; i < alertStocks.size(); i++) {
						// The text "empty" marks a limit that is not set. A stock with both limits
						// unset is skipped, and each remaining branch tests only the limits that
						// are set.
						if(alertStocks.get(i).getAlertMaxPrice().trim().equals("empty")&&
								alertStocks.get(i).getAlertMinPrice().trim().equals("empty")){
							continue;
						}else if ((!alertStocks.get(i).getAlertMaxPrice().trim().equals("empty"))&&
								(!alertStocks.get(i).getAlertMinPrice().trim().equals("empty"))){
							//当同时设置上预警和下预警
							if(Float.parseFloat(quotes.get(i).getZuixin().trim()) >= Float.parseFloat(alertStocks.get(i).getAlertMaxPrice().trim())||
									Float.parseFloat(quotes.get(i).getZuixin().trim()) <= Float.parseFloat(alertStocks.get(i).getAlertMinPrice().trim())){
								// Hits are inclusive: with a maximum of 10.00 and a minimum of
								// 8.00, a latest price of 10.00 or 7.50 triggers, while 9.00 does
								// not. Prices are parsed as floats after trimming.
								isAlert = 1;
								alertInfo += alertStocks.get(i).getName()+"现在价格是："+quotes.get(i).getZuixin().trim()+"  请及时操作\n";
								dbHelper.updateAlertState(alertStocks.get(i).getId());
							}
						}else if((!alertStocks.get(i).getAlertMaxPrice().trim().equals("empty"))&&
								alertStocks.get(i).getAlertMinPrice().trim().equals("empty")){
							//当设置上预警
							if(Float.parseFloat(quotes.get(i).getZuixin().trim()) >= Float.parseFloat(alertStocks.get(i).getAlertMaxPrice().trim())){
							isAlert = 1;
							alertInfo += alertStocks.get(i).getName()+"现在价格是："+quotes.get(i).getZuixin().trim()+"  请及时操作\n";
							dbHelper.updateAlertState(alertStocks.get(i).getId());
							}
						}else if ((!alertStocks.get(i).getAlertMinPrice().trim().equals("empty"))&&
								alertStocks.get(i).getAlertMaxPrice().trim().equals("empty")){
							//当设置下预警
							if(Float.parseFloat(quotes.get(i).getZuixin().trim()) <= Float.parseFloat(alertStocks.get(i).getAlertMinPrice().trim())){
							isAlert = 1;
							alertInfo += alertStocks.get(i).getName()+"现在价格是："+quotes.get(i).getZuixin().trim()+"  请及时操作\n";
							dbHelper.updateAlertState(alertStocks.get(i).getId());
							}
						}
					}

				}

				// One activity start covers every stock that hit, with one line per stock in
				// alertInfo.
				if (isAlert == 1) {
					Intent alertIntent = new Intent(this, ZAlertActivity.class);
					alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					// The combined text goes under the key "content" in the bundle created in
					// onStart.
					mBundle.putString("content", alertInfo);
					alertIntent.putExtras(mBundle);
					startActivity(alertIntent);
				}

			}
			break;
		}
	}

	/**
	 * Appends one ZStockNews1 per selectPrice() row to alertStocks. Cursor order sets the order of the
	 * codes sent in the quote request.
	 */
	public void selectFromDB() {
		// Opens the "stock.db" database, then reads the rows returned by selectPrice.
		dbHelper = new SQLiteHelper(this,"stock.db", null,SQLiteHelper.DB_VERSION);

		db = dbHelper.getWritableDatabase();

		cursor = dbHelper.selectPrice();
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop does
		// not run and alertStocks gets nothing new.
		cursor.moveToFirst();
		String updatetime = null;
		// 遍历游标
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(ZStockNews.ID));
			String code = cursor.getString(cursor.getColumnIndex("code"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String city = cursor.getString(cursor
					.getColumnIndex("city"));
			String stype = cursor.getString(cursor
					.getColumnIndex("stype"));
			String zuixin = cursor.getString(cursor
					.getColumnIndex("zuixin"));
			String zuoshou = cursor.getString(cursor
					.getColumnIndex("zuoshou"));
			String jinkai = cursor.getString(cursor
					.getColumnIndex("jinkai"));
			String zuidi = cursor.getString(cursor
					.getColumnIndex("zuidi"));
			String zuigao = cursor.getString(cursor
					.getColumnIndex("zuigao"));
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
			updatetime = cursor.getString(cursor
					.getColumnIndex("updatetime"));
			String open = cursor.getString(cursor
					.getColumnIndex("open"));
			String ordertime = cursor.getString(cursor
					.getColumnIndex("ordertime"));
			String alertState = cursor.getString(cursor
					.getColumnIndex("alertState"));
			String alertMaxPrice = cursor.getString(cursor
					.getColumnIndex("alertMaxPrice"));
			String alertMinPrice = cursor.getString(cursor
					.getColumnIndex("alertMinPrice"));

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
			zStockNews1.setOrdertime(ordertime);
			zStockNews1.setAlertState(alertState);
			zStockNews1.setAlertMaxPrice(alertMaxPrice);
			zStockNews1.setAlertMinPrice(alertMinPrice);

			alertStocks.add(zStockNews1);
			cursor.moveToNext();
		}
		// The cursor and database are closed before the quote request is sent; dbHelper is kept so
		// success can later call updateAlertState.
		cursor.close();
		db.close();
	}

}
