/*
 * Shows a list of maps as single-line rows, taking each row's text from the map value under a
 * configurable key and alternating two backgrounds by row parity. The public constructor fixes the
 * key to "category_item_name", and the protected one lets a subclass such as ZSystemAdapter read
 * another key into the same layout.
 */
package com.ixrivik.invest.uii.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivik.invest.uii.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 类别列表适配器
 */
public class ZCategoryAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	
	private ArrayList<Map<String, Object>> msgBeanList;
	
	// 行文字在 map 中的键
	private String key;
	
	/**
	 * The ListView argument is accepted but not stored.
	 */
	public ZCategoryAdapter(Context ctx, ListView lv, ArrayList<Map<String, Object>> msgBeanList)
	{
		this(ctx, msgBeanList, "category_item_name");
	}
	
	protected ZCategoryAdapter(Context ctx, ArrayList<Map<String, Object>> msgBeanList, String key)
	{
		this.mInflater = LayoutInflater.from(ctx);
		this.msgBeanList = msgBeanList;
		this.key = key;
	}

	public int getCount()
	{
		return msgBeanList.size();
	}

	public Object getItem(int position)
	{
		return msgBeanList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = mInflater.inflate(R.layout.categoryitem, null);
		// Odd positions get list_item_bg1 and even ones list_item_bg2, so position 0 is bg2 and
		// position 3 is bg1.
		if(position % 2 == 1)
		{
			view.setBackgroundResource(R.drawable.list_item_bg1);
		}
		else
		{
			view.setBackgroundResource(R.drawable.list_item_bg2);
		}
		TextView tv = (TextView) view.findViewById(R.id.category_item_name);
		tv.setTextSize(20);
		tv.setLines(1);
		// The value is cast to String, so a non-String value under the key throws
		// ClassCastException, and a missing key yields null.
		tv.setText((String)msgBeanList.get(position).get(key));
		return view;
	}
}
