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
class ZCustomizeStrandsAdaptersqlfail extends BaseAdapter {
	private LayoutInflater inflater;
	
	/**
	 * getCount reads this list directly. It must be supplied by the two-argument constructor or
	 * setMyWaresBeans before attaching.
	 */
	private ArrayList<ZStockNews1> myCategoryBeans;
	private Context myContext;
	//记录选中的position
	private int selectPosition;
	public int getSelectPosition() {
		return selectPosition;
	}
	
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
	public ArrayList<ZStockNews1> getMyCategoryBeans() {
		return myCategoryBeans;
	}
	/**
	 * Setting a new list resets the selection to 0, keeping it inside the new range.
	 */
	public void setMyWaresBeans(ArrayList<ZStockNews1> myWaresBeans) {
		this.myCategoryBeans = myWaresBeans;
		this.selectPosition = 0;
	}
	/**
	 * 构造方法1
	 * @param context  Context
	 */
	public ZCustomizeStrandsAdaptersqlfail(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * 构造方法2
	 * @param context  Context
	 * @param _myCategoryBeanss  ZStockNews1  List
	 */
	public ZCustomizeStrandsAdaptersqlfail(Context context,
			ArrayList<ZStockNews1> _myCategoryBeanss) {
		myCategoryBeans = _myCategoryBeanss;
		this.inflater = LayoutInflater.from(context);
		myContext  = context;
	}
	public int getCount() {
		return myCategoryBeans.size();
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
		View reView = inflater.inflate(R.layout.zcustomizestrandsitem, null);
        
        if(position%2==1){
            reView.setBackgroundResource(R.drawable.list_item_bg1);
       }else{
    	   reView.setBackgroundResource(R.drawable.list_item_bg2);
       }
		ImageView img = (ImageView)reView.findViewById(R.id.strandsimg);
		// Rank decides the icon: row 0 gets strandsimg1, rows 1–2 get strandsimg2 and later rows
		// get strandsimg3.
		if(myCategoryBeans.size()==1){
			img.setBackgroundResource(R.drawable.strandsimg1);
		}else if(myCategoryBeans.size()==2){
			if(position == 0){
				img.setBackgroundResource(R.drawable.strandsimg1);
			}else{
				img.setBackgroundResource(R.drawable.strandsimg2);
			}
			
		}else if(myCategoryBeans.size()==3){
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
		
		
        // Only the name is shown. No price field is parsed, so rows with non-numeric prices still
        // render.
        TextView textView_item_name = (TextView) reView.findViewById(R.id.category_item_name);
        textView_item_name.setText(myCategoryBeans.get(position).getName().trim() + "");
        // The row tag is the trimmed stock code.
        reView.setTag(myCategoryBeans.get(position).getCode().trim());
        return reView;
	}

}
