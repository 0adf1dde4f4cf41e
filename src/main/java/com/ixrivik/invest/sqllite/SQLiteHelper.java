/*
 * Keeps a watchlist of stock quotes in one SQLite table where every column is text. Each method
 * opens its own database handle. onCreate builds the table and onUpgrade drops and rebuilds it.
 * insert adds a row, and update, alertPrice and updateAlertState change one row found by its id.
 * select and selectWidget return cursors ordered by ordertime, newest first, and selectPrice
 * returns the rows whose alert state is '0'. The alert flow marks a row '0' through alertPrice,
 * and updateAlertState later sets it to '2', which drops the row out of selectPrice.
 */
package com.ixrivik.invest.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrivik.invest.model.domain.ZStockNews;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SQLiteHelper extends SQLiteOpenHelper {

	public final static String DB_NAME = "stock.db";// 数据库名
	public final static String TB_NAME = "stock";// 表名
	public final static String ID = "_id";
	public final static String CODE = "code";
	public final static String NAME = "name";// 中文名称
	public final static String CITY = "city";// 城市 sh,sz
	public final static String STYPE = "stype";// 类型
	public final static String ZUIXIN = "zuixin";// 最新的
	public final static String ZUOSHOU = "zuoshou";// 昨收的
	public final static String JINKAI = "jinkai";// 今开的
	public final static String ZUIDI = "zuidi";// 最低的
	public final static String ZUIGAO = "zuigao";// 最高的
	public final static String ZHANGDIEE = "zhangdiee";// 涨跌额
	public final static String ZHANGDIEFU = "zhangdiefu";// 涨跌幅
	public final static String MAIRUJIA = "mairujia";// 买入价
	public final static String MAICHUJIA = "maichujia";// 卖出价
	public final static String CHENGJIAOLIANG = "chengjiaoliang";// 成交量 （手）
	public final static String CHENGJIAOE = "chengjiaoe";// 成交金额 （万）
	public final static String TIME_IMAGE = "time_image";// 分时图 url
	public final static String DAY_K_IMAGE = "day_k_image";// 日K图
	public final static String WEEK_K_IMAGE = "week_k_image";// 周K图
	public final static String MONTH_K_IMAGE = "month_k_image";// 月K图

	public final static String UPDATETIME = "updatetime";// 最后更新时间
	public final static String OPEN = "open";// 交易状态
	/**
	 * Not passed anywhere in this class; the version in use is whatever callers give the
	 * constructor, and SQLiteOpenHelper compares that number to decide between onCreate and
	 * onUpgrade.
	 */
	public static int DB_VERSION = 1;

	/**
	 * Only stores the arguments; the database file is opened on the first getWritableDatabase or
	 * getReadableDatabase call, and onCreate or onUpgrade runs at that point.
	 */
	public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is varchar, so prices and ordertime are compared as text: "9" sorts after
		// "10". The columns ordertime, alertState, alertMaxPrice, alertMinPrice, finishTime and
		// remark1 to remark3 have no constants and are written by literal name elsewhere. Because
		// of IF NOT EXISTS, an existing table keeps its old layout.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME + "("+ZStockNews.ID+ " INTEGER primary key ," + "code varchar" + ","
				+ "name varchar" + "," + "city varchar" + "," + "stype varchar"
				+ "," + "zuixin varchar" + "," + "zuoshou varchar" + ","
				+ "jinkai varchar" + "," + "zuidi varchar" + "," + "zuigao varchar"
				+ "," + "zhangdiee varchar" + "," + "zhangdiefu varchar" + ","
				+ "" + "mairujia varchar" + "," + "maichujia" + " varchar" + ","
				+ "chengjiaoliang varchar" + "," + "chengjiaoe varchar" + ","
				+ "time_image varchar" + "," + "day_k_image varchar" + ","
				+ "week_k_image varchar" + "," + "month_k_image varchar" + ","
				+ "updatetime varchar" + "," + "open varchar" + ","
				+ "ordertime varchar" + "," + "alertState varchar" + ","
				+ "alertMaxPrice varchar" + "," + "alertMinPrice varchar" + ","
				+ "finishTime varchar"

				+ ",remark1 " + "varchar" + "," + "remark2 " + "varchar" + ","
				+ "remark3 " + "varchar" + ")");
	}

	/**
	 * Any version change drops the whole table, so all saved stocks and alert settings are lost
	 * before onCreate builds an empty table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		/** 删除表 */
		
		db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);

		/** 重新创建 */
		onCreate(db);
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails. finishTime and
	 * the remark columns are not set here, so they start as null.
	 */
	public long insert(String code, String name, String city, String stype,
			String zuixin, String zuoshou, String jinkai, String zuidi,
			String zuigao, String zhangdiee, String zhangdiefu,
			String mairujia, String maichujia, String chengjiaoliang,
			String chengjiaoe, String time_image, String day_k_image,
			String week_k_image, String month_k_image, String updatetime,
			String open, String ordertime, String alertState,
			String alertMaxPrice, String alertMinPrice) {

		SQLiteDatabase db = getWritableDatabase();

		
		ContentValues cv = new ContentValues();

		cv.put(CODE, code);
		cv.put(NAME, name);
		cv.put(CITY, city);
		cv.put(STYPE, stype);
		cv.put(ZUIXIN, zuixin);
		cv.put(ZUOSHOU, zuoshou);
		cv.put(JINKAI, jinkai);
		cv.put(ZUIDI, zuidi);
		cv.put(ZUIGAO, zuigao);
		cv.put(ZHANGDIEE, zhangdiee);
		cv.put(ZHANGDIEFU, zhangdiefu);
		cv.put(MAIRUJIA, mairujia);
		cv.put(MAICHUJIA, maichujia);
		cv.put(CHENGJIAOLIANG, chengjiaoliang);
		cv.put(CHENGJIAOE, chengjiaoe);
		cv.put(TIME_IMAGE, time_image);
		cv.put(DAY_K_IMAGE, day_k_image);
		cv.put(WEEK_K_IMAGE, week_k_image);
		cv.put(MONTH_K_IMAGE, month_k_image);
		cv.put(UPDATETIME, updatetime);
		cv.put(OPEN, open);
		cv.put("ordertime", ordertime);
		cv.put("alertState", alertState);
		cv.put("alertMaxPrice", alertMaxPrice);
		cv.put("alertMinPrice", alertMinPrice);
		return db.insert(TB_NAME, null, cv);
	}

	/**
	 * Changes only ordertime, which is the sort key used by select and selectWidget. Returns the
	 * number of rows changed, which is 0 when no row has this id.
	 */
	public long update(long id, String ordertime) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("ordertime", ordertime);
		// The id is bound as a parameter instead of being joined into the SQL text.
		String where = ID + "=?";
		String[] whereValue = { Long.toString(id) };
		return db.update(TB_NAME, cv, where, whereValue);
	}

	// 修改预警价格
	public long alertPrice(long id, String alertState, String alertMaxPrice,
			String alertMinPrice) {

		SQLiteDatabase db = getWritableDatabase();
		String where = ID + "=?";
		String[] whereValue = { Long.toString(id) };

		ContentValues cv = new ContentValues();
		cv.put("alertState", alertState);
		cv.put("alertMaxPrice", alertMaxPrice);
		cv.put("alertMinPrice", alertMinPrice);
		return db.update(TB_NAME, cv, where, whereValue);
	}

	// 将预警状态置为已触发（2）并记录触发时间
	public long updateAlertState(long id) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		// Sets the state to "2", so the row no longer matches alertState '0' in selectPrice or in
		// the second half of selectWidget.
		cv.put("alertState", "2");
		// The time is stamped as month-day hour:minute with no year, for example "03-07 14:05".
		cv.put("finishTime", getTime());

		String where = ID + "=?";
		String[] whereValue = { Long.toString(id) };
		return db.update(TB_NAME, cv, where, whereValue);
	}

	public void delete(long id) {
		SQLiteDatabase db = getWritableDatabase();

		String where = ID + "=?";
		String[] whereValue = { Long.toString(id) };

		db.delete(TB_NAME, where, whereValue);
	}

	/**
	 * Returns every row, newest ordertime first. The cursor is already moved to its first row, so
	 * a caller that reads immediately gets row 0. On an empty table moveToFirst fails and the
	 * cursor has no current row.
	 */
	public Cursor select() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TB_NAME, null, null, null, null, null,
				" ordertime desc");
		if (cursor != null) {
			cursor.moveToFirst();
		}

		return cursor;
	}

	// 首页widget查询
	public Cursor selectWidget() {
		SQLiteDatabase db = getWritableDatabase();
		// Joins the three most recent rows with every row whose alert state is '0'. UNION removes
		// duplicate rows, so a stock in both sets appears once. In SQLite the trailing ORDER BY
		// sorts the combined result.
		String sql = "select * from (SELECT * from " + TB_NAME
				+ " order by ordertime desc limit 3) as t "
				+ " UNION "
				
				+ " select * from " + TB_NAME
				+ " where alertState ='0' order by ordertime desc";
		return db.rawQuery(sql, null);
	}

	// 查询预警状态为 0 的股票
	public Cursor selectPrice() {
		SQLiteDatabase db = getWritableDatabase();
		String sql = "select * from " + TB_NAME
				+ " where alertState ='0'";

		return db.rawQuery(sql, null);
	}

	/**
	 * 修改列名及类型
	 * @param db
	 * @param oldColumn
	 * @param newColumn
	 * @param typeColumn
	 */
	public void updateColumn(SQLiteDatabase db, String oldColumn,
			String newColumn, String typeColumn) {
		// Failures are only printed, and the caller is not told whether the change happened.
		try {
			db.execSQL("ALTER TABLE " + TB_NAME + " CHANGE " + oldColumn + " "
					+ newColumn + " " + typeColumn);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getTime() {
		// The formatter is built on each call and uses the device's default time zone and locale.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		Date currentTime = new Date();
		return formatter.format(currentTime);
	}
}
