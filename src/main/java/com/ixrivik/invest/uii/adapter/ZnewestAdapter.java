/*
 * Feeds a ListView with NewsItem objects. Each row gets the trimmed title, a one-line trimmed
 * remark and the first ten characters of the date. getView inflates a fresh row for every position
 * and sets the visibility of each optional view itself, so the image, the alternate title and the
 * second date view are hidden on every row.
 */
package com.ixrivik.invest.uii.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrivik.invest.model.domain.NewsItem;
import com.ixrivik.invest.uii.R;

import java.util.ArrayList;
import java.util.HashSet;

import net.ixrivik.framework.image.NetworkImage;
import net.ixrivik.framework.image.NetworkImageHelp;
import net.ixrivik.framework.image.ZLAndroidImageData;
import net.ixrivik.framework.image.ZLAndroidImageManager;
import net.ixrivik.framework.image.ZLImage;

public class ZnewestAdapter  extends BaseAdapter {
	private ListView listView = null;
	private Context ctx;
	private LayoutInflater mInflater;
	/**
	 * This is the caller's list, held by reference and read by index in getCount, getItem and
	 * getView, so changes the caller makes to it appear on the next redraw.
	 */
	private ArrayList<NewsItem> msgBeanList;

	public ZnewestAdapter(Context context, ListView list_View,
			ArrayList<NewsItem> newsListData) {
		ctx = context;
		mInflater = LayoutInflater.from(ctx);
		msgBeanList = newsListData;
		listView = list_View;
	}

	/**
	 * Leaves msgBeanList and listView null, so getCount and getView need the
	 * three-argument constructor.
	 */
	public ZnewestAdapter(Context context) {
		ctx = context;
		mInflater = LayoutInflater.from(ctx);
	}

	public int getCount() {
		return msgBeanList.size();
	}

	public Object getItem(int position) {
		return msgBeanList.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when items are inserted or removed
		// before it.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is replaced on every call, so rows are never recycled.
		convertView = mInflater.inflate(R.layout.newsitem, null);
		// Odd positions (1, 3, ...) get list_item_bg1 and even positions (0, 2, ...) get
		// list_item_bg2.
		if (position % 2 == 1) {
			convertView.setBackgroundResource(R.drawable.list_item_bg1);
		} else {
			convertView.setBackgroundResource(R.drawable.list_item_bg2);
		}
		NewsItem newsItem = msgBeanList.get(position);
		TextView news_item_title = (TextView) convertView.findViewById(R.id.news_item_title);
		TextView news_item_summary = (TextView) convertView.findViewById(R.id.news_item_summary);
		TextView news_item_date = (TextView) convertView.findViewById(R.id.news_item_date);
		ImageView img1 = (ImageView) convertView.findViewById(R.id.img1);
		
		TextView news_item_title1 = (TextView) convertView.findViewById(R.id.news_item_title1);
		TextView news_item_date2 = (TextView) convertView.findViewById(R.id.news_item_date2);
		
		// The image view is hidden for every row, and nothing in getView loads an image into it.
		img1.setVisibility(View.GONE);
		
		// trim() needs a non-null title and remark; a null value throws NullPointerException.
		news_item_title.setText(newsItem.getTitle().trim());
		news_item_summary.setText(newsItem.getRemark().trim());
		// Only the first ten characters of the date are kept, so a "YYYY-MM-DD hh:mm" value shows
		// as "YYYY-MM-DD". A date shorter than ten characters throws
		// StringIndexOutOfBoundsException.
		news_item_date.setText(newsItem.getDate().subSequence(0, 10));
		
		// The summary is limited to one line, so a longer remark is cut to what fits.
		news_item_summary.setLines(1);
		
		// These four calls fix which fields show on every row: the main title and the first date
		// are shown, and the alternate title and second date are hidden.
		news_item_title1.setVisibility(View.GONE);
		news_item_date.setVisibility(View.VISIBLE);
		news_item_title.setVisibility(View.VISIBLE);
		news_item_date2.setVisibility(View.GONE);
		
		return convertView;
	}
	// 下载图片
	private void setImage(ImageView coverView, NetworkImage image, int width,int height) {
		Bitmap coverBitmap = null;
		final ZLImage cover = image;
		if (cover != null) {
			ZLAndroidImageData data = null;
			final ZLAndroidImageManager mgr = ZLAndroidImageManager
					.getInstance();
			if (cover instanceof NetworkImage) {
				final NetworkImage img = (NetworkImage) cover;
				if (img.isSynchronized()) {
					data = mgr.getImageData(img);
				} else {
					final Runnable runnable = new Runnable() {
						public void run() {
							myAwaitedCovers.remove(img.Url);
							listView.invalidateViews();
						}
					};
					final NetworkImageHelp networkView = NetworkImageHelp.Instance();
					if (!networkView.isCoverLoading(img.Url)) {
						networkView.performCoverSynchronization(img, runnable);
						myAwaitedCovers.add(img.Url);
					} else if (!myAwaitedCovers.contains(img.Url)) {
						networkView
								.addCoverSynchronizationRunnable(img.Url,
										runnable);
						myAwaitedCovers.add(img.Url);
					}
				}
			} else {
				data = mgr.getImageData(cover);
			}
			if (data != null) {
				coverBitmap = data.getBitmap(2 * width, 2 * height);
			}
		}
		if (coverBitmap != null) {
			coverView.setImageBitmap(coverBitmap);
		}
	}

	private final HashSet<String> myAwaitedCovers = new HashSet<String>();
}
