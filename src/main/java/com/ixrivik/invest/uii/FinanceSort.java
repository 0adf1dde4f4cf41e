/*
 * Offers a fixed menu of nine finance news categories. Choosing one stores the category name and
 * its RSS feed address in DataStore, then switches to a news-list screen. initData builds the nine
 * rows, each a map with the single key "category_item_name", and hands them to ZCategoryAdapter.
 * setListen maps each tapped position back to the same category. The first three open "QQNewsList"
 * and the other six open "ZJNewsList", so both lists must stay in the same order.
 */
package com.ixrivik.invest.uii;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrivik.invest.uii.adapter.ZCategoryAdapter;
import com.ixrivik.invest.uii.util.DataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FinanceSort extends BaseActivity {

	private ListView financeSortList;
	private ZCategoryAdapter adapter;

	@Override
	void initWindow() {
		setContentView(R.layout.financesort);
		financeSortList = (ListView) findViewById(R.id.financesortlist);
	}

	@Override
	void setListen() {
		// Positions are fixed indexes into the row order built in initData. Adding, removing or
		// reordering a row there must be repeated here, or a tap opens the wrong feed. Positions
		// outside 0 to 8 do nothing.
		financeSortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch(position){
				//国内财经 http://finance.qq.com/financenews/domestic/rss_domestic.xml
				case 0:
					// The name and address are set before the switch so they are already in
					// DataStore when the next screen opens. A failed switch is only logged, and
					// the user stays on this menu.
					DataStore.getInstance().setFinanceSortName("国内财经");
					DataStore.getInstance().setFinanceSortUrl("http://finance.qq.com/financenews/domestic/rss_domestic.xml");
					try {
						setCurrentActivity("QQNewsList");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				//国际财经 http://finance.qq.com/financenews/international/rss_international.xml
				case 1:
					DataStore.getInstance().setFinanceSortName("国际财经");
					DataStore.getInstance().setFinanceSortUrl("http://finance.qq.com/financenews/international/rss_international.xml");
					try {
						setCurrentActivity("QQNewsList");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				//金融市场 http://finance.qq.com/financenews/jinrongshichang/rss_jinrongshichang.xml
				case 2:
					DataStore.getInstance().setFinanceSortName("金融市场");
					DataStore.getInstance().setFinanceSortUrl("http://finance.qq.com/financenews/jinrongshichang/rss_jinrongshichang.xml");
					try {
						setCurrentActivity("QQNewsList");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				//股票频道 http://rss.cnfol.com/stock.xml
				case 3:
					// Categories 3 to 8 switch to "ZJNewsList" rather than "QQNewsList", but they
					// fill the same two DataStore fields.
					DataStore.getInstance().setFinanceSortName("股票频道");
					DataStore.getInstance().setFinanceSortUrl("http://rss.cnfol.com/stock.xml");
					try {
						setCurrentActivity("ZJNewsList");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				//港股频道 http://rss.cnfol.com/hkstock.xml
				case 4:
					DataStore.getInstance().setFinanceSortName("港股频道");
					DataStore.getInstance().setFinanceSortUrl("http://rss.cnfol.com/hkstock.xml");
					try {
						setCurrentActivity("ZJNewsList");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				//基金频道 http://rss.cnfol.com/fund.xml
				case 5:
					DataStore.getInstance().setFinanceSortName("基金频道");
					DataStore.getInstance().setFinanceSortUrl("http://rss.cnfol.com/fund.xml");
					try {
						setCurrentActivity("ZJNewsList");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				//债券频道 http://rss.cnfol.com/bond.xml
				case 6:
					DataStore.getInstance().setFinanceSortName("债券频道");
					DataStore.getInstance().setFinanceSortUrl("http://rss.cnfol.com/bond.xml");
					try {
						setCurrentActivity("ZJNewsList");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				//期货频道 http://rss.cnfol.com/futures.xml
				case 7:
					DataStore.getInstance().setFinanceSortName("期货频道");
					DataStore.getInstance().setFinanceSortUrl("http://rss.cnfol.com/futures.xml");
					try {
						setCurrentActivity("ZJNewsList");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				//外汇频道 http://rss.cnfol.com/forex.xml
				case 8:
					DataStore.getInstance().setFinanceSortName("外汇频道");
					DataStore.getInstance().setFinanceSortUrl("http://rss.cnfol.com/forex.xml");
					try {
						setCurrentActivity("ZJNewsList");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
	}

	@Override
	void setTitle() {
		// The parent is looked up under this screen's name, and the back button switches to it. A
		// failure is only printed.
		parentActivityName = ActivityManageHelp.getInstance().getParentActivity(
				"FinanceSort");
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
		title_name.setText("财经资讯");
		title_right.setVisibility(View.GONE);
	}

	@Override
	void initData() {
		// One map per row, in display order. That order is what the position switch in setListen
		// relies on.
		ArrayList<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
				
		Map<String, Object> key_value1 = new HashMap<String, Object>();
		key_value1.put("category_item_name", "国内财经");
		contents.add(key_value1);
		
		Map<String, Object> key_value2 = new HashMap<String, Object>();
		key_value2.put("category_item_name", "国际财经");
		contents.add(key_value2);
		
		Map<String, Object> key_value3 = new HashMap<String, Object>();
		key_value3.put("category_item_name", "金融市场");
		contents.add(key_value3);
		
		Map<String, Object> key_value4 = new HashMap<String, Object>();
		key_value4.put("category_item_name", "股票频道");
		contents.add(key_value4);
		
		Map<String, Object> key_value5 = new HashMap<String, Object>();
		key_value5.put("category_item_name", "港股频道");
		contents.add(key_value5);
		
		Map<String, Object> key_value6 = new HashMap<String, Object>();
		key_value6.put("category_item_name", "基金频道");
		contents.add(key_value6);
		
		Map<String, Object> key_value7 = new HashMap<String, Object>();
		key_value7.put("category_item_name", "债券频道");
		contents.add(key_value7);
		
		Map<String, Object> key_value8 = new HashMap<String, Object>();
		key_value8.put("category_item_name", "期货频道");
		contents.add(key_value8);
		
		Map<String, Object> key_value9 = new HashMap<String, Object>();
		key_value9.put("category_item_name", "外汇频道");
		contents.add(key_value9);
		
		// The adapter gets the list view as well as the row data.
		adapter = new ZCategoryAdapter(this, financeSortList, contents);
		financeSortList.setAdapter(adapter);		
	}

}
