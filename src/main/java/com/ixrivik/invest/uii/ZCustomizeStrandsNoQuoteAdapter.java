/*
 * Lists stocks by name with a rank icon and alternating row backgrounds, tagging each row with its
 * trimmed code so a click handler can read the code from the view. The list is held by reference
 * and read on every getCount and getView call; selectPosition is only stored and returned here,
 * for callers to track the chosen row.
 */
package com.ixrivik.invest.uii;

import android.content.Context;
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
class ZCustomizeStrandsNoQuoteAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	
	/**
	 * getCount reads this list directly. It must be supplied by the two-argument constructor or
	 * setStocks before attaching.
	 */
	private ArrayList<ZStockNews1> stocks;
	/**
	 * Set only by the two-argument constructor and not read anywhere in this class.
	 */
	private Context myContext;
	//记录选中的position
	private int selectPosition;
	/**
	 * Starts at 0; the setter accepts any value without a range check.
	 */
	public int getSelectPosition() {
		return selectPosition;
	}
	
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
	public ArrayList<ZStockNews1> getStocks() {
		return stocks;
	}
	/**
	 * Setting a new list resets the selection to 0, keeping it inside the new range.
	 */
	public void setStocks(ArrayList<ZStockNews1> stocks) {
		this.stocks = stocks;
		this.selectPosition = 0;
	}
	/**
	 * 构造方法1
	 * @param context  Context
	 */
	public ZCustomizeStrandsNoQuoteAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * 构造方法2
	 * @param context  Context
	 * @param _stocks  ZStockNews1  List
	 */
	public ZCustomizeStrandsNoQuoteAdapter(Context context,
			ArrayList<ZStockNews1> _stocks) {
		stocks = _stocks;
		this.inflater = LayoutInflater.from(context);
		myContext  = context;
	}
	public int getCount() {
		return stocks.size();
	}


		
	/**
	 * This yields the position, not the stock item.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is inflated anew. convertView is not reused.
		View rowView = inflater.inflate(R.layout.zcustomizestrandsitem, null);
        
        // Odd positions get bg1 and even ones bg2: row 0 is bg2, row 1 is bg1.
        if(position%2==1){
            rowView.setBackgroundResource(R.drawable.list_item_bg1);
       }else{
    	   rowView.setBackgroundResource(R.drawable.list_item_bg2);
       }
		ImageView img = (ImageView)rowView.findViewById(R.id.strandsimg);
		// Rank decides the icon: row 0 gets strandsimg1, rows 1–2 get strandsimg2 and later rows
		// get strandsimg3.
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
			// Four or more rows: with six stocks, for example, rows 3 to 5 all get strandsimg3.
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
		
		
        // Only the name is shown. No price field is parsed, so rows with non-numeric prices still
        // render.
        TextView textView_item_name = (TextView) rowView.findViewById(R.id.category_item_name);
        // getName() must not return null, since trim is called on it; surrounding spaces are
        // dropped before display.
        textView_item_name.setText(stocks.get(position).getName().trim() + "");
        // The row tag is the trimmed stock code.
        rowView.setTag(stocks.get(position).getCode().trim());
        // The code tag sits on the row view, not on the name TextView, so listeners must read it
        // from the row.
        return rowView;
	}

}
