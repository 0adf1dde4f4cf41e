/*
 * Binds each row of the price-alert list from two lists read by the same index. quotes supplies
 * the name, the latest price and the change that picks the price color and arrow image;
 * storedStocks supplies the alert state, the limits and the finish time. The row count comes from
 * quotes, so storedStocks must hold at least as many entries as quotes. getQuotes lets the
 * activity read the same quote list when a row is tapped.
 */
package com.ixrivik.invest.uii;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivik.invest.model.domain.ZStockNews;
import com.ixrivik.invest.model.domain.ZStockNews1;

import java.util.ArrayList;

class ZDaojiasetAdapter extends BaseAdapter{
	private ArrayList<ZStockNews> quotes;
	private ArrayList<ZStockNews1> storedStocks;
	/**
	 * Set by setSelectPosition and reset to 0 by setQuotes; getView never reads it.
	 */
	private int selectPosition;
	private LayoutInflater inflater;
	private Context myContext;

	public int getSelectPosition() {
		return selectPosition;
	}
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
	public ArrayList<ZStockNews> getQuotes() {
		return quotes;
	}
	
	public void setQuotes(ArrayList<ZStockNews> quotes) {
		this.quotes = quotes;
		selectPosition = 0;
	}
	/**
	 * Only the three-argument constructor sets storedStocks, which getView reads for every row.
	 */
	public ZDaojiasetAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	public ZDaojiasetAdapter(Context context,ArrayList<ZStockNews> _quotes,ArrayList<ZStockNews1> _storedStocks) {
		this.quotes = _quotes;
		this.storedStocks = _storedStocks;
		inflater = LayoutInflater.from(context);
		this.myContext = context;
	}

	@Override
	public int getCount() {
		return quotes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a stock; callers reach the data through
		// getQuotes.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds one row: name and latest price come from quotes, state and limits from storedStocks
	 * at the same position. The sign of the trimmed zhangdiee picks the price color and arrow:
	 * "0.12" gets color -3534575 with strandsimg1, "-0.35" gets -16669399 with strandsimg2, and
	 * "0.00" gets black with strandsimg3. Float.parseFloat throws NumberFormatException on a
	 * non-numeric change.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View view = inflater.inflate(R.layout.zdaojiasetadapteritem, null);
		
		// Odd positions get list_item_bg1 and even ones list_item_bg2, so position 3 uses bg1 and
		// position 4 uses bg2.
		if (position % 2 ==1) {
			view.setBackgroundResource(R.drawable.list_item_bg1);
		} else {
			view.setBackgroundResource(R.drawable.list_item_bg2);
		}
		
		((TextView)view.findViewById(R.id.category_item_name)).setText(quotes.get(position).getName().trim());
		((TextView)view.findViewById(R.id.category_item_1)).setText(quotes.get(position).getZuixin().trim());
		// Alert state "1" means not started, "0" running and "2" finished. Only "2" shows
		// finishTime, and any other value leaves the state text as inflated.
		if (storedStocks.get(position).getAlertState().trim().equals("1")) {
			((TextView)view.findViewById(R.id.state)).setText("任务未开启");
			view.findViewById(R.id.finishtime).setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.state)).setTextColor(Color.BLACK);
		} else if (storedStocks.get(position).getAlertState().trim().equals("0")) {
			((TextView)view.findViewById(R.id.state)).setText("任务启动中");
			// The running state uses the same color int as a rising price.
			view.findViewById(R.id.finishtime).setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.state)).setTextColor(-3534575);
		} else if (storedStocks.get(position).getAlertState().trim().equals("2")) {
			((TextView)view.findViewById(R.id.state)).setText("任务结束");
			view.findViewById(R.id.finishtime).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.finishtime)).setText(storedStocks.get(position).getFinishTime());
			((TextView)view.findViewById(R.id.state)).setTextColor(Color.BLACK);
		}
		// The "empty" marker, which delete in the activity writes, means no limit and shows 未设置.
		// Any other value is shown with its (上限) or (下限) tag.
		if (storedStocks.get(position).getAlertMaxPrice().trim().equals("empty")) {
			((TextView)view.findViewById(R.id.max)).setText("未设置");
		} else {
			((TextView)view.findViewById(R.id.max)).setText(storedStocks.get(position).getAlertMaxPrice().trim() + "(上限)");
		}
		
		if (storedStocks.get(position).getAlertMinPrice().equals("empty")) {
			((TextView)view.findViewById(R.id.min)).setText("未设置");
		} else {
			((TextView)view.findViewById(R.id.min)).setText(storedStocks.get(position).getAlertMinPrice().trim() + "(下限)");
		}
		
		//涨跌额和涨跌幅的逻辑
		if (Float.parseFloat(quotes.get(position).getZhangdiee().trim()) >0) {
			((TextView)view.findViewById(R.id.category_item_1)).setTextColor(-3534575);
			((ImageView)view.findViewById(R.id.strandsimg)).setImageResource(R.drawable.strandsimg1);
		}else if(Float.parseFloat(quotes.get(position).getZhangdiee().trim()) < 0){
			((TextView)view.findViewById(R.id.category_item_1)).setTextColor(-16669399);
			((ImageView)view.findViewById(R.id.strandsimg)).setImageResource(R.drawable.strandsimg2);
		}else{
			((TextView)view.findViewById(R.id.category_item_1)).setTextColor(Color.BLACK);
			((ImageView)view.findViewById(R.id.strandsimg)).setImageResource(R.drawable.strandsimg3);
		}
		
		return view;
	}


}
