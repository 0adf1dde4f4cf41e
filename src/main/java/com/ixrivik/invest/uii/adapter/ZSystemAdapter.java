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
 * 系统列表适配器
 */
public class ZSystemAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	
	private ArrayList<Map<String, Object>> msgBeanList;
	
	public ZSystemAdapter(Context ctx, ListView lv, ArrayList<Map<String, Object>> msgBeanList)
	{
		this.mInflater = LayoutInflater.from(ctx);
		this.msgBeanList = msgBeanList;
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
		tv.setText((String)msgBeanList.get(position).get("sys_item_name"));
		return view;
	}
}
