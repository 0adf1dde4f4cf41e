/*
 * Lists collected items by title, one row per map in msgBeanList, reading each title from the
 * map's collect_item_title entry and alternating row backgrounds.
 */
package com.ixrivik.invest.uii.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivik.invest.uii.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 类别与收藏列表适配器
 */
public class ZCollectAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	
	private ArrayList<Map<String, Object>> msgBeanList;
	
	private Context ctx;
	
	private ListView listView;
	
	
	/**
	 * getCount and getView read msgBeanList, which only the three-argument constructor sets.
	 */
	public ZCollectAdapter(Context ctx)
	{
		this.ctx = ctx;
		this.mInflater = LayoutInflater.from(ctx);
	}
	
	public ZCollectAdapter(Context ctx, ListView lv, ArrayList<Map<String, Object>> msgBeanList)
	{
	
		this.ctx = ctx;
		this.mInflater = LayoutInflater.from(ctx);
		this.msgBeanList = msgBeanList;
		this.listView = lv;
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
		// The position doubles as the item ID.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		convertView = mInflater.inflate(R.layout.categoryitem, null);
		view = convertView;
		// Odd positions get one background and even positions the other: row 0 uses list_item_bg2
		// and row 1 uses list_item_bg1.
		if(position % 2 == 1)
		{
			view.setBackgroundResource(R.drawable.list_item_bg1);
		}
		else
		{
			view.setBackgroundResource(R.drawable.list_item_bg2);
		}
		TextView tv = (TextView) view.findViewById(R.id.category_item_name);
		ImageView iv =(ImageView) view.findViewById(R.id.arrowimg);
		iv.setVisibility(View.GONE);
		tv.setTextSize(20);
		tv.setLines(1);
		// The title is cast to String, so any other value type under that key throws
		// ClassCastException.
		tv.setText((String)msgBeanList.get(position).get("collect_item_title"));
		return view;
	}
}
