/*
 * Feeds an avatar picker where every position maps straight to an index of Config.mThumbIds, so
 * the count, item, id and row image all come from that one array.
 */
package com.ixrivik.invest.uii.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixrivik.invest.Config;
import com.ixrivik.invest.uii.R;

/**
 * 头像选择适配器: position i shows Config.mThumbIds[i], the avatar number the callers store.
 */
public class HeadImageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	public HeadImageAdapter(Context ctx) {
		mInflater = LayoutInflater.from(ctx);
	}

	public int getCount() {
		return Config.mThumbIds.length;
	}

	public Object getItem(int position) {
		// Returns the drawable resource id boxed as an Integer, and a position past the array
		// length throws ArrayIndexOutOfBoundsException.
		return Config.mThumbIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.headdialog_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.headiamgeview);
		iv.setImageResource(Config.mThumbIds[position]);
		return view;
	}
}
