/*
 * Turns an ArrayList of ZStockNews1 beans into list rows, in the same way ZCustomizeStrandsAdapter
 * does for ZStockNews. For each position, getView inflates the zcustomizestrandsitem layout, sets
 * an alternating background and a position-based rank image, and fills the name and three figures
 * from the bean. It colors the figures by the sign of the parsed change and percent, then stores
 * the trimmed code as the row tag. The list is held by reference and read by getCount, getView and
 * getStocks. selectPosition is kept only for callers and goes back to 0 on each setStocks.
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

import com.ixrivik.invest.model.domain.ZStockNews1;

import java.util.ArrayList;

/** 
 * 功能：自选股adapter
 */
class ZCustomizeStrandsAdaptersql extends BaseAdapter {
	private LayoutInflater inflater;
	
	/**
	 * getCount reads this list. Set it through the two-argument constructor or setStocks
	 * before the adapter is used.
	 */
	private ArrayList<ZStockNews1> stocks;
	private Context myContext;
	//记录选中的position
	private int selectPosition;
	public int getSelectPosition() {
		return selectPosition;
	}
	
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
	public ArrayList<ZStockNews1> getStocks() {
		return stocks;
	}
	public void setStocks(ArrayList<ZStockNews1> stocks) {
		this.stocks = stocks;
		// Replacing the list also moves the stored selection back to the first row.
		this.selectPosition = 0;
	}
	/**
	 * 构造方法1
	 * @param context  Context
	 */
	public ZCustomizeStrandsAdaptersql(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * 构造方法2
	 * @param context  Context
	 * @param _stocks  ZStockNews1  List
	 */
	public ZCustomizeStrandsAdaptersql(Context context,
			ArrayList<ZStockNews1> _stocks) {
		stocks = _stocks;
		this.inflater = LayoutInflater.from(context);
		// myContext is assigned here only; after the one-argument constructor it stays null.
		myContext  = context;
	}
	public int getCount() {
		return stocks.size();
	}


		
	/**
	 * The position itself is returned instead of the ZStockNews1 item. Look the item up in
	 * getStocks.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		// The id equals the position, so it follows the row's place, not the bean.
		return position;
	}
	


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row without a parent, so nothing from an earlier row's
		// styling is carried over.
		View rowView = inflater.inflate(R.layout.zcustomizestrandsitem, null);
        
        // Odd positions use list_item_bg1 and even positions use list_item_bg2: row 0 gets bg2,
        // row 1 gets bg1, row 2 gets bg2 again.
        if(position%2==1){
            rowView.setBackgroundResource(R.drawable.list_item_bg1);
       }else{
    	   rowView.setBackgroundResource(R.drawable.list_item_bg2);
       }
		ImageView img = (ImageView)rowView.findViewById(R.id.strandsimg);
		// Whatever the list size, the result depends only on position: row 0 shows strandsimg1,
		// rows 1 and 2 show strandsimg2, and row 3 onward shows strandsimg3. For four rows that
		// gives 1, 2, 2, 3.
		if(stocks.size()==1){
			img.setBackgroundResource(R.drawable.strandsimg1);
		}else if(stocks.size()==2){
			if(position == 0){
				img.setBackgroundResource(R.drawable.strandsimg1);
			}else{
				img.setBackgroundResource(R.drawable.strandsimg2);
			}
			
		}else if(stocks.size()==3){
			if(position == 0){
				img.setBackgroundResource(R.drawable.strandsimg1);
			}else if(position == 1){
				img.setBackgroundResource(R.drawable.strandsimg2);
			}else if(position == 2){
				img.setBackgroundResource(R.drawable.strandsimg2);
			}
		}else{
			if(position == 0){
				img.setBackgroundResource(R.drawable.strandsimg1);
			}else if(position == 1){
				img.setBackgroundResource(R.drawable.strandsimg2);
			}else if(position == 2){
				img.setBackgroundResource(R.drawable.strandsimg2);
			}else{
				img.setBackgroundResource(R.drawable.strandsimg3);
			}
			
		}
		
		
        TextView textView_item_name = (TextView) rowView.findViewById(R.id.category_item_name);
        // The getters' values are trimmed before being shown, and a null value throws
        // NullPointerException at trim.
        textView_item_name.setText(stocks.get(position).getName().trim() + "");
        
        TextView textView_item_1 = (TextView) rowView
                .findViewById(R.id.category_item_1);
        textView_item_1.setText(stocks.get(position).getZuixin().trim());
        TextView textView_item_2 = (TextView) rowView
        	.findViewById(R.id.category_item_2);
        textView_item_2.setText(stocks.get(position).getZhangdiee().trim());
        TextView textView_item_3 = (TextView) rowView
        	.findViewById(R.id.category_item_3);
        textView_item_3.setText(stocks.get(position).getZhangdiefu().trim());
        // The number is parsed from the same trimmed text placed in category_item_2. Text that is
        // not a number makes Float.parseFloat throw NumberFormatException. An empty zhangdiefu
        // makes the substring(0, -1) below throw.
        float change = Float.parseFloat(stocks.get(position).getZhangdiee().trim());
        // 涨跌幅末尾带%，去掉后再解析
        float changePercent = Float.parseFloat(stocks.get(position).getZhangdiefu().trim().substring(0, stocks.get(position).getZhangdiefu().trim().length()-1));
        // The sign of change colors category_item_1 and category_item_2 together. For example,
        // 0.45 gives 0xffca1111, -0.45 gives 0xff01a529, and 0 gives black. A zhangdiefu of
        // "2.10%" parses as 2.10 once its last character is removed.
        if(change > 0){
        	((TextView)rowView.findViewById(R.id.category_item_2)).setTextColor(0xffca1111);
        	((TextView)rowView.findViewById(R.id.category_item_1)).setTextColor(0xffca1111);
        }else if(change < 0){
        	((TextView)rowView.findViewById(R.id.category_item_2)).setTextColor(0xff01a529);
        	((TextView)rowView.findViewById(R.id.category_item_1)).setTextColor(0xff01a529);
        }else{
        	((TextView)rowView.findViewById(R.id.category_item_2)).setTextColor(Color.BLACK );
        	((TextView)rowView.findViewById(R.id.category_item_1)).setTextColor(Color.BLACK );
        }
        // The percent figure is colored from changePercent alone, so it can differ from the other
        // two figures if the signs disagree.
        if(changePercent > 0){
        	((TextView)rowView.findViewById(R.id.category_item_3)).setTextColor(0xffca1111);
        }else if(changePercent < 0){
        	((TextView)rowView.findViewById(R.id.category_item_3)).setTextColor(0xff01a529);
        }else{
        	((TextView)rowView.findViewById(R.id.category_item_3)).setTextColor(Color.BLACK );
        }
        // The row view carries the trimmed code as its tag, readable through getTag by whoever
        // holds the view.
        rowView.setTag(stocks.get(position).getCode().trim());
        return rowView;
	}

}
