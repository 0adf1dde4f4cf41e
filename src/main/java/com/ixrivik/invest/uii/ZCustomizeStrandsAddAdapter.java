/*
 * Plain list adapter over name strings held by reference, so later changes to that list show once
 * the view is notified. Each row is a freshly inflated TextView, striped by whether its position
 * is odd or even.
 */
package com.ixrivik.invest.uii;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per stock name found, in the order of the list, so a row's position indexes the
 * caller's link list too.
 */
public class ZCustomizeStrandsAddAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> names;

	public ZCustomizeStrandsAddAdapter(Context ctx, ArrayList<String> names) {
		mInflater = LayoutInflater.from(ctx);
		this.names = names;
	}

	public int getCount() {
		return names.size();
	}

	public Object getItem(int position) {
		// Returns the name itself, while getItemId returns the position.
		return names.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout's root must be a TextView, or this cast fails.
		TextView view = (TextView) mInflater.inflate(R.layout.zcustomizestrandsadditem, null);
		if (position % 2 == 1) {
			view.setBackgroundResource(R.drawable.list_item_bg1);
		} else {
			view.setBackgroundResource(R.drawable.list_item_bg2);
		}
		view.setText(names.get(position));
		return view;
	}
}
