/*
 * Shows the price-alert settings of the stocks saved in the local stock.db, next to live quotes
 * for them. initData reads every saved row through selectFromDB into storedStocks, collects their
 * trimmed codes and sends request 34. success receives the quote list and builds a
 * ZDaojiasetAdapter from quotes and storedStocks. Tapping a row builds a fresh popup through
 * initPopupMenu, then alert and delete bind its two entries: one opens a ZAlertDialog for that
 * row, the other resets the row's alert in the database and reloads through initData. list and
 * widget_progressBar are assigned only in initWindow, so initData needs initWindow to have run
 * first.
 */
package com.ixrivik.invest.uii;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivik.invest.dialog.ZAlertDialog;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.ZStockNews;
import com.ixrivik.invest.model.domain.ZStockNews1;
import com.ixrivik.invest.sqllite.SQLiteHelper;
import com.ixrivik.invest.uii.ActionInterface.Refresh;

import java.util.ArrayList;

public class ZDaojiaset extends BaseActivity implements OnItemClickListener,RequestCallBack,Refresh{
	private ImageView remove;
	/**
	 * Holds this activity so the anonymous click listener in alert can pass it to ZAlertDialog.
	 */
	private ZDaojiaset instance;
	private RelativeLayout rl01;
	private ListView list;
	private PopupWindow popup;
	/**
	 * Rebuilt by each initPopupMenu call: mLayout1 is the re-set entry and mLayout2 the close-task
	 * entry, and alert and delete set their click listeners after each rebuild.
	 */
	private LinearLayout mLayout, mLayout1, mLayout2,mLayout3,mLayout4;
	private ImageView imgLine, imgLine2,imgLine3;
	private ImageView img1, img2,img3;
	private TextView tv1, tv2,tv3,tv4;
	
	/**
	 * 访问数据库
	 */
	private SQLiteDatabase db;
	private Cursor cursor;
	private SQLiteHelper dbHelper;
	private ZStockNews1 zStockNews1;
	/**
	 * Rows read from stock.db in cursor order, indexed by list position alongside quotes; initData
	 * clears it before each read so a reload does not repeat rows.
	 */
	private ArrayList<ZStockNews1> storedStocks = new ArrayList<ZStockNews1>();
	/**
	 * Replaced on each successful request 34; the adapter reads it by the same index as
	 * storedStocks.
	 */
	private ArrayList<ZStockNews> quotes = new ArrayList<ZStockNews>();
	private ZDaojiasetAdapter zdaojiasetAdapter;
	/**
	 * Trimmed codes of storedStocks in the same order, sent as the parameters of request 34.
	 */
	private String[] codes;
	
