/*
 * Builds the rows of a stock list from an ArrayList of ZStockNews beans, which it holds by
 * reference. getView inflates zcustomizestrandsitem for a position, alternates the row background,
 * and picks a rank image from the position. It then writes the name and three figures, colors the
 * figures by the sign of the parsed change values, and tags the row with the trimmed code.
 * getCount, getView and the stocks accessors all read the same list. selectPosition is only stored
 * and returned here, and setStocks sets it back to 0.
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

import java.util.ArrayList;

/** 
 * 功能：自选股adapter
 */
class ZCustomizeStrandsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	
	/**
	 * Rows come straight from this list. getCount reads it, so the two-argument constructor or
	 * setStocks must set it before the adapter is attached to a list.
	 */
	private ArrayList<ZStockNews> stocks;
	private Context myContext;
	//记录选中的position
	private int selectPosition;
	public int getSelectPosition() {
		return selectPosition;
	}
	
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
	public ArrayList<ZStockNews> getStocks() {
		return stocks;
	}
	public void setStocks(ArrayList<ZStockNews> stocks) {
		this.stocks = stocks;
		// Swapping in a new list puts the stored selection back on the first row.
		this.selectPosition = 0;
	}
	/**
	 * 构造方法1
	 * @param context  Context
	 */
	public ZCustomizeStrandsAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * 构造方法2
	 * @param context  Context
	 * @param _stocks  ZStockNews  List
	 */
	public ZCustomizeStrandsAdapter(Context context,
			ArrayList<ZStockNews> _stocks) {
		stocks = _stocks;
		this.inflater = LayoutInflater.from(context);
		// Only this constructor sets myContext; the one-argument form leaves it null.
		myContext  = context;
	}
	public int getCount() {
		return stocks.size();
	}


		
	/**
	 * This returns the position, not the bean. Callers index getStocks themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		// Ids are the positions themselves, so a row's id changes when the list order changes.
		return position;
	}
	


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call with no parent, so colors and images set for an
		// earlier row never carry over.
		View rowView = inflater.inflate(R.layout.zcustomizestrandsitem, null);
        
        // Odd positions get list_item_bg1 and even ones get list_item_bg2, so position 0 uses bg2
        // and position 1 uses bg1.
        if(position%2==1){
            rowView.setBackgroundResource(R.drawable.list_item_bg1);
       }else{
    	   rowView.setBackgroundResource(R.drawable.list_item_bg2);
       }
		ImageView img = (ImageView)rowView.findViewById(R.id.strandsimg);
		// In all four size branches the image depends only on position: 0 gets strandsimg1, 1 and
		// 2 get strandsimg2, and 3 and above get strandsimg3. A five-row list therefore shows 1,
		// 2, 2, 3, 3.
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
        // Each bean value is trimmed before display, so a null field throws NullPointerException
        // at trim.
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
        // change is parsed from the same trimmed text shown in category_item_2. A non-numeric
        // value makes Float.parseFloat throw NumberFormatException, and the row is not returned.
        // An empty zhangdiefu makes the substring below throw.
        float change = Float.parseFloat(stocks.get(position).getZhangdiee().trim());
        // 涨跌幅末尾带%，去掉后再解析
        float changePercent = Float.parseFloat(stocks.get(position).getZhangdiefu().trim().substring(0, stocks.get(position).getZhangdiefu().trim().length()-1));
        // category_item_1 and category_item_2 follow the sign of change. With change -0.30 and
        // zhangdiefu "-1.25%", which parses as -1.25 once its last character is dropped, all three
        // figures get 0xff01a529. A positive value gives 0xffca1111, and zero gives black.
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
        // category_item_3 is judged only by changePercent, so if the two values differ in sign the
        // row shows two colors.
        if(changePercent > 0){
        	((TextView)rowView.findViewById(R.id.category_item_3)).setTextColor(0xffca1111);
        }else if(changePercent < 0){
        	((TextView)rowView.findViewById(R.id.category_item_3)).setTextColor(0xff01a529);
        }else{
        	((TextView)rowView.findViewById(R.id.category_item_3)).setTextColor(Color.BLACK );
        }
        // The tag carries the trimmed code, so any holder of the row view can read which stock it
        // shows through getTag.
        rowView.setTag(stocks.get(position).getCode().trim());
        return rowView;
	}

}
