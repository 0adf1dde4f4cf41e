/*
 * Builds a search-box ad: an edit field on the left and an image button on the right, sized from
 * the parent AdView's height. Tapping the button opens a browser on what was typed. display and
 * noDisplay play an optional animation; when a hide animation ends, the view goes GONE and tells
 * its container to hide.
 */
package com.ixrivik.ministore.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrivik.ministore.domain.Ad;
import com.ixrivik.ministore.util.AdViewParameter;

public class SearchAD extends RelativeLayout implements ActualView{

	private Context mContext;
	private EditText mEditText;
	private ImageView mImageView;
	private AdViewContainer mAdViewContainer;
	/**
	 * Set by noDisplay and cleared by display; onAnimationEnd reads it to tell a hide from a show.
	 */
	private boolean bIsNotShow;
	private int adID;
	private int textColor;
	
	public SearchAD(Context context,AdView _AdView,AdViewContainer _AdViewContainer,int id) {
		super(context);
		init(context,_AdView,_AdViewContainer,id);
		mContext=context;
	}
	private void init(Context context,AdView _AdView, AdViewContainer _AdViewContainer,int id){
		adID=id;
		mAdViewContainer=_AdViewContainer;
		textColor=_AdView.getTextColor();
		
		int adH=_AdView.getAdH();
		// Every margin below comes from this spacing, derived from the banner height.
		int space=AdViewParameter.getSpace(adH);
		
		mEditText=new EditText(context);
		
		mImageView=new ImageView(context);
		
		LayoutParams editLayout=new LayoutParams(LayoutParams.FILL_PARENT ,LayoutParams.WRAP_CONTENT);
		LayoutParams imageLayout=new LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT);
		
		editLayout.addRule(ALIGN_PARENT_LEFT);
		editLayout.addRule(CENTER_VERTICAL);
		editLayout.setMargins(space, space, space, space);
		// Fixed ids let the LEFT_OF rule refer to the image; they only need to differ within this
		// layout.
		int editID=1,imageId=2;
		mEditText.setId(editID);
		mImageView.setId(imageId);
		// Text size is a third of the banner height in scaled pixels, using integer division, e.g.
		// a height of 50 gives 16.
		mEditText.setTextSize(adH/3);
		
		mEditText.setHint("请输入网址或搜索词");
		
		imageLayout.addRule(CENTER_VERTICAL);
		imageLayout.addRule(ALIGN_PARENT_RIGHT);
		imageLayout.setMargins(0, space, space, space);
		
		// Stops the field from stretching under the button on the right.
		editLayout.addRule(LEFT_OF,mImageView.getId());
		
		mImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens what was typed: a web address as it is, other text as a search on the same
				// site; with nothing typed, the site itself.
				String text = mEditText.getText().toString().trim();
				Uri uri = Uri.parse(text.length() == 0 ? "http://www.baidu.com"
						: Patterns.WEB_URL.matcher(text).matches() ? (text.contains("://") ? text : "http://" + text)
						: "http://www.baidu.com/s?wd=" + Uri.encode(text));     
				Intent it = new Intent(Intent.ACTION_VIEW, uri);     
				mContext.startActivity(it);      
			}
		});
		
		addView(mImageView,imageLayout);
		addView(mEditText,editLayout);
	}
	
	/**
	 * Does nothing: the box shows no content from the ad.
	 */
	@Override
	public void setCurrentAd(Ad ad) {
		
	}

	@Override
	public void display(Animation animation) {
		bIsNotShow=false;
		// Made visible before the animation starts, so the show animation can be seen.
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
		// Visibility is left unchanged here; onAnimationEnd does the hiding once the animation has
		// run.
		if(animation!=null)
		{
			startAnimation(animation);
		}
	}

	@Override
	public void startClickAnimation(Animation animation) {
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
	/**
	 * Empties the layout and drops the child references.
	 */
	public void clearView(){
		removeAllViews();
		mEditText=null;
		mImageView=null;
	}
}