	private ProgressBar widget_progressBar;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		remove = (ImageView)findViewById(R.id.remove);
		rl01 = (RelativeLayout)findViewById(R.id.rl01);
		// Returning true consumes the whole gesture: a press swaps the button image, a release
		// hides rl01 wherever the finger is lifted, and other actions such as ACTION_CANCEL change
		// nothing.
		remove.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					remove.setBackgroundResource(R.drawable.removec);
					break;
				case MotionEvent.ACTION_UP:
					rl01.setVisibility(View.GONE);
					break;
				}
				return true;
			}
		});
	}

	@Override
	public void initData() {
		// selectFromDB only appends, so without this clear a reload after delete would list every
		// row twice.
		storedStocks.clear();
		selectFromDB();
		// With no saved rows, no request is sent and no item listener is set; only the progress
		// bar is hidden.
		if (storedStocks.size() >= 1) {
			//判断自选股的个数 
			codes = new String[storedStocks.size()];
			for(int i=0;i<storedStocks.size();i++){
				codes[i] = storedStocks.get(i).getCode().trim();
			}
			getStrandDetail(codes);
			// The listener is replaced on each call and reads storedStocks and the adapter at tap
			// time, so it sees the data of the latest reload.
			list.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// initPopupMenu has to run first, because it creates the popup and the
					// mLayout1 and mLayout2 views that alert and delete attach their listeners to.
					initPopupMenu();
					int[] location = new int[2];
					view.getLocationInWindow(location);
					// The popup's top-left corner goes 55 pixels right of the row's window
					// position: a row at (0, 300) puts the popup at (55, 300).
					popup.showAtLocation(view, Gravity.LEFT | Gravity.TOP,
							location[0] + 55, location[1]);
					// position indexes both storedStocks and the quotes of the adapter shown, so
					// the quote reply must match storedStocks in order and length.
					alert(storedStocks.get(position).getId(),storedStocks.get(position).getName().trim(),zdaojiasetAdapter.getQuotes().get(position).getZuixin().trim(),view);
					delete(storedStocks.get(position).getId(), view,position);
					
				}
			});
			
			
		}else{
			widget_progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 请求所有自选股的行情详情
	 * @param codes	股票代码
	 */
	private void getStrandDetail(String[] codes){
		// The bar stays visible until success hides it, which it does for both a filled and an
		// empty reply.
		widget_progressBar.setVisibility(View.VISIBLE);
		// This activity is the callback, so the reply comes back through success with the same
		// request type 34.
		RequestDispatch.getInstance().request(
				34, codes, this,
				true);
	}

	@Override
	void initWindow() {
		setContentView(R.layout.zdaojiaset);
		list = (ListView)findViewById(R.id.list);
		widget_progressBar = (ProgressBar)findViewById(R.id.widget_progressBar);
	}

	@Override
	void setListen() {
	}
	
	/**
	 * Binds only the popup's re-set entry. On click it opens the dialog with the row's id, trimmed
	 * name and trimmed latest price, then dismisses the popup.
	 */
	public void alert(final long id,final String name,final String price,View view){
		mLayout1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new ZAlertDialog(instance, R.style.SearchDialog,id,name,price).show();
				popup.dismiss();
			}
		});
	}
	
	/**
	 * Binds the close-task entry. On click the row's alert is written back as state "1" with both
	 * limits "empty", which the adapter shows as 任务未开启 and 未设置. The popup then closes and initData
	 * rereads the table and requests quotes again.
	 */
	public void delete(final long id ,View view,final int position){
		mLayout2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String alertState = "1";
				String alertMaxPrice = "empty";
				String alertMinPrice = "empty";
				// dbHelper is the helper created by the latest selectFromDB, which initData runs
				// before it sets the item listener that leads here.
				dbHelper.alertPrice(id,alertState,alertMaxPrice,alertMinPrice);
				popup.dismiss();
				initData();
			}
		});
	}

	@Override
	void setTitle() {
		// The back target is looked up under this activity's name; the title-left button switches
		// to it, and a failed switch only prints the stack trace.
		parentActivityName = ActivityManageHelp.getInstance().getParentActivity(
				"ZDaojiaset");
		title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					setCurrentActivity(
							parentActivityName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		title_name.setText("到价提醒");
		title_right.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void fail(int requestType, Object extraInfos) {
		
	}

	@Override
	public void success(int requestType, Object extraInfos) {
		// Only request 34 is handled; replies of any other type are ignored.
		switch (requestType) {
		case 34:
			// Unchecked cast of the reply; the adapter pairs this list by index with storedStocks.
			quotes = (ArrayList<ZStockNews>)extraInfos;
			// A null or empty reply leaves the current adapter in place and only hides the
			// progress bar.
			if (quotes != null && quotes.size() >= 1) {
				// Adapter and progress bar changes run inside runOnUiThread, so the view work
				// happens on the UI thread whichever thread calls success.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						zdaojiasetAdapter = new ZDaojiasetAdapter(ZDaojiaset.this, quotes, storedStocks);
						list.setAdapter(zdaojiasetAdapter);
						widget_progressBar.setVisibility(View.GONE);
					}
				});
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						widget_progressBar.setVisibility(View.GONE);
					}
				});
			}
			
			break;

		default:
			break;
		}
	}
	@Override
	public void refresh() {
		
	}
	
	/**
	 * Builds a horizontal bar holding the re-set entry, a divider image and the close-task entry,
	 * wrapped in a wrap-content PopupWindow. Each call creates new views and a new PopupWindow, so
	 * listeners set on earlier mLayout1 or mLayout2 instances do not carry over.
	 */
	private void initPopupMenu(){
		mLayout = new LinearLayout(this);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setPadding(10, 0, 10, 0);
		
		mLayout1 = new LinearLayout(this);// 自定义的view
		mLayout1.setOrientation(LinearLayout.VERTICAL);
		mLayout1.setPadding(0, 15, 10, 0);
		
		imgLine = new ImageView(this);
		imgLine.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		imgLine.setBackgroundResource(R.drawable.local_popup_divider);
		
		
		mLayout2 = new LinearLayout(this);  //删除
		mLayout2.setOrientation(LinearLayout.VERTICAL);
		mLayout2.setPadding(10, 15, 10, 0);
		
		tv1= new TextView(this);
		tv1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		tv1.setText("重新设置");
		tv1.setTextColor(Color.WHITE);
		
		tv2= new TextView(this);
		tv2.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv2.setText("关闭任务");
		tv2.setTextColor(Color.WHITE);
		
		mLayout2.addView(tv2);
		mLayout1.addView(tv1);
		mLayout.addView(mLayout1);
		mLayout.addView(imgLine);
		mLayout.addView(mLayout2);
		popup = new PopupWindow(mLayout,
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		popup.setAnimationStyle(R.style.PopupAnimation);
		
		
		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				
			}
		});

		popup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.local_popup_bg));
		// The popup takes focus, so it receives key events while it is shown.
		popup.setFocusable(true);
		popup.update();
	}
	
	/**
	 *  查询数据库的内容 
	 */
	public void selectFromDB(){
		// A new helper is opened on each read and kept in dbHelper for delete to use later.
		dbHelper = new SQLiteHelper(ZDaojiaset.this,
				"stock.db", null, SQLiteHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
		// Rows come from the helper's select; the cursor and the writable handle opened above are
		// both closed once the loop ends.
		cursor = dbHelper.select();
		// On an empty cursor, isAfterLast is already true, so the loop is skipped and
		// storedStocks stays empty.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Every column of the row is copied into a fresh ZStockNews1, including alertState,
			// the two alert limits and finishTime, which the adapter reads.
			int id = cursor.getInt(cursor.getColumnIndex(ZStockNews.ID));
			String code = cursor.getString(cursor.getColumnIndex("code"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String city = cursor.getString(cursor.getColumnIndex("city"));
			String stype = cursor.getString(cursor.getColumnIndex("stype"));
			String zuixin = cursor.getString(cursor
					.getColumnIndex("zuixin"));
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
			String ordertime = cursor.getString(cursor.getColumnIndex("ordertime"));
			String alertState = cursor.getString(cursor.getColumnIndex("alertState"));
			String alertMaxPrice = cursor.getString(cursor.getColumnIndex("alertMaxPrice"));
			String alertMinPrice = cursor.getString(cursor.getColumnIndex("alertMinPrice"));
			String finishTime = cursor.getString(cursor.getColumnIndex("finishTime"));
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
			zStockNews1.setFinishTime(finishTime);
			// Appending in cursor order fixes both the order of codes and the meaning of each list
			// position.
			storedStocks.add(zStockNews1);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
	}

}
