/*
 * Reuses the category row layout and striping, but reads each row's text from the "sys_item_name"
 * key of the maps.
 */
package com.ixrivik.invest.uii.adapter;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 系统列表适配器
 */
public class ZSystemAdapter extends ZCategoryAdapter
{
	public ZSystemAdapter(Context ctx, ListView lv, ArrayList<Map<String, Object>> msgBeanList)
	{
		super(ctx, msgBeanList, "sys_item_name");
	}
}
