/*
 * Shows the stock codes stored in a local SQLite table and fetches their quotes through
 * RequestDispatch. initWindow reads the table into list through selectFromDB, then sends request
 * 34 with the stored codes, or request 33 with three fixed codes when the table is empty. success
 * stores the quotes and binds a quote adapter, while fail(34) binds the stored rows instead.
 * Tapping a row builds a fresh popup whose four entries are bound to that row's id, name, tag and
 * price. The move-to-top and delete entries write to the table, reload list and send request 34
 * again.
 */
package com.ixrivik.invest.uii;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivik.invest.dialog.ZAlertDialog;
import com.ixrivik.invest.dialog.ZStrandsDialog;
import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.ZStockNews;
import com.ixrivik.invest.model.domain.ZStockNews1;
import com.ixrivik.invest.service.AlertService;
import com.ixrivik.invest.service.Newest2Service;
import com.ixrivik.invest.service.NewestService;
import com.ixrivik.invest.sqllite.SQLiteHelper;
import com.ixrivik.invest.uii.ActionInterface.Refresh;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen for the user's own stock list. Rows are kept in the local "stock.db" table and read into
 * list. Live quotes from requests 33 and 34 go into quotes, and the screen shows those. A
 * row position is used as an index into both lists, so both must keep the same order.
 */
public class ZCustomizeStrands extends BaseActivity implements RequestCallBack,View.OnClickListener ,Refresh{
	private ListView lv;
	private ImageView remove;
	private ProgressBar widget_progressBar;// 进度条
	/**
	 * Replaced as a whole by each successful request 33 or 34, and the quote adapter is built over
	 * it, so a row position indexes it directly.
	 */
	private ArrayList<ZStockNews> quotes = new ArrayList<ZStockNews>();
	private ZCustomizeStrandsAdapter adapter;// 自定义适配器
	private ZCustomizeStrandsAdaptersql adaptersql;// 初始列表；
	/**
	 * Compared by identity in the row click handler to tell whether the rows on screen come from
	 * list or from quotes.
	 */
	private ZCustomizeStrandsNoQuoteAdapter noQuoteAdapter;// 初始列表；
	private RelativeLayout rl01;
	/**
	 * Reassigned to a fresh object for every row in selectFromDB, so entries in list are never the
	 * same instance.
	 */
	private ZStockNews1 zStockNews1;
	/**
	 * Rows in the order the cursor returns them; their ids are what the popup's update, delete and
	 * alert calls act on.
	 */
	private ArrayList<ZStockNews1> list = new ArrayList<ZStockNews1>();
	/**
	 * Rebuilt by initPopupMenu on every row tap, so mLayout1 to mLayout4 always belong to the
	 * popup now on screen.
	 */
	private PopupWindow popup;
	/**
	 * mLayout is the popup's whole row; mLayout1 is wired by toTop, mLayout2 by show, mLayout3 by
	 * delete and mLayout4 by alert.
	 */
	private LinearLayout mLayout,mLayout1,mLayout2,mLayout3,mLayout4;
	private ImageView imgLine,imgLine2,imgLine3,img1,img2,img3; // 图标
	private TextView tv1,tv2,tv3,tv4;
	/**
	 * dbHelper, db and cursor are replaced on each selectFromDB call, and db and cursor are closed
	 * before it returns.
	 */
	private SQLiteHelper dbHelper;
	private SQLiteDatabase db;
	private Cursor cursor;
	/**
	 * Trimmed codes from list, in the same order, rebuilt before each request 34.
	 */
	private String[] codes;

