/*
 * Builds a text ad: a square image on the left, with the ad's words beside it in the parent
 * AdView's text colour. setCurrentAd takes the first AdInfo entry, sets the text and jump address,
 * and loads the image through the framework's network image helpers. The image is shown at once if
 * its data is already downloaded, or after a download finishes. A click plays an animation and
 * opens the jump address 800 ms later. After a hide animation ends, onAnimationEnd sets the view
 * GONE and hides the container.
 */
package com.ixrivik.ministore.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivik.ministore.domain.Ad;
import com.ixrivik.ministore.util.AdViewParameter;

import java.util.HashSet;

import net.ixrivik.framework.image.NetworkImage;
import net.ixrivik.framework.image.NetworkImageHelp;
import net.ixrivik.framework.image.ZLAndroidImageData;
import net.ixrivik.framework.image.ZLAndroidImageManager;
import net.ixrivik.framework.image.ZLImage;

public class TextAD extends RelativeLayout implements ActualView{
	private Context mContext;
	private TextView mTextView;
	private ImageView mImageView;
	private AdViewContainer mAdViewContainer;
	private boolean bIsNotShow;
	private String url;
	private int adID;
	private int textColor;
	/**
	 * URLs this view has already queued a retry for, so repeated setImage calls while an image
	 * loads add no extra callbacks. Each entry is removed when its callback runs.
	 */
	private HashSet<String> myAwaitedCovers = new HashSet<String>();
	/**
	 * adH is the banner height from the AdView, and space is the margin derived from it; together
	 * they size the image and the text offset.
	 */
	private int adH,space;
	private AdView adView;
	public TextAD(Context context,AdView _AdView,AdViewContainer _AdViewContainer,int id) {
		super(context);
		adView=_AdView;
		init(context,_AdView,_AdViewContainer,id);
		mContext=context;
	}
	private void init(Context context, AdView _AdView,AdViewContainer _AdViewContainer,int id) {

		adID=id;
		mAdViewContainer=_AdViewContainer;
		textColor=_AdView.getTextColor();
		
		adH=_AdView.getAdH();
		space=AdViewParameter.getSpace(adH);
		
		mImageView=new ImageView(context);
		
		mTextView=new TextView(context);
		mTextView.setTextColor(textColor);
		
		LayoutParams imageLayout=new LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT);
		LayoutParams textLayout=new LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT);
		
		imageLayout.addRule(ALIGN_PARENT_LEFT);
		imageLayout.addRule(CENTER_VERTICAL);
		imageLayout.setMargins(space, space, space, space);
		
		textLayout.addRule(RIGHT_OF,mImageView.getId());
		textLayout.addRule(CENTER_VERTICAL);
		// The left margin leaves room for the image, which is adH-2*space wide; e.g. adH 60 and
		// space 5 give 5+60-10 = 55.
		textLayout.setMargins(space+adH-space*2, space, space, space);
		
		addView(mImageView,imageLayout);
		addView(mTextView,textLayout);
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
		try {
			startAnimation(animation);
			// The browser opens 800 ms after the animation starts. The Handler posts to the
			// calling thread's Looper, and url is read only when the runnable runs.
			new Handler().postDelayed(new Runnable() {
			    public void run() {
			    	if(url!=null && !"".equals(url))
					{
			    		Uri uri = Uri.parse(url);     
			    		Intent it = new Intent(Intent.ACTION_VIEW, uri);     
			    		mContext.startActivity(it);
					}
			    }
			   }, 800);
		} catch (Exception e) {
		}
		
	}
	public void clearView(){
		removeAllViews();
		mImageView=null;
		mTextView=null;
	}
	@Override
	public void setCurrentAd(Ad ad) {
		// Only the first AdInfo entry is used.
		mTextView.setText(ad.getAdInfo().get(0).getWORD());
		// Read later by the click handler; if the address is null or empty, a click only animates.
		url=ad.getAdInfo().get(0).getJUMPURL();
		String img_url=ad.getAdInfo().get(0).getIMAGEURL();
		// The text after the last dot is passed as the image type, e.g. ".../b.png" gives "png". A
		// URL with no dot yields the whole URL, because lastIndexOf returns -1. The image is
		// square, adH-2*space on each side.
		setImage(mImageView,new NetworkImage(img_url,img_url.substring(img_url.lastIndexOf(".")+1)),
				adH-space*2,adH-space*2);
	}
	/**
	 * Shows the image now if its data is already downloaded. Otherwise it either starts the
	 * download with a retry callback or, if a download of that URL is already running, joins it
	 * once per URL. The view's tag holds the URL last asked for; a retry for another URL does
	 * nothing.
	 */
	private void setImage(final ImageView coverView, final NetworkImage image, final int width, final int height) {
		Bitmap coverBitmap = null;
		ZLImage cover = image;
		if (cover != null) {
			ZLAndroidImageData data = null;
			final ZLAndroidImageManager mgr = ZLAndroidImageManager.getInstance();
			if (cover instanceof NetworkImage) {
				final NetworkImage img = (NetworkImage)cover;
				// The tag is set before any load, so a later call for another URL makes retries
				// still pending for this one do nothing.
				coverView.setTag(img.Url);
				if (img.isSynchronized()) {
					data = mgr.getImageData(img);
				} else {
					// retry once the cover has been downloaded, unless a later ad's image took its place
					final Runnable runnable = new Runnable() {
						public void run() {
							myAwaitedCovers.remove(img.Url);
							if (img.Url.equals(coverView.getTag()))
								setImage(coverView, image, width, height);
						}
					};
					NetworkImageHelp networkView = NetworkImageHelp.Instance();
					// Starts a download only if none is running for this URL; otherwise it
					// attaches the retry once, if this view has not already done so.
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
				// Decodes at twice the requested size, e.g. 50×50 asks for 100×100.
				coverBitmap = data.getBitmap(2 * width, 2 * height);
			}
		}
		// When no bitmap is ready yet, the view keeps whatever it showed before.
		if (coverBitmap != null) {
			coverView.setImageBitmap(coverBitmap);
		}
	}
}
