/*
 * Binds a list of Analyst records to list rows, inflating the analyst layout for each position and
 * filling in the name and the introduction rendered as HTML. A placeholder portrait is decoded
 * once in the constructor and kept as image data. setImage resolves a NetworkImage through the
 * shared image manager and falls back to that placeholder. While a download is pending, it
 * registers a callback that refreshes the whole list once the image arrives. myAwaitedCovers holds
 * the URLs this adapter is already waiting on, so it does not attach a second callback to a
 * download that is still running.
 */
package com.ixrivik.invest.uii.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivik.invest.model.domain.Analyst;
import com.ixrivik.invest.uii.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

import net.ixrivik.framework.image.NetworkImage;
import net.ixrivik.framework.image.NetworkImageHelp;
import net.ixrivik.framework.image.ZLAndroidImageData;
import net.ixrivik.framework.image.ZLAndroidImageManager;

/***
 * AnalystAdapter extends BaseAdapter
 */
public class AnalystAdapter extends BaseAdapter {
	/*define elements*/
	private LayoutInflater inflater;
	private ArrayList<Analyst> topicDetail;
    private ZLAndroidImageData default_image;
    private Context mycontext;
    /**
     * An entry is added when a callback is attached for a URL and removed by that callback just
     * before the list is refreshed.
     */
    private HashSet<String> myAwaitedCovers = new HashSet<String>();

     public AnalystAdapter(Context context,ArrayList<Analyst> _topicDetail) {
		inflater = LayoutInflater.from(context);
		topicDetail = _topicDetail;
		
		// The drawable is decoded and then re-encoded as PNG bytes because ZLAndroidImageData is
		// built from a byte array here; setImage uses it as the fallback portrait.
		default_image = new ZLAndroidImageData(Bitmap2Bytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.portrait)));
        mycontext = context;
	}

	/***
	 *  返回listitem数量
	 */
	public int getCount() {
		// The adapter keeps the list reference it was given, so later changes to that list show up
		// after notifyDataSetChanged.
		return topicDetail.size();
	}

	public Object getItem(int position) {

		return null;
	}

	/***
	 * 各listitem的ID
	 */
	public long getItemId(int position) {
		return 0;
	}

	/***
	 * 各listitem的视图
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// from the layout's defaults.
		LinearLayout mAnalystLinearLayout = (LinearLayout) inflater.inflate(R.layout.analyst, null);
		Analyst td = topicDetail.get(position);
		
		TextView author = (TextView)mAnalystLinearLayout.findViewById(R.id.analyst_author);
		author.setText(td.getName());
		TextView content = (TextView)mAnalystLinearLayout.findViewById(R.id.analyst_content);
		// The introduction is parsed as HTML, so tags in it become styling rather than visible
		// text.
		content.setText(Html.fromHtml(td.getIntroduce()));
		ImageView portrait = (ImageView)mAnalystLinearLayout.findViewById(R.id.analyst_portrait);
		
		return mAnalystLinearLayout;
	}
	
	private void setImage(
		final ImageView coverView,
		NetworkImage cover,
		int coverWidth,
		int coverHeight) {

		Bitmap coverBitmap = null;
		if (cover != null) {
			ZLAndroidImageData data = null;
			ZLAndroidImageManager imageManager = ZLAndroidImageManager.getInstance();
			if (cover instanceof NetworkImage) {
				final NetworkImage nImage = cover;
				// A synchronized image is read straight from the manager; otherwise the download
				// is started or joined and data stays null, so the placeholder is shown until the
				// callback refreshes the list.
				if (nImage.isSynchronized()) {
					data = imageManager.getImageData(nImage);
				} else {
					Runnable syncRunnable = new Runnable() {
						public void run() {
							myAwaitedCovers.remove(nImage.Url);
							notifyDataSetChanged();
						}
					};
					NetworkImageHelp networkView = NetworkImageHelp.Instance();
					// If no load is running for this URL, start one with the callback; if a load
					// is running but this adapter has no callback on it yet, attach one without
					// starting a second download.
					if (!networkView.isCoverLoading(nImage.Url)) {
						networkView.performCoverSynchronization(nImage, syncRunnable);
						myAwaitedCovers.add(nImage.Url);
					} else if (!myAwaitedCovers.contains(nImage.Url)) {
						networkView.addCoverSynchronizationRunnable(nImage.Url, syncRunnable);
						myAwaitedCovers.add(nImage.Url);
					}
				}
			} else {
				data = imageManager.getImageData(cover);
			}
			if (data != null) {
				// Asks for a bitmap at twice the target size, for example 60 by 80 becomes 120 by
				// 160.
				coverBitmap = data.getBitmap(
					2 * coverWidth,
					2 * coverHeight
				);
			} else {
			    // Rebuilds the placeholder from the resource through the stored context if the
			    // field has been cleared.
			    if(default_image == null){
                    default_image = new ZLAndroidImageData(Bitmap2Bytes(BitmapFactory.decodeResource(mycontext.getResources(), R.drawable.portrait)));
                }
                coverBitmap = default_image.getBitmap(300,400);
			}
		}
		// A null cover leaves coverBitmap null, so the view keeps whatever image it already had.
		if (coverBitmap != null) {
			coverView.setImageBitmap(coverBitmap);
		}
	}

    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
	 
}
