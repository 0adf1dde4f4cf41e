/*
 * Feeds a ListView with rows built from a list of string-keyed maps, each showing a title, summary
 * and date and, when the map holds an "img_url" key, a network image. getView fills each row and
 * passes the image to setImage. setImage either draws an image that is already synchronized or
 * registers a callback that refreshes the list once the download ends. The myAwaitedCovers set is
 * shared by setImage and those callbacks, so the adapter does not attach a second callback for a
 * URL it is already waiting on.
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

import com.ixrivik.invest.uii.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import net.ixrivik.framework.image.NetworkImage;
import net.ixrivik.framework.image.NetworkImageHelp;
import net.ixrivik.framework.image.ZLAndroidImageData;
import net.ixrivik.framework.image.ZLAndroidImageManager;
import net.ixrivik.framework.image.ZLImage;

/**
 * 资讯子列表Adapter
 * 
 * 数据项包含键"img_url"时显示对应的网络图片，否则隐藏图片。
 *
 */
public class ZNormalAdapter extends BaseAdapter {
	private ListView listView = null;
	private Context ctx;
	private LayoutInflater mInflater;
	/**
	 * Rows are read from this list by index. It stays null with the two-argument constructor, as
	 * does listView, so getCount, getView and the refresh callback need the three-argument
	 * constructor.
	 */
	private ArrayList<Map<String, Object>> msgBeanList ;
	public ZNormalAdapter(Context context,ListView list_View,ArrayList<Map<String, Object>> data) {
		ctx = context;
		mInflater = LayoutInflater.from(ctx);
		msgBeanList = data;
		listView = list_View;
	}
	public ZNormalAdapter(Context context) {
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so convertView is never reused and each row is
		// set up from scratch.
		convertView = mInflater.inflate(R.layout.normalitem, null);
		// Backgrounds alternate by position: odd positions (1, 3, ...) get list_item_bg1 and even
		// positions (0, 2, ...) get list_item_bg2.
		if (position % 2 == 1) {
			convertView.setBackgroundResource(R.drawable.list_item_bg1);
		} else {
			convertView.setBackgroundResource(R.drawable.list_item_bg2);
		}
		
		TextView news_item_title = (TextView) convertView.findViewById(R.id.news_item_title);
		TextView news_item_summary = (TextView) convertView.findViewById(R.id.news_item_summary);
		TextView news_item_date = (TextView) convertView.findViewById(R.id.news_item_date);
		ImageView img = (ImageView)convertView.findViewById(R.id.img);
		
		// Each value is cast to String, so every map must hold a String, or null, under these
		// three keys.
		news_item_title.setText((String)msgBeanList.get(position).get("news_item_title"));
		news_item_summary.setText((String)msgBeanList.get(position).get("news_item_summary"));
		news_item_date.setText((String)msgBeanList.get(position).get("news_item_date"));
		if (msgBeanList.get(position).containsKey("img_url")) {
			String imgUrlAll = "http://images.example/news/";
			String imgUrl = (String)msgBeanList.get(position).get("img_url");
			// The stored value is appended to a fixed base address. The image type passed on is
			// the text after the last dot, so a value ending in "chart.png" gives "png".
			String url = imgUrlAll+imgUrl;
			img.setVisibility(View.VISIBLE);
			
			// The image is requested at 150 by 150, which setImage doubles to a 300 by 300 bitmap.
			setImage(img, new NetworkImage(url,url.substring(url.lastIndexOf(".")+1)),150,150);
		}else {
			img.setVisibility(View.GONE);
		}
		return convertView;
	}

	//下载图片
	private void setImage(ImageView coverView, NetworkImage image, int width, int height) {
		Bitmap coverBitmap = null;
		final ZLImage cover = image;
		if (cover != null) {
			ZLAndroidImageData data = null;
			final ZLAndroidImageManager mgr = ZLAndroidImageManager.getInstance();
			if (cover instanceof NetworkImage) {
				final NetworkImage img = (NetworkImage)cover;
				if (img.isSynchronized()) {
					data = mgr.getImageData(img);
				} else {
					final Runnable runnable = new Runnable() {
						public void run() {
							// The URL leaves the waiting set before the list is invalidated, so
							// the getView calls that follow may wait on it again if it is still
							// not synchronized.
							myAwaitedCovers.remove(img.Url);
							listView.invalidateViews();
						}
					};
					final NetworkImageHelp networkView = NetworkImageHelp.Instance();
					// If no download runs for this URL, one is started with the callback. If one
					// runs but this adapter has no callback on it yet, one is attached. If the URL
					// is already awaited, nothing is added.
					if (!networkView.isCoverLoading(img.Url)) {
					    networkView.performCoverSynchronization(img, runnable);
					    myAwaitedCovers.add(img.Url);
					} else if (!myAwaitedCovers.contains(img.Url)) {
					    networkView.addCoverSynchronizationRunnable(img.Url, runnable);
					    myAwaitedCovers.add(img.Url);
					}
				}
			} else {
				data = mgr.getImageData(cover);
			}
			if (data != null) {
				coverBitmap = data.getBitmap(2*width, 2*height);
			}
		}
		// With no bitmap, the ImageView keeps whatever image it already had.
		if (coverBitmap != null) {
			coverView.setImageBitmap(coverBitmap);
		}
	}
	/**
	 * URLs that this adapter has a pending refresh callback for; setImage adds them and the
	 * callback removes them.
	 */
	private final HashSet<String> myAwaitedCovers = new HashSet<String>();
}
