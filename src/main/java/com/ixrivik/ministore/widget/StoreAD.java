/*
 * Builds a gallery ad: one Gallery fills the view, spaced by the margin derived from the parent
 * AdView's height, and clicking any item opens a fixed web address in a browser. setCurrentAd
 * gives the gallery a new StoreAdapter, which makes a 40×40 ImageView with a state-list background
 * for each image resource id. noDisplay marks a hide, and onAnimationEnd then sets the view GONE
 * and hides the container.
 */
package com.ixrivik.ministore.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrivik.ministore.domain.Ad;
import com.ixrivik.ministore.util.AdViewParameter;

public class StoreAD extends RelativeLayout implements ActualView{

	private Context mContext;
	private Gallery mGallery;
	private AdViewContainer mAdViewContainer;
	/**
	 * Set by noDisplay and cleared by display; onAnimationEnd reads it to tell a hide from a show.
	 */
	private boolean bIsNotShow;
	private int adID;
	
	public StoreAD(Context context,AdView _AdView,AdViewContainer _AdViewContainer,int id) {
		super(context);
		init(context,_AdView,_AdViewContainer,id);
		mContext=context;
	}
	private void init(Context context, AdView _AdView,AdViewContainer _AdViewContainer,int id) {
		mAdViewContainer=_AdViewContainer;
		adID=id;
		
		int space=AdViewParameter.getSpace(_AdView.getAdH());
		
		mGallery=new Gallery(context);
		mGallery.setSpacing(space);
		LayoutParams layout=new LayoutParams(LayoutParams.FILL_PARENT ,LayoutParams.FILL_PARENT);
		// Every item opens the same address; position and id are not used.
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Uri uri = Uri.parse("http://www.baidu.com");     
				Intent it = new Intent(Intent.ACTION_VIEW, uri);     
				mContext.startActivity(it);      
			}
		});
		addView(mGallery,layout);
	}
	/**
	 * Holds drawable resource ids, not URLs. While the array is null, getCount returns 0, so the
	 * gallery has no items to ask for.
	 */
	private class StoreAdapter extends BaseAdapter{
		private Integer[] mImageIds = null; 
		private Context mContext;
		StoreAdapter(Context _context){
			mContext=_context;
		}
		public int getCount() {
			// no image ids are set yet
			if(mImageIds==null) return 0;
			return mImageIds.length;
		}
		public Object getItem(int position) {
			return mImageIds[position];
		}
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// Makes a new ImageView on each call; convertView is not reused.
			ImageView i = new ImageView(mContext);
	        i.setImageResource(mImageIds[position]);
	        i.setScaleType(ImageView.ScaleType.FIT_XY);
	        // Fixed 40×40 pixel cells; FIT_XY stretches each image to fill them whatever its
	        // shape.
	        i.setLayoutParams(new Gallery.LayoutParams(40, 40));
	        i.setBackgroundDrawable(getDrawable());
	        return i;
		}
	}
	/**
	 * addState order matters: the first matching state set wins, so selected is checked before
	 * enabled, and EMPTY_STATE_SET matches any state left over.
	 */
	public StateListDrawable getDrawable() {
		//创建一个新的StateListDrawable对象 
		StateListDrawable bg = new StateListDrawable();
		Drawable pressed = null;
		Drawable normal = null;
		//将各种状态通过addState()方法添加到StateListDrawable对象中 
		bg.addState( View.SELECTED_STATE_SET, pressed);
		bg.addState( View.ENABLED_STATE_SET, normal);
		bg.addState( View.EMPTY_STATE_SET, normal);
		return bg;
	}

	@Override
	public void display(Animation animation) {
		bIsNotShow=false;
		setVisibility(View.VISIBLE);
		if(animation!=null)
		{
			startAnimation(animation);
		}
	}

	@Override
	public int getAdId() {
		return adID;
	}

	@Override
	public void noDisplay(Animation animation) {
		bIsNotShow=true;
		if(animation!=null)
		{
			startAnimation(animation);
		}
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		try {
			if(bIsNotShow){
				setVisibility(View.GONE);
				if(mAdViewContainer!=null)
				{
					mAdViewContainer.hide();
				}
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void startClickAnimation(Animation animation) {
		
	}
	/**
	 * Empties the layout and drops the gallery reference, which setCurrentAd checks for.
	 */
	public void clearView(){
		removeAllViews();
		mGallery=null;
	}
	@Override
	public void setCurrentAd(Ad ad) {
		// The ad argument is not read; each call only replaces the adapter.
		if(mGallery!=null)
		mGallery.setAdapter(new StoreAdapter(getContext()));
	}
}
