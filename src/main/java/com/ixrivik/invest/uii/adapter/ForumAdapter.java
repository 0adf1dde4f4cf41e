/*
 * Binds forum topic entries to list rows showing the author, the topic text rendered as HTML, a
 * ten-character date, the floor number with a suffix, and a portrait. A short image value is read
 * as an index into the built-in portraits in Config.mThumbIds. getView ignores longer image
 * values. setImage resolves a NetworkImage through the shared image manager and falls back to a
 * placeholder decoded once in the constructor. It tracks pending downloads in myAwaitedCovers so
 * the list is refreshed when one completes.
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

import com.ixrivik.invest.Config;
import com.ixrivik.invest.model.domain.TopicItem;
import com.ixrivik.invest.uii.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

import net.ixrivik.framework.image.NetworkImage;
import net.ixrivik.framework.image.NetworkImageHelp;
import net.ixrivik.framework.image.ZLAndroidImageData;
import net.ixrivik.framework.image.ZLAndroidImageManager;

/***
 * ForumAdapter extends BaseAdapter
 */
public class ForumAdapter extends BaseAdapter {
	 /*define elements*/
	 private LayoutInflater inflater;
	 private ArrayList<TopicItem> topicDetail;
    private ZLAndroidImageData default_image;
    private Context mycontext;
    /**
     * URLs with a download callback from this adapter; the callback removes its URL before calling
     * notifyDataSetChanged.
     */
    private HashSet<String> myAwaitedCovers = new HashSet<String>();

	 public ForumAdapter(Context context,ArrayList<TopicItem> _topicDetail) {
		inflater = LayoutInflater.from(context);
		topicDetail = _topicDetail;
		// Stored as PNG bytes in ZLAndroidImageData so setImage can scale it to 300 by 400 as the
		// fallback portrait.
		default_image = new ZLAndroidImageData(Bitmap2Bytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.portrait)));
		mycontext = context;
	}

	/***
	 *  返回listitem数量
	 */
	public int getCount() {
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
		
		// Inflated fresh for every position, so a row whose image value is not usable keeps the
		// layout's default portrait.
		LinearLayout mForumLinearLayout = (LinearLayout) inflater.inflate(R.layout.forumitem, null);
		TopicItem td = topicDetail.get(position);
		TextView author = (TextView)mForumLinearLayout.findViewById(R.id.forumitem_author);
		// Whitespace around the author name is trimmed before display.
		author.setText(td.getAuthor().trim());
		TextView content = (TextView)mForumLinearLayout.findViewById(R.id.forumitem_content);
		content.setText(Html.fromHtml(td.getTopic()));
		TextView date = (TextView)mForumLinearLayout.findViewById(R.id.forumitem_date);
		String dateText = td.getDate();
		// A null date, or one shorter than ten characters, shows as empty instead of throwing; a
		// longer one keeps only its first ten characters.
		if(null != dateText && dateText.length() >= 10)
		{
			dateText = dateText.substring(0, 10);
	    }else {
			dateText = "";
		}
		date.setText(dateText);
		TextView floor = (TextView)mForumLinearLayout.findViewById(R.id.forumitem_floor);
		// The floor number is turned into text with a fixed suffix appended, so floor 3 shows as 3
		// followed by the suffix.
		floor.setText(String.valueOf(td.getFloor()) + "楼");
		ImageView portrait = (ImageView)mForumLinearLayout.findViewById(R.id.forumitem_portrait);
		
        // 短的图片值是内置头像的索引
        if(td.getImgURL() != null && td.getImgURL().length() <= 3)
		{
			try {
				// The trimmed value is parsed and used only when it is below the array length; for
				// example, "5" with ten built-in portraits selects entry 5. A value such as "abc"
				// throws NumberFormatException, which is caught and leaves the default portrait.
				if(Config.mThumbIds.length > Integer.parseInt(td.getImgURL().trim()))
				{
					int img = Config.mThumbIds[Integer.parseInt(td.getImgURL().trim())];
					portrait.setImageResource(img);
				}
				
			} catch (NumberFormatException e) {
				
			}
			
		}
		return mForumLinearLayout;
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
					// A synchronized image is read straight from the manager; otherwise the
					// download is started or joined and data stays null, so the placeholder shows
					// for now.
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
						// Starts a download only when none is running for this URL; if one is
						// running and this adapter has no callback on it, it attaches one instead
						// of starting a second download.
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
					// Requests twice the target size, for example 60 by 80 becomes 120 by 160.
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
			// A null cover leaves coverBitmap null, so the view keeps its current image.
			if (coverBitmap != null) {
				coverView.setImageBitmap(coverBitmap);
			}
		}
    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument does not change the bytes.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
