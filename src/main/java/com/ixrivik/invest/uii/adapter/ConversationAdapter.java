/*
 * Binds conversation summaries to list rows. Each row shows the other party's name with a count in
 * parentheses, the first ten characters of the date, the last message rendered as HTML, and an
 * unread marker. Which name appears depends on Common.isSendMsg applied to the sender ID, using
 * the context kept in mycontext. A placeholder portrait is decoded once into image data. setImage
 * resolves a NetworkImage through the shared image manager and records pending URLs in
 * myAwaitedCovers, so the list is refreshed when a download finishes.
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

import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.domain.Conversation;
import com.ixrivik.invest.uii.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

import net.ixrivik.framework.image.NetworkImage;
import net.ixrivik.framework.image.NetworkImageHelp;
import net.ixrivik.framework.image.ZLAndroidImageData;
import net.ixrivik.framework.image.ZLAndroidImageManager;

/***
 * ConversationAdapter extends BaseAdapter
 */
public class ConversationAdapter extends BaseAdapter {

	 private LayoutInflater inflater;

	 private ArrayList<Conversation> allConversation;
    private ZLAndroidImageData default_image;
    private Context mycontext;
    /**
     * Holds URLs this adapter has a download callback for; the callback removes its URL before
     * refreshing the list.
     */
    private HashSet<String> myAwaitedCovers = new HashSet<String>();
	 
	 public ConversationAdapter(Context context,ArrayList<Conversation> _allConversation) {
    	 	inflater = LayoutInflater.from(context);
    	 	this.allConversation = _allConversation;
        // Decoded and re-encoded as PNG bytes because ZLAndroidImageData is built from a byte
        // array; setImage uses it as the fallback portrait.
        default_image = new ZLAndroidImageData(Bitmap2Bytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.portrait)));
        mycontext = context;
	}

	/***
	 *  返回listitem数量
	 */
	public int getCount() {
		return allConversation.size();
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
		 
		// A fresh row is inflated on each call instead of reusing convertView, so no text or
		// marker state carries over from another row.
		LinearLayout lly = (LinearLayout) inflater.inflate(R.layout.conversation_item, null);
		Conversation ctd = allConversation.get(position);
		 
		TextView fromUserName = (TextView)lly.findViewById(R.id.conversation_expert);
		// When Common.isSendMsg returns true for the sender ID, the recipient's name is shown,
		// otherwise the sender's; for example, name A with sum 3 displays as A(3).
		if(Common.isSendMsg(mycontext, ctd.getFrom_userID()))
		{
			fromUserName.setText(ctd.getTo_userName() + "(" + ctd.getSum() + ")");
		} else
		{
			fromUserName.setText(ctd.getFrom_userName() + "(" + ctd.getSum() + ")");
		}
		// Bold is simulated on the TextView's paint rather than set through a typeface.
		fromUserName.getPaint().setFakeBoldText(true);
		TextView date = (TextView)lly.findViewById(R.id.conversation_date);
		// Keeps characters 0 to 9 of the date string, which therefore must be at least ten
		// characters long or subSequence throws.
		date.setText(ctd.getDate().subSequence(0, 10));
		TextView content = (TextView)lly.findViewById(R.id.conversation_content);
		content.setText(Html.fromHtml(ctd.getLastContent()));
		// Comparing from the literal side means a null read flag hides the marker instead of
		// throwing; only the exact value "0" shows it.
		if("0".equals(ctd.getIs_Read())){
			lly.findViewById(R.id.unread_indicator).setVisibility(View.VISIBLE);
		} else {
			lly.findViewById(R.id.unread_indicator).setVisibility(View.GONE);
		}
		ImageView imgPortrait = (ImageView)lly.findViewById(R.id.conversation_portrait);

		return lly;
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
					// until the callback refreshes the list.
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
						// running and this adapter has no callback on it yet, it attaches one
						// instead.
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
					// Requests twice the target size, so 60 by 80 yields a 120 by 160 bitmap.
					coverBitmap = data.getBitmap(
						2 * coverWidth,
						2 * coverHeight
					);
				} else {
				    // Rebuilds the placeholder through the stored context if the field has been
				    // cleared.
				    if(default_image == null){
	                    default_image = new ZLAndroidImageData(Bitmap2Bytes(BitmapFactory.decodeResource(mycontext.getResources(), R.drawable.portrait)));
	                }
	                coverBitmap = default_image.getBitmap(300,400);
				}
			}
			// With a null cover nothing is assigned and the view keeps its current image.
			if (coverBitmap != null) {
				coverView.setImageBitmap(coverBitmap);
			}
		}
    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
	 
}