	@Override
	void initWindow() {
		this.setContentView(R.layout.zcustomizestrands);
		this.lv = (ListView) this.findViewById(R.id.lv);
		this.widget_progressBar = (ProgressBar) findViewById(R.id.widget_progressBar);
		this.remove = (ImageView) findViewById(R.id.remove);
		this.rl01 = (RelativeLayout) findViewById(R.id.rl01);
		// Down swaps the button image and up hides rl01; returning true consumes every touch, so
		// no click listener on remove ever fires.
		this.remove.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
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
		// Started each time the window is built, before any quotes are requested.
		startService(new Intent(this, AlertService.class));
		// selectFromDB only appends, so list is cleared first or rows would be doubled.
		list.clear();
		selectFromDB();
		if (list.size() >= 1) {
			codes = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				codes[i]=list.get(i).getCode().trim();
			}
			// This overload shows the progress bar; it is hidden again in success or fail once
			// request 34 answers.
			getStrandDetail(codes);
		} else {
			// 数据库为空时加载默认的三个指数
			getStrandDetail("sh000001", "sz399001","sh000300");
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Must run before toTop, delete, show and alert, because they set listeners on
				// layouts that this call creates; a new popup per tap lets each listener capture
				// the tapped row.
				initPopupMenu();
				// 显示窗口
				int[] location = new int[2];
				view.getLocationInWindow(location); // 获得在当前窗口中的绝对坐标
				// Placed 55 pixels right of the row's left edge and level with its top; for a row
				// at x = 0 the popup starts at x = 55.
				popup.showAtLocation(view, Gravity.TOP | Gravity.LEFT,
						location[0] + 55, location[1]);
				// Reloads the rows if list is empty, so the list.get(position) calls below have
				// something to index.
				if (list.size() == 0) {
					selectFromDB();
				}
				// getTime runs now, at the tap, so moving a row to the top stores the time the
				// popup opened, not the time the entry is pressed.
				toTop(list.get(position).getId(), view, getTime());
				delete(list.get(position).getId(), view, position);
				show(view.getTag().toString(), view);
				// After fail(34) the rows are the stored ones with no quotes, so their stored price
				// is passed.
				alert(list.get(position).getId(),list.get(position).getName()
						.trim(), (lv.getAdapter() == noQuoteAdapter ? list.get(position).getZuixin()
						: quotes.get(position).getZuixin()).trim(), view);
				
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sends request 33 for the fixed default codes without showing the progress bar; its success
	 * path also writes those codes into the table.
	 */
	private void getStrandDetail(String strand1, String strand2, String strand3) {
		String[] strands = { strand1, strand2, strand3 };
		RequestDispatch.getInstance().request(33, strands, this, true);
	}

	private void getStrandDetail(String[] strands) {
		this.widget_progressBar.setVisibility(View.VISIBLE);
		RequestDispatch.getInstance().request(34, strands, this, true);
	}
	/**
	 * The captured id and time are written by dbHelper.update, after which the table is reloaded
	 * so list and the next request 34 follow the new order.
	 */
	public void toTop(final long id, View view,final String time) {
		mLayout1.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dbHelper.update(id,time);
			list.clear();
			selectFromDB();
			if (list.size() >= 1) {
				codes = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					codes[i]=list.get(i).getCode().trim();
				}
				getStrandDetail(codes);
				startService(new Intent(ZCustomizeStrands.this, NewestService.class));
				startService(new Intent(ZCustomizeStrands.this, Newest2Service.class));
				// The popup is dismissed only when rows remain; with none, only the progress bar
				// is hidden.
				popup.dismiss();
			} else {
				widget_progressBar.setVisibility(View.GONE);// 隐藏进度条
			}
		}
		});
	}
	/**
	 * Removes the row by its database id, reloads list and, if rows remain, asks for quotes again
	 * in the new order.
	 */
	public void delete(final long id, View res,final int position) {
		mLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dbHelper.delete(id);
				list.clear();
				selectFromDB();
				if (list.size() >= 1) {
					codes = new String[list.size()];
					for (int i = 0; i < list.size(); i++) {
						codes[i]=list.get(i).getCode().trim();
					}
					getStrandDetail(codes);
				} else {
					// With no rows left the list view is hidden and no request is sent.
					lv.setVisibility(View.GONE);
					widget_progressBar.setVisibility(View.GONE);// 隐藏进度条
				}
				// Both services are started and the popup dismissed whether or not rows remain.
				startService(new Intent(ZCustomizeStrands.this, NewestService.class));
				startService(new Intent(ZCustomizeStrands.this, Newest2Service.class));
				popup.dismiss();
				}
			});
	}
	/**
	 * Opens ZStrandsDialog with the tapped row view's tag, converted to a string when the row was
	 * tapped.
	 */
	public void show(final String id, View res) {
		mLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					new ZStrandsDialog(ZCustomizeStrands.this,R.style.SearchDialog,id).show();
					popup.dismiss();
			}
			});
	}
	/**
	 * Opens ZAlertDialog with the id, name and price captured at the tap, so later quote updates
	 * do not change them.
	 */
	public void alert(final long id,final String name, final String price, View res) {
		mLayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ZAlertDialog(ZCustomizeStrands.this,R.style.SearchDialog,id,name,price).show();
				popup.dismiss();
		}
		});
}
	/**
	 * Sends request 29 with the single argument "0" after showProgress from the base class.
	 */
	private void getStockNews() {
		showProgress();
		RequestDispatch.getInstance().request(
				29, new String[] { "0" }, this,
				true);
	}


	@Override
	void setListen() {

	}

	@Override
	void setTitle() {
		// The parent screen is looked up under "AnalystList" once, and the left title button
		// returns to it; any exception while switching is printed and dropped.
		parentActivityName = ActivityManageHelp.getInstance().getParentActivity(
				"AnalystList");
		title_left.setOnClickListener(new View.OnClickListener() {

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
		title_name.setText("自选股");
		title_name.setTextSize(22);
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("添加");
		// The right title button switches to the "ZCustomizeStrandsAdd" screen, with exceptions
		// printed and dropped.
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					setCurrentActivity(
							"ZCustomizeStrandsAdd");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	void initData() {

	}

	@Override
	public void fail(int code, Object info) {
		// Only request 34 has a fallback; other codes are ignored.
		switch (code) {
		case 34:
			// Views may only be changed on the UI thread, so the adapter swap is posted through
			// runOnUiThread.
			ZCustomizeStrands.this.runOnUiThread(new Runnable() {
				public void run() {
					// The stored rows carry the values last saved in the table, so the screen
					// still shows something when quotes cannot be fetched.
					noQuoteAdapter = new ZCustomizeStrandsNoQuoteAdapter(
							ZCustomizeStrands.this, list);
					lv.setAdapter(noQuoteAdapter);// 为listview加载菜单
					widget_progressBar.setVisibility(View.GONE);// 隐藏进度条
				}
			});

			break;
		}

	}

	@Override
	public void success(int code, Object info) {
		switch (code) {
		case 33:
			// The cast assumes info is an ArrayList of ZStockNews; any other type throws
			// ClassCastException here.
			this.quotes = (ArrayList<ZStockNews>) info;
			// Stores the first three returned entries, one for each default code, or as many as came
			// back. All get the same current time as order time, so the table keeps the order shown,
			// alert state "1" and "empty" for both alert prices.
			String time = getTime();
			for (int i = 0; this.quotes != null && i < this.quotes.size() && i < 3; i++) {
				dbHelper.insert(this.quotes.get(i).getCode().trim(),
						this.quotes.get(i).getName().trim(),
						this.quotes.get(i).getCity().trim(),
						this.quotes.get(i).getStype().trim(),
						this.quotes.get(i).getZuixin().trim(),
						this.quotes.get(i).getZuoshou().trim(),
						this.quotes.get(i).getJinkai().trim(),
						this.quotes.get(i).getZuidi().trim(),
						this.quotes.get(i).getZuigao().trim(),
						this.quotes.get(i).getZhangdiee().trim(),
						this.quotes.get(i).getZhangdiefu().trim(),
						this.quotes.get(i).getMairujia().trim(),
						this.quotes.get(i).getMaichujia().trim(),
						this.quotes.get(i).getChengjiaoliang().trim(),
						this.quotes.get(i).getChengjiaoe().trim(),
						this.quotes.get(i).getTime_image().trim(),
						this.quotes.get(i).getDay_k_image().trim(),
						this.quotes.get(i).getWeek_k_image().trim(),
						this.quotes.get(i).getMonth_k_image().trim(),
						this.quotes.get(i).getUpdatetime().trim(),
						this.quotes.get(i).getOpen().trim(), time,
						"1","empty","empty");
			}
			// A null or empty result returns before the adapter is swapped, so the list keeps
			// whatever it showed before.
			if (this.quotes == null || this.quotes.size() < 1) {
				return;
			}
			ZCustomizeStrands.this.runOnUiThread(new Runnable() {
				public void run() {
					// A new adapter is built on each success rather than updating the old one, so
					// the view always shows the latest quotes object.
					adapter = new ZCustomizeStrandsAdapter(
							ZCustomizeStrands.this, quotes);
					lv.setAdapter(adapter);
					widget_progressBar.setVisibility(View.GONE);// 隐藏进度条
				}
			});
			
			break;
		case 34:
			// Unlike request 33, the stored-codes path writes nothing to the table and only
			// replaces what is shown.
			this.quotes = (ArrayList<ZStockNews>) info;
			if (this.quotes == null || this.quotes.size() < 1) {
				return;
			}
			ZCustomizeStrands.this.runOnUiThread(new Runnable() {
				public void run() {
					adapter = new ZCustomizeStrandsAdapter(
							ZCustomizeStrands.this, quotes);
					lv.setAdapter(adapter);
					widget_progressBar.setVisibility(View.GONE);// 隐藏进度条
				}
			});
			
			break;
		}

	}

	@Override
	public void refresh() {

	}

	public void showAnalystList() {
	}

	@Override
	public void onClick(View v) {

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the back key the field db is closed before the default handling runs.
			db.close();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initPopupMenu() {
		// Builds the popup row in the order mLayout1, divider, mLayout2, divider, mLayout4,
		// divider, mLayout3, so the delete entry sits last on screen.
		mLayout = new LinearLayout(this);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setPadding(10, 0, 10, 0);
		mLayout1 = new LinearLayout(this);
		mLayout1.setOrientation(LinearLayout.VERTICAL);
		mLayout1.setPadding(0, 15, 10, 0);
		imgLine = new ImageView(this);
		imgLine.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		imgLine.setBackgroundResource(R.drawable.local_popup_divider);
		imgLine2 = new ImageView(this);
		imgLine2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		imgLine2.setBackgroundResource(R.drawable.local_popup_divider);
		imgLine3 = new ImageView(this);
		imgLine3.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		imgLine3.setBackgroundResource(R.drawable.local_popup_divider);
		mLayout2 = new LinearLayout(this);
		mLayout2.setOrientation(LinearLayout.VERTICAL);
		mLayout2.setPadding(10, 15, 10, 0);
		mLayout3 = new LinearLayout(this);
		mLayout3.setOrientation(LinearLayout.VERTICAL);
		mLayout3.setPadding(10, 15, 0, 0);
		mLayout4 = new LinearLayout(this);
		mLayout4.setOrientation(LinearLayout.VERTICAL);
		mLayout4.setPadding(10, 15, 10, 0);
		tv1 = new TextView(this);
		tv1.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv1.setText("置顶");
		tv1.setTextColor(Color.WHITE);
		tv2 = new TextView(this);
		tv2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv2.setText("查看详情");
		tv2.setTextColor(Color.WHITE);
		tv4 = new TextView(this);
		tv4.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv4.setText("到价提醒");
		tv4.setTextColor(Color.WHITE);
		tv3 = new TextView(this);
		tv3.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv3.setText("删除");
		tv3.setTextColor(Color.WHITE);
		mLayout2.addView(tv2);
		mLayout1.addView(tv1);
		mLayout3.addView(tv3);
		mLayout4.addView(tv4);
		mLayout.addView(mLayout1);
		mLayout.addView(imgLine);
		mLayout.addView(mLayout2);
		mLayout.addView(imgLine2);
		mLayout.addView(mLayout4);
		mLayout.addView(imgLine3);
		mLayout.addView(mLayout3);
		// Sized to wrap its content, so the popup's width follows the four labels and their
		// padding.
		popup = new PopupWindow(mLayout, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 添加动画
		popup.setAnimationStyle(R.style.PopupAnimation);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		popup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.local_popup_bg));
		// Focusable, so the popup takes key input such as back ahead of the activity.
		popup.setFocusable(true);
		popup.update();
	}
	public String getTime() {
		// The 14-digit pattern is zero-padded from year down to second, so comparing two of these
		// strings as text gives the same order as their times.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");      
		Date currentTime = new Date(); 
		return formatter.format(currentTime);
	}
	public void selectFromDB() {
		// Reassigns dbHelper, which the popup handlers later use for update and delete, so they
		// always use the helper from the last reload.
		dbHelper = new SQLiteHelper(ZCustomizeStrands.this, "stock.db", null,
				SQLiteHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
		cursor = dbHelper.select();
		// On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and list stays as it was.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Columns are found by name with getColumnIndex; the id column's name comes from
			// ZStockNews.ID, the rest are literal names.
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
			String ordertime = cursor.getString(cursor.getColumnIndex("ordertime"));
			String alertState = cursor.getString(cursor.getColumnIndex("alertState"));
			String alertMaxPrice = cursor.getString(cursor.getColumnIndex("alertMaxPrice"));
			String alertMinPrice = cursor.getString(cursor.getColumnIndex("alertMinPrice"));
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
			// Rows are appended, never replaced, so callers clear list before reloading.
			list.add(zStockNews1);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds one menu entry with id 1, the id that onOptionsItemSelected checks.
		menu.add(0, 1, 0, "欢迎您给我提出宝贵的建议(feedback@mail.example)");  
		 return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case 1:
			Uri emailUri = Uri.parse("mailto:feedback@mail.example");  
		      // ACTION_SENDTO with a mailto Uri limits the choice of handlers to mail apps.
		      Intent returnIt = new Intent(Intent.ACTION_SENDTO, emailUri);  
		      startActivity(returnIt); 
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
