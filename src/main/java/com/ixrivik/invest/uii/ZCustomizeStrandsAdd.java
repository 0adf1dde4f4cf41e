/*
 * Lets the user search stocks by keyword and add one to a list stored in stock.db. The search
 * button sends request 29 with the typed text through RequestDispatch. On success, the returned
 * string is parsed into parallel lists of names, shown by ZCustomizeStrandsAddAdapter, and links.
 * Tapping a row opens a one-item dialog whose choice sends request 31 with that row's link.
 * Success for 31 looks for the first returned stock's code in stock.db and, when it is absent,
 * adds it to DataStore's list, inserts it, and starts NewestService and Newest2Service.
 */
package com.ixrivik.invest.uii;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrivik.invest.model.RequestCallBack;
import com.ixrivik.invest.model.RequestDispatch;
import com.ixrivik.invest.model.domain.ZStockNews;
import com.ixrivik.invest.service.Newest2Service;
import com.ixrivik.invest.service.NewestService;
import com.ixrivik.invest.sqllite.SQLiteHelper;
import com.ixrivik.invest.uii.ActionInterface.Refresh;
import com.ixrivik.invest.uii.util.DataStore;
import com.ixrivik.invest.uii.util.UItools;
import com.ixrivik.invest.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** 
* 功能：添加个股
**/


