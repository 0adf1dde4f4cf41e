/*
 * Shows the messages of one conversation as chat rows, placing each message in the right or left
 * half of its row depending on Common.isSendMsg for the sender. The fields img, date and content
 * are shared across calls. initRight or initLeft must point them at the visible half before
 * getView fills them, and each later call re-points them. Right-side rows take a built-in portrait
 * from Config.mThumbIds. Left-side rows download their portrait in an AsyncLoader task, which
 * reads the URL from the view's tag and sets the bitmap when the task finishes.
 */
package com.ixrivik.invest.uii.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivik.invest.Config;
import com.ixrivik.invest.common.Common;
import com.ixrivik.invest.model.domain.Conversation;
import com.ixrivik.invest.uii.R;
import com.ixrivik.invest.uii.util.GetImage;

import java.net.URL;
import java.util.ArrayList;

/***
 * ConversationDetailAdapter extends BaseAdapter
 */
public class ConversationDetailAdapter extends BaseAdapter {

	 private LayoutInflater inflater;
	 private ArrayList<Conversation> allConversation;

	 private Context mContext;
	 
	 /**
	  * Re-pointed by initLeft or initRight on every getView call; valid only for the row currently
	  * being built.
	  */
	 private ImageView img;
	 private TextView date;
	 private TextView content;   
	 
	 public ConversationDetailAdapter(Context context,ArrayList<Conversation> _allConversation) {
    	 	inflater = LayoutInflater.from(context);
    	 	allConversation = _allConversation;
    	 	this.mContext = context;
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
		
       // A new row is inflated for each position, so the hidden half always starts from the layout
       // defaults.
       LinearLayout llyMain = (LinearLayout) inflater.inflate(R.layout.conversation_detail, null);
		
		RelativeLayout mRelativeLayout_le = (RelativeLayout) llyMain.findViewById(R.id.con_parent_left);
	 	RelativeLayout mRelativeLayout_ri = (RelativeLayout) llyMain.findViewById(R.id.con_parent_right); 
		
		Conversation ctd = allConversation.get(position);

		// One half is hidden and the other shown, then the shared fields are bound to the shown
		// half, so date and content are written only into visible views.
		if(Common.isSendMsg(mContext, ctd.getFrom_userID()))
		{
			mRelativeLayout_le.setVisibility(View.GONE);
			mRelativeLayout_ri.setVisibility(View.VISIBLE);
			initRight(mRelativeLayout_ri);
			// The value from Common.getPortrait is used directly as an index into
			// Config.mThumbIds.
			img.setImageResource(Config.mThumbIds[Common.getPortrait(mContext)]);
		}else
		{
			mRelativeLayout_le.setVisibility(View.VISIBLE);
			mRelativeLayout_ri.setVisibility((View.GONE));
			initLeft(mRelativeLayout_le);
			// The portrait URL is a fixed base path followed by the image name from the
			// conversation.
			String imgPath ="http://portal.example/files/";
			if(Common.isSendMsg(mContext, ctd.getFrom_userID()))
			{
				imgPath =imgPath + ctd.getToUserImg();
			}else
			{
				imgPath =imgPath + ctd.getFromUserImg();
			}
			// The URL travels in the tag because AsyncLoader reads it from there; passing img
			// itself to the task captures this row's view, since the field is reassigned by the
			// next getView call.
			img.setTag(imgPath);
		    new AsyncLoader().execute(img);
			img.setDrawingCacheEnabled(true);
		}
		// Takes the first ten characters of the date, which must be at least that long or
		// subSequence throws.
		date.setText(ctd.getDate().subSequence(0, 10));
		content.setText(ctd.getLastContent());

		return llyMain;
	}
	
	private void initLeft(RelativeLayout mRelativeLayout)
	{
		img = (ImageView) mRelativeLayout.findViewById(R.id.conversation_detail_le_portrait);
		date = (TextView) mRelativeLayout.findViewById(R.id.conversation_detail_le_date);
		content = (TextView) mRelativeLayout.findViewById(R.id.conversation_detail_le_centent);
	}
	
	private void initRight(RelativeLayout mRelativeLayout)
	{
		img = (ImageView) mRelativeLayout.findViewById(R.id.conversation_detail_ri_portrait);
		date = (TextView) mRelativeLayout.findViewById(R.id.conversation_detail_ri_date);
		content = (TextView) mRelativeLayout.findViewById(R.id.conversation_detail_ri_centent);
	}
	
	/**
	 * Fetches one portrait off the main thread: doInBackground loads the bitmap from the tag's URL
	 * and keeps the view, and onPostExecute applies the bitmap on the main thread. Each instance
	 * runs once, so gView belongs to a single row.
	 */
	class AsyncLoader extends AsyncTask<ImageView, Void, Bitmap> {
		private ImageView gView;
		@Override
		protected Bitmap doInBackground(ImageView... views) {
			URL url;
        	Bitmap bm = null;
			ImageView iv = views[0];
			// With no tag, bm stays null and onPostExecute leaves the view unchanged.
			if(iv.getTag() != null){
				try {
		            url = new URL(iv.getTag().toString());
		            GetImage image = new GetImage(); 
		            bm = image.getImage(url); 
		        } catch (Exception e) {  
		            Log.v("img", e.getMessage()); 
		            return null;
		        }
			}
			// Written on the background thread and read in onPostExecute; AsyncTask makes the
			// value visible to the main thread.
			gView = iv;
			return bm;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			if(result != null){
				gView.setImageBitmap(result);
				gView = null;
			}
        }
	}

}