public class ZCustomizeStrandsAdd extends BaseActivity implements
RequestCallBack, View.OnClickListener,Refresh {
	
	private EditText search_input;
	private ImageButton searchBut;
	
	private ListView lv;
	private ZCustomizeStrandsAddAdapter adapter;
	private SQLiteHelper dbHelper;
	private SQLiteDatabase db;
	private Cursor cursor;
	/**
	 * Names shown as list rows; contentlink holds the link for the same index, and both are
	 * cleared at the start of each request 29 result.
	 */
	private ArrayList<String> content = new ArrayList<String>(); 
	/**
	 * Replaced by the list delivered for request 31; only its first element is checked and stored.
	 */
	private ArrayList<ZStockNews> detaillist = new ArrayList<ZStockNews>(); 
	private ArrayList<String> contentlink = new ArrayList<String>();
	private String keyword="";
  
 
	
	void initWindow() {
		setContentView(R.layout.zcustomizestrandsadd);
		
		search_input = (EditText)findViewById(R.id.search_input);
		searchBut = (ImageButton)findViewById(R.id.searchBut);
		lv = (ListView)findViewById(R.id.lv);
		searchBut.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// The field is read at click time, and its text, empty or not, is passed to
				// getStockNews.
				keyword = search_input.getText().toString();
				getStockNews(keyword);
			}
			
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The row position goes to the dialog so it can pick the matching entry of
				// contentlink.
				showDialog(position, view);

			}
		});
	
		
	}

	@Override
	void initData() {

	}

	void setListen() {

	}

	void setTitle() {
		// The parent is looked up by this activity's name, and the left title button switches back
		// to it; an exception there is only printed.
		parentActivityName = ActivityManageHelp.getInstance()
				.getParentActivity("ZCustomizeStrandsAdd");
		title_left.setOnClickListener(new android.view.View.OnClickListener() {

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
		title_right.setVisibility(View.GONE);

	}

	public void fail(int requestType, Object extraInfos) {
		// Every failure is reported with code 1024 and the raw extraInfos, whatever the request
		// type.
		requestFail(1024, extraInfos);

	}

	public void success(int requestType, Object extraInfos) {
		switch(requestType){
		case 29:
			content.clear();
			contentlink.clear();
			if (extraInfos != null) {
			     String strResult = (String) extraInfos;

				// 取引号内内容：记录以;分隔，字段以,分隔
				strResult = strResult.substring(strResult.indexOf("\""),
						strResult.lastIndexOf("\""));
				// The substring keeps the first double quote but stops before the last one, and
				// this line strips the remaining quote. For example, x="1,2,3,L1,N1;1,2,3,L2,N2;"
				// becomes 1,2,3,L1,N1;1,2,3,L2,N2; here. A response with no double quote makes
				// both indexOf calls return -1, and substring throws.
				strResult = strResult.replaceAll("\"", "");
				
				if(!strResult.equals("")){
					// The loop below runs Utilities.count times over rows, taking field 4 as the
					// name and field 3 as the link. In the example above that gives N1, N2 and L1,
					// L2. A record with fewer than five fields throws
					// ArrayIndexOutOfBoundsException.
					int count = Utilities.count(strResult.toString(), ";");
					
					ArrayList<String[]> rows = new ArrayList<String[]>();
		       
					for (String record : strResult.split(";")) {
						String[] fields = record.split(",");
						
						rows.add(fields);
					}
					for (int j = 0; j < count; j++) {
						content.add(rows.get(j)[4]);
						contentlink.add(rows.get(j)[3]);
					}
					// The adapter is built and set through runOnUiThread, so the ListView is
					// changed on the UI thread whichever thread calls success.
					runOnUiThread(new Runnable() {

						public void run() {

							adapter = new ZCustomizeStrandsAddAdapter(
									ZCustomizeStrandsAdd.this, content);

							lv.setAdapter(adapter);
						}
					});
				}else{
					BaseActivity.getInstance().requestFail(1024, "未查询到相关股票");	
				}
								
			} else {
				BaseActivity.getInstance().requestFail(1024, "获取股票异常");
			}
			// notifyUI runs for request 29 on every path: rows found, empty text, or null result.
			BaseActivity.getInstance().notifyUI(requestType);
			break;
		case 31:
			detaillist.clear();
			if(extraInfos != null){
				// The result is cast unchecked to a ZStockNews list; an empty list makes the
				// get(0) calls below throw IndexOutOfBoundsException.
				detaillist=(ArrayList<ZStockNews>) extraInfos;
				// stock.db is opened writable at SQLiteHelper.DB_VERSION and walked row by row
				// through dbHelper.select() to look for the same code.
				dbHelper = new SQLiteHelper(this,"stock.db",null,
						SQLiteHelper.DB_VERSION); 
				db = dbHelper.getWritableDatabase();
				cursor = dbHelper.select();
				cursor.moveToFirst();
				while(cursor.isAfterLast() == false){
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
					
					// On a match, a toast, closing the progress dialog and notifyUI(31) are posted
					// to the UI thread. The method then returns without inserting, without
					// starting the services and without reaching db.close.
					if( detaillist.get(0).getCode().trim().equals(code)){	
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(ZCustomizeStrandsAdd.this, "您已添加该股票", Toast.LENGTH_LONG).show();
								UItools.closeProgress(pdialog);
								BaseActivity.getInstance().notifyUI(31);
							}
						});			
						return;
					}
					cursor.moveToNext();
				}
				// The stock goes into DataStore's list before the table insert. The insert takes
				// each bean field trimmed, then the getTime stamp and the fixed values "1",
				// "empty" and "empty".
				DataStore.getInstance().getZStockNewsList().add(detaillist.get(0));
				dbHelper.insert(detaillist.get(0).getCode().trim(), detaillist.get(0).getName().trim(), detaillist.get(0).getCity().trim(), detaillist.get(0).getStype().trim(), detaillist.get(0).getZuixin().trim(), detaillist.get(0).getZuoshou().trim(), detaillist.get(0).getJinkai().trim(), detaillist.get(0).getZuidi().trim(), detaillist.get(0).getZuigao().trim(), detaillist.get(0).getZhangdiee().trim(),detaillist.get(0).getZhangdiefu().trim(), detaillist.get(0).getMairujia().trim(), detaillist.get(0).getMaichujia().trim(), detaillist.get(0).getChengjiaoliang().trim(), detaillist.get(0).getChengjiaoe().trim(), detaillist.get(0).getTime_image().trim(), detaillist.get(0).getDay_k_image().trim(), detaillist.get(0).getWeek_k_image().trim(), detaillist.get(0).getMonth_k_image().trim(),detaillist.get(0).getUpdatetime().trim(),detaillist.get(0).getOpen().trim(),this.getTime(),"1","empty","empty");
				// Both services are started only after a new stock has been inserted.
				startService(new Intent(this, NewestService.class));
				startService(new Intent(this, Newest2Service.class));
				db.close();
					BaseActivity.getInstance().notifyUI(31);	
			}else{
				BaseActivity.getInstance().requestFail(1024, "获取股票详情异常");
				BaseActivity.getInstance().notifyUI(31);
			}
			break;
		}
		
	
	     			
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, any database opened by request 31 is closed, and the key still goes on to the
		// superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(db!=null)
			db.close();
				
		}
		
		return super.onKeyDown(keyCode, event);
	}
	


	public void refresh() {
		
	}

	public void onClick(View v) {
		
	}
	
	 /**
	  * Returns the current local time as fourteen digits from year to second; success passes it to
	  * dbHelper.insert.
	  */
	 public String getTime() {  
			// 定义显示样式  
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");  
	        // 获取当前时间  
	        Date currentTime = new Date();  
	        // 调用Format方法格式化当前时间  
	        return formatter .format(currentTime); 
	    } 
	 /**
	  * position is the clicked row and picks the link at the same index. The only item, index 0,
	  * triggers request 31.
	  */
	 public void showDialog(final int position, View view){			
			new AlertDialog.Builder(ZCustomizeStrandsAdd.this)  
			.setTitle("请选择操作：")
			 .setItems(new String[]{"添加"}, new DialogInterface.OnClickListener(){  
				  	public void onClick(DialogInterface dialog,int which) {
				  		switch (which) {
						case 0:
							// content and contentlink are filled in the same loop and order, so
							// the tapped position picks that row's own link.
							String link = contentlink.get(position);
							addStockNews(link);
							break;
						}
				  		
					}  
      })  
     .show();
			
		}
	private void getStockNews(String keyword){
		// Progress is shown first; the answer comes back to success or fail with request type 29.
		showProgress();
		String[] params = { keyword };
		RequestDispatch.getInstance().request(
				29, params, this, true);
	}
	private void addStockNews(String link){
		// The link from the tapped row is the only parameter; its result reaches success or fail
		// as request type 31.
		showProgress();
		String[] params = { link };
		RequestDispatch.getInstance().request(
				31, params, this, true);
	}


	public void showAnalystList() {
		
	}

}
